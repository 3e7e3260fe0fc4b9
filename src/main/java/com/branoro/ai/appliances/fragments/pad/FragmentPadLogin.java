/*
 * Login form that runs its clicks and server replies through the handler and postNotice of
 * FragmentPadOutside. A login click checks the fields, shows progress (200103) and posts 73202
 * with the account and the encoded password. handleNotice then chains 73113 on a 73202 success,
 * and on the final reply it hides progress (200104) and either fills MainApplication or shows why
 * the login failed. accountData links the two steps and stays null until the first login click.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.pad.ActivityPadForgetPassword;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.fragment.pad.FragmentPadOutside;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PswEncode;

/**
 * Pad login form, the first page of ActivityPadLogin. Login asks for the account's login id (73202)
 * and then logs in (73113), as the registration screens do after registering; a successful reply
 * fills MainApplication and sends 200102, which
 * opens the main screen. Register opens FragmentPadRegist (200101), forget password its screen.
 * With "go_auto" the activity's stored account is tried first (200109).
 */
public class FragmentPadLogin extends FragmentPadOutside implements View.OnClickListener {
    private EditText accountEdit;
    private EditText passwordEdit;
    private String userId;
    /**
     * Set at each login click and reused for the 73113 request and for the stored account and
     * password. While it is null, handleNotice passes every notice to the superclass.
     */
    private DataAcount accountData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so the fragment has to be created with
        // arguments.
        userId = getArguments().getString("uid");
        if (getArguments().getBoolean("go_auto")) {
            getHandler().sendEmptyMessage(200109);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pad_login, container, false);
        accountEdit = (EditText) view.findViewById(R.id.login_edit_mail);
        passwordEdit = (EditText) view.findViewById(R.id.edit_password);
        // The account saved under the "login_acount" config prefills the field.
        accountEdit.setText(PropertyManager.getConfig("login_acount"));
        ((Button) view.findViewById(R.id.btn_login)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.phone_regist)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.forget_password)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The account is trimmed but the password is not, so spaces in a password count.
                String account = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                if (account.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.login_regist_accout_null, Toast.LENGTH_SHORT).show();
                } else if (password.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.input_password, Toast.LENGTH_SHORT).show();
                } else {
                    getHandler().sendEmptyMessage(200103);
                    // Only the encoded password is kept, and that same encoded value is later
                    // stored in MainApplication.
                    accountData = new DataAcount(account, PswEncode.encodePsw(password));
                    postNotice(new Notice(2, 3, 73202, (short) 12, accountData), 15000L);
                }
                break;
            case R.id.phone_regist:
                Message message = Message.obtain();
                message.what = 200101;
                message.obj = userId;
                getHandler().sendMessage(message);
                break;
            case R.id.forget_password:
                startActivity(new Intent(getActivity(), ActivityPadForgetPassword.class));
                break;
        }
    }

    @Override
    protected int handleNotice(Notice notice) {
        // Notices other than 73113 and 73202, and any that arrive before a login click, go to the
        // base handler.
        if ((notice.mId != 73113 && notice.mId != 73202) || accountData == null) {
            return super.handleNotice(notice);
        }
        // A successful 73202 reply does not end the login: it sends 73113 with the same
        // accountData and a longer wait (50000 instead of 15000).
        if (notice.mStatus == 3 && notice.mId == 73202 && notice.mResult == 0) {
            postNotice(new Notice(2, 3, 73113, (short) 12, accountData), 50000L);
        } else if (notice.mStatus == 3) {
            getHandler().sendEmptyMessage(200104);
            if (notice.mResult == 0 && notice.mData != null) {
                DataAcount acountData = (DataAcount) notice.mData;
                // The mail wins over the phone as the stored account, while the user id and name
                // come from the reply's acountData, not from the request's accountData.
                MainApplication.setUserAccount(accountData.mUserMail != null ? accountData.mUserMail : accountData.mUserPhone);
                MainApplication.setUserPassword(accountData.mUserPsw);
                MainApplication.setUserId(acountData.mUserId);
                MainApplication.setUserName(acountData.mUserName);
                MainApplication.setLogin(true);
                getHandler().sendEmptyMessage(200102);
            } else if (notice.mResult == 5 || notice.mResult == 94) {
                Toast.makeText(getActivity(), R.string.network_is_weak, Toast.LENGTH_SHORT).show();
            } else if (notice.mResult == -1 && notice.mData instanceof DataAcount) {
                Toast.makeText(getActivity(), ((DataAcount) notice.mData).mErrorMsg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.login_fail, Toast.LENGTH_SHORT).show();
            }
        }
        return 0;
    }
}
