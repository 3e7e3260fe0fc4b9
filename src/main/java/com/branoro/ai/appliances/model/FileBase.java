/*
 * Static file-name helpers: createFileName joins the account ID and the current milliseconds with
 * a dash, and getFilePath("a", "/d", "jpg") gives "/d/a.jpg".
 */
package com.branoro.ai.appliances.model;

import com.branoro.ai.appliances.utility.MideaApplication;

public class FileBase implements IFile {

    public static String createFileName () {
        return MideaApplication.getAcountID() + "-" +System.currentTimeMillis();
    }

    public static String getFilePath(String id, String dir, String format) {
        return dir + SLASH + id + POINT + format;
    }

}
