/*
 * Shows the selected home's devices as swipeable cards in a ViewPager, with a top bar for picking
 * a home, menus for binding devices and inviting members, and pull-down refresh. Home data flows
 * from updateHomeList through setTopbarHomes into a message 0 on handler, which chooses the home,
 * clears the pager with clearViewPager and reloads cards through the inherited initData.
 * Broadcasts on the "com.branoro.ai.appliances.fragments.sendcard" action and the top-bar popups
 * feed into the same state. That state is shared: lastSelectHomeId, the Devices list, mCurPosition
 * and mHomeList. InitViewPager must run in onViewCreated before anything calls clearViewPager or
 * notifData, because both use mCardAdapter and Devices.
 */
package com.branoro.ai.appliances.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityBindDeviceSelectAppliances;
import com.branoro.ai.appliances.activitys.ActivityBindMobile;
import com.branoro.ai.appliances.activitys.ActivityHomes;
import com.branoro.ai.appliances.activitys.ActivityInviteMemeber;
import com.branoro.ai.appliances.activitys.ActivityLogin;
import com.branoro.ai.appliances.activitys.ActivityMain;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.activitys.views.MListPopupWindow;
import com.branoro.ai.appliances.activitys.views.MRListPopupWindow;
import com.branoro.ai.appliances.adapter.CardAdapter;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.datas.HomeInfo;
import com.branoro.ai.appliances.datas.UserManager;
import com.branoro.ai.appliances.fragments.base.FragmentDeviceBase;
import com.branoro.ai.appliances.fragments.card.FragmentCard;
import com.branoro.ai.appliances.fragments.card.MangerFrgamentActivity;
import com.branoro.ai.appliances.fragments.card.bean.ExDataDevice;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelHomeMananger;
import com.branoro.ai.appliances.utility.CMDialog;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.CheckBoxDialog;
import com.branoro.ai.appliances.utilitys.FileUtils;
import com.branoro.ai.appliances.utilitys.JSONHelper;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PropertyManager;
import com.branoro.ai.appliances.utilitys.SharedPreferencesUtils;
import com.branoro.ai.appliances.utilitys.StringUtil;
import com.branoro.ai.appliances.utilitys.UiUtils;
import com.branoro.ai.appliances.views.CommonTopBar;
import com.branoro.ai.appliances.views.CustomReinly;
import com.branoro.ai.appliances.views.CustomViewPager;
import com.branoro.ai.appliances.views.MideaDialog;
import com.branoro.ai.appliances.views.PullDownElasticImp;
import com.branoro.ai.appliances.views.PullDownScrollView;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.plugin.MSmartPluginManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FragmentDevices extends FragmentDeviceBase implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "FragmentDevices";
    private PullDownScrollView refreshableView;
    private CustomViewPager mViewPager;
    private CustomReinly mBgReinly;
    private TextView mNotDataTxt;
    private CardAdapter mCardAdapter;
    private List<ExDataDevice> Devices;
    private ActivityMBase mActivity;
    private Context mContext;
    private List<Integer> mBaseColorList;
    /**
     * Index of the page most recently reported by onPageSelected. getCurrentPagerIdx returns it,
     * and clearViewPager resets it to 0.
     */
    private int mCurPosition;
    private int mLastPosition;
    /**
     * Page whose fragments timeHandler clears once a different page has stayed selected for 500
     * ms.
     */
    private int mClearLastPosition;
    private CommonTopBar mTopBar;
    private MSmartPluginManager mPluginManager;
    /**
     * Snapshot of the home ids and the account from the last message 0. The next message 0
     * compares against them to decide whether the home must be chosen again.
     */
    private List<Integer> homeIdList = null;
    private String homeUserAccount = null;
    /**
     * Selected home id, or -1 when none is chosen. onAttach restores it from MainApplication, and
     * handler messages 0 and 1 change it.
     */
    private int lastSelectHomeId = -1;
    private String lastHomeName = null;
    private View emptyView;
    private View mBindMobileView;
    private View fragmentDevicesLayout;
    private int curHomeId;
    private int scrollStatus;
    private boolean isFrist = true;

    /**
     * Compares two lists as sets of the same size: a null list or a size mismatch counts as
     * different. Otherwise the lists differ only if some element of list1 is absent from list2.
     * For example, [3,5] and [5,3] are equal, and so are [3,3] and [3,5], because only list1's
     * elements are looked up.
     */
    private boolean differentIntegerList(List<? extends Object> list1, List<? extends Object> list2) {

        if (list1 == null || list2 == null) {
            return true;
        }

        if (list1.size() != list2.size()) {
            return true;
        }

        for (Object obj : list1) {
            if (!list2.contains(obj)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Dispatches on msg.what: 0 applies a new home list, 1 switches to a chosen home, 2 finishes a
     * pull-down refresh, 3 dismisses the progress dialog, and 4 reloads if it names the selected
     * home. It is built without an explicit looper, so it runs on the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            // change home
            if (msg.what == 0) {
                // setTopbarHomes puts both keys into the bundle, so a message carrying "dataNames"
                // also carries "dataIds" of the same length.
                if (msg.getData().containsKey("dataNames")) {
                    List<String> names = msg.getData().getStringArrayList("dataNames");
                    List<Integer> ids = msg.getData().getIntegerArrayList("dataIds");
                    mTopBar.changePopData(names, ids);
                    // nowHomeIndex is -1 when the selected home is not in the new list, including
                    // when lastSelectHomeId is still -1.
                    int nowHomeIndex = ids.indexOf(lastSelectHomeId);

                    // The home is chosen again from scratch if the signed-in account changed, if
                    // no earlier list was stored, or if the set of home ids changed.
                    if (homeUserAccount == null || !homeUserAccount.equals(MSmartSDK.getInstance().getUserManager().getUserId())
                            || homeIdList == null || differentIntegerList(homeIdList, ids)) {
                        lastSelectHomeId = -1;
                        // msg1 is never sent; it only carries the chosen home's name in obj and
                        // its id in arg1 for the lines below.
                        android.os.Message msg1 = handler.obtainMessage(1);
                        // A saved selection is reused only if it was saved under the current user.
                        // Otherwise the current user is recorded as the owner of future saved
                        // selections.
                        Object lastAccountObject = SharedPreferencesUtils.getParam(mContext, "last_selected_home_account", "");
                        if (lastAccountObject.equals(MSmartSDK.getInstance().getUserManager().getUserId())) {
                            Object lastSelectObject = SharedPreferencesUtils.getParam(getActivity(), "last_selected_home", new Integer(-1));
                            int pLastSelected = -1;
                            if (null != lastSelectObject && lastSelectObject instanceof Integer) {
                                pLastSelected = ((Integer) lastSelectObject).intValue();
                            }
                            if (pLastSelected > 0) {
                                int idx = ids.indexOf(pLastSelected);
                                // Example: ids [7,9,12] with 9 saved gives idx 1, so the title is
                                // the second name and arg1 is 9. With 7 saved, idx is 0 and this
                                // test fails, but the fallback below picks index 0 anyway.
                                if (idx > 0) {
                                    msg1.obj = msg.getData().getStringArrayList("dataNames").get(idx);
                                    msg1.arg1 = msg.getData().getIntegerArrayList("dataIds").get(idx);
                                }
                            }
                        } else {
                            SharedPreferencesUtils.setParam(getActivity(), "last_selected_home_account", MSmartSDK.getInstance().getUserManager().getUserId());
                        }
                        // The fallback to the first home relies on the list being non-empty.
                        // updateHomeList and broadcast case 14 post message 0 only when mHomeList
                        // has at least one home.
                        if (msg1.obj == null) {
                            msg1.obj = msg.getData().getStringArrayList("dataNames").get(0);
                            msg1.arg1 = msg.getData().getIntegerArrayList("dataIds").get(0);
                        }
                        mTopBar.setTitle("" + msg1.obj);
                        MainApplication.setSelectedHomeId("" + msg1.arg1);
                        if (!TextUtils.isEmpty(MainApplication.getSelectedHomeId())) {
                            MainApplication.setSelectedHomeId("" + msg1.arg1);
                            lastSelectHomeId = msg1.arg1;
                            // Cards of the previous home are removed before initData loads the
                            // chosen home, so the two homes' cards do not mix in the pager.
                            clearViewPager();
                            initData("" + lastSelectHomeId);
                        }
                    } else if (lastHomeName != null && nowHomeIndex >= 0) {
                        if (!names.get(nowHomeIndex).equals(lastHomeName)) {
                            mTopBar.setTitle(names.get(nowHomeIndex));
                        }
                    } else if (nowHomeIndex == -1) {
                        // The selected id is not in an unchanged home set, so the first home is
                        // taken and loaded.
                        lastSelectHomeId = ids.get(0);
                        lastHomeName = names.get(0);
                        mTopBar.setTitle(lastHomeName);
                        MainApplication.setSelectedHomeId("" + lastSelectHomeId);
                        clearViewPager();
                        initData("" + lastSelectHomeId);
                    }
                    // Stored last, so the next message 0 compares against the list just applied.
                    homeIdList = ids;
                    homeUserAccount = MSmartSDK.getInstance().getUserManager().getUserId();
                }
            } else if (msg.what == 1) {
                // Choosing the home that is already selected does nothing; the full reselect in
                // message 0 sets lastSelectHomeId to -1 first, so it never hits this check.
                if (lastSelectHomeId != msg.arg1) {
                    clearViewPager();
                    // record home info
                    SharedPreferencesUtils.setParam(getActivity(), "last_selected_home", msg.arg1);
                    ModelHomeMananger.getInstance().swichDefaultHome("" + msg.arg1);
                    ((ActivityMain) getActivity()).initRecordConfigDevices();
                    lastHomeName = msg.obj.toString();
                    mTopBar.setTitle("" + msg.obj);
                    LogUtil.d(TAG, "mTopBar   ! " + msg.arg1);
                    curHomeId = msg.arg1;
                    initData("" + curHomeId);
                    lastSelectHomeId = msg.arg1;
                }
            } else if (msg.what == 2) {
                // Triggered by the pull-down listener. After 1000 ms it shows the loading dialog
                // for the current card unless its status is 4, refreshes that card, then closes
                // the pull-down header with the current time.
                refreshableView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (getCurrentPagerIdx() < Devices.size()) {
                            ExDataDevice bean = Devices.get(getCurrentPagerIdx());
                            // 未连接的设备不显示加载框
                            if (bean.status != 4) {
                                setProgress(true);
                            }
                        }
                        onRefreshFrgament(mCurPosition);
                        refreshableView.finishRefresh("更新于:" + new Date().toLocaleString());
                    }
                }, 1000);
            } else if (msg.what == 3) {
                UiUtils.dimissProgress(mActivity);
            } else if (msg.what == 4) {
                // Reloads only when arg1 is the selected home, so updates for other homes leave
                // the pager unchanged.
                if (lastSelectHomeId == msg.arg1) {
                    clearViewPager();
                    initData("" + lastSelectHomeId);
                }
            }
        }
    };

    // device id -> home id of devices refreshed from local data
    HashMap<String, Integer> tmpIDHome = new HashMap<String, Integer>();

    /**
     * Reacts to the "type" extra of broadcasts on the sendcard action. It is registered in
     * onCreateView and unregistered in onDestroyView.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            String deviceType = intent.getStringExtra("deviceType");
            String deviceId = intent.getStringExtra("deviceID");
            intent.getIntExtra("version", 0);
            HelperLog.d(TAG, "BroadcastReceiver type " + type);
            switch (type) {
            // Type 1 reloads the selected home without any check.
            case 1:
                clearViewPager();
                initData("" + lastSelectHomeId);
                break;
            case 2: {
                // lastSelectHomeId -1 compares as "-1", so a home_id broadcast arriving before any
                // home is chosen causes no reload.
                String homeId = intent.getStringExtra("home_id");
                if (String.valueOf(lastSelectHomeId).equals(homeId)) {
                    clearViewPager();
                    initData("" + lastSelectHomeId);
                }
                break;
            }
            case 3:
                // Devices is null until InitViewPager runs in onViewCreated, so updates arriving
                // earlier are dropped.
                if (getDeviceList() != null) {
                    updateFragment(deviceId, deviceType, 1, true);
                }
                break;
            // reset() sends this type itself. Because this receiver listens on the same action, a
            // reset clears the pager and shows the empty view a second time when the broadcast
            // arrives.
            case 5:
                clearViewPager();
                showEmptyView();
                break;
            case 9:
                if (getDeviceList() != null) {
                    // Unlike type 3, this overload is given only the device type, not a device id.
                    updateFragment(deviceType, 1, true);
                }
                break;
            case 10:
                if (StringUtil.isNotEmpty(deviceId)) {
                    onRefreStatusFrgament(deviceId);
                }
                break;
            case 13:
                // reset() broadcasts type 5 again, so type 13 ends in the type 5 handling as well.
                reset();
                break;
            case 14: {
                // a home was deleted
                String familiId = intent.getStringExtra("home_id");
                // The deleted home is removed from the cached list in place. Nothing happens if
                // the list was never loaded.
                if (mHomeList != null && !mHomeList.isEmpty()) {
                    Iterator<HomeInfo> iterator = mHomeList.iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        HomeInfo hm = iterator.next();
                        if (hm.id.equals(familiId)) {
                            iterator.remove();
                            break;
                        }
                        index++;
                    }
                    if (mHomeList.size() > 0) {
                        // If the deleted home was the selected one, the first remaining home is
                        // switched to and loaded. The message 0 that setTopbarHomes then posts
                        // sees a changed id set, reselects from the saved or first home, and
                        // reloads again.
                        if (String.valueOf(lastSelectHomeId).equals(familiId)) {
                            clearViewPager();
                            ModelHomeMananger.getInstance().swichHome(mHomeList.get(0).id);
                            initData(mHomeList.get(0).id);
                        }
                        setTopbarHomes();
                    } else {
                        // no home left: create a default one
                        mTopBar.releaseCenterPop();
                        mTopBar.setTitle(getString(R.string.main_title_devices));
                        clearViewPager();
                        showEmptyView();
                        HomeInfo info = new HomeInfo();
                        info.familyName = getString(R.string.family_def_name, MainApplication.getAccountName());
                        ModelHomeMananger.getInstance().createHome(info, new ModelCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFinish(ModelData data) {
                                updateHomeList();
                            }

                            @Override
                            public void onError(int errorcode, String errorMsg) {
                            }
                        });
                    }
                }
                break;
            }
            case 15:
                updateHomeList();
                break;
            case 16:
                HelperLog.i(TAG, ".................................. get Constant.FRAGMENT_DEVICE_BASE.TYPE_FRAGMENT_REFRESH_DEVICE");
                clearViewPager();
                // Rebuilds the cards from local data. It then records which home the device
                // belongs to so that a later type 17 broadcast can match it.
                initDataFromLocal("" + lastSelectHomeId);
                try {
                    HelperLog.i(TAG, ".................................. get Constant.FRAGMENT_DEVICE_BASE.TYPE_FRAGMENT_REFRESH_DEVICE"
                            + intent.getStringExtra("deviceID") + " home=" + intent.getStringExtra("home_id"));
                    // A missing or non-numeric home_id makes parseInt throw. The Throwable catch
                    // logs it and skips recording the device.
                    tmpIDHome.put(intent.getStringExtra("deviceID"), Integer.parseInt(intent.getStringExtra("home_id")));
                } catch (Throwable e) {
                    HelperLog.i(TAG, "eRRor dddddd" + e.getMessage());
                }
                break;
            case 17: {
                HelperLog.i(TAG, ".................................. get Constant.FRAGMENT_DEVICE_BASE.TYPE_FRAGMENT_DEVICE_ID_UPDATE");
                // The previous id is read from "preDeviceId", falling back to "oldDeviceID".
                String preId = intent.getStringExtra("preDeviceId");
                if (preId == null) {
                    preId = intent.getStringExtra("oldDeviceID");
                }
                HelperLog.i(TAG, ".................................. get Constant.FRAGMENT_DEVICE_BASE.TYPE_FRAGMENT_DEVICE_ID_UPDATE1 preId="
                        + preId);
                Integer homeid = tmpIDHome.get(preId);
                HelperLog.i(TAG, ".................................. get Constant.FRAGMENT_DEVICE_BASE.TYPE_FRAGMENT_DEVICE_ID_UPDATE2 homeid="
                        + homeid);
                // Reloads only if a type 16 broadcast earlier mapped the old device id to the
                // selected home. Otherwise the id change is ignored here.
                if (homeid != null && lastSelectHomeId == homeid.intValue()) {
                    HelperLog.i(TAG, ".................................. get Constant.FRAGMENT_DEVICE_BASE.TYPE_FRAGMENT_DEVICE_ID_UPDATE3");
                    clearViewPager();
                    initData("" + lastSelectHomeId);
                }
                break;
            }
            case 18:
                // open the control panel of the given device
                if (getDeviceList() != null && getDeviceList().size() > 0) {
                    ExDataDevice target = null;
                    // Searches the loaded cards by device id. No match means the device's card was
                    // not loaded, which shows the device_undownload toast.
                    for (ExDataDevice bean : getDeviceList()) {
                        if (StringUtil.equals(bean.deviceID, deviceId)) {
                            target = bean;
                            break;
                        }
                    }
                    if (target == null) {
                        UiUtils.showToast(mContext, mContext.getString(R.string.device_undownload));
                    } else if (target.status == 1) {
                        String path = FileUtils.CUSPATH + "T" + target.deviceType;
                        String cardName = JSONHelper.getValueByKey(target.deviceType, "name",
                                (String) SharedPreferencesUtils.getParam(getActivity(), "card_name", ""));
                        startActivity(MangerFrgamentActivity.actionToControlFrgament(getActivity(), cardName, path,
                                "controlPanel.html", deviceId, target.deviceType));
                    } else {
                        UiUtils.showToast(mContext, mContext.getString(R.string.device_offline));
                    }
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * onResume posts 0x3eb, which is 1003 in decimal, so the home list is refetched one second
     * after each resume.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1003) {
                updateHomeList();
            }
        }
    };

    /**
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must extend ActivityMBase, or this cast throws.
        mActivity = (ActivityMBase) activity;
        HelperLog.i(TAG, "onAttach:" + MainApplication.getSelectedHomeId());
        // Restores the app-wide selected home. parseInt throws if the stored value is not numeric.
        if (!TextUtils.isEmpty(MainApplication.getSelectedHomeId())) {
            lastSelectHomeId = Integer.parseInt(MainApplication.getSelectedHomeId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HelperLog.i(TAG, "onCreateView:" + MainApplication.getSelectedHomeId());
        fragmentDevicesLayout = inflater.inflate(R.layout.fragment_devices, container, false);
        mBindMobileView = fragmentDevicesLayout.findViewById(R.id.email_binding_phone);

        emptyView = fragmentDevicesLayout.findViewById(R.id.empty);
        // The empty layout's button opens the virtual-device screen through onClick.
        emptyView.findViewById(R.id.viture_but).setOnClickListener(this);
        refreshableView = (PullDownScrollView) fragmentDevicesLayout.findViewById(R.id.refreshable_view);
        mViewPager = (CustomViewPager) fragmentDevicesLayout.findViewById(R.id.navi_view_pager);
        mNotDataTxt = (TextView) fragmentDevicesLayout.findViewById(R.id.not_data_tip);
        mNotDataTxt.setText(Html.fromHtml(getString(R.string.devices_none)));
        mNotDataTxt.setOnClickListener(this);
        mTopBar = (CommonTopBar) fragmentDevicesLayout.findViewById(R.id.common_top_bar);
        mBgReinly = (CustomReinly) fragmentDevicesLayout.findViewById(R.id.device_bg);
        mContext = getActivity();
        mPluginManager = MSmartSDK.getInstance().getPluginManager();

        /**
         * 像底下滑动更新设备
         **/
        refreshableView.setRefreshListener(new PullDownScrollView.RefreshListener() {
            @Override
            public void onRefresh(PullDownScrollView view) {
                android.os.Message message = handler.obtainMessage(2);
                message.sendToTarget();
            }
        });

        /**
         * 获取viewpager的颜色
         */
        mBaseColorList = new ArrayList<Integer>();
        refreshableView.setPullDownElastic(new PullDownElasticImp(getActivity()));
        // Up to 25 pages on each side of the current one are kept alive instead of being
        // destroyed.
        mViewPager.setOffscreenPageLimit(25);
        // 给viewpager设置选定项改变监听器.
        mViewPager.setOnPageChangeListener(this);
        // The fragment starts in the empty state until card data arrives and IsNotDataTip(false)
        // is called.
        IsNotDataTip(true);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.branoro.ai.appliances.fragments.sendcard");
        // Paired with unregisterReceiver in onDestroyView, so each created view registers exactly
        // once.
        getActivity().registerReceiver(myReceiver, filter);

        mTopBar.setOnCenterItemClickListener(new MListPopupWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupWindowItemClick(int position, int id, String text) {
                // 编辑逻辑上的家庭和成员
                switch (id) {
                // Id -1 opens home management. Any other id is handed to handler message 1
                // together with the home name, so the switch runs through the same path as other
                // selections.
                case -1:
                    startActivity(new Intent(getActivity(), ActivityHomes.class));
                    break;

                default:
                    android.os.Message message = handler.obtainMessage(1);
                    message.arg1 = id;
                    message.obj = text;
                    message.sendToTarget();
                    break;
                }
            }
        });
        mTopBar.setButtonLeftClickListener(new CommonTopBar.ButtonLeftClickListener() {
            @Override
            public void leftClick() {
                ((ActivityMain) getActivity()).gotoRecord();
            }
        });
        mTopBar.showRightBut(View.VISIBLE);
        mTopBar.setOnRightItemClickListener(new MRListPopupWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupWindowItemClick(int position) {
                // Adding devices or inviting members needs a login and that the user is a parent
                // of the selected home. The cached home list is checked for the parent flag.
                if (MainApplication.isAccountLogined() == false) {
                    Intent int1 = new Intent(getActivity(), ActivityLogin.class);
                    getActivity().startActivity(int1);
                } else if (!isCurrentHomeParent()) {
                    UiUtils.showAlertTips(mContext, getString(R.string.tip),
                            getString(R.string.cannot_invite_menber_not_myfamily), getString(R.string.sure));
                } else {
                    switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), ActivityBindDeviceSelectAppliances.class));
                        break;
                    case 1:
                        if (MainApplication.isAccountLogined() == false) {
                            Intent int1 = new Intent(getActivity(), ActivityLogin.class);
                            getActivity().startActivity(int1);
                        } else {
                            // When the "donot_show_add_memeber" config is "true", the confirmation
                            // dialog is skipped and the invite screen opens directly.
                            if (PropertyManager.getConfig(getActivity(), "donot_show_add_memeber") != null
                                    && PropertyManager.getConfig(getActivity(), "donot_show_add_memeber").equals("true")) {
                                gotoInviteActivity();// 直接进入添加家庭成员界面
                                return;
                            }
                            // The dialog is built once and reused. Both buttons save the checkbox
                            // state to "donot_show_add_memeber", but only the positive button
                            // continues to the invite screen.
                            if (mInviteDialog == null) {
                                mInviteDialog = new CheckBoxDialog(getActivity());
                                mInviteDialog.setPositiveButton(new CMDialog.ButtonOnClickListener() {
                                    @Override
                                    public void buttonOnClickListener(View v) {
                                        PropertyManager.setConfig(
                                                getActivity(),
                                                "donot_show_add_memeber",
                                                String.valueOf(mInviteDialog.getCheckView()
                                                        .isSelected()));
                                        gotoInviteActivity();
                                    }
                                });
                                mInviteDialog.setNegativeButton(new CMDialog.ButtonOnClickListener() {
                                    @Override
                                    public void buttonOnClickListener(View v) {
                                        PropertyManager.setConfig(
                                                getActivity(),
                                                "donot_show_add_memeber",
                                                String.valueOf(mInviteDialog.getCheckView()
                                                        .isSelected()));
                                    }
                                });
                            }
                            if (!mInviteDialog.isShowing()) {
                                mInviteDialog.show();
                            }
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        });
        return fragmentDevicesLayout;
    }

    private void gotoInviteActivity() {
        Intent inviteInt = new Intent(getActivity(), ActivityInviteMemeber.class);
        // The invite screen receives the selected home id as a string, so "-1" is passed when no
        // home is selected.
        inviteInt.putExtra("familyId", String.valueOf(lastSelectHomeId));
        startActivity(inviteInt);
    }

    private CheckBoxDialog mInviteDialog;

    // 首次进入设备页面，且是邮箱用户，且未绑定手机号
    private void checkFirstBindMobile() {
        // Shows the bind-mobile banner only for an email account whose stored user has no mobile
        // number, and only while the config keyed by the account name is "first".
        String userId = MainApplication.getUserId_2();
        DataUser user = UserManager.getUserInfo(userId);
        String mMobile = null;

        if (user != null) {
            mMobile = user.mMobile;
        }

        if ("first".equals(PropertyManager.getConfig(getActivity(), MainApplication.getAccountName()))
                && "email".equals(PropertyManager.getConfig(getActivity(), "account_type"))
                && (mMobile == null || mMobile.isEmpty())) {
            mBindMobileView.setVisibility(View.VISIBLE);
            ImageView closeView = (ImageView) mBindMobileView.findViewById(R.id.delete);
            closeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mBindMobileView.setVisibility(View.GONE);
                }
            });
            mBindMobileView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ActivityBindMobile.class);
                    startActivity(intent);
                }
            });
            // Writing "nofirst" means the banner appears at most once per account.
            PropertyManager.setConfig(getActivity(), MainApplication.getAccountName(), "nofirst");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HelperLog.i(TAG, "onViewCreated:" + MainApplication.getSelectedHomeId());
        // Creates Devices and mCardAdapter, which getDeviceList, notifData and clearViewPager
        // depend on.
        InitViewPager();
    }

    @Override
    protected List<ExDataDevice> getDeviceList() {
        // Returns the live list that clearViewPager empties, or null before onViewCreated.
        return Devices;
    }

    @Override
    protected void notifData() {
        mCardAdapter.notifyDataSetChanged();
    }

    @Override
    protected CustomReinly getCustomReinly() {
        return mBgReinly;
    }

    @Override
    protected CustomViewPager getCustomViewPager() {
        return mViewPager;
    }

    @Override
    protected CardAdapter getAdapter() {
        return mCardAdapter;
    }

    @Override
    protected String getCurHomeId() {
        // Returns "-1" while no home is selected.
        return String.valueOf(lastSelectHomeId);
    }

    @Override
    protected void IsNotDataTip(boolean isTip) {
        if (isTip) {
            showEmptyView();
        } else {
            // When data exists, the pull-down view's background becomes transparent so the card
            // background behind it shows.
            refreshableView.setBackgroundColor(getResources().getColor(R.color.transparent));
            hideEmptyView();
        }
    }

    /**
     * 初始化viewPager
     */
    private void InitViewPager() {
        // The list handed to CardAdapter is the same Devices field that clearViewPager clears and
        // the other methods read.
        Devices = new ArrayList<ExDataDevice>();
        mCardAdapter = new CardAdapter(getFragmentManager(), getChildFragmentManager(), Devices, this);
        // 给viewpager设置适配器.
        mViewPager.setAdapter(mCardAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 0x3eb equals 1003, the only code loadingHandler acts on.
        loadingHandler.sendEmptyMessageDelayed(0x3eb, 1000);
    }

    /**
     * The background is reset to the base color. A logged-in user sees a tip whose text depends on
     * whether they are a parent of the selected home; a logged-out user sees the empty layout with
     * its virtual-device button.
     */
    public void showEmptyView() {
        mBgReinly.setBg(getResources().getColor(R.color.base_background));

        if (MainApplication.isAccountLogined()) {
            mNotDataTxt.setVisibility(View.VISIBLE);
            if (isCurrentHomeParent()) {
                mNotDataTxt.setText(Html.fromHtml(getString(R.string.devices_none)));
            } else {
                mNotDataTxt.setText(Html.fromHtml(getString(R.string.devices_none_parta)));
            }

            this.emptyView.setVisibility(View.GONE);
        } else {
            mNotDataTxt.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }

        // -1 is the color int 0xFFFFFFFF, opaque white. hideEmptyView sets 0, which is fully
        // transparent.
        mTopBar.setBackgroundColor(-1);
        mTopBar.changeStyle(false);
    }

    /**
     * Returns false when the home list is not loaded or the selected home is not in it, so these
     * features stay locked until the list arrives.
     */
    private boolean isCurrentHomeParent() {
        boolean canDoThis = false;
        if (mHomeList != null && !mHomeList.isEmpty()) {
            for (HomeInfo homeInfo : mHomeList) {
                if (homeInfo.id.equals(String.valueOf(lastSelectHomeId))) {
                    canDoThis = homeInfo.isParent;
                    break;
                }
            }
        }
        return canDoThis;
    }

    public void hideEmptyView() {
        refreshableView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        mNotDataTxt.setVisibility(View.GONE);
        mTopBar.setBackgroundColor(0);
        mTopBar.getChildAt(0).setBackgroundColor(0);
        mTopBar.changeStyle(true);
    }

    public void updateHomeList() {
        HelperLog.i(TAG, "updateHomeList:" + MainApplication.isAccountLogined());
        // When logged in, the homes are fetched asynchronously. A non-empty result is cached in
        // mHomeList and passed to handler message 0 through setTopbarHomes; an empty result leaves
        // the top bar as it was.
        if (MainApplication.isAccountLogined()) {
            ModelHomeMananger.getInstance().getHomesList(new ModelCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish(ModelData data) {

                    HelperLog.i(TAG, "updateHomeList---onFinish...");
                    if (data != null && data.data instanceof List) {
                        mHomeList = (List<HomeInfo>) data.data;
                        if (mHomeList == null || mHomeList.isEmpty()) {
                            return;
                        }
                        HelperLog.i(TAG, "updateHomeList---" + mHomeList.size());
                        if (mHomeList.size() > 0) {
                            mTopBar.showRightBut(View.VISIBLE);
                            setTopbarHomes();
                        }
                    }
                }

                @Override
                public void onError(int errorcode, String errorMsg) {
                    HelperLog.i(TAG, "updateHomeList---onError:" + errorcode + " " + errorMsg);
                    ArrayList<Integer> homeIds = new ArrayList<Integer>();
                    ArrayList<String> homeNames = new ArrayList<String>();
                    mTopBar.changePopData(homeNames, homeIds);
                    mTopBar.setTitle(getString(R.string.main_title_devices));
                    mTopBar.releaseCenterPop();
                    // Clearing the selected id and account means the next successful home list
                    // takes the full reselect path in message 0.
                    lastSelectHomeId = -1;
                    homeUserAccount = null;
                }
            });
        } else {
            // Logged out: the popup is emptied, the selection is dropped as in onError, and the
            // empty view is shown.
            ArrayList<Integer> homeIds = new ArrayList<Integer>();
            ArrayList<String> homeNames = new ArrayList<String>();
            mTopBar.changePopData(homeNames, homeIds);
            mTopBar.setTitle(getString(R.string.main_title_devices));
            lastSelectHomeId = -1;
            homeUserAccount = null;
            mTopBar.releaseCenterPop();
            showEmptyView();
        }
    }

    private List<HomeInfo> mHomeList;

    /**
     * Ids are parsed to integers in list order, paired by index with the names. A non-numeric id
     * makes parseInt throw. The result is posted as message 0 rather than applied directly, so the
     * top bar is updated on the handler's thread.
     */
    private void setTopbarHomes() {
        ArrayList<Integer> homeIds = new ArrayList<Integer>();
        ArrayList<String> homeNames = new ArrayList<String>();

        for (HomeInfo dh : mHomeList) {
            homeIds.add(Integer.parseInt(dh.id));
            homeNames.add(dh.familyName);
        }

        android.os.Message message = handler.obtainMessage(0);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataNames", homeNames);
        bundle.putIntegerArrayList("dataIds", homeIds);
        message.setData(bundle);
        message.sendToTarget();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.viture_but:
            Intent intent = MangerFrgamentActivity.actionToVirtualFrgament(getActivity());
            startActivity(intent);
            break;
        case R.id.not_data_tip:
            // Only a parent of the selected home is sent to device binding. Other users get a
            // single-button dialog that just closes.
            if (isCurrentHomeParent()) {
                Intent intent1 = new Intent(getActivity(), ActivityBindDeviceSelectAppliances.class);
                startActivity(intent1);
            } else {
                final MideaDialog dialog = new MideaDialog(getActivity());
                dialog.setTitle(R.string.tip);
                dialog.setMessage(R.string.no_family_parent);
                dialog.setSingleButton(true);
                dialog.setButton1(R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(myReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pager pages, plugin fragments, adapter fragments and the Devices list are torn down only
     * when the pager has child views. The background, the three page positions and the adapter
     * notification are reset in every case, so a later onPageScrolled or timeHandler message
     * starts from page 0.
     */
    public void clearViewPager() {
        LogUtil.d("CardAdapter", "clearViewPagerclearViewPagerclearViewPager  ----> " + getCustomViewPager().getChildCount());
        if (getCustomViewPager().getChildCount() > 0) {
            // The pager is moved to page 0 before the fragments and the list behind its pages are
            // removed.
            getCustomViewPager().setCurrentItem(0);
            mPluginManager.clearFragmentMap();
            mCardAdapter.clearAllFragments();
            Devices.clear();
            mViewPager.removeAllViews();
        }
        mBgReinly.setBg(getResources().getColor(R.color.white));
        mCurPosition = mLastPosition = mClearLastPosition = 0;
        notifData();
    }

    /**
     * 当页面正在滚动时调用.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Guards against an empty list or a stale mCurPosition, for example just after
        // clearViewPager, before reading the current card.
        int size = Devices.size();
        if (size == 0 || size <= mCurPosition) {
            return;
        }
        mBgReinly.onPageScrolled(position, offset, offsetPixels);
        boolean isLoading = Devices.get(mCurPosition).isLoading;
        LogUtil.d("onPageScrolled", "position----> " + mCurPosition);
        // At rest (offset and pixels both 0), a card that is still loading shows its own progress
        // indicator. While the pager moves, that indicator is hidden. The global flag in
        // MainApplication stops the indicator from being shown or hidden twice.
        if (offset == 0 && offsetPixels == 0) {
            if (isLoading) {
                Fragment fragment = Devices.get(mCurPosition).fragment;
                if (!MainApplication.isLoadingShow() && (fragment instanceof FragmentCard)) {
                    FragmentCard fragmentcard = (FragmentCard) Devices.get(mCurPosition).fragment;
                    fragmentcard.showLoadingProgress(true);
                    MainApplication.setIsLoadingShow(true);
                }
            }
        } else {
            Fragment fragment = Devices.get(mCurPosition).fragment;
            if (MainApplication.isLoadingShow() && isLoading) {
                if (fragment instanceof FragmentCard) {
                    FragmentCard fragmentcard = (FragmentCard) fragment;
                    fragmentcard.showLoadingProgress(false);
                    MainApplication.setIsLoadingShow(false);
                }
            }
        }
    }

    /**
     * 当有新的页面被选择时调用.
     *
     * @param position
     *            页面索引
     */
    @Override
    public void onPageSelected(int position) {
        try {
            // The delayed message's what is the page index. timeHandler acts only if that page is
            // still current after 500 ms, so with a quick swipe from 0 to 1 to 2 the message for
            // page 1 is ignored.
            mCurPosition = position;

            timeHandler.sendEmptyMessageDelayed(position, 500); // 用于更新adapter里fragment的更新时延
        } catch (IndexOutOfBoundsException e) {
            this.showEmptyView();

            e.printStackTrace();
        }
    }

    // card 数据更新handler
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            HelperLog.d("timeHandler", "msg.what " + msg.what + " getCurrentPagerIdx " + getCurrentPagerIdx());
            if (msg.what == getCurrentPagerIdx()) {
                HelperLog.d("onPageSelecte8", "timeHandler " + mCurPosition);
                // updateFragments reports whether the card still needs a loading dialog. The
                // dialog is shown below unless the device status is 4.
                boolean isShowLoading = mCardAdapter.updateFragments(mCurPosition, false);

                // 当滑动到下张卡片时清除上张卡片
                if (mClearLastPosition != mCurPosition) {
                    // The previously settled page's fragments are cleared only when a different
                    // page has settled. mClearLastPosition is then moved to the current page.
                    mCardAdapter.clearFragments(mClearLastPosition);
                }
                mClearLastPosition = mCurPosition;
                if (getCurrentPagerIdx() < Devices.size()) {
                    ExDataDevice bean = Devices.get(getCurrentPagerIdx());
                    // 未连接的设备不显示加载框
                    if (bean.status != 4 && isShowLoading) {
                        setProgress(true);
                    }
                }

            }
        }
    };

    @Override
    public int getCurrentPagerIdx() {
        return mCurPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void setProgress(boolean isShow) {
        if (isShow) {
            UiUtils.showSingleLoadingDialog(mContext);
        } else {
            UiUtils.dismissSignleLoadingDialog(mContext);
        }

    }

    /**
     * Broadcasts type 5 before clearing. That broadcast also reaches this fragment's own receiver,
     * and clearing homeUserAccount makes the next message 0 choose the home again from scratch.
     */
    public void reset() {
        // 发送广播
        Intent intent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
        intent.putExtra("type", 5);
        Activity act = getActivity();
        if (act != null && !act.isFinishing()) {
            act.sendBroadcast(intent);
        }

        clearViewPager();
        // 显示没有数据的提示语
        IsNotDataTip(true);

        homeUserAccount = null;
    }

    public String getCurrentDeviceId() {
        // Returns null when no card is at the current index, for example after the list is
        // cleared.
        return Devices.size() > getCurrentPagerIdx() ? Devices.get(getCurrentPagerIdx()).deviceID : null;
    }
}
