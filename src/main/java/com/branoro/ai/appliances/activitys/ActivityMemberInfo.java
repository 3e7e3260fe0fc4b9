/*
 * Shows one home member's name and role from intent extras and lets an admin remove a non-admin
 * member. The delete button opens a ConfirmDialog whose confirm posts a 73305 notice carrying
 * homeId, the member's userId and the current user's id. handleNotice then dismisses the progress
 * dialog and either closes the screen on success or reports the error. Pushes about the home or a
 * member being deleted close the screen through finishViaDataPush.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHomeUser;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utilitys.IconTextButton;
import com.branoro.ai.appliances.utilitys.MainApplication;

public class ActivityMemberInfo extends ActivityInside implements View.OnClickListener {

    private TextView nameView;
    private TextView actorView;
    private TextView descriptionView;

    private String userId;
    private String homeId;

    private String memberName;

    /**
     * Holds whether the member shown is an admin, read from "is_admin" with false as the default.
     */
    private boolean isAdmin;

    private IconTextButton deleteButton;
    private LinearLayout buttonArea;

    ConfirmDialog confirmDialog;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        // Both ids are kept as strings and parsed to int only when deleting, so they must hold
        // decimal integers or deleteMember throws NumberFormatException.
        userId = getIntent().getStringExtra("userId");
        homeId = getIntent().getStringExtra("homeId");
        // Must run before initViews, which displays memberName and branches on isAdmin.
        readIntentExtras();
        initViews();
        mLevel = 4;
    }

    private void initViews() {
        setupTopBar(getResources().getString(R.string.detail), this);
        nameView = (TextView) findViewById(R.id.member_name);
        actorView = (TextView) findViewById(R.id.member_actor);
        descriptionView = (TextView) findViewById(R.id.actor_description);

        buttonArea = (LinearLayout) findViewById(R.id.button_area);
        deleteButton = (IconTextButton) findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        nameView.setText(memberName);
        // An admin shown here gets no button area. For a non-admin, the button area is made
        // visible only when the current user is an admin. Otherwise the delete button is disabled,
        // greyed and given its icon.
        if (isAdmin) {
            actorView.setText(getResources().getString(R.string.admin));
            descriptionView.setText(getResources().getString(R.string.admin_descrition));
            buttonArea.setVisibility(View.GONE);
        } else {
            actorView.setText(getResources().getString(R.string.member));
            descriptionView.setText(getResources().getString(R.string.member_descrition));
            if (MainApplication.isCurrentUserAdmin()) {
                buttonArea.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setEnabled(false);
                deleteButton.setTextColor(0xff888888);
                deleteButton.setIconLeft(R.drawable.app_delete);
            }
        }
    }

    private void readIntentExtras() {
        memberName = getIntent().getStringExtra("member_name");
        isAdmin = getIntent().getBooleanExtra("is_admin", false);
    }

    final void deleteMember() {
        // Fields follow the DataHomeUser constructor order: home id, member id, then the current
        // user's id.
        DataHomeUser user = new DataHomeUser(Integer.parseInt(homeId),
                Integer.parseInt(userId), MainApplication.getUserId());
        // The progress dialog shows until the 73305 reply dismisses it.
        postNotice(new Notice(2, 3, 73305, (short) 104, user), 15000L);
        showProgress();
    }

    private void setupTopBar(String title, View.OnClickListener listener) {
        TopBar.createTopBar(this, title, listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.delete:
            // The dialog is built once and reused, and its confirm action runs deleteMember. The
            // isShowing check stops a double tap from showing it twice.
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(this, getString(R.string.delete),
                        getString(R.string.sure_to_delete_member));
                confirmDialog.setOnConfirmListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View view) {
                        deleteMember();
                    }
                });
            }
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
            break;

        }
    }

    @Override
    protected int handleNotice(Notice notice) {
        int ret;
        switch (notice.mId) {
        case 73305: {
            // Only status 3 is acted on, but this id returns 0 for every status.
            if (notice.mStatus == 3) {
                dismissProgress();
                if (notice.mResult == 0) {
                    Toast.makeText(getApplicationContext(), R.string.delete_member_success,
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else if (notice.mResult == -1) {
                    if (notice.mData != null) {
                        DataHomeUser data = (DataHomeUser) notice.mData;
                        Toast.makeText(this, data.mErrorMsg, Toast.LENGTH_SHORT).show();
                        // Besides the toast, error code 3114 opens ActivityFamilyInfo with
                        // CLEAR_TOP, which removes the activities stacked above an existing
                        // instance of it.
                        if (data.mErrorCode == 3114) {
                            Intent intent = new Intent(this, ActivityFamilyInfo.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                } else if (notice.mResult == 5
                        || notice.mResult == 94) {
                    Toast.makeText(getApplicationContext(), R.string.user_not_login,
                            Toast.LENGTH_SHORT).show();
                } else if (notice.mResult == 40) {
                    Toast.makeText(getApplicationContext(), R.string.home_not_exist,
                            Toast.LENGTH_SHORT).show();
                } else if (notice.mResult == 42) {
                    Toast.makeText(getApplicationContext(), R.string.no_services,
                            Toast.LENGTH_SHORT).show();
                }
            }
            ret = 0;
            break;
        }

        case 74608: {
            if (notice.mStatus == 1000000003 && notice.mResult == 0) {
                DataPushDatabaseMsg data = (DataPushDatabaseMsg) notice.mData;
                handleForOther(data);
            }
            ret = 0;
            break;
        }
        // Only a member-deletion push goes to handleForOther, and any other push is passed to the
        // superclass. Either way this id returns 0, not the superclass result.
        case 74610: {
        	if (notice.mStatus == 1000000003 && notice.mResult == 0) {
        		DataPushDatabaseMsg data = (DataPushDatabaseMsg) notice.mData;
        		if (data.mId.equals("homegroup/member/delete")) {
        			handleForOther(data);
        		} else {
        			super.handleNotice(notice);
        		}
        	}
        	ret = 0;
        	break;
        }
        default: {
            ret = super.handleNotice(notice);
            break;
        }
        }
        return ret;
    }

    /**
     * Setting the field to null makes showProgress build a fresh dialog next time. Exceptions from
     * dismiss are caught and printed.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(getResources().getText(R.string.doing));
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleForOther(DataPushDatabaseMsg data) {
        super.handleForOther(data);
        if (data.mId.equals("homegroup/delete")) {
        	finishViaDataPush(homeId, data);
        } else if (data.mId.equals("homegroup/member/delete")) {
        	finishViaDataPush(homeId, data);
        }
    }
}
