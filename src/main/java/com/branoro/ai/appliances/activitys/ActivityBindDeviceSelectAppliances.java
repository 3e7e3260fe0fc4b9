/*
 * Finds appliances on the local Wi-Fi that the account has not bound yet, shows them in a
 * two-column grid for the user to pick one, and then routes to the next binding step. On creation
 * it requests the account's devices and sends multicast packets with the saved router password for
 * the current SSID. The scan starts only once the account list arrives, so that already-bound
 * devices can be filtered out. Each scan result is merged into mCacheList, which the adapter reads
 * directly. Confirming queries the chosen device's bind info, and that result picks the
 * join-family screen or the bind-configure screen.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.BindBroadcastDevice;
import com.branoro.ai.appliances.datas.BindDeviceBindInfo;
import com.branoro.ai.appliances.datas.BindErrorCode;
import com.branoro.ai.appliances.datas.BindHomeDevice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.models.ModelBindDeviceManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MToast;
import com.branoro.ai.appliances.utilitys.PropertyManager;
import com.branoro.ai.appliances.utilitys.UiUtils;
import com.branoro.ai.appliances.views.AutoLinkTextView;
import com.branoro.ai.appliances.views.CommonTopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 绑定设备 之 选择设备
 */
public class ActivityBindDeviceSelectAppliances extends ActivityBindDeviceBase {
    private static final String TAG = "ActivityBindDeviceSelectAppliances";
    /**
     * Counts scan results that arrive while discovery is still running: results one and two only
     * increment mFindDeviceTimes, so with a value of 2 the third result that arrives with the grid
     * still empty sends the user to Wi-Fi selection.
     */
    private static final int BROADCAST_FIND_DEVICE_MAX_TIMES = 2;

    private ModelBindDeviceManager mModelBindDeviceManager;
    private List<BindHomeDevice> mHomeDeviceList;
    private ArrayList<DataHome> mHomeList;
    /**
     * Grid data source, read on every adapter call; confirmBroadcastList may replace the whole
     * object when it is empty. A CopyOnWriteArrayList lets the scan callback remove elements while
     * it is iterating.
     */
    private CopyOnWriteArrayList<BindBroadcastDevice> mCacheList;
    /**
     * Set by a grid tap, cleared when that device drops out of the scan, and passed as the
     * "broadcastDevice" extra to the next screen.
     */
    private BindBroadcastDevice mSelectDevice;
    private BindDeviceBindInfo mBindDeviceBindInfo;

    private CommonTopBar mTopBar;
    private Button mConfirmButton;
    private GridView mGridView;
    private DeviceAdapter mAdapter;
    private AutoLinkTextView mAddOtherDevice;
    private TextView mTipTextView;

    /**
     * Maps a cached deviceID to how many more scans in a row it has been missing (0 on the first
     * miss); the entry is dropped when the device reappears or is evicted.
     */
    Map<String, Integer> mNeedConfirmDeviceId = new HashMap<>();
    /**
     * Filled by PropertyManager and read as SSID to password, because sendMscMulticast looks the
     * password up by the current SSID.
     */
    private HashMap<String, String> mSavedRouterInfo;

    private int mFindDeviceTimes;

    /**
     * Stays true until the first non-empty list or the scan limit is hit; while true, scan results
     * decide when the loading dialog goes away.
     */
    private boolean isFindingDevice = true; //是否正在发现设备

