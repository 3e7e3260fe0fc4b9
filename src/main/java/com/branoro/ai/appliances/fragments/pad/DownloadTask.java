/*
 * Started once the package url is known. It looks up the list row for the app type in the
 * fragment's static viewsByType map, takes the DataUpdateVersion stored as that row's tag, sets
 * its file path and runs HttpDownLoader on a new thread.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.content.Context;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.DataVersionInfo;
import com.branoro.ai.appliances.utilitys.HttpDownLoader;

/**
 * Downloads one package of the pad software update list from its url, on its own thread; the
 * progress comes back as download.recevice.* broadcasts.
 */
class DownloadTask {
    private final FragmentSoftwareUpdate fragment;
    private final DataVersionInfo info;

    DownloadTask(FragmentSoftwareUpdate fragment, DataVersionInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    void start() {
        // The progress dialog is dismissed first, so it closes even when no row or url is found
        // and nothing is downloaded.
        fragment.dismissProgress();
        View row = info == null ? null : FragmentSoftwareUpdate.viewsByType.get(info.mAppType);
        if (row == null || info.mUrl == null) {
            return;
        }
        final DataUpdateVersion version = (DataUpdateVersion) row.getTag(R.id.tag_data);
        version.mFileName = HttpDownLoader.createSDCardDir() + "/" + FragmentVersionDetail.getFileName(info.mUrl);
        final String url = info.mUrl;
        final Context context = fragment.getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpDownLoader.downLoadFile(url, context, version);
            }
        }).start();
    }
}
