/*
 * Starts account recovery from one entry field. Empty input, or input that matches neither the
 * mail pattern nor the mobile pattern, gets a toast. A mobile number opens
 * ActivityMobileAccountVerify. A mail address is posted as notice 73204 with 15000L while a
 * progress dialog shows. handleNotice receives replies: for 73204 it routes by result code to
 * ActivityMailSend, a confirm dialog, or a toast, and for 73135 with type 12 it reports by toast.
 * The email field links the two steps so the mail screen gets the address that was sent.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityOutside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHttpResetPassword;
import com.branoro.ai.appliances.datas.DataHttpUserActive;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.utilitys.EditTextWatcher;

public class ActivityForgetPassword extends ActivityOutside implements View.OnClickListener {
    private TopBar topBar;
    private ProgressDialog progressDialog;
    private EditText emailInput;
    private Button nextButton;
    /**
     * Created on the first 3103 error and reused on later ones.
     */
    ConfirmDialog confirmDialog;
    /**
     * Written in onClick just before the notice is posted; read in handleNotice to pass on as the
     * "mail" extra.
     */
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initViews();
    }

    private void initViews() {
        emailInput = (EditText) findViewById(R.id.login_edit_mail);
        emailInput.addTextChangedListener(new EditTextWatcher(emailInput));
        nextButton = (Button) findViewById(R.id.btn_next_step);
        initTopBar(getResources().getString(R.string.forget_password), this);
    }

    private void initTopBar(String tilte, View.OnClickListener onClickListener) {
        if (topBar == null)
            topBar = (TopBar) findViewById(R.id.top_bar_id);
        if (topBar != null) {
            topBar.setTitle(tilte);
            topBar.setBackButtonVisibility(View.VISIBLE);
            topBar.setButtonClickListener(onClickListener);
        }
    }

    @Override
    protected int handleNotice(Notice notice) {
        int action;
        switch (notice.mId) {
            case 73204:
                // The progress dialog is dismissed for every 73204 notice, before the status
                // check; for 73135 it is dismissed only when the status is 3.
                dismissProgress();
                if (notice.mStatus == 3) {
                    HelperLog.info("ForgetPassword", "View receive notice from Model:" + notice);

                    int result = notice.mResult;
                    // On result 0 the mail screen opens with the address, and this activity
                    // finishes so Back does not return to it.
                    if (result == 0) {
                        // 调到邮件发送页面
                        Intent intent = new Intent(this, ActivityMailSend.class);
                        intent.putExtra("mail", email);
                        startActivity(intent);
                        this.finish();
                    } else if (result == -1) {
                        // Result -1 is handled only when the data is a DataHttpResetPassword.
                        // Error code 3103 opens the confirm dialog, 3101 shows account_none, and
                        // any other code shows the server's mErrorMsg.
                        if (notice.mData != null && (notice.mData instanceof DataHttpResetPassword)) {
                            DataHttpResetPassword dataHttpResetPwd = (DataHttpResetPassword) notice.mData;
                            if (dataHttpResetPwd != null) {
                                if (dataHttpResetPwd.mErrorCode == 3103) {
                                    if (confirmDialog == null) {
                                        confirmDialog = new ConfirmDialog(ActivityForgetPassword.this, getString(R.string.forget_password), getString(R.string.active_mailbox));
                                        confirmDialog.setOnConfirmListener(new ConfirmDialogCallback(this));
                                    }
                                    // The isShowing check keeps a repeated 3103 reply from showing
                                    // the same dialog twice.
                                    if (!confirmDialog.isShowing()) {
                                        confirmDialog.show();
                                    }
                                } else if (dataHttpResetPwd.mErrorCode == 3101) {
                                    Toast.makeText(this, R.string.account_none, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), dataHttpResetPwd.mErrorMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }  else if (result == 5 || result == 94) {
                        // Results 5 and 94 share one message.
                        Toast.makeText(getApplicationContext(), R.string.acc_is_anormal,
                                Toast.LENGTH_SHORT).show();
                    } else if (result == 40){
                        Toast.makeText(getApplicationContext(), R.string.unregistered_mailbox,
                                Toast.LENGTH_SHORT).show();
                    } else if (result == 42) {
                        // For result 42 the toast text is the data's mReasonPhrase, and it is
                        // shown only when the data has the expected type.
                        if (notice.mData != null && (notice.mData instanceof DataHttpResetPassword)) {
                            DataHttpResetPassword data = (DataHttpResetPassword) notice.mData;
                            Toast.makeText(getApplicationContext(), data.mReasonPhrase, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                action = 0;
                break;
            case 73135:
                // Only status 3 with type 12 produces a toast; other statuses and types just
                // return 2.
                if (notice.mStatus == 3) {
                    dismissProgress();
                    short type = notice.mType;
                    if (type == 12) {
                        if (notice.mResult == 0) {
                            Toast.makeText(getApplicationContext(), R.string.active_email_success, Toast.LENGTH_SHORT).show();
                        } else if (notice.mResult == 5 || notice.mResult == 94) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.acc_is_anormal),
                                    Toast.LENGTH_SHORT).show();
                            dismissProgress();
                        } else if (notice.mResult == 40) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.unregistered_mailbox),
                                    Toast.LENGTH_SHORT).show();
                            dismissProgress();
                        } else if (notice.mResult == -1) {
                            if (notice.mData != null) {
                                DataHttpUserActive data = (DataHttpUserActive) notice.mData;
                                Toast.makeText(getApplicationContext(), data.mErrorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } else if (notice.mResult == 42) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.email_data_overdue),
                                    Toast.LENGTH_SHORT).show();
                            dismissProgress();
                        }
                    }
                }
                action = 2;
                break;
            default:
                action = super.handleNotice(notice);
                break;
        }
        return action;
    }

    /**
     * Nulling the field after dismiss makes the next showProgress build a fresh dialog; repeated
     * calls do nothing once it is null. Any exception is printed and swallowed.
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

    /**
     * An existing dialog is reused, and the message and flags are reset each time; it can be
     * cancelled by the user, and exceptions are printed and swallowed.
     */
    final void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(getResources().getText(R.string.sending));
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_back_id:
                finish();
                break;
            case R.id.btn_next_step:
                if (nextButton == null) break;
                // Trimmed, so input made only of spaces counts as empty.
                email = emailInput.getText().toString().trim();
                if (email.isEmpty()){
                    Toast.makeText(this,R.string.pls_input_account,Toast.LENGTH_SHORT).show();
                    break;
                }
                // Input is rejected only when it fails both checks; passing either one is enough.
                if (!RegularManager.checkMailRegular(email) && !RegularManager.checkMobileNumber(email)){
                    Toast.makeText(this,R.string.account_format_incorrect,Toast.LENGTH_SHORT).show();
                    break;
                }
                // The mail pattern is tested first, so input that matches both patterns takes the
                // mail route. The id 73204 is the one handleNotice matches for the reply.
                if (RegularManager.checkMailRegular(email)){
                    Notice msg = new Notice(
                            2,
                            3, 73204,
                            (short) 12, email);
                    postNotice(msg,15000L);
                    HelperLog.info("ForgetPassword", "View send notice to Model:" + msg);
                    showProgress();
                } else {
                    // The mobile route posts no notice and shows no progress; verification
                    // continues in the next activity.
                    Intent intent = new Intent(this, ActivityMobileAccountVerify.class);
                    intent.putExtra("mobile_number",email);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
