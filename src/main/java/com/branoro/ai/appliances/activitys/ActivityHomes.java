/*
 * Lists the signed-in user's homes in two groups, those whose HomeInfo.isParent is true and the
 * rest, and opens screens to create a home or to view one. Each load through initData asks
 * ModelHomeMananger for the whole list, splits it into isCrearteHomeList and isNotCreateHomeList,
 * sets the pinned title and refreshes FamilyListAdapter. The adapter lays the groups out as rows,
 * with a header row between them when both groups have homes. Loads are started at creation, by a
 * HomesManager change, by a push message and by an OK result from either launched screen, and all
 * of them pass through the same 3 second throttle.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.HomeInfo;
import com.branoro.ai.appliances.datas.manager.HomesManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelHomeMananger;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.views.CommonTopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ActivityHomes extends ActivityMBase {
	
	/**
	 * Request codes for the create-home and home-info screens; onActivityResult reloads the list
	 * when either one returns RESULT_OK.
	 */
	private static final int CREATE_HOME = 10;
	private static final int HOME_INFO = 11;
	private View mEmptyView;
	private ListView mGroupListView;
	private FamilyListAdapter mFamilyAdapter;
	private CommonTopBar mTopBar;
	private TextView mFirstTv;
	private String mTitle = "";
	/**
	 * Both lists stay null until the first successful load, and the adapter counts null as empty.
	 * Each load replaces them with new lists instead of editing the old ones.
	 */
	private List<HomeInfo> isCrearteHomeList;
	private List<HomeInfo> isNotCreateHomeList;
	/**
	 * Registered on HomesManager in onCreate and removed in onDestroy. On a notification it
	 * reloads only while the observable still reports a change.
	 */
	private Observer homeObserver = new Observer() {

		@Override
		public void update(Observable observable, Object data) {
			if (observable.hasChanged()) {
				initData();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homes);
		HomesManager.getInstance().addObserver(homeObserver);
		mTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		mTopBar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {
			
			@Override
			public void rightClick() {
				Intent intent = new Intent(ActivityHomes.this, ActivityCreateHome.class);
				startActivityForResult(intent, CREATE_HOME);
			}
		});
		// Shown in place of rl_content when a load returns no homes.
		mEmptyView = findViewById(android.R.id.empty);
		mGroupListView = (ListView)findViewById(R.id.family_group_list);
		mFamilyAdapter = new FamilyListAdapter();
		mGroupListView.setAdapter(mFamilyAdapter);
		mFirstTv = (TextView)findViewById(R.id.title_1);
		mGroupListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				HelperLog.d("ActivityMBase", "scrollState = " + scrollState);
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				HelperLog.d("ActivityMBase", "firstVisibleItem = " + firstVisibleItem);
				
				// Keeps the pinned title in step with the list. Rows before createHomeSize show
				// the first group's title. From row createHomeSize, which is the header row, the
				// title is the joined-homes text.
				if (isCrearteHomeList != null && isCrearteHomeList.size() > 0 && firstVisibleItem >= isCrearteHomeList.size()) {
					mFirstTv.setText(getString(R.string.listview_item_enter_family));
				} else {
					mFirstTv.setText(mTitle);
				}
				
			}
		});
		
		// Before the first load mTitle is empty and both lists are null, so the title is blank and
		// the adapter reports zero rows.
		mFirstTv.setText(mTitle);
		mFamilyAdapter.notifyDataSetChanged();
		// Runs last so that the title view, adapter and empty view its callback updates already
		// exist.
		initData();
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CREATE_HOME || requestCode == HOME_INFO) {
			if (resultCode == ActivityHomes.RESULT_OK) {
				initData();
			}
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private class FamilyListAdapter extends BaseAdapter {

		/**
		 * Cached group sizes, refreshed on every getCount call. getView, isTop, isBottom and the
		 * click handler read the values left by the most recent call.
		 */
		private int createHomeSize;
		private int notCreateHomeSize;

		@Override
		public int getCount() {
			
			// With 2 created and 3 joined homes the count is 6: rows 0–1 are created homes, row 2
			// is the header and rows 3–5 are joined homes. With only one non-empty group there is
			// no header row.
			createHomeSize =  isCrearteHomeList == null ? 0 : isCrearteHomeList.size();
			notCreateHomeSize = isNotCreateHomeList == null ? 0 : isNotCreateHomeList.size();
			// one extra header row separates created homes from joined homes
			return createHomeSize + notCreateHomeSize + (createHomeSize > 0 && notCreateHomeSize > 0 ? 1 :0 );
		}
		
		/**
		 * True for the first row of each group. getCount() - notCreateHomeSize is the first joined
		 * row, 6 - 3 = 3 in the example. With no joined homes this equals getCount and matches no
		 * row, and with no created homes it is 0.
		 */
		public boolean isTop(int position){
			return position == 0 || position == getCount() - notCreateHomeSize;
		}
		
		/**
		 * True for the last row of each group: createHomeSize - 1 (1 in the example) and the final
		 * row (5). With no created homes the first test is -1 and never matches.
		 */
		public boolean isBottom(int position){
			return position  == createHomeSize -1 || position == getCount() - 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutinflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Row kinds follow getCount: created rows first, then the header when both groups
			// exist, then joined rows. With no created homes every row is a joined home at its own
			// index.
			if (createHomeSize > 0) {
				if (position < createHomeSize) {
					convertView = getConvertView(position, convertView, parent,layoutinflater,true);
				
				} else if(notCreateHomeSize > 0){
					 if(position == createHomeSize){
						// The header row is inflated fresh each time and ignores convertView.
						convertView = View.inflate(ActivityHomes.this, R.layout.list_tv_head, null);
						((TextView)convertView.findViewById(R.id.tv_info)).setText(getString(R.string.listview_item_enter_family));
					}else{
						convertView = getConvertView(position,convertView,parent,layoutinflater,false);
					}
				}
			} else if(notCreateHomeSize > 0){
				convertView = getConvertView(position ,convertView,parent,layoutinflater,false);
			}
			
			return convertView;
		}
		
		public View getConvertView(final int position,View convertView,ViewGroup parent,LayoutInflater layoutinflater,final boolean isCreate){
			
			// A recycled view is reused only if it is a RelativeLayout; any other view is replaced
			// by a newly inflated row.
			if(convertView == null || !(convertView instanceof RelativeLayout)){
				convertView = layoutinflater.inflate(R.layout.list_tv_item, parent, false);
				View topDivider = convertView.findViewById(R.id.divider_top);
				// Each divider's left margin from the layout is saved in its tag at inflation,
				// before any change. A recycled row can then switch between a margin of 0 and the
				// original inset.
				topDivider.setTag(((RelativeLayout.LayoutParams) topDivider.getLayoutParams()).leftMargin);
				View bottomDivider = convertView.findViewById(R.id.divider_bottom);
				bottomDivider.setTag(((RelativeLayout.LayoutParams) bottomDivider.getLayoutParams()).leftMargin);
			}
			TextView familyName = (TextView)convertView.findViewById(R.id.family_name);
			View topLineView = convertView.findViewById(R.id.divider_top);
			View bottomLineView = convertView.findViewById(R.id.divider_bottom);
			
			{
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topLineView.getLayoutParams();
				// The top divider is full width on a group's first row and inset on the others.
				lp.leftMargin = isTop(position) ? 0 : (Integer) topLineView.getTag();
				topLineView.setLayoutParams(lp);
			}
			
			{
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomLineView.getLayoutParams();
				lp.leftMargin = isBottom(position) ? 0 : (Integer) bottomLineView.getTag();
				bottomLineView.setLayoutParams(lp);
			}
			
			// With the check below, the bottom divider is visible only on the last row of each
			// group. This includes a one-row group, where isTop and isBottom are both true.
			if (isTop(position) || !isBottom(position)) {
				bottomLineView.setVisibility(View.INVISIBLE);	
			} else {
				bottomLineView.setVisibility(View.VISIBLE);
			}
			
			if (isTop(position) && isBottom(position)) {
				bottomLineView.setVisibility(View.VISIBLE);
			}
			
			if(isCreate){
				familyName.setText(isCrearteHomeList.get(position).familyName);
			}else{
				if (createHomeSize > 0) {
					// Subtracting createHomeSize and 1 skips the created rows and the header, so
					// in the 2 + 3 example row 3 maps to joined index 0.
					familyName.setText(isNotCreateHomeList.get(position - createHomeSize - 1 ).familyName);
				}else{
					familyName.setText(isNotCreateHomeList.get(position).familyName);
				}
				
			}
			// The listener captures the final position and isCreate, so it opens the home this row
			// was last bound to. It is replaced on every rebind.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ActivityHomes.this, ActivityHomeInfo.class);
					String homeId;
					String homeName;
					String homeDes;
					if(isCreate){
						homeId = isCrearteHomeList.get(position).id;
						homeName = isCrearteHomeList.get(position).familyName;
						homeDes = isCrearteHomeList.get(position).description;
					}else{
						if (createHomeSize > 0) {
							homeId = isNotCreateHomeList.get(position - createHomeSize - 1 ).id;
							homeName = isNotCreateHomeList.get(position - createHomeSize - 1 ).familyName;
							homeDes = isNotCreateHomeList.get(position - createHomeSize - 1 ).description;
						}else{
							homeId = isNotCreateHomeList.get(position).id;
							homeName = isNotCreateHomeList.get(position ).familyName;
							homeDes = isNotCreateHomeList.get(position ).description;
						}
						
					}
					
					intent.putExtra("homeName", homeName);
					intent.putExtra("homeid", homeId);
					intent.putExtra("homeDes", homeDes);
					intent.putExtra("isParent", isCreate);
					// The total of both groups, without the header row.
					intent.putExtra("homeCount", createHomeSize + notCreateHomeSize);
					startActivityForResult(intent, HOME_INFO);

				}
			});
			
			return convertView;
		}

	}
	
	@Override
	protected void initData() {
		super.initData();
		if (!MainApplication.isAccountLogined()) {
			return;
		}
		// skip a reload requested within 3 seconds of the last recorded one
		if (lastLoadTime == 0) {
			lastLoadTime = SystemClock.uptimeMillis();
		} else if (SystemClock.uptimeMillis() - lastLoadTime < 3000) {
			lastLoadTime = SystemClock.uptimeMillis();
			return;
		}
		ModelHomeMananger.getInstance().getHomesList(new ModelCallback() {

			@Override
			public void onStart() {
				showProgress(getString(R.string.getting_info));
			}

			@Override
			public void onFinish(ModelData data) {
				// The dialog is dismissed before the null check, so it also closes when no data
				// comes back.
				dimissDialog();
				if (data == null) {
					return;
				}
				if (data.result == 0) {
					@SuppressWarnings("unchecked")
					List<HomeInfo> homeList = (List<HomeInfo>) data.data;
					isCrearteHomeList = new ArrayList<HomeInfo>();
					isNotCreateHomeList = new ArrayList<HomeInfo>();
					for (HomeInfo homeInfo : homeList) {
						if (homeInfo.isParent) {
							isCrearteHomeList.add(homeInfo);
						}else{
							isNotCreateHomeList.add(homeInfo);
						}
					}
					// If both groups are empty, mTitle keeps its previous value.
					if (isCrearteHomeList.size() > 0) {
						mTitle = getString(R.string.listview_item_create_family);
					}else if (isNotCreateHomeList.size() > 0) {
						mTitle = getString(R.string.listview_item_enter_family);
					}
					if(mFirstTv != null){
						mFirstTv.setText(mTitle);
					}
					if(mFamilyAdapter != null){
						mFamilyAdapter.notifyDataSetChanged();
					}
					// Either the content area or the empty view is shown, depending on whether any
					// home came back.
					if(homeList.size() > 0){
						findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
						mEmptyView.setVisibility(View.GONE);
					}else{
						findViewById(R.id.rl_content).setVisibility(View.GONE);
						mEmptyView.setVisibility(View.VISIBLE);
					}
					
				}
			}

			@Override
			public void onError(int errorcode, String errorMsg) {
				dimissDialog();
				showErrorMsg(errorcode, errorMsg);
			}
		});
	}
	
	@Override
	public void catchPushMessage(DataPushObj dataPush) {
		super.catchPushMessage(dataPush);
		// Every push message asks for a reload, which the 3 second throttle can still skip.
		initData();
	}

	@Override
	protected void onDestroy() {
		// Removing the observer added in onCreate stops HomesManager from holding or calling this
		// activity after it is destroyed.
		HomesManager.getInstance().deleteObserver(homeObserver);
		super.onDestroy();
	}

	/**
	 * Uptime in milliseconds used by initData's throttle; 0 means no load has been recorded yet.
	 */
	private long lastLoadTime = 0;
}
