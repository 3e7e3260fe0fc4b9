/*
 * Lists the users found by a search, each row with an invite button whose label and enabled flag
 * are kept in arrays parallel to the user list. The users, a home id and the flags arrive as
 * intent extras. Notice 73803 of type 104 reports the outcome for the row at selectedPosition. A
 * homegroup delete push passes the stored home id to finishViaDataPush. UserListAdapter reads
 * users, buttonLabels and enableState by position.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.view.ViewBase;

import java.util.ArrayList;

public class ActivitySearchUserList extends ActivityInside implements View.OnClickListener {
	private TopBar mTopBar;
	private ListView userListView;
	private ArrayList<DataUser> users = null;
	/**
	 * Home id from the "homeId" extra; it is used only when a homegroup delete push arrives.
	 */
	String homeId;
	/**
	 * Per-row flags from the "exist_state" extra; when this is null, the adapter leaves each
	 * button's enabled state as it is.
	 */
	private boolean[] enableState;
	private ProgressDialog progressDialog;
	private UserListAdapter adapter;
	private int[] buttonLabels;
	/**
	 * Row that the next 73803 reply refers to; while it is -1, a reply only redraws the list.
	 */
	int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);
		users = getIntent().getParcelableArrayListExtra("data");
		homeId = getIntent().getStringExtra("homeId");
		enableState = getIntent().getBooleanArrayExtra("exist_state");
		initViews();
		setupList(users);
		mLevel = 2;
	}


	private void initViews(){
		setupTopBar(getResources().getString(R.string.search_result), this);
		userListView = (ListView)findViewById(R.id.user_list);
	}


	private void setupList(ArrayList<DataUser> users){
		if(buttonLabels == null){
			// Sized only on the first call; every row starts with the invite label.
			buttonLabels = new int[users.size()];
		}
		for(int i = 0 ; i < users.size() ; i ++){
			buttonLabels[i] = R.string.invite;
		}
		adapter = new UserListAdapter();
		userListView.setAdapter(adapter);
	}

	private void setupTopBar(String text, View.OnClickListener buttonClicker) {
		// Unlike the home result screen, the top bar here comes from TopBar.createTopBar rather
		// than a layout lookup.
		mTopBar = TopBar.createTopBar(this, text, buttonClicker);
		mTopBar.setRightTextVisibility(View.GONE);
	}

	@Override
	protected int handleNotice (Notice notice) {
		int result;
		switch (notice.mId) {
			case 73803:
				if (notice.mStatus == 3) {
					dismissProgress();
					// The dialog is dismissed for any status-3 reply with this id, but only type
					// 104 goes on to update rows or show messages.
					if (notice.mType == 104) {
						if (notice.mResult == 0) {
							Toast.makeText(getApplicationContext(), R.string.invite_send_success, Toast.LENGTH_SHORT).show();
							// A successful invite disables the row and relabels it
							// already_invited.
							if(selectedPosition >= 0){
								enableState[selectedPosition] = false;
								buttonLabels[selectedPosition] = R.string.already_invited;
							}
							adapter.notifyDataSetChanged();
						}else if(notice.mResult == 40){
							Toast.makeText(getApplicationContext(), 2131493449, Toast.LENGTH_SHORT).show();
						}else if(notice.mResult == 42){
							Toast.makeText(getApplicationContext(), 2131493450, Toast.LENGTH_SHORT).show();
						}else if(notice.mResult == 5 || notice.mResult == 94){
							Toast.makeText(getApplicationContext(), 2131493451, Toast.LENGTH_SHORT).show();
						}else if(notice.mResult == -1){
							// For mResult -1 with a DataUser payload, its mErrorMsg is shown.
							// Error code 3107 also disables the row with the already_enter_home
							// label.
							if(notice.mData != null && notice.mData instanceof DataUser){
								DataUser user = (DataUser)notice.mData;
								Toast.makeText(getApplicationContext(), user.mErrorMsg, Toast.LENGTH_SHORT).show();
								if(user.mErrorCode == 3107){
									if(selectedPosition >= 0) {
										enableState[selectedPosition] = false;
										buttonLabels[selectedPosition] = R.string.already_enter_home;
									}
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
				// Returns 2 for this id whatever the status, type or result; the 74608 push branch
				// returns 0.
				result = 2;
				break;
			case 74608:
				// Only pushes with this status and result 0 are passed on, with the payload cast
				// without a check.
				if(notice.mStatus == 1000000003 && notice.mResult == 0){
					handleForOther((DataPushDatabaseMsg)notice.mData);
				}
				result = 0;
				break;
			default:
				result = super.handleNotice(notice);
				break;
		}
		return result;
	}

	@Override
	protected void handleForOther(DataPushDatabaseMsg message){
		super.handleForOther(message);
		// Any homegroup delete push hands this screen's homeId and the message to
		// finishViaDataPush; the group number in the message is not compared here.
		if(message.mId.equals("homegroup/delete")){
			finishViaDataPush(homeId, message);
		}
	}

	@Override
	protected ViewBase newViewBase() {
		return super.newViewBase();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			default:
				break;
		}
	}

	private void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showProgress() {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage(getResources().getText(R.string.getting_info));
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class UserListAdapter extends BaseAdapter {

		private UserListAdapter() {
		}

		public int getCount() {
			return users.size();
		}

		public Object getItem(int item) {
			return users.get(item);
		}

		public long getItemId(int id) {
			return id;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// The inflater comes from the enclosing activity. The contact line shows mEmail, or
			// mMobile when the email is empty, and the button's tag holds the row position.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_result_userlist_item, parent, false);
			}
			TextView homeNameText = (TextView)convertView.findViewById(R.id.user_name);
			TextView emailText = (TextView)convertView.findViewById(R.id.user_email);
			Button inviteBtn = (Button)convertView.findViewById(R.id.btn_invite);
			homeNameText.setText(((DataUser) getItem(position)).mNickName);
			if(!((DataUser) getItem(position)).mEmail.isEmpty()){
				emailText.setText(((DataUser) getItem(position)).mEmail);
			}else{
				emailText.setText(((DataUser) getItem(position)).mMobile);
			}
			inviteBtn.setTag(position);
			inviteBtn.setText(buttonLabels[position]);
			//判断是否可以点击
			if(enableState != null){
				inviteBtn.setEnabled(enableState[position]);
			}
			inviteBtn.setOnClickListener(new InviteUserClickListener(this));
			return convertView;
		}
	}

}
