package com.branoro.ai.appliances.fragments.pad;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataListItem;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utilitys.ListItemAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class FragmentAbout extends FragmentPadMaster {

	private ListView listView;
	/**
	 * Row order fixes the click positions: index 0 is the software description and index 1 is
	 * help, matching the switch in the item click listener.
	 */
	private ArrayList<DataListItem> items = new ArrayList<DataListItem>();
	private TextView versionText;
	private TextView titleText;
	private TextView copyrightText;
	/**
	 * The formatted version line; null means no reply has been stored yet, which both onStart and
	 * setupViews check.
	 */
	private String versionInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadItems();
	}
	
	@Override
	public void onStart() {
		// request the version text once; the reply is handled in handleNotice
		if(versionInfo == null){
			// 15 * 1000 is 15000, the same value the other pad fragments pass with their notices.
			postNotice(new Notice(2, 3, 73906, (short) 40, "0x00"), 15 * 1000);
		}
		super.onStart();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pad_about, container,false);
		setupViews(rootView);
		return rootView;
	}

	private void loadItems() {
		// Resetting here means each new instance asks for the version again in onStart.
		versionInfo = null;
		items.clear();
		items.add(new DataListItem(getResources().getString(R.string.software_description), ""));
		items.add(new DataListItem(getResources().getString(R.string.help), ""));
	}

	private void setupViews(View rootView) {
		titleText = (TextView) rootView.findViewById(R.id.tv_center);
		titleText.setOnClickListener(clickListener);

		listView = (ListView) rootView.findViewById(R.id.account_list_1);
		// The cast requires the list's parent to be a RelativeLayout; the margin is changed on the
		// existing params object in place.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		p.topMargin = getResources().getDimensionPixelSize(R.dimen.common_content_margin30);

        copyrightText = (TextView) rootView.findViewById(R.id.copyright_text);
        String copyRightText = getResources().getString(R.string.formater_copy_right);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // The current year from Calendar is turned into a String and passed into the
        // formater_copy_right pattern.
        copyrightText.setText(String.format(copyRightText, year));
        
        versionText = (TextView) rootView.findViewById(R.id.version_info);
        // When the view is rebuilt after a reply was already cached, the stored line is shown
        // without a new request.
        if(versionInfo!=null){
        	versionText.setText(versionInfo);
        }

		listView.setAdapter(new ListItemAdapter(getActivity(), items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					Bundle bundle = new Bundle();
					// FragmentAboutDetail reads this int under TYPE_KEY to choose its title and
					// text.
					bundle.putInt(FragmentAboutDetail.TYPE_KEY, FragmentAboutDetail.TYPE_SOFTWARE);
					FragmentAboutDetail detail = new FragmentAboutDetail();
					detail.setArguments(bundle);
					replaceFragment(R.id.left, detail, "ActivityPadMain");
					break;
				case 1:
					replaceFragment(R.id.left, new FragmentHelpList(), "ActivityPadMain");
					break;

				default:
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
				// Popping only while more than one entry exists keeps the bottom entry on the
				// stack.
				if (fm.getBackStackEntryCount() > 1) {
					fm.popBackStack();
				}
				break;
			}
		}
	};
	
	@Override
	protected int handleNotice(Notice notice) {
		int result = 0;
		switch(notice.mId){
		case 73906:
			// Only a status-3 reply is examined; any other status for this id makes the method
			// return 2 instead of 0.
			if(notice.mStatus == 3){
				if(notice.mResult == 0 && notice.mType == 40 
						&& notice.mData!=null && notice.mData instanceof String){
					String version = String.valueOf(notice.mData);
					// If the view has not been built yet, the reply is dropped and versionInfo
					// stays null, so the next onStart asks again.
					if(versionText!=null){
						versionInfo = getString(R.string.about_version,version);
						versionText.setText(versionInfo);
					}
				}
			}else{
				result = 2;
			}
			break;
		default:
			// Notices with other ids go to FragmentPadMaster's handling, and its return value is
			// passed back unchanged.
			result = super.handleNotice(notice);
			break;
		}
		return result;
	}
}
