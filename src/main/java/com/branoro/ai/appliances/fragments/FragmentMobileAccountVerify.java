/*
 * Drives a two-step phone check: the user enters a mobile number, asks for a code, then submits
 * the number and code. Button taps in onClick validate the input and post request notices; replies
 * come back through handleNotice, matched by the same ids (73137 for the code request, 73138 for
 * verification). A code request also starts a self-rescheduling handler message that counts the
 * send button's label down once per second, and the shared countdownSeconds field is how both the
 * tick and a failed reply end it. A successful verification hands the number and a reset id to the
 * password screen and closes this activity.
 */
package com.branoro.ai.appliances.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityModifyPasswordMobile;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataGetMobileVerifyCode;
import com.branoro.ai.appliances.datas.DataMobileVerify;
import com.branoro.ai.appliances.fragment.FragmentBase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.RegularManager;

/**
 * 手机号验证界面逻辑处理类
 * 逻辑：
 * 1，点击获取验证码按钮时校验手机号，合法则请求验证码并开始倒计时
 * 2，点击确定按钮时校验手机号和验证码，通过后跳转到修改密码界面
 */
public class FragmentMobileAccountVerify extends FragmentBase implements View.OnClickListener{

    // verify code count down value
    private final static int VERIFY_COUNTDOWN_SECONDS = 60;

    // verify code count down state
    private final static int STATE_IDLE   = 0;

    // log tag name
    private final static String TAG = "FragmentMobileAccountVerify";
    /**
     * Created lazily by showProgress and set back to null by dismissProgress, so each wait gets a
     * new dialog built on the current activity.
     */
    private ProgressDialog progressDialog;

    // mobile number editor
    private EditText phoneNumberEdit;

    // send verify code button
    private Button sendCodeButton;

    // verify code editor
    private EditText verifyCodeEdit;

    // confirm button
    private Button verifyButton;

    /**
     * Delay between countdown ticks; with 60 seconds of countdown the send button stays disabled
     * for roughly one minute.
     */
    private static final long COUNTDOWN_INTERVAL_MILLIS = 1000;
    // verify code count down value
    private int countdownSeconds;

