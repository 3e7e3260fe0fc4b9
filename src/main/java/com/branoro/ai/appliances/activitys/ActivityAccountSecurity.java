/*
 * Shows the account's bound mobile number and email, and opens screens to bind a mobile or change
 * the password. For a logged-in account, onCreate uses the cached user from UserManager and
 * fetches remotely only on a cache miss; setUserinfo fills the rows. A successful bind writes the
 * new mobile into the cached user and saves it with UserManager.updateUser.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.datas.UserManager;
import com.branoro.ai.appliances.models.ModelAccountManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utilitys.MainApplication;

public class ActivityAccountSecurity extends ActivityMBase implements View.OnClickListener{
    private TextView mPhoneTextView, mEmailTextView;
    private View mArrowView;
    /**
     * Request codes for the two child screens; only BIND_MOBILE's result is handled in
     * onActivityResult.
     */
    private static int MODIFY_PSW = 0,BIND_MOBILE = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);

        initView();

        // When no account is logged in, the rows keep their layout defaults and nothing is
        // fetched.
        if(MainApplication.isAccountLogined()){
            String uid = MainApplication.getUserId_2();
            DataUser duser = UserManager.getUserInfo(uid);
            if(duser != null){
                setUserinfo(duser);
            }else{
                getUserRemote(uid);
            }
        }
    }

    private void initView(){
        findViewById(R.id.setting_mobile).setOnClickListener(this);
        findViewById(R.id.setting_password).setOnClickListener(this);

        mArrowView = findViewById(R.id.account_arrow);
        mPhoneTextView = (TextView) findViewById(R.id.account_mobile);
        mEmailTextView = (TextView) findViewById(R.id.account_mail);

        // Third-party logins hide the mail and password rows and their dividers, leaving only the
        // mobile row.
        if(MainApplication.isThirdLogin()){
            findViewById(R.id.setting_mail).setVisibility(View.GONE);
            findViewById(R.id.setting_password).setVisibility(View.GONE);
            findViewById(R.id.account_divider).setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
        }
    }

    private void setUserinfo(DataUser duser){

        // With no mobile, the placeholder appears in grey 0xFFCCCCCC, the arrow shows and the row
        // is clickable; with a number bound, the number is shown, the arrow is hidden and the row
        // is made unclickable, so it can't be bound again.
        if(TextUtils.isEmpty(duser.mMobile)){
            mPhoneTextView.setText(R.string.no_mobile);
            mPhoneTextView.setTextColor(0xFFCCCCCC);

            mArrowView.setVisibility(View.VISIBLE);
            findViewById(R.id.setting_mobile).setClickable(true);
        }else{
            findViewById(R.id.setting_mobile).setClickable(false);
            mPhoneTextView.setTextColor(getResources().getColorStateList(R.color.color_right));
            mArrowView.setVisibility(View.GONE);
            mPhoneTextView.setText(duser.mMobile);
        }
        // The email is written as is, with no placeholder when it is empty.
        mEmailTextView.setText(duser.mEmail);
    }

    private void getUserRemote(String uid){
        ModelAccountManager.getInstance().getUserInfo(new ModelCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ModelData data) {
                if(data.data != null && data.data instanceof DataUser){
                    DataUser duser = (DataUser) data.data;
                    setUserinfo(duser);
                }
            }

            // Errors are shown to the user, and the rows keep their layout defaults.
            @Override
            public void onError(int errorcode, String errorMsg) {
                Toast.makeText(ActivityAccountSecurity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.setting_mobile:
                Intent bindMobileIntent = new Intent(this,ActivityBindMobile.class);
                startActivityForResult(bindMobileIntent, BIND_MOBILE);
                break;
            case R.id.setting_password:
                Intent modifyPswIntent = new Intent(this,ActivityModifyPassword.class);
                startActivityForResult(modifyPswIntent, MODIFY_PSW);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //获取绑定手机的结果
        if (requestCode == BIND_MOBILE && resultCode == RESULT_OK) {
            // Extras are null-checked before the "mobile" key is read.
            if(data.getExtras() != null && data.getExtras().containsKey("mobile")){
                String uid = MainApplication.getUserId_2();
                String mobile = data.getStringExtra("mobile");

                // On a cache miss the returned mobile is dropped and the screen stays unchanged.
                DataUser duser = UserManager.getUserInfo(uid);
                if(duser != null){
                    // The screen is updated from the edited object before it is stored, so both
                    // show the same number.
                    duser.mMobile = mobile;
                    setUserinfo(duser);
                    UserManager.updateUser(duser);
                }
            }

        }
    }

}
