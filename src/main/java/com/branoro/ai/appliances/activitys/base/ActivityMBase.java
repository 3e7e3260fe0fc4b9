/*
 * Base activity for the app's screens that keeps a shared list of live instances, turns SDK status
 * notifications into an in-app push dialog, and offers common error, toast and login helpers.
 * Notifications reach onNotify, which keeps only codes listed in the codes array, copies the map's
 * fields into a Bundle and posts it to the handler. The handler stores most pushes through
 * PushManager, adjusts AppDataSize counters and device lists, broadcasts card-update intents and
 * shows the bottom dialog built by initPopwindow. The dialog's buttons read the DataPushObj stored
 * as the message view's tag and answer invitations or join requests through the SDK family
 * manager. onResume registers the SDK listener and the plugin-update receiver; onPause removes the
 * receiver and onDestroy removes the listener.
 */
package com.branoro.ai.appliances.activitys.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityLogin;
import com.branoro.ai.appliances.activitys.ActivityPrepare;
import com.branoro.ai.appliances.common.IMessage;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.manager.AppDataSize;
import com.branoro.ai.appliances.datas.manager.PushManager;
import com.branoro.ai.appliances.fragments.card.dao.CardManagerDao;
import com.branoro.ai.appliances.models.ModelAccountManager;
import com.branoro.ai.appliances.models.ModelDeviceManager;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MToast;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utilitys.CustomErrorCode;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.SharedPreferencesUtils;
import com.branoro.ai.appliances.utilitys.UiUtils;
import com.branoro.ai.appliances.utilitys.UpdateUtil;
import com.branoro.ai.appliances.views.CommonTopBar;
import com.branoro.ai.appliances.views.UpdateDialog;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartStatusNotifyListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ActivityMBase extends FragmentActivity implements IMessage, MSmartStatusNotifyListener {
    protected static final String TAG = "ActivityMBase";
    /**
     * Looked up in setContentView; it stays null until a layout is set, and is also null when that
     * layout has no common_top_bar view.
     */
    private CommonTopBar commonTopBar;
    private AlertDialog dialog;
    private boolean mSaveInstance;
    /**
     * Message text of the push dialog; its tag holds the DataPushObj for the push on screen, or
     * null for a push with no action, and the button handler reads that tag back.
     */
    protected TextView popMsgView;
    private ProgressDialog mProgressDialog;
    /**
     * Shared by all instances: each normally created activity is appended in onCreate and removed
     * in onDestroy, so the last element is the most recently created one still alive, which
     * isTaskTop relies on.
     */
    protected static List<ActivityMBase> mActivityList;
    /**
     * Listeners registered with the SDK transport manager through onResume; onResume empties it
     * first, so at most one activity from this list stays registered.
     */
    protected static List<MSmartStatusNotifyListener> mRegisterList;
    /**
     * Request code passed when ActivityLogin is started for a result.
     */
    protected static final int USER_FOR_LOGIN = 10000;
    /**
     * Built once in initPopwindow, shown by setPushMsg, and dismissed after an answer, on OK, or
     * in onDestroy.
     */
    protected Dialog pushDialog;
    // push status codes handled by this activity
    public static final Integer[] codes = {6002, 6012, 6013, 6010, 6011, 6014, 6009, 6008, 6004, 6109, 6110, 6006, 6115};
    /**
     * Buttons inside the push dialog; swichType attaches the shared listener and decides which of
     * them are visible.
     */
    private Button yes, no, ok;
    /**
     * Row holding the yes and no buttons; it is visible only for codes 6012 and 6010.
     */
    private View operateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated from saved state; instead of
        // restoring, the app restarts at ActivityPrepare and this instance finishes.
        if (savedInstanceState != null) {
            // The restart flag lets only the first recreated activity launch ActivityPrepare; once
            // it is set, further recreated activities only finish.
            if (!MainApplication.isRestart()) {
                MainApplication.setRestart(true);
                Intent intent = new Intent(this, ActivityPrepare.class);
                // NEW_TASK together with CLEAR_TASK drops the existing back stack, so
                // ActivityPrepare becomes the only activity in the new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            // A recreated instance is never added to mActivityList and skips initPopwindow, so its
            // pushDialog and buttons stay null.
            finish();
        } else {
            // Both shared lists are created lazily on the first normal creation; as Stack
            // instances, add appends at the end, which keeps creation order.
            if (mActivityList == null) {
                mActivityList = new Stack<ActivityMBase>();
            }
            if(mRegisterList == null){
                mRegisterList = new Stack<MSmartStatusNotifyListener>();
            }

            ActivityMBase.this.mActivityList.add(ActivityMBase.this);
            // Turns off Umeng's automatic activity duration tracking, because pages are reported
            // by hand with onPageStart and onPageEnd in onResume and onPause.
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.updateOnlineConfig(this);

            // The dialog must exist here, because the handler and swichType use its buttons and
            // popMsgView without null checks.
            initPopwindow();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mSaveInstance = true;
        // Only the activity at the end of mActivityList passes the bundle to MainApplication, so
        // application state is saved once rather than by every activity in the stack.
        if (isTaskTop()) {
            MainApplication.getInstance().onSaveInstanceState(outState);
            HelperLog.log(TAG, "==========onSaveInstanceState", 0, "isTaskRoot, this:" + this);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        MainApplication.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onNotify(final int notifyCode, final Map<String, Object> map) {
        // The SDK may call this on any thread; the method only copies data into a Message, and the
        // handler does the dialog and broadcast work on the thread it is bound to.
        HelperLog.i(TAG, "onNotify:" + notifyCode + " " + map.toString());
        // Codes not found in the codes array are logged and then dropped.
        if (handlerPushMsg(notifyCode)) {
            // A value is copied only when its key is present; an absent key leaves null in the
            // bundle, and the handler reads it back as null.
            String content = null;
            if (map.containsKey("content"))
                content = map.get("content").toString();
            String msg = null;
            if (map.containsKey("tips"))
                msg = map.get("tips").toString();
            String familyId = null;
            if (map.containsKey("homegroupId"))
                familyId = map.get("homegroupId").toString();
            String oldFamilyId = null;
            if (map.containsKey("oldHomegroupId"))
                oldFamilyId = map.get("oldHomegroupId").toString();
            String newFamilyId = null;
            if (map.containsKey("newHomegroupId"))
                newFamilyId = map.get("newHomegroupId").toString();

            String oldDeviceId = null;
            if (map.containsKey("preDeviceId"))
                oldDeviceId = map.get("preDeviceId").toString();

            String newDeviceId = null;
            if (map.containsKey("curDeviceId"))
                newDeviceId = map.get("curDeviceId").toString();

            String loginAccount = null;
            if (map.containsKey("loginAccount"))
                loginAccount = map.get("loginAccount").toString();
            String memberAccount = null;
            if (map.containsKey("memAccount"))
                memberAccount = map.get("memAccount").toString();

            String pushMessage = null;
            if (map.containsKey("pushMessage"))
                pushMessage = map.get("pushMessage").toString();
            String deviceId = null;
            if (map.containsKey("applianceId"))
                deviceId = map.get("applianceId").toString();
            String deviceName = null;
            if (map.containsKey("deviceName"))
                deviceName = map.get("deviceName").toString();
            String deviceType = null;
            if (map.containsKey("deviceType"))
                deviceType = map.get("deviceType").toString();


            // Keys are renamed here (tips becomes msg, homegroupId becomes familyId, preDeviceId
            // becomes oldDeviceId and so on), and handleMessage reads these new names, so both
            // sides must change together.
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            bundle.putString("content", content);
            bundle.putString("pushMessage", pushMessage);
            bundle.putInt("statusCode", notifyCode);
            bundle.putString("familyId", familyId);
            bundle.putString("oldFamilyId", oldFamilyId);
            bundle.putString("newFamilyId", newFamilyId);
            bundle.putString("loginAccount", loginAccount);
            bundle.putString("memberAccount", memberAccount);
            bundle.putString("deviceId", deviceId);
            bundle.putString("deviceName", deviceName);
            bundle.putString("deviceType", deviceType);
            bundle.putString("oldDeviceId", oldDeviceId);
            bundle.putString("newDeviceId", newDeviceId);
            // The notify code becomes the message's what, but handleMessage branches on the
            // statusCode copy in the bundle.
            Message message = handler.obtainMessage(notifyCode);
            message.setData(bundle);
            message.sendToTarget();
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // The session is refreshed only when this activity is the top of mActivityList and an
        // account is logged in, so returning to the foreground with several activities alive
        // triggers one refresh.
        if (isTaskTop() && MainApplication.isAccountLogined()) {
            HelperLog.i(TAG, "应用切换前台--------------------");
            MSmartSDK.getInstance().getUserManager().updateUserSession(new MSmartListener() {
                @Override
                public void onComplete() {
                    HelperLog.i(TAG, "应用切换前台--------------------刷新session成功");
                }

                @Override
                public void onError(int errorCode, String errorMassage) {
                    HelperLog.i(TAG, "应用切换前台--------------------刷新session失败：" + errorCode + " " + errorMassage);
                    // toastEnable is false, so a failure shows no toast, but codes 3223 and 1001
                    // still open the relogin dialog inside showErrorMsg.
                    ActivityMBase.this.showErrorMsg(errorCode, errorMassage, false);
                }
            });
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
        // Every listener left in the shared list, including activities still behind this one, is
        // unregistered, so of the activities in this list only the resumed one receives SDK
        // notifications.
        if(mRegisterList.size() > 0){
            for (MSmartStatusNotifyListener activityListener : mRegisterList) {
                MSmartSDK.getInstance().getTransportManager().unregisterSDKUpdateListener(activityListener);
            }
            mRegisterList.clear();
        }
        mRegisterList.add(this);
        MSmartSDK.getInstance().getTransportManager().registerSDKUpdateListener(this);

        // The receiver is registered here and unregistered in onPause, so the plugin-update tip
        // only appears over the foreground activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.branoro.ai.appliances.fragments.updateplugin");
        registerReceiver(updateDialogReciver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
        unregisterReceiver(updateDialogReciver);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        // Each subclass that sets a layout by resource id gets its top bar found here, so
        // getCommonTopBar can return null when the layout has no such view.
        commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
    }

    /**
     * Closes the loading dialog opened by showProgress; both pass this activity to UiUtils as the
     * owner.
     */
    protected void dimissDialog() {
        UiUtils.dismissLoadingDialog(this);
    }

    protected void showProgress(String message) {
        UiUtils.showLoadingDialog(this, message);
    }

    @Override
    protected void onDestroy() {
        // Removing this instance from both lists and from the SDK means a destroyed activity is
        // neither counted by isTaskTop nor sent notifications.
        if (mActivityList != null && !mActivityList.isEmpty()) {
            mActivityList.remove(this);
        }
        if(mRegisterList != null && !mRegisterList.isEmpty()){
            mRegisterList.remove(this);
        }
        MSmartSDK.getInstance().getTransportManager().unregisterSDKUpdateListener(this);
        // The push dialog is dismissed before super.onDestroy so its window is not left attached
        // to a destroyed activity.
        if (pushDialog != null && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }
        super.onDestroy();
        dimissDialog();
    }

    public CommonTopBar getCommonTopBar() {
        return commonTopBar;
    }

    /**
     * Hook called once a push has been handled; the base only logs it, and subclasses override it
     * to react to the DataPushObj.
     */
    public void catchPushMessage(DataPushObj model) {
        HelperLog.i(getClass().getSimpleName(), "catchPushMessage : " + model);
    }

    /**
     * Linear search of codes that returns true on the first match; for example 6006 gives true and
     * 6001 gives false. The Integer elements are unboxed for the comparison, so they compare by
     * value.
     */
    protected boolean handlerPushMsg(int code) {
        boolean delImportant = false;
        for (Integer currentCode : codes) {
            if (currentCode == code) {
                delImportant = true;
                break;
            }
        }
        return delImportant;
    }
    private void initPopwindow() {
        // The dialog is built at most once per instance, so the view fields keep pointing at the
        // one inflated layout.
        if (pushDialog == null) {
            final LayoutInflater inflater = LayoutInflater.from(this);
            final View view = inflater.inflate(R.layout.popwindow_view_layout, null);
            operateView = view.findViewById(R.id.operate_bg);
            popMsgView = (TextView) view.findViewById(R.id.pushMsg);
            yes = (Button) view.findViewById(R.id.btnYes);
            no = (Button) view.findViewById(R.id.btnNo);
            ok = (Button) view.findViewById(R.id.btnOK);
            pushDialog = new Dialog(this);
            // requestFeature has to run before setContentView on the dialog's window, otherwise
            // Android rejects the request.
            pushDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            pushDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            pushDialog.setContentView(view);
            // Anchors the dialog to the bottom, sets its width to the full screen width in pixels,
            // and clears the decor padding so it spans the screen edge to edge.
            pushDialog.getWindow().setGravity(Gravity.BOTTOM);
            pushDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams layoutParams = pushDialog.getWindow().getAttributes();
            layoutParams.horizontalMargin = 0;
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            pushDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            pushDialog.getWindow().setAttributes(layoutParams);
        }

    }
    /**
     * The handler calls this for every delivered code before branching, so the buttons match the
     * next push shown. For example, 6012 shows the yes/no row and hides OK, while 6009 shows only
     * OK. All three buttons share onClickListener, which branches on the view id.
     */
    public void swichType(int code) {
        yes.setOnClickListener(onClickListener);
        no.setOnClickListener(onClickListener);
        ok.setOnClickListener(onClickListener);
        // invitations and join requests need yes/no buttons, everything else only an OK button
        if (code == 6012
                || code == 6010) {
            operateView.setVisibility(View.VISIBLE);
            ok.setVisibility(View.GONE);
        } else {
            operateView.setVisibility(View.GONE);
            ok.setVisibility(View.VISIBLE);
        }
    }

    public void setPushMsg(String info) {
        HelperLog.i("ActivityMain", "推送dialog -> showPushMsg:" + info);
        // Does nothing once the activity is finishing; otherwise the text is replaced and the
        // dialog is shown only if hidden, so a new push arriving while it is open just swaps the
        // message.
        if (isFinishing()){
            return;
        }
        setPopMsg(info);
        if (!pushDialog.isShowing()) {
            pushDialog.show();
        }
    }
    private void setPopMsg(String msg) {
        popMsgView.setText(msg);
    }

    /**
     * Factories for the inner DataPushObj, which needs an enclosing activity instance to be
     * created.
     */
    protected DataPushObj getDatapushObj() {
        return new DataPushObj();
    }

    protected DataPushObj getDatapushObj(int status) {
        return new DataPushObj(status);
    }

    /**
     * Sends the answer to a family invitation. On success a non-zero pushId marks the stored
     * record with 1 or 0 and the dialog closes; on acceptance one home is added to the count, the
     * device list reloads, subclasses get a DataPushObj with status 6013, and a card broadcast
     * carries home_id with type 15.
     */
    public void responseInviteFamilyMember(final boolean isagree, final String familyID, final long pushId) {
        HelperLog.i("ActivityMain", "responseInviteFamilyMember:" + "accept:" + isagree + " familyId:" + familyID + " pushId:" + pushId);
        MSmartSDK.getInstance().getFamilyManager().inviteFamilyMemberResponse(familyID, isagree, new MSmartListener() {
            @Override
            public void onComplete() {
                HelperLog.i("ActivityMain", "responseInviteFamilyMember:success.");
                if (pushId != 0) {
                    DataPushInfo dataModel = new DataPushInfo(String.valueOf(pushId), isagree ? "1" : "0");
                    PushManager.setAcceptType(dataModel);
                }
                if (pushDialog != null && pushDialog.isShowing()) {
                    pushDialog.dismiss();
                }
                if (isagree) {
                    AppDataSize.getInstanse().addHomeSize(1); //相当于加了一个真实家庭
                    ModelDeviceManager.getInstance().getDeviceList(null);
                    catchPushMessage(getDatapushObj(6013));
                    Intent cardIntent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
                    cardIntent.putExtra("home_id", familyID);
                    cardIntent.putExtra("type", 15);
                    sendBroadcast(cardIntent);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                HelperLog.i("ActivityMain", "responseInviteFamilyMember:onError." + errorCode + " " + msg);
                // The dialog also closes on failure, after the error is shown with a toast.
                ActivityMBase.this.showErrorMsg(errorCode, msg);
                if (pushDialog != null && pushDialog.isShowing()) {
                    pushDialog.dismiss();
                }
            }
        });
    }


    /**
     * Like responseInviteFamilyMember, but an accepted join only notifies subclasses with status
     * 6011; the home count and device list are not touched.
     */
    public void responseJoinFamily(final boolean isagree, String familyId, String account, final long pushId) {
        HelperLog.i("ActivityMain", "responseJoinFamily:" + "accept:" + isagree + " familyId:" + familyId + " account:" + account + " pushId:" + pushId);
        MSmartSDK.getInstance().getFamilyManager().joinFamilyResponse(isagree, familyId, account, new MSmartListener() {
            @Override
            public void onComplete() {
                HelperLog.i("ActivityMain", "responseJoinFamily:success.");
                if (pushId != 0) {
                    DataPushInfo dataModel = new DataPushInfo(String.valueOf(pushId), isagree ? "1" : "0");
                    PushManager.setAcceptType(dataModel);
                }
                if (pushDialog != null && pushDialog.isShowing()) {
                    pushDialog.dismiss();
                }
                if (isagree) {
                    catchPushMessage(getDatapushObj(6011));
                }
            }
            @Override
            public void onError(int errorCode, String msg) {
                HelperLog.i("ActivityMain", "responseJoinFamily:onError." + errorCode + " " + msg);
                ActivityMBase.this.showErrorMsg(errorCode, msg);
                if (pushDialog != null && pushDialog.isShowing()) {
                    pushDialog.dismiss();
                }
            }
        });
    }

    /**
     * Does nothing when finishing; otherwise UiUtils shows the tip, and its callback opens
     * ActivityLogin for a result with USER_FOR_LOGIN whichever button was used.
     */
    public void showDoubeLoginDialog(String msg) {
        HelperLog.i("ActivityMBase", "重复登录dialog -> showPushMsg:" + msg);
        if (isFinishing()){
            return;
        }
        UiUtils.showAlertTips(this, getString(R.string.double_login_title), msg, "", 5, new UpdateDialog.CardMoreDialogCallback() {
            @Override
            public void onDialogCallback(int buttonType, boolean isSelected) {
                Intent intent = new Intent(ActivityMBase.this, ActivityLogin.class);
                startActivityForResult(intent, USER_FOR_LOGIN);
            }
        });
    }

    protected void initData() {
    }

    /**
     * Codes 3223 and 1001 always open the relogin dialog, even with toastEnable false. Otherwise,
     * only with toastEnable, a non-zero code is mapped through CustomErrorCode and errorMsg is
     * ignored, while code 0 shows errorMsg, or the bad-network string when errorMsg is null or
     * empty. For example, (0, null, true) shows the network toast and (0, "x", false) shows
     * nothing.
     */
    public void showErrorMsg(final int errorCode, final String errorMsg, boolean toastEnable) {
        HelperLog.e(TAG, getClass().getName() + ":showErrorMsg:" + errorCode + " " + errorMsg+" "+toastEnable);
        // these codes mean the session is gone and the user has to log in again
        if (errorCode == 3223 || errorCode == 1001) {
            HelperLog.e(TAG, this.getString(R.string.relogin) + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
            showDoubeLoginDialog(this.getString(R.string.relogin));
        } else {
            if (toastEnable) {
                String message;
                if (errorCode != 0) {
                    message = CustomErrorCode.getCodeMessage(errorCode);
                } else {
                    if (TextUtils.isEmpty(errorMsg)) {
                        message = getResources().getString(R.string.string_toast_network_bad);
                    } else {
                        message = errorMsg;
                    }

                }
                MToast.show(this, message);
            }
        }
    }

    /**
     * Same as the three-argument form with the toast turned on.
     */
    public void showErrorMsg(final int errorCode, final String errorMsg) {
        showErrorMsg(errorCode, errorMsg, true);
    }

    public void showStringMsg(int stringId) {
        MToast.show(this,getResources().getString(stringId));
    }

    public void showStringMsg(String string) {
        MToast.show(this,string);
    }

    @Override
    public void onBackPressed() {
        // The fragment back stack is popped first; only when it is empty does the exit or normal
        // back logic run.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (isTaskRoot()) {
                // On the task root, exiting takes two presses within 2000 ms: presses at t=0 and
                // t=1500 exit, but t=0 and t=2500 show the message again and restart the timer.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    showStringMsg(R.string.main_exit_message);
                    exitTime = System.currentTimeMillis();
                } else {
                    // Exiting finishes the activity, calls MideaApplication.init and then ends the
                    // whole process with System.exit(0).
                    finish();
                    MideaApplication.init();
                    System.exit(0);
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Per instance and starting at 0, so the first back press is always far more than 2000 ms
     * after it and only shows the message.
     */
    private long exitTime = 0L;


    /**
     * Created as a field, so it is bound to the thread that builds the activity; it reads the
     * bundle keys written by onNotify.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int code = message.getData().getInt("statusCode", 0);
            String content = message.getData().getString("content");
            String msg = message.getData().getString("msg");
            String homeId = message.getData().getString("familyId");
            String oldHomeId = message.getData().getString("oldFamilyId");
            String newHomeId = message.getData().getString("newFamilyId");

            String loginAccount = message.getData().getString("loginAccount");
            String originalMessage = message.getData().getString("pushMessage");
            String deviceId = message.getData().getString("deviceId");
            String deviceName = message.getData().getString("deviceName");
            String deviceType = message.getData().getString("deviceType");

            String oldDeviceId = message.getData().getString("oldDeviceId");
            String newDeviceId = message.getData().getString("newDeviceId");
            // Runs before the branches, so the button layout is set even for codes that open no
            // dialog.
            swichType(code);
            // 6002 logs out, notifies subclasses, shows the relogin dialog and broadcasts type 13;
            // nothing is stored and the push dialog is not shown.
            if (code == 6002) {
                ModelAccountManager.getInstance().logout(null);
                catchPushMessage(getDatapushObj(code));
                showDoubeLoginDialog(msg);
                Intent cardIntent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
                cardIntent.putExtra("type", 13);
                sendBroadcast(cardIntent);
            } else if(code == 6006) {
                HelperLog.i(TAG, "send Constant.FRAGMENT_DEVICE_BASE.TYPE_FRAGMENT_UPDATE_DEVICEID in ActivityMBase!");
                Intent cardIntent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
                cardIntent.putExtra("type", 17);
                cardIntent.putExtra("oldDeviceID", oldDeviceId);
                cardIntent.putExtra("newDeviceID", newDeviceId);
                sendBroadcast(cardIntent);
            } else if (code == 6115) {
                DataPushInfo dataModel = new DataPushInfo(originalMessage, System.currentTimeMillis());
                dataModel.mIsRead = "false";
                PushManager.insertSingleItem(dataModel);
                popMsgView.setTag(null);
                setPushMsg(content);
            }else {
                // Every other code is stored as unread, and the id returned by insertSingleItem is
                // kept in pushObj so a later answer or OK can mark that record.
                DataPushInfo dataModel = new DataPushInfo(originalMessage, System.currentTimeMillis());
                dataModel.mIsRead = "false";
                long pushId = PushManager.insertSingleItem(dataModel);
                DataPushObj pushObj = getDatapushObj();
                pushObj.status = code;
                pushObj.familyId = homeId;
                pushObj.oldFamilyId = oldHomeId;
                pushObj.newFamilyId = newHomeId;
                pushObj.account = loginAccount;
                pushObj.pushId = pushId;
                pushObj.deviceId = deviceId;
                popMsgView.setTag(pushObj);
                setPushMsg(msg);

                // invitations and join requests wait for the user's answer in the dialog
                if (code != 6012 && code != 6010) {
                    if (code == 6009) {
                        if (!MainApplication.getParentFamilys().contains(homeId)) {
                            AppDataSize.getInstanse().addHomeSize(-1);
                            ModelDeviceManager.getInstance().getDeviceList(null);
                            Intent cardIntent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
                            cardIntent.putExtra("home_id", homeId);
                            cardIntent.putExtra("type", 14);
                            sendBroadcast(cardIntent);
                        }
                    } else if (code == 6008) {
                        if (!MainApplication.getParentFamilys().contains(homeId)) {
                            AppDataSize.getInstanse().addHomeSize(-1);
                            // When removing a home brings the count to 0, the device count is set
                            // to 0 instead of reloading the device list.
                            if (AppDataSize.getInstanse().getHomeSize() == 0) {
                                AppDataSize.getInstanse().setDeviceSize(0);
                            } else {
                                ModelDeviceManager.getInstance().getDeviceList(null);

                            }
                        }
                    } else if (code == 6011) {
                        if (!MainApplication.getParentFamilys().contains(homeId)) {
                            AppDataSize.getInstanse().addHomeSize(1); //相当于加了一个真实家庭
                            ModelDeviceManager.getInstance().getDeviceList(null);
                        }
                    } else if (code == 6004) {
                        ModelDeviceManager.getInstance().getDeviceList(null);
                    } else if (code == 6110) {

                        // 6110 and 6109 only adjust the device count by -1 and +1; their card
                        // broadcasts follow below.
                        AppDataSize.getInstanse().addDeviceSize(-1);
                    } else if (code == 6109) {

                        AppDataSize.getInstanse().addDeviceSize(1);
                    }
                    // Called after the counters change and before the card broadcasts. 6012 and
                    // 6010 skip this block, so subclasses hear about them only after an accepted
                    // answer, as status 6013 or 6011.
                    catchPushMessage(pushObj);
                    if (code == 6110) {
                        Intent cardIntent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
                        cardIntent.putExtra("deviceID", deviceId);
                        cardIntent.putExtra("home_id", homeId);
                        cardIntent.putExtra("type", 1);
                        sendBroadcast(cardIntent);
                    } else if (code == 6109) {
                        Intent cardIntent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
                        cardIntent.putExtra("type", 2);
                        cardIntent.putExtra("deviceID", deviceId);
                        cardIntent.putExtra("home_id", homeId);
                        cardIntent.putExtra("deviceType", deviceType);
                        cardIntent.putExtra("deviceName", deviceName);
                        sendBroadcast(cardIntent);
                    } else if (code == 6004) {
                        Intent cardIntent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
                        cardIntent.putExtra("deviceID", deviceId);
                        cardIntent.putExtra("home_id", oldHomeId);
                        cardIntent.putExtra("type", 1);
                        sendBroadcast(cardIntent);
                    } else if (code == 6008) {
                        Intent cardIntent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
                        cardIntent.putExtra("home_id", homeId);
                        cardIntent.putExtra("type", 14);
                        sendBroadcast(cardIntent);
                    }
                }
            }


        }
    };

    /**
     * Compares class names, not instances, with the last element of the list, so when two
     * instances of one class are alive, either counts as top; a null or empty list gives false.
     */
    public boolean isTaskTop() {
        HelperLog.i(TAG, "--------" + mActivityList);
        return mActivityList != null && mActivityList.size() > 0 && getClass().getName().equals(mActivityList.get(mActivityList.size() - 1).getClass().getName());
    }

    /**
     * The tip shows only when CardManagerDao asks for it and the preference "db_update" plus the
     * version code (for example "db_update12" for version 12) is false; it then sets the
     * sub_version_update flag.
     */
    BroadcastReceiver updateDialogReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.branoro.ai.appliances.fragments.updateplugin".equals(intent.getAction())) {
                if (CardManagerDao.mustShowTipInMainActivity(ActivityMBase.this)
                        && !(Boolean) SharedPreferencesUtils.getParam(ActivityMBase.this, "db_update" + UpdateUtil.getVersionCode(ActivityMBase.this), false)) {
                    UiUtils.showUpdateTips(ActivityMBase.this, getString(R.string.card_update), getString(R.string.dialog_update_content));
                    SharedPreferencesUtils.setParam(ActivityMBase.this, "sub_version_update", true);
                }
            }
        }
    };


    /**
     * OK marks the stored record with 1 when pushId is non-zero and closes the dialog; a null tag,
     * as for 6115, just closes it. Yes and No answer 6012 through responseInviteFamilyMember and
     * 6010 through responseJoinFamily; the dialog closes when the SDK callback returns. Any other
     * status does nothing, since the yes/no row is only visible for those two.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnOK:
                    DataPushObj model = (DataPushObj) popMsgView.getTag();
                    if (model != null) {
                        if(model.pushId != 0){
                            DataPushInfo dataPushInfo = new DataPushInfo(String.valueOf(model.pushId), "1");
                            PushManager.setAcceptType(dataPushInfo);
                        }
                        if (pushDialog != null && pushDialog.isShowing())
                            pushDialog.dismiss();
                    } else {
                        pushDialog.dismiss();
                    }
                    break;
                case R.id.btnYes:
                    DataPushObj yesModel = (DataPushObj) popMsgView.getTag();
                    if (yesModel != null) {
                        if (yesModel.status == 6012) {
                            responseInviteFamilyMember(true, yesModel.familyId, yesModel.pushId);
                        } else if (yesModel.status == 6010) {
                            responseJoinFamily(true, yesModel.familyId, yesModel.account, yesModel.pushId);
                        }
                    }
                    break;
                case R.id.btnNo:
                    DataPushObj noModel = (DataPushObj) popMsgView.getTag();
                    if (noModel != null) {
                        if (noModel.status == 6012) {
                            responseInviteFamilyMember(false, noModel.familyId, noModel.pushId);
                        } else if (noModel.status == 6010) {
                            responseJoinFamily(false, noModel.familyId, noModel.account, noModel.pushId);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Same launch as the relogin dialog callback, so results arrive with request code
     * USER_FOR_LOGIN.
     */
    public void startLoginActivity() {
        Intent intent = new Intent(this, ActivityLogin.class);
        startActivityForResult(intent, USER_FOR_LOGIN);
    }

    /**
     * Non-static inner class holding one push's data; the fields start at 0 or null, the handler
     * fills them in, and the button listener reads status, familyId, account and pushId.
     */
    public class DataPushObj {
        public int status;
        public String familyId;
        public String oldFamilyId;
        public String newFamilyId;
        public long pushId;
        public String account;
        public String deviceId;

        public DataPushObj(int status) {
            this.status = status;
        }

        public DataPushObj() {
        }
    }

}
