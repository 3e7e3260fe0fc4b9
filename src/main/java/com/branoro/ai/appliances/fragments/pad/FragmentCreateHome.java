/*
 * Lets the user name and describe a new home and submits it. The create button checks the name,
 * posts a notice with id 73300 carrying a DataHome, and shows a progress dialog. handleNotice
 * takes the status-3 reply and, on success, opens the new home's screen and broadcasts
 * ACTION_ADD_HOME; on known failures it shows an error toast. Either way it then dismisses the
 * dialog. A home created while no last home id is recorded becomes the current home in
 * MainApplication.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.Random;

public class FragmentCreateHome extends FragmentPadMaster {

	/**
	 * Broadcast action sent after a successful create; it carries a homeId extra only when the
	 * reply has data.
	 */
	public final static String ACTION_ADD_HOME = "action.add.home";

	private TextView titleText;
	EditText homeNameEdit;
	EditText homeDescriptionEdit;

	String nickname;
	String password;
	/**
	 * Read from the arguments in onCreate and forwarded to the home screen after a successful
	 * create.
	 */
	String userId;
	String userPassword;
	/**
	 * Created lazily in showProgress and set back to null by dismissProgress, so each show after a
	 * dismiss builds a new dialog.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments carry the login's "userId" and "userPsw" (Strings, as the login hands them on).
		userId = getArguments().getString("userId");
		userPassword = getArguments().getString("userPsw");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pad_create_home,	container, false);
		setupViews(rootView);
		return rootView;
	}

	private void setupViews(View rootView) {
		titleText = (TextView) rootView.findViewById(R.id.tv_center);
		titleText.setOnClickListener(clickListener);

		homeNameEdit = (EditText) rootView.findViewById(R.id.edit_home_name);
		homeDescriptionEdit = (EditText) rootView.findViewById(R.id.edit_home_description);
		Button createBtn = (Button) rootView.findViewById(R.id.btn_create_home);
		createBtn.setOnClickListener(clickListener);

		String[] default_des = getResources().getStringArray(R.array.home_des);
		Random rand = new Random();
		// A random entry of the home_des array becomes the hint. With 4 entries, for example,
		// nextInt(4) picks index 0 to 3; an empty array makes nextInt throw.
		homeDescriptionEdit.setHint(default_des[rand.nextInt(default_des.length)]);
		nickname = MainApplication.getNickname();
		String defaultNickname = getResources().getString(R.string.formater_home_name);
		// The default name is the formater_home_name pattern filled with the current nickname, and
		// select-all-on-focus lets the user type over it at once.
		homeNameEdit.setText(String.format(defaultNickname, nickname));
		homeNameEdit.setSelectAllOnFocus(true);
		homeNameEdit.requestFocus();
	}

	@Override
	protected int handleNotice(Notice notice) {
		int result = 0;
		switch(notice.mId){
		case 73300:
			if(notice.mStatus == 3){
				HelperLog.info("CreateHome","View receive notice from model："+notice);
				if(notice.mResult==0){
					// Only a reply with result 0 and type 100 is treated as a created home.
					if(notice.mType==100){
						Intent intent = new Intent(ACTION_ADD_HOME);
						// Without data the broadcast still goes out, but with no homeId extra and
						// no navigation.
						if (notice.mData != null) {
							DataHome dataHome = (DataHome) notice.mData;
							intent.putExtra("homeId", String.valueOf(dataHome.mHomeId));
							String lastHomeId = MainApplication.getLastHomeId();
							// An empty last home id leads to the new home being stored as the
							// current and the last home; otherwise those settings are left as they
							// are.
							if(lastHomeId.equals("")){
								MainApplication.setHomeId(String.valueOf(dataHome.mHomeId));
								MainApplication.setHomeName(dataHome.mHomeName);
								MainApplication.setLastHomeId(String.valueOf(dataHome.mHomeId));
							}
							
							hideKeyboard();
							// The whole back stack is cleared before the home screen goes into the
							// left pane, so going back does not return to this form.
							getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							FragmentPadMideaHome fragment = new FragmentPadMideaHome();
							Bundle arguments = new Bundle();
							arguments.putString("homeId", String.valueOf(dataHome.mHomeId));
							arguments.putString("homeName", dataHome.mHomeName);
							arguments.putString("userId", String.valueOf(userId));
							arguments.putBoolean("createHome", true);
							// The full DataHome is passed along as a Serializable, besides its id
							// and name.
							arguments.putSerializable("dataHome", dataHome);
							fragment.setArguments(arguments);
							replaceFragment(R.id.left, fragment, "ActivityPadMain");
						}						
						getActivity().sendBroadcast(intent);
					}
				}else if(notice.mResult==5 
						|| notice.mResult==94){
					//token failure
					Toast.makeText(getActivity().getApplicationContext(), R.string.toast_info_invalid_token, Toast.LENGTH_SHORT).show();
				}else if(notice.mResult==40){
					//res returned 40: arguments error
					Toast.makeText(getActivity().getApplicationContext(), R.string.arguments_error, Toast.LENGTH_SHORT).show();
				}else if(notice.mResult==42){
					//res returned 42: server failure
					Toast.makeText(getActivity().getApplicationContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
				}else if(notice.mResult==-1){
					//others
                    String errorMsg ="";
                    if(notice.mData!=null){
                        // On this failure the reply's DataHome supplies a message, which is
                        // appended after the create_home_fialed text and a colon; with no data,
                        // the message part is empty.
                        DataHome dataHome = (DataHome)notice.mData;
                        errorMsg = dataHome.mErrorMsg;
                    }
					Toast.makeText(getActivity().getApplicationContext(),getResources().getString(R.string.create_home_fialed)+":"+errorMsg, Toast.LENGTH_SHORT).show();
				}
				// Runs for every status-3 reply, including result codes not matched above, which
				// show no toast.
				dismissProgress();
			}
			break;
		default:
			// Notices with other ids go to FragmentPadMaster's handling.
			result = super.handleNotice(notice);
			break;
		}
		return result;
	}

	private void dismissProgress() {
		// Any exception while dismissing is swallowed; if dismiss throws, the field keeps its
		// dialog.
		try{
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}catch(Exception e){}
	}

	final void showProgress() {
		try{
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getActivity());
			}
			// The message and flags are set again on every call, including when an existing dialog
			// is reused.
			progressDialog.setMessage(getResources().getText(R.string.createHoming));
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}catch(Exception e){}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			case R.id.tv_center:
				hideKeyboard();
				FragmentManager fm = getActivity().getSupportFragmentManager();
				if (fm.getBackStackEntryCount() > 1) {
					fm.popBackStack();
				}
				break;
			case R.id.btn_create_home:
				hideKeyboard();
				String homeName = homeNameEdit.getText().toString().trim();
				// Trimming first means a name made only of spaces is rejected.
				if (homeName.isEmpty()) {
					Toast.makeText(getActivity().getApplicationContext(), R.string.input_valid_info, Toast.LENGTH_SHORT).show();
					break;
				}
				// The description is trimmed too, and an empty description is sent as an empty
				// string rather than the hint.
				DataHome home = new DataHome(homeName, "", homeDescriptionEdit.getText().toString().trim(), "", "");
				// The user id sent here comes from MainApplication, not from the userId argument.
				home.mUserId = String.valueOf(MainApplication.getUserId());
				postNotice(new Notice(2, 3, 73300, (short) 100, home), 15000L);
				// Progress is shown after posting, and the reply handler dismisses it.
				showProgress();
				break;
			default:
				break;
			}
		}
	};

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only for whichever of the two fields has focus.
		if (homeNameEdit.isFocused()) {
			imm.hideSoftInputFromWindow(homeNameEdit.getWindowToken(), 0);
		}
		if (homeDescriptionEdit.isFocused()) {
			imm.hideSoftInputFromWindow(homeDescriptionEdit.getWindowToken(), 0);
		}
	}

}
