/*
 * Picture constants: three extensions, a "Picture" directory under FILE_DIR, and "Brief/" and
 * "Detail/" subfolder names that end in slashes.
 */
package com.branoro.ai.appliances.model;

public interface IPicture extends IFile {
    String  NAME = "Picture";

    String  JPG = "jpg";
    String  JPEG = "jpeg";
    String  PNG = "png";

    String  PIC_DIR     = FILE_DIR + "/" + NAME + "/";
    String  BRIEF       = "Brief/";
    String  DETAIL      = "Detail/";
}
