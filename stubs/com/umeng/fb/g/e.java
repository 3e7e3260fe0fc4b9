/*
 * Stand-in for the Umeng feedback client (obfuscated names the app calls): where the image of an
 * image reply is kept. b(context, imageId) = its file path.
 */
package com.umeng.fb.g;

import android.content.Context;

import java.io.File;

public class e {
    public static String b(Context context, String imageId) {
        return new File(new File(context.getFilesDir(), "umeng_fb"), imageId + ".jpg").getPath();
    }
}
