/*
 * Turns the system connectivity broadcast into notices for the rest of the app. Each broadcast
 * gives one DataConnectivity made from the network's type and connection state. It is posted twice
 * through the NoticeManager singleton as notice 73010: first with 3, 3 as the leading arguments,
 * then with 3, 4.
 */
package com.branoro.ai.appliances.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branoro.ai.appliances.common.INotice;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeManager;
import com.branoro.ai.appliances.datas.DataConnectivity;
import com.branoro.ai.appliances.utility.HelperLog;

public class NetworkReceiver extends BroadcastReceiver implements INotice {

    private final static String TAG = "NetworkReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcast actions are ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The network description is read from the EXTRA_NETWORK_INFO extra of the intent.
            NetworkInfo networkInfo= (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            HelperLog.log(TAG, "onReceive", intent.getAction() + networkInfo);

            // isConnected() fills both boolean arguments, so they always hold the same value.
            DataConnectivity dataConnectivity =
                    new DataConnectivity(
                            networkInfo.getType(),
                            networkInfo.isConnected(),
                            networkInfo.isConnected());

            Notice notice = new Notice(
                    3,
                    3,
                    73010,
                    (short) 23,
                    dataConnectivity
            );
            NoticeManager.getInstance().postNotice(notice);

            // Same id, data and type as the first notice; only the second argument changes, from 3
            // to 4.
            notice = new Notice(
                3,
                4,
                73010,
                (short) 23,
                dataConnectivity
            );
            NoticeManager.getInstance().postNotice(notice);

        }
    }
}
