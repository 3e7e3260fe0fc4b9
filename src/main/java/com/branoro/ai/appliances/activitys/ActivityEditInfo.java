/*
 * Edits a home's name and description, sends the change as a notice and hands the new text back to
 * the caller once the matching reply arrives. onCreate takes the home from the intent and fills
 * the two fields. The right top-bar button validates the input, posts notice 73311 and shows a
 * progress dialog. handleNotice closes that dialog on any 73311 reply, setting result 1 with the
 * entered text on success or showing a toast for the listed error codes. Pushes about deleting the
 * home or a member close the screen through handleForOther.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.utilitys.MainApplication;

public class ActivityEditInfo extends ActivityInside implements
		View.OnClickListener {
	private TopBar topBar;
	private int itemIndex;
	private EditText nameEdit;
	private EditText descEdit;
	private DataHome home;
	/**
	 * Passed to finishViaDataPush when a push message removes the home or a member.
	 */
	private String homeId;
	private String content;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);
		homeId = getIntent().getStringExtra("homeId");
		// readIntent reads item_index again with a default of 0, so a missing extra ends up as 0,
		// not -1.
		itemIndex = getIntent().getIntExtra("item_index", -1);
		// Must be present, because initEditTexts reads its name and description straight away.
		home = (DataHome) getIntent().getSerializableExtra("dataHome");
		readIntent();
		initEditTexts();
		mLevel = 2;
	}

	private void initEditTexts() {
		nameEdit = (EditText)findViewById(R.id.edit_name);
		descEdit = (EditText)findViewById(R.id.edit_desc);
		nameEdit.setText(home.mHomeName);
		descEdit.setText(home.mHomeDescription);
		// Puts the cursor after the existing name.
		nameEdit.setSelection(nameEdit.getText().length());
		setupTopBar(getString(R.string.modifyt_family_Name), this);
	}

	private void setupTopBar(String strTitle, View.OnClickListener btnlistener) {
		if (topBar == null) {
			topBar = (TopBar) findViewById(R.id.topBar_index);
		}
		if (topBar != null) {
			topBar.setTextColor(getResources().getColor(R.color.all_yellow));
			topBar.setTitle(strTitle);
			topBar.setButtonClickListener(btnlistener);
			topBar.setBackButtonVisibility(View.VISIBLE);
			topBar.setRightTextVisibility(View.VISIBLE);
			topBar.setRightText(getResources().getString(R.string.finish));
		}
	}

	// 获取intent内容
	private void readIntent() {
		Intent it = getIntent();
		itemIndex = it.getIntExtra("item_index", 0);
		content = it.getStringExtra("content");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topBar_btn_left_1:
			finish();
			break;
		case R.id.topBar_btn_right_1:
			if(nameEdit != null && nameEdit.getText() != null){
				// The home object is updated before the checks below, so rejected text still stays
				// in its fields.
				home.mHomeName = nameEdit.getText().toString();
				home.mHomeDescription = descEdit.getText().toString();
				// Checks run in order, each with its own toast: name over 12 characters, empty
				// name, name refused by RegularManager.checkName, description over 20 characters.
				// An empty name passes the first check and stops at the second.
				if(home.mHomeName.length() > 12){
				    Toast.makeText(getApplicationContext(), R.string.homename_too_long, Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (home.mHomeName.length() == 0) {
					Toast.makeText(getApplicationContext(), R.string.input_home_info, Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(!RegularManager.checkName(home.mHomeName)){
					Toast.makeText(getApplicationContext(), R.string.homename_illegal, Toast.LENGTH_SHORT).show();
					return;
				}
				if(home.mHomeDescription.length() > 20){
					Toast.makeText(getApplicationContext(), R.string.homedescription_too_long, Toast.LENGTH_SHORT).show();
					return;
				}
				// Notice id 73311 is the one handleNotice waits for, and the home carrying the new
				// text travels as its data.
				postNotice(new Notice(2,
						3, 73311,
						(short) 100,home),15000L);
				//保存
				showProgressDialog();
			}
			break;
		}
	}
	
	@Override
	protected int handleNotice(Notice notice) {
		int ret = 0;
		
		// The cases below return 0; the default returns the parent's value.
		switch (notice.mId) {
		case 73311:
			if (notice.mStatus == 3) {
				if (notice.mResult == 0) {
					if (notice.mType == 100) {
						// Success needs result 0, type 100 and data. The name and description sent
						// back with result code 1 come from the edit fields, not from the returned
						// home.
						if (notice.mData != null) {
							DataHome vHome = (DataHome) notice.mData;

							String mstrhomename = nameEdit.getText()
									.toString();
							String mstrhomedescription = descEdit.getText()
									.toString();
							Intent i = new Intent(this, ActivityFamilyInfo.class);
							i.putExtra("name", mstrhomename);
							i.putExtra("desc", mstrhomedescription);
							setResult(1, i);
							finish();
						}
					}

				} else if (notice.mResult == 40) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.instance_reject),
							Toast.LENGTH_SHORT).show();
				} else if (notice.mResult == 42) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.too_frequent),
							Toast.LENGTH_SHORT).show();
				} else if (notice.mResult == 5
						|| notice.mResult == 94) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.unbind_device),
							Toast.LENGTH_SHORT).show();
				} else if (notice.mResult == -1) {
					// Result -1 carries its error text in the returned home's mErrorMsg.
					if (notice.mData != null) {
						DataHome vHome = (DataHome) notice.mData;
						String mstrUnknow = vHome.mErrorMsg;
						Toast.makeText(getApplicationContext(),
								mstrUnknow, Toast.LENGTH_SHORT).show();

					}
				}
				
			}
			
			// Runs for every 73311 notice whatever its status, so the dialog does not outlive the
			// reply.
			dismissProgressDialog();
			break;
		case 74608:
			if (notice.mStatus == 1000000003) {
				if (notice.mResult == 0) {
					DataPushDatabaseMsg pushMsg = (DataPushDatabaseMsg) notice.mData;				
					handleForOther(pushMsg);
				}
			}
			break;
	    case 74610:
	    	if (notice.mStatus == 1000000003) {
		        if (notice.mResult == 0) {
		        	DataPushDatabaseMsg pushMsg = (DataPushDatabaseMsg) notice.mData;
		        	
		        	// Only member deletion is handled here; other pushes with this id go to the
		        	// parent.
		        	if (pushMsg.mId.equals("homegroup/member/delete")) {
		        		handleForOther(pushMsg);
		        	} else {
						super.handleNotice(notice);
		        	}
		        }
	    	}
	    	break;
		case 73316:
			if(notice.mStatus == 3){
				if(notice.mData != null){
					if(notice.mData instanceof String){
						//此个userId与登录用户的userId相对
						String userId = String.valueOf(notice.mData);
						// Only when the affected user is the logged-in one does the screen jump to
						// the family list, clearing the activities above it.
						if(userId.equals(MainApplication.getUserId())){		
							Intent intent = new Intent(this, ActivityFamilyList.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
							startActivity(intent);
						}					
					}
				}
			}
			break;

		default:
			ret = super.handleNotice(notice);
			break;
		}
		
		return ret;
	}

	private void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showProgressDialog() {
		try {
			// Unlike the devices list dialog, this one can be cancelled, and its message is set
			// again on every call.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage(getResources().getText(
					R.string.modify_homeing));
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleForOther(DataPushDatabaseMsg pushMsg) {
		// The parent handles the push first; after that, a home or member deletion finishes this
		// screen for homeId.
		super.handleForOther(pushMsg);
		
		if(pushMsg.mId.equals("homegroup/delete")){
			finishViaDataPush(homeId, pushMsg);
		} else if(pushMsg.mId.equals("homegroup/member/delete")) {
			finishViaDataPush(homeId, pushMsg);
		} 
	}

}
