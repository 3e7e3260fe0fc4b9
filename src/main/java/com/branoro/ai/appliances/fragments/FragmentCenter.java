/*
 * Shows the account panel: the signed-in user's nickname, signature, avatar, home and device
 * counts, a new-version marker and a message marker, plus entries that open the account, device,
 * home, update, service, help and settings screens. The shared AppDataSize observable is watched
 * from onCreate to onDestroy. Each notification, each onViewCreated and each onResume goes through
 * setHomeDeviceCount. That method either fills the views from UserManager and AppDataSize or, when
 * no account is logged in, resets them through clearData. Entries that need an account send a
 * logged-out user to ActivityLogin with the USER_FOR_LOGIN request code instead, and every refresh
 * relies on the view fields that initView assigns.
 */
package com.branoro.ai.appliances.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.ext.MideaImageLoader;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityAccountInfo;
import com.branoro.ai.appliances.activitys.ActivityCustomerServiceList;
import com.branoro.ai.appliances.activitys.ActivityDevices;
import com.branoro.ai.appliances.activitys.ActivityHomes;
import com.branoro.ai.appliances.activitys.ActivityLogin;
import com.branoro.ai.appliances.activitys.ActivityMessageCenter;
import com.branoro.ai.appliances.activitys.ActivitySetting;
import com.branoro.ai.appliances.activitys.ActivityWebView;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.datas.UserManager;
import com.branoro.ai.appliances.datas.manager.AppDataSize;
import com.branoro.ai.appliances.fragments.base.FragmentMBase;
import com.branoro.ai.appliances.fragments.card.MangerFrgamentActivity;
import com.branoro.ai.appliances.models.ModelAccountManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.SharedPreferencesUtils;
import com.branoro.ai.appliances.utilitys.UMEvent;
import com.branoro.ai.appliances.views.CommonTopBar;

import java.util.Observable;
import java.util.Observer;

public class FragmentCenter extends FragmentMBase implements View.OnClickListener {
    private ImageView userHead;
    private TextView userName;
    private TextView userStatus;
    private TextView homesTv;
    private TextView devicesTv;
    private ImageView versionTip;
    private CommonTopBar topBar;

