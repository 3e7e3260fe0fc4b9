/*
 * Runs a CallNetTaskInterface on an AsyncTask worker thread and reports back on the main thread,
 * where a null result, or a RuntimeException turned into null, goes to onError and anything else
 * to onSuccess.
 */
package com.branoro.msmartsdk.middleware.plugin;

import android.app.Activity;
import android.os.AsyncTask;

import com.branoro.msmartsdk.common.net.http.models.BaseResult;

/**
 * Runs one plugin page request off the main thread and hands its result back on the main thread,
 * tagged with the page's request index.
 */
public class NetTask extends AsyncTask<Object, Void, BaseResult> {

    public interface CallNetTaskInterface {
        BaseResult doInBackground();

        void onError();

        void onSuccess(BaseResult result, String index);
    }

    private final Activity activity;
    private final String index;
    private final CallNetTaskInterface task;

    public NetTask(Activity activity, String index, CallNetTaskInterface task) {
        this.activity = activity;
        this.index = index;
        this.task = task;
    }

    /**
     * An AsyncTask can run only once, so a second go on the same instance throws
     * IllegalStateException; make a new NetTask for each request.
     */
    public void go(Object param) {
        execute(param);
    }

    @Override
    protected BaseResult doInBackground(Object... params) {
        try {
            return task.doInBackground();
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BaseResult result) {
        // While the activity is finishing neither callback runs; with a null activity they always
        // run.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        if (result == null) {
            task.onError();
        } else {
            task.onSuccess(result, index);
        }
    }
}
