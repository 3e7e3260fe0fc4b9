/*
 * Lets the user bind a mobile number to the account by requesting a verification code and then
 * submitting the number with that code. Tapping the get-code view validates the number and asks
 * ModelAccountManager to send a code. Its onStart begins a one-second countdown, driven by
 * mHandler, that keeps the view disabled until it reaches zero. The top bar's right button
 * validates both fields and calls bindMobile, adding a derived password when the login is
 * third-party. On success the number goes back to the caller as the "mobile" extra with RESULT_OK.
 * The get-code callbacks and the handler share mCountDown, and the get-code and bind paths share
 * mPhone.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.models.ModelAccountManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MD5Encoder;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PreferenceUtils;
import com.branoro.ai.appliances.views.CommonTopBar;
import com.branoro.ai.binddevice.sdk.utility.SHA256;

public class ActivityBindMobile extends ActivityMBase implements View.OnClickListener {
    private static final String TAG = "ActivityBindMobile";

    private ImageView mImgEyeView;
    private TextView mGetPswView;
    private EditText mPasswordEdit;
    private EditText mPhoneNumberEdit;
    private CommonTopBar mTopbar;

    /**
     * Both the get-code path and the submit path set this from the trimmed phone field; the bind
     * callbacks read it later to put the number into the result Intent.
     */
    private String mPhone;

    /**
     * Seconds left before the get-code view is enabled again; a new request resets it to
     * NUMBER_INITIAL and a failed request forces it to 0.
     */
    private int mCountDown;
    private static final int NUMBER_INITIAL = 60;
    private static final int NUMBER_FINISH = 0;

    private static final long COUNT_INTERVAL = 1000;

    /**
     * Runs the countdown on the main thread. Each 220102 message either ends the countdown or
     * shows the current value and re-posts itself. onStart removes pending 220102 messages before
     * sending a new one, so two chains never tick together.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 220102: {
                    // Worked trace: starting from 60, the view shows 60, 59, ... 1 at one-second
                    // steps. The message after the one showing 1 sees 0 and restores the enabled
                    // send-code label, about 60 seconds after the request began.
                    if (mCountDown == NUMBER_FINISH) {
                        mGetPswView.setEnabled(true);
                        mGetPswView.setText(R.string.send_pwd_code);
                    } else {
                        String formaterCode = getResources().getString(R.string.formater_verify_code);
                        // Post-decrement shows the value before subtracting, so 60 is displayed
                        // first and 0 is never displayed.
                        mGetPswView.setText(String.format(formaterCode, mCountDown--));
                        mHandler.sendEmptyMessageDelayed(220102, COUNT_INTERVAL);
                    }
                    break;
                }

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);

        mTopbar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mGetPswView = (TextView) findViewById(R.id.getPsw);
        mImgEyeView = (ImageView) findViewById(R.id.imgEye);
        mGetPswView.setVisibility(View.VISIBLE);
        mImgEyeView.setVisibility(View.GONE);
        mGetPswView.setOnClickListener(this);

        mPhoneNumberEdit = (EditText) findViewById(R.id.edit_account);
        mPhoneNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPasswordEdit = (EditText) findViewById(R.id.edit_psw);

        mGetPswView.setText(R.string.get_verify_code);
        mPhoneNumberEdit.setHint(R.string.input_phone_number);
        mPasswordEdit.setHint(R.string.input_verify_code);
        mPasswordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        // 监听用户点击事件
        mTopbar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {

            @Override
            public void rightClick() {
                // The number is read again here instead of reused from the get-code step, so the
                // bound number is whatever the field holds at submit time.
                mPhone = mPhoneNumberEdit.getText().toString().trim();
                String code = mPasswordEdit.getText().toString().trim();
                // Checks run in order, phone format first and then a non-empty code; a network
                // request is made only when both pass.
                if (!RegularManager.checkMobileNumber(mPhone)) {
                    showStringMsg(R.string.phone_number_error);
                } else {
                    if (TextUtils.isEmpty(code)) {
                        showStringMsg(R.string.input_verify_code);
                    } else {
                        // Third-party logins use the four-argument bindMobile, which also sends a
                        // derived password; other logins send only the number and code.
                        if (MainApplication.isThirdLogin()) {
                            String loginAccount = MainApplication.getAccountName();
                            String openId = PreferenceUtils.getConfig("login_acount");
                            // The password is derived, not typed: the stored "login_acount" config
                            // value plus a fixed suffix is MD5-hashed, the first 16 characters are
                            // kept, and that string is hashed again with SHA256 before sending.
                            String pwd = MD5Encoder.encode32(openId + "SALT_PLACEHOLDER")
                                    .substring(0, 16);
                            String pwd1 = SHA256.encode(pwd);
                            // loginAccount is used only in this log line.
                            HelperLog.i(TAG, "user=" + loginAccount);
                            ModelAccountManager.getInstance().bindMobile(mPhone, code, pwd1, new ModelCallback() {
                                @Override
                                public void onStart() {
                                    showProgress(getString(R.string.modifying));
                                }

                                @Override
                                public void onFinish(ModelData data) {
                                    // Both branches handle success the same way: dismiss the
                                    // progress dialog, confirm, return the number to the caller
                                    // and close.
                                    dimissDialog();
                                    showStringMsg(R.string.bind_success);
                                    Intent intent = new Intent();
                                    intent.putExtra("mobile", mPhone);
                                    // A caller that started this screen for a result receives the
                                    // bound number under the "mobile" key.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                public void onError(int errorcode, String errorMsg) {
                                    dimissDialog();
                                    // On failure the screen stays open with both fields intact, so
                                    // the user can correct them and submit again.
                                    showErrorMsg(errorcode, errorMsg);
                                }
                            });
                        } else {
                            ModelAccountManager.getInstance().bindMobile(mPhone, code, new ModelCallback() {
                                @Override
                                public void onStart() {
                                    showProgress(getString(R.string.modifying));
                                }

                                @Override
                                public void onFinish(ModelData data) {
                                    dimissDialog();
                                    showStringMsg(R.string.bind_success);
                                    Intent intent = new Intent();
                                    intent.putExtra("mobile", mPhone);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                public void onError(int errorcode, String errorMsg) {
                                    dimissDialog();
                                    showErrorMsg(errorcode, errorMsg);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getPsw: {
                mPhone = mPhoneNumberEdit.getText().toString().trim();
                if (!RegularManager.checkMobileNumber(mPhone)) {
                    showStringMsg(R.string.phone_number_error);
                } else {
                    // Passes a fixed "1" as the second argument of the code request.
                    ModelAccountManager.getInstance().getVerifyCodeWithPhoneNumber(mPhone, "1", new ModelCallback() {
                        @Override
                        public void onStart() {
                            // The countdown starts when the request starts, not after it succeeds,
                            // so the view stays disabled while the request is in flight.
                            mGetPswView.setEnabled(false);
                            mCountDown = NUMBER_INITIAL;
                            mHandler.removeMessages(220102);
                            mHandler.sendEmptyMessage(220102);
                        }

                        @Override
                        public void onFinish(ModelData data) {
                            HelperLog.i(TAG, "send get verify code success!");

                            showStringMsg(R.string.get_verify_success);
                        }

                        @Override
                        public void onError(int errorcode, String errorMsg) {
                            HelperLog.e(TAG, "errorcode = " + errorcode + ", errormsg = " + errorMsg);

                            // Failure restores the view at once. Setting mCountDown to 0 also
                            // makes any still-queued 220102 message take the finishing branch
                            // instead of counting on.
                            mGetPswView.setEnabled(true);
                            mGetPswView.setText(R.string.send_pwd_code);
                            mCountDown = 0;
                            showErrorMsg(errorcode, errorMsg);
                        }
                    });
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown message so the handler does not touch views of a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
