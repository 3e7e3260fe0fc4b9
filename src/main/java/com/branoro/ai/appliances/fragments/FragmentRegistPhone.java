/*
 * Runs a phone-number registration screen: it checks the typed account as it changes, requests an
 * SMS verification code with a 60-second countdown on the send button, and submits a registration
 * request. Requests go out as Notice objects through postNotice and their replies come back
 * through handleNotice, while screen changes travel as Message codes through getHandler and
 * doHandleMessage. A successful registration starts a chain of requests: push registration
 * (74600), then a login-ID request (73202) carrying the token, then a network login (73113) or, on
 * most failures, a local login (73114), which on success stores the user in MainApplication and
 * sends 200102. The account built by sendRegist is reused at each step of this chain, so the 74600
 * and 73202 replies expect sendRegist to have run first. The countdown field is shared by the
 * send-code click, the tick handler and the verification-code reply.
 */
package com.branoro.ai.appliances.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityAgreement;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.datas.DataGetMobileVerifyCode;
import com.branoro.ai.appliances.fragment.FragmentBase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PasswordEncryptor;

/**
 *  FragmentRegistPhone description： 手机号码注册
 * 手机验证码注册
 */
public class FragmentRegistPhone extends FragmentBase implements View.OnClickListener {

    private static final String TAG = "FragmentRegistPhone";

    /**
     * COUNTDOWN_SECONDS is where the label count starts, COUNTDOWN_IDLE (0) marks that no
     * countdown is running, and TICK_INTERVAL_MS is the gap between 220102 ticks.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    private static final int COUNTDOWN_IDLE = 0;
    private static final long TICK_INTERVAL_MS = 1000;

    /**
     * sendStateMessage turns these values into handler codes: loading becomes 200105, success
     * 200103 and dismiss 200104.
     */
    protected static final int STATE_LOADING = 0;
    protected static final int STATE_SUCCESS = 1;
    protected static final int STATE_DISMISS = 2;

