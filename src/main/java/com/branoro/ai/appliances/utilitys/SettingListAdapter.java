/*
 * Backs a settings list with the caller's list of DataListItem entries. Each row shows an optional
 * icon, a title, and either a toggle or an arrow with an optional value. getView inflates the row
 * layout only when no recycled view is passed in. It then sets the visibility of every child
 * again, because a reused row still carries the previous item's state.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataListItem;

import java.util.ArrayList;

public class SettingListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<DataListItem> mDataListItem;

    public SettingListAdapter(Context context, ArrayList<DataListItem> dataListItem) {
        mContext = context;
        mDataListItem = dataListItem;
    }

    @Override
    public int getCount() {
        return mDataListItem.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataListItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = vi.inflate(R.layout.appliance_setting_item, parent, false);
        }

        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        int resImage = ((DataListItem) getItem(position)).iconRes;
        // An iconRes of 0 means no icon, and GONE also removes the space the icon would take.
        if (resImage != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(((DataListItem) getItem(position)).iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.setting_title);
        titleView.setText(((DataListItem) getItem(position)).listItemName);
        TextView settingInfo = (TextView) convertView.findViewById(R.id.setting_info);
        ImageView imgArrow = (ImageView) convertView.findViewById(R.id.img_arrow);
        ToggleButton toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle);
        View divider = convertView.findViewById(R.id.divider);
        // 没有值的条目显示开关，有值的条目显示箭头和值
        if (((DataListItem) getItem(position)).listItemValue == null) {
            imgArrow.setVisibility(View.GONE);
            toggleButton.setVisibility(View.VISIBLE);
            settingInfo.setVisibility(View.GONE);
            // The old listener is detached first. Otherwise setChecked on a recycled row would
            // fire the previous item's listener, or this item's listener, for what is only a
            // display update.
            toggleButton.setOnCheckedChangeListener(null);
            if (((DataListItem) getItem(position)).onOffStatus) {
                toggleButton.setChecked(true);
            } else {
                toggleButton.setChecked(false);
            }
            toggleButton.setOnCheckedChangeListener(((DataListItem) getItem(position)).onCheckedChangeListener);
        } else {
            // An empty string still shows the arrow but hides the value text. A null value shows
            // the toggle instead.
            if (!TextUtils.isEmpty(((DataListItem) getItem(position)).listItemValue)) {
                imgArrow.setVisibility(View.VISIBLE);
                toggleButton.setVisibility(View.GONE);
                settingInfo.setVisibility(View.VISIBLE);
                settingInfo.setText(((DataListItem) getItem(position)).listItemValue);
            } else {
                imgArrow.setVisibility(View.VISIBLE);
                settingInfo.setVisibility(View.GONE);
                toggleButton.setVisibility(View.GONE);
            }
        }
        // Every row except the last shows the divider, and the last row keeps the space with
        // INVISIBLE. With 3 items, positions 0 and 1 show it and position 2 does not.
        if (position < (getCount() - 1)) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

}
