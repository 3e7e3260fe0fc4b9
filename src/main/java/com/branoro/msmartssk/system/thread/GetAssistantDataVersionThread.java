/*
 * Background poll that checks the server's assistant data version at random intervals of one to
 * three minutes. It compares that version with the one saved locally under the "dataVersion" key
 * of the "livingnow.pref" file. When the server reports a higher positive version, it saves the
 * new number and posts DATA_VERSION_UPDATE, carrying the version in msg.obj, to the handler passed
 * in. The loop runs until stopThread is called.
 */
package com.branoro.msmartssk.system.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartssk.MsmartSSK;
import com.branoro.msmartssk.common.datas.mode.DataVersion;
import com.branoro.msmartssk.common.httpresult.ExBaseResult;
import com.branoro.msmartssk.common.util.Util;
import com.branoro.msmartssk.openapi.mode.ModeAPI;

import java.util.Random;

/**
 * 描述：获取场景模式的版本
 */
public class GetAssistantDataVersionThread extends BaseThread {
    public static final String NAME = "GetADataVersionThread";
    public long homeId = 0;
    public static final int DATA_VERSION_UPDATE = 0;

    public GetAssistantDataVersionThread() {
    }

    public GetAssistantDataVersionThread(Handler hd, Bundle bd) {
        super(hd, bd);
    }

    @Override
    public void run() {
        super.run();

        // Catching InterruptedException clears the interrupt status, so the loop actually ends on
        // the isStopped flag, which stopThread sets before it interrupts.
        while (!isStopped && !isInterrupted()) {
            try {
                // 随机等待1到3分钟后查询一次
                Random random = new Random();
                // nextInt(120000) yields 0 to 119999, and adding 60000 gives a wait of 60000 to
                // 179999 ms; a draw of 30000, for example, means a 90-second wait.
                long time = random.nextInt(1000 * 60 * 2) + 1000 * 60;
                Thread.sleep(time);

                // The query happens after the wait, so the first check comes at least one minute
                // after start.
                getDataVersion();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    private void getDataVersion() {
        String dataVersionFileName = "livingnow.pref";
        String dataVersionKey = "dataVersion";
        try {
            // the current family: the user may have switched it since the last query
            homeId = (long) SharedPreferencesUtils.getParam(MsmartSSK.getInstance().getAppContext(), Const.SP_KEY_CURRENT_FAMILY_ID, homeId);
            ModeAPI api = new ModeAPI();
            ExBaseResult<DataVersion> baseResult = api.getAssistantDataVersion(homeId);
            if (baseResult.isSucceed()) {
                int currVersion;
                // A versionNo that is not numeric throws NumberFormatException, which the
                // MSmartError catch below does not handle.
                int newVersion = Integer.valueOf(baseResult.getResult().versionNo);

                Object object = Util.readObject(MsmartSSK.getInstance().getAppContext(), dataVersionFileName, dataVersionKey);
                // When no version has been saved yet, it counts as 0, so the first positive server
                // version always triggers an update.
                if (object == null) {
                    currVersion = 0;
                } else {
                    currVersion = (int) object;
                }

                String message = "getDataVersion() oldVersion:" + currVersion + ",newVersion:" + newVersion;
                LogUtils.i(NAME, message);
                // For example, with 3 saved: a server version of 5 is saved and announced, while a
                // server version of 3 or 0 changes nothing.
                if (newVersion > 0 && newVersion > currVersion) {
                    currVersion = newVersion;
                    Util.saveObject(MsmartSSK.getInstance().getAppContext(), dataVersionFileName, dataVersionKey, currVersion);
                    // With the no-argument constructor the handler is null, so the new version is
                    // saved but nobody is notified.
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage(DATA_VERSION_UPDATE);
                        msg.obj = currVersion;

                        // 通知版本更新
                        mHandler.sendMessage(msg);
                    }
                }
            }
        } catch (MSmartError e) {
            // Server errors are only logged; the loop continues and tries again after the next
            // random wait.
            String em = "error,code=" + e.getErrorCode() + ",msg:" + e.getErrorMsg();
            LogUtils.e(NAME, em);
        }
    }
}
