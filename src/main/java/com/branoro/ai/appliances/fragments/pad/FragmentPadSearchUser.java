/*
 * Searches for users and shows the hits in the right pane, marking which of them are already in
 * the current member list. onCreate reads the home id and member list from the fragment arguments.
 * handleNotice handles the search reply 73201: it closes the progress dialog and, on success,
 * opens FragmentPadSearchUserList with the results, the home id and the flags from
 * computeExistStates. Clicks on the title and the search button go to a SearchUserClickListener
 * that is given this fragment.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.ArrayList;

/**
 * 搜索用户界面
 *
 */
public class FragmentPadSearchUser extends FragmentPadMaster{

	EditText userNameInput;
	private String homeId;	//当前家庭id
	
	private ArrayList<DataUser> currentMemberList;
	private View.OnClickListener clickListener = new SearchUserClickListener(this);

	private View rootView;
	
	private TextView titleView;
	private Button searchButton;
	
	private ProgressDialog progressDialog;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires arguments to be set; a missing member list leaves currentMemberList null, which
		// computeExistStates treats as having no members.
		homeId = getArguments().getString("homeId");
		currentMemberList = (ArrayList<DataUser>) getArguments().getSerializable("current_member_list");
	}
	 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.fragment_pad_search_user, null);
    	initViews();
    	return rootView;
    }


	
    private void initViews(){
    	titleView = (TextView) rootView.findViewById(R.id.return_view);
    	titleView.setOnClickListener(clickListener);

    	userNameInput = (EditText) rootView.findViewById(R.id.edit_user_name);
    	searchButton = (Button) rootView.findViewById(R.id.btn_search_user);
    	searchButton.setOnClickListener(clickListener);
    	
    	LinearLayout mainLayout = (LinearLayout) rootView.findViewById(R.id.main_container);
    	// Makes the main container fill its parent in both directions, whatever the layout file
    	// sets.
    	mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    @Override
	protected int handleNotice(Notice mNotice) {
		// Handled search replies return 0; other notices return the superclass result.
		int state = 0;
		
        switch(mNotice.mId) {
		case 73201:
			if(3 == mNotice.mStatus){
				// The dialog is closed for every status-3 reply, whether it succeeded or failed.
				dismissProgress();
				
				HelperLog.log("searchUser", "View receive notice from Model：" + mNotice);

				if(0 == mNotice.mResult && 
					19 == mNotice.mType){
					
					if(null != mNotice.mData){
						
						hideKeyboard();
						
						ArrayList<DataUser> data = (ArrayList<DataUser>) mNotice.mData;
						Fragment rightView = getActivity().getSupportFragmentManager().findFragmentById(R.id.right);
						// A result list is built only when the right pane does not already hold a
						// FragmentPadSearchUserList, so repeating a search while it is shown does
						// not replace it.
						if(rightView == null || !(rightView instanceof FragmentPadSearchUserList)){
							FragmentPadSearchUserList list = new FragmentPadSearchUserList();
							Bundle arg = new Bundle();
							arg.putParcelableArrayList("data", data);
							arg.putString("homeId", homeId);
							boolean[] existStates = computeExistStates(data);
							arg.putBooleanArray("exist_state", existStates);
							list.setArguments(arg);
							// The back stack entry is popped before the new fragment is put into
							// R.id.right.
							getActivity().getSupportFragmentManager().popBackStack();
							replaceFragment(R.id.right, list, "FragmentPadSearchUserList");
						}
					}else{
						//用户不存在
						Toast.makeText(getActivity().getApplicationContext(), R.string.user_not_exist,
								Toast.LENGTH_SHORT).show();
					}
				}else if(mNotice.mResult == 40){
					Toast.makeText(getActivity().getApplicationContext(), R.string.password_wrong,
							Toast.LENGTH_SHORT).show();
				}else if(mNotice.mResult == 42){
					Toast.makeText(getActivity().getApplicationContext(), R.string.login_regist_accout_null,
							Toast.LENGTH_SHORT).show();
				}else if(mNotice.mResult == 5 || mNotice.mResult == 94){
					Toast.makeText(getActivity().getApplicationContext(), R.string.tip_net_timeout,
							Toast.LENGTH_SHORT).show();
				} else if(mNotice.mResult == -1){
						if(null != mNotice.mData){
							// For result -1, the error text comes from the first DataUser in the
							// payload; an empty list shows nothing.
							ArrayList<DataUser> data = (ArrayList<DataUser>) mNotice.mData;
							if(data != null && data.size() > 0){
								DataUser user = data.get(0);
								Toast.makeText(getActivity().getApplicationContext(),
										user.mErrorMsg ,Toast.LENGTH_SHORT).show();
							}
						}						
				}
			}
			break;
		default:
			state = super.handleNotice(mNotice);
			break;				
		}

		return state;
	}

    /**
     * 查看用户是否已经存在家庭中
     */
	private boolean[] computeExistStates(ArrayList<DataUser> searchData) {
		// Returns null for a null or empty search list; otherwise it returns one flag per result,
		// true when no current member has the same mUserId. Example: results [A, B] with B already
		// a member give [true, false]; with no member list every entry stays true.
		boolean[] result = null;
		if(searchData != null && searchData.size() > 0){
			result = new boolean[searchData.size()];	//true-不存在；false-存在
			for(int i = 0; i < result.length; i++){
				result[i] = true;
			}
			
			if(currentMemberList != null && currentMemberList.size() > 0){
				for(int i = 0; i < searchData.size(); i++){
					DataUser searchUser = searchData.get(i);
					for(DataUser currentUser : currentMemberList){
						// The break stops at the first match; each search result needs a non-null
						// mUserId for equals to run.
						if(searchUser.mUserId.equals(currentUser.mUserId)){
							result[i] = false;
							break;
						}
					}
				}
			}
		}
		return result;
	}
	
    /**
     * 取消等待进度条
     */
    private void dismissProgress() {
    	// Any exception from dismiss is caught and ignored, and the field is cleared so the next
    	// showProgress builds a new dialog.
    	try {
    		if(progressDialog != null) {
    			progressDialog.dismiss();
    			progressDialog = null;
    		}
		} catch (Exception e) {
		}
    }

    /**
     * 显示等待进度条	
     */
    final void showProgress() {
        try {
        	// An existing dialog is reused if one is still held; it is cancelable, so the user can
        	// close it before the reply arrives.
        	if(progressDialog == null) {
        		progressDialog = new ProgressDialog(getActivity());
        	}
            progressDialog.setMessage(getResources().getText(R.string.getting_info));
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        } catch (Exception e) {
		} 
    }
	
	private void hideKeyboard() {
		InputMethodManager softKeyboard;
		softKeyboard = (InputMethodManager) getActivity().getSystemService(
				getActivity().INPUT_METHOD_SERVICE);
		// The keyboard is hidden only while the name field has focus.
		if (userNameInput.isFocused()) {
			softKeyboard.hideSoftInputFromWindow(userNameInput.getWindowToken(),
					0);
		}
	}
	
}
