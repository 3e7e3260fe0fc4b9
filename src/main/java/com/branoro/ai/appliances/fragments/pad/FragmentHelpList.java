/*
 * Lists two help topics and opens FragmentAboutDetail for the chosen one in the left pane. Row 0
 * passes TYPE_HELP_USER and row 1 passes TYPE_HELP_DEVICE under TYPE_KEY, and the detail screen
 * picks its title and text from that value. FragmentAbout opens this list from its help row.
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

import java.util.ArrayList;

public class FragmentHelpList extends FragmentPadMaster {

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pad_list, container, false);
		setupViews(rootView);
		return rootView;
	}
	

	private void loadItems() {
		// Row order must match the click switch: 0 is user help and 1 is device help.
		items = new ArrayList<DataListItem>();
		items.add(new DataListItem(getString(R.string.help_user), ""));
		items.add(new DataListItem(getString(R.string.help_device), ""));
		adapter = new ListItemAdapter(getActivity(), items);
	}

	private void setupViews(View rootView) {
		titleText = (TextView) rootView.findViewById(R.id.tv_center);
		titleText.setText(R.string.help);
		titleText.setOnClickListener(clickListener);
		listView =  (ListView) rootView.findViewById(R.id.list_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new Bundle and detail fragment are built for each click; for any other
				// position they are dropped unused.
				Bundle bundle = new Bundle();
				FragmentAboutDetail detail = new FragmentAboutDetail();
				switch (position) {
				case 0:
					bundle.putInt(FragmentAboutDetail.TYPE_KEY, FragmentAboutDetail.TYPE_HELP_USER);
					detail.setArguments(bundle);
					replaceFragment(R.id.left, detail, "ActivityPadMain");
					break;
				case 1:
					bundle.putInt(FragmentAboutDetail.TYPE_KEY, FragmentAboutDetail.TYPE_HELP_DEVICE);
					detail.setArguments(bundle);
					replaceFragment(R.id.left, detail, "ActivityPadMain");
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
				// Never pops the last back-stack entry.
				if (fm.getBackStackEntryCount() > 1) {
					fm.popBackStack();
				}
				break;
			}
		}
	};

}
