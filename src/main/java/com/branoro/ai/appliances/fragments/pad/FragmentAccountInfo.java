/*
 * Lists the account's nickname and a password row; tapping a row replaces the left pane with
 * FragmentModifyNickname or FragmentModifyPassword. loadItems builds the rows and the adapter in
 * onCreate, so both exist before onResume and onCreateView use them. onResume rewrites row 0 from
 * MainApplication.getNickname(). A nickname saved on the modify screen therefore appears when this
 * fragment comes back from the back stack.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataListItem;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utilitys.ListItemAdapter;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

public class FragmentAccountInfo extends FragmentPadMaster {

	private ArrayList<DataListItem> items = new ArrayList<DataListItem>();
	private TextView titleText;
	private ListView listView;
	private ListItemAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run here, because onResume dereferences adapter and items.get(0).
		loadItems();
	}
	
	private void loadItems() {
		items.clear();
		items.add(new DataListItem(getResources().getString(R.string.user_nickname), MainApplication.getNickname()));
		// The password row always shows an empty value.
		items.add(new DataListItem(getResources().getString(R.string.password), ""));
		adapter = new ListItemAdapter(getActivity(), items);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Row 0 is the nickname row, and notifyDataSetChanged redraws it with the new value.
		items.get(0).listItemValue = MainApplication.getNickname();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pad_list, container, false);
		setupViews(rootView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the row order in loadItems: 0 is the nickname and 1 is the
				// password.
				switch (position) {
				case 0:
					replaceFragment(R.id.left, new FragmentModifyNickname(), "ActivityPadMain");
					break;
				case 1:
					replaceFragment(R.id.left, new FragmentModifyPassword(), "ActivityPadMain");
					break;
				}
			}
		});
		return rootView;
	}

	private void setupViews(View rootView) {
		titleText = (TextView) rootView.findViewById(R.id.tv_center);
		titleText.setText(R.string.account_info);
		titleText.setOnClickListener(clickListener);
		listView = (ListView) rootView.findViewById(R.id.list_item);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			switch (viewId) {
			case R.id.tv_center:
				FragmentManager fm = getActivity().getSupportFragmentManager();
				// Keeps the bottom back-stack entry in place.
				if (fm.getBackStackEntryCount() > 1) {
					fm.popBackStack();
				}
				break;
			}
		}
	};

}
