/*
 * Feeds a list view from a caller-owned list of DataAccessPoint, one row per entry, showing the
 * SSID, a signal level and a security state image. The list and the selected entry are held apart:
 * replacing the list leaves the selection as it was, and a row shows its marker when its entry
 * equals the held one. Neither setter redraws anything, so the caller calls notifyDataSetChanged
 * afterwards.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;

import java.util.List;

/**
 * List adapter for the access points of the Wi-Fi configure screens; it keeps the one the user selected.
 */
public class AccessPointAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<DataAccessPoint> mDataList;
    private DataAccessPoint mSelected;

    public AccessPointAdapter(Context context, List<DataAccessPoint> dataList) {
        mInflater = LayoutInflater.from(context);
        this.mDataList = dataList;
    }

    public void setData(List<DataAccessPoint> dataList) {
        this.mDataList = dataList;
    }

    public void setAccessPoints(List<DataAccessPoint> dataList) {
        setData(dataList);
    }

    public DataAccessPoint getSelectedAccessPoint() {
        return mSelected;
    }

    public void setSelectedAccessPoint(DataAccessPoint accessPoint) {
        this.mSelected = accessPoint;
    }

    @Override
    public int getCount() {
        // The list must be set and non-null before the view first asks for rows.
        return mDataList.size();
    }

    @Override
    public DataAccessPoint getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift when the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View holder = (null == view) ? mInflater.inflate(R.layout.wifi_list_item, viewGroup, false) : view;
        DataAccessPoint info = getItem(i);
        ((TextView) holder.findViewById(R.id.wifi_ssid)).setText(info.ssid);
        ((ImageView) holder.findViewById(R.id.signal)).setImageLevel(info.getLevel());
        ((ImageView) holder.findViewById(R.id.encrypt)).setImageState(info.getSecurity(), true);
        // Matched through DataAccessPoint.equals, not by identity.
        holder.findViewById(R.id.connecting).setVisibility(info.equals(mSelected) ? View.VISIBLE : View.INVISIBLE);
        // With three rows, rows 0 and 1 show the divider and row 2 hides it; INVISIBLE keeps the
        // row height unchanged.
        holder.findViewById(R.id.divider).setVisibility((i < getCount() - 1) ? View.VISIBLE : View.INVISIBLE);
        return holder;
    }
}
