/*
 * Holds one process-wide instance that keeps the application Context. initialize saves the
 * context, calls getInstance on the scene-mode and device-state managers, and then starts
 * TaskService unless it already reports itself running. Other classes read the stored context
 * through getAppContext, so initialize has to run before them.
 */
package com.branoro.msmartssk;

import android.content.Context;
import android.content.Intent;

import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartssk.openapi.device.DeviceStateManager;
import com.branoro.msmartssk.openapi.mode.SceneModeManager;
import com.branoro.msmartssk.system.service.TaskService;

public class MsmartSSK {

    private static final String TAG = "MsmartSSK";
    
    private static MsmartSSK instance;
    private Context mContext;
    
    /**
     * Stores the context before startService runs, because startService only logs an error and
     * returns when the context is null.
     */
    public void initialize(Context context) {
        mContext = context;
        SceneModeManager.getInstance();
        DeviceStateManager.getInstance();
        startService();
    }
    
    public static MsmartSSK getInstance() {
        if (instance == null) {
            instance = new MsmartSSK();
        }
        return instance;
    }
    
    /**
     * 获取全局的Context
     */
    public Context getAppContext() {
        // Returns null until initialize has been called.
        return mContext;
    }
    
    private void startService() {
        if (mContext == null) {
            LogUtils.e(TAG, "startService() failed! mContext is null");
            return;
        }

        if (!TaskService.isRunning()) {
            Intent intent = new Intent();
            intent.setClass(mContext, TaskService.class);
            mContext.startService(intent);

            LogUtils.i(TAG, "startService() TaskService.class successfully.");
        }
    }
    
}
