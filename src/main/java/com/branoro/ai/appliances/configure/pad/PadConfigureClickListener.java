package com.branoro.ai.appliances.configure.pad;

import android.view.View;

import com.branoro.ai.appliances.utilitys.WifiConnectionManager;

/**
 * The title's right action of the pad configure page: scans again; the list refreshes on the scan
 * results broadcast.
 */
class PadConfigureClickListener implements View.OnClickListener {
    PadConfigureClickListener(PadConfigureViewManager manager) {
    }

    @Override
    public void onClick(View v) {
        WifiConnectionManager.getInstance().startScan();
    }
}
