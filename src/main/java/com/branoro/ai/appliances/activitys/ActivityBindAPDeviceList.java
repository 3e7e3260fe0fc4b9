/*
 * Lists nearby Wi-Fi access points that the bind manager recognises as device hotspots in a
 * two-column grid, lets the user pick one, and hands it on with the router credentials to the
 * configure screen. onCreate builds the views and shows a blocking loading dialog.
 * dataInitialization then reads the router extras from the launching intent, wires up the adapter
 * and schedules one scan after a short random delay. The scan callback adds matching results to
 * mScanResultList and calls updateDeviceList, which rebuilds the grid model, keeps the earlier
 * selection by SSID, shows the list area and dismisses the dialog. The confirm button maps the
 * selected SSID back to its scan result before leaving, and back returns to the WLAN selection
 * screen.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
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
import com.branoro.ai.appliances.datas.BindScanResult;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.models.ModelBindDeviceManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MToast;
import com.branoro.ai.appliances.views.CommonTopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ActivityBindAPDeviceList extends ActivityBindDeviceBase {

    private static final String TAG = "ActivityBindAPDeviceList";

    private CommonTopBar mTopBar;

    private GridView mDeviceListView;
    private TextView mFirstTv;
    private TextView mSecondTv;

    private Button mConfirmButton;

    /**
     * Grid model rebuilt from mScanResultList on each update, so grid positions index straight
     * into it; the adapter reads it directly.
     */
    private List<DeviceContainer> mDeviceList;
    private DeviceListAdapter mDeviceListAdapter;

    /**
     * Filtered scan results; each scan callback appends to it, and startConnect looks up the
     * chosen entry here by SSID.
     */
    private List<BindScanResult> mScanResultList;

    private ModelBindDeviceManager mModelBindDeviceManager;

    private ProgressDialog mProgressDialog;

    /**
     * The three router values come from the launching intent and are only passed through unchanged
     * to the configure screen.
     */
    private String mRouterSSID;
    private String mRouterPassword;
    private String mRouterCapabilities;
    /**
     * Created in dataInitialization; it posts the delayed scan, and onDestroy clears it.
     */
    private Handler mHandler;

    private boolean mIsLoading;
    private String mUserId;

    /**
     * Read only by containsDevice, where null makes the lookup return false at once.
     */
    private ArrayList<DataHome> mHomeList = null;
    private HashMap<String, Integer> devicesTypeKinds = null;
    private ImageView mSearchIcon;

    private static final int LOADING_INTERVAL = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_list);
        initialize();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks cancels the delayed scan if the screen is destroyed within
        // its delay. stopLoading dismisses a dialog that is still showing.
        mHandler.removeCallbacksAndMessages(null);
        stopLoading();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HelperLog.logi("ActivityBindAPDeviceList", "onActivityResult", "requestCode = " + requestCode + " resultCode = " + resultCode);

        // Only the USER_FOR_LOGIN result closes this screen; any other request code is ignored.
        switch (requestCode) {
            case USER_FOR_LOGIN: {
                HelperLog.i("ActivityBindAPDeviceList", "USER_FOR_LOGIN");
                finish();
            }
            break;
            default:
                break;
        }
    }

    private void initialize() {
        // Views must exist first, because dataInitialization attaches the adapter and click
        // listener to mDeviceListView.
        viewInitialization();
        dataInitialization();
    }

    private void viewInitialization() {
        initTopBar(getString(R.string.bind_device_title_find_device));
        mDeviceListView = (GridView) findViewById(R.id.devices_list);
        mFirstTv = (TextView) findViewById(R.id.title_1);
        mSecondTv = (TextView) findViewById(R.id.title_2);
        mFirstTv.setText(getString(R.string.bind_device_select_prompt));
        mSearchIcon = (ImageView) findViewById(R.id.search_icon);
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startConnect();
            }
        });
        // The list area stays hidden until a scan yields at least one device. The loading dialog
        // shown next is dismissed in updateDeviceList or when the scan fails.
        findViewById(R.id.rl_all).setVisibility(View.GONE);
        startLoading();
    }

    private void dataInitialization() {
        mModelBindDeviceManager = ModelBindDeviceManager.getInstance();
        mRouterSSID = getIntent().getStringExtra("routerSSID");
        mRouterPassword = getIntent().getStringExtra("routerPassword");
        mRouterCapabilities = getIntent().getStringExtra("routerCapabilities");
        mHandler = new Handler();
        mScanResultList = new ArrayList<>();
        mDeviceList = new ArrayList<>();
        mDeviceListAdapter = new DeviceListAdapter(this);
        mDeviceListView.setAdapter(mDeviceListAdapter);

        mDeviceListView.setNumColumns(2);
        mDeviceListView.setOnItemClickListener(new GridView.OnItemClickListener() {
            // Single selection: every container's flag is cleared, then only the tapped one is
            // set; notifyDataSetChanged redraws all the checkbox icons.
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DeviceContainer deviceContainer = mDeviceList.get(position);
                for (int ii = 0; ii < mDeviceList.size(); ++ii) {
                    DeviceContainer dc = mDeviceList.get(ii);
                    dc.mSelect = false;
                }
                deviceContainer.mSelect = true;
                mDeviceListAdapter.notifyDataSetChanged();
            }
        });

        startScan();
    }

    private void startScan() {
        // nextInt(300) gives 0 to 299, so the scan starts 800 to 1099 ms later; for example 150
        // gives 950 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mModelBindDeviceManager.getWifiList(new ModelCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(ModelData data) {
                        // The payload is cast unchecked to a list of BindScanResult. Only SSIDs
                        // that isDeviceAP accepts are kept.
                        List<BindScanResult> results = (List<BindScanResult>) data.data;
                        for (int ii = 0; ii < results.size(); ++ii) {
                            if (mModelBindDeviceManager.isDeviceAP(results.get(ii).getSSID())) {
                                mScanResultList.add(results.get(ii));
                            }
                        }
                        updateDeviceList();
                    }

                    @Override
                    public void onError(int errorcode, String errorMsg) {
                        // On failure the dialog is dismissed but the list area stays hidden, and
                        // no new scan is scheduled.
                        HelperLog.e(TAG, "scan AP list fail: " + errorMsg);
                        stopLoading();
                    }
                });
            }
        }, new Random(System.currentTimeMillis()).nextInt(300) + 800);
    }

    /**
     * If several entries are marked, the last selected SSID is remembered. After the rebuild every
     * container with that SSID is marked again, so a selection survives a refresh. The count label
     * shows the rebuilt size; for example, three matching APs give "3".
     */
    private void updateDeviceList() {
        // save old select
        String select = null;
        for (int ii = 0; ii < mDeviceList.size(); ++ii) {
            if (mDeviceList.get(ii).mSelect)
                select = mDeviceList.get(ii).mSSID;
        }
        // update
        mDeviceList.clear();
        for (int ii = 0; ii < mScanResultList.size(); ++ii) {
            DeviceContainer dc = new DeviceContainer(mScanResultList.get(ii).getSSID(), getLevel(mScanResultList.get(ii)));
            mDeviceList.add(dc);
        }
        // update select
        if (select != null) {
            for (int ii = 0; ii < mDeviceList.size(); ++ii) {
                if (select.equals(mDeviceList.get(ii).mSSID)) {
                    mDeviceList.get(ii).mSelect = true;
                }
            }
        }
        // update view
        if (mDeviceList != null && mDeviceList.size() > 0) {
            // The list area is only ever made visible here; an empty result leaves it hidden with
            // a count of "0".
            findViewById(R.id.rl_all).setVisibility(View.VISIBLE);
        }
        mSecondTv.setText("" + mDeviceList.size());
        mDeviceListAdapter.notifyDataSetChanged();
        stopLoading();
    }

    /**
     * Integer.MAX_VALUE is treated as "no reading" and maps to -1. Otherwise RSSI is bucketed into
     * 4 levels, 0 to 3; for example -50 dBm gives 3, and -100 dBm or lower gives 0.
     */
    public int getLevel(BindScanResult bindScanResult) {
        return bindScanResult.getLevel() == Integer.MAX_VALUE ? -1 : WifiManager.calculateSignalLevel(bindScanResult.getLevel(), 4);
    }

    /**
     * Takes the first selected SSID, then the first scan result with that SSID. With no selection
     * it shows the prompt toast and stays on this screen; if no result matches, nothing happens.
     */
    private void startConnect() {
        String select = null;
        for (int ii = 0; ii < mDeviceList.size(); ++ii) {
            if (mDeviceList.get(ii).mSelect) {
                select = mDeviceList.get(ii).mSSID;
                break;
            }
        }
        if (select != null) {
            BindScanResult option = null;
            for (int ii = 0; ii < mScanResultList.size(); ++ii) {
                if (mScanResultList.get(ii).getSSID().equals(select)) {
                    option = mScanResultList.get(ii);
                    break;
                }
            }
            if (option != null) {
                goToConfigure(option.getSSID());
            }
        } else {
            MToast.show(ActivityBindAPDeviceList.this, getString(R.string.bind_device_select_prompt));
            return;
        }
    }

    /**
     * True when any home's mAllDevices holds a device whose mSn equals sn, so sn must be non-null.
     * Homes with a null device list are skipped. After a match the outer loop keeps drawing homes
     * without searching them until the iterator runs out, then returns true.
     */
    private boolean containsDevice(String sn) {
        boolean result = false;
        if (mHomeList == null) {
            return result;
        }
        Iterator homeIterator = mHomeList.iterator();
        while (true) {
            DataHome dataHome;
            do {
                if (!homeIterator.hasNext()) {
                    return result;
                }

                dataHome = (DataHome) homeIterator.next();
            } while (dataHome.mAllDevices == null);

            if (!result) {
                Iterator deviceIterator = dataHome.mAllDevices.iterator();
                while (deviceIterator.hasNext()) {
                    DataDevice dataDevice = (DataDevice) deviceIterator.next();
                    if (sn.equals(dataDevice.mSn)) {
                        HelperLog.i(TAG, "find device in family : " + dataDevice.toString() + "\n", dataHome);
                        result = true;
                        break;
                    }
                }
            }
        }
    }

    private void initTopBar(String title) {
        if (mTopBar == null) {
            mTopBar = (CommonTopBar) findViewById(R.id.commonbar);
        }
        if (mTopBar != null) {
            mTopBar.setTitle(title);
            // The top bar's left button follows the same path as the system back key.
            mTopBar.setButtonLeftClickListener(new CommonTopBar.ButtonLeftClickListener() {
                @Override
                public void leftClick() {
                    handleBackPressed();
                }
            });
        }
    }

    /**
     * Reuses an existing dialog. Being non-cancelable, it stays up until stopLoading runs; any
     * exception from showing it is printed and ignored.
     */
    private void startLoading() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
            }
            mProgressDialog.setMessage(getResources().getString(R.string.getting_info));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopLoading() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                // Clearing the field makes repeated calls do nothing and makes the next
                // startLoading create a new dialog.
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards homeId from the base class, the router credentials and the chosen SSID, then
     * finishes, so back from the configure screen does not return here.
     */
    private void goToConfigure(String deviceSSID) {
        HelperLog.logi("ActivityBindAPDeviceList", "goToConfigure");
        Intent intent = new Intent(this, ActivityBindDeviceConfigure.class);
        intent.putExtra("homeId", mHomeId);
        intent.putExtra("routerSSID", mRouterSSID);
        intent.putExtra("routerPassword", mRouterPassword);
        intent.putExtra("routerCapabilities", mRouterCapabilities);
        intent.putExtra("deviceSSID", deviceSSID);
        intent.putExtra("configType", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Only homeId is carried over; the router credentials are not passed back.
     */
    private void goToSelectWlan() {
        HelperLog.logi("ActivityBindAPDeviceList", "goToSelectWlan");
        Intent intent = new Intent(this, ActivityBindDeviceSelectWLAN.class);
        intent.putExtra("homeId", mHomeId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void handleBackPressed() {
        goToSelectWlan();
    }

    /**
     * Reads mDeviceList directly, so each change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class DeviceListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public DeviceListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDeviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDeviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.bind_device_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.device_name);
                viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.product_icon);
                viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.checkBox);
                convertView.setTag(viewHolder);
                convertView.setMinimumHeight(convertView.getWidth());
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DeviceContainer deviceContainer = mDeviceList.get(position);
            // Icon and name are both derived from the SSID through the bind manager each time a
            // row is bound.
            viewHolder.typeIcon.setImageResource(mModelBindDeviceManager.getProductIconResId(mModelBindDeviceManager.getDeviceTypeFromSSID(deviceContainer.mSSID)));
            viewHolder.nameText.setText(mModelBindDeviceManager.getDeviceNameBySSID(deviceContainer.mSSID));
            if (deviceContainer.mSelect) {
                viewHolder.selectIcon.setImageResource(R.drawable.checkbox_checked);
            } else {
                viewHolder.selectIcon.setImageResource(R.drawable.checkbox_unchecked);
            }
            return convertView;
        }
    }

    /**
     * Per-row model; mSelect is its only field changed after construction.
     */
    private class DeviceContainer {
        private String mSSID;
        private String mDeviceType;
        private int mLevel;
        public boolean mSelect;

        public DeviceContainer(String ssid, int level) {
            mSSID = ssid;
            mDeviceType = mModelBindDeviceManager.getDeviceTypeFromSSID(ssid);
            mLevel = level;
            mSelect = false;
        }
    }

    private class ViewHolder {
        ImageView typeIcon;

        TextView nameText;

        ImageView selectIcon;
    }

}
