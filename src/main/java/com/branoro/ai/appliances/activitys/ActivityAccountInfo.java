/*
 * Shows the signed-in user's nickname, personal signature and head image, and opens an editor
 * screen for each one. Values first come from intent extras, then from the locally cached user in
 * UserManager, then from a remote fetch through ModelAccountManager, and onResume reads the cache
 * again. Every source goes through setUserinfo, which copies the fields and redraws through
 * initUserView. Only the head image editor's result is read back here.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.ext.MideaImageLoader;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.datas.UserManager;
import com.branoro.ai.appliances.models.ModelAccountManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MToast;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.views.RoundImageView;

/**
 * 用户信息（账户管理）界面
 *
 */
public class ActivityAccountInfo extends ActivityMBase implements View.OnClickListener{

    private static final String TAG = "ActivityAccountInfo";

    /**
     * Not filled from the intent, so the first initUserView call in onCreate passes it while still
     * null.
     */
    private String mUserHeadImgUriStr;//头像资源路径

    private int mUserId;//用户ID
    private String mUserNickName,mPersonSign;//昵称 ，个性签名

    /**
     * Request codes given to startActivityForResult and compared in onActivityResult; the three
     * values must stay distinct.
     */
    private static int MODIFY_HEAD = 0,MODIF_NICKNAME = 1,MODIF_PERSONAL_SIG = 2;

    private MideaImageLoader mideaImageLoader;

    private RoundImageView mPhoto;
    private TextView mNickName;
    private TextView mSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_info);

        // Extras seed the fields so the rows show text before cache or remote data arrive; userId
        // falls back to -1 when absent.
        mUserId = getIntent().getIntExtra("userId",-1);
        mUserNickName = getIntent().getStringExtra("nickName");
        mPersonSign = getIntent().getStringExtra("statement");

        findViewById(R.id.rl_photo).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_signature).setOnClickListener(this);

        mPhoto = (RoundImageView)findViewById(R.id.head_image_info);
        mNickName = (TextView)findViewById(R.id.nick_name_info);
        mSignature = (TextView)findViewById(R.id.signature_info);

        // Third-party logins hide the head image and nickname rows together with all four divider
        // lines.
        if(MainApplication.isThirdLogin()){
            findViewById(R.id.rl_nickname).setVisibility(View.GONE);
            findViewById(R.id.rl_photo).setVisibility(View.GONE);

            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
            findViewById(R.id.line3).setVisibility(View.GONE);
            findViewById(R.id.line4).setVisibility(View.GONE);
        }

        // Must be assigned before initUserView, which calls setImageSrc on it; swapping these two
        // lines would throw a NullPointerException.
        mideaImageLoader = MideaImageLoader.getInstanse(this);
        initUserView();
        initLocalUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cached user each time the screen returns to the front; unlike initLocalUser,
        // the uid is not checked for emptiness first.
        String uid = ModelAccountManager.getInstance().getUserId();
        DataUser duser = UserManager.getUserInfo(uid);
        if (duser != null) {
            setUserinfo(duser);
        }

    }

    /**
     * Draws the cached copy at once, then always asks for a fresh copy, even when the cache had
     * one; with an empty uid neither step runs.
     */
    private void initLocalUser(){
        String uid = ModelAccountManager.getInstance().getUserId();
        if(!TextUtils.isEmpty(uid)){
            DataUser duser = UserManager.getUserInfo(uid);
            if(duser != null){
                setUserinfo(duser);
            }
            getUserRemote(uid);
        }
    }

    /**
     * The single merge point for cached and remote data: the three fields are overwritten,
     * including with null values, and then redrawn.
     */
    private void setUserinfo(DataUser duser){

        mUserNickName = duser.mNickName;
        mPersonSign = duser.mPersonalSignature;
        mUserHeadImgUriStr = duser.mHeadImageUrl;

        initUserView();
    }

    private void initUserView(){

        //昵称
        mNickName.setText(mUserNickName);

        //个性签名
        mSignature.setText(mPersonSign);
        // A null or empty signature shows the no_signature text in grey 0xFF888888; for example,
        // "hello" is shown as is in color_right.
        if (TextUtils.isEmpty(mPersonSign)){
            mSignature.setText(R.string.no_signature);
            mSignature.setTextColor(0xFF888888);
        }else{
            mSignature.setText(mPersonSign);
            mSignature.setTextColor(getResources().getColorStateList(R.color.color_right));
        }

        //头像
        mideaImageLoader.setImageSrc(mPhoto,mUserHeadImgUriStr);
    }

    /**
     * Asynchronous; onFinish updates the screen only when the payload is a DataUser, and errors go
     * to showErrorMsg from the base class.
     */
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

            @Override
            public void onError(int errorcode, String errorMsg) {
                showErrorMsg(errorcode,errorMsg);
            }
        });

    }
    /**
     * 更新头像
     * @param imageUri 头像资源路径
     */
    private void updateHeadImage(String imageUri){
        // A null imageUri throws a NullPointerException here; the image is then reloaded through a
        // loader obtained with the application context.
        mUserHeadImgUriStr = imageUri.toString();
        HelperLog.i(TAG,"mUserHeadImgUriStr = " + mUserHeadImgUriStr);
        MideaImageLoader imageLoader =MideaImageLoader.getInstanse(getApplicationContext());
        imageLoader.setImageSrc(mPhoto,mUserHeadImgUriStr.toString());
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            //点击头像一项
            case R.id.rl_photo:
                HelperLog.i(TAG,"launch head image modify activity");
                Intent headImageIntent = new Intent(this,ActivityAccountInfoHeadImage.class);
                startActivityForResult(headImageIntent, MODIFY_HEAD);
                overridePendingTransition(R.anim.enter_bottom_anim, R.anim.enter_top_anim);
                break;
            //点击昵称一项
            case R.id.rl_nickname:
                HelperLog.i(TAG,"launch nick name modify activity");
                Intent nicknameIntent = new Intent(this,ActivityModifyNickname.class);
                // The nickname and signature editors' results are not read in onActivityResult;
                // those rows change only through the cache reload in onResume.
                nicknameIntent.putExtra("nickName",mUserNickName);
                startActivityForResult(nicknameIntent, MODIF_NICKNAME);
                break;
            //点击个签一项
            case R.id.rl_signature:
                HelperLog.i(TAG,"launch personal signature modify activity");
                Intent signatureIntent = new Intent(this,ActivityModifySignature.class);

                // The key string is persionSign, spelled exactly like this.
                signatureIntent.putExtra("persionSign",mPersonSign);
                startActivityForResult(signatureIntent, MODIF_PERSONAL_SIG);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        HelperLog.i(TAG,"requestCode = " + requestCode + " resultCode:" + resultCode);
        //获取头像的结果
        if (requestCode == MODIFY_HEAD && resultCode == RESULT_OK) {
            // getExtras() is used without a null check; a "data" extra means success and a new
            // image, "errorMsg" shows that message, and neither does nothing.
            if(data.getExtras().containsKey("data")){
                MToast.show(this,R.string.modify_success);
                String headimage = data.getStringExtra("data");
                updateHeadImage(headimage);
            }else if(data.getExtras().containsKey("errorMsg")){
                MToast.show(this,data.getStringExtra("errorMsg"));
            }
        }
    }

}
