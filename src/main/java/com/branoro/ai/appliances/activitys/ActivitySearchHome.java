/*
 * Lets the user type a home name, checks it, posts a search notice, and then waits for a reply
 * notice before opening the result list. onClick validates the text, posts a Notice with id 73315
 * and shows a progress dialog. handleNotice takes notices with id 73315 or 73301, closes the
 * dialog and, when homes came back, starts ActivitySearchHomeList with them. The user's own homes,
 * read from the launching intent, are only used to build the per-row enable flags passed along
 * with the results.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.RegularManager;

import java.util.ArrayList;

public class ActivitySearchHome extends ActivityInside implements View.OnClickListener{
	private TopBar topBar;
	private EditText editHomeName;
	private ProgressDialog progressDialog;
	/**
	 * Homes the user already has, from the "my_home_list" extra; when the extra is absent this
	 * stays null and every search result is left enabled.
	 */
	private ArrayList<DataHome> myHomes = null;
	/**
	 * Sent unchanged as the "userId" extra to the result list.
	 */
	private int userId = 4;
	private String homeName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_home);
		initViews();
		setupTopBar(getResources().getString(R.string.enter_midea_title), this);
		myHomes = (ArrayList<DataHome>)getIntent().getSerializableExtra("my_home_list");
	}

	private void initViews(){
		editHomeName = (EditText)findViewById(R.id.edit_home_name);
	}

	public void onClick(DialogInterface dialog, int which) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_search_home:
				// The text is not trimmed, so spaces count toward the length checks.
				homeName = editHomeName.getText().toString();
				// The checks run in this order: over 12 characters, then empty, then
				// RegularManager.checkName. A 13-character name therefore gets the too-long
				// message even if its characters would also fail the pattern test.
				if(homeName.length() > 12){
					Toast.makeText(getApplicationContext(), R.string.homename_too_long, Toast.LENGTH_SHORT).show();
					return;
				}
				if(homeName.length() <= 0){
					Toast.makeText(getApplicationContext(), R.string.uninput_homename, Toast.LENGTH_SHORT).show();
					return;
				}else{
					if(!RegularManager.checkName(homeName)){
						Toast.makeText(getApplicationContext(), R.string.homename_illegal, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The id 73315 is the same one handleNotice waits for, and the entered name
				// travels as the payload.
				postNotice(new Notice(2,
						3,
						73315,
						(short)100,
						homeName), Long.MAX_VALUE);
				// The dialog is cancelable, so it can be closed before the reply arrives;
				// handleNotice still acts on the reply afterwards.
				showProgress();
				break;
			case R.id.top_bar_back:
				finish();
				break;
			default:
				break;
		}
	}

	private void setupTopBar(String text, View.OnClickListener buttonClicker) {
		if (topBar == null) {
			topBar = (TopBar) findViewById(R.id.home_top_bar);
		}
		if (topBar != null){
			topBar.setTitle(text);
			topBar.setButtonClickListener(buttonClicker);
			topBar.setBackButtonVisibility(View.VISIBLE);
		}
	}


	@Override
	protected int handleNotice(Notice notice) {
		int result;
		// Both handled ids act only on status 3. Notices with other statuses skip straight to the
		// fixed return value and leave the dialog open.
		switch (notice.mId) {
			case 73301:
				if (notice.mStatus == 3) {
					dismissProgress();
					HelperLog.log("searchHome", "View receive notice from Model："+notice);
					// The payload is cast without a check. A null list shows the no-result
					// message, while an empty list still opens the result screen.
					ArrayList<DataHome> homes = (ArrayList<DataHome>) notice.mData;
					if (homes != null) {
						Intent intent = new Intent(ActivitySearchHome.this, ActivitySearchHomeList.class);
						intent.putExtra("data", homes);
						intent.putExtra("userId", userId);
						startActivity(intent);
						finish();
					}else{
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_search_result_home), Toast.LENGTH_SHORT).show();

					}
				}
				// This branch returns 2 and the 73315 branch returns 0 whatever the status; other
				// ids are left to ActivityInside.
				result = 2;
				break;
			case 73315:
				if (notice.mStatus == 3) {
					dismissProgress();
					// mResult 0 is the only path that opens the result list, and only with a
					// non-empty list; a null or empty list shows the no-result message instead.
					if (notice.mResult == 0) {
						if(notice.mData != null){
							ArrayList<DataHome> homes = (ArrayList<DataHome>)notice.mData;
							if(homes.size() > 0){
								Intent intent = new Intent(this, ActivitySearchHomeList.class);
								intent.putExtra("data", homes);
								intent.putExtra("userId", userId);
								// Unlike the 73301 branch, this one also passes per-row enable
								// flags computed against the user's own homes.
								intent.putExtra("enable_state", getEnableStates(homes));
								startActivity(intent);
								finish();
							}else{
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_search_result_home), Toast.LENGTH_SHORT).show();

							}
						}else{
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_search_result_home), Toast.LENGTH_SHORT).show();

						}
					}else if(notice.mResult == 40){
						Toast.makeText(getApplicationContext(), getResources().getString(2131493449), Toast.LENGTH_SHORT).show();
					}else if(notice.mResult == 42){
						Toast.makeText(getApplicationContext(), getResources().getString(2131493450), Toast.LENGTH_SHORT).show();
					}else if(notice.mResult == 5 || notice.mResult == 94){
						Toast.makeText(getApplicationContext(), getResources().getString(2131493451), Toast.LENGTH_SHORT).show();
					}else if(notice.mResult == -1){
						// For mResult -1 the toast text is the mErrorMsg of the first home in the
						// payload. Nothing is shown if the list is null or empty, or if that
						// message is null or empty.
						if(notice.mData != null){
							ArrayList<DataHome> dataHomes = (ArrayList<DataHome>) notice.mData;
							if(dataHomes.size() > 0){
								DataHome dataHome = dataHomes.get(0);
								if(dataHome.mErrorMsg != null && !dataHome.mErrorMsg.equals("")){
									Toast.makeText(getApplicationContext(), dataHome.mErrorMsg, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}else{
						// Any other code is shown raw, e.g. "result:7".
						Toast.makeText(getApplicationContext(), "result:" + notice.mResult, Toast.LENGTH_SHORT).show();
					}
				}
				result = 0;
				break;

			default:
				result = super.handleNotice(notice);
				break;
		}

		return result;
	}


	/**
	 *  获取每个家庭是否可操作的标记数组
	 * @param searchHomes
	 * @return boolean数组
	 */
	private boolean[] getEnableStates(ArrayList<DataHome> searchHomes){
		// Returns null for a null input; otherwise returns one flag per search result, in the same
		// order. A result is disabled when its mHomeId matches any home in myHomes. Example:
		// result ids 10, 20, 30 checked against own id 20 give true, false, true. With myHomes
		// null or empty, every flag stays true.
		boolean[] enableStates = null;
		if(searchHomes != null){
			enableStates = new boolean[searchHomes.size()];
			//默认都可以操作
			for(int i = 0 ; i < enableStates.length ; i ++){
				enableStates[i] = true;
			}
			if(myHomes != null && myHomes.size() > 0){
				for (int i = 0; i < searchHomes.size(); i ++ ) {
					int searchHomeId = searchHomes.get(i).mHomeId;
					for(DataHome myHome : myHomes){
						//如果该家庭ID已在我的家庭列表存在，将其标记设为false
						if(searchHomeId == myHome.mHomeId){
							enableStates[i] = false;
							break;
						}
					}
				}
			}
		}
		return enableStates;
	}

	/**
	 * The field is reset to null so that showProgress builds a new dialog next time. Exceptions
	 * from dismissing are printed and otherwise ignored.
	 */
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

	private void showProgress() {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage(getResources().getText(R.string.searching));
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the dialog here keeps it from outliving the activity when no reply came.
		dismissProgress();
	}
}
