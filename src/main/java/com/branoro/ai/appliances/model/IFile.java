/*
 * Shared path pieces; FILE_DIR is the app's private files directory, taken from the application
 * object.
 */
package com.branoro.ai.appliances.model;

import com.branoro.ai.appliances.utility.MideaApplication;

public interface IFile {
    String  POINT = ".";
    String  SLASH = "/";

    String  FILE_DIR = MideaApplication.getApplication().getFilesDir().getAbsolutePath();
}
