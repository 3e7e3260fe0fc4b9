package com.branoro.msmartsdk.common.configure;

import android.os.Bundle;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener of the LAN scan: it gets the appliances of each broadcast round that pass its
 * filter, for a given number of rounds. The rounds come at BroadcastManager's interval.
 */
public class UdpObserver {

    private final RequestCallback<Bundle> callback;
    private final BroadcastFilter filter;
    private int remainTimes;

    public UdpObserver(RequestCallback<Bundle> callback, int times, int interval, BroadcastFilter filter) {
        this.callback = callback;
        this.remainTimes = times;
        this.filter = filter;
    }

    public RequestCallback<Bundle> getCallback() {
        return callback;
    }

    /**
     * Hands one round to the callback as "resultList" (the filtered devices) and "remainTimes"
     * (the rounds left after this one). Returns true when no round is left.
     */
    public boolean update(ArrayList<DataDevice> devices) {
        List<DataDevice> found = filter == null ? devices : filter.filterResults(devices);
        remainTimes--;
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultList", new ArrayList<>(found));
        bundle.putInt("remainTimes", remainTimes);
        callback.onComplete(bundle);
        return remainTimes <= 0;
    }
}
