/*
 * Drives the periodic part of a broadcast scan on the looper it is given (the main looper in
 * BroadcastManager). It reads and updates the manager's package-private scan fields directly.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.ai.binddevice.sdk.datas.BroadcastDevice;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import java.util.ArrayList;
import java.util.List;

class BroadcastScanHandler extends Handler {

    final BroadcastManager broadcastManager;

    BroadcastScanHandler(BroadcastManager broadcastManager, Looper looper) {
        super(looper);
        this.broadcastManager = broadcastManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Case 0 is BroadcastManager's MSG_GET_SCAN_RESULT.
        switch (msg.what) {
            case 0:
                //取消再次发消息
                removeMessages(0);
                // Pending duplicate ticks are removed first, so only one chain of ticks runs. The
                // count drops before reporting, so a scan started with times 0 reports remainTimes
                // -1 once and then stops.
                broadcastManager.mScanTimes--;
                List<BroadcastDevice> resultList = new ArrayList<BroadcastDevice>();
                for (BroadcastDevice info : broadcastManager.mCacheList.values()) {
                    resultList.add(info);
                }
                if (broadcastManager.mScanCallBack != null) {
                    // The cast holds because both the copied list and filterResults build
                    // ArrayList instances.
                    broadcastManager.mScanCallBack.onSuccess(broadcastManager.createScanBundle((ArrayList<BroadcastDevice>) ((broadcastManager.mFiler == null) ? resultList : broadcastManager.mFiler.filterResults(resultList)), broadcastManager.mScanTimes));
                }
                LogUtil.d("BroadcastManager", "collect devices  ,remainTimes=" + broadcastManager.mScanTimes);
                if (broadcastManager.mScanTimes > 0) {
                    broadcastManager.sendBroadcast();
                    sendEmptyMessageDelayed(0, broadcastManager.mScanInterval);
                } else {
                    broadcastManager.stopScan();
                }

                break;
        }

    }


}
