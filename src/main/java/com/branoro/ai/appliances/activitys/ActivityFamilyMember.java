/*
 * Shows one home's members in two lists: the first user of the reply as administrator and the
 * remaining users as regular members. Each resume posts a 73802 request for the home id taken from
 * the launching intent. The reply's user list is kept in currentUsers and given to refreshMembers,
 * which refills both backing lists and attaches adapters. Replies and pushes about member changes
 * post the same request again, while deletion of the home or of this user's own membership closes
 * the screen through finishViaDataPush. Tapping a member opens its details for result.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataMemberQuit;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberDelete;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.datas.MemberInfo;
import com.branoro.ai.appliances.utilitys.IconTextButton;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.view.ViewBase;

import java.util.ArrayList;

/**
 * 功能：查看管家成员
 */
public class ActivityFamilyMember extends ActivityInside implements View.OnClickListener {

	private TopBar topBar;

	/**
	 * One adapter class serves both lists: isAdmin picks the backing list it reads and the icon
	 * each row gets. It reads the activity's lists on every call, so refilling them and notifying
	 * changes what it shows.
	 */
	class MemberListAdapter extends BaseAdapter {
		private Context context;

		private boolean isAdmin;
		
		public MemberListAdapter(Context context, boolean isAdmin) {
			this.context = context;
			this.isAdmin = isAdmin;
		}

		@Override
		public int getCount() {			
			return isAdmin ? adminMembers.size() : regularMembers.size();
		}

		@Override
		public Object getItem(int position) {
			return isAdmin ? adminMembers.get(position) : regularMembers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.family_list_item, parent, false);
			}
			
			ImageView familyType = (ImageView) convertView.findViewById(R.id.family_type);
			TextView familyName = (TextView) convertView.findViewById(R.id.family_name);
			MemberInfo item = (MemberInfo) getItem(position);
			familyName.setText(item.getmMemberName());
			familyType.setVisibility(View.VISIBLE);
			if(isAdmin){
				familyType.setImageResource(R.drawable.icon_admin);
			}else{
				familyType.setImageResource(R.drawable.icon_member);
			}			

			View divider = convertView.findViewById(R.id.divider);
			// Every row except the last shows its divider; the last uses INVISIBLE, which keeps
			// the divider's space in the layout.
			if (position < getCount() - 1) {
				divider.setVisibility(View.VISIBLE);
			} else {
				divider.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}

	private ListView adminListView;
	
