/*
 * Collects a new password and sends it through one of two requests, chosen by the new_mobile_user
 * extra read in onCreate. For a reset, the number and reset id passed from the verification screen
 * go out with the password under id 73139; for a new mobile user, an encrypted new password plus
 * the stored old password and user id go out under id 73209. submitPassword validates the length
 * and posts the request, and handleNotice handles the matching reply, saving the encrypted
 * password to config on success before closing or returning to login. The eye icon toggles whether
 * the password is masked.
 */
package com.branoro.ai.appliances.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityLogin;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataMobileRestPassord;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.fragment.FragmentBase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PasswordEncryptor;

/**
 * 手机号帐号设置密码逻辑处理类
 * 逻辑：
 * 1，校验输入的密码长度
 * 2，重置密码或修改新手机用户的密码，网络+UI表现
 */
public class FragmentModifyPasswordMobile extends FragmentBase implements View.OnClickListener{

    // log tag name
    private final static String TAG = "FragmentModifyPasswordMobile";

    // password editor
    private EditText passwordEdit;

    // show/hide password
    private ImageView eyeButton;

    // mobile number
    private String mobileNumber;

    /**
     * Created lazily by showProgress and nulled by dismissProgress, so the next wait builds a new
     * dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Read from the intent in onCreate; only the reset request uses it.
     */
    private String resetId;
    /**
     * Kept after submission so a successful reply can store its encrypted form in config.
     */
    private String password;

    /**
     * False, which is also the default when the extra is absent, selects the reset request in
     * submitPassword.
     */
    private boolean isNewMobileUser;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        isNewMobileUser = intent.getBooleanExtra("new_mobile_user",false);
        resetId = getActivity().getIntent().getStringExtra("reset_id");
        mobileNumber = getActivity().getIntent().getStringExtra("mobile_number");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_modify_password_mobile, container, false);
        eyeButton = (ImageView) v.findViewById(R.id.img_eye);
        passwordEdit = (EditText) v.findViewById(R.id.edit_password);

        eyeButton.setOnClickListener(this);
        return v;
    }

    /**
     * Reads passwordEdit, so it works only after onCreateView. Lengths 6 to 16 inclusive are
     * accepted: a 5-character entry gets the too-short toast, 17 characters the too-long toast,
     * and only a valid one shows the dialog and posts a request.
     */
    public void submitPassword(){
        password = passwordEdit.getText().toString();
        if(password.isEmpty()){
            Toast.makeText(getActivity(),R.string.pls_input_password,Toast.LENGTH_SHORT).show();
        }else if(password.length() < 6){
            Toast.makeText(getActivity(),R.string.password_too_short,Toast.LENGTH_SHORT).show();
        }else if(password.length() > 16){
            Toast.makeText(getActivity(),R.string.password_too_long,Toast.LENGTH_SHORT).show();
        }else{
            showProgress(R.string.wait_alitle);
            if(!isNewMobileUser) {
                // The reset request carries the password as typed, together with the mobile number
                // and reset id.
                DataMobileRestPassord data = new DataMobileRestPassord(mobileNumber, resetId, password);
                postNotice(new Notice(2, 3, 73139, (short) 12, data),
                        15000);
            }else{
                // The change request takes the old password exactly as MainApplication returns it
                // and encrypts only the new one with PasswordEncryptor; the user id is sent as a
                // string.
                DataUser user = new DataUser();
                user.mOldPsw = MainApplication.getPassword();
                user.mNewPsw = PasswordEncryptor.encrypt(password);
                user.mUserId = String.valueOf(MainApplication.getUserId());
                postNotice(new Notice(2, 3, 73209, (short) 19, user),
                        15000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_eye:{
                // Any transformation other than HideReturnsTransformationMethod counts as masked,
                // so a tap on a masked field reveals the text and swaps to the show icon, and the
                // next tap masks it again.
                if(!passwordEdit.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())){
                    eyeButton.setImageDrawable(getResources().getDrawable(R.drawable.image_button_password_show));
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    eyeButton.setImageDrawable(getResources().getDrawable(R.drawable.image_button_password_hide));
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }break;
        }
    }

    /**
     * 在网络连接中显示菊花
     */
    private void showProgress(int resId){
        HelperLog.debug(TAG, "showProgress()", "method called");
        if(progressDialog == null){
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(getResources().getText(resId));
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
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            HelperLog.debug(TAG, "dimissDialog exception:" + e.getMessage());
        }
    }

    @Override
    protected int handleNotice(Notice notice) {
        int ret = 0;
        switch(notice.mId){
            case 73209:{
                if(notice.mStatus == 3){
                    // Every status-3 reply for this id ends the wait before its result is
                    // examined.
                    dismissProgress();
                    if(notice.mResult == 0){
                        Toast.makeText(getActivity(),R.string.modify_success,Toast.LENGTH_SHORT).show();
                        // Stores the encrypted form of the new password under
                        // login_acount_password, then closes the screen.
                        PropertyManager.setConfig("login_acount_password",PasswordEncryptor.encrypt(password));
                        HelperLog.debug(TAG,"change password success!");
                        getActivity().finish();
                    }else if(notice.mResult == -1){
                        // Here the error data is shown only if it is a String; any other data type
                        // produces no message.
                        if(notice.mData != null && notice.mData instanceof String){
                            String errMsg = String.valueOf(notice.mData);
                            Toast.makeText(getActivity(),errMsg,Toast.LENGTH_SHORT).show();
                        }

                    }else if(notice.mResult == 42){
                        Toast.makeText(getActivity(),R.string.mobile_not_registered,Toast.LENGTH_SHORT).show();

                    }else if(notice.mResult == 5 ||
                            notice.mResult == 94){
                        Toast.makeText(getActivity(),getResources().getString(R.string.system_busy),Toast.LENGTH_SHORT).show();

                    }else if(notice.mResult == 40){
                        Toast.makeText(getActivity(),getResources().getString(R.string.mobile_not_match),Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            case 73139:{
                if(notice.mStatus == 3){
                    dismissProgress();
                    HelperLog.debug(TAG, "ID_MOBILE_RESET_PASSWORD, receive notice from model " + notice);
                    if(notice.mResult == 0){
                        HelperLog.debug(TAG,"change password success!");
                        // The saved value uses the same encryption as the change path, so config
                        // holds the encrypted password after either request.
                        PropertyManager.setConfig("login_acount_password",PasswordEncryptor.encrypt(password));
                        Intent intent = new Intent(getActivity(),ActivityLogin.class);
                        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing login
                        // activity in the task, and this activity is then finished as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    }else if(notice.mResult == 5 ||
                            notice.mResult == 94){
                        Toast.makeText(getActivity(),R.string.system_busy,Toast.LENGTH_SHORT).show();
                    }else if(notice.mResult == -1){
                        if(notice.mData != null){
                            // Unlike the 73209 branch, the reply data is cast to
                            // DataMobileRestPassord and its mErrorMsg is shown directly.
                            DataMobileRestPassord data = (DataMobileRestPassord) notice.mData;
                            Toast.makeText(getActivity(),data.mErrorMsg,Toast.LENGTH_SHORT).show();
                        }
                    }else if(notice.mResult == 40){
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

        // Both handled ids return 0; only unmatched ids return the base class's result.
        return ret;
    }

}