    /**
     * Runs on every AppDataSize notification: it refreshes the user panel, then shows the top
     * bar's right-hand marker only when logged in with a message count above zero, so a count of 0
     * or a logged-out state hides it.
     */
    private Observer appObser = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            HelperLog.i(TAG, "observer-update->" + AppDataSize.getInstanse().toString());
            setHomeDeviceCount();
            if (MainApplication.isAccountLogined() && AppDataSize.getInstanse().getMessageSize() > 0) {
                topBar.showRightTip(View.VISIBLE);
            } else {
                topBar.showRightTip(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the observer lives as long as the fragment
        // rather than its view; its update path writes to view fields that initView assigns.
        AppDataSize.getInstanse().addObserver(appObser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppDataSize.getInstanse().deleteObserver(appObser);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // initView must run before the view is returned, because onViewCreated, onResume and the
        // observer all read the fields it assigns.
        final View layoutView = inflater.inflate(R.layout.fragment_center, container, false);
        initView(layoutView);
        return layoutView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fills the panel from current data as soon as the view exists, ahead of the first
        // onResume.
        setHomeDeviceCount();
        super.onViewCreated(view, savedInstanceState);
    }

    public void initView(View convertView) {
        userHead = (ImageView) convertView.findViewById(R.id.menu_photo);
        userName = (TextView) convertView.findViewById(R.id.user_name);
        userStatus = (TextView) convertView.findViewById(R.id.user_status);
        homesTv = (TextView) convertView.findViewById(R.id.tv_homes);
        // Seeds the counts from MainApplication; setHomeDeviceCount later overwrites them with
        // AppDataSize values when logged in, or with 0 through clearData when logged out.
        homesTv.setText(String.valueOf(MainApplication.getHomesSize()));
        devicesTv = (TextView) convertView.findViewById(R.id.tv_devices);
        devicesTv.setText(String.valueOf(MainApplication.getDevicesSize()));
        versionTip = (ImageView) convertView.findViewById(R.id.version_tips);

        // All seven entries share this fragment's onClick, which dispatches on the view id.
        convertView.findViewById(R.id.personal_info_area).setOnClickListener(this);
        convertView.findViewById(R.id.setting).setOnClickListener(this);
        convertView.findViewById(R.id.setting_help).setOnClickListener(this);
        convertView.findViewById(R.id.sale_service).setOnClickListener(this);
        convertView.findViewById(R.id.version_update).setOnClickListener(this);
        convertView.findViewById(R.id.my_devices).setOnClickListener(this);
        convertView.findViewById(R.id.my_homes).setOnClickListener(this);
        topBar = (CommonTopBar) convertView.findViewById(R.id.common_top_bar);
        // The right button doubles as the message entry: logged-out users are sent to login, while
        // logged-in users have the message count set to 0 before the message center opens, which
        // is the value the observer's marker check reads.
        topBar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {

            @Override
            public void rightClick() {
                if (!MainApplication.isAccountLogined()) {
                    Intent intent = new Intent(getActivity(), ActivityLogin.class);
                    // Started from the host activity, so the USER_FOR_LOGIN result is delivered to
                    // the activity rather than to this fragment's onActivityResult.
                    getActivity().startActivityForResult(intent, USER_FOR_LOGIN);
                } else {
                    AppDataSize.getInstanse().setMessageSize(0);
                    Intent intent = new Intent(getActivity(), ActivityMessageCenter.class);
                    startActivity(intent);
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the login state each time the fragment comes back to the front, which covers a
        // login or logout done in another screen.
        if (!MainApplication.isAccountLogined()) {
            clearData();
        } else {
            setHomeDeviceCount();
        }
    }

    @Override
    public void onSelected() {
        super.onSelected();
    }

    /**
     * An empty or null signature shows the no_signature text in opaque light grey (ARGB
     * 0xFFCCCCCC); any other signature is shown in opaque white. The avatar is loaded into
     * userHead from mHeadImageUrl by the image loader singleton.
     */
    private void setUserinfo(DataUser userinfo) {
        userName.setText(userinfo.mNickName);
        if (TextUtils.isEmpty(userinfo.mPersonalSignature)) {
            userStatus.setText(R.string.no_signature);
            userStatus.setTextColor(0xFFCCCCCC);
        } else {
            userStatus.setText(userinfo.mPersonalSignature);
            userStatus.setTextColor(0xFFFFFFFF);
        }
        MideaImageLoader mideaImageLoader = MideaImageLoader.getInstanse(getActivity());
        mideaImageLoader.setImageSrc(userHead, userinfo.mHeadImageUrl);
    }

    /**
     * Single refresh path for the observer, onViewCreated and onResume. When logged out, clearData
     * resets everything. When logged in, the cached DataUser for getUserId_2 fills the header only
     * if one exists, so a missing cache entry leaves the previous header text in place, and both
     * counts come from AppDataSize.
     */
    public void setHomeDeviceCount() {
        if (!MainApplication.isAccountLogined()) {
            clearData();
        } else {
            String userid = MainApplication.getUserId_2();
            DataUser userinfo = UserManager.getUserInfo(userid);
            if (userinfo != null) {
                setUserinfo(userinfo);
            }
            if (homesTv != null) {
                homesTv.setText(String.valueOf(AppDataSize.getInstanse().getHomeSize()));
            }
            if (devicesTv != null) {
                devicesTv.setText(String.valueOf(AppDataSize.getInstanse().getDeviceSize()));
            }

            // The new-version marker follows the flag stored under sub_version_update; the flag
            // reads as false when absent and is cleared when the update entry is tapped.
            boolean update = (Boolean) SharedPreferencesUtils.getParam(getActivity(), "sub_version_update", false);
            if (MainApplication.isAccountLogined() && update) {
                versionTip.setVisibility(View.VISIBLE);
            } else {
                versionTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests user data through ModelAccountManager and applies it with setUserinfo only when the
     * result's payload is a DataUser. The start and error callbacks do nothing, so a failed
     * request leaves the panel unchanged.
     */
    private void getUserRemote(String userId) {
        ModelAccountManager.getInstance().getUserInfo(new ModelCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ModelData data) {
                if (data.data != null && data.data instanceof DataUser) {
                    DataUser user = (DataUser) data.data;
                    setUserinfo(user);
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {

            }
        });

    }

    @Override
    public void onClick(View arg0) {
        // Account info, devices, homes and update require login and otherwise open ActivityLogin
        // for USER_FOR_LOGIN; service, help and settings open without a login check.
        switch (arg0.getId()) {
            // 个人信息
            case R.id.personal_info_area:

                if (!MainApplication.isAccountLogined()) {
                    Intent intent1 = new Intent(getActivity(), ActivityLogin.class);
                    getActivity().startActivityForResult(intent1, USER_FOR_LOGIN);
                } else {
                    Intent intent1 = new Intent(getActivity(), ActivityAccountInfo.class);
                    // Account info receives the id, name and signature as extras under userId,
                    // nickName and statement.
                    intent1.putExtra("userId", MainApplication.getAccountId());
                    intent1.putExtra("nickName", MainApplication.getAccountName());
                    intent1.putExtra("statement", MainApplication.getUserSignature());
                    getActivity().startActivity(intent1);
                }

                break;
            // 我的设备
            case R.id.my_devices:
                if (!MainApplication.isAccountLogined()) {
                    Intent intent1 = new Intent(getActivity(), ActivityLogin.class);
                    getActivity().startActivityForResult(intent1, USER_FOR_LOGIN);
                } else {
                    Intent it = new Intent(getActivity(), ActivityDevices.class);
                    getActivity().startActivity(it);
                }
                break;
            // 我的家庭
            case R.id.my_homes:
                if (!MainApplication.isAccountLogined()) {
                    Intent intent1 = new Intent(getActivity(), ActivityLogin.class);
                    getActivity().startActivityForResult(intent1, USER_FOR_LOGIN);
                } else {
                    Intent it = new Intent(getActivity(), ActivityHomes.class);
                    getActivity().startActivity(it);
                }

                break;
            case R.id.version_update:
                // 检查版本
                SharedPreferencesUtils.setParam(getActivity(), "sub_version_update", false);
                if (!MainApplication.isAccountLogined()) {
                    Intent intent1 = new Intent(getActivity(), ActivityLogin.class);
                    getActivity().startActivityForResult(intent1, USER_FOR_LOGIN);
                } else {
                    getActivity().startActivity(MangerFrgamentActivity.actionToUpdateFrgament(getActivity()));
                }
                break;
            case R.id.sale_service:
                startActivity(new Intent(getActivity(), ActivityCustomerServiceList.class));
                break;
            case R.id.setting_help:
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("type", 5);
                startActivity(intent);
                break;
            case R.id.setting:
                // 设置
                UMEvent.onEvent(getActivity(), "left_ver_setting_click");
                Intent it = new Intent(getActivity(), ActivitySetting.class);
                it.putExtra("userId", "0");
                it.putExtra("userName", "");
                getActivity().startActivity(it);

                break;
            default:
                break;
        }
    }

    /**
     * Sets the logged-out look: placeholder name and avatar, an empty signature, both counts at 0
     * and no version marker. Unlike setHomeDeviceCount it does not check homesTv or devicesTv for
     * null, so initView must have run first.
     */
    private void clearData() {
        userName.setText(R.string.user_no_login);
        userStatus.setText("");
        userHead.setImageResource(R.drawable.user_photo_demo);
        homesTv.setText("0");
        devicesTv.setText("0");
        versionTip.setVisibility(View.GONE);
    }
}
