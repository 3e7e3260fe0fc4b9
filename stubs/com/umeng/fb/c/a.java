/*
 * Stand-in for the Umeng feedback client (obfuscated names the app calls): shows a reply's image.
 * a() = the loader, a(path, view, maxSize) = decode the file, scaled down to about maxSize, into
 * the view.
 */
package com.umeng.fb.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class a {
    private static final a loader = new a();

    public static a a() {
        return loader;
    }

    public void a(String path, ImageView view, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
