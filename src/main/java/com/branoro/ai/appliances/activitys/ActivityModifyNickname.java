/*
 * Edits the user's nickname: the current value from the intent pre-fills the field, and the top
 * bar's right button checks the entry and sends it through ModelUserManager. The progress dialog
 * shown before the request is dismissed on either result, and success closes the screen.
 */
package com.branoro.ai.appliances.activitys;

import android.os.Bundle;
import android.text.Selection;
import android.widget.EditText;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelUserManager;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.views.CommonTopBar;

public class ActivityModifyNickname  extends ActivityMBase {
	
	private CommonTopBar mTopbar;
	private EditText mEditText;
	private String mNickname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nickname);
		mNickname = getIntent().getStringExtra("nickName");
		
		mEditText = (EditText) findViewById (R.id.edit_nickname);
		
		if(mNickname != null && !mNickname.isEmpty()){
			mEditText.setText(mNickname);
			// Puts the cursor at the end of the pre-filled text, capped at position 20; a
			// 25-character nickname puts it at 20.
			Selection.setSelection(mEditText.getText(), mNickname.length() > 20 ? 20 : mNickname.length());
		}
		mTopbar = (CommonTopBar) findViewById(R.id.common_top_bar);
		mTopbar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {

			@Override
			public void rightClick() {
				mNickname = mEditText.getText().toString();
				// The request is sent only when the text is non-empty, at most 16 characters, and
				// different from MainApplication.getUserName(); each failing case shows its own
				// message.
				if(mNickname != null && !mNickname.equals("")){
					if(mNickname.length() > 16){
						showStringMsg(R.string.nickname_too_long);
					}else if(mNickname.equals(MainApplication.getUserName())){
						showStringMsg(R.string.new_nickname_cannot_equals_with_old_password);
					}else{
						showProgress(getString(R.string.modifying));
						ModelUserManager.getInstance().updateUserNickname(mNickname, new ModelCallback() {
							@Override
							public void onStart() {
							}

							@Override
							public void onFinish(ModelData modelData) {
								dimissDialog();
								finish();
							}

							@Override
							public void onError(int errorCode, String errorMsg) {
								dimissDialog();
								showErrorMsg(errorCode, errorMsg);
							}
						});
					}
				}else{
					showStringMsg(R.string.input_new_nickname_please);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		 // Dismissing here ensures no progress dialog stays up if the screen closes while a
		 // request is running.
		 dimissDialog();
		super.onDestroy();
	}
}
