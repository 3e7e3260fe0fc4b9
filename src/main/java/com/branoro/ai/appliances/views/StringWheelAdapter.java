/*
 * Adapts a string array to a list of centred TextViews for the picker wheel. Each position's id is
 * the position itself.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The items of a WheelView, one centred text each.
 */
public class StringWheelAdapter extends BaseAdapter {
    private final Context context;
    private final String[] items;

    public StringWheelAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the wheel never asks getItem or getView for a position.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView. Otherwise a new plain TextView is
        // built, with no styling beyond centring.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(items[position]);
        return view;
    }
}
