/*
 * Abstract base for fragments that run model work off the main thread and report back through the
 * callback held in the model params. execute runs the subclass's AsyncdoInBackground on a worker
 * thread. Back on the main thread, it turns the returned params into either onError or onFinish on
 * the caller's callback. call instead hands the params straight to callOnUiThread on the current
 * thread. The many empty or null-returning hooks are defaults that subclasses may override.
 */
package com.branoro.ai.appliances.fragments.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.fragments.card.bean.ExDataDevice;
import com.branoro.ai.appliances.models.IModleResult;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelParams;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.view.TabPageGuide;

import java.util.List;

public abstract class IFragmentBase extends FragmentBase implements IModleResult {
    protected String TAG = this.getClass().getSimpleName();
    /**
     * Holds the host activity from onCreate onward and is null before then; execute's error path
     * reads it when building the error message.
     */
    protected Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();
    }

    protected void addFrgament(String deviceName, String deviceID, String deviceType, String json) {
    }

    protected void removeFragment(String deviceID) {
    }

    protected void updateFragment(String type, int position, boolean isConn) {

    }

    protected void updateFragment(String deviceName, String deviceType, int position, boolean isConn) {

    }

    protected void onRefreshFrgament(int data) {
    }

    protected void onRefreStatusFrgament(String deviceID) {
    }

    protected TabPageGuide getTabPageGuide() {
        return null;
    }

    protected void IsNotDataTip(boolean currentActiveState) {
    }

    protected List<ExDataDevice> getDeviceList() {
        return null;
    }

    protected void setViewBg(String type, String deviceId, String imgUrl) {

    }

    public int getCurrentPagerIdx() {
        return 0;
    }

    public void onSelected() {
        HelperLog.i(TAG, "onSelected call.");
    }

    protected void setProgress(boolean isProgress) {
    }

    protected void execute(final ModelParams modelParams) {
        final AsyncTask<ModelParams, Integer, ModelParams> asyncTask = new AsyncTask<ModelParams, Integer, ModelParams>() {
            @Override
            protected ModelParams doInBackground(ModelParams... params) {
                // Works on the captured modelParams rather than the varargs, which execute leaves
                // empty.
                return AsyncdoInBackground(modelParams);
            }

            @Override
            protected void onPostExecute(ModelParams status) {
                // Callbacks always go to the caller's params, the result may be null
                if (status == null || status.type == -1) {
                    modelParams.mCallback.onError(-1, mContext.getString(R.string.asyn_error));
                } else {
                    // Wraps the data of the params returned by AsyncdoInBackground, which need not
                    // be the same object the caller passed in.
                    modelParams.mCallback.onFinish(new ModelData(status.data, 0));
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets several of these tasks run at once instead of queuing one
        // after another on AsyncTask's serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ModelParams[]{});
    }

    protected void call(final ModelParams modelParams) {
        callOnUiThread(modelParams);
    }

    protected abstract ModelParams AsyncdoInBackground(ModelParams modelParams);

    protected abstract void callOnUiThread(ModelParams modelParams);
}
