/*
 * Runs the reachability check off the main thread. doInBackground retries the connect up to three
 * times with a 100 ms pause after each failed try, and onPostExecute turns the boolean into a
 * callback on the main thread.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.os.AsyncTask;

import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.BuildParams;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Reachability check: tries a TCP connect to the check server's resolved address on port CHECK_SERVER_PORT and
 * reports only success or CHECK_SERVER_FAILED.
 */
class CheckServerValidTask extends AsyncTask<Void, Void, Boolean> {
    final CheckServerManager manager;
    private BindCallBack<Void> mCallBack;
    /**
     * Attempt counter for the loop. It is forced to 3 on success or on interrupt so the loop ends
     * early.
     */
    private int mRetry = 0;

    public CheckServerValidTask(CheckServerManager checkServerManager, BindCallBack<Void> callBack) {
        super();
        manager = checkServerManager;
        mCallBack = callBack;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        // Example: two IOExceptions and then a good connect take mRetry from 0 to 1 to 2, and the
        // third pass sets result to true. Three failures leave result false.
        while (mRetry < 3) {
            try {
                Socket socket = new Socket();
                // The host is resolved again on each attempt, so a lookup failure (an IOException)
                // counts as one failed attempt.
                InetAddress addr = InetAddress.getByName(BuildParams.getCheckServerHost());
                String hostName = addr.getHostAddress();
                socket.connect(new InetSocketAddress(hostName, BuildParams.CHECK_SERVER_PORT), BuildParams.CHECK_SERVER_TIME_OUT);
                socket.close();
                result =  true;
                mRetry = 3;
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.e("CheckServerManager", "exception : " + e.toString());
                mRetry++;
                try {
                    // If the pause is interrupted, retrying stops and the task reports failure.
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                    mRetry = 3;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            Utils.callOnSuccess(mCallBack, null);
        } else {
            Utils.callOnFailure(mCallBack, BindErrorCode.CHECK_SERVER_FAILED);
        }
    }
}
