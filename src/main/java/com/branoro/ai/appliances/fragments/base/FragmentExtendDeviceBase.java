/*
 * Builds and maintains a family's device cards in a fragment that takes its MSmart SDK managers in
 * onCreate, so onCreate must run before the other methods here. initDevices and
 * initDevicesFromLocal fetch the family's device maps, from the server or the SDK's local cache,
 * and pass them to execute as a type-2 ModelParams. AsyncdoInBackground then turns each map into
 * an ExDataDevice: a plugin card when the type's plugin directory exists, otherwise a wrapped
 * loading card with status 4. registerDevReceiver and unRegisterDevReceiver go through call to
 * callOnUiThread, which adds or removes an SDK status listener that edits the shared
 * getDeviceList(). getPluginView builds a plugin fragment whose callback turns command strings
 * from the page into navigation, dialogs, status changes and browser launches.
 */
package com.branoro.ai.appliances.fragments.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.CardDeviceInfo;
import com.branoro.ai.appliances.fragments.card.FragmentCard;
import com.branoro.ai.appliances.fragments.card.FragmentLoadingCard;
import com.branoro.ai.appliances.fragments.card.MangerFrgamentActivity;
import com.branoro.ai.appliances.fragments.card.bean.ExDataDevice;
import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelParams;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.FileUtils;
import com.branoro.ai.appliances.utilitys.JSONHelper;
import com.branoro.ai.appliances.utilitys.SharedPreferencesUtils;
import com.branoro.ai.appliances.utilitys.StringUtil;
import com.branoro.ai.appliances.utilitys.UMengSharedUtil;
import com.branoro.ai.appliances.utilitys.UiUtils;
import com.branoro.ai.appliances.views.CardMoreDialog;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartStatusNotifyListener;
import com.branoro.msmartsdk.openapi.device.MSmartDeviceManager;
import com.branoro.msmartsdk.openapi.family.MSmartFamilyManager;
import com.branoro.msmartsdk.openapi.plugin.MSmartJumpOtherPluginListener;
import com.branoro.msmartsdk.openapi.plugin.MSmartPluginManager;
import com.branoro.msmartsdk.openapi.transport.MSmartTransportManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentExtendDeviceBase extends IFragmentBase {
    /**
     * Log tag taken from the runtime class, so each subclass logs under its own simple name.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Read once in onCreate from the "card_name" preference, so later changes to that preference
     * are not seen until the fragment is created again; getPluginView looks up a card's display
     * name in it by device type.
     */
    private String mCardNameJson;
    private int STATUS = 0;

    /**
     * SDK管理类
     */
    private MSmartDeviceManager mDeviceManager;
    private MSmartFamilyManager mSmartFamilyManager;
    private MSmartTransportManager mTransportManager;
    private MSmartPluginManager mPluginManager;     //插件
    /**
     * Holds the listener from the latest type-1 call; type 2 in callOnUiThread unregisters only
     * the listener stored here.
     */
    private MSmartStatusNotifyListener mStatusListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The managers come from the MSmartSDK singleton; initDevices, getPluginView and the
        // listener calls use these fields and depend on this having run.
        mSmartFamilyManager = MSmartSDK.getInstance().getFamilyManager();
        mTransportManager = MSmartSDK.getInstance().getTransportManager();
        mDeviceManager = MSmartSDK.getInstance().getDeviceManager();
        mPluginManager = MSmartSDK.getInstance().getPluginManager();

        mCardNameJson = (String) SharedPreferencesUtils.getParam(getActivity(), "card_name", "");
    }

    @Override
    protected ModelParams AsyncdoInBackground(ModelParams params) {
        ModelParams models = null;
        switch (params.type) {

            case 2:
                //family device list
                CardDeviceInfo deviceInfo = (CardDeviceInfo) params.data;
                if (deviceInfo.map == null) {
                    models = new ModelParams(-1, null);
                    break;
                }

                List<ExDataDevice> dataDeviceList = new ArrayList<>();

                // Each map must contain deviceType, deviceID and deviceName, plus isOnline as a
                // Boolean, because each value is unboxed or converted to a string directly.
                for (Map<String, Object> map : deviceInfo.map) {

                    String devicedType = map.get("deviceType").toString();
                    String devicedId = map.get("deviceID").toString();
                    String devicedName = map.get("deviceName").toString();
                    if (map.containsKey("SN")) {
                        map.get("SN").toString();
                    }

                    boolean isOnline = (Boolean) map.get("isOnline");

                    // The plugin directory is CUSPATH, then "T", then the device type; for
                    // example, type "AC" gives CUSPATH + "TAC". The status listener and
                    // getPluginView build the same path, so all three must change together.
                    String path = FileUtils.CUSPATH + "T" + devicedType;
                    LogUtil.d(TAG, "deviceInfo.path： " + path);
                    LogUtil.d(TAG, "devicedId： " + devicedId);
                    LogUtil.d(TAG, "devicedName： " + devicedName);
                    LogUtil.d(TAG, "devicedType： " + devicedType);
                    LogUtil.d(TAG, "isOnline： " + isOnline);

                    ExDataDevice dataDevice;
                    //sdcard卡存在数据 创建原始插件
                    if (FileUtils.isExistFile(path)) {
                        // Installed plugin: no fragment is attached yet, the flag is false, and
                        // the status is 1 when online or 3 when offline. These are the same values
                        // the 6000 and 6001 handlers write later.
                        dataDevice = new ExDataDevice(devicedId, devicedType, false, null, (isOnline ? 1 : 3));
                    } else {
                        //sdcard卡不存在数据 创建动画

                        int version = -1;
                        // The stored version of this type is read from the "local_card_data" JSON.
                        // "7" gives version 7, and a missing entry leaves -1. A non-numeric value
                        // makes parseInt throw. The version goes into the UpdateResultBean that
                        // the loading card uses to fetch the plugin.
                        String versionCode = JSONHelper.getValueByKey(devicedType, "versionCode", (String) SharedPreferencesUtils.getParam(getActivity(), "local_card_data", ""));
                        if (StringUtil.isNotEmpty(versionCode)) {
                            version = Integer.parseInt(versionCode);
                        }
                        Fragment tmp = new FragmentLoadingCard().newInstance(devicedName, "插件下载中", new UpdateResultBean(devicedType, version,devicedId));
                        // The loading fragment is wrapped in a FragmentCard and the device is
                        // flagged true with status 4, which keeps it apart from installed cards
                        // with status 1 or 3.
                        dataDevice = new ExDataDevice(devicedId, devicedType, true, new FragmentCard().newInstance(tmp), 4);

                    }


                    dataDeviceList.add(dataDevice);
                    Log.e(TAG, "dataDeviceList.size： " + dataDeviceList.size());

                }
                // The result carries the whole list and is built without a callback.
                models = new ModelParams(0, dataDeviceList, null);
                STATUS = 0;

                break;
        }

        return models;
    }

    /**
     * Type 1 registers a new SDK status listener each time it runs; type 2 unregisters it.
     */
    @Override
    protected void callOnUiThread(ModelParams params) {

        switch (params.type) {

            case 1:

                // Assigning inside the call keeps a reference, so that a later type-2 call can
                // unregister this listener.
                mTransportManager.registerSDKUpdateListener(mStatusListener = new MSmartStatusNotifyListener() {
                    @Override
                    public void onNotify(int statusCode, Map<String, Object> map) {

                        HelperLog.i("registerSDKUpdateListener", "registerSDKUpdateListener " + statusCode);
                        // Status codes other than the three below are ignored.
                        switch (statusCode) {

                            case 6000:
                                //在线
                                String devicedId = map.get("deviceID").toString();
                                String devicedType = map.get("deviceType").toString();
                                String path = FileUtils.CUSPATH + "T" + devicedType;
                                //sdcard卡存在数据
                                if (FileUtils.isExistFile(path)) {
                                    // The return leaves onNotify entirely, so nothing is updated
                                    // while no device list exists.
                                    if (getDeviceList() == null) {
                                        return;
                                    }

                                    // Status 1 is the same online value used when the card was
                                    // built.
                                    updateFragment(devicedId, devicedType, 1,false);
                                }

                                break;

                            case 6001:
                                //离线
                                String devicedId2 = map.get("deviceID").toString();
                                String devicedType2 = map.get("deviceType").toString();
                                String path2 = FileUtils.CUSPATH + "T" + devicedType2;
                                //sdcard卡存在数据
                                if (FileUtils.isExistFile(path2)) {
                                    if (getDeviceList() == null) {
                                        return;
                                    }
                                    // Status 3 is the same offline value used when the card was
                                    // built.
                                    updateFragment(devicedId2, devicedType2, 3,false);
                                }
                                break;
                            // Device ID changed. Only the first card holding the old ID is
                            // renamed. No card is renamed while getDeviceList() is null.
                            case 6006:

                                // Both IDs must be present in the map, because toString is called
                                // on each value directly.
                                String predevicedId = map.get("preDeviceId").toString();
                                String curdevicedId = map.get("curDeviceId").toString();

                                LogUtil.d(TAG, "predevicedId " + predevicedId + " curdevicedId " + curdevicedId);
                                for (int i = 0; getDeviceList() != null && i < getDeviceList().size(); i++) {

                                    ExDataDevice dataDevice = getDeviceList().get(i);

                                    // TextUtils.equals also matches when both IDs are null.
                                    if (TextUtils.equals(dataDevice.deviceID, predevicedId)) {
                                        dataDevice.deviceID = curdevicedId;
                                        // The ID was already changed in place, so set writes the
                                        // same object back at index i.
                                        getDeviceList().set(i, dataDevice);
                                        break;
                                    }

                                }

                                HelperLog.i(TAG, "send Constant.FRAGMENT_DEVICE_BASE.TYPE_FRAGMENT_UPDATE_DEVICEID in " + TAG);
                                // The broadcast carries the old ID under "preDeviceId", so
                                // receivers must find the card by the ID it had before the change.
                                // It is sent even when no card matched.
                                Intent intent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
                                intent.putExtra("type", 17);    // 参数类型
                                intent.putExtra("preDeviceId", predevicedId);//原始ID
                                // getActivity() is null when the fragment is not attached, and
                                // then no broadcast is sent.
                                Activity act = getActivity();
                                if (act != null)
                                    act.sendBroadcast(intent);

                                break;
                        }
                    }
                });

                break;


            case 2:
                // Before any type-1 call the field is still null.
                mTransportManager.unregisterSDKUpdateListener(mStatusListener);
                break;
        }

    }

    /**
     * 请求设备接口获取设备信息
     *
     * @param familyId  家庭id
     * @param DeviceList 设备列表
     */
    public void initDevices( String familyId, List<ExDataDevice> DeviceList,ModelCallback callback) {
        LogUtil.d(TAG, "调用getDeviceListByFamilyId " + familyId);
        // On success, the result maps, DeviceList and callback go to execute as type 2. On
        // failure, the callback gets the SDK error code and message and the list is not touched.
        mSmartFamilyManager.getDeviceListByFamilyId(familyId, new MSmartListListener() {
            @Override
            public void onComplete(List<Map<String, Object>> result) {

                LogUtil.d(TAG, "获取Family中已添加的设备列表 ： " + result.size());

                ModelParams params =new ModelParams(2, new CardDeviceInfo(result, DeviceList),callback);
                execute(params);

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.d(TAG, "获取Family中已添加的设备列表 失败： " + errorMsg);
                callback.onError(errorCode,errorMsg);
            }
        });


    }
    /**
     * Same flow as initDevices, but reads the SDK's locally cached device list; both build
     * identical type-2 params.
     */
    public void initDevicesFromLocal(String familyId, List<ExDataDevice> DeviceList, ModelCallback callback) {
        LogUtil.d(TAG, "调用getDeviceListByFamilyId " + familyId);
        mSmartFamilyManager.getDeviceListByFamilyIdFromLocal(familyId, new MSmartListListener() {
            @Override
            public void onComplete(List<Map<String, Object>> result) {

                LogUtil.d(TAG, "获取Family中已添加的设备列表 ： " + result.size());

                ModelParams params = new ModelParams(2, new CardDeviceInfo(result, DeviceList), callback);
                execute(params);

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.d(TAG, "获取Family中已添加的设备列表 失败： " + errorMsg);
                callback.onError(errorCode, errorMsg);
            }
        });


    }
    /**
     * 获取插件视图
     *
     * @param deviceId   设备id
     * @param deviceType 设备类型
     * @param fileName   文件名
     */
    public Fragment getPluginView(String deviceId, String deviceType, String fileName,boolean isCard) {

        // The plugin loads from the same CUSPATH + "T" + type directory. In the callback the first
        // matching substring wins in the order tested, so a command containing both "error" and
        // "showAlert" is handled as an error.
        return mPluginManager.getPluginViewWithDeviceIDByMeiju(deviceId, FileUtils.CUSPATH + "T" + deviceType, fileName, 0, isCard, deviceType, new MSmartJumpOtherPluginListener() {
            @Override
            public void JumpOtherPlugin(String data) {

                LogUtil.d("mPluginManager", "data  " + data);
                // Opens the control panel at index.html when the command names that page,
                // otherwise at controlPanel.html. The card title comes from mCardNameJson, keyed
                // by device type.
                if (data.contains("showControlPanelPage")) {//跳转到控制面板
                    String path = FileUtils.CUSPATH + "T" + deviceType;

                    String cardName = JSONHelper.getValueByKey(deviceType, "name",
                            mCardNameJson);
                    if (data.contains("index.html")) {
                        startActivity(MangerFrgamentActivity.actionToControlFrgament(getActivity(), cardName, path, "index.html", deviceId, deviceType));

                    } else {
                        startActivity(MangerFrgamentActivity.actionToControlFrgament(getActivity(), cardName, path, "controlPanel.html", deviceId, deviceType));

                    }
                    HelperLog.i("mPluginManager", path + File.separator + "controlPanel.html");
                } else if (data.contains("toMore")) {
                    //跳转到更多的dialog上
                    new CardMoreDialog(getActivity(), deviceId, new CardMoreDialog.CardMoreDialogCallback() {
                        @Override
                        public void onDialogCallback(int type, String id) {
                            // Dialog result type 2 removes this device's card; other types are
                            // ignored.
                            switch (type) {
                                case 2:
                                    removeFragment(deviceId);
                                    break;
                            }
                        }
                    }).show();
                } else if (data.contains("error")) {
                    //给h5设置状态
                    if (getDeviceList() == null) {
                        return;
                    }
                    LogUtils.d(TAG, "updateFragment－－－－－－－ data  " + data);
                    // Stripping the "error?" prefix leaves the JSON. For example,
                    // error?{"deviceId":"12","errorCode":5} yields device "12" and code 5.
                    data = data.replace("error?", "");
                    try {
                        JSONObject obj = new JSONObject(data);
                        String deviceIds = obj.optString("deviceId");
                        int errorCode = obj.optInt("errorCode");
                        //当码是这几个的时候表示设备异常了
                        if (errorCode == 4032 || errorCode == 4106 || errorCode == 1009){
                            // For these codes only a toast is shown and no card status changes.
                            UiUtils.showShortToast(mContext, mContext.getResources().getString(R.string.card_error_info));
                            return;
                        }

                        // Only the first card with the reported ID is set to status 2. Cards
                        // already at 2 are skipped, so a repeated error command does not update
                        // them again.
                        for (int i = 0; i < getDeviceList().size(); i++) {

                            ExDataDevice dataDevice = getDeviceList().get(i);

                            if (TextUtils.equals(dataDevice.deviceID, deviceIds) &&
                                    dataDevice.status != 2) {
                                //传回来的id与当前设备id一样
                                LogUtils.d(TAG, "updateFragment deviceId  " + deviceIds + "  data  " + data);
                                updateFragment(deviceIds, dataDevice.deviceType, 2,false);
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (data.contains("showAlert")) {
                    //弹出dialog
                    String[] datas = data.split("showAlert");
                    // When nothing follows the marker, split returns a single element and the
                    // command is ignored.
                    if (datas.length > 1) {
                        try {
                            JSONObject jsonObject = new JSONObject(datas[1].replace("?", ""));
                            String cmdParamers = jsonObject.getString("cmdParamers");
                            JSONObject alertjson = new JSONObject(cmdParamers);
                            UiUtils.showAlertTips(getActivity(), alertjson.getString("title"), alertjson.getString("message"), alertjson.getString("btnText"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (data.contains("jumpOtherPlugin")) {
                    //设置卡片背景
                    String[] datas = data.split("jumpOtherPlugin");
                    if (datas.length > 1) {
                        try {
                            JSONObject jsonObject = new JSONObject(datas[1].replace("?", ""));
                            // The cmdParamers string is passed to setViewBg unchanged, as the
                            // status for this type and ID.
                            String status = jsonObject.getString("cmdParamers");
                            setViewBg(deviceType, deviceId, status);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (data.contains("UMengshare")) {
                    //友盟分享
                    UMengSharedUtil.openShareView(getActivity());
                } else if (data.contains("pagefinish")) {
                    LogUtils.d("1aaa", "deviceId  " + deviceId + "  data  " + data);
                    //加载提示框
                    setProgress(false);
                } else if (data.contains("openWeb")) {
                    LogUtils.d("openWeb", "deviceId  " + deviceId + "  data  " + data);
                    String[] datas = data.split("openWeb");
                    if (datas.length > 1) {
                        try {
                            // Only a leading "?" is removed here, unlike the other branches, so
                            // question marks inside the URL survive.
                            JSONObject jsonObject = new JSONObject(datas[1].replaceFirst("^\\?", ""));
                            String url = jsonObject.getString("cmdParamers");
                            //打开浏览器打开URL
                            LogUtils.d("openWeb", "url  " + url);
                            // An empty URL opens nothing.
                            if (StringUtil.isNotEmpty(url)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                LogUtils.d(TAG, "deviceId  " + deviceId + "  data  " + data);
            }
        });

    }


    public void registerDevReceiver(int statusCode, Map<String, Object> map) {

        // Sends a type-1 ModelParams through call to callOnUiThread, where the SDK status listener
        // is registered.
        call(new ModelParams(1,null));
    }

    public void unRegisterDevReceiver() {
        // Sends type 2 through call, which unregisters the listener held in mStatusListener.
        call(new ModelParams(2,null));
    }
}
