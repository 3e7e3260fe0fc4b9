/*
 * Listens for the download broadcasts of the software update screen and finds the matching row by
 * the package's app type. It copies the received progress onto the row's stored version and
 * refreshes the row's status text. On completion it tries to install the package.
 */
package com.branoro.ai.appliances.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.utility.Util;

/**
 * Download progress of the software update list: updates the package's row and installs the
 * package once complete.
 */
class DownloadReceiver extends BroadcastReceiver {
    private final ActivitySoftwareUpdate activity;

    DownloadReceiver(ActivitySoftwareUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An unmounted storage only shows a message; no row changes.
        if ("download.recevice.sdcard.unmounted".equals(action)) {
            Toast.makeText(activity, R.string.download_fail_sdcard_unmounted, Toast.LENGTH_SHORT).show();
            return;
        }
        // The broadcast carries a version inside a bundle stored under the same key as the
        // parcelable.
        Bundle bundle = intent.getBundleExtra(ActivityVersionDetail.INTENT_VERSIONID);
        DataUpdateVersion received = bundle == null ? null : (DataUpdateVersion) bundle.getParcelable(ActivityVersionDetail.INTENT_VERSIONID);
        // Stops if there is no data, no row cache, or no row for this app type.
        View row = received == null || activity.mVersionCache == null ? null : activity.mVersionCache.get(received.mAppType);
        if (row == null) {
            return;
        }
        // The row's stored version object is updated in place, so the list keeps the new lengths.
        DataUpdateVersion version = (DataUpdateVersion) row.getTag(R.id.tag_data);
        // The lengths are copied for every broadcast type: progress, completion and error.
        version.mTotalLength = received.mTotalLength;
        version.mCompleteLength = received.mCompleteLength;
        if ("download.recevice.complete".equals(action)) {
            version.mFileName = received.mFileName;
            // The app type is passed both as received and in its numeric form from Util.
            if (!ActivityVersionDetail.install(activity, version.mFileName, version.mAppType, Util.appTypeToInt(version.mAppType))) {
                // When install reports failure, the lengths are zeroed so that the status text is
                // worked out as if nothing had been downloaded.
                version.mCompleteLength = 0;
                version.mTotalLength = 0;
            }
        } else if ("download.recevice.error".equals(action)) {
            Toast.makeText(activity, R.string.download_fail, Toast.LENGTH_SHORT).show();
        }
        ((ActivitySoftwareUpdate.UpdateItemHolder) row.getTag(R.id.tag_view)).updateNow
                .setText(ActivityVersionDetail.getDownloadStatusText(context, version));
    }
}
