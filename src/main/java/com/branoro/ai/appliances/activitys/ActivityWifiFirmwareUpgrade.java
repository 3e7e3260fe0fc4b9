/*
 * Lists nearby appliances for a firmware check by merging the results of two scans. The first asks
 * ModelBindDeviceManager for devices that answer on the current network. The second asks
 * BindWifiManager for access points, keeping those that pass a name filter and a signal threshold.
 * Scan callbacks add new entries to mBroadcastDeviceList or mUnConfiguredDevList and post
 * REFRESH_DATA, and mMainHandler then rebuilds mDevList, which DeviceListAdapter reads directly. A
 * tapped row, accepted only once the loading view is hidden, stops scanning and opens
 * ActivityWifiFirmwareVersionDetail with the chosen device in the intent extras.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.BindBroadcastDevice;
import com.branoro.ai.appliances.models.ModelBindDeviceManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MToast;
import com.branoro.ai.appliances.utilitys.DeviceUtil;
import com.branoro.ai.appliances.views.LoadingView;
import com.branoro.ai.binddevice.sdk.managers.BindCallBack;
import com.branoro.ai.binddevice.sdk.managers.BindWifiManager;
import com.branoro.ai.binddevice.sdk.managers.ScanResultFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the discovery lists and the handler, so every list change and adapter update happens on the
 * thread that builds this activity.
 */
public class ActivityWifiFirmwareUpgrade extends ActivityMBase {
    private final String TAG = "ActivityWifiFirmwareUpgrade";

    /**
     * Extra key for a boolean that tells the detail screen which source the device came from. The
     * device object itself travels under "device_ap" or "broadcast_device".
     */
    public static final String DEVICE_IS_UNCONFIGURED = "device_is_unconfigured";
    public static final String DEVICE_SSID = "device_ssid";

    public static final String DEVICE_TYPE = "device_type";

    public static final String DEVICE_HOST_IP = "device_host_ip";


    public static final String DEVICE_HOST_PORT = "device_host_port";
    public static final String DEVICE_ID = "device_id";

    /**
     * Access points from the Wi-Fi scan, at most one per SSID, as isFoundUnconfiguredDevice checks
     * before each add.
     */
    private List<ScanResult> mUnConfiguredDevList;
    /**
     * Devices that answered the network scan, at most one per serial number, as isFoundBroadDevice
     * checks before each add.
     */
    private List<BindBroadcastDevice> mBroadcastDeviceList;
    /**
     * Rows shown in the list. They are cleared and rebuilt on every REFRESH_DATA, so a row object
     * is valid only until the next refresh.
     */
    private ArrayList<Device4FirmwareUpgrade> mDevList;

    private LoadingView mLoadingView;
    private ListView mDeviceListView = null;
    private DeviceListAdapter mDeviceListAdapter;
    private View mEmptyView;
    private ProgressDialog mProgressDialog;

    /**
     * Signal level in dBm. Only access points strictly above it are kept, so -79 passes and -80 is
     * dropped.
     */
    private static final int WIFI_SIGNAL_LEVEL_MIN = -80;

    /**
     * Message codes for mMainHandler. Only DIMISS_PROGRESS and REFRESH_DATA have a case there, so
     * any other code falls through the switch with no effect.
     */
    private static final int SHOW_PROGRESS = 0;
    private static final int DIMISS_PROGRESS = 1;
    private static final int REFRESH_DATA = 2;
    /**
     * Number of scan rounds passed to startScan. Each result bundle reports the rounds left as
     * "remainTimes", and scanning stops when that reaches 0.
     */
    private static final int SCAN_TIMES = 2;
    private BindCallBack mBroadcastCallback = null;
    private boolean mIsStop4BroadcastDevices = false;

    private BindCallBack mUnConfiguredDevCallback = null;
    private boolean mIsStop4UnConfiguredDev = false;
    private static final int BROADCAST_INTERVAL = 2000;
    /**
     * Maps a device type byte to an icon kind. It is filled once by initKinds and read by getView
     * for every row.
     */
    private HashMap<Byte, Integer> devicesTypeKinds = null;

