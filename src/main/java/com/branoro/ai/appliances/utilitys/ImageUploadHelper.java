package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/** Images picked for the feedback conversation: checked by type and copied where the conversation keeps them. */
public class ImageUploadHelper {

    public interface SaveCallback {
        void onSaved(String imageId);
    }

    public static boolean isImage(Context context, Uri uri) {
        String type = uri == null ? null : context.getContentResolver().getType(uri);
        return type != null && type.startsWith("image/");
    }

    /** Copies the image to the conversation's file for imageId; the callback hears of it once saved. */
    public static void saveImage(Context context, Uri uri, String imageId, SaveCallback callback) {
        File file = new File(com.umeng.fb.g.e.b(context, imageId));
        file.getParentFile().mkdirs();
        try {
            FileUtils.copy(context.getContentResolver().openInputStream(uri), file);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return;
        }
        callback.onSaved(imageId);
    }
}
