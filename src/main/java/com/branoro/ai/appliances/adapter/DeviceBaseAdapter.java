package com.branoro.ai.appliances.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

/**
 * Adapter of DeviceListView: a count, and getView to refresh the card container of a position.
 */
public abstract class DeviceBaseAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract void getView(int position, boolean isRecycle, View convertView);

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