	private ListView memberListView;
	MemberListAdapter adapter;
	/**
	 * Backing lists read by the adapters: refreshMembers gives adminMembers at most one entry and
	 * puts the other users in regularMembers.
	 */
	ArrayList<MemberInfo> adminMembers = new ArrayList<MemberInfo>();
	ArrayList<MemberInfo> regularMembers = new ArrayList<MemberInfo>();
	/**
	 * Taken from the "homeId" extra in onCreate and sent with every member-list request and member
	 * entry; null if the extra is absent.
	 */
	String homeId = "";
	private TextView promptView;
	private IconTextButton inviteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_member);
		Intent intent = getIntent();
		homeId = intent.getStringExtra("homeId");
		initViews();
		mLevel = 2;
	}

	private void initViews() {
		setupTopBar(getResources().getString(R.string.meidi_family_member), this);
		
		adminListView = (ListView) findViewById(R.id.admin_list);
		memberListView = (ListView) findViewById(R.id.member_list);
		promptView = (TextView) findViewById(R.id.prompt_two);
		inviteButton = (IconTextButton) findViewById(R.id.add_member);
		
		if (inviteButton != null) {
			// Non-admins get a grey, disabled invite button; the listener is still attached, but a
			// disabled view delivers no clicks.
			if (!MainApplication.isHomeAdmin()) {
				inviteButton.setEnabled(false);
				int textColor = Color.GRAY;
				inviteButton.setTextColor(textColor);
				inviteButton.setIconLeft(R.drawable.hg_invite_member_gray);
			}
			
			inviteButton.setOnClickListener(this);
		}	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		setChainViaDataPush(resultCode, data);
	}

	/**
	 * Example: users [U0, U1, U2] make U0 the single admin row and U1 and U2 regular rows, each
	 * tagged with homeId. The admin adapter is replaced only for a non-empty list, while the
	 * regular adapter is replaced on every call. members.size() is read unconditionally later, so
	 * members must be non-null; the only caller passes the reply's list.
	 */
	private void refreshMembers(ArrayList<DataUser> members) {	
		if (members != null && members.size() > 0) {
			adapter = new MemberListAdapter(this, true);
			// The adapter is attached before adminMembers is refilled; it reads the list when the
			// ListView lays out its rows.
			adminListView.setAdapter(adapter);
			DataUser dataUser = members.get(0);
			String userId = String.valueOf(dataUser.mUserId);
			String userName = String.valueOf(dataUser.mName);
			MemberInfo itemInfo = new MemberInfo(homeId, userId, userName);
			adminMembers.clear();
			adminMembers.add(itemInfo);
		}
		adminListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent intent2 = new Intent();
				FamilyActivity.getActivityList().clear();
				FamilyActivity.getActivityList().add(ActivityFamilyMember.this);
				MemberInfo memInfo = (MemberInfo) parent.getItemAtPosition(pos);
				intent2.setClass(ActivityFamilyMember.this, ActivityMemberInfo.class);
				intent2.putExtra("homeId", memInfo.getmFamilyId());
				intent2.putExtra("userId", memInfo.getmMemberId());
				intent2.putExtra("member_name", memInfo.getmMemberName());
				//if current user is the administrator, the authority is true, if not, the authority is false.
				intent2.putExtra("is_admin", MainApplication.isHomeAdmin());
				startActivityForResult(intent2, 0);
			}
		});
		
		regularMembers.clear();
		adapter = new MemberListAdapter(this, false);
		memberListView.setAdapter(adapter);
		if (members.size() > 1) {								             
			for (int i = 1; i < members.size(); i++) {
				DataUser dataUser = members.get(i);
				// Null entries after the first are skipped, so the regular list can hold fewer
				// than members.size()-1 rows.
				if(dataUser!=null){
					String userId = String.valueOf(dataUser.mUserId);
					String userName = String.valueOf(dataUser.mName);
					MemberInfo itemInfo = new MemberInfo(homeId, userId, userName);
					regularMembers.add(itemInfo);					
				}
			}
			memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					Intent intent2 = new Intent();
					FamilyActivity.getActivityList().clear();
					FamilyActivity.getActivityList().add(ActivityFamilyMember.this);					
					MemberInfo memInfo = (MemberInfo) parent.getItemAtPosition(pos);
					intent2.setClass(ActivityFamilyMember.this, ActivityMemberInfo.class);
					intent2.putExtra("homeId", memInfo.getmFamilyId());
					intent2.putExtra("userId", memInfo.getmMemberId());
					intent2.putExtra("member_name", memInfo.getmMemberName());
					//if current user is the administrator, the authority is true, if not, the authority is false.
					intent2.putExtra("is_admin", MainApplication.isHomeAdmin());
					startActivityForResult(intent2, 0);
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
		
		// The prompt and the regular list are hidden together when only the admin is left.
		if(regularMembers.size()>0){
			promptView.setVisibility(View.VISIBLE);
			memberListView.setVisibility(View.VISIBLE);
		}else{
			promptView.setVisibility(View.GONE);
			memberListView.setVisibility(View.GONE);
		}
	}

	private void setupTopBar(String title, View.OnClickListener listener) {
		topBar = TopBar.createTopBar(this, title, listener);
		topBar.setRightTextVisibility(View.GONE);
	}

	@Override
	public ViewBase getViewBase() {
		return super.getViewBase();
	}
	
	/**
	 * Latest user list from a 73802 reply, sent whole to the invite screen as
	 * "current_member_list"; null until the first reply arrives.
	 */
	private ArrayList<DataUser> currentUsers = null;
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
			case R.id.add_member:
				Intent intent = new Intent(this, ActivityInviteMember.class);
				intent.putExtra("homeId", homeId);
				intent.putExtra("current_member_list",currentUsers);
				startActivity(intent);
				break;

			case R.id.backIcon:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		// Posted before super.onResume, so every return to this screen, including from member
		// details or the invite screen, reloads the members.
		postNotice(new Notice(2, 3, 73802, (short) 104, homeId));
		super.onResume();
	}

	@Override
	protected int handleNotice(Notice notice) {
		int retVal = 2;
		Toast toast;
		switch (notice.mId) {
			case 73802:
				if (notice.mStatus == 3) {
					if (notice.mType == 104 && notice.mData != null) {
						if (notice.mData instanceof ArrayList) {
							// The previous list is cleared before it is replaced; a String payload
							// is shown as a toast instead.
							if(currentUsers != null){
								currentUsers.clear();
							}
							currentUsers = (ArrayList<DataUser>) notice.mData;
							refreshMembers(currentUsers);
						} else if (notice.mData instanceof String) {
							toast = Toast.makeText(this, String.valueOf(notice.mData), Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
				retVal = 0;
				break;

			case 73804:
				if (notice.mStatus == 3) {
					// A successful type-104 reply reloads the members; any other type-104 result
					// shows the failure message.
					if (notice.mResult == 0 && notice.mType == 104) {
						postNotice(new Notice(2, 3, 73802, (short) 104, homeId));
					} else if (notice.mType == 104) {
						toast = Toast.makeText(this, getResources().getString(R.string.createhome_message_fail), Toast.LENGTH_SHORT);

						toast.show();
					}
				}
				retVal = 0;
				break;
			case 73806:
				if (notice.mStatus == 3) {
					if (notice.mData != null && notice.mData instanceof DataMemberQuit) {
						// Only another account quitting reloads the list; this user's own quit is
						// ignored here.
						if (!((DataMemberQuit) notice.mData).mAcount.equals(MainApplication.getAccount())) {
							postNotice(new Notice(2, 3, 73802, (short) 104, homeId));
						}
					}
				}
				retVal = 0;
				break;
			case 74608:
				if (notice.mStatus == 1000000003) {
					if (notice.mResult == 0 ) {
						DataPushDatabaseMsg dataPush = (DataPushDatabaseMsg) notice.mData;
						// Only result-0 pushes reach handleForOther, which closes the screen for
						// home or member deletions.
						handleForOther(dataPush);
					}
				}
				retVal = 0;
				break;
			case 74610:
				if (notice.mStatus == 1000000003 && notice.mResult == 0) {
					DataPushDatabaseMsg dataPush = (DataPushDatabaseMsg) notice.mData;
					// Members added or quit: reload and pass the push to the parent. Member
					// deleted: if it is this account, the screen closes through handleForOther;
					// otherwise reload and pass it on. Any other push id goes only to the parent.
					if (dataPush.mId.equals("homegroup/member/add/response")
							|| dataPush.mId.equals("homegroup/member/quit")) {
						postNotice(new Notice(2, 3, 73802, (short) 104, homeId));
						super.handleNotice(notice);
					} else if (dataPush.mId.equals("homegroup/member/delete")) {
						DataPushDatabaseHomegroupMemberDelete pushMsg = (DataPushDatabaseHomegroupMemberDelete) dataPush;
						if (MainApplication.getAccount().equals(pushMsg.mMemberAccount)) {
							handleForOther(dataPush);
						} else {
							postNotice(new Notice(2, 3, 73802, (short) 104, homeId));
							super.handleNotice(notice);
						}
					} else {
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
	protected void handleForOther(DataPushDatabaseMsg dataPush) {
		super.handleForOther(dataPush);
		if (dataPush.mId.equals("homegroup/delete")) {
			finishViaDataPush(homeId, dataPush);
		} else if (dataPush.mId.equals("homegroup/member/delete")) {
			finishViaDataPush(homeId, dataPush);
		}
	}
}
