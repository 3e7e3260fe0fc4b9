/*
 * Edits the user's signature: the top bar's right button checks the text and sends it through
 * ModelUserManager.updateUserSign, closing the screen on success. A TextWatcher keeps a tip label
 * showing how many of the 30 allowed characters remain.
 */
package com.branoro.ai.appliances.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelUserManager;
import com.branoro.ai.appliances.views.CommonTopBar;

public class ActivityModifySignature extends ActivityMBase {
	
	/**
	 * The same limit drives both the save check and the remaining-count label, so changing it
	 * updates both.
	 */
	private final int MAX_SIGNATURE_LENGTH = 30;
	private CommonTopBar mTopbar;

	private EditText mEditText = null;
	private String mSignature;
	
	private TextView mTextTips = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_signature);
		
		initView();

	}
	
	private void initView() {
		mEditText = (EditText) findViewById (R.id.edit_signature);
		
		mTextTips =(TextView)findViewById (R.id.edit_tip);
		mTopbar = (CommonTopBar) findViewById(R.id.common_top_bar);
		mTopbar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {
			@Override
			public void rightClick() {
				mSignature = mEditText.getText().toString();
				if(mSignature != null && !mSignature.equals("")){
					// Only text longer than 30 is blocked, so exactly 30 characters is accepted.
					if(mSignature.length() > MAX_SIGNATURE_LENGTH){
						showStringMsg(R.string.signature_too_long);
					}else{
						showProgress(getString(R.string.modifying));
						ModelUserManager.getInstance().updateUserSign(mSignature, new ModelCallback() {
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
					showStringMsg(R.string.input_signature_please);
				}
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null){
					String text = s.toString();
					if (text != null){
						// Shows the limit minus the current length; 12 typed characters shows 18.
						mTextTips.setText("" + (MAX_SIGNATURE_LENGTH - text.length()));
					}
				}
				
			}
		});
		
		// The signature is pre-filled after the watcher is attached, so this setText fires
		// afterTextChanged and the label starts with the count for the existing signature.
		String persionSig =getIntent().getStringExtra("persionSign");
		  if(persionSig != null && !persionSig.isEmpty()){
		  mEditText.setText(persionSig);
		  // Places the cursor at the end of the pre-filled signature.
		  Selection.setSelection(mEditText.getText(), persionSig.length());
		   }
	}
}
