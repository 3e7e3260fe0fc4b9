/*
 * Shows a three-row customer service menu in which each row starts ActivityPadWebView with a
 * different EXTRA_TYPE. loadItems builds the rows and the adapter in onCreate, and setupViews
 * attaches them to the shared fragment_pad_list layout. A title tap pops one back-stack entry when
 * more than one exists.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.pad.ActivityPadWebView;
import com.branoro.ai.appliances.datas.DataListItem;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utilitys.ListItemAdapter;

import java.util.ArrayList;

public class FragmentCustomerServiceList extends FragmentPadMaster {

	private ArrayList<DataListItem> items;
	private TextView titleText;
	private ListView listView;
	private ListItemAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadItems();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pad_list, container, false);
		setupViews(rootView);
		return rootView;
	}

	private void loadItems() {
		// Row order fixes the click positions: 0 is install and repair, 1 is schedule query and 2
		// is service network.
		items = new ArrayList<DataListItem>();
		items.add(new DataListItem(getString(R.string.install_repair), ""));
		items.add(new DataListItem(getString(R.string.schedule_query), ""));
		items.add(new DataListItem(getString(R.string.service_network), ""));
		adapter = new ListItemAdapter(getActivity(), items);
	}

	private void setupViews(View rootView) {
		LinearLayout l = (LinearLayout) rootView.findViewById(R.id.main_container);
		// This screen restyles the shared list layout with a blue background and zero padding;
		// FragmentAccountInfo and FragmentHelpList inflate the same layout unchanged.
		l.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_background));
		l.setPadding(0, 0, 0, 0);
		titleText = (TextView) rootView.findViewById(R.id.tv_center);
		titleText.setOnClickListener(clickListener);
		titleText.setText(R.string.midea_customer_service);
		listView = (ListView) rootView.findViewById(R.id.list_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					// The cases differ only in the TYPE_ constant passed under EXTRA_TYPE.
					startActivity(new Intent(getActivity(), ActivityPadWebView.class).putExtra(ActivityPadWebView.EXTRA_TYPE, ActivityPadWebView.TYPE_REPAIR));
					break;
				case 1:
					startActivity(new Intent(getActivity(), ActivityPadWebView.class).putExtra(ActivityPadWebView.EXTRA_TYPE, ActivityPadWebView.TYPE_SCHEDULE_QUERY));
					break;
				case 2:
					startActivity(new Intent(getActivity(), ActivityPadWebView.class).putExtra(ActivityPadWebView.EXTRA_TYPE, ActivityPadWebView.TYPE_SERVICE_NETWORK));
					break;
				}
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			switch (viewId) {
			case R.id.tv_center:
				FragmentManager fm = getActivity().getSupportFragmentManager();
				// Leaves the last entry on the stack.
				if (fm.getBackStackEntryCount() > 1) {
					fm.popBackStack();
				}
				break;
			}
		}
	};
	
}