    /* Activity method
     -----------------------------------------------------------------------------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_select_appliances);
        initialize();
    }

    /* Initialization
     -----------------------------------------------------------------------------------------------------------------------*/
    private void initialize() {
        dataInitialization();
        viewInitialization();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HelperLog.logi(TAG, "onActivityResult", "requestCode = " + requestCode + " resultCode = " + resultCode);
        // A return from the login screen closes this screen whatever the result code.
        switch (requestCode) {
            case USER_FOR_LOGIN:
                HelperLog.i(TAG, "USER_FOR_LOGIN");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void catchPushMessage(ActivityMBase.DataPushObj dataPush) {
        super.catchPushMessage(dataPush);
        // Push status 6002 ends both the loading dialog and the Wi-Fi scan, but the screen stays
        // open.
        if (dataPush.status == 6002) {
            stopLoading();
            stopScan();
        }
    }

    /**
     * mHomeDeviceList starts as an empty list, so containsDevice finds nothing rather than failing
     * if it runs before the account list is replaced. Passing null to sendMscMulticast forces the
     * saved-credential lookup.
     */
    private void dataInitialization() {
        HelperLog.i(TAG, "dataInitialization");
        mModelBindDeviceManager = ModelBindDeviceManager.getInstance();
        mCacheList = new CopyOnWriteArrayList<>();
        mHomeDeviceList = new ArrayList<>();
        getAccountDevice();
        sendMscMulticast(null, null);
    }

    private void viewInitialization() {
        HelperLog.i(TAG, "viewInitialization");
        initTopBar(getResources().getString(R.string.select_devices));

        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selection the user only gets a toast; otherwise the selected device's
                // ID starts the bind-info query.
                if (mSelectDevice == null) {
                    MToast.show(ActivityBindDeviceSelectAppliances.this, getString(R.string.bind_device_select_device));
                } else {
                    queryDeviceInfo(mSelectDevice.deviceID);
                }
            }
        });

        mGridView = (GridView) findViewById(R.id.gridView);

