/*
 * Audio constants: AUDIO_DIR is FILE_DIR followed by "/Audio/", ending in a slash.
 */
package com.branoro.ai.appliances.model;

public interface IAudio extends IFile {
    String  NAME = "Audio";

    String  AUDIO_DIR   = FILE_DIR + "/" + NAME + "/";
}
