/*
 * Shows the user's homes as one list, split into homes they created and homes they joined, and
 * drives it with asynchronous notices. onCreate posts one home-list request (73302) and each
 * onResume posts another (73312). handleNotice receives the replies and passes the home list to
 * refreshFamilyList, which refills the shared HomeListCache and creates or notifies the adapter.
 * The adapter reads the created and joined families straight from that cache and puts a heading
 * row between the two groups when both exist. Pushes about deleted homes or member changes, and
 * this user quitting a home, trigger another list request.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.data.Data;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataHttpMain;
import com.branoro.ai.appliances.datas.DataHttpMemberResponse;
import com.branoro.ai.appliances.datas.DataHttpParentResponse;
import com.branoro.ai.appliances.datas.DataMemberQuit;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.FamilyInfo;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.AnalyticsTracker;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.family.HomeListCache;
import com.branoro.ai.appliances.view.ViewBase;

import java.util.ArrayList;

public class ActivityFamilyList extends ActivityInside implements View.OnClickListener {
	
	private TopBar topBar;
	private ListView familyListView;
	static String TAG = "ActivityFamilyList";
	String userPassword;
	/**
	 * Last home list received from a 73302 or 73312 reply; each reply replaces it as a whole.
	 */
	private ArrayList<DataHome> homeList = null;
	/**
	 * User id of the first member of the most recently processed home that had members, passed
	 * into each FamilyInfo; starts as "-1".
	 */
	private String creatorUserId = "-1";
	int userId;
	FamilyListAdapter adapter;

	private View emptyView;
	/**
	 * Cache singleton holding created and joined families; the adapter reads it on every call, so
	 * clearing it and notifying empties the list on screen.
	 */
	private HomeListCache familyManager;
	TextView titleView;
	/**
	 * Label of the first group shown, set in refreshFamilyList; stays null while no family has
	 * been cached.
	 */
	String groupLabel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_list);
		userPassword = MainApplication.getUserPassword();
		userId = MainApplication.getUserId();
		mLevel = 1;
		initViews();
		// Fetched before any notice is posted, so replies and onResume, which runs after onCreate,
		// find it set.
		familyManager = HomeListCache.getInstance();
		// Asks for the user's homes with the numeric user id; the 73302 reply both refreshes the
		// list and triggers the per-home queries in queryOtherHomeDevices.
		postNotice(new Notice(2, 3, 73302, (short) 100, Integer.valueOf(userId)), 15000L);
	}

	private void initViews() {
		setupTopBar(getResources().getString(R.string.meidi_family), this);
		emptyView = findViewById(android.R.id.empty);
		familyListView = (ListView) findViewById(R.id.family_group_list);
		// The ListView shows emptyView in place of rows whenever the adapter's getCount is 0, for
		// example right after the cache is cleared.
		familyListView.setEmptyView(emptyView);
		titleView=(TextView) findViewById(R.id.title_1);
	}
	
	/**
	 * Files each DataHome as a FamilyInfo built from its name, its home id, the current user id
	 * and creatorUserId, as created or joined according to mIsCreator. Example: home A with
	 * mIsCreator true and home B with false give one created and one joined family, and the title
	 * shows the created-family label. The adapter is built on the first call only; later calls
	 * just notify it.
	 */
	private void refreshFamilyList(ArrayList<DataHome> homeList) {
		if (familyManager != null) {
			familyManager.clear();
		}
		for (DataHome dataHome : homeList) {
			boolean isCreator = dataHome.mIsCreator;
			if (dataHome.mMemberList != null && dataHome.mMemberList.size() > 0) {
				// A home with an empty or null member list reuses the value that the previous
				// home, or the initial "-1", left in the field.
				creatorUserId = String.valueOf(dataHome.mMemberList.get(0).mUserId);
			}
			FamilyInfo item = new FamilyInfo(dataHome.mHomeName, String.valueOf(dataHome.mHomeId),
					String.valueOf(MainApplication.getUserId()), creatorUserId);
			item.setCreator(isCreator);
			if (isCreator) {
				familyManager.addCreatedFamily(item);
			} else {
				familyManager.addJoinedFamily(item);
			}
		}
		// The title shows the created label when any created family exists, otherwise the joined
		// label; with neither, it keeps its earlier text.
		if(familyManager.getCreatedFamilies().size() > 0){
			groupLabel = getString(R.string.listview_item_create_family);
			titleView.setText(R.string.listview_item_create_family);
		}else if(familyManager.getJoinedFamilies().size() > 0){
			groupLabel = getString(R.string.listview_item_enter_family);
			titleView.setText(R.string.listview_item_enter_family);
		}
		if (adapter == null) {
			adapter = new FamilyListAdapter(this);
			familyListView.setAdapter(adapter);
			familyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Looks the top bar up only once; the same listener receives the back and right-icon clicks
	 * that onClick handles.
	 */
	private void setupTopBar(String title, View.OnClickListener listener) {
		if(topBar == null){
			topBar = (TopBar) findViewById(R.id.topbar);
		}
		topBar.setButtonClickListener(listener);
		topBar.setTitle(title);
		topBar.setRightIconVisible(R.drawable.topbar_right_selector);
	}

	/**
	 * For each home, posts two requests (73800 and 73511, each with 15000L) carrying the home id
	 * as a string, so n homes give 2n notices; only the second of each pair is logged.
	 */
	private void queryOtherHomeDevices(ArrayList<DataHome> homeList){
		if (homeList != null && homeList.size() > 0) {
			for (int i = 0; i < homeList.size(); i++) {
				String homeId = String.valueOf(homeList.get(i).mHomeId);
				Notice notice = new Notice(2, 3, 73800, (short) 104, homeId);
				postNotice(notice, 15000L);
				notice = new Notice(2, 3, 73511, (short) 102, homeId);
				postNotice(notice, 15000L);
				HelperLog.log(TAG, "get other home devices:" + notice);
			}
		}
	}

	/**
	 * Dispatches on notice id. It returns 0 for the ids it handles, except 73302, which keeps the
	 * initial 2. Every other id goes to the parent handler, whose value is returned.
	 */
	@Override
	protected int handleNotice(Notice notice) {
		int retVal = 2;
		switch (notice.mId) {
		case 73210:
			// Acts only on status 3, type 104. Result 0 shows success and reloads the list; 5 or
			// 94 shows a network error; -1 shows the server's mErrorMsg; 40 and 42 show their own
			// messages; other codes show nothing.
			if (notice.mStatus == 3 && notice.mType == 104) {
				if (notice.mResult == 0) {
					Toast.makeText(ActivityFamilyList.this,
							getResources().getString(R.string.send_success), Toast.LENGTH_SHORT)
							.show();
					postNotice(new Notice(2, 3, 73312, (short) 100, String.valueOf(MainApplication.getUserId())));
				} else {
					if (notice.mResult == 5 || notice.mResult == 94) {
						Toast.makeText(ActivityFamilyList.this,
								getResources().getString(R.string.error_server_or_network), Toast.LENGTH_SHORT)
								.show();
					} else {
						if (notice.mResult == -1) {
							if (notice.mData != null && notice.mData instanceof Data) {
								DataHttpMain dataMain = (DataHttpMain) notice.mData;
								if (notice.mId == 73804) {
									dataMain = (DataHttpParentResponse) notice.mData;
								} else if (notice.mId == 73210) {
									dataMain = (DataHttpMemberResponse) notice.mData;
								}

								Toast.makeText(ActivityFamilyList.this, dataMain.mErrorMsg, Toast.LENGTH_SHORT)
										.show();
							}
						} else if (notice.mResult == 40) {
							Toast.makeText(ActivityFamilyList.this,
									getResources().getString(R.string.error_user_already_exist), Toast.LENGTH_SHORT)
									.show();
						} else if (notice.mResult == 42) {
							Toast.makeText(ActivityFamilyList.this,
									getResources().getString(R.string.error_home_exist), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			retVal = 0;
			break;
		case 73302:
			if (notice.mStatus == 3) {
				if (notice.mResult == 0 && notice.mType == 100) {
					if (notice.mData != null) {
						// Unchecked cast of the payload to the home list; only this path also
						// queries each home's devices.
						homeList = (ArrayList<DataHome>) notice.mData;
						refreshFamilyList(homeList);
						queryOtherHomeDevices(homeList);
					}
				}
			}
			break;
		case 73312:
			if (notice.mStatus == 3) {
				if (notice.mResult == 0 && notice.mType == 100) {
					if (notice.mData != null) {
						homeList = (ArrayList<DataHome>) notice.mData;
						// An empty reply is only logged, so the cache keeps whatever it held,
						// which after onResume or a deletion is nothing.
						if (homeList != null && homeList.size() != 0) {
							refreshFamilyList(homeList);
						} else {
							HelperLog.log("ActivityAddOrCreateHome", TAG + ",ID_GET_HOME_LIST");
						}
					}
				}
			}
			retVal = 0;
			break;
		case 73316:
			if (notice.mStatus == 3) {
				if (notice.mData != null && (notice.mData instanceof String)) {
					// Reacts only when the given id is the current home: it reloads, then clears
					// the cache at once so old rows disappear before the reply arrives.
					if (String.valueOf(notice.mData).equals(MainApplication.getCurrentHomeId())) {
						postNotice(new Notice(2, 3, 73312, (short) 100, String.valueOf(MainApplication.getUserId())));
						familyManager.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
			retVal = 0;
			break;
		case 73806:
			if (notice.mStatus == 3) {
				if (notice.mType == 104 && notice.mResult == 0 && notice.mData != null
						&& notice.mData instanceof DataMemberQuit) {
					// Reloads only when the account that quit is this user's own, since only then
					// does this user's set of homes change.
					if (((DataMemberQuit) notice.mData).mAcount.equals(MainApplication.getAccount())) {
						postNotice(new Notice(2, 3, 73312, (short) 100, String.valueOf(MainApplication.getUserId())));
					}
				}
			}
			retVal = 0;
			break;
		case 74608:
			// For pushes with status 1000000003 and result 0, a "homegroup/delete" id reloads and
			// empties the list; every such push is then passed to the parent handler.
			if (notice.mStatus == 1000000003) {
				if (notice.mResult == 0) {
					DataPushDatabaseMsg dataPush = (DataPushDatabaseMsg) notice.mData;
					if (dataPush.mId.equals("homegroup/delete")) {
						postNotice(new Notice(2, 3, 73312, (short) 100, String.valueOf(MainApplication.getUserId())));
						familyManager.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					super.handleNotice(notice);
				}
			}
			retVal = 0;
			break;
		case 74610:
			if (notice.mStatus == 1000000003) {
				// Any successful type-200 push reloads the list before the parent sees it.
				if (notice.mType == 200 && notice.mResult == 0) {
					postNotice(new Notice(2, 3, 73312, (short) 100, String.valueOf(MainApplication.getUserId())));
					super.handleNotice(notice);
				}
			}
			retVal = 0;
			break;
		default:
			retVal = super.handleNotice(notice);
			break;
		}

		return retVal;
	}

	@Override
	public ViewBase getViewBase() {
		return super.getViewBase();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.backIcon:
				// Both the top-bar back icon and the system back key return RESULT_OK with an
				// intent naming ActivityMain.
				setResult(RESULT_OK, new Intent(this, ActivityMain.class));
				finish();
				break;
			case R.id.rightIcon:
				AnalyticsTracker.trackEvent(this, "myfamily_create_home");
				Intent intent = new Intent(this, ActivityCreateHome.class);
				// Both extras go as strings; String.valueOf turns a null password into the text
				// "null".
				intent.putExtra("userId", String.valueOf(MainApplication.getUserId()));
				intent.putExtra("userPsw", String.valueOf(userPassword));
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK, new Intent(this, ActivityMain.class));
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super is not called; the result goes only to setChainViaDataPush.
		setChainViaDataPush(resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		postNotice(new Notice(2, 3, 73312, (short) 100, String
				.valueOf(MainApplication.getUserId())));
		// Clearing right after posting leaves the list empty until the 73312 reply refills it; on
		// the first resume the adapter is still null, so no notify is needed.
		familyManager.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	class EmptyPlaceholder {

	}

	/**
	 * Rows shown: the created families first, then, when both groups exist, a heading row for
	 * joined families, then the joined families.
	 */
	class FamilyListAdapter extends BaseAdapter {
		private Context context;

		public FamilyListAdapter(Context context) {
			this.context = context;
		}

		/**
		 * With both groups, the count is getFamilyCount() plus one for the heading row. With only
		 * one group, it is that group's size; with none, it is 0.
		 */
		@Override
		public int getCount() {
			int count = 0;
			if (familyManager.getCreatedFamilies().size() > 0) {
				if (familyManager.getJoinedFamilies().size() > 0) {
					count = familyManager.getFamilyCount() +1;
				}	else {
					count = familyManager.getCreatedFamilies().size();
				}
			} else {
				if (familyManager.getJoinedFamilies().size() > 0) {
					count = familyManager.getJoinedFamilies().size();
				}
			}
			return count;
		}

		@Override
		public Object getItem(int pos) {
			Object ret = null;
			if (familyManager.getCreatedFamilies().size() > 0) {
				if(pos != 0){ //SKIP TITLE
					if (pos <= familyManager.getCreatedFamilies().size()) {
						ret = familyManager.getCreatedFamilies().get(pos - 1);
					} else {
						if (familyManager.getJoinedFamilies().size() > 0) {
							if (pos == familyManager.getCreatedFamilies().size()+ 1) {
								ret = getString(R.string.listview_item_enter_family);
							} else {
								ret = familyManager.getJoinedFamilies().get(pos - familyManager.getCreatedFamilies().size() - 2);
							}
						}
					}
				}
			} else {
				if (familyManager.getJoinedFamilies().size() > 0) {
					if(pos != 0){ //SKIP TITLE
						if (pos <= familyManager.getJoinedFamilies().size()) {
							ret = familyManager.getJoinedFamilies().get(pos - 1);
						}
					}
				}
			}
			
			return ret;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup group) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (familyManager.getCreatedFamilies().size() > 0) {
				if (pos < familyManager.getCreatedFamilies().size()) {
					convertView = createItemView(pos, convertView,group, inflater);
				} else {
					if (familyManager.getJoinedFamilies().size() > 0) {
						if (pos == familyManager.getCreatedFamilies().size()) {
							// The heading row is freshly inflated each time without a parent;
							// createItemView re-inflates any recycled view that is not a
							// RelativeLayout.
							convertView = inflater.inflate(R.layout.listview_tv_item, null);
							TextView title = (TextView) convertView.findViewById(R.id.tv_info);
							title.setText(context.getResources().getText(R.string.listview_item_enter_family));
						} else {
							convertView = createItemView(pos, convertView,group, inflater);
						}
					}
				}
			} else {
				if (familyManager.getJoinedFamilies().size() > 0) {
					if (pos < familyManager.getJoinedFamilies().size()) {
						convertView = createItemView(pos, convertView,group, inflater);
					}
				}
			}
			return convertView;
		}
		
		/**
		 * Takes the 1-based position. In the created group, every row except the last shows only
		 * the full divider, and the last or a lone row shows none. In a joined-only list, the
		 * first row adds the top divider, the last shows only the bottom one, and a lone row shows
		 * top and bottom. Branches that set nothing leave the recycled row's earlier visibilities.
		 */
		private void bindDividers(View parent,int pos) {
			View topDiver = parent.findViewById(R.id.divider_top);
			View fullDiver = parent.findViewById(R.id.divider);
			View bottomDiver = parent.findViewById(R.id.divider_bottom);
			if (familyManager.getCreatedFamilies().size() > 0) {
				if(pos != 0){ //SKIP TITLE
					if (pos <= familyManager.getCreatedFamilies().size()) {
						if (familyManager.getCreatedFamilies().size() > 1) {
							if (pos <= familyManager.getCreatedFamilies().size()) {
								if (pos -1 == 0) {
									topDiver.setVisibility(View.GONE);
									fullDiver.setVisibility(View.VISIBLE);
									bottomDiver.setVisibility(View.GONE);
								} else if (pos == familyManager.getCreatedFamilies().size()) {
									topDiver.setVisibility(View.GONE);
									fullDiver.setVisibility(View.GONE);
									bottomDiver.setVisibility(View.GONE);
								} else {
									topDiver.setVisibility(View.GONE);
									fullDiver.setVisibility(View.VISIBLE);
									bottomDiver.setVisibility(View.GONE);
								}
							}
						} else {
							topDiver.setVisibility(View.GONE);
							fullDiver.setVisibility(View.GONE);
							bottomDiver.setVisibility(View.GONE);
						}
					} else {  
						if (familyManager.getJoinedFamilies().size() > 0) {
							if (pos != familyManager.getCreatedFamilies().size()+ 1) {
								if (familyManager.getJoinedFamilies().size() > 1 ) {
									if (pos - familyManager.getCreatedFamilies().size()-1 == 0) {
										topDiver.setVisibility(View.GONE);
										fullDiver.setVisibility(View.VISIBLE);
										bottomDiver.setVisibility(View.GONE);
									} else if ((pos - familyManager.getCreatedFamilies().size()-1) == familyManager.getJoinedFamilies().size()) {
										topDiver.setVisibility(View.GONE);
										fullDiver.setVisibility(View.GONE);
										bottomDiver.setVisibility(View.GONE);
									} else {
										topDiver.setVisibility(View.GONE);
										fullDiver.setVisibility(View.VISIBLE);
										bottomDiver.setVisibility(View.GONE);
									}
								} else {
									topDiver.setVisibility(View.GONE);
									fullDiver.setVisibility(View.GONE);
									bottomDiver.setVisibility(View.GONE);
								}
							}
						}
					}
				}
			} else {
				if (familyManager.getJoinedFamilies().size() > 0) {
					if(pos != 0){ //SKIP TITLE
						if (pos <= familyManager.getJoinedFamilies().size()) {
							if (familyManager.getJoinedFamilies().size() > 1) {
								if (pos <= familyManager.getJoinedFamilies().size()) {
									if (pos -1 == 0) {
										topDiver.setVisibility(View.VISIBLE);
										fullDiver.setVisibility(View.VISIBLE);
										bottomDiver.setVisibility(View.GONE);
									} else if (pos == familyManager.getJoinedFamilies().size()) {
										topDiver.setVisibility(View.GONE);
										fullDiver.setVisibility(View.GONE);
										bottomDiver.setVisibility(View.VISIBLE);
									} else {
										topDiver.setVisibility(View.GONE);
										fullDiver.setVisibility(View.VISIBLE);
										bottomDiver.setVisibility(View.GONE);
									}
								}
							} else {
								topDiver.setVisibility(View.VISIBLE);
								fullDiver.setVisibility(View.GONE);
								bottomDiver.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
			// Hides the bottom divider when the 1-based position equals getCount()-1.
			if (pos == getCount()-1) {
				bottomDiver.setVisibility(View.GONE);
			}
		}

		/**
		 * Reuses convertView only when it is a RelativeLayout, otherwise inflates a new row. It
		 * passes pos+1 to bindDividers and getItem because both count the title slot.
		 */
		private View createItemView(int pos, View convertView, ViewGroup group, LayoutInflater inflater) {
			if(convertView == null || !(convertView instanceof RelativeLayout)) {
				convertView = inflater.inflate(R.layout.familygroup_list_item, group, false);
			}
			TextView name = (TextView) convertView.findViewById(R.id.family_name);
			bindDividers(convertView,pos+1);
			// +1 due to title is visible.
			final FamilyInfo item = (FamilyInfo) getItem(pos+1);
			// A null item leaves the name blank.
			name.setText(item != null ? item.getmFamilyName() : "");
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The shared FamilyActivity list is reset to hold only this screen before the
					// details screen opens.
					FamilyActivity.getActivityList().clear();
					FamilyActivity.getActivityList().add(ActivityFamilyList.this);
					intent.setClass(ActivityFamilyList.this, ActivityFamilyInfo.class);
					intent.putExtra("homeId", item.getmFamilyId());
					intent.putExtra("userId", item.getmUserId());
					intent.putExtra("homeName", item.getmFamilyName());
					intent.putExtra("isCreator", item.isCreator());
					// Started for result, so its outcome reaches onActivityResult and
					// setChainViaDataPush.
					startActivityForResult(intent, 0);
				}
			});
			return convertView;
		}
	}
}
