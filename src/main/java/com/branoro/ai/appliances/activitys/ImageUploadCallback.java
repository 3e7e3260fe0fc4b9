package com.branoro.ai.appliances.activitys;

import com.branoro.ai.appliances.utilitys.ImageUploadHelper;

/** A picked image saved for the feedback conversation: sent as an image reply. */
public class ImageUploadCallback implements ImageUploadHelper.SaveCallback {

    private final ActivityFeedback activity;

    public ImageUploadCallback(ActivityFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void onSaved(String imageId) {
        activity.sendReply(imageId, "image_reply");
    }
}
