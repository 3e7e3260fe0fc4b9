/*
 * Android Service that owns a list of BaseTask objects. It builds and starts them in onCreate,
 * then stops and clears them in onDestroy. A static flag records whether the service was started
 * through onStartCommand, and onDestroy resets it, so a service that is only bound never reports
 * itself as running. onBind returns a binder that exposes this instance directly, so bound clients
 * can call getTaskList.
 */
package com.branoro.msmartssk.system.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartssk.system.task.AssistantDataVersionTask;
import com.branoro.msmartssk.system.task.BaseTask;

import java.util.ArrayList;

/**
 * 描述: app 渠道业务服务,根据业务增加任务列表，在合适的地方统一开启和关闭
 */

public class TaskService extends Service {

    public static final String TAG = "TaskService";

    /**
     * Static, so it can be read without a bound instance. It is true only between onStartCommand
     * and onDestroy.
     */
    private static boolean isRunning = false;

    public static boolean isRunning() {
        return isRunning;
    }

    private ArrayList<BaseTask> mTaskList;

    public ArrayList<BaseTask> getTaskList() {
        return mTaskList;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        LogUtils.v(TAG, "onCreate()");

        // The list must exist before initTask, which adds to it right away.
        if (mTaskList == null) {
            mTaskList = new ArrayList<>();
        }

        initTask();

    }


    @Override
    public IBinder onBind(Intent intent) {

        // Every bind gets a new binder, but each one returns this same service instance.
        return new MyBinder();
    }

    public class MyBinder extends Binder {

        /**
         * 公开当前Service，再次作为对象，便于调用执行公开的方法。
         *
         * @return 当前TaskService对象。
         */
        public TaskService getService() {

            return TaskService.this;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        LogUtils.v(TAG, "onDestroy()");
        isRunning = false;

        //结束任务
        unInitTask();
    }

    /**
     * 标记服务已启动
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        isRunning = true;

        LogUtils.v(TAG, "onStartCommand()");

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化任务
     */
    private void initTask() {

        // AssistantDataVersionTask is currently the only task registered. Each task is started
        // immediately after it is added to the list.
        AssistantDataVersionTask assistantDataVersionTask = new AssistantDataVersionTask();
        mTaskList.add(assistantDataVersionTask);


        //开启所有任务
        if (mTaskList != null) {
            for (int i = 0; i < mTaskList.size(); i++) {
                mTaskList.get(i).startTask();
            }
        }

    }

    /**
     * 结束所有任务
     */
    private void unInitTask() {

        //结束所有任务
        if (mTaskList != null) {
            for (int i = 0; i < mTaskList.size(); i++) {
                mTaskList.get(i).stopTask();
            }
            // After clearing, the tasks can only run again through a new onCreate.
            mTaskList.clear();
        }

    }

}
