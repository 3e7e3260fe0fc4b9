/*
 * Lets the user choose a Wi-Fi network and enter its password, then hands the router details to
 * the capture screen so device binding can continue. Each time the screen starts,
 * ModelBindDeviceManager scans for Wi-Fi. Each scan is filtered, cut to one entry per SSID (the
 * strongest), sorted, and shown in a ListView inside an ExpandableLayout whose title names the
 * chosen network. The callbacks share selection state through mSelectScanResult, mOtherScanResult
 * (a network typed in through a dialog) and mDataList. On confirm, the password is checked against
 * the network's security type and may be stored per SSID through PropertyManager. The phone then
 * goes straight to capture if it is already on that SSID, or connects to it first.
 */
package com.branoro.ai.appliances.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.BindScanResult;
import com.branoro.ai.appliances.models.ModelBindDeviceManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utility.CaptureCapability;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MToast;
import com.branoro.ai.appliances.utility.ScreenUtils;
import com.branoro.ai.appliances.utilitys.BindDeviceUtils;
import com.branoro.ai.appliances.utilitys.ChineseCharWatcher;
import com.branoro.ai.appliances.utilitys.ComparatorScanResultContainer;
import com.branoro.ai.appliances.utilitys.CustomerDropdown;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PropertyManager;
import com.branoro.ai.appliances.utilitys.ScanResultContainer;
import com.branoro.ai.appliances.utilitys.ScanResultFilter;
import com.branoro.ai.appliances.utilitys.WlanAdapter;
import com.branoro.ai.appliances.views.AutoLinkTextView;
import com.branoro.ai.appliances.views.CommonTopBar;
import com.branoro.ai.appliances.views.ExpandableLayout;
import com.branoro.ai.appliances.views.LoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityBindDeviceSelectWLAN extends ActivityBindDeviceBase {

    private final String TAG = ActivityBindDeviceSelectWLAN.class.getSimpleName();

    /**
     * Request code passed with the capture intent in goToCapture; HELP_CODE is used for the help
     * web page. onActivityResult handles neither of them.
     */
    public static final int SCAN_CODE = 1;
    public static final int HELP_CODE = 2;

    /**
     * Stays true until the first scan that yields at least one named network is processed. Only
     * that scan stops the list's loading state and sets the title from the phone's current SSID.
     */
    private boolean isFirstScan = true;

    private WlanAdapter mAdapter;
    private RelativeLayout mAddWlan;
    private TextView mTipTextView;
    private EditText mPasswordEditText;
    private ImageButton mPasswordVisibleImageButton;
    private ImageView mSavePasswordIcon;
    private ListView mListView;
    private Button mConfirmButton;
    private LinearLayout mSavePasswordLayout;
    private LoadingView mLoadingView;
    private ExpandableLayout mExpandableLayout;

    private CommonTopBar mTopBar;

    private String mSelectPassword;
    private ScanResultFilter mScanResultFilter;
    /**
     * mDataList backs the adapter and is rebuilt on every usable scan. mCacheList holds the named
     * results of the latest scan and is created as an ArrayList, which the cast in
     * goToSelectAppliance relies on.
     */
    private List<ScanResultContainer> mDataList;
    private List<BindScanResult> mCacheList;

    /**
     * Maps SSID to stored password. It is loaded once in dataInitialization, and the whole map is
     * written back by each saveRouterInfo call.
     */
    private Map<String, String> mSavedRouterInfo;

    /**
     * The network that confirm validates and connects to. It comes from a list row, from the
     * other-network dialog, or from preselecting the connected network.
     */
    private BindScanResult mSelectScanResult;
    /**
     * Set only by the other-network dialog. It is appended to every later scan so the typed
     * network stays listed and selected. It is dropped when a row with a different SSID is chosen.
     */
    private BindScanResult mOtherScanResult;

    private String mConnectedSSID;
    private ModelBindDeviceManager mModelBindDeviceManager;
    /**
     * True while the not-recommended dialog is open. Together with isListItemSelected, it makes
     * scan callbacks leave the list alone so mPreserveSelected still points at the same row.
     */
    private boolean isUnsafeDialogShowing = false;
    private RelativeLayout mPasswordLayout;
    private AutoLinkTextView mCannotFindNetwork;        // 无法找到您的网络
    private boolean isListItemSelected = false;

    /**
     * List position the user tapped on a not-recommended row, held until the dialog is answered
     * and reset to 0 on either button.
     */
    private int mPreserveSelected;
    /**
     * Set from the security dropdown position and reset to 0 each time the other-network dialog
     * opens. createOtherScanResult turns it into a capabilities string.
     */
    private byte mOtherEncryptMode;      // 0:NONE, 1:WEP, 2:WPA
    /**
     * Whether confirm stores the typed password for the SSID. updateSavePasswordLayout forces it
     * to true, and the save-password row flips it.
     */
    private boolean isSavedPassword = true;
    /**
     * Y of the expandable layout before its first expand, captured lazily. A value of 0 means it
     * is not yet recorded. Expanding moves the layout up by 110dp from this base, and collapsing
     * puts it back.
     */
    private float mExpandableLayoutInitialY;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, because every view lookup there goes through
        // findViewById on it.
        setContentView(R.layout.activity_bind_deivce_select_wlan);
        initialize();
    }

    @Override
    public void onBackPressed() {
        HelperLog.i(TAG, "onBackPressed");
        handleBackPressed();
    }

    @Override
    protected void handleBackPressed() {
        HelperLog.i(TAG, "handleBackPressed");

        // While the loading view shows, a connect is in progress and back does nothing. Otherwise
        // any loading is dismissed and the screen closes.
        if (mLoadingView == null || !mLoadingView.isShowing()) {  // dialog打开状态禁用返回键
            stopLoading();
            finish();
        }
    }

    @Override
    protected void onStart() {
        HelperLog.i(TAG, "onStart");
        super.onStart();
        // Scanning starts on every onStart and stops in onStop, so coming back to the screen
        // refreshes the list.
        startScan();
    }

    @Override
    protected void onStop() {
        HelperLog.i(TAG, "onStop");
        super.onStop();
        mModelBindDeviceManager.stopScanWifiList();
    }

    @Override
    protected void onDestroy() {
        HelperLog.i(TAG, "onDestroy");
        super.onDestroy();
        // Dismisses the loading view so it does not outlive the activity after goToCapture calls
        // finish.
        stopLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HelperLog.logi(TAG, "onActivityResult", "requestCode = " + requestCode + " resultCode = " + resultCode);
        switch (requestCode) {
            // USER_FOR_LOGIN comes from the base class. That result closes this screen, and every
            // other request code is ignored.
            case USER_FOR_LOGIN:
                HelperLog.i(TAG, "USER_FOR_LOGIN");
                finish();
                break;
            default:
                break;
        }
    }

    private void initialize() {
        // Data comes first because viewInitialization builds the WlanAdapter over mDataList, which
        // must already exist.
        dataInitialization();
        viewInitialization();
        // The list area stays in its loading state until the first usable scan result calls
        // stopLoading on it.
        mExpandableLayout.startLoading();
    }

    private void dataInitialization() {
        // Fills mSavedRouterInfo before any view can look up a stored password.
        getSavedRouterInfo();


        mDataList = new ArrayList<ScanResultContainer>();
        mCacheList = new ArrayList<BindScanResult>();
        mScanResultFilter = new ScanResultFilter();
        // Every scan passes through this filter in startScan before duplicate SSIDs are merged.
        mScanResultFilter.addRules("ROUTER", "");
        mModelBindDeviceManager = ModelBindDeviceManager.getInstance();
    }

    private void viewInitialization() {
        initTopBar(getResources().getString(R.string.menu_pop_add_devices),
                new View.OnClickListener() {
                    public void onClick(View v) {
                        handleBackPressed();
                    }
                });

        mExpandableLayout = (ExpandableLayout) findViewById(R.id.expandable_Layout);
        mExpandableLayout.setOnExpandListener(new ExpandableLayout.ExpandableLayoutListener() {

            @Override
            public void startExpand() {
                // Example: at 3x density the 110dp shift is 330px, so a layout first seen at y=900
                // sits at 570 while open and returns to 900 on collapse.
                if(mExpandableLayoutInitialY == 0)mExpandableLayoutInitialY = mExpandableLayout.getY();
                mExpandableLayout.setY(mExpandableLayoutInitialY -ScreenUtils.dp2px(getApplicationContext(), 110));
                hideKeyboard();
                // Hiding the password area also clears the field. A stored password is kept for
                // an encrypted selection.
                setPasswordLayoutVisibility(false);
                updateCannotFindNetwork(false, false);
                // Redraws the rows so their selected marks match mDataList while the list is open.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onExpanded() {
            }

            @Override
            public void startCollapse() {
            }

            @Override
            public void onCollapsed() {
                if(mExpandableLayoutInitialY == 0)mExpandableLayoutInitialY = mExpandableLayout.getY();
                mExpandableLayout.setY(mExpandableLayoutInitialY );

                // With nothing selected, the password area stays hidden, as startExpand left it.
                if (mSelectScanResult == null || TextUtils.isEmpty(mSelectScanResult.getSSID())) {
                    return;
                }
                // The password area returns only for WEP or WPA networks, and the cannot-find link
                // is repositioned to match.
                boolean visible = isScanResultEncrypt(mSelectScanResult);
                setPasswordLayoutVisibility(visible);
                updateCannotFindNetwork(visible, true);
            }
        });

        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm works in stages: require a selection, close the list if it is open,
                // validate the password, optionally store it, check that the network is supported,
                // then connect.
                if (mSelectScanResult == null) {
                    MToast.show(ActivityBindDeviceSelectWLAN.this, R.string.appliance_connect_prompt_first);
                }
                else if (mExpandableLayout.isOpened()) {
                    mExpandableLayout.hide();
                }
                else {
                    String password = mPasswordEditText.getText().toString();
                    // An empty password on an encrypted network gets its own prompt before the
                    // format check would reject it.
                    if (isScanResultEncrypt(mSelectScanResult) && password.length() == 0) {
                        MToast.show(ActivityBindDeviceSelectWLAN.this, R.string.bind_device_input_password);
                    }
                    else if (!isPasswordConformToTheFormat(mSelectScanResult, password)) {
                        MToast.show(ActivityBindDeviceSelectWLAN.this, R.string.bind_device_password_invalid);
                    }
                    else {
                        mSelectPassword = password;
                        // The password is stored before checkNetworkConnectable runs, so it stays
                        // saved even when the network is then refused.
                        if (isSavedPassword) {
                            saveRouterInfo(mSelectScanResult.getSSID(), mSelectPassword);
                        }

                        if (checkNetworkConnectable()) connect();
                    }
                }
            }
        });


        mPasswordLayout = (RelativeLayout) findViewById(R.id.password_bg);
        mPasswordEditText = (EditText) findViewById(R.id.password_input);
        mPasswordEditText.addTextChangedListener(new ChineseCharWatcher(mPasswordEditText));

        mPasswordVisibleImageButton = (ImageButton) findViewById(R.id.imgEye);
        mPasswordVisibleImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between plain and masked text based on the current transformation method
                // and swaps the eye icon to match.
                if (mPasswordEditText.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())) {
                    mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置成密文显示
                    mPasswordVisibleImageButton.setImageResource(R.drawable.image_button_password_hide);
                } else {
                    mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置成正文显示
                    mPasswordVisibleImageButton.setImageResource(R.drawable.image_button_password_show);//更改眼睛状态按钮图片
                }
            }
        });

        mSavePasswordLayout = (LinearLayout) findViewById(R.id.save_password_layout);
        mSavePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSavePasswordLayout();
            }
        });

        mSavePasswordIcon = (ImageView) findViewById(R.id.save_password_icon);

        mListView = (ListView) findViewById(R.id.listView);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isListItemSelected = true;
                // Rows map one-to-one to mDataList positions; the footer row has its own click
                // listener.
                ScanResultContainer scanResult = mDataList.get(position);
                // Recommended rows are selected at once and get their stored password. Other rows
                // remember the position and ask for confirmation in showDialog first.
                if (scanResult.isSuggestToSelect()) {
                    updateSelectWlan(position);
                    updateSavePasswordLayout(mDataList.get(position).getSSID());
                }
                else {
                    mPreserveSelected = position;
                    showDialog();
                }
            }
        });

        // Inflated footer row that opens the dialog for typing a network not found by the scan.
        // Added as a footer, it always sits below the scanned rows.
        mAddWlan = (RelativeLayout) getLayoutInflater().inflate(R.layout.wifi_add_wlan, null, false);
        mAddWlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOtherNetworkDialog();
            }
        });
        mListView.addFooterView(mAddWlan);

        mTipTextView = (TextView) findViewById(R.id.tip_textView);

        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // List height is the screen height minus the tip text, its margins, the button margins and
        // height, and three list item heights. Example: 1920 - 60 - 20 - 20 - 40 - 30 - 120 -
        // 3*150 = 1180px.
        params.height = dm.heightPixels
                - mTipTextView.getLayoutParams().height
                - getResources().getDimensionPixelSize(R.dimen.bind_device_select_wlan_tip_margin_top)
                - getResources().getDimensionPixelSize(R.dimen.bind_device_select_wlan_tip_margin_bottom)
                - getResources().getDimensionPixelSize(R.dimen.green_button_margin)
                - getResources().getDimensionPixelSize(R.dimen.green_button_margin_t)
                - mConfirmButton.getLayoutParams().height
                - getResources().getDimensionPixelSize(R.dimen.common_list_item_height) * 3;

        mAdapter = new WlanAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);

        mLoadingView = (LoadingView) findViewById(R.id.loading_icon);
        // Loading view width is 60% of the screen width, e.g. 648px on a 1080px-wide screen.
        mLoadingView.getLayoutParams().width = (int) (dm.widthPixels * 0.6000000000000001);

        mCannotFindNetwork = (AutoLinkTextView) findViewById(R.id.cannot_find_network_textView);
        mCannotFindNetwork.setAutoLinkText(getString(R.string.bind_device_cannot_find_network));
        mCannotFindNetwork.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHelp();
            }
        });
        // The first placement assumes the password area is visible; onCollapsed later repositions
        // the link for the actual selection.
        updateCannotFindNetwork(true, true);
    }

    private void initTopBar(String title, View.OnClickListener onClickListener) {
        // The top bar is looked up once and cached. If it is not found, title and back handling
        // are skipped.
        if (mTopBar == null) {
            mTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        }

        if (mTopBar != null) {
            mTopBar.setTitle(title);
            // The top bar's left button goes through handleBackPressed, so it also does nothing
            // while loading is shown.
            mTopBar.setButtonLeftClickListener(new CommonTopBar.ButtonLeftClickListener() {

                @Override
                public void leftClick() {
                    handleBackPressed();
                }
            });
        }
    }

    private void startScan() {
        HelperLog.logi(TAG, "start scan");
        mModelBindDeviceManager.startScanWifiList(new ModelCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ModelData data) {
                HelperLog.logi(TAG, "startScanWifiList success");
                // The cache is cleared before the ignore check, so an ignored scan leaves
                // mCacheList empty until the next one.
                mCacheList.clear();
                List<BindScanResult> scanResults = (List<BindScanResult>) data.data;
                HelperLog.logi(TAG, "scanResults size = " + scanResults.size());
                // Drops the whole result while the not-recommended dialog is open after a tap, so
                // the row at mPreserveSelected cannot move.
                if (isListItemSelected && isUnsafeDialogShowing) {
                    HelperLog.i(TAG, "Scan result ignore");
                    return;
                }
                else {
                    for (BindScanResult bindScanResult : scanResults) {
                        if (!TextUtils.isEmpty(bindScanResult.getSSID())) {
                            mCacheList.add(bindScanResult);
                        }
                    }
                }
                // A scan with no named networks keeps the previous list on screen.
                if (mCacheList.size() == 0) return;

                //更新上一次扫描选中的路由器
                String selectedSSID = "";
                // The old selection is remembered by SSID, because positions change once the list
                // is rebuilt and sorted.
                for (ScanResultContainer scanResultContainer : mDataList) {
                    if (scanResultContainer.isSelected()) {
                        selectedSSID = scanResultContainer.getSSID();
                        break;
                    }
                }
                // The typed network is added to every scan and wins over a list selection as the
                // one to restore.
                if (mOtherScanResult != null) {
                    mCacheList.add(mOtherScanResult);
                    selectedSSID = mOtherScanResult.getSSID();
                }

                // The list is cleared only after the old selection has been read from it.
                mDataList.clear();
                // 遍历结果,如果有重复SSID的情况,保留RSSI较大的
                Map<String, BindScanResult> checkHasSameSSIDMap = new HashMap<>();
                // Duplicates keep the strongest level. Example: "Home" at -70 then at -50 keeps
                // -50. With equal levels, the first one seen stays.
                List<BindScanResult> filtrateCacheList = mScanResultFilter.filterResults(mCacheList);
                for (BindScanResult cacheScanResult : filtrateCacheList) {
                    if (checkHasSameSSIDMap.keySet().contains(cacheScanResult.getSSID())) {
                        BindScanResult existScanResult = checkHasSameSSIDMap.get(cacheScanResult.getSSID());
                        if (existScanResult.getLevel() < cacheScanResult.getLevel()) {
                            checkHasSameSSIDMap.put(cacheScanResult.getSSID(), cacheScanResult);
                        }
                    } else {
                        checkHasSameSSIDMap.put(cacheScanResult.getSSID(), cacheScanResult);
                    }
                }

                // HashMap values come out in no set order; the sort below decides the display
                // order.
                Iterator iterator = checkHasSameSSIDMap.values().iterator();
                while(iterator.hasNext()) {
                    BindScanResult scanResult = (BindScanResult) iterator.next();
                    ScanResultContainer scanResultContainer = new ScanResultContainer(scanResult);
                    mDataList.add(scanResultContainer);
                }
                Collections.sort(mDataList, new ComparatorScanResultContainer());
                // Refreshed on every scan so later checks and connect() use the phone's latest
                // network.
                mConnectedSSID = mModelBindDeviceManager.getCurrentSSID();
                // Restores the earlier selection by SSID. With none, it preselects the phone's
                // current network if it is listed and not matched by
                // BindDeviceUtils.isMideaDevice.
                if (!selectedSSID.equals("")) {
                    for (ScanResultContainer scanResultContainer : mDataList) {
                        if (scanResultContainer.getSSID().equals(selectedSSID)) {
                            scanResultContainer.setSelected(true);
                            break;
                        }
                    }
                } else if(!TextUtils.isEmpty(mConnectedSSID) && !BindDeviceUtils.isMideaDevice(mConnectedSSID)) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (mDataList.get(i).getSSID().equals(mConnectedSSID) && !mConnectedSSID.equals("")) {
                            HelperLog.i(TAG, "更新网络标题栏内容为当前已连接的网络");
                            // updateSelectWlan also sets mSelectScanResult and closes the list, so
                            // the current network is ready for confirm.
                            updateSelectWlan(i);
                            break;
                        }
                    }
                }



                if (mAdapter != null) {
                    mAdapter.updateData(mDataList);
                    mAdapter.notifyDataSetChanged();
                }
                // Runs on the first usable scan only. An empty or device SSID leaves a prompt
                // title; otherwise the current SSID and its stored password are shown even if that
                // row is not in the list.
                if(isFirstScan) {
                    isFirstScan = false;
                    mExpandableLayout.stopLoading();
                    if(TextUtils.isEmpty(mConnectedSSID) || BindDeviceUtils.isMideaDevice(mConnectedSSID)) {
                        updateTitleText(getString(R.string.bind_device_click_to_select_wlan));
                    }
                    else {
                        mExpandableLayout.stopLoading();
                        updateTitleText(mConnectedSSID);
                        updateSavePasswordLayout(mConnectedSSID);
                    }
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                // A failed scan only shows a toast; the list and selection stay as they were.
                HelperLog.loge(TAG, "scan failed : " + errorMsg);
                MToast.show(getApplicationContext(), "扫描WIFI失败：" + errorMsg + "(错误码：" + errorcode + ")");
            }
        });
    }

    private void updateCannotFindNetwork(boolean isPasswordLayoutVisible, boolean visible) {
        // The link is always set invisible first. When visible is true, only its margins are
        // recomputed.
        mCannotFindNetwork.setVisibility(View.INVISIBLE);
        if(visible) {
            if (isPasswordLayoutVisible) {
                // Top margin is the tip height, password area height and the link's own height,
                // plus 160dp with the password area or 104dp without it. Example: at 2x density
                // the extra is 320px or 208px.
                setMargins(mCannotFindNetwork, 0, getViewHeight(mTipTextView) + getViewHeight(mPasswordLayout) + ScreenUtils.dp2px(this, 160) + getViewHeight(mCannotFindNetwork), ScreenUtils.dp2px(this, 20), 0);
            } else {
                setMargins(mCannotFindNetwork, 0, getViewHeight(mTipTextView) + getViewHeight(mPasswordLayout) + ScreenUtils.dp2px(this, 104) + getViewHeight(mCannotFindNetwork), ScreenUtils.dp2px(this, 20), 0);
            }
        }

    }

    /**
     * 设置视图的外边距，单位px
     */
    private void setMargins(View v, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    private int getViewHeight(View v) {
        // Returns the declared layout height, not the measured one. WRAP_CONTENT or MATCH_PARENT
        // give their negative constants (-2, -1).
        return v.getLayoutParams().height;
    }

    private void getSavedRouterInfo() {
        if (mSavedRouterInfo == null) {
            mSavedRouterInfo = new HashMap<String, String>();
        }
        // PropertyManager fills the existing map in place. The boolean result is only logged,
        // along with the keys.
        boolean result = PropertyManager.getRouterInfo(this, mSavedRouterInfo);
        HelperLog.logi(TAG, "get saved router info : result="+result);
        Iterator<String> it = mSavedRouterInfo.keySet().iterator();
        String key = "";
        while (it.hasNext()) {
            key = it.next();
            HelperLog.logi(TAG, " getSavedRouterInfo :  key= " + key);
        }
    }

    private void startLoading() {
        mLoadingView.setMessage(getString(R.string.bind_device_connect_wlan));
        mLoadingView.show();
    }


    private void stopLoading() {
        mLoadingView.dismiss();
    }

    private void updateSelectWlan(int position) {
        HelperLog.i(TAG, "updateSelectWlan, position: " + position);
        // Keeps a single selection: every row is cleared before the chosen one is marked.
        for (ScanResultContainer scanResultContainer : mDataList) {
            scanResultContainer.setSelected(false);
        }
        ScanResultContainer scanResultContainer = mDataList.get(position);
        mSelectScanResult = scanResultContainer.getBindScanResult();
        // Picking a row with another SSID drops the typed network, so later scans stop re-adding
        // it.
        if (mOtherScanResult != null && !mSelectScanResult.getSSID().equals(mOtherScanResult.getSSID())) {
            mOtherScanResult = null;
        }
        scanResultContainer.setSelected(true);
        updateTitleText(scanResultContainer.getSSID());

        mAdapter.notifyDataSetChanged();
        // Closes the list so the collapse handling can show the password area for the new choice.
        mExpandableLayout.hide();
    }

    private void updateTitleText(String text) {
        mExpandableLayout.updateTitleText(text);
    }

    private void updateSavePasswordLayout(String SSID) {
        // Always resets saving to true, so the stored password is loaded. An SSID with no entry
        // gives null, which the field shows as empty.
        isSavedPassword = true;
        updatePassword(isSavedPassword ? mSavedRouterInfo.get((SSID)) : "");
        mSavePasswordIcon.setBackgroundResource(isSavedPassword ? R.drawable.save_password_confirm_icon : R.drawable.save_password_cancel_icon);
    }

    private void updatePassword(String password) {
        mPasswordEditText.setText(password);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void setPasswordLayoutVisibility(boolean visible) {
        mPasswordLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // The save-password row is hidden whether or not the password area is shown.
        mSavePasswordLayout.setVisibility(View.INVISIBLE);
        // Hiding the password area overwrites the stored password with an empty string only when
        // the selected SSID is not encrypted.
        if (!visible) {
            mPasswordEditText.setText("");
            if (mSelectScanResult != null && !isScanResultEncrypt(mSelectScanResult)) {
                saveRouterInfo(mSelectScanResult.getSSID(), "");
            }
        }
    }

    private void saveRouterInfo(String ssid, String password) {
        if (mSavedRouterInfo == null) {
            mSavedRouterInfo = new HashMap<String, String>();
        }

        mSavedRouterInfo.put(ssid, password);
        // The whole map is persisted on every call; the result is only logged.
        boolean result = PropertyManager.setRouterInfo(this, mSavedRouterInfo);
        HelperLog.logi(TAG, "save router info : result=" + result);
    }

    /**
     * 判断扫描到的WIFI路由是否加密
     */
    public boolean isScanResultEncrypt(BindScanResult bindScanResult) {
        if (bindScanResult == null) {
            return false;
        }

        // Substring test on the capabilities text. Example: "[WPA2-PSK-CCMP][ESS]" contains "WPA",
        // so it counts as encrypted. The "OPEN" value from createOtherScanResult does not.
        return bindScanResult.getCapabilities().contains("WPA")
                || bindScanResult.getCapabilities().contains("WEP") ? true : false;
    }

    /**
     * 对热点路由密码进行正则表达式验证
     */
    public boolean isPasswordConformToTheFormat(BindScanResult bindScanResult, String password) {
        if (bindScanResult == null || password == null) {
            return false;
        }

        final String PASSWORD_PATTERN =
                "^[0-9A-Fa-f]+$";       // 十六进制,0~9,A~F,a~f
        final String ASCII_PATTERN =
                "^[0-9a-zA-Z]+$";       // ASCII,0~9,a~z,A~Z
        // 根据网络安全选项进行检验 --- 注意大小写
        if (bindScanResult.getCapabilities().contains("WPA")) {
            return password.length() < 8 ? false : true;    // 64位PSK密钥或8～63位ASCII密码
        } else if (bindScanResult.getCapabilities().contains("WEP")) {
            // WEP accepts 5 or 13 letters and digits, or 10 or 26 hex digits. Example: "abc12"
            // passes as 5 characters; "0123456789" passes as 10 hex digits.
            boolean asciiConform = password.matches(ASCII_PATTERN) && (password.length() == 5
                            || password.length() == 13);
            boolean hexConform = password.matches(PASSWORD_PATTERN) && (password.length() == 10
                            || password.length() == 26);
            return asciiConform || hexConform;  // 10或26位十六进制或5或13位ASCII密码
        } else {
            // An unencrypted network accepts only an empty password.
            return password.equalsIgnoreCase("") ? true : false;    // 未加密
        }
    }

    private boolean checkNetworkConnectable() {
        HelperLog.i(TAG, "checkNetworkConnectable");
        boolean ret = false;
        // WEP passwords under 8 characters, which includes the 5-character form the format check
        // accepts, are stopped here with a toast.
        if (mSelectScanResult.getCapabilities().contains("WEP") && mSelectPassword.length() < 8) { // 支持10或者26位十六进制或者5或者13位ASCII密码
            HelperLog.loge(TAG, "connect WEP Router, but passwd length is smaller than 8");
            MToast.show(this, R.string.bind_device_not_support_wep_5bit_passwd);
        }
        else if (mModelBindDeviceManager.is5GHzBand(mSelectScanResult.getFrequency())) {// 目前不支持5G Hz无线网络
            HelperLog.loge(TAG, "connect a 5G Hz Router, show warning toast!");
            MToast.show(this, R.string.bind_device_not_support_5ghz_network);
        }
        else ret = true;

        return ret;
    }

    private void toggleSavePasswordLayout() {
        isSavedPassword = !isSavedPassword;
        HelperLog.logi(TAG, " isSavedPassword=" + isSavedPassword);
        mSavePasswordIcon.setBackgroundResource(isSavedPassword ? R.drawable.save_password_confirm_icon : R.drawable.save_password_cancel_icon);
    }

    private void showDialog() {
        isUnsafeDialogShowing = true;
        // Cancel keeps the current selection. The positive button selects the preserved row and
        // loads its stored password, the same as a direct tap on a recommended row.
        new AlertDialog.Builder(this).setTitle(getString(R.string.bind_device_not_suggest_to_select_title))
                .setNegativeButton(getString(R.string.dialog_cancel_button_text), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isUnsafeDialogShowing = false;
                        dialog.dismiss();
                        mPreserveSelected = 0;
                    }
                })
                .setPositiveButton(getString(R.string.bind_device_not_suggest_preserve), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isUnsafeDialogShowing = false;
                        dialog.dismiss();
                        updateSelectWlan(mPreserveSelected);
                        updateSavePasswordLayout(mSelectScanResult.getSSID());
                        mPreserveSelected = 0;
                    }
                })
                .setMessage(getString(R.string.bind_device_not_suggest_to_select_message))
                .show();
    }

    private void showOtherNetworkDialog() {
        HelperLog.loge(TAG, "开始执行：showDialog");

        // Reset so the mode reflects only a choice made in this dialog; it is used when the typed
        // network is built.
        mOtherEncryptMode = 0;
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar); // 透明

        View layout = getLayoutInflater().inflate(R.layout.wifi_connect_dialog_view, null);

        CommonTopBar topBar = (CommonTopBar) layout.findViewById(R.id.dialog_top_bar);
        topBar.setTitle(getResources().getString(R.string.appliance_configure_other_network));

        Button confirmButton = (Button) layout.findViewById(R.id.confirm_button);
        final EditText ssidEditText = (EditText) layout.findViewById(R.id.ssid_input);
        final RelativeLayout passwordArea = (RelativeLayout) layout.findViewById(R.id.password_area);
        CustomerDropdown spinner = (CustomerDropdown) layout.findViewById(R.id.security);
        spinner.setData(getResources().getStringArray(R.array.wifi_security));
        spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:    // None
                        passwordArea.setVisibility(View.GONE);
                        break;
                    case 1:    // WEP
                        passwordArea.setVisibility(View.VISIBLE);
                        break;
                    case 2:    // WPA
                        passwordArea.setVisibility(View.VISIBLE);
                        break;
                }
                mOtherEncryptMode = (byte) position;
            }
        });
        final EditText passwordEditText = (EditText) layout.findViewById(R.id.password_input);
        passwordEditText.addTextChangedListener(new ChineseCharWatcher(passwordEditText));
        ImageView remove = (ImageView) layout.findViewById(R.id.ssid_remove_icon);
        remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ssidEditText.setText("");
            }
        });

        topBar.setButtonLeftClickListener(new CommonTopBar.ButtonLeftClickListener() {
            @Override
            public void leftClick() {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An SSID is always required, and a password unless the mode is 0. Format checks
                // are left to the main confirm button.
                if (ssidEditText.getText().toString().isEmpty()) {
                    MToast.show(ActivityBindDeviceSelectWLAN.this, R.string.appliance_configure_prompt_ssid);
                } else if (mOtherEncryptMode != 0 && passwordEditText.getText().toString().isEmpty()) {
                    MToast.show(ActivityBindDeviceSelectWLAN.this, R.string.appliance_configure_prompt_password);
                } else {
                    // createOtherScanResult also sets the main password area's visibility from the
                    // chosen mode.
                    mOtherScanResult = createOtherScanResult(ssidEditText.getText().toString());
                    mSelectScanResult = mOtherScanResult;
                    hideKeyboard();
                    boolean visible = isScanResultEncrypt(mSelectScanResult);
                    setPasswordLayoutVisibility(visible);
                    // The dialog password is copied after setPasswordLayoutVisibility, because
                    // hiding the area clears the field and would wipe the copy.
                    mPasswordEditText.setText(passwordEditText.getText().toString());
                    try {
                        updateTitleText(mOtherScanResult.getSSID());
                    }
                    catch (NullPointerException e) {HelperLog.e(TAG, "catch crash : ", e);
                        Toast.makeText(ActivityBindDeviceSelectWLAN.this, R.string.connect_fail, Toast.LENGTH_SHORT).show();}
                    mExpandableLayout.hide();
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(layout);
        dialog.show();
    }

    private void goToHelp() {
        Intent intent = new Intent(this, ActivityWebView.class);
        // Starts the help web page with a type extra of 8; HELP_CODE is its request code.
        intent.putExtra("type", 8);
        startActivityForResult(intent, HELP_CODE);
    }

    private BindScanResult createOtherScanResult(String ssid) {
        BindScanResult other = new BindScanResult();
        other.setSSID(ssid);
        // A typed network has no BSSID, so an empty one is passed on to the capture screen.
        other.setBSSID("");
        if(mOtherEncryptMode == 1) {
            other.setCapabilities("WEP");
            mPasswordLayout.setVisibility(View.VISIBLE);
        }
        else if (mOtherEncryptMode == 2) {
            other.setCapabilities("WPA");
            mPasswordLayout.setVisibility(View.VISIBLE);
        }
        else{
            other.setCapabilities("OPEN");
            mPasswordLayout.setVisibility(View.GONE);
        }
        return other;
    }

    private void connect() {
        HelperLog.i(TAG, "connect");
        startLoading();
        HelperLog.logi(TAG, "connect, mSelectScanResult = " + mSelectScanResult);

        HelperLog.logi(TAG, "connect, mSelectScanResult.SSID = " + mSelectScanResult.getSSID());

        mConnectedSSID = mModelBindDeviceManager.getCurrentSSID();
        // Already on the chosen SSID: skip connecting and go straight to capture. getCurrentSSID
        // must return non-null here.
        if (mConnectedSSID.equals(mSelectScanResult.getSSID())) {
            stopLoading();
            goToCapture();
        }
        else
        mModelBindDeviceManager.connectAPBySSID(mSelectScanResult.getSSID(), mSelectPassword, mSelectScanResult.getCapabilities(), new ModelCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ModelData data) {
                stopLoading();
                HelperLog.logi(TAG, "connect:onSucess: connect to " + mSelectScanResult.getSSID() + " goToCapture ... ");
                // For a typed network, updateScanResult first replaces its SSID with the phone's
                // current one; a scanned network goes straight to capture.
                if (mOtherScanResult != null) {
                    updateScanResult();
                } else {
                    goToCapture();
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                // A failed connect dismisses loading and shows a toast; the selection stays so
                // confirm can be retried.
                stopLoading();
                HelperLog.loge(TAG, "connect router failed : " + errorMsg);
                MToast.show(getApplicationContext(), "连接网络失败：" + errorMsg + "(错误码：" + errorcode + ")");
            }
        });

    }

    private void updateScanResult() {
        startLoading();
        String currSSID = mModelBindDeviceManager.getCurrentSSID();
        // If the phone reports an empty SSID, the typed one is kept.
        if (currSSID.equals("") && mSelectScanResult != null) {
            currSSID = mSelectScanResult.getSSID();
        }
        mSelectScanResult.setSSID(currSSID);
        mOtherScanResult.setSSID(currSSID);
        HelperLog.logi(TAG, "getConnectedScanResult", "connected.ssid = " + currSSID);
        goToCapture();
    }

    private void goToCapture() {
        HelperLog.logi(TAG, "goToCapture");
        // startMscPacket is called with the router SSID, password and an empty third argument
        // before the capture screen opens.
        mModelBindDeviceManager.startMscPacket(mSelectScanResult.getSSID(), mSelectPassword, "");
        Intent intent = new Intent(this, ActivityBindCapture.class);
        // CLEAR_TOP lets an existing capture activity in the stack be reused instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("homeId", mHomeId);
        intent.putExtra("userId", String.valueOf(MainApplication.getUserId_2()));
        intent.putExtra("routerSSID", mSelectScanResult.getSSID());
        intent.putExtra("routerBSSID", mSelectScanResult.getBSSID());
        intent.putExtra("routerPassword", mSelectPassword);
        intent.putExtra("routerCapabilities", mSelectScanResult.getCapabilities());
        // The helper checks camera permission before starting capture with SCAN_CODE, and this
        // screen closes right after.
        CaptureCapability.startActivityForResultCheckCameraPermissions(this, SCAN_CODE, intent);
        finish();
    }

    private void goToSelectAppliance() {
        Intent intent = new Intent(this, ActivityBindDeviceSelectAppliances.class);
        intent.putExtra("homeId", mHomeId);
        intent.putExtra("routerSSID", mSelectScanResult.getSSID());
        intent.putExtra("routerBSSID", mSelectScanResult.getBSSID());
        intent.putExtra("routerPassword", mSelectPassword);
        intent.putExtra("routerCapabilities", mSelectScanResult.getCapabilities());
        // The cast works because mCacheList is created as an ArrayList; it carries the latest
        // named scan results to the next screen.
        intent.putParcelableArrayListExtra("scanCacheList", (ArrayList) mCacheList);
        startActivity(intent);
    }
}