    /**
     * Seeded from the launching intent's mobile_number extra, then overwritten with the trimmed
     * editor text on every button tap; the value from the last tap is what a successful
     * verification passes on.
     */
    private String mobileNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero means no countdown is running, and doHandleMessage treats it as the stop condition.
        countdownSeconds = STATE_IDLE;
        mobileNumber = getActivity().getIntent().getStringExtra("mobile_number");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mobile_account_verify, container, false);
        phoneNumberEdit = (EditText) v.findViewById(R.id.edit_phone_number);
        sendCodeButton = (Button) v.findViewById(R.id.send_verify_code_button);
        verifyCodeEdit = (EditText) v.findViewById(R.id.edit_verfiy);
        verifyButton = (Button) v.findViewById(R.id.verify_button);

        sendCodeButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);

        // Prefills the editor only when the intent carried a non-empty number; otherwise the
        // layout's own content stays.
        if(mobileNumber != null && !mobileNumber.isEmpty()){
            phoneNumberEdit.setText(mobileNumber);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.verify_button:{
                hideSoftInput(v);
                // Trimmed before validation so surrounding spaces neither fail the format check
                // nor reach the request.
                mobileNumber = phoneNumberEdit.getText().toString().trim();
                String verifyCode = verifyCodeEdit.getText().toString();
                // Checks run in order (empty number, bad format, empty code), and each failure
                // shows its toast and returns before any dialog or request.
                if (mobileNumber.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.input_phone_number, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!RegularManager.checkMobileNumber(mobileNumber)){
                    Toast.makeText(getActivity(), R.string.phone_number_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(verifyCode.isEmpty()){
                    Toast.makeText(getActivity(),R.string.input_verify_code,Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog cannot be cancelled, so it stays up until a status-3 reply for 73138
                // reaches handleNotice and dismisses it.
                showProgress(R.string.verifying);
                DataMobileVerify data = new DataMobileVerify(mobileNumber,verifyCode);
                postNotice(new Notice(2, 3, 73138, (short) 12, data),
                        15000);

            }break;
            case R.id.send_verify_code_button:{
                hideSoftInput(v);
                mobileNumber = phoneNumberEdit.getText().toString().trim();
                // Only a number that passes the format check starts the countdown and the request;
                // the button is disabled first so it cannot be tapped again until the countdown
                // ends or the request fails.
                if(RegularManager.checkMobileNumber(mobileNumber)){
                    sendCodeButton.setEnabled(false);
                    countdownSeconds = VERIFY_COUNTDOWN_SECONDS;
                    // start the count down ticks
                    getHandler().removeMessages(220102);
                    // Pending ticks are removed before the first one is sent so only one chain of
                    // self-rescheduling ticks runs; two chains would each decrement, halving the
                    // countdown.
                    getHandler().sendEmptyMessage(220102);
                    DataGetMobileVerifyCode data = new DataGetMobileVerifyCode(mobileNumber, "2");
                    postNotice(new Notice(2, 3, 73137, (short) 12, data),
                            15000);

                }else{
                    Toast.makeText(getActivity(), R.string.phone_number_error, Toast.LENGTH_SHORT).show();
                }
            }break;
        }
    }

    @Override
    protected int doHandleMessage(Message msg) {
        int ret = 2;
        switch(msg.what){
            case 220102:{
                // Each tick shows the current value and then decrements it, so starting from 60
                // the label reads 60, 59 and on down to 1 at one-second steps; the following tick
                // sees 0, re-enables the button, restores its text and stops rescheduling.
                if(countdownSeconds == 0){
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(R.string.send_verify_code);
                }else{
                    String btnResFr = getResources().getString(R.string.formater_verify_code);
                    String btnString = String.format(btnResFr, countdownSeconds --);
                    sendCodeButton.setText(btnString);
                    getHandler().sendEmptyMessageDelayed(220102,COUNTDOWN_INTERVAL_MILLIS);
                }
            }break;
            default:
                // Messages other than the countdown tick go to the base class, and its return
                // value is passed back.
                ret = super.doHandleMessage(msg);
                break;
        }

        return ret;
    }


    /**
     * 处理模块返回的数据
     *
     * @param notice
     *            接收的数据
     */
    @Override
    protected int handleNotice(Notice notice) {
        int ret = 0;
        switch(notice.mId){

            case 73137:{
                // Only notices with status 3 are acted on; other statuses under this id fall
                // through with no effect.
                if(notice.mStatus == 3){
                    HelperLog.debug(TAG, "ID_GET_VERIFY_CODE, receive notice from model " + notice);
                    if(notice.mResult == 0){
                        HelperLog.debug(TAG,"send get verify code success!");
                    }else{
                        // Any non-zero result undoes the countdown: resetting countdownSeconds to
                        // 0 makes the still-pending tick take the stop branch instead of
                        // rescheduling.
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText(R.string.send_verify_code);
                        countdownSeconds = STATE_IDLE;
                        if(notice.mResult == 5 ||
                                notice.mResult == 94){
                            Toast.makeText(getActivity(),R.string.system_busy,Toast.LENGTH_SHORT).show();
                            break;
                        }else if(notice.mResult == -1){
                            if(notice.mData != null){
                                // The cast expects the reply data for this id to be a
                                // DataGetMobileVerifyCode; the server's message is shown, except
                                // that error code 3004 is replaced with a local string.
                                DataGetMobileVerifyCode data = (DataGetMobileVerifyCode) notice.mData;
                                String errorMsg = data.mErrorMsg;
                                if (data.mErrorCode == 3004){
                                    errorMsg = getString(R.string.error_3004);
                                }
                                Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
                            }
                        }else if(notice.mResult == 40){
                            Toast.makeText(getActivity(),R.string.mobile_not_match, Toast.LENGTH_SHORT).show();

                        }else if(notice.mResult == 42){
                            Toast.makeText(getActivity(),R.string.mobile_not_registered,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }break;

            case 73138:{
                // Unlike the code-request branch, this branch reports 2 to the caller whenever id
                // 73138 is matched.
                ret = 2;
                if(notice.mStatus == 3){
                    HelperLog.debug(TAG,"ID_MOBILE_VERIFY, receive notice from model " + notice);
                    // Dismissed before branching so every status-3 reply ends the wait, whatever
                    // its result.
                    dismissProgress();
                    if(notice.mResult == 0){
                        // Navigation happens only when the reply carries DataMobileVerify; the
                        // reset id and number become extras that FragmentModifyPasswordMobile
                        // reads in onCreate, and new_mobile_user false selects its reset path.
                        if(notice.mData instanceof DataMobileVerify){
                            String resetId = ((DataMobileVerify)notice.mData).mResetId;
                           Intent intent = new Intent(getActivity(),ActivityModifyPasswordMobile.class);
                           intent.putExtra("new_mobile_user", false);
                            intent.putExtra("reset_id", resetId);
                            intent.putExtra("mobile_number", mobileNumber);
                           startActivity(intent);
                           // Finishing this activity takes the verification screen off the back
                           // stack once the password screen is started.
                           getActivity().finish();

                        }
                    }else if(notice.mResult == 5 ||
                            notice.mResult == 94){
                        Toast.makeText(getActivity(),R.string.system_busy,Toast.LENGTH_SHORT).show();
                    }else if(notice.mResult == -1){
                        if(notice.mData != null){
                            DataMobileVerify data = (DataMobileVerify) notice.mData;
                            String errorMsg = data.mErrorMsg;
                            // For a -1 result the server's text is never shown here: 3004 gets its
                            // own string and every other code gets the generic verify-code error.
                            if (data.mErrorCode == 3004){
                                errorMsg = getString(R.string.error_3004);
                            }else {
                                errorMsg = getString(R.string.verify_code_error_msg);
                            }
                            Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if(notice.mResult == 40){
                        Toast.makeText(getActivity(),R.string.mobile_not_match,Toast.LENGTH_SHORT).show();
                    }else if(notice.mResult == 42){
                        Toast.makeText(getActivity(),R.string.mobile_not_registered,Toast.LENGTH_SHORT).show();
                    }
                }
            }break;

            default:
                ret = super.handleNotice(notice);
                break;
        }
        return ret;
    }


    /**
     * 在网络连接中显示菊花
     */
    private void showProgress(int resId){
        HelperLog.debug(TAG, "showProgress()", "method called");
        // An existing dialog is reused and only its message is replaced.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(getResources().getText(resId));
        // Blocking back-key and outside-touch cancellation keeps the dialog up until
        // dismissProgress runs.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * 取消网络链接菊花
     */
    private void dismissProgress() {
        HelperLog.debug(TAG, "dismissProgress()", "method called");
        // An exception from dismiss is logged and swallowed so it does not propagate out of
        // handleNotice.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            HelperLog.debug(TAG, "dimissDialog exception:" + e.getMessage());
        }
    }

    private void hideSoftInput(View v){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // The tapped view's window token identifies the window whose keyboard is hidden.
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
    }

}
