/*
 * Runs the assistant-data version check as a task. startTask launches a
 * GetAssistantDataVersionThread that reports to mHandler, and stopTask ends that thread. When the
 * thread posts DATA_VERSION_UPDATE, the handler runs updateAssistantData on the handler's looper
 * thread. updateAssistantData asks SceneModeManager to reload all assistant data for the family
 * currently stored in preferences.
 */
package com.branoro.msmartssk.system.task;

import android.os.Handler;
import android.os.Message;

import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartssk.openapi.mode.SceneModeManager;
import com.branoro.msmartssk.system.thread.GetAssistantDataVersionThread;

import java.util.Map;

/**
 * 描述：场景模式版本更新任务
 */

public class AssistantDataVersionTask extends BaseTask {

    public static final String NAME ="AssistantDataVersionTask";
    private GetAssistantDataVersionThread versionThread;

    public AssistantDataVersionTask() {
        name=NAME;
    }

    @Override
    public void startTask() {
        // homeId is read at start and is 0 when no family is stored. The thread starts with this
        // value and re-reads the current one before each query, as updateAssistantData does.
        long homeId = (long) SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(), Const.SP_KEY_CURRENT_FAMILY_ID, 0L);
        versionThread = new GetAssistantDataVersionThread(mHandler, null);
        versionThread.homeId = homeId;
        versionThread.start();
    }

    @Override
    public void stopTask() {
        // stopTask relies on startTask having run first, because versionThread is only assigned
        // there. Clearing it afterwards means the next start creates a new thread.
        versionThread.stopThread();
        versionThread = null;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this task, which
     * is where updateAssistantData then runs. Messages with any other what value are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GetAssistantDataVersionThread.DATA_VERSION_UPDATE) {
                updateAssistantData();
            }
        }
    };

    private void updateAssistantData() {
        long homeId = (long) SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(), Const.SP_KEY_CURRENT_FAMILY_ID, 0L);
        // Both callbacks are empty, so the outcome of the refresh is not observed here.
        SceneModeManager.getInstance().updateAllAssistantData(homeId, new MSmartMapListener() {
            @Override
            public void onComplete(Map<String, Object> maps) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

}
