package com.branoro.ai.appliances.datas;

import android.widget.CompoundButton;

/**
 * One row of a settings list (SettingListAdapter): a name, and either a value shown with an
 * arrow (listItemValue not null) or an on/off switch (listItemValue null).
 */
public class DataListItem {

	public String listItemName;
	public String listItemValue;
	public int iconRes;
	public boolean onOffStatus;
	public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

	public DataListItem(String name, String value) {
		listItemName = name;
		listItemValue = value;
	}

	public DataListItem(String name, String value, int iconRes) {
		this(name, value);
		this.iconRes = iconRes;
	}

	public DataListItem(String name, boolean onOffStatus, CompoundButton.OnCheckedChangeListener listener) {
		listItemName = name;
		this.onOffStatus = onOffStatus;
		onCheckedChangeListener = listener;
	}
}
