/*
 * Changes the logged-in user's password from an old and a new password, and offers a link to the
 * forgot-password screen. For third-party logins, the old-password field is filled with a value
 * derived from stored config and then hidden, so the user types only the new password. The top
 * bar's right button validates both fields and calls ModelAccountManager.modifyPassword, whose
 * callbacks drive the progress dialog and the result messages.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.models.ModelAccountManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utility.MD5Encoder;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PreferenceUtils;
import com.branoro.ai.appliances.views.CommonTopBar;

public class ActivityModifyPassword extends ActivityMBase implements View.OnClickListener{
	private CommonTopBar mTopbar;
	private EditText mOldPsw;
	private EditText mNewPsw;
	private ImageView mImgEye;
	private String mStrOldPsw;
	private String mStrNewPsw;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		
		findViewById(R.id.forget_psw).setOnClickListener(this);
		
		mOldPsw = (EditText) findViewById(R.id.edit_oldPsw);
		mNewPsw = (EditText) findViewById(R.id.edit_newPsw);
		mImgEye = (ImageView) findViewById(R.id.imgEye);
		
		mTopbar = (CommonTopBar) findViewById(R.id.common_top_bar);
		if (MainApplication.isThirdLogin()) {
			MainApplication.getAccountName();
			String thirdLoginPwd = PreferenceUtils.getConfig("login_acount");
			// The old password is derived by appending a fixed string to the stored "login_acount"
			// config value, hashing it with MD5Encoder.encode32, and keeping the first 16
			// characters.
			String tokenPwd = MD5Encoder.encode32(thirdLoginPwd + "YOUR_THIRD_LOGIN_SALT");
			String passWord = tokenPwd.substring(0, 16);
			mOldPsw.setText(passWord);
			// The field is hidden but keeps its text, so the rightClick check reads the derived
			// value as the old password.
			mOldPsw.setVisibility(View.GONE);
		}
		mTopbar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {
			
			@Override
			public void rightClick() {
				mStrOldPsw = mOldPsw.getText().toString();
				mStrNewPsw = mNewPsw.getText().toString();
				// Checks run in order: old password non-empty, new password non-empty, new length
				// within 6 to 16 inclusive, and new different from old; for example, 5 characters
				// gives "too short" and 17 gives "too long".
				if(mStrOldPsw != null && !mStrOldPsw.equals("")){
					if(mStrNewPsw != null && !mStrNewPsw.equals("")){
						if(mStrNewPsw.length() > 16){
							showStringMsg(R.string.password_too_long);
						}else if(mStrNewPsw.length() < 6){
							showStringMsg(R.string.password_too_short);
						}else if(mStrOldPsw.equals(mStrNewPsw)){
							showStringMsg(R.string.new_passworad_cannot_equals_with_old_password);
						}else{
							ModelAccountManager.getInstance().modifyPassword(mStrOldPsw, mStrNewPsw, new ModelCallback() {
								
								@Override
								public void onStart() {
									showProgress(getString(R.string.modifying));
								}
								
								@Override
								public void onFinish(ModelData modelData) {
									dimissDialog();
									showStringMsg(R.string.modify_success);
									finish();
								}
								
								@Override
								public void onError(int errorCode, String errorMsg) {
									dimissDialog();
									// Error code 3007 gets the old-password-error message, and
									// every other code goes to the generic error display.
									if (errorCode == 3007) {
										showStringMsg(R.string.old_password_error);
									}else {
										showErrorMsg(errorCode, errorMsg);
									}
								}
							});
						}
					}else{
						showStringMsg(R.string.input_new_psw);
					}
				}else{
					showStringMsg(R.string.input_old_psw);
				}
			}
		});
		
		mImgEye.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The eye toggle affects only the new-password field; the old-password field keeps
				// its own transformation.
				if(mNewPsw.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())){
					//密码未加密的状态
					mImgEye.setImageResource(R.drawable.image_button_password_hide);
	                mNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
	            } else{
	            	//密码加密的状态
	            	mImgEye.setImageResource(R.drawable.image_button_password_show);
	            	mNewPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	            }
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.forget_psw:
			// Opens ActivityForgetPsw without finishing this screen, so pressing back returns
			// here.
			startActivity(new Intent(this, ActivityForgetPsw.class));
			break;

		default:
			break;
		}
	}

}