    @ Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_firmware_upgrade);
        // The lists must exist before initView and initData run, because the adapter reads
        // mDevList and the scan callbacks append to the other two lists.
        mDevList = new ArrayList<Device4FirmwareUpgrade>();
        mBroadcastDeviceList = new ArrayList<BindBroadcastDevice>();
        mUnConfiguredDevList = new ArrayList<ScanResult>();
        initKinds();
        initView();
        initData();

    }


    @ Override
    public void onBackPressed() {
        // Both scans stop on every back press. The screen closes only when no dialog is showing
        // and the loading view is either hidden or still has zero devices found, so leaving with
        // results pending takes a second press.
        stopBroadcastDevices();
        stopFindUnconfiguredDevices();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dimissDialog();
        } else if (mLoadingView != null && mLoadingView.isShowing() && ((mBroadcastDeviceList.size() + mUnConfiguredDevList.size()) > 0)) {
            stopLoading();
        } else {
            super.onBackPressed();
        }
    }


    private void startLoading(String msg) {
        mLoadingView.setMessage(msg);
        mLoadingView.show();
    }

    private void stopLoading() {
        mLoadingView.dismiss();
    }


    /**
     * Returns the first scanned access point whose SSID equals ssid, or null if none matches. ssid
     * must not be null, because equals is called on it.
     */
    private ScanResult findApBySSID(String ssid) {
        if (mUnConfiguredDevList != null) {
            for (ScanResult sap : mUnConfiguredDevList) {
                if (ssid.equals(sap.SSID)) {
                    return sap;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as findApBySSID but over network-scan devices by deviceSSID. It returns null
     * when nothing matches, and that null goes into the intent as is.
     */
    private BindBroadcastDevice findBroadDeviceBySSID(String ssid) {
        if (mBroadcastDeviceList != null) {
            for (BindBroadcastDevice sap : mBroadcastDeviceList) {
                if (ssid.equals(sap.deviceSSID)) {
                    return sap;
                }
            }
        }
        return null;
    }


    private void initView() {
        mEmptyView = findViewById(android.R.id.empty);
        mLoadingView = (LoadingView) findViewById(R.id.scan_loading_view);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the loading view to three quarters of the screen width, so a 1080 px wide display
        // gives 810 px.
        mLoadingView.getLayoutParams().width = (int) (dm.widthPixels * 0.75);


        mDeviceListView = (ListView) findViewById(R.id.devices_list);
        mDeviceListAdapter = new ActivityWifiFirmwareUpgrade.DeviceListAdapter();
        mDeviceListView.setAdapter(mDeviceListAdapter);

        mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @ Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while the loading view shows. The Wi-Fi scan must end, fail or
                // be dismissed before a device can be picked.
                if (!mLoadingView.isShowing()) {
                    Object object = mDeviceListAdapter.getItem(position);
                    mDeviceListAdapter.updateSelect(position);
                    if (object != null && object instanceof Device4FirmwareUpgrade) {
                        Device4FirmwareUpgrade device = (Device4FirmwareUpgrade) object;
                        HelperLog.i(TAG, "initView = ", device);
                        Intent intent = new Intent(ActivityWifiFirmwareUpgrade.this, ActivityWifiFirmwareVersionDetail.class);
                        // An unconfigured device passes its ScanResult under "device_ap", and a
                        // network device passes its BindBroadcastDevice under "broadcast_device".
                        // Both pass the row name under "device_name".
                        if (device.mIsUnconfiguredDevice) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(DEVICE_IS_UNCONFIGURED, true);
                            bundle.putParcelable("device_ap", findApBySSID(device.mSsid));
                            bundle.putString("device_name", device.mDeviceName);
                            intent.putExtras(bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(DEVICE_IS_UNCONFIGURED, false);
                            bundle.putSerializable("broadcast_device", findBroadDeviceBySSID(device.mSsid));
                            bundle.putString("device_name", device.mDeviceName);
                            intent.putExtras(bundle);
                        }
                        // Besides stopping the Wi-Fi scan, this also stops the network scan and
                        // hides the loading view through DIMISS_PROGRESS before the detail screen
                        // opens.
                        stopFindUnconfiguredDevices();
                        ActivityWifiFirmwareUpgrade.this.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Creates one non-cancelable, indeterminate dialog on first use and reuses it afterwards. Any
     * exception while creating or showing it is printed and swallowed.
     */
    private void showProgress() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage(getResources().getText(R.string.getting_info));
                mProgressDialog.setCancelable(false);
                mProgressDialog.setIndeterminate(true);
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // The loading view is shown before either scan starts, which keeps taps blocked until
        // scanning is over.
        startLoading(getString(R.string.firmware_scan));
        startBroadcastDevices();
        startFindUnconfiguredDevices();

    }


    // Device type byte -> icon kind (1 kitchen, 2 air, 3 secure, 4 wash)
    private void initKinds() {
        // Keys are boxed signed bytes and must match the bytes the parsers produce. For example,
        // the hex text "B0" parses to 176, which casts to the same byte as (byte)0xB0. A type
        // missing from this map gives null in getView, which then uses the secure icon.
        devicesTypeKinds = new HashMap<Byte, Integer>();

        devicesTypeKinds.put(Byte.valueOf((byte)0xAC), 2);
        devicesTypeKinds.put(Byte.valueOf((byte)0xFA), 2);
        devicesTypeKinds.put(Byte.valueOf((byte)0xFC), 2);
        devicesTypeKinds.put(Byte.valueOf((byte)0xA1), 2);
        devicesTypeKinds.put(Byte.valueOf((byte)0xFD), 2);
        devicesTypeKinds.put(Byte.valueOf((byte)0xFB), 2);
        devicesTypeKinds.put(Byte.valueOf((byte)0xFE), 2);
        devicesTypeKinds.put(Byte.valueOf((byte)0xCC), 2);
        devicesTypeKinds.put(Byte.valueOf((byte)0xB0), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xB1), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xB3), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xB4), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xB6), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xB9), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xCA), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xE1), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xEA), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xEB), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xEC), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xEF), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xB2), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xB7), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xED), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xBA), 1);
        devicesTypeKinds.put(Byte.valueOf((byte)0xB5), 1);

        devicesTypeKinds.put(Byte.valueOf((byte)0xDB), 4);
        devicesTypeKinds.put(Byte.valueOf((byte)0xDA), 4);
        devicesTypeKinds.put(Byte.valueOf((byte)0xE2), 3);
        devicesTypeKinds.put(Byte.valueOf((byte)0xE3), 3);
        devicesTypeKinds.put(Byte.valueOf((byte)0xCD), 3);
        devicesTypeKinds.put(Byte.valueOf((byte)0xB8), 3);

        devicesTypeKinds.put(Byte.valueOf((byte)0x10), 3);
        devicesTypeKinds.put(Byte.valueOf((byte)0x11), 3);
        devicesTypeKinds.put(Byte.valueOf((byte)0x13), 3);
        devicesTypeKinds.put(Byte.valueOf((byte)0x14), 3);

    }

    private void stopBroadcastDevices() {
        // Stops the network scan and drops the stored callback reference.
        ModelBindDeviceManager.getInstance().stopScanDeviceInWifi();
        mBroadcastCallback = null;
    }

    private void startBroadcastDevices() {
        ModelBindDeviceManager.getInstance().startScanDeviceInWifi(new ModelCallback() {
            @ Override
            public void onStart() {
            }

            @ Override
            public void onFinish(ModelData data) {
                // The payload is cast to a CopyOnWriteArrayList, so the loop below walks a
                // snapshot of it.
                CopyOnWriteArrayList<BindBroadcastDevice> deviceList = (CopyOnWriteArrayList<BindBroadcastDevice>) data.data;

                for (BindBroadcastDevice broadcastDevice : deviceList) {
                    HelperLog.i(TAG, "UDP广播扫描设备" + "broadcast device: " + broadcastDevice);
                    // A device is skipped if its serial number is already listed. Otherwise its
                    // type byte comes from deviceType with the first two characters cut off, so
                    // "0xAC" becomes "AC", which parses to 172 and casts to a byte.
                    if (!isFoundBroadDevice(broadcastDevice.SN)) {
                        broadcastDevice.type = (byte) Integer.parseInt(broadcastDevice.deviceType.substring(2), 16);
                        mBroadcastDeviceList.add(broadcastDevice);
                        // One refresh is posted for each new device, so a batch of three new
                        // devices triggers three rebuilds.
                        mMainHandler.sendEmptyMessage(REFRESH_DATA);
                    }
                }
                // The network scan stops after the first delivered batch, so only one reply list
                // per scan is processed.
                ModelBindDeviceManager.getInstance().stopScanDeviceInWifi();
            }

            @ Override
            public void onError(int errorcode, String errorMsg) {
                // On failure the user sees a toast and the network scan stops, while the Wi-Fi
                // scan carries on.
                HelperLog.e(TAG, "UDP广播扫描设备失败：" + errorcode + " " + errorMsg);
                MToast.show(ActivityWifiFirmwareUpgrade.this, getString(R.string.scan_loading_failed));
                ModelBindDeviceManager.getInstance().stopScanDeviceInWifi();
            }
        });

    }


    /**
     * Compares serial numbers exactly. SN must not be null, because equals is called on it.
     */
    private boolean isFoundBroadDevice(String SN) {
        if (mBroadcastDeviceList != null) {
            for (BindBroadcastDevice bd : mBroadcastDeviceList) {
                if (SN.equals(bd.SN)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null SSID never matches, so this returns false for it.
     */
    private boolean isFoundUnconfiguredDevice(String ssid) {
        if (mUnConfiguredDevList != null) {
            for (ScanResult bd : mUnConfiguredDevList) {
                if (ssid != null && ssid.equals(bd.SSID)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startFindUnconfiguredDevices() {
        // If Wi-Fi is off, it is enabled first and the scan starts 1000 ms after success. If
        // enabling fails, this is only logged: no scan runs and the loading view stays up until
        // back is pressed.
        if (!BindWifiManager.getInstance().isWifiEnabled()) {
            BindWifiManager.getInstance().setWifiEnabled(true, new BindCallBack<Void>() {
                @ Override
                public void onSuccess(Void aVoid) {
                    HelperLog.logi(TAG, "enable wifi success");
                    new Handler().postDelayed(new Runnable() {
                        @ Override
                        public void run() {
                            findUnconfiguredDevices();
                        }
                    }, 1000);

                }

                @ Override
                public void onFailure(int errorCode, Bundle extArg) {
                    HelperLog.loge(TAG, "enable wifi failed !");
                }
            });
        } else {
            findUnconfiguredDevices();
        }

    }

    private void findUnconfiguredDevices() {
        HelperLog.d(TAG, "findUnconfiguredDevices begin");
        ScanResultFilter scanResultFilter = new ScanResultFilter();
        // Adds one name rule to the filter, and startScan applies that filter to the scan results
        // it delivers.
        scanResultFilter.addRules("MIDEA", null);
        mUnConfiguredDevCallback = new BindCallBack<Bundle>() {
            @ Override
            public void onSuccess(Bundle extarg) {
                HelperLog.d(TAG, "get scanResult success");
                List<ScanResult> scanResults = extarg.getParcelableArrayList("resultList");
                int remainTimes = extarg.getInt("remainTimes");
                if (scanResults.size() > 0) {
                    // When the last round returns results, scanning stops first, but that batch is
                    // still added below.
                    if (remainTimes == 0) {
                        stopFindUnconfiguredDevices();
                    }
                    for (ScanResult sr : scanResults) {
                        HelperLog.i(TAG, "find ap : " + sr.SSID + " level : " + sr.level);
                        // An access point is kept only if its SSID is new and its signal is above
                        // WIFI_SIGNAL_LEVEL_MIN.
                        if (!isFoundUnconfiguredDevice(sr.SSID) && sr.level > WIFI_SIGNAL_LEVEL_MIN) {
                            mUnConfiguredDevList.add(sr);
                        }
                    }
                    // One refresh per non-empty batch, even when every entry in it was filtered
                    // out.
                    mMainHandler.sendEmptyMessage(REFRESH_DATA);
                } else {
                    // An empty final round ends scanning and hides the loading view. If nothing
                    // was found earlier, the list stays empty.
                    if (remainTimes == 0) {
                        HelperLog.i(TAG, "scan ap timeout");
                        stopFindUnconfiguredDevices();
                    }
                }
            }

            @ Override
            public void onFailure(int errorcode, Bundle extarg) {
                HelperLog.e(TAG, "find failed : " + extarg.toString());
                // A scan failure stops both scans, hides the loading view, and then shows a toast.
                stopFindUnconfiguredDevices();

                MToast.show(ActivityWifiFirmwareUpgrade.this, getString(R.string.scan_loading_failed));

            }
        };
        BindWifiManager.getInstance().startScan(mUnConfiguredDevCallback, SCAN_TIMES, scanResultFilter);

    }

    private void stopFindUnconfiguredDevices() {
        // This is the only path that posts DIMISS_PROGRESS. The loading view therefore hides when
        // the Wi-Fi scan ends or fails, or on a tap, or on back, but not when the network scan
        // finishes.
        mMainHandler.sendEmptyMessage(DIMISS_PROGRESS);
        BindWifiManager.getInstance().stopScan();
        stopBroadcastDevices();
    }

    /**
     * This handler has no explicit looper, so it binds to the thread that creates the activity.
     * That keeps the list rebuild and the adapter notify on that thread.
     */
    private Handler mMainHandler = new Handler() {
        @ Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DIMISS_PROGRESS:
                    HelperLog.d(TAG, "dimiss progress main handler call.");
                    stopLoading();
                    break;
                case REFRESH_DATA:
                    HelperLog.e(TAG, "REFRESH_DATA BroadcastDeviceList = " + mBroadcastDeviceList);
                    mDeviceListView.setVisibility(View.VISIBLE);
                    // The rows are rebuilt from scratch each time: unconfigured access points
                    // first, then network devices.
                    mDevList.clear();
                    if (mUnConfiguredDevList != null) {

                        for (ScanResult dev : mUnConfiguredDevList) {
                            // The row name is the DeviceUtil name plus the SSID text after its
                            // last underscore, so "x_y_12" appends "12". The type byte comes from
                            // SSID characters 6 and 7 read as hex, so the SSID needs at least 8
                            // characters.
                            String devName = DeviceUtil.findDevName(ActivityWifiFirmwareUpgrade.this, dev.SSID);
                            devName = devName.concat(dev.SSID.substring(dev.SSID.lastIndexOf("_") + 1));
                            String devType = dev.SSID.substring(6, 8);
                            Device4FirmwareUpgrade dd = new Device4FirmwareUpgrade(dev.SSID, devName, (byte) Integer.parseInt(devType, 16));
                            mDevList.add(dd);
                        }
                    }
                    if (mBroadcastDeviceList != null) {
                        for (BindBroadcastDevice dev : mBroadcastDeviceList) {
                            Device4FirmwareUpgrade dd = new Device4FirmwareUpgrade(dev.deviceSSID, dev.deviceName, (byte) Integer.parseInt(dev.deviceType.substring(2), 16), dev.ip, dev.port, dev.deviceID);
                            boolean alreadExist = false;
                            for (Device4FirmwareUpgrade df : mDevList) {
                                // Rows are equal when their SSIDs match. A network device whose
                                // SSID already appears as an unconfigured row is not added, so the
                                // unconfigured entry takes priority.
                                if (df.equals(dd)) {
                                    alreadExist = true;
                                }
                            }
                            if (!alreadExist) {
                                mDevList.add(dd);
                            }
                        }
                    }

                    // The empty view is attached only when no rows exist. Once attached, the
                    // ListView shows or hides it by itself as the count changes.
                    if (mDevList.isEmpty()) {
                        mDeviceListView.setEmptyView(mEmptyView);
                    }
                    mDeviceListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * A row model. The three-argument constructor marks an unconfigured device, and the
     * six-argument one marks a device found on the network together with its address, port and ID.
     */
    private class Device4FirmwareUpgrade {
        public String mSsid;
        public String mDeviceName;
        public boolean mIsUnconfiguredDevice = false;

        public byte mDeviceType;

        public String mDeviceHostIP;
        public int mDevicePort;
        public String mDeviceID;

        public Device4FirmwareUpgrade(String ssid, String name, byte type) {
            mSsid = ssid;
            mDeviceName = name;
            mDeviceType = type;
            mIsUnconfiguredDevice = true;

        }

        public Device4FirmwareUpgrade(String ssid, String name, byte type, String hostIP, int hostPort, String deviceID) {
            mSsid = ssid;
            mDeviceName = name;
            mDeviceHostIP = hostIP;
            mDevicePort = hostPort;
            mDeviceID = deviceID;
            mDeviceType = type;
            mIsUnconfiguredDevice = false;
        }

        /**
         * Equality depends on mSsid alone. The other row's mSsid must not be null, because equals
         * is called on it.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Device4FirmwareUpgrade) {
                Device4FirmwareUpgrade stu = (Device4FirmwareUpgrade) obj;
                if (stu.mSsid.equals(this.mSsid)) {
                    return true;
                }
            }
            return false;
        }
    }

    private class DeviceListAdapter extends BaseAdapter {
        /**
         * The selected row position, where -1 means no row has been tapped yet.
         */
        int mSelectPosition = -1;

        public void updateSelect(int position) {

            mSelectPosition = position;
            this.notifyDataSetChanged();
        }

        @ Override
        public int getCount() {

            return mDevList.size();
        }

        @ Override
        public Object getItem(int position) {
            // Reads mDevList live, so the adapter must be notified after every change to it, as
            // the REFRESH_DATA case does.
            return mDevList.get(position);
        }

        @ Override
        public long getItemId(int position) {
            return position;
        }

        @ Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            if (item != null) {
                // A recycled row view is reused and only its text and icon are reset, which avoids
                // inflating a new view for each row.
                if (convertView == null) {
                    convertView = View.inflate(ActivityWifiFirmwareUpgrade.this, R.layout.firmware_upgrade_list_item, null);
                }
                TextView deviceName = (TextView) convertView.findViewById(R.id.device_name);
                ImageView deviceIcon = (ImageView) convertView.findViewById(R.id.icon);
                Device4FirmwareUpgrade device = (Device4FirmwareUpgrade) item;
                deviceName.setText(device.mDeviceName);
                // An unknown type byte, or a kind outside 1 to 4, falls back to the secure icon.
                Integer iconType = devicesTypeKinds.get(Byte.valueOf(device.mDeviceType));

                if (iconType != null) {
                    switch (iconType.intValue()) {
                        case 1:
                            deviceIcon.setImageResource(R.drawable.device_kitchen);
                            break;
                        case 2:
                            deviceIcon.setImageResource(R.drawable.device_air);
                            break;
                        case 3:
                            deviceIcon .setImageResource(R.drawable.device_secure);
                            break;
                        case 4:
                            deviceIcon.setImageResource(R.drawable.device_wash);
                            break;
                        default:
                            deviceIcon.setImageResource(R.drawable.device_secure);
                            break;
                    }
                } else {
                    deviceIcon .setImageResource(R.drawable.device_secure);
                }
            }
            return convertView;
        }

    }

}
