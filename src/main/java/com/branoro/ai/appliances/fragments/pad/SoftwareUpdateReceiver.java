/*
 * Listens for download progress broadcasts about a software update package and reflects them in
 * the update list. It finds the list row kept in FragmentSoftwareUpdate.viewsByType for the
 * package's app type and copies the lengths into the DataUpdateVersion tagged on that row. It then
 * redraws the row's action text from that tagged object. On the complete action it also records
 * the file name and passes the row's version to the fragment's handler as message 0.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataUpdateVersion;

/**
 * Download progress of the pad software update list: updates the package's row and installs the
 * package once complete.
 */
class SoftwareUpdateReceiver extends BroadcastReceiver {
    private final FragmentSoftwareUpdate fragment;

    SoftwareUpdateReceiver(FragmentSoftwareUpdate fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra(FragmentVersionDetail.VERSION_INFO_KEY);
        // Missing any of these is silently ignored: the bundle, the parcel inside it, or a row for
        // its app type. The received object only carries values, and the row's tagged object is
        // the one that keeps them.
        DataUpdateVersion received = bundle == null ? null : (DataUpdateVersion) bundle.getParcelable(FragmentVersionDetail.VERSION_INFO_KEY);
        View row = received == null ? null : FragmentSoftwareUpdate.viewsByType.get(received.mAppType);
        if (row == null) {
            return;
        }
        DataUpdateVersion version = (DataUpdateVersion) row.getTag(R.id.tag_data);
        version.mTotalLength = received.mTotalLength;
        version.mCompleteLength = received.mCompleteLength;
        if ("download.recevice.complete".equals(intent.getAction())) {
            version.mFileName = received.mFileName;
            // The row's own version is sent rather than the received one, so the handler gets the
            // object that also holds the progress and the file name.
            fragment.handler.sendMessage(fragment.handler.obtainMessage(0, version));
        }
        ((FragmentSoftwareUpdate.ViewHolder) row.getTag(R.id.tag_view)).actionView
                .setText(FragmentVersionDetail.getStatusText(context, version));
    }
}
