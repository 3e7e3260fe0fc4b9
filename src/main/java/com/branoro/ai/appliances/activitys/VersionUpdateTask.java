/*
 * Starts the download for one update-list row: it finds the row view cached by app type, names the
 * target file in the SD card directory, and hands the download to the shared controller on a new
 * thread. Nothing happens when the info, its row or its url is missing.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Context;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.DataVersionInfo;
import com.branoro.ai.appliances.utilitys.HttpDownLoader;
import com.branoro.ai.appliances.utilitys.download.DownloadController;

/**
 * Downloads the package of one row of the software update list from its url, on its own thread;
 * the progress comes back to the screen's DownloadReceiver.
 */
class VersionUpdateTask {
    private final ActivitySoftwareUpdate activity;
    private final DataVersionInfo info;

    VersionUpdateTask(ActivitySoftwareUpdate activity, DataVersionInfo info) {
        this.activity = activity;
        this.info = info;
    }

    void execute() {
        // The progress dialog is dismissed first, so it closes even when the method returns early
        // below.
        activity.dismissProgress();
        View row = info == null ? null : activity.mVersionCache.get(info.mAppType);
        if (row == null || info.mUrl == null) {
            return;
        }
        // The row's tagged version record is passed to the controller, so the file name set on it
        // here travels with the download.
        final DataUpdateVersion version = (DataUpdateVersion) row.getTag(R.id.tag_data);
        version.mFileName = HttpDownLoader.createSDCardDir() + "/" + ActivityVersionDetail.getFileName(info.mUrl);
        final String url = info.mUrl;
        // The application context is taken so the background thread does not hold the activity
        // itself.
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadController.getInstance().download(context, url, version);
            }
        }).start();
    }
}
