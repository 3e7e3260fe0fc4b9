/*
 * Shows the current user's avatar, nickname and signature, and opens a separate screen to edit
 * each. onResume reloads the nickname, signature and head image file from MainApplication and
 * posts request 73208 with the user id. When handleNotice gets a status 3, result 0 reply carrying
 * a DataAcount, it takes the user name from it, and refreshProfile draws the avatar, nickname and
 * signature into the views. Edits start through startActivityForResult with request codes 0, 1 and
 * 2, and onActivityResult acts only on an OK head image result.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.views.RoundImageView;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.datas.DataListItem;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.views.RoundImageView;

import java.io.File;
import java.util.ArrayList;

public class ActivityPersonalInfo extends ActivityInside implements View.OnClickListener {

    final private static String TAG = "ActivityPersonalInfo";
    /**
     * Request codes for startActivityForResult; onActivityResult matches only REQUEST_HEAD_IMAGE.
     */
    private static int REQUEST_HEAD_IMAGE = 0;
    private static int REQUEST_NICKNAME = 1;
    private static int REQUEST_SIGNATURE = 2;
    /**
     * Parsed from the userId extra in onCreate and sent as the payload of each 73208 request; a
     * missing or non-numeric extra throws NumberFormatException.
     */
    private Integer userId;
    private String nickName;
    private String signature;
    /**
     * String form of the avatar's file URI; null until a head image file exists or a head image
     * result arrives.
     */
    private String headImageUri;
    private TopBar topBar;
    private RoundImageView headImageView;
    private TextView nickNameView;
    private TextView signatureView;
    /**
     * Label and value pairs rebuilt on each refresh: profileItems holds one head image entry,
     * settingItems the nickname and signature.
     */
    private ArrayList<DataListItem> profileItems = new ArrayList<DataListItem>();
    private ArrayList<DataListItem> settingItems = new ArrayList<DataListItem>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_info);

        // The user id is sent with the account update request.
        userId = Integer.valueOf(getIntent().getStringExtra("userId"));
        // String.valueOf turns a missing extra into the text "null"; onResume overwrites the
        // nickname from MainApplication anyway.
        nickName = String.valueOf(getIntent().getStringExtra("nickName"));
        signature = MainApplication.getSignature();

        final File headImageFile = MainApplication.getHeadImageFile();
        // Only an existing file gives a URI; otherwise headImageUri stays null.
        if (null != headImageFile && headImageFile.exists()) {
            headImageUri = Uri.fromFile(headImageFile).toString();
        }

        initViews();        
    }

    /**
     * Records the URI returned by the head image screen and rebuilds profileItems; the avatar view
     * is redrawn only when refreshProfile runs next.
     */
    private void setHeadImageUri(final Uri uri) {
        headImageUri = uri.toString();
        HelperLog.debug(TAG, "mUserHeadImgUriStr = " + headImageUri);
        profileItems.clear();
        profileItems.add(new DataListItem(getResources().getString(R.string.head_image), headImageUri));
    }

    // Refresh user information
    private void refreshProfile() {
        // Called only from handleNotice after a successful 73208 reply, so the views show data
        // only once that reply arrives.
        profileItems.clear();
        profileItems.add(new DataListItem(getResources().getString(R.string.head_image), headImageUri));

        if (!TextUtils.isEmpty(headImageUri)) {
            try {
                // A decoding failure is printed, and the view keeps whatever it showed before.
                final Bitmap headImage = RoundImageView.decodeSampledBitmap(this, Uri.parse(headImageUri), 200);
                headImageView.setImageBitmap(headImage);
            } catch (final Exception exp) {
                exp.printStackTrace();
            }
        } else {
            // With no head image URI, the bundled user_photo_demo drawable is shown instead.
            headImageView.setImageDrawable(getResources().getDrawable(R.drawable.user_photo_demo));
        }

        nickNameView.setText(nickName);
        signatureView.setText(signature);
    }

    // Initialization of the view
    private void initViews() {
        // The top bar sends its back button to onClick, together with the three row clicks bound
        // below.
        initTopBar(getResources().getString(R.string.personal_info), this);

        // bind click events for avatar, nickname and signature
        findViewById(R.id.rl_photo).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_signature).setOnClickListener(this);

        headImageView = (RoundImageView) findViewById(R.id.head_image_info);
        nickNameView = (TextView) findViewById(R.id.nick_name_info);
        signatureView = (TextView) findViewById(R.id.signature_info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTopBar(final String title, final View.OnClickListener onClickListener) {
        if (null == topBar) {
            topBar = (TopBar) findViewById(R.id.top_bar_title);
        }
        if (null != topBar) {
            topBar.setTitle(title);
            topBar.setButtonClickListener(onClickListener);
            topBar.setBackButtonVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();

        switch (viewId) {
        case R.id.back_button:
            finish();
            break;
        // To modify personal avatar
        case R.id.rl_photo:
            HelperLog.debug(TAG, "launch head image modify activity");
            startActivityForResult(new Intent(this, ActivityAccountInfoHeadImage.class), REQUEST_HEAD_IMAGE);
            break;
            // To modify nickname
        case R.id.rl_nickname:
            HelperLog.debug(TAG, "launch nick name modify activity");
            final Intent nickNameIntent = new Intent(this, ActivityModifyNickname.class);
            // Passes the current nickname to the edit screen under the nickName extra.
            nickNameIntent.putExtra("nickName", nickName);
            startActivityForResult(nickNameIntent, REQUEST_NICKNAME);
            break;
            // To modify personal signature
        case R.id.rl_signature:
            HelperLog.debug(TAG, "launch personal signature modify activity");
            startActivityForResult(new Intent(this, ActivityModifySignature.class), REQUEST_SIGNATURE);
            break;
        default:
            break;
        }
    }

    // Processing network feedback
    @Override
    protected int handleNotice(final Notice notice) {

        switch (notice.mId) {
        case 73208:
            // Only status 3 replies are handled: result 0 with a DataAcount updates the nickname
            // and redraws, result 5 or 94 shows a toast, and other results are dropped.
            if (notice.mStatus == 3) {
                if (notice.mResult == 0) {
                    if (null != notice.mData && notice.mData instanceof DataAcount) {
                        // The reply's mUserName replaces the nickname that onResume read from
                        // MainApplication.
                        nickName = ((DataAcount) notice.mData).mUserName;
                        refreshProfile();
                    }
                } else if (notice.mResult == 5 || notice.mResult == 94) {
                    Toast.makeText(ActivityPersonalInfo.this, getString(2131493451), Toast.LENGTH_SHORT).show();
                }
            }
            break;
        default:
            return super.handleNotice(notice);
        }

        // Handled ids return 0; other ids return what the base class gives.
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Values are reloaded on each resume, so changes made in the edit screens show up on
        // return.
        nickName = MainApplication.getNickName();
        signature = MainApplication.getSignature();
        // A null or empty signature is replaced by the no_signature text; for example "" becomes
        // that string.
        if (signature == null || signature.isEmpty()) {
            signature = getResources().getString(R.string.no_signature);
        }
        final File headFile = MainApplication.getHeadImageFile();
        String head = null;
        final boolean flagExist = headFile != null && headFile.exists();
        if (flagExist) {
            head = Uri.fromFile(headFile).toString();
        }

        HelperLog.debug(TAG, "headFile = " + headFile);
        HelperLog.debug(TAG, "exists = " + flagExist);
        HelperLog.debug(TAG, "nick = " + nickName);
        HelperLog.debug(TAG, "sig = " + signature);
        HelperLog.debug(TAG, "head = " + head);

        // Both entries are rebuilt from scratch, so repeated resumes do not add duplicates.
        settingItems.clear();
        settingItems.add(new DataListItem(getResources().getString(R.string.user_nickname), nickName));
        settingItems.add(new DataListItem(getResources().getString(R.string.personal_signature), signature));

        // headImageUri is replaced only when the file exists; otherwise a URI set earlier by
        // onCreate or setHeadImageUri is kept.
        if (head != null && !head.isEmpty()) {
            headImageUri = head;
            profileItems.clear();
            profileItems.add(new DataListItem(getResources().getString(R.string.head_image), headImageUri));
        }

        // Request the updated account information.
        postNotice(new Notice(2, 3, 73208, (short) 19, userId),
                15000L);

    }

    // Refresh operation 
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        HelperLog.debug(TAG, "requestCode = " + requestCode + " resultCode:" + resultCode);
        // Only an OK result for the head image request is used, and data.getData() becomes the new
        // avatar URI.
        if (requestCode == REQUEST_HEAD_IMAGE && resultCode == RESULT_OK) {
            setHeadImageUri(data.getData());
        }
    }
}