    private EditText phoneEdit;
    EditText passwordEdit;
    ImageView eyeImage;
    Button sendCodeButton;
    private Button registButton;
    /**
     * Both are read from the edit boxes at click time, so they hold what was submitted last, not
     * what is on screen now.
     */
    private String phone;
    private String password;
    /**
     * Created by sendRegist and then reused by the push-token, login-ID and login replies; those
     * handlers dereference it without a null check.
     */
    private DataAcount account;
    /**
     * Seconds still to show on the send-code button; a tick that finds COUNTDOWN_IDLE restores the
     * button instead of scheduling another tick.
     */
    private int countdown;
    /**
     * Chooses the registration request in sendRegist: true sends notice 73136, false sends 73115;
     * the code here only ever assigns it true.
     */
    boolean verifyRegist;
    /**
     * Becomes the account token when the push registration reply brings no String data; a token
     * from an earlier success is kept.
     */
    private String pushToken = "false";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are reset here rather than in onCreateView, so a recreated view keeps the
        // countdown and the registration mode.
        countdown = COUNTDOWN_IDLE;
        verifyRegist = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_regist_phone, container, false);

        phoneEdit = (EditText) view.findViewById(R.id.edit_phone_number);
        passwordEdit = (EditText) view.findViewById(R.id.edit_psw_rgt);
        eyeImage = (ImageView) view.findViewById(R.id.imgEye);
        sendCodeButton = (Button) view.findViewById(R.id.send_pwd_code_button);
        registButton = (Button) view.findViewById(R.id.btn_regist);
        TextView ruleText = (TextView) view.findViewById(R.id.tvRule);
        TextView returnLoginText = (TextView) view.findViewById(R.id.return_login);

        //用户相关协议
        ruleText.setOnClickListener(this);

        //返回登录窗口
        returnLoginText.setOnClickListener(this);
        //查看密码按钮
        eyeImage.setOnClickListener(this);
        //注册按钮点击事件
        registButton.setOnClickListener(this);
        //发送获取验证码
        sendCodeButton.setOnClickListener(this);
        //密码输入框获取焦点
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Focusing the password box empties it, so the user retypes the whole value instead of
            // editing the old one.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordEdit.setText("");
                }
            }
        });

        //输入框输入监听
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((phoneEdit.length() > 0) && (phoneEdit.length() <= 32) && (!(phoneEdit.getText().equals(""))) && (RegularManager.checkMobileNumber(
                        s.toString()) || RegularManager.checkMailRegular(s.toString()))) {
                    verifyRegist = true;
                    registButton.setEnabled(true);
                    registButton.setBackgroundResource(R.drawable.my_button);
                } else {
                    registButton.setEnabled(false);
                    registButton.setBackgroundColor(Color.LTGRAY);
                }

                // While a countdown tick is pending the send-code button stays disabled.
                if ((phoneEdit.length() > 0) && (!phoneEdit.getText().equals("")) && RegularManager.checkMobileNumber(s.toString())
                        && !getHandler().hasMessages(220102)) {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setBackgroundColor(getResources().getColor(R.color.blue));
                } else {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setBackgroundColor(Color.LTGRAY);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    @Override
    protected int doHandleMessage(Message msg) {
        // 2 is returned for the countdown tick; any other code is passed to the base class, and
        // its result is returned.
        int ret = 2;
        switch (msg.what) {
            //验证码倒计时
            case 220102:
                // Example: a click sets 60, and each tick shows the current value and then lowers
                // it, so the label runs 60 down to 1, and the tick after 1 finds 0 and restores
                // the button.
                if (countdown == COUNTDOWN_IDLE) {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(R.string.send_pwd_code);
                } else {
                    String messageTemplate = getResources().getString(R.string.formater_verify_code);
                    sendCodeButton.setText(String.format(messageTemplate, countdown--));
                    // Each tick schedules the next one, so the pending 220102 message is what
                    // keeps the send button disabled while the phone text changes.
                    getHandler().sendEmptyMessageDelayed(220102, TICK_INTERVAL_MS);
                }
                break;
            default:
                ret = super.doHandleMessage(msg);
                break;
        }
        return ret;
    }

    @Override
    protected int handleNotice(Notice notice) {
        // Stays 0 for every case except the local login reply, which returns 2, and the default
        // case, which returns the base result.
        int ret = 0;
        switch (notice.mId) {
            //登录回执
            case 73113:
                // Only status 3 replies are handled here; other statuses fall through to the break
                // with no change.
                if (notice.mStatus == 3) {
                    HelperLog.log(TAG, "ID_ACOUNT_LOGIN, receive notice from model " + notice);
                    sendStateMessage(STATE_DISMISS);
                    if (notice.mType == 12) {
                        if (notice.mResult == 5) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.time_op_out), Toast.LENGTH_SHORT).show();
                            HelperLog.logMethod(TAG, "doDisposeNotice()", "ID_ACOUNT_LOGIN, net time out");
                        } else if (notice.mResult == 0) {
                            if (notice.mData != null) {
                                HelperLog.logMethod(TAG, "doDisposeNotice()", "ID_ACOUNT_LOGIN, login successfully.");
                                DataAcount user = (DataAcount) notice.mData;
                                // Account is stored as the email when one is present and not
                                // empty, otherwise as the phone number.
                                MainApplication.setUserAccount(user.mUserMail != null && !user.mUserMail.isEmpty() ? user.mUserMail : user.mUserPhone);
                                MainApplication.setUserPassword(user.mUserPsw);
                                MainApplication.setUserId(user.mUserId);
                                MainApplication.setUserName(user.mUserName);
                                MainApplication.setLocalLogin(false);
                                // After the session fields are set, 200102 goes to the handler;
                                // the same code ends the local login path below.
                                Message msg = Message.obtain();
                                msg.what = 200102;
                                getHandler().sendMessage(msg);
                                // Saved only on this network login success path, not after a local
                                // login.
                                PropertyManager.setConfig("first_regist_login", "true");
                            }
                        } else if (notice.mResult == 40) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.credential_expired), Toast.LENGTH_SHORT).show();
                        } else if (notice.mResult == 42) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.credential_unvalid), Toast.LENGTH_SHORT).show();
                        } else if (notice.mResult == -1) {
                            if (notice.mData != null) {
                                DataAcount account = (DataAcount) notice.mData;
                                Toast.makeText(getActivity(), account.mErrorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case 73114:
                if (notice.mStatus == 3) {
                    HelperLog.log(TAG, "ID_ACOUNT_LOGIN_LOCAL, receive notice from model " + notice);
                    sendStateMessage(STATE_DISMISS);
                    //本地查询回执
                    if (notice.mResult == 0) {
                        if (notice.mData != null) {
                            HelperLog.logMethod(TAG, "doDisposeNotice()", "ID_ACOUNT_LOGIN_LOCAL, local login successfully.");
                            //本地登陆
                            DataAcount user = (DataAcount) notice.mData;
                            MainApplication.setUserPassword(user.mUserPsw);
                            MainApplication.setUserId(Integer.valueOf(user.mUserId));
                            MainApplication.setUserName(user.mUserName);
                            MainApplication.setUserAccount(user.mUserMail != null && !user.mUserMail.isEmpty() ? user.mUserMail : user.mUserPhone);
                            Message msg = Message.obtain();
                            msg.what = 200102;
                            getHandler().sendMessage(msg);
                        }
                    } else if (notice.mResult == 20009) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.local_login_failed_acount_unexist), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                // Local login is the only case that sets ret to 2; the other handled cases return
                // 0.
                ret = 2;
                break;
            case 73115:
            case 73136:
                //注册返回回执
                if (notice.mStatus == 3) {
                    HelperLog.log(TAG, "ID_ACCOUNT_PHONE_REGIST, receive notice from model " + notice);
                    // The loading state is dismissed before the result is checked, so every status
                    // 3 reply ends the progress display, whether it succeeded or failed.
                    sendStateMessage(STATE_DISMISS);
                    if (notice.mResult == 0) {
                        if (notice.mData != null) {
                            // A success with no data shows no toast and starts no push
                            // registration, so the chain stops at this point.
                            sendStateMessage(STATE_SUCCESS);
                            // Starts the post-registration chain: the 74600 reply adds a token to
                            // the account and requests the login ID.
                            postNotice(new Notice(2, 4, 74600, (short) 0, null), 10000L);
                        }
                    } else if (notice.mResult == 5 || notice.mResult == 94) {
                        Toast.makeText(getActivity(), R.string.time_op_out, Toast.LENGTH_SHORT).show();
                    } else if (notice.mResult == -1) {
                        if (notice.mData != null) {
                            DataAcount account = (DataAcount)notice.mData;
                            // Error code 3152 has its server text replaced with a local password
                            // error string before the toast is shown.
                            if (account.mErrorCode == 3152) {//账户密码错误
                                account.mErrorMsg = getString(R.string.password_error_msg);
                            }

                            Toast.makeText(getActivity(), account.mErrorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else if (notice.mResult == 40) {
                        Toast.makeText(getActivity(), R.string.credential_expired, Toast.LENGTH_SHORT).show();
                    } else if (notice.mResult == 42) {
                        Toast.makeText(getActivity(), R.string.credential_unvalid, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 73137:
                if (notice.mStatus == 3) {
                    HelperLog.log(TAG, "ID_GET_VERIFY_CODE, receive notice from model " + notice);
                    if (notice.mResult != 0) {
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText(R.string.send_pwd_code);
                        // On a failed code request this restores the button, removes the pending
                        // tick and sets countdown to idle, so ticking stops.
                        getHandler().removeMessages(220102);
                        countdown = COUNTDOWN_IDLE;
                        if (notice.mResult == 5 || notice.mResult == 94) {
                            Toast.makeText(getActivity(), R.string.time_op_out, Toast.LENGTH_SHORT).show();
                        } else if (notice.mResult == -1) {
                            if (notice.mData != null) {
                                DataGetMobileVerifyCode result = (DataGetMobileVerifyCode) notice.mData;
                                // A -1 reply with data always shows the account-exists message;
                                // the decoded result is not read.
                                Toast.makeText(getActivity(), R.string.register_account_exist_msg, Toast.LENGTH_SHORT).show();
                            }
                        } else if (notice.mResult == 40) {
                            Toast.makeText(getActivity(), R.string.credential_expired, Toast.LENGTH_SHORT).show();
                        } else if (notice.mResult == 42) {
                            Toast.makeText(getActivity(), R.string.credential_unvalid, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        HelperLog.log(TAG, "send get verify code success!");
                    }
                }
                break;
            //获取登录ID回执
            case 73202:
                if (notice.mStatus == 3) {
                    HelperLog.log(TAG, "ID_GET_LOGIN_ID, receive notice from model: " + notice);
                    if (notice.mResult == 0) {
                        if (notice.mType == 12) {
                            // The password in the shared account is replaced by its encrypted form
                            // in place, and only on this result 0 path; the local login fallbacks
                            // below send whatever the account holds at that point.
                            account.mUserPsw = PasswordEncryptor.encrypt(account.mUserPsw);
                            Notice loginRequest = new Notice(2, 3, 73113, (short) 12, account);
                            // The login request gets a 15-second timeout; its reply is handled
                            // under 73113 above.
                            postNotice(loginRequest, 15000L);
                            HelperLog.log(TAG, "ID_GET_LOGIN_ID, View send notice:" + loginRequest);
                        }
                    } else if (notice.mResult == 5 || notice.mResult == 94) {
                        //失败时改为本地登陆
                        Toast.makeText(getActivity(), getResources().getString(R.string.time_op_out), Toast.LENGTH_SHORT).show();
                        // Each handled failure except a timeout with a type other than 12 falls
                        // back to local login with the same account; that reply is handled under
                        // 73114.
                        postNotice(new Notice(2, 3, 73114, (short) 12, account));
                    } else if (notice.mResult == -1) {
                        if (notice.mData != null) {
                            // The reply data is shown as text through String.valueOf rather than
                            // cast to an account as in the other cases.
                            String errorMsg = String.valueOf(notice.mData);
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                        postNotice(new Notice(2, 3, 73114, (short) 12, account));
                    } else if (notice.mResult == 40) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.credential_expired), Toast.LENGTH_SHORT).show();
                        postNotice(new Notice(2, 3, 73114, (short) 12, account));
                    } else if (notice.mResult == 5 || notice.mResult == 94) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.time_op_out), Toast.LENGTH_SHORT).show();
                        postNotice(new Notice(2, 3, 73114, (short) 12, account));
                    } else if (notice.mResult == 42) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.credential_unvalid), Toast.LENGTH_SHORT).show();
                        postNotice(new Notice(2, 3, 73114, (short) 12, account));
                    }
                }
                break;
            case 74600:
                if (notice.mStatus == 3) {
                    HelperLog.log(TAG, "ID_CHANNEL_PUSH_REGISTER, receive token " + notice);
                    if (notice.mResult == 0) {
                        // The instanceof check keeps a reply with non-String data from replacing
                        // the token.
                        if (notice.mData != null && notice.mData instanceof String) {
                            pushToken = (String) notice.mData;
                        }
                    }
                    // Runs for every status 3 reply, success or not, so the login-ID request
                    // always carries some token, "false" if none was ever received.
                    account.mToken = pushToken;
                    postNotice(new Notice(2, 3, 73202, (short) 12, account), 15000L);
                }
                break;
            default:
                // Unknown notice IDs go to the base class, and its result is returned.
                ret = super.handleNotice(notice);
                break;
        }
        return ret;
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideKeyboard(View v) {
        ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgEye: {
                // Any method other than HideReturnsTransformationMethod counts as hidden, so the
                // first tap shows the password in plain text and the next tap masks it again.
                if (!passwordEdit.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())) {
                    eyeImage.setImageDrawable(getResources().getDrawable(R.drawable.image_button_password_show));
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    eyeImage.setImageDrawable(getResources().getDrawable(R.drawable.image_button_password_hide));
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
            break;
            case R.id.btn_regist: {
                //注册按钮
                //收起虚拟键盘
                hideKeyboard(view);
                // verifyRegist is read at click time, so a change to it takes effect on the next
                // tap.
                sendRegist(verifyRegist);
                break;
            }
            case R.id.tvRule:
                Intent intent = new Intent(view.getContext(), ActivityAgreement.class);
                view.getContext().startActivity(intent);
                break;
            case R.id.return_login: {
                Message messageOfPhoneRegist = Message.obtain();
                messageOfPhoneRegist.what = 200100;
                // The handler gets an empty String as the object, the same as for the mail
                // registration code below.
                messageOfPhoneRegist.obj = new String("");
                getHandler().sendMessage(messageOfPhoneRegist);
                break;
            }
            case R.id.mail_regist: {
                Message messageOfMailRegist = Message.obtain();
                messageOfMailRegist.what = 200101;
                messageOfMailRegist.obj = new String("");
                getHandler().sendMessage(messageOfMailRegist);
                break;
            }
            case R.id.send_pwd_code_button: {
                hideKeyboard(view);
                // The number is trimmed and checked again here because the button can be enabled
                // while the text differs from what was typed when it was enabled.
                phone = phoneEdit.getText().toString().trim();
                if (RegularManager.checkMobileNumber(phone)) {
                    sendCodeButton.setEnabled(false);
                    // The button is disabled and the countdown set before the request is posted,
                    // so a second tap cannot start another request while a tick is pending.
                    countdown = COUNTDOWN_SECONDS;

                    // Sent at once rather than delayed, so the button shows 60 straight away, then
                    // counts down once per second.
                    getHandler().sendEmptyMessage(220102);

                    DataGetMobileVerifyCode account = new DataGetMobileVerifyCode(phone, "1");
                    Notice request = new Notice(2, 3, 73137, (short) 12, account);
                    // The 73137 reply stops the countdown only on failure; on success the
                    // countdown runs to the end.
                    postNotice(request, 1000 * 15);
                } else {
                    Toast.makeText(getActivity(), R.string.phone_number_error, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 注册请求
     */
    private void sendRegist(boolean verify) {
        // Returns quietly if called before onCreateView has set the edit boxes.
        if (phoneEdit == null || passwordEdit == null) return;
        phone = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString();
        // Checks run in a fixed order and only the first failing one shows a toast: empty phone,
        // bad phone or email, empty password, then length.
        if (phone.isEmpty()) {
            Toast.makeText(getActivity(), R.string.please_input_phone_number_email, Toast.LENGTH_SHORT).show();
        } else if (!(RegularManager.checkMobileNumber(phone) || RegularManager.checkMailRegular(phone))) {
            Toast.makeText(getActivity(), R.string.mail_or_phone_number_error, Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(getActivity(), R.string.pls_input_psw_msg, Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(getActivity(), R.string.password_too_short, Toast.LENGTH_SHORT).show();
        } else if (password.length() > 16) {
            Toast.makeText(getActivity(), R.string.password_too_long, Toast.LENGTH_SHORT).show();
        } else {
            // Loading is shown before posting; a status 3 reply to either request ID sends the
            // dismiss.
            sendStateMessage(STATE_LOADING);
            if (verify) {
                account = new DataAcount(0, phone, null, phone, password);
                // On this path the text of the password box is also stored as mVerifyCode.
                account.mVerifyCode = password;
                Notice request = new Notice(2, 3, 73136,
                        (short) 12, account);
                postNotice(request, 1000 * 15);
            } else {
                // The two paths pass phone in different constructor positions; each builds a new
                // account, replacing any account from an earlier attempt.
                account = new DataAcount(0, phone, phone, null, password);
                Notice request = new Notice(2, 3, 73115,
                        (short) 12, account);
                postNotice(request, 1000 * 15);
            }
        }
    }


    /**
     * Maps a state constant to a handler code and sends it at once.
     */
    private void sendStateMessage(int state) {
        Message message = Message.obtain();
        switch (state) {
            case STATE_LOADING:
                message.what = 200105;
                break;
            case STATE_SUCCESS:
                message.what = 200103;
                break;
            case STATE_DISMISS:
                message.what = 200104;
                break;
            // An unknown state leaves what at the value Message.obtain gives, which is 0, and that
            // message is still sent.
            default:
                break;
        }
        getHandler().sendMessage(message);
    }
}
