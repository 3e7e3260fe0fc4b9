/*
 * Takes one account string and picks the path by its form: an e-mail address gets a reset mail
 * from the server, and a mobile number goes to the code-based reset screen. A success there comes
 * back here and is passed on to this screen's caller.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.models.ModelAccountManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utility.RegularManager;

/**
 * Forgotten password: an e-mail account gets a reset mail, a mobile number goes on to
 * ActivityModifyMobilePsw, which resets it with a verify code.
 */
public class ActivityForgetPsw extends ActivityMBase implements View.OnClickListener {
    /**
     * Lets onActivityResult recognise the mobile reset screen's reply.
     */
    private static final int REQUEST_MOBILE_RESET = 1;

    private EditText mEditAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        mEditAccount = (EditText) findViewById(R.id.edit_account);
        findViewById(R.id.btn_next_step).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so that surrounding spaces neither fail the format checks nor reach the server.
        final String account = mEditAccount.getText().toString().trim();
        // The mail check runs before the mobile check, so text matching both is treated as an
        // e-mail.
        if (account.isEmpty()) {
            showStringMsg(R.string.please_input_phone_number_email);
        } else if (RegularManager.checkMailRegular(account)) {
            ModelAccountManager.getInstance().resetEmailPsw(account, new ModelCallback() {
                @Override
                public void onStart() {
                    showProgress(getString(R.string.loading));
                }

                @Override
                public void onFinish(ModelData modelData) {
                    dimissDialog();
                    // Shows a message built with the address the mail went to, then closes without
                    // setting a result.
                    showStringMsg(getString(R.string.send_note, account));
                    finish();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    dimissDialog();
                    showErrorMsg(errorCode, errorMsg);
                }
            });
        } else if (RegularManager.checkMobileNumber(account)) {
            // The number is passed as "mobile_number", and the reset itself happens on that
            // screen.
            Intent intent = new Intent(this, ActivityModifyMobilePsw.class);
            intent.putExtra("mobile_number", account);
            startActivityForResult(intent, REQUEST_MOBILE_RESET);
        } else {
            showStringMsg(R.string.mail_or_phone_number_error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a completed mobile reset on to this screen's caller; a cancel keeps this screen
        // open.
        if (requestCode == REQUEST_MOBILE_RESET && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
