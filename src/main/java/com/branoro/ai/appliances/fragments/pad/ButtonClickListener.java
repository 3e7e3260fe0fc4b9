/*
 * Handles the version detail's clicks using the fragment's versionInfo, detailInfo and handler. An
 * update click posts message 0 to the fragment's handler when the download has finished, or else
 * starts HttpDownLoader on a new thread. A click while the package is loading, or when there is no
 * url, does nothing.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.content.Context;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.utilitys.HttpDownLoader;

/**
 * Clicks of the pad version detail: the app name goes back; the update button installs a
 * downloaded package, or downloads it (progress comes back as download.recevice.* broadcasts).
 */
class ButtonClickListener implements View.OnClickListener {
    private final FragmentVersionDetail fragment;

    ButtonClickListener(FragmentVersionDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_name_detail:
                fragment.getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_update:
                // A finished package skips the download, and message 0 is also what
                // DownloadReceiver sends to the same handler when a download completes.
                final DataUpdateVersion version = fragment.versionInfo;
                final String url = fragment.detailInfo.mUrl;
                if (version.isFinished()) {
                    fragment.handler.sendEmptyMessage(0);
                } else if (!version.isLoading() && url != null) {
                    // The target path is set on the version before the thread starts, so the
                    // downloader gets it, and the application context is handed over rather than
                    // the activity.
                    version.mFileName = HttpDownLoader.createSDCardDir() + "/" + FragmentVersionDetail.getFileName(url);
                    final Context context = fragment.getActivity().getApplicationContext();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpDownLoader.downLoadFile(url, context, version);
                        }
                    }).start();
                }
                break;
        }
    }
}
