/*
 * Registers four notice ids and passes each matched notice to postNotice with this model as the
 * second argument; the real work happens in asyncDisposeNotice. There, 73023 starts a Wi-Fi scan
 * and its timer through WifiConnectionManager and replies with result 0, 73026 stops the scan, and
 * every other id returns 2.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.model.ModelDatabase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.WifiConnectionManager;

public class ModelWifiConnect extends ModelDatabase {
    private static final String LOG_TAG = "ModelWifiConnect";

    final static int STATE_IDLE = 0;
    final static int STATE_SCANNING = 1;
    final static int STATE_CONNECTING = 2;
    final static int STATE_CONNECTED = 3;
    final static int STATE_FAILED = 4;

    public ModelWifiConnect() {
        addNoticeMatcher(new NoticeMatcher(73023, 2));
        addNoticeMatcher(new NoticeMatcher(73024, 2));
        addNoticeMatcher(new NoticeMatcher(73025, 2));
        addNoticeMatcher(new NoticeMatcher(73026, 2));
    }

    protected void initialize() {
        // no need to overwrite
    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        return postNotice(notice, this);
    }

    @Override
    public int asyncDisposeNotice(Notice notice) {
        // Stays 2 for 73024, 73025 and any other id; the constructor accepts these ids, but
        // nothing here handles them.
        int ret = 2;

        switch (notice.mId) {
            case 73023:
                HelperLog.log(LOG_TAG, "start scan notice : " + notice);
                WifiConnectionManager.getInstance().startScan();
                WifiConnectionManager.getInstance().startScanTimer();
                ret = 0;
                Notice response = new Notice(notice).reverseModule().feedbackStatus().setResult(0);
                HelperLog.log(LOG_TAG, "response notice : " + response);
                postNotice(response);
                break;

            case 73026:
                // Returns 9 and posts no reply, unlike the scan start above.
                ret = 9;
                WifiConnectionManager.getInstance().stopScan();
                break;

            default:
                break;
        }
        return ret;
    }
}
