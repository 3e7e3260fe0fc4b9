/*
 * Runs a pad registration screen. It checks a nickname, a mail address and a password, then drives
 * a chain of notices: postNotice sends each one, and handleNotice answers each reply. Screen
 * changes and progress states go out as numbered messages to the handler from getHandler. Without
 * a uid argument, the chain runs 73115, then 74600, then 73202 with type 12, then 73113 on success
 * or 73114 on failure. With a uid, it runs 73118, then 73202 with type 13, then 73117 and 73134.
 * The fields accountData, jdAccountData, password and token carry values from one step to the
 * next.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.branoro.ai.appliances.activitys.pad.ActivityPadAgreement;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.datas.DataJDAcount;
import com.branoro.ai.appliances.fragment.pad.FragmentPadOutside;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.utilitys.EditTextWatcher;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PswEncode;

/**
 * Every clickable view routes through the single onClick switch, and every reply arrives in the
 * overridden handleNotice; the base class supplies getHandler, postNotice and the default notice
 * handling used for unmatched ids.
 */
public class FragmentPadRegist extends FragmentPadOutside implements View.OnClickListener {
    private TextView  loginReturnView,jdBindingView;
    private TextView ruleView;
    private EditText mailEdit,nickNameEdit;
    private EditText passwordEdit;
    private Button registButton;
    private ImageView eyeImage;
    /**
     * Null or empty selects the plain registration chain; any other value shows the binding link
     * and selects the jdAccountData chain.
     */
    String userId=null;//京东绑定uid
    /**
     * Built in attemptRegister and read again by the 74600, 73202, 73113 and 73114 steps; the
     * 74600 step overwrites its mToken and mUserPsw before it is sent on.
     */
    DataAcount accountData=null;//将要发送到后台的account data
    DataJDAcount jdAccountData=null;//将要发送到后台的jd account data
    /**
     * Hold the values last read by attemptRegister; password keeps its surrounding spaces because
     * it is not trimmed, and the 74600 step encodes it again from here.
     */
    private String mail = "";
    private String password = "";
    private String nickName = "";
    /**
     * Sent as mToken; it keeps the string "false" unless a 74600 reply has result 0 and String
     * data.
     */
    private String token="false";
    /**
     * Arguments for sendProgressMessage, each mapped to one handler message id there.
     */
    static final int STATE_LOADING_START = 0;
    static final int STATE_LOADING_NEXT = 1;
    static final int STATE_LOADING_END = 2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; if the "uid" key is absent,
        // userId stays null and the plain chain is used.
        Bundle bundle = getArguments();
        userId=bundle.getString("uid");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pad_regist, container, false);
        mailEdit = (EditText)view.findViewById(R.id.edit_mail_rgt);
        nickNameEdit = (EditText)view.findViewById(R.id.edit_nick_name);
        passwordEdit = (EditText)view.findViewById(R.id.edit_psw_rgt);
        registButton = (Button)view.findViewById(R.id.btn_regist);
        ruleView = (TextView)view.findViewById(R.id.tvRule);
        jdBindingView=(TextView)view.findViewById(R.id.tv_jd_banding);
        loginReturnView = (TextView)view.findViewById(R.id.return_login);
        TextView phoneView = (TextView)view.findViewById(R.id.phone_regist);
        eyeImage = (ImageView)view.findViewById(R.id.imgEye);
        eyeImage.setOnClickListener(this);
        // Only the mail and password fields get the watcher; the nickname field has none.
        mailEdit.addTextChangedListener(new EditTextWatcher(mailEdit));
        passwordEdit.addTextChangedListener(new EditTextWatcher(passwordEdit));
        registButton.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        jdBindingView.setOnClickListener(this);
        loginReturnView.setOnClickListener(this);
        phoneView.setOnClickListener(this);

        // The binding link is visible only under the same non-empty uid test that attemptRegister
        // uses to pick the chain.
        if (userId!=null&&!userId.isEmpty()){
            jdBindingView.setVisibility(View.VISIBLE);
        }else {
            jdBindingView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        Message message;
        switch (v.getId()) {
            case R.id.imgEye:
                // The password is treated as visible only when the field holds the shared
                // HideReturnsTransformationMethod instance; any other method, including the
                // initial one, counts as hidden, so the first tap reveals the text and swaps the
                // icon.
                if(!passwordEdit.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())){
                    eyeImage.setImageDrawable(getResources().getDrawable(R.drawable.image_button_password_show));
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    eyeImage.setImageDrawable(getResources().getDrawable(R.drawable.image_button_password_hide));
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            // The binding link and the return link send the same message, 200100, carrying userId,
            // so the handler gets the uid from either link.
            case R.id.tv_jd_banding:
                message = Message.obtain();
                message.what = 200100;
                message.obj = userId;
                getHandler().sendMessage(message);
                break;
            case R.id.btn_regist:
                ((InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(),0);
                attemptRegister();
                break;
            case R.id.tvRule:
                Intent it = new Intent(v.getContext(), ActivityPadAgreement.class);
                v.getContext().startActivity(it);
                break;
            case R.id.phone_regist:
                // Sends only the id 200108 with no data, so choosing the phone path is left to the
                // handler.
                getHandler().sendEmptyMessage(200108);
                break;
            case R.id.return_login:
                message = Message.obtain();
                message.what = 200100;
                message.obj = userId;
                getHandler().sendMessage(message);
                break;
        }
    }
    /**
     * Validates the fields in the order nickname, mail, password and stops at the first failure
     * with one toast. If all pass, it starts the progress state and posts the first notice of the
     * chain chosen by userId.
     */
    private void attemptRegister(){
        // The fields are set only in onCreateView, so the method returns silently if no view has
        // been created.
        if(mailEdit == null ||passwordEdit == null||nickNameEdit==null)return;
        //获取用户输入的注册信息
        mail = mailEdit.getText().toString().trim();
        password = passwordEdit.getText().toString();
        nickName=nickNameEdit.getText().toString().trim();
        //用户昵称
        if (nickName.isEmpty()){
            Toast.makeText(getActivity(), R.string.input_pick_name, Toast.LENGTH_SHORT).show();
            return;
        }else {
            // The length is counted after trimming, so "  Bob  " counts as 3 chars; 17 or more
            // chars are rejected before the pattern check.
            if(nickName.length() > 16){
                Toast.makeText(getActivity(), R.string.nickname_too_long,Toast.LENGTH_SHORT).show();
                return;
            } else if(!RegularManager.checkName(nickName)) {
                Toast.makeText(getActivity(), R.string.nickname_illegal,Toast.LENGTH_SHORT).show();
                return;
            }
        }
        //邮箱地址
        if (mail.isEmpty()){
            Toast.makeText(getActivity(), R.string.input_mail_box, Toast.LENGTH_SHORT).show();
            return;
        }else {
            if (!RegularManager.checkMailRegular(mail)){
                Toast.makeText(getActivity(), R.string.mail_error, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        //密码
        if(password.isEmpty()){
            Toast.makeText(getActivity(), R.string.input_password, Toast.LENGTH_SHORT).show();
            return;
        } else if(password.length() > 0 && password.length() < 6) {
            Toast.makeText(getActivity(), R.string.password_too_short, Toast.LENGTH_SHORT).show();
            return;
        } else if(password.length() > 16) {
            Toast.makeText(getActivity(), R.string.password_too_long,Toast.LENGTH_SHORT).show();
            return;
        }
        // The start message goes out only after every check passes, so a rejected form never
        // enters the progress state.
        sendProgressMessage(STATE_LOADING_START);
        //以下为向后台发送注册请求
        accountData=new DataAcount(0, nickName, mail, null, password);
        if (userId!=null&&!userId.isEmpty()){
            jdAccountData=new DataJDAcount(userId, nickName,nickName,mail, password);
            postNotice(new Notice(2, 3, 73118, (short) 13, jdAccountData), 15000L);
        }else {
            postNotice(new Notice(2, 3, 73115, (short) 12, accountData), 15000L);
        }
    }

    @Override
    protected int handleNotice(Notice notice) {
        int ret=0;
        switch(notice.mId){
            case 73113:
                // Only type 12 replies are handled. Result 5 is logged and shown as a weak
                // network; result 0 stores the returned account and sends 200102; results 40 and
                // 42 show fixed messages; result -1 shows the server's mErrorMsg.
                if(notice.mStatus == 3) {
                    //发送停止注册loading框消息
                    sendProgressMessage(STATE_LOADING_END);
                    if(notice.mType == 12) {
                        if(notice.mResult == 5) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.network_is_weak), Toast.LENGTH_SHORT).show();
                            HelperLog.info("Login","网络超时,"+notice);
                        } else if(notice.mResult == 0) {
                            if(notice.mData != null) {
                                // 页面跳转 传参
                                DataAcount acountData = (DataAcount)notice.mData;
                                // Mail is preferred over phone as the stored account; if both are
                                // null or empty, setUserAccount is not called and the account
                                // keeps its earlier value.
                                if (acountData.mUserMail!=null && !acountData.mUserMail.isEmpty()){
                                    MainApplication.setUserAccount(acountData.mUserMail);
                                }else if (acountData.mUserPhone!=null && !acountData.mUserPhone.isEmpty()){
                                    MainApplication.setUserAccount(acountData.mUserPhone);
                                }
                                MainApplication.setUserPassword(acountData.mUserPsw);
                                MainApplication.setUserId(acountData.mUserId);
                                MainApplication.setUserName(acountData.mUserName);
                                // Marks the session as a non-jd login, unlike the 73117 branch,
                                // which sets the flag to true.
                                MainApplication.setJdLogin(Boolean.valueOf(false));
                                Message message = Message.obtain();
                                message.what = 200102;
                                getHandler().sendMessage(message);
                            }
                        } else if(notice.mResult == 40) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.input_info_unused_term), Toast.LENGTH_SHORT).show();
                        } else if(notice.mResult == 42) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.regist_mail_server_error), Toast.LENGTH_SHORT).show();
                        } else if(notice.mResult == -1) {
                            //提示后台errorMessage
                            if(notice.mData != null) {
                                DataAcount acountData = (DataAcount)notice.mData;
                                Toast.makeText(getActivity(), acountData.mErrorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                ret = 0;
                break;
            case 73114:
                // Reached after any failed 73202 step. Result 0 stores the account as 73113 does
                // but leaves the jdLogin flag untouched, and 20009 shows the account-unexist
                // message.
                if (notice.mStatus == 3) {
                    sendProgressMessage(STATE_LOADING_END);
                    if (notice.mResult == 0) {
                        if (notice.mData != null) {
                            DataAcount acountData = (DataAcount) notice.mData;
                            MainApplication.setUserPassword(acountData.mUserPsw);
                            MainApplication.setUserId(Integer.valueOf(acountData.mUserId).intValue());
                            MainApplication.setUserName(acountData.mUserName);
                            // Falls back to the phone even when it is null or empty, whereas the
                            // 73113 branch skips the call in that case.
                            MainApplication.setUserAccount(acountData.mUserMail != null && !acountData.mUserMail.isEmpty() ? acountData.mUserMail
                                    : acountData.mUserPhone);
                            Message message = Message.obtain();
                            message.what = 200102;
                            getHandler().sendMessage(message);
                        }
                    } else if (notice.mResult == 20009) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.local_login_failed_acount_unexist), Toast.LENGTH_SHORT).show();
                    }
                }
                ret = 2;
                break;
            case 73115:
                // This is the reply to the plain registration request posted by attemptRegister;
                // success starts the token step instead of storing the account.
                if (notice.mStatus == 3){
                    sendProgressMessage(STATE_LOADING_END);
                    if (notice.mResult == 0) {
                        if (notice.mData!=null){
                            // Ending the progress state and then sending the next state switches
                            // the display while the 74600 request is pending.
                            sendProgressMessage(STATE_LOADING_NEXT);
                            // 注册成功后请求token
                            postNotice(new Notice(2, 4, 74600, (short) 0, null), 10000L);
                        }
                    } else if (notice.mResult != 5 && notice.mResult != 94) {
                        if (notice.mResult == -1){
                            if (notice.mData!=null){
                                DataAcount acountData=(DataAcount)notice.mData;
                                Toast.makeText(getActivity(), acountData.mErrorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } else if (notice.mResult == 40) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.input_info_unused_term), Toast.LENGTH_SHORT).show();
                        } else if (notice.mResult == 42) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.regist_mail_server_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_is_weak), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 73117:
                // On success, stores the account, sends 200102, then posts 73134 with the uid held
                // by MainApplication; the jdLogin flag is set only after that post.
                if (notice.mStatus == 3) {
                    sendProgressMessage(STATE_LOADING_END);
                    if (notice.mResult == 0) {
                        if (notice.mData != null) {
                            DataAcount acountData = (DataAcount) notice.mData;
                            // 页面跳转 传参数
                            MainApplication.setUserAccount(acountData.mUserMail != null && !acountData.mUserMail.isEmpty() ? acountData.mUserMail
                                    : acountData.mUserPhone);
                            MainApplication.setUserPassword(acountData.mUserPsw);
                            MainApplication.setUserId(acountData.mUserId);
                            MainApplication.setUserName(acountData.mUserName);

                            Message message = Message.obtain();
                            message.what = 200102;
                            getHandler().sendMessage(message);

                            // The uid sent on is read from MainApplication, not taken from the
                            // userId field.
                            String uid=MainApplication.getUid();

                            postNotice(new Notice(2, 3, 73134, (short) 12, uid), 15000L);
                            MainApplication.setJdLogin(Boolean.valueOf(true));
                        }
                    } else if (notice.mResult == 40) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.input_info_unused_term), Toast.LENGTH_SHORT).show();
                    } else if (notice.mResult == 5) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_is_weak), Toast.LENGTH_SHORT).show();
                    } else if (notice.mResult == -1) {
                        if (notice.mData != null) {
                            DataAcount acountData = (DataAcount) notice.mData;
                            String mErrorMsg=acountData.mErrorMsg;
                            Toast.makeText(getActivity(), getResources().getString(R.string.third_login_failed) + mErrorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 73118:
                // Type 13 is required as well as status 3. On success, the DataJDAcount from the
                // reply, not the jdAccountData field, goes on as a type 13 73202 step.
                if (notice.mStatus == 3 && notice.mType == 13){
                    sendProgressMessage(STATE_LOADING_END);
                    if (notice.mResult == 0) {
                        if (notice.mData!=null){
                            DataJDAcount dataAcount=(DataJDAcount)notice.mData;
                            postNotice(new Notice(2, 3, 73202, (short) 13, dataAcount), 15000L);
                        }
                    } else if (notice.mResult != 5 && notice.mResult != 94) {
                        if (notice.mResult == 40) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.input_info_unused_term), Toast.LENGTH_SHORT).show();
                        }else if (notice.mResult == -1){
                            if (notice.mData!=null){
                                DataJDAcount jdData=(DataJDAcount)notice.mData;
                                Toast.makeText(getActivity(), jdData.mErrorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.network_is_weak, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 73134:
                // No progress message is sent here. Result 40 is tested before the 5/94 split; -1
                // shows a toast only when mData is a non-empty String.
                if (notice.mStatus == 3) {
                    if (notice.mResult == 40) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.input_info_unused_term), Toast.LENGTH_SHORT).show();
                    } else if (notice.mResult != 5 && notice.mResult != 94) {
                        if (notice.mResult == 42) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.regist_mail_server_error), Toast.LENGTH_SHORT).show();
                        } else if (notice.mResult == -1) {
                            if (notice.mData != null&&notice.mData instanceof String) {
                                String errorMsg = String.valueOf(notice.mData);
                                if (errorMsg != null && !errorMsg.isEmpty())
                                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_is_weak), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 73202:
                // The reply's mType picks the next step: 12 continues with 73113 using
                // accountData, and 13 continues with 73117 using jdAccountData. A zero result with
                // any other type posts nothing. Every non-zero result, including 5 and 94, posts
                // 73114 with accountData and without the second argument; only the toast differs.
                if (notice.mStatus==3) {
                    HelperLog.info("Login","view接收到model发送来的消息,"+notice);
                    if (notice.mResult == 0) {
                        if (notice.mType == 12) {
                            Notice notice1 = new Notice(2, 3, 73113, (short) 12, accountData);
                            postNotice(notice1, 15000L);
                            HelperLog.info("Login", "View send notice:"+notice1);
                        } else if (notice.mType == 13) {
                            postNotice(new Notice(2, 3, 73117, (short) 13, jdAccountData), 15000L);
                        }
                    } else if (notice.mResult != 5 && notice.mResult != 94) {
                        if (notice.mResult == -1) {
                            if (notice.mData != null) {
                                String errorMsg = String.valueOf(notice.mData);
                                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                            }
                            postNotice(new Notice(2, 3, 73114, (short) 12, accountData));
                        } else if (notice.mResult == 40) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.input_info_unused_term), Toast.LENGTH_SHORT).show();
                            postNotice(new Notice(2, 3, 73114, (short) 12, accountData));
                        } else if (notice.mResult == 42) {
                            if (notice.mResult == 42) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.regist_mail_server_error), Toast.LENGTH_SHORT).show();
                                postNotice(new Notice(2, 3, 73114, (short) 12, accountData));
                            }
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.network_is_weak), Toast.LENGTH_SHORT).show();
                            postNotice(new Notice(2, 3, 73114, (short) 12, accountData));
                        }
                    } else {
                        postNotice(new Notice(2, 3, 73114, (short) 12, accountData));
                    }
                }
                break;
            case 74600:
                // This answers the 74600 request posted by the 73115 branch. It runs even when the
                // result fails, so the chain continues with the current token value.
                if (notice.mStatus==3){
                    HelperLog.info("Login","receive token");
                    if (notice.mResult==0 && notice.mData!=null && notice.mData instanceof String){
                        token=(String)notice.mData;
                    }
                    // accountData must already exist here; attemptRegister sets it before posting
                    // the 73115 request that leads to this reply.
                    accountData.mToken=token;
                    // the login after the registration takes the password as the login screen sends it
                    accountData.mUserPsw = PswEncode.encodePsw(password);
                    // Type 12 marks the 73202 reply as part of the plain chain, so that branch
                    // continues with 73113.
                    postNotice(new Notice(2, 3, 73202, (short) 12, accountData), 15000L);
                }
                break;
            default:
                ret = super.handleNotice(notice);
                break;
        }
        return ret;
    }
    /**
     * Maps START to 200105, NEXT to 200103 and END to 200104. Any other argument sends a message
     * whose what stays 0, because Message.obtain returns a cleared message.
     */
    private void sendProgressMessage(int num){
        Message message = Message.obtain();
        switch(num) {
            case STATE_LOADING_START:
                message.what = 200105;
                break;
            case STATE_LOADING_NEXT:
                message.what = 200103;
                break;
            case STATE_LOADING_END:
                message.what = 200104;
                break;
        }
        getHandler().sendMessage(message);
    }

}
