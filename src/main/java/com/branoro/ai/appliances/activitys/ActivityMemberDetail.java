/*
 * Shows one user's profile (nickname, signature and avatar) and lets the viewer invite that user
 * into a home. onCreate reads the home id from the "homeid" extra and a serialized UserInfo from
 * "datauser", fills the views and wires the invite button. onClick sends the invitation through
 * the home manager singleton. On success the activity returns RESULT_OK to its caller and closes.
 * On failure it stays open and shows a toast, so the invite can be tried again.
 */
package com.branoro.ai.appliances.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ext.MideaImageLoader;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.UserInfo;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelHomeMananger;
import com.branoro.ai.appliances.views.RoundImageView;

public class ActivityMemberDetail extends ActivityMBase implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memeber);
        mHomeId = getIntent().getStringExtra("homeid");
        // Callers must put a UserInfo under "datauser". Its fields are read below without any null
        // check.
        mUserInfo = (UserInfo)getIntent().getSerializableExtra("datauser");
        
        mMemPhoto = (RoundImageView)findViewById(R.id.member_actor);
        mUserName = (TextView)findViewById(R.id.member_name);
        mUserState = (TextView)findViewById(R.id.member_status);
        mInviteBtn = (Button)findViewById(R.id.invite_user);
        
        mUserName.setText(mUserInfo.nickname);
        mUserState.setText(mUserInfo.signature);
        // The avatar is loaded from headUrl through the shared image loader instance, not from a
        // local resource.
        MideaImageLoader.getInstanse(this).setImageSrc(mMemPhoto, mUserInfo.headUrl);
        mInviteBtn.setOnClickListener(this);
        
    }

    @Override
    public void onClick(View v) {
        
        switch(v.getId()){
        case R.id.invite_user:
            // Invite by phone number, falling back to e-mail when no phone is set
            ModelHomeMananger.getInstance().inviteMemeberJoinFamily(mHomeId,
                    TextUtils.isEmpty(mUserInfo.phone)?mUserInfo.email:mUserInfo.phone,
                    new ModelCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish(ModelData data) {
                    // RESULT_OK carries no extras, so the caller learns only that the invite
                    // request completed without error.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(int errorcode, String errorMsg) {
                    // The activity is not finished here, so the invite button stays usable for
                    // another attempt.
                    Toast.makeText(ActivityMemberDetail.this, R.string.invite_failed,Toast.LENGTH_SHORT).show();
                }
            });
        break;
        default:break;
          
        }
        
    }
    
    private String mHomeId;
    private UserInfo mUserInfo;
    
    private RoundImageView mMemPhoto;
    private TextView mUserName;
    private TextView mUserState;
    private Button mInviteBtn;
    
    
}
