/*
 * Lets the user find another user by mail address or mobile number and start inviting them into
 * the home whose id arrives as the familyId extra. initData loads the home's current members into
 * mMemList. searchByAccount checks the typed account, asks ModelHomeMananger for a matching user,
 * and shows that user only if they are not already a member. Tapping the result opens
 * ActivityMemberDetail; when that returns RESULT_OK, a confirmation dialog finishes this screen
 * with RESULT_OK. Touching the text box enters a search mode that hides the top bar, and Back in
 * that mode restores the normal look instead of leaving.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ext.MideaImageLoader;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.UserInfo;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelHomeMananger;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.views.CommonTopBar;
import com.branoro.ai.appliances.views.MideaDialog;

import java.util.ArrayList;
import java.util.List;

public class ActivityInviteMemeber extends ActivityMBase implements View.OnClickListener {

	private CommonTopBar mTopBar;
	private ListView mMemberListView;
	private MemberListAdapter mMemberListAdapter;
	/**
	 * Holds at most one user, because each search result clears it before adding. It is created in
	 * onCreate before initView, since the adapter's getCount reads it.
	 */
	private ArrayList<UserInfo> mSearchList;
	/**
	 * Current members of the home. It stays null until getMembersByHomeId succeeds, and while it
	 * is null searches skip the membership check.
	 */
	private List<UserInfo> mMemList;
	private String mFamilyId;
	
	private RelativeLayout mRlEdit,mTopEdit;
	private ImageView mDelIv;
	private TextView mTvSearch;
	/**
	 * Request code for ActivityMemberDetail; only a RESULT_OK reply with this code shows the
	 * success dialog.
	 */
	public static final int INVITE_MEMBER_REQ = 1;
	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		mSearchList = new ArrayList<UserInfo>();
		mFamilyId = getIntent().getStringExtra("familyId");
		initView();
		initData();
	}

	private void initView() {
		mTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		mRlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
		mDelIv = (ImageView) findViewById(R.id.iv_del);
		mDelIv.setOnClickListener(this);
		mTopEdit = (RelativeLayout) findViewById(R.id.top_edit);
		mEditText = (EditText) findViewById(R.id.edit_user_name);
		mMemberListView = (ListView) findViewById(R.id.listview);
		mTvSearch = (TextView) findViewById(R.id.tv_search);
		mTvSearch.setOnClickListener(this);
		mMemberListAdapter = new MemberListAdapter();
		mMemberListView.setAdapter(mMemberListAdapter);
		
		mEditText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hiding the top bar marks search mode, which onBackPressed tests. Returning false
				// lets the EditText still handle the touch itself.
				mTopBar.setVisibility(View.GONE);
				mTvSearch.setVisibility(View.VISIBLE);
				mEditText.requestFocus();
				mEditText.setSelected(true);
				mTopEdit.setBackgroundColor(Color.parseColor("#dce1e4"));
				mRlEdit.setBackgroundResource(R.drawable.shape_round_rectangle_search);
				return false;
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			  String key = s.toString();
			  // The delete icon shows only while there is text. clearData's setText("") hides it
			  // through this watcher.
			  if(!TextUtils.isEmpty(key)){
		        mDelIv.setVisibility(View.VISIBLE);
		      }else{
		        mDelIv.setVisibility(View.GONE);
		      }
			}
		});
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override  
		        public boolean onEditorAction(TextView v, int actionId,  
		                KeyEvent event) {  
					// A hardware Enter starts a search on key-down only; otherwise the done, next
					// and search IME actions start one. Returning false keeps the editor's default
					// handling.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
						searchByAccount();
					} else if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH) {
						searchByAccount();
		            } 
		            	return false;    
		        }  
		  });
		
		mMemberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map straight to mSearchList indices because this list has no header
				// rows.
				UserInfo dataUser = mSearchList.get(position);
				Intent intent = new Intent(ActivityInviteMemeber.this, ActivityMemberDetail.class);
				intent.putExtra("homeid",mFamilyId);
				intent.putExtra("datauser",dataUser);
				ActivityInviteMemeber.this.startActivityForResult(intent, INVITE_MEMBER_REQ);
			}
			
		});
		
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		if (requestCode == INVITE_MEMBER_REQ && resultCode == RESULT_OK) {
			MideaDialog dialog = new MideaDialog(this);
			dialog.setTitle(R.string.title_dialog);
			dialog.setMessage(R.string.invite_success);
			dialog.setSingleButton(true);
			dialog.setButton1(R.string.sure, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface mDialog, int which) {
					mDialog.dismiss();
					Intent intent = new Intent();
					// Tells the caller that an invitation went through, then closes this screen.
					ActivityInviteMemeber.this.setResult(RESULT_OK, intent);
					ActivityInviteMemeber.this.finish();
				}
			});
			dialog.show();
		}
	}
	

	@Override
	protected void initData() {
		// Runs once from onCreate. The result is used only to filter search results, so a failure
		// is ignored and mMemList stays as it was.
		ModelHomeMananger.getInstance().getMembersByHomeId(mFamilyId, new ModelCallback() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFinish(ModelData data) {
				if (data.result == 0) {
					@SuppressWarnings("unchecked")
					List<UserInfo> dataUser = (List<UserInfo>) data.data;
					mMemList = dataUser;
				}
			}
			
			@Override
			public void onError(int errorcode, String errorMsg) {
			}
		});
	}
	
	private void searchByAccount() {
		String account = mEditText.getText().toString().trim(); 
		// The account must pass the mail or the mobile check before any request is sent; otherwise
		// a centred toast is shown and nothing else changes.
		if (!RegularManager.checkMailRegular(account) && !RegularManager.checkMobileNumber(account)) {
				Toast toast= Toast.makeText(this, R.string.please_input_right_account,  Toast.LENGTH_SHORT );
		        toast.setGravity( Gravity.CENTER ,  0 ,  0 );
		        toast.show();
		        return;
		}
		
		if (!TextUtils.isEmpty(account)) {
			ModelHomeMananger.getInstance().searchUserByAccount(account, new ModelCallback() {
				
				@Override
				public void onStart() {
					showProgress(getString(R.string.getting_info));
				}
				
				@Override
				public void onFinish(ModelData data) {
					dimissDialog();
					if (data != null && data.result == 0) {
						boolean isEx = false;
						// The list is cleared before the membership check, so a search for an
						// existing member leaves it empty.
						mSearchList.clear();
						final UserInfo user = (UserInfo) data.data;
						// skip users who are already members of this home
						if (mMemList != null) {
							for (UserInfo userInfo : mMemList) {
								// Ids are compared with equals. A match means the user is already
								// in the home, so nothing is added and user_none is shown.
								if (userInfo.id.equals(user.id)) {
									isEx = true;
									break;
								}
							}
						}
						if (!isEx) {
							mSearchList.add(user);
							mMemberListAdapter.notifyDataSetChanged();
						}else{
							mMemberListAdapter.notifyDataSetChanged();
							showStringMsg(R.string.user_none);
						}
					}else{
						showStringMsg(R.string.user_none);
					}
				}
				
				@Override
				public void onError(int errorcode, String errorMsg) {
					dimissDialog();
					showErrorMsg(errorcode, errorMsg);
					// A failed search also empties the list, so no result from an earlier search
					// stays on screen.
					mSearchList.clear();
					mMemberListAdapter.notifyDataSetChanged();
				}
			
		  });
		}else{
			clearData();
		}
	}

	private void clearData(){
		if (mSearchList != null) {
			mSearchList.clear();
			if (mMemberListAdapter != null) {
				mMemberListAdapter.notifyDataSetChanged();	
			}
		}
		// Clearing the text also hides the delete icon through the text watcher.
		mEditText.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			searchByAccount();
			break;
		case R.id.iv_del:
			clearData();
			break;
		}
	}
	
	class MemberListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mSearchList.size();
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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(ActivityInviteMemeber.this, R.layout.search_member_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.mMemActor = (ImageView) convertView.findViewById(R.id.member_actor);
				viewHolder.mMemAccount = (TextView)convertView.findViewById(R.id.member_account);
				viewHolder.mMemName = (TextView)convertView.findViewById(R.id.member_name);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final UserInfo user = mSearchList.get(position);
			viewHolder.mMemName.setText(user.nickname);
			// Shows the phone number when one is set, and the email otherwise.
			viewHolder.mMemAccount.setText(TextUtils.isEmpty(user.phone) ? user.email : user.phone);
			MideaImageLoader.getInstanse(ActivityInviteMemeber.this).setImageSrc(viewHolder.mMemActor, user.headUrl);
			return convertView;
		}
	
	}
	
	class ViewHolder{
		ImageView mMemActor;
		TextView mMemAccount;
		TextView mMemName;
	}

	@Override
	public void onBackPressed() {
		// A hidden top bar means search mode is on, so Back leaves search mode instead of the
		// screen.
		if (mTopBar.getVisibility() == View.GONE) {
			backSetp1();
		}else{
			super.onBackPressed();
		}
	}
	/**
	 * Reverses the changes made by the touch listener, hides the soft keyboard and clears both the
	 * text and the result list.
	 */
	private void backSetp1(){
        if ( mEditText != null)
        {
                // The keyboard is hidden through the text box's window token, so this works only
                // while the view is attached.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
                mEditText.clearFocus();
        }
        mTopBar.setVisibility(View.VISIBLE);
        mEditText.clearFocus();
        mTopEdit.setBackgroundResource(R.drawable.common_edit_bg);
        mEditText.setSelected(false);
        mEditText.setText("");
        mTvSearch.setVisibility(View.GONE);
        mDelIv.setVisibility(View.GONE);
        mRlEdit.setBackgroundDrawable(null);
        clearData();
	}

}
