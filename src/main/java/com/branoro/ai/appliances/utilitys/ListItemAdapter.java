/*
 * Adds no behaviour: the constructor hands context and items straight to SettingListAdapter.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;

import com.branoro.ai.appliances.datas.DataListItem;

import java.util.ArrayList;

/** The settings screens' name for SettingListAdapter. */
public class ListItemAdapter extends SettingListAdapter {

	public ListItemAdapter(Context context, ArrayList<DataListItem> items) {
		super(context, items);
	}
}
