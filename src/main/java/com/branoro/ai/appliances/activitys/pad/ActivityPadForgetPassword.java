/*
 * Forgot-password screen that checks the typed account and splits into two paths: an address
 * matching the mail pattern is sent to the model as notice 73204 while a progress dialog shows,
 * and a mobile number is handed to ActivityPadMobileAccountVerify. Replies arrive through
 * doDisposeNotice, which closes the dialog and then opens ActivityPadMailSend with the address,
 * offers a mailbox activation dialog for error code 3103, or toasts an error. The mail field is
 * filled in onClick and read again when a successful 73204 reply forwards it.
 */
package com.branoro.ai.appliances.activitys.pad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityOutside;
import com.branoro.ai.appliances.activitys.TopBar;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHttpResetPassword;
import com.branoro.ai.appliances.datas.DataHttpUserActive;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.utilitys.EditTextWatcher;

/**
 * 忘记密码
 */
public class ActivityPadForgetPassword extends ActivityOutside implements View.OnClickListener {

    private TopBar topBar;
    private EditText mailInput;
    private Button nextButton;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_pad_forget_password);
        initViews();
    }

    private void initViews() {
        mailInput = (EditText) findViewById(R.id.login_edit_mail);
        mailInput.addTextChangedListener(new EditTextWatcher(mailInput));
        nextButton = (Button) findViewById(R.id.btn_next_step);
        nextButton.setOnClickListener(this);
        setupTopBar(getResources().getString(R.string.forget_password),
                this);
    }

    private void setupTopBar(String title, View.OnClickListener listener) {
        topBar = TopBar.createTopBar(this, title, listener);
        topBar.setLeftText(getResources().getString(2131493644));
    }

    @Override
    protected int doDisposeNotice(final Notice notice) {
        switch (notice.mId) {
            // A 73135 notice is acted on only when its status is 3 and its type is 12; in every
            // case it then breaks out and is also passed to the superclass handler.
            case 73135:
                if (notice.mStatus == 3) {
                    dismissProgress();
                    if (notice.mType == 12) {
                        if (notice.mResult == 0) {
                            Toast.makeText(getApplicationContext(), R.string.active_email_success, Toast.LENGTH_SHORT)
                                    .show();
                        } else if (notice.mResult == 5
                                || notice.mResult == 94) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131493451), Toast.LENGTH_SHORT).show();
                            dismissProgress();
                        } else if (notice.mResult == 40) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131493449), Toast.LENGTH_SHORT).show();
                            dismissProgress();
                        } else if (notice.mResult == 42) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131493450), Toast.LENGTH_SHORT).show();
                            dismissProgress();
                        } else if (notice.mResult == -1) {
                            // A result of -1 carries its text in DataHttpUserActive.mErrorMsg;
                            // with no data attached, nothing is shown.
                            if (notice.mData != null) {
                                DataHttpUserActive data = (DataHttpUserActive) notice.mData;
                                Toast.makeText(getApplicationContext(), data.mErrorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case 73204:
                // The dialog is closed for every 73204 notice, before the status check, so even a
                // reply with another status ends the waiting state.
                dismissProgress();

                if (notice.mStatus == 3) {
                    HelperLog.d("ForgetPassword", "View receive notice from Model:" + notice);
                    int result = notice.mResult;
                    if (result == 0) {
                        // On result 0 the address captured in onClick goes out under the "mail"
                        // extra, and this screen finishes so back does not return to it.
                        Intent intent = new Intent(this, ActivityPadMailSend.class);
                        intent.putExtra("mail", mail);
                        startActivity(intent);
                        finish();
                    } else if (result == -1) {
                        // Data for result -1 may be a DataHttpResetPassword or a plain String; the
                        // instanceof checks pick the branch, and any other type shows nothing.
                        if (notice.mData != null && notice.mData instanceof DataHttpResetPassword) {
                            DataHttpResetPassword data = (DataHttpResetPassword) notice.mData;
                            if (data.mErrorCode == 3103) {//邮箱没有激活
                                // The dialog is built once and reused, so repeated 3103 replies
                                // reuse one instance, and the isShowing check keeps show from
                                // being called while it is already up.
                                if (confirmDialog == null) {
                                    confirmDialog = new ConfirmDialog(this,
                                            getString(R.string.forget_password),
                                            getString(R.string.active_mailbox));
                                    confirmDialog.setOnConfirmListener(new ActivateMailboxListener(
                                            this));
                                }
                                if (!confirmDialog.isShowing()) {
                                    confirmDialog.show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        data.mErrorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } else if (notice.mData != null && (notice.mData instanceof String)) {
                            String errorStr = String.valueOf(notice.mData);
                            Toast.makeText(getApplicationContext(), errorStr, Toast.LENGTH_SHORT).show();
                        }
                    } else if (result == 5 || notice.mResult == 94) {
                        Toast.makeText(getApplicationContext(), 2131493451, Toast.LENGTH_SHORT)
                                .show();
                    } else if (result == 40) {
                        Toast.makeText(getApplicationContext(), 2131493449, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                // Returning 0 keeps 73204 from reaching the superclass handler, unlike 73135,
                // which breaks out to it.
                return 0;
            default:
                break;
        }
        return super.doDisposeNotice(notice);
    }

    /**
     * The dialog is dropped after dismissing so the next showProgress builds a fresh one; an
     * exception while dismissing is only printed.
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
     * An existing dialog is reused. It is cancelable, so the user can close it while the request
     * is pending; the later reply then finds no dialog to close.
     */
    final void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(getResources().getText(
                    R.string.sending));
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the account text taken from the input on the last next-step click.
     */
    String mail;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_step:
                if (nextButton != null) {
                    mail = mailInput.getText().toString();
                    if (mail.isEmpty()) {
                        Toast.makeText(this,
                                R.string.please_input_mail_or_phone_number, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // Input passes if it matches either the mail or the mobile pattern; the mail
                    // pattern is tested first, so a string matching both takes the email path.
                    if (!RegularManager.checkMailRegular(mail)
                            && !RegularManager.checkMobileNumber(mail)) {
                        Toast.makeText(this,
                                R.string.account_format_incorrect, Toast.LENGTH_SHORT).show();
                    } else {
                        if (RegularManager.checkMailRegular(mail)) {
                            // The id 73204 and type 12 match the reply case handled in
                            // doDisposeNotice, and the address travels as the payload.
                            Notice notice = new Notice(
                                    2,
                                    3,
                                    73204, (short) 12, mail);
                            postNotice(notice, 15000L);
                            HelperLog.d("ForgetPassword", "View send notice to Model:" + notice);
                            // Shown after posting; the matching 73204 reply closes it.
                            showProgress();
                        } else {
                            /* 使用手机号码 */
                            Intent intent = new Intent(this, ActivityPadMobileAccountVerify.class);
                            intent.putExtra("mobile_number", mail);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                break;
            // The top bar's left button reaches this switch because this activity is passed to
            // TopBar as its listener.
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created lazily on the first 3103 reply and kept for reuse while the activity lives.
     */
    ConfirmDialog confirmDialog;

}