        mAddOtherDevice = (AutoLinkTextView) findViewById(R.id.add_other_device_textView);
        mAddOtherDevice.setAutoLinkText(getString(R.string.bind_device_add_other_device));
        mAddOtherDevice.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSelectWlan();
            }
        });

        mAdapter = new DeviceAdapter(this);
        mGridView.setAdapter(mAdapter);
        mGridView.setNumColumns(2);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlight and selection use the same position, so mSelectDevice and
                // mAdapter.mSelectPosition point at the same row of mCacheList.
                mAdapter.updateSelect(position);
                mSelectDevice = mCacheList.get(position);
            }
        });

        mTipTextView = (TextView) findViewById(R.id.tip_textView);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the grid to the screen height minus the tip text, its margins, the button and its
        // margins, and two list-item heights, so the controls below it stay on screen.
        mGridView.getLayoutParams().height = dm.heightPixels - mTipTextView.getLayoutParams().height   //这个是下面提示语的高度
                - getResources().getDimensionPixelSize(R.dimen.bind_device_select_wlan_tip_margin_top)
                - getResources().getDimensionPixelSize(R.dimen.bind_device_select_wlan_tip_margin_bottom) //这个是下面提示语的margin
                - getResources().getDimensionPixelSize(R.dimen.green_button_margin) //这个是按钮的margin
                - getResources().getDimensionPixelSize(R.dimen.green_button_margin_t)
                - mConfirmButton.getLayoutParams().height //这里是底部按钮的高度
                - getResources().getDimensionPixelSize(R.dimen.common_list_item_height) * 2; //两个条目的高度

        // This dialog stays up until a scan yields devices, the scan limit is hit, or a request
        // fails.
        startLoading(getResources().getString(R.string.bind_device_discovery_device));
    }

    @Override
    protected void handleBackPressed() {
        // The scan and the multicast packets are both stopped before finishing, so neither keeps
        // running after the user leaves.
        stopLoading();
        stopScan();
        mModelBindDeviceManager.stopMscPacket();
        finish();
    }

 /* View method
     -----------------------------------------------------------------------------------------------------------------------*/

    private void initTopBar(String title) {
        // The bar is looked up only once, and its left button goes through the same path as the
        // back key.
        if (mTopBar == null) {
            mTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        }
        if (mTopBar != null) {
            mTopBar.setTitle(title);
            mTopBar.setButtonLeftClickListener(new CommonTopBar.ButtonLeftClickListener() {
                @Override
                public void leftClick() {
                    handleBackPressed();
                }
            });
        }
    }

    private void stopLoading() {
        UiUtils.dismissLoadingDialog(this);
    }

    private void startLoading(String msg) {
        UiUtils.showLoadingDialog(this, msg);
    }

 /* Getting data method
     -----------------------------------------------------------------------------------------------------------------------*/

    private void getAccountDevice() {
        HelperLog.logi(TAG, "获取该用户所有设备");
        // On success the account's devices become the filter list and the scan starts. On error
        // the loading dialog is closed, the message is shown and the user is sent to the failure
        // screen.
        mModelBindDeviceManager.getAllDeviceList(new ModelCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ModelData data) {
                mHomeDeviceList = (List<BindHomeDevice>) data.data;
                startScan();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.logi(TAG, "获取该用户所有设备失败: " + errorCode + " = " + errorMsg);
                stopLoading();
                showErrorMsg(errorCode, errorMsg, false);
                goToBindFailed(errorCode, errorMsg);
            }
        });
    }

    private void sendMscMulticast(String routerSSID, String routerPassword) {
        HelperLog.i(TAG, "start sendMscMulticast.");
        // If either argument is empty, both are replaced by the phone's current SSID and the
        // password saved for it. When the current SSID has no saved password, no packets are sent.
        if (TextUtils.isEmpty(routerSSID) || TextUtils.isEmpty(routerPassword)) {
            //查询以前保存的SSID与密码
            getSavedRouterInfo();
            routerSSID = mModelBindDeviceManager.getCurrentSSID();
            routerPassword = mSavedRouterInfo.get(routerSSID);

            if (TextUtils.isEmpty(routerSSID) || TextUtils.isEmpty(routerPassword)) {
                HelperLog.i(TAG, "no need to sendMscMulticast.");
                return;
            }
        }
        HelperLog.i(TAG, "currSsid = " + routerSSID);
        mModelBindDeviceManager.startMscPacket(routerSSID, routerPassword, "");
    }

    private void getSavedRouterInfo() {
        // The map is created once and reused; the lookup result is only logged, so an empty map
        // simply leads to no multicast.
        if (mSavedRouterInfo == null) {
            mSavedRouterInfo = new HashMap<String, String>();
        }

        boolean result = PropertyManager.getRouterInfo(this, mSavedRouterInfo);
        HelperLog.logi(TAG, "get saved router info : result=" + result);

        Set<String> keys = mSavedRouterInfo.keySet();
        for (String key : keys) {
            HelperLog.logi(TAG, " getSavedRouterInfo :  key= " + key);
        }
    }

    private void startScan() {
        HelperLog.logi(TAG, "开始扫描wifi下面已配置设备");
        mModelBindDeviceManager.startScanDeviceInWifi(new ModelCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ModelData data) {
                HelperLog.i(TAG, "scan device success");
                // Removing inside the for-each is allowed here because a CopyOnWriteArrayList
                // iterator walks a snapshot; the removal changes temp, not the loop.
                CopyOnWriteArrayList<BindBroadcastDevice> temp = (CopyOnWriteArrayList<BindBroadcastDevice>) data.data;
                //排除自己家里已绑定的设备
                for (BindBroadcastDevice device : temp) {
                    HelperLog.i(TAG, "find device : " + device.deviceName);
                    boolean binded = containsDevice(device.SN);
                    if (binded) {
                        temp.remove(device);
                    }
                }

                // A cached device must be missing from several scans in a row before it leaves the
                // grid, so one missed broadcast does not make it flicker out.
                confirmBroadcastList(temp, 4);

                HelperLog.i(TAG, "isFindingDevice=" + isFindingDevice + ", mFindDeviceTimes=" + mFindDeviceTimes);
                //当次搜索成功后，需要判断是否要关闭loading标志
                if (isFindingDevice) {
                    if (mFindDeviceTimes < BROADCAST_FIND_DEVICE_MAX_TIMES) {
                        mFindDeviceTimes++;
                        if (mCacheList.size() > 0) {
                            isFindingDevice = false;
                            stopLoading(); //停掉动画
                        }
                    } else {
                        //超出最大扫描次数后，直接到连接至wifi 的页面
                        HelperLog.loge(TAG, "发现设备超时");
                        isFindingDevice = false;
                        stopScan();
                        stopLoading(); //停掉动画
                        goToSelectWlan();
                    }
                }

                // mCacheList may have gained, lost or replaced rows, so the grid is redrawn after
                // every result.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                HelperLog.loge(TAG, "扫描设备失败：" + errorMsg);
                stopLoading();
                stopScan();
                goToSelectWlan();
            }
        });
    }

    private void stopScan() {
        HelperLog.logi(TAG, "stop scan");
        mModelBindDeviceManager.stopScanDeviceInWifi();
    }

    /**
     * Linear search of the account's devices by serial number; sn must not be null because equals
     * is called on it.
     */
    private boolean containsDevice(String sn) {
        boolean result = false;
        if (mHomeDeviceList.size() != 0) {
            for (BindHomeDevice device : mHomeDeviceList) {
                if (sn.equals(device.SN)) {
                    result = true;
                    HelperLog.i(TAG, "find device in family : " + device.toString());
                    break;
                }
            }
        }
        return result;
    }

 /* Json method
     -----------------------------------------------------------------------------------------------------------------------*/

    private void queryDeviceInfo(final String deviceID) {
        // The loading dialog is shown in onStart and closed in both outcomes. A successful result
        // is stored in mBindDeviceBindInfo before handleDataDeviceBindInfo reads it.
        mModelBindDeviceManager.getDeviceBindInfo(deviceID, new ModelCallback() {
            @Override
            public void onStart() {
                HelperLog.i(TAG, "开始查询家电绑定信息...");
                startLoading(getResources().getString(R.string.bind_device_get_information));
            }

            @Override
            public void onFinish(ModelData data) {
                stopLoading();
                mBindDeviceBindInfo = (BindDeviceBindInfo) data.data;
                HelperLog.i(TAG, "家电信息及绑定关系查询 mBindDeviceBindInfo  > " + String.valueOf(mBindDeviceBindInfo));
                handleDataDeviceBindInfo();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.e(TAG, "查询家电绑定信息失败：" + errorCode + " = " + errorMsg);
                stopLoading();
                showErrorMsg(errorCode, errorMsg, false);
                goToBindFailed(errorCode, errorMsg);
            }
        });
    }

    private void handleDataDeviceBindInfo() {
        if (mBindDeviceBindInfo == null) { //家电绑定信息为空
            HelperLog.e(TAG, "家电绑定信息为空");
            MToast.show(getApplicationContext(), "家电绑定信息为空");
        } else {
            // A familyId of -1 sends the device to be bound to this user; any other value leads to
            // joining that family.
            if (mBindDeviceBindInfo.familyId != -1) {  //该家电设备可以加入指定family
                HelperLog.i(TAG, "已绑定到家庭：familyId = " + mBindDeviceBindInfo.familyId);
                goToJoinFamily();
            } else {  //家电设备无家庭成员需要绑定到自己名下
                goToBindBroadcastDevice();
            }
        }
    }

 /* Logic method
     -----------------------------------------------------------------------------------------------------------------------*/

    private void confirmBroadcastList(CopyOnWriteArrayList<BindBroadcastDevice> temp, int times) {
        if (mCacheList.size() == 0) {  //列表为空，直接赋值
            mCacheList = temp;
        } else {  //列表内有数据，需要更新
            CopyOnWriteArrayList<String> tempCacheIds = new CopyOnWriteArrayList<String>();
            CopyOnWriteArrayList<String> tempIds = new CopyOnWriteArrayList<String>();

            for (int i = 0; i < mCacheList.size(); i++) {
                tempCacheIds.add(mCacheList.get(i).deviceID);
            }

            for (int i = 0; i < temp.size(); i++) {
                tempIds.add(temp.get(i).deviceID);
            }

            for (int i = 0; i < tempIds.size(); i++) {
                // tempCacheIds also gains the new IDs, so the eviction pass below sees them; they
                // are in tempIds and are skipped.
                if (!tempCacheIds.contains(tempIds.get(i))) {
                    tempCacheIds.add(tempIds.get(i));

                    for (int j = 0; j < temp.size(); j++) {
                        if (temp.get(j).deviceID.equals(tempIds.get(i))) {
                            mCacheList.add(temp.get(j));
                            break;
                        }
                    }
                }

                if (mNeedConfirmDeviceId.containsKey(tempIds.get(i))) {
                    mNeedConfirmDeviceId.remove(tempIds.get(i));
                }
            }

            for (int i = 0; i < tempCacheIds.size(); i++) {
                if (!tempIds.contains(tempCacheIds.get(i))) {
                    if (mNeedConfirmDeviceId.keySet().contains(tempCacheIds.get(i))) {
                        Integer confirmCount = mNeedConfirmDeviceId.get(tempCacheIds.get(i)) + 1;

                        if (confirmCount > times) {
                            mNeedConfirmDeviceId.remove(tempCacheIds.get(i));

                            //mNeedConfirmDeviceId中的deviceID，需要在mCacheList中删除
                            for (int j = 0; j < mCacheList.size(); j++) {
                                if (mCacheList.get(j).deviceID.equals(tempCacheIds.get(i))) {
                                    mCacheList.remove(j);
                                    // Keeps the adapter's highlight on the same device: removing
                                    // the selected row clears the selection, and removing a row
                                    // before it shifts the index down, for example selected 3 with
                                    // row 1 removed becomes 2.
                                    if (mSelectDevice != null) {
                                        if (mSelectDevice.deviceID.equals(tempCacheIds.get(i))) {
                                            mSelectDevice = null;
                                            mAdapter.mSelectPosition = -1;
                                        } else if (j < mAdapter.mSelectPosition) {
                                            mAdapter.mSelectPosition--;
                                        }
                                    }
                                    break;
                                }
                            }

                        } else {
                            mNeedConfirmDeviceId.put(tempCacheIds.get(i), confirmCount);
                        }
                    } else {
                        mNeedConfirmDeviceId.put(tempCacheIds.get(i), 0);
                    }
                }
            }
        }
    }

    /* Go to method
     -----------------------------------------------------------------------------------------------------------------------*/

    private void goToJoinFamily() {
        HelperLog.logi(TAG, "go to join family");
        // The scan stops before leaving; the join screen gets both the selected device and its
        // bind info.
        stopScan();
        Intent intent = new Intent(this, ActivityBindDeviceJoinFamily.class);
        intent.putExtra("broadcastDevice", mSelectDevice);
        intent.putExtra("bindDeviceBindInfo", mBindDeviceBindInfo);
        startActivity(intent);
        finish();
    }

    private void goToBindBroadcastDevice() {
        HelperLog.logi(TAG, "go to bind BroadcastDevice");
        // Only the selected device goes to the configure screen; this screen then finishes.
        stopScan();
        Intent intent = new Intent(this, ActivityBindBroadcaseDeviceConfigure.class);
        intent.putExtra("broadcastDevice", mSelectDevice);
        startActivity(intent);
        finish();
    }

    private void goToSelectWlan() {
        HelperLog.logi(TAG, "go to select wlan");
        // Used for manual setup, scan failure and discovery timeout alike; it stops the loading
        // dialog and the scan before finishing.
        stopLoading();
        stopScan();
        Intent intent = new Intent(this, ActivityBindDeviceSelectWLAN.class);
        startActivity(intent);
        finish();

    }

    /* Go to error method
     -----------------------------------------------------------------------------------------------------------------------*/
    private void goToBindFailed(BindErrorCode bindErrorCode) {
        HelperLog.logi(TAG, "跳转到失败界面");
        // Uses the application context because this activity finishes right after.
        goToBindFailed(getApplicationContext(), bindErrorCode);
        finish();
    }

    private void goToBindFailed(int errorCode, String errorMsg) {
        HelperLog.logi(TAG, "跳转到失败界面");
        goToBindFailed(getApplicationContext(), errorCode, errorMsg);
        finish();
    }

   /* sub classes
    -----------------------------------------------------------------------------------------------------------------------*/

    private class DeviceAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private int mSelectPosition;

        public DeviceAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            mSelectPosition = -1;
        }

        public void updateSelect(int position) {
            this.mSelectPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCacheList.size();
        }

        @Override
        public BindBroadcastDevice getItem(int position) {
            return mCacheList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.bind_device_list_item, parent, false);
                vh = new ViewHolder();
                vh.productIcon = (ImageView) convertView.findViewById(R.id.product_icon);
                vh.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
                vh.title = (TextView) convertView.findViewById(R.id.device_name);
                convertView.setTag(vh);
                // Set only when a cell is first inflated: each cell is at least as tall as a grid
                // column is wide.
                convertView.setMinimumHeight(((GridView) parent).getColumnWidth());
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The icon comes from the manager's mapping of the device type; the checkbox image
            // depends only on whether this position equals mSelectPosition.
            vh.productIcon.setImageResource(mModelBindDeviceManager.getProductIconResId(getItem(position).deviceType));
            vh.checkBox.setImageResource(position == mSelectPosition ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
            vh.title.setText(getItem(position).deviceName);
            return convertView;
        }

        //缓存View
        class ViewHolder {
            ImageView productIcon;
            ImageView checkBox;
            TextView title;
        }
    }
}
