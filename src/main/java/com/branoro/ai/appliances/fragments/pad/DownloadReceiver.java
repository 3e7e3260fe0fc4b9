/*
 * Receiver bound to one FragmentVersionDetail. It copies the length counters of a broadcast
 * version into the fragment's own versionInfo and then refreshes the update button. An unmounted
 * card only shows a toast, broadcasts for another app type are dropped, and a complete broadcast
 * also records the file name and posts handler message 0.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataUpdateVersion;

/**
 * Download progress of the pad version detail: follows the shown package's download and installs
 * it once complete.
 */
class DownloadReceiver extends BroadcastReceiver {
    private final FragmentVersionDetail fragment;

    DownloadReceiver(FragmentVersionDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("download.recevice.sdcard.unmounted".equals(action)) {
            fragment.showToast(R.string.download_fail);
            return;
        }
        Bundle bundle = intent.getBundleExtra(FragmentVersionDetail.VERSION_INFO_KEY);
        DataUpdateVersion version = bundle == null ? null : (DataUpdateVersion) bundle.getParcelable(FragmentVersionDetail.VERSION_INFO_KEY);
        // Matching is by app type, ignoring case, so broadcasts for other packages that are
        // downloading leave this screen alone, and a missing bundle, version or type is dropped as
        // well.
        if (version == null || version.mAppType == null || !version.mAppType.equalsIgnoreCase(fragment.versionInfo.mAppType)) {
            return;
        }
        fragment.versionInfo.mTotalLength = version.mTotalLength;
        fragment.versionInfo.mCompleteLength = version.mCompleteLength;
        if ("download.recevice.complete".equals(action)) {
            fragment.versionInfo.mFileName = version.mFileName;
            fragment.handler.sendEmptyMessage(0);
        } else if ("download.recevice.error".equals(action)) {
            fragment.showToast(R.string.download_fail);
        }
        fragment.updateButtonState(fragment.versionInfo, fragment.updateButton);
    }
}
