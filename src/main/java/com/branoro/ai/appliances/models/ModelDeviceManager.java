/*
 * Wraps the MSmartSDK device and server managers in one lazily created instance and turns each SDK
 * listener reply into ModelCallback calls: onStart before the request, then onFinish with a
 * ModelData or onError with the SDK's code and message. The two device list requests, remote and
 * local, convert each SDK map into a DeviceInfo. When isParent is set they keep only the families
 * stored in shared preferences; otherwise they record the device count app-wide. The wifi update
 * check parses a comma-separated server reply into DataDeviceWifiFirmwareVersion. The
 * doInBackground override handles DEVICE_UPLOAD params with an HTTP request through
 * DataHttpDeviceUpload.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.data.DataHttp;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataDeviceWifiFirmwareVersion;
import com.branoro.ai.appliances.datas.DataHttpDeviceUpload;
import com.branoro.ai.appliances.datas.DeviceInfo;
import com.branoro.ai.appliances.datas.manager.AppDataSize;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.SharedPreferencesUtils;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.device.MSmartDeviceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelDeviceManager extends ModelBaseManager {

    private static final String TAG="ModelDeviceManager";

    /**
     * Holds the single instance built by the first getInstance call and returned by every later
     * one.
     */
    private static ModelDeviceManager sInstance=null;


    /**
     * Type code compared with ModelParams.type in doInBackground, where it is the only case
     * handled.
     */
    private static final int DEVICE_UPLOAD=1;


    /**
     * Fetched once in the constructor and reused by the list, rename, delete and subtype requests.
     */
    private MSmartDeviceManager mSmartDeviceManager;

    private ModelDeviceManager() {
        super();
        mSmartDeviceManager= MSmartSDK.getInstance().getDeviceManager();
    }

    /**
     * Creates the instance on first use with no locking, then returns the same object each time.
     */
    public static ModelDeviceManager getInstance() {
       if(sInstance==null){
           sInstance=new ModelDeviceManager();
       }
        return sInstance;
    }

    @Override
    protected void call(ModelParams modelParams) {
        super.call(modelParams);
    }

    /**
     * Only DEVICE_UPLOAD is acted on; any other params.type falls through the switch and its
     * callback is never invoked.
     */
    @Override
    protected void doInBackground(final ModelParams params) {
        switch (params.type){
            case DEVICE_UPLOAD:
                // Missing data, or data that is not a DataDevice, ends the case without calling
                // onFinish or onError, so the caller hears nothing back.
                if(params.data==null||!(params.data instanceof DataDevice)){
                    break;
                }
                DataDevice dataDevice=( DataDevice)params.data;
                // The request carries only the serial number and device code taken from the
                // DataDevice.
                final DataHttpDeviceUpload deviceUpload=new DataHttpDeviceUpload();
                deviceUpload.mDeviceSn=dataDevice.mSn;
                deviceUpload.mDeviceCode=dataDevice.mDeviceCode;
                deviceUpload.request(mContext, new DataHttp.HttpResopnseListener() {
                    @Override
                    public void onSuccess() {
                        // A successful HTTP round trip is not enough: only an mErrorCode of 0
                        // gives onFinish(null), and any other code goes to onError with the
                        // server's message.
                        if(deviceUpload.mErrorCode==0){
                            params.mCallback.onFinish(null);
                        }else {
                            params.mCallback.onError(deviceUpload.mErrorCode,deviceUpload.mErrorMsg);
                        }
                    }

                    @Override
                    public void onError() {
                        // Transport failure reports whatever error code and message the request
                        // object holds at that point.
                        params.mCallback.onError(deviceUpload.mErrorCode,deviceUpload.mErrorMsg);
                    }
                });
                break;
        }
    }

    /**
     * Left empty, so results reach callers only through the listener callbacks set up in each
     * request.
     */
    @Override
    protected void callOnUiThread(ModelParams params) {

    }

    /**
     * Uses the SDK server manager rather than the DEVICE_UPLOAD HTTP path. callback must be
     * non-null because onStart is called without a check, and success is reported as ModelData(0).
     */
    public void uploadDevice(String sn, String code, final ModelCallback callback){
        HelperLog.d(TAG,"uploadDevice execute."+"sn"+sn+" code:"+code);
        callback.onStart();

        MSmartSDK.getInstance().getServerManager().uploadProductCode(sn,code,new MSmartListener(){

            @Override
            public void onComplete() {
                HelperLog.d(TAG,"uploadDevice success.");
                callback.onFinish(new ModelData(0));
            }

            @Override
            public void onError(final int errorCode, String errorMsg) {
                HelperLog.d(TAG,"uploadDevice error."+errorCode+" "+errorMsg);
                callback.onError(errorCode,errorMsg);
            }
        });
    }
    /**
     * Fetches the full device list from the SDK. With isParent true, only devices whose familyId
     * is in the stored "parent_family_array" set are kept, and the app-wide count is left alone.
     */
    public void getDeviceList(final boolean isParent, final ModelCallback callback){
        if (callback!=null) callback.onStart();
        HelperLog.d(TAG,"getDeviceList execute.");
        mSmartDeviceManager.getAllDeviceList(new MSmartListListener() {
            @Override
            public void onComplete(List<Map<String,Object>> deviceList) {

                HelperLog.d(TAG,"getDeviceList success."+(deviceList != null ? deviceList.size() : 0)+" "+deviceList);

                // Stays null unless isParent is true, and it is dereferenced only behind an
                // isParent test.
                Set<String> parent_family_array = null;

                if(isParent){
                    parent_family_array= SharedPreferencesUtils.getSetParam(MainApplication.getInstance(),"parent_family_array");
                }


                List<DeviceInfo>mDevices=new ArrayList<>();

                if(deviceList != null&&deviceList.size()>0){

                    for(Map<String, Object> device : deviceList){

                        // familyId is compared through toString, so a stored entry "12" matches a
                        // Long 12 in the device map. A map with no familyId throws
                        // NullPointerException here when isParent is true.
                        if(isParent&& !parent_family_array.contains(device.get("familyId").toString())){
                            continue;
                        }
                        DeviceInfo deviceInfo=new DeviceInfo();
                        // The DeviceInfo is added before its fields are set; the list holds the
                        // same object, so it sees the values written below.
                        mDevices.add(deviceInfo);
                        // Each pass reads the same fixed keys, whatever key is, so a map with n
                        // entries writes identical values n times. An empty map leaves the
                        // DeviceInfo at its default field values.
                        for (String key: device.keySet()){
                            String deviceId = (String) device.get("deviceID");
                            String ssid = (String) device.get("deviceSSID");
                            String sn = (String) device.get("SN");
                            String deviceName = (String) device.get("deviceName");
                            String deviceType = (String) device.get("deviceType");
                            // These casts unbox, so a missing or null isOnline, isActivated,
                            // isAdded or deviceSubType throws NullPointerException. deviceSubType
                            // must be boxed as a Short, and any other number type throws
                            // ClassCastException.
                            boolean isOnline = (Boolean) device.get("isOnline");
                            boolean isActived =(Boolean)device.get("isActivated");
                            boolean isAdded= (Boolean) device.get("isAdded");
                            short deviceSubType = (Short) device.get("deviceSubType");
                            // Kept as a boxed Long, so a missing familyId is stored as null here
                            // instead of failing.
                            Long homeId = (Long) device.get("familyId");

                            deviceInfo.deviceId = deviceId;
                            deviceInfo.ssid = ssid;
                            deviceInfo.SN = sn;
                            deviceInfo.deviceName = deviceName;
                            deviceInfo.deviceType = deviceType;
                            deviceInfo.deviceSubType = deviceSubType;
                            deviceInfo.homeid = homeId;
                            deviceInfo.isOnline=isOnline;
                            deviceInfo.isActived=isActived;
                            deviceInfo.isAdded=isAdded;

                        }

                    }
                }

                // Only the unfiltered list sets the global counts; for example, five devices set
                // both MainApplication and AppDataSize to 5. A family-filtered result never
                // overwrites them.
                if(!isParent){
                    MainApplication.setDevicesSize(mDevices.size());
                    AppDataSize.getInstanse().setDeviceSize(mDevices.size());
                }



                // Sends the converted list along with 0 and the list size, so an empty or null SDK
                // list yields an empty list and a size of 0.
                if(callback!= null)
                    callback.onFinish(new ModelData(mDevices,0,mDevices.size()));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.e(TAG,"getDeviceList failed!!! errorCode = " + errorCode + ",errorMsg = " + errorMsg);
                if(callback!= null)
                    callback.onError(errorCode,errorMsg);
            }
        });
    }
    /**
     * Same conversion, filtering and count update as getDeviceList, but the devices come from the
     * SDK's local list. Its log lines reuse the getDeviceList wording, and any change to the
     * mapping must be made in both methods.
     */
    public void getDeviceListLocal(final boolean isParent, final ModelCallback callback){
        if (callback!=null) callback.onStart();
        HelperLog.d(TAG,"getDeviceList execute.");
        mSmartDeviceManager.getAllDeviceListFromLocal(new MSmartListListener() {
            @Override
            public void onComplete(List<Map<String,Object>> deviceList) {

                HelperLog.d(TAG,"getDeviceList success."+(deviceList != null ? deviceList.size() : 0)+" "+deviceList);

                Set<String> parent_family_array = null;

                if(isParent){
                    parent_family_array= SharedPreferencesUtils.getSetParam(MainApplication.getInstance(),"parent_family_array");
                }


                List<DeviceInfo>mDevices=new ArrayList<>();

                if(deviceList != null&&deviceList.size()>0){

                    for(Map<String, Object> device : deviceList){

                        if(isParent&& !parent_family_array.contains(device.get("familyId").toString())){
                            continue;
                        }
                        DeviceInfo deviceInfo=new DeviceInfo();
                        mDevices.add(deviceInfo);
                        for (String key: device.keySet()){
                            String deviceId = (String) device.get("deviceID");
                            String ssid = (String) device.get("deviceSSID");
                            String sn = (String) device.get("SN");
                            String deviceName = (String) device.get("deviceName");
                            String deviceType = (String) device.get("deviceType");
                            boolean isOnline = (Boolean) device.get("isOnline");
                            boolean isActived =(Boolean)device.get("isActivated");
                            boolean isAdded= (Boolean) device.get("isAdded");
                            short deviceSubType = (Short) device.get("deviceSubType");
                            Long homeId = (Long) device.get("familyId");

                            deviceInfo.deviceId = deviceId;
                            deviceInfo.ssid = ssid;
                            deviceInfo.SN = sn;
                            deviceInfo.deviceName = deviceName;
                            deviceInfo.deviceType = deviceType;
                            deviceInfo.deviceSubType = deviceSubType;
                            deviceInfo.homeid = homeId;
                            deviceInfo.isOnline=isOnline;
                            deviceInfo.isActived=isActived;
                            deviceInfo.isAdded=isAdded;

                        }

                    }
                }

                if(!isParent){
                    MainApplication.setDevicesSize(mDevices.size());
                    AppDataSize.getInstanse().setDeviceSize(mDevices.size());
                }



                if(callback!= null)
                    callback.onFinish(new ModelData(mDevices,0,mDevices.size()));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.e(TAG,"getDeviceList failed!!! errorCode = " + errorCode + ",errorMsg = " + errorMsg);
                if(callback!= null)
                    callback.onError(errorCode,errorMsg);
            }
        });
    }

    /**
     * Unfiltered remote list, so the result also updates the app-wide device count.
     */
    public void getDeviceList(final ModelCallback callback){
        getDeviceList(false,callback);
    }
    /**
     * Unfiltered local list, which updates the app-wide device count the same way.
     */
    public void getDeviceListLocal(final ModelCallback callback){
        getDeviceListLocal(false,callback);
    }

    /**
     * Renames a device through the SDK, passing an empty string as the third argument, and reports
     * success as onFinish(null).
     */
    public void modifyDeviceName(String deviceId,String deviceName, final ModelCallback callback){
        HelperLog.i(TAG, "modifyDeviceName execute." + "deviceId:" + deviceId + " deviceName:"
                + deviceName);
        HelperLog.d(TAG,"getDeviceList execute.");
        // Both argument checks run before onStart is sent to the callback.
        notNull(deviceId, "modifyDeviceName deviceID");
        notNull(deviceName, "modifyDeviceName deviceName");
        if(callback!= null)
            callback.onStart();

        mSmartDeviceManager.modifyDeviceInfo(deviceId, deviceName, "",
                new MSmartListener() {
            @Override
            public void onComplete() {
                HelperLog.i(TAG, "modifyDeviceName call success.");
                if(callback!=null){
                    callback.onFinish(null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.e(TAG, "modifyDeviceName CALL ERROR. errorcode = " + errorCode +
                        " ," + "errormsg = " + errorMsg);
                if(callback!=null){
                    callback.onError(errorCode,errorMsg);
                }

            }
        });
    }

    /**
     * Removes a device through the SDK. A null callback is allowed here and simply skipped.
     */
    public void deleteDevice(String deviceId, final ModelCallback callback){
        HelperLog.i(TAG, "deleteDevice execute." + "deviceId:" + deviceId);

        notNull(deviceId, "deleteDevice deviceID");

        if(callback!= null)
            callback.onStart();

        mSmartDeviceManager.deleteDevice(deviceId, new MSmartListener() {
            @Override
            public void onComplete() {
                HelperLog.i(TAG, "deleteDevice call success.");
                if(callback!=null){
                    callback.onFinish(null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.e(TAG, "deleteDevice CALL ERROR. errorcode = " + errorCode + " ," +
                        "errormsg = " + errorMsg);
                if(callback!=null){
                    callback.onError(errorCode,errorMsg);
                }
            }
        });
    }

    /**
     * callback must be non-null, since onStart and both results are called on it without a check.
     */
    public void checkDeviceWifiUpdate(String wifiVersion, final ModelCallback callback){

        HelperLog.i(TAG, "checkDeviceWifiUpdate execute." + wifiVersion);
        callback.onStart();
        MSmartSDK.getInstance().getServerManager().checkWifiUpdate(wifiVersion, new MSmartMapListener() {
            @Override
            public void onComplete(Map<String, Object> stringObjectMap) {
                HelperLog.i(TAG, "checkDeviceWifiUpdate onComplete." + stringObjectMap);
                DataDeviceWifiFirmwareVersion mWifiFirmwareVersion = new DataDeviceWifiFirmwareVersion();
                String wifiUpdateInfo = null, url = null;
                // An absent key leaves its value null. A null wifiUpdateInfo becomes an empty
                // array and is rejected below as an invalid reply.
                if (stringObjectMap.containsKey("wifiUpdateInfo")) {
                    wifiUpdateInfo = (String) stringObjectMap.get("wifiUpdateInfo");
                }

                if (stringObjectMap.containsKey("url")) {
                    url = (String) stringObjectMap.get("url");
                }

                String[] version = wifiUpdateInfo == null ? new String[0] : wifiUpdateInfo.split(",");
                // The reply must split into exactly 27 fields, but only the first eleven are read.
                // Any other count gives onError(-1001) with an empty message.
                if (version.length != 27) {
                    HelperLog.e(TAG, "invalid response from server");
                    callback.onError(-1001,"");
                } else {
                    mWifiFirmwareVersion.firmwareUrl = url;
                    // Fields 0 and 5 through 10 are parsed as decimal bytes. A value that is not
                    // decimal or lies outside -128..127 throws NumberFormatException out of this
                    // listener, and then no callback method runs.
                    mWifiFirmwareVersion.hasNewVersion = Byte.parseByte(version[0]);
                    // frame count is sent as four hex bytes, least significant first
                    int framesOfFirmware =
                            (( (Integer.parseInt(version[4],16))<<24)|
                                    (( Integer.parseInt(version[3],16))<<16)|
                                    (( Integer.parseInt(version[2],16))<<8)|
                                    ((Integer.parseInt(version[1],16))));
                    // Fields 1 to 4 are hex, so "10","27","0","0" gives 0x2710, which is 10000
                    // frames.
                    mWifiFirmwareVersion.framesOfFirmware = framesOfFirmware;
                    mWifiFirmwareVersion.functionCode = Byte.parseByte(version[5]);
                    // Combines two decimal fields as first*100+second; for example, "2" and "5"
                    // give 205.
                    mWifiFirmwareVersion.hardwareAndProtocol = (short) (Byte.parseByte(version[6])*100 + Byte.parseByte(version[7]));
                    mWifiFirmwareVersion.version = Byte.parseByte(version[8]);
                    // Year and week are stored as the raw byte values sent by the server, without
                    // conversion.
                    mWifiFirmwareVersion.release_year = Byte.parseByte(version[9]);
                    mWifiFirmwareVersion.release_weeks = Byte.parseByte(version[10]);

                    callback.onFinish(new ModelData(mWifiFirmwareVersion, 0));
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.i(TAG, "checkDeviceWifiUpdate onError." + errorCode + " " + errorMsg);
                callback.onError(errorCode, errorMsg);
            }
        });

    }

    /**
     * callBack must be non-null. The SDK's "deviceSubType" value is passed on as is, without type
     * conversion, and is null if the reply lacks that key.
     */
    public void getDeviceSubType(String ssid, final ModelCallback callBack){
        callBack.onStart();
        HelperLog.i(TAG, "getDeviceSubType execute." + ssid);
        mSmartDeviceManager.getDeviceSubType(ssid, new MSmartMapListener() {
            @Override
            public void onComplete(Map<String, Object> stringObjectMap) {
                HelperLog.i(TAG, "getDeviceSubType onComplete." + stringObjectMap);
                callBack.onFinish(new ModelData(stringObjectMap.get("deviceSubType"), 0));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.i(TAG, "getDeviceSubType onError." + errorCode + " " + errorMsg);
                callBack.onError(errorCode, errorMsg);
            }
        });
    }
}
