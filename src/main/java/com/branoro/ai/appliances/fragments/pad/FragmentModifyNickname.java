/*
 * Edits the user's nickname. A tap on finish checks the text, shows a progress dialog and posts a
 * notice with id 73215 carrying the new name. handleNotice takes the status-3 reply and dismisses
 * the dialog. On success it shows a toast, broadcasts ACTION_MODIFY_NICKNAME and pops back to the
 * previous screen; other results map to error toasts. FragmentAccountInfo reads the nickname from
 * MainApplication again when it resumes.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;

public class FragmentModifyNickname extends FragmentPadMaster {

	/**
	 * Broadcast action sent once a change succeeds.
	 */
	public final static String ACTION_MODIFY_NICKNAME = "action.modify.nickname";

	private TextView titleText;
	private TextView finishText;
	/**
	 * Read by both the click handler and hideKeyboard, so setupViews must bind it before any tap.
	 */
	EditText nicknameEdit = null;
	String nickname;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pad_modify_nickname, container, false);
		setupViews(rootView);
		initData();
		return rootView;
	}

	private void initData() {

	}

	private void setupViews(View rootView) {
		titleText = (TextView) rootView.findViewById(R.id.tv_center);
		finishText = (TextView)rootView.findViewById(R.id.finish);
		titleText.setOnClickListener(clickListener);
		finishText.setOnClickListener(clickListener);
		nicknameEdit = (EditText) rootView.findViewById(R.id.edit_nickname);
	}

	private void dismissProgress() {
		try{
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}catch(Exception e){}
	}

	/**
	 * The dialog and its settings are built once and reused until dismissProgress drops it. It can
	 * be cancelled with back but not by touching outside it.
	 */
	final void showProgress() {
		try{
			if(progressDialog==null){
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage(getResources().getText(R.string.modifying));
				progressDialog.setCancelable(true);
				progressDialog.setIndeterminate(true);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.show();
		}catch(Exception e){}
	}

	@Override
	protected int handleNotice(Notice notice) {
		int result = 0;
		switch(notice.mId){
		case 73215:
			if(notice.mStatus == 3){
				// Dismissed before the result is examined, so every status-3 reply closes the
				// dialog.
				dismissProgress();
				if(notice.mResult==0){//res returned 0: success
					hideKeyboard();
					Toast.makeText(getActivity().getApplicationContext(), R.string.modify_success, Toast.LENGTH_SHORT).show();
					getActivity().sendBroadcast(new Intent(ACTION_MODIFY_NICKNAME));
					// Pops a single entry, returning to the screen that opened this one.
					getActivity().getSupportFragmentManager().popBackStack();
				}else if(notice.mResult==40){//res returned 40: arguments error
					Toast.makeText(getActivity().getApplicationContext(), R.string.arguments_error, Toast.LENGTH_SHORT).show();
				}else if(notice.mResult==5
						|| notice.mResult==94){//token failure
					Toast.makeText(getActivity().getApplicationContext(), R.string.toast_info_invalid_token, Toast.LENGTH_SHORT).show();
				}else if(notice.mResult==42){//res returned 42: server failure
					Toast.makeText(getActivity().getApplicationContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
				}else if(notice.mResult==-1){//failed
					// For a failed reply, only a String payload is shown as the toast; any other
					// payload shows nothing.
					if(notice.mData!=null && notice.mData instanceof String){
						String error = String.valueOf(notice.mData);
						Toast.makeText(getActivity().getApplicationContext(), error, Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		default:
			result = super.handleNotice(notice);
			break;
		}
		return result;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Every tap hides the keyboard first, including taps that are then rejected.
			hideKeyboard();
			int id = view.getId();
			switch (id) {
			case R.id.finish:
				nickname = nicknameEdit.getText().toString().trim();
				if (TextUtils.isEmpty(nickname)) {
					Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.nickname_cant_null), Toast.LENGTH_SHORT).show();
					// return leaves onClick without posting a notice or showing progress.
					return;
				}
				// Progress is shown before posting, the reverse of the order on the create-home
				// screen.
				showProgress();
				postNotice(new Notice(2, 3, 73215, (short) 19, nickname), 15000L);
				break;
			case R.id.tv_center:
				// Keeps the bottom back-stack entry.
				if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
					getActivity().getSupportFragmentManager()
							.popBackStack();
				}
				break;
			default:
				break;
			}
		}
	};

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the nickname field holds focus.
		if (nicknameEdit.isFocused()) {
			imm.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
		}
	}

}
