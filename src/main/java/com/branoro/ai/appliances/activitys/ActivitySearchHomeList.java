/*
 * Lists the homes found by a search, each row with a button whose label and enabled state come
 * from two arrays kept parallel to the home list. The homes, the enable flags and the user id
 * arrive as intent extras. Notice 73314 reports the outcome for the row at selectedPosition and
 * updates that row's label and flag. Push notices with id 74608 can remove a deleted home from the
 * list. HomeListAdapter reads all three collections by row position, so they must stay aligned in
 * order.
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
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataHomeUser;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupDelete;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.view.ViewBase;

import java.util.ArrayList;

public class ActivitySearchHomeList extends ActivityInside implements View.OnClickListener {
	private TopBar mTopBar;
	private ListView homeListView;
	/**
	 * Rows shown by the adapter. getCount uses this list's size, so trailing slots in the parallel
	 * arrays are never read.
	 */
	private ArrayList<DataHome> homes = null;
	/**
	 * Per-row enabled flags from the "enable_state" extra. When it is null, every update to it is
	 * skipped and the adapter leaves button enabling alone.
	 */
	private boolean[] enableState;
	private ProgressDialog progressDialog;
	private HomeListAdapter adapter;
	int userId;
	/**
	 * String resource ids for each row's button, indexed like homes.
	 */
	private int[] buttonLabels;
	/**
	 * Row that the next 73314 reply refers to. While it is -1, a reply changes no row and only
	 * redraws the list.
	 */
	int selectedPosition = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_home_list);
		homes = (ArrayList<DataHome>)getIntent().getSerializableExtra("data");
		enableState = getIntent().getExtras().getBooleanArray("enable_state");
		userId = getIntent().getIntExtra("userId", 0);
		initViews();
		setupList(homes);
	}

	private void initViews(){
		setupTopBar(getResources().getString(R.string.search_result), this);
		homeListView = (ListView)findViewById(R.id.family_group_list);
	}


	private void setupList(ArrayList<DataHome> homes){
		if(buttonLabels == null){
			// The array is sized only on the first call; every row then starts with the enter_home
			// label.
			buttonLabels = new int[homes.size()];
		}
		for(int i = 0 ; i < homes.size() ; i ++){
			buttonLabels[i] = R.string.enter_home;
		}
		adapter = new HomeListAdapter(this);
		homeListView.setAdapter(adapter);
	}

	private void setupTopBar(String text, View.OnClickListener buttonClicker) {
		if (mTopBar == null) {
			mTopBar = (TopBar) findViewById(R.id.home_top_bar);
		}
		if (mTopBar != null){
			mTopBar.setTitle(text);
			mTopBar.setButtonClickListener(buttonClicker);
			mTopBar.setBackButtonVisibility(View.VISIBLE);
			mTopBar.setRightTextVisibility(View.GONE);
		}
	}

	@Override
	protected int handleNotice (Notice notice) {
		int result;
		switch (notice.mId) {

			case 73314:
				if (notice.mStatus == 3) {
					dismissProgress();
					if (notice.mResult == 0) {
						Toast.makeText(getApplicationContext(), R.string.apply_send_success, Toast.LENGTH_SHORT).show();
						if(selectedPosition >= 0){
							if(enableState != null){
								// A successful request disables the row and relabels it
								// already_applied, so it cannot be sent again from this screen.
								enableState[selectedPosition] = false;
							}
							buttonLabels[selectedPosition] = R.string.already_applied;
						}
						adapter.notifyDataSetChanged();
					}else if(notice.mResult == 40){
						Toast.makeText(getApplicationContext(), 2131493449, Toast.LENGTH_SHORT).show();
					}else if(notice.mResult == 42){
						Toast.makeText(getApplicationContext(), 2131493450, Toast.LENGTH_SHORT).show();
					}else if(notice.mResult == 5 || notice.mResult == 94){
						Toast.makeText(getApplicationContext(), 2131493451, Toast.LENGTH_SHORT).show();
					}else if(notice.mResult == -1){
						// The toast text comes from the DataHomeUser payload. Error code 3107 also
						// disables the row and relabels it already_enter_home; other codes only
						// show the text.
						if(notice.mData != null && notice.mData instanceof DataHomeUser){
							DataHomeUser dataHomeUser = (DataHomeUser)notice.mData;
							Toast.makeText(getApplicationContext(), dataHomeUser.mErrorMsg, Toast.LENGTH_SHORT).show();
							if(dataHomeUser.mErrorCode == 3107){
								if(selectedPosition >= 0) {
									if(enableState != null){
										enableState[selectedPosition] = false;
									}
									buttonLabels[selectedPosition] = R.string.already_enter_home;
								}
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
				result = 0;
				break;
			case 74608:
				// Only pushes with this status and result 0 reach handleForOther, and the payload
				// is cast to DataPushDatabaseMsg without a check.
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
		// drop a deleted home from the result list
		if(message.mId.equals("homegroup/delete")){
			// The deleted group's number is compared with each home id written as a decimal
			// string, e.g. "57" matches mHomeId 57.
			String homegroupNumber = ((DataPushDatabaseHomegroupDelete)message).mHomegroupNumber;
			if(homes != null){
				for(DataHome home : homes){
					if(homegroupNumber.equals(String.valueOf(home.mHomeId))){
						// Both parallel arrays are shifted left from the removed index. Example:
						// labels a, b, c with index 1 become a, c, c; the stale last slot lies
						// beyond homes.size() and is never drawn.
						int index = homes.indexOf(home);
						homes.remove(home);
						System.arraycopy(buttonLabels, index + 1, buttonLabels, index, buttonLabels.length - index - 1);
						if(enableState != null){
							System.arraycopy(enableState, index + 1, enableState, index, enableState.length - index - 1);
						}
						// Removing the last home closes the screen instead of showing an empty
						// list.
						if(homes.isEmpty()){
							finish();
						}
						else{
							adapter.notifyDataSetChanged();
						}
						// The loop stops right after the removal, because going on with the
						// for-each over the changed list could throw
						// ConcurrentModificationException.
						break;
					}
				}
			}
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
			progressDialog.setMessage(getResources().getText(R.string.sending_apply));
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		dismissProgress();
		super.onDestroy();
	}

	class HomeListAdapter extends BaseAdapter {

		private Context context;

		public HomeListAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return homes.size();
		}

		public Object getItem(int item) {
			return homes.get(item);
		}

		public long getItemId(int id) {
			return id;
		}

		/**
		 * Reuses convertView when one is given. The contact line shows mUserMail, or mUserPhone
		 * when the mail is empty, and the button's tag holds the row position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_result_homelist_item, parent, false);
			}
			TextView homeInfo = (TextView)convertView.findViewById(R.id.home_name);
			TextView emailInfo = (TextView)convertView.findViewById(R.id.user_email);
			Button enterBtn = (Button)convertView.findViewById(R.id.btn_enter);
			homeInfo.setText(((DataHome)getItem(position)).mHomeName);
			if(!(((DataHome)getItem(position)).mUserMail.isEmpty())){
				emailInfo.setText(((DataHome)getItem(position)).mUserMail);
			}else{
				emailInfo.setText(((DataHome)getItem(position)).mUserPhone);
			}
			enterBtn.setText(buttonLabels[position]);
			enterBtn.setTag(position);
			//判断是否可以点击
			if(enableState != null){
				enterBtn.setEnabled(enableState[position]);
			}
			enterBtn.setOnClickListener(new EnterHomeClickListener(this));
			return convertView;
		}
	}

}
