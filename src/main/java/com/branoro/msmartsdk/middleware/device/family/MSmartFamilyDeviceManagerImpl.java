/*
 * Implements the SDK's device-management API for the current family. Each request is validated
 * first, and the current family and user ids are read from shared preferences. Where it can, a
 * request is answered from the local device database; otherwise it goes to a configuration
 * manager, the Wi-Fi or LAN-scan singleton, or a task or callback object built with this manager.
 * The constructor sets up the singletons, subscribes to EventBus and creates one instance of each
 * configuration manager, so MSmartSDK must already hold an application context. Failures are
 * logged and passed to the caller's listener as numeric codes. Public static helpers expose the
 * database, the stored ids and the manager's private collaborators, and post device online/offline
 * events.
 */
package com.branoro.msmartsdk.middleware.device.family;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.content.DeviceTypeName;
import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.msmartsdk.common.content.manager.IDeviceDB;
import com.branoro.msmartsdk.common.content.manager.IFamilyDB;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.datas.DataType;
import com.branoro.msmartsdk.common.datas.DataUser;
import com.branoro.msmartsdk.common.event.MakeLanDeviceOfflineEvent;
import com.branoro.msmartsdk.common.event.MakeLanDeviceOnlineEvent;
import com.branoro.msmartsdk.common.event.MakeWanDeviceOfflineEvent;
import com.branoro.msmartsdk.common.event.MakeWanDeviceOnlineEvent;
import com.branoro.msmartsdk.common.exception.Code;
import de.greenrobot.event.EventBus;
import com.branoro.msmartsdk.common.interfaces.IRelease;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.net.http.AsyncClient;
import com.branoro.msmartsdk.common.net.http.DeviceRequest;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.ai.binddevice.sdk.managers.ScanResultFilter;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.configure.AddConfiguredDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.AddNewDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.GetDeviceSubTypeManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.IdentifyManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.MSCManager;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartStatusNotifyListener;
import com.branoro.msmartsdk.openapi.device.MSmartDeviceManager;

import java.util.List;

import unnamed.FamilyScanCallback;
import unnamed.FamilyResetConfigureCallback;
import unnamed.FamilyResetConfigureSecondCallback;
import unnamed.ActivateByQrCodeTask;
import unnamed.Bind2GDeviceTask;
import unnamed.GetDeviceListTask;
import unnamed.GetHomeListTask;
import unnamed.GetFamilyDeviceListTask;
import unnamed.GetConfiguredDeviceBySsidTask;
import unnamed.DeleteDeviceTask;
import unnamed.ModifyDeviceTask;
import unnamed.AddDeviceBySsidCallback;
import unnamed.ResetSendMscCallback;
import unnamed.ResetSendMscListenerCallback;
import unnamed.ActivateDeviceBySnTask;
import unnamed.IdentifyBySdkCallback;
import unnamed.IdentifyByDeviceCallback;
import unnamed.DeleteAndReconfigureTask;
import unnamed.DeleteAndConfigureTask;
import unnamed.SendMscPacketCallback;
import unnamed.DeleteAndConfigureJDDeviceTask;
import unnamed.DeleteAndConfigureWithRegionTask;
import unnamed.ResetAddConfiguredCallback;
import unnamed.ResetConfigureCallback;
import unnamed.ResetConfigureAltCallback;
import unnamed.GetSubTypeCallback;
import unnamed.DeviceBindInfoTypeToken;
import unnamed.ApplianceInfoResponseHandler;
import unnamed.NoOpListener;
import unnamed.ScanMapCallback;
import unnamed.ScanMapCallbackAlt;
import unnamed.ScanRouterApCallback;
import unnamed.ScanRouterApCallbackAlt;
import unnamed.DeleteAndConfigureDirectApTask;
import unnamed.ConfigureDeviceTask;

/**
 * Serves both the public MSmartDeviceManager contract and the SDK's IRelease lifecycle. Every
 * instance registers itself on the default EventBus when constructed, so each one needs a matching
 * release() call to be unregistered.
 */
public class MSmartFamilyDeviceManagerImpl implements IRelease, MSmartDeviceManager {
    private static final String TAG = "FamilyDeviceManagerImpl";

    /**
     * Set to true at the end of a successful constructor and back to false by release(); nothing
     * else in this class reads it.
     */
    private boolean initialized = false;

    /**
     * Taken from MSmartSDK in the constructor; it is used to create the singletons, to read the
     * user id and to resolve device names.
     */
    private Context appContext;

    /**
     * Holds the listener currently registered with BroadcastManager for the LAN scan, so a new
     * scan or a stop can unregister it.
     */
    private RequestCallback<Bundle> scanCallback;
    private AddConfiguredDeviceManager addConfiguredDeviceManager;
    private AddNewDeviceManager addNewDeviceManager;
    private IdentifyManager identifyManager;
    private MSCManager mscManager;
    private GetDeviceSubTypeManager deviceSubTypeManager;
    private AddMSCDeviceManager addMscDeviceManager;
    private AddJDDeviceManager addJdDeviceManager;
    private DeviceRequest deviceRequest;

    /**
     * Device type table queried once in the constructor and not refreshed here;
     * getDeviceNameBySSID searches it by type byte.
     */
    private List<DataType> dataTypes;

    /**
     * Fails fast with NullPointerException when MSmartSDK has no application context, because the
     * context is needed by the singletons, the preferences and the device names.
     */
    public MSmartFamilyDeviceManagerImpl() {
        if (!initialized) {
            appContext = MSmartSDK.getInstance().getAppContext();
            if (appContext == null) {
                throw new NullPointerException("MSmartSDK is not initialized!");
            }
            // TcpManager is created only when no instance exists yet, so constructing a second
            // manager keeps the existing TCP instance.
            if (TcpManager.getInstance() == null) {
                TcpManager.create(appContext);
            }
            // The Wi-Fi and LAN-scan singletons the device jobs use are created here too; create()
            // keeps an existing instance.
            WifiConnectivityManager.create(appContext);
            BroadcastManager.create(appContext);
            // Registration makes this object an EventBus subscriber until release() unregisters
            // it; registering the same object twice without unregistering is rejected by EventBus.
            EventBus.getDefault().register(this);

            //Remember to initialize!!!
            deviceRequest = new DeviceRequest();
            addNewDeviceManager = new AddNewDeviceManager();
            addConfiguredDeviceManager = new AddConfiguredDeviceManager();
            addMscDeviceManager = new AddMSCDeviceManager();
            identifyManager = new IdentifyManager();
            addJdDeviceManager = new AddJDDeviceManager();

            // Needs DBManager to be ready at construction time; the result backs
            // getDeviceNameBySSID for the life of this manager.
            dataTypes = DBManager.getInstance().getDeviceDB().queryAllTypes();
            mscManager = new MSCManager();
            deviceSubTypeManager = new GetDeviceSubTypeManager();
            initialized = true;
            LogUtils.i(TAG, "MSmartDeviceManagerImpl initialize success");
        }
    }

    /**
     * Only one LAN scan listener is kept. A running scan is unregistered before the new callback
     * replaces it, so the earlier listener stops receiving results.
     */
    @Override
    public void startScanDeviceInWifi(MSmartListListener listener) {
        LogUtils.i(TAG, "start scan");
        if (scanCallback != null) {
            stopScanDeviceInWifi();
        }

        scanCallback = new FamilyScanCallback(this, listener);

        // The callback stays registered with BroadcastManager until stopScanDeviceInWifi or
        // release unregisters it.
        BroadcastManager.getInstance().registerListener(scanCallback, 2000,
                Integer.MAX_VALUE, null);
    }

    /**
     * Unregisters the last stored callback. The field is not cleared, so a later start call will
     * unregister the same callback again before registering a new one.
     */
    @Override
    public void stopScanDeviceInWifi() {
        BroadcastManager.getInstance().unregisterListener(scanCallback);
    }

    /**
     * Looks up the local database first and only falls back to the network flow for an unknown
     * SSID. Error 4001 is returned for an SSID that fails Util's device-AP check, and 4053 when no
     * current family id is stored.
     */
    @Override
    public void addDeviceBySSID(String ssid, MSmartMapListener listener) {
        if (!Util.isMideaDevice(ssid)) {
            LogUtils.e(TAG, "add device by ssid failed : ssid is invalid");
            listener.onError(4001, Code.getCodeMessage(4001));
            return;
        }

        // The family id comes from shared preferences and defaults to DataFamily.INVALID_FAMILY_ID
        // when none has been saved.
        Long currentFamilyId = readCurrentFamilyId();

        if (!currentFamilyId.equals(DataFamily.INVALID_FAMILY_ID)) {
            DataDevice device = null;
            List<DataDevice> deviceList = queryFamilyDevices();
            //1.check local device and return
            for (DataDevice dataDevice : deviceList) {
                // The match ignores case and the first match wins. For example, an SSID given in
                // lower case still finds a stored device whose SSID is in upper case.
                if (dataDevice.getSSID().equalsIgnoreCase(ssid)) {
                    device = dataDevice;
                    break;
                }
            }

            // A known device is returned at once as a map with no network call, and the
            // configuration manager is never started.
            if (device != null) { //local device has contains this device
                listener.onComplete(Util.convertDataDeviceToMap(device, true));
                return;
            }

            //start add configured device
            addConfiguredDeviceManager.startConfigure(ssid, new AddDeviceBySsidCallback(this, listener));
        } else {
            // Reached when no current family is selected; nothing is configured.
            LogUtils.e(TAG, "add device by ssid failed :" + Code.getCodeMessage(4053));
            listener.onError(4053, Code.getCodeMessage(4053));
        }
    }


    /**
     * Resets AddConfiguredDeviceManager; the outcome reaches the listener through
     * ResetAddConfiguredCallback.
     */
    @Override
    public void stopAddDeviceBySSID(MSmartListener listener) {
        //reset
        LogUtils.d(TAG, "start reset add configured device");
        addConfiguredDeviceManager.reset(new ResetAddConfiguredCallback(this, listener));
    }

    /**
     * Takes the SSID that Util extracts from the current Wi-Fi connection info held by
     * WifiConnectivityManager.
     */
    @Override
    public String getCurrentSSID() {
        String wifiName = Util.getSSIDFromWifiInfo(WifiConnectivityManager.getInstance().getConnectWifiInfo());
        return wifiName;
    }

    /**
     * Only an empty SSID is rejected (4001); the password is passed through unchecked. This
     * overload passes an empty token to connect, while the other overload requires one.
     */
    @Override
    public void connectAPBySSID(String ssid, String password, MSmartMapListener listener) {
        if (TextUtils.isEmpty(ssid)) {
            LogUtils.e(TAG, "connect ap by ssid failed : ssid is invalid");
            Util.callOnFailure(listener, 4001);
            return;
        }

        ScanResultFilter filter = new ScanResultFilter();
        filter.addRules("SSID", ssid);
        // The result is delivered through ScanMapCallback; the other overload uses
        // ScanMapCallbackAlt.
        WifiConnectivityManager.getInstance().connect(ssid, password, "", true, new ScanMapCallback(this, listener));
    }

    /**
     * Both the SSID and the token must be non-empty, otherwise 4001 is reported before any
     * connection attempt.
     */
    @Override
    public void connectAPBySSID(String ssid, String password, String token, MSmartMapListener listener) {
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(token)) {
            LogUtils.e(TAG, "connect ap by ssid failed : ssid is invalid");
            Util.callOnFailure(listener, 4001);
            return;
        }

        ScanResultFilter filter = new ScanResultFilter();
        filter.addRules("SSID", ssid);
        WifiConnectivityManager.getInstance().connect(ssid, password, token,true, new ScanMapCallbackAlt(this, listener));
    }

    /**
     * Differs from startScanWifiList only in the second startScan argument, 1 here against
     * Integer.MAX_VALUE there, and in the callback class used.
     */
    @Override
    public void getWifiList(MSmartListListener listener) {
        WifiConnectivityManager.getInstance().startScan(new ScanRouterApCallback(this, listener),1,null);

    }

    /**
     * The scan keeps running until stopScanWifiList stops WifiConnectivityManager's scan.
     */
    @Override
    public void startScanWifiList(MSmartListListener listener) {
        WifiConnectivityManager.getInstance().startScan(new ScanRouterApCallbackAlt(this, listener),Integer.MAX_VALUE,null);
    }

    /**
     * Stops whichever WifiConnectivityManager scan is running, whether getWifiList or
     * startScanWifiList started it.
     */
    @Override
    public void stopScanWifiList() {
        WifiConnectivityManager.getInstance().stopScan();
    }

    /**
     * routerSsid, not ssid, is the value checked against Util's device-AP test. An empty ssid or a
     * failing routerSsid gives 4038, and a missing family gives 4053. Note that the task receives
     * routerSsid before ssid.
     */
    @Override
    public void startConfigureDeviceToDirectAP(String ssid, String password, String routerSsid, MSmartMapListener listener, MSmartStatusNotifyListener notifyListener) {
        if (TextUtils.isEmpty(ssid) || !Util.isMideaDevice(routerSsid)) {
            LogUtils.e(TAG, " configure device to direct ap failed : router ssid invalid");
            Util.callOnFailure(listener, 4038);
            return;
        }

        // This check runs after parameter validation, so a bad SSID is reported as 4038 even when
        // no family is selected.
        Long currentFamilyId = readCurrentFamilyId();
        if (currentFamilyId.equals(DataFamily.INVALID_FAMILY_ID)) {
            LogUtils.e(TAG, " configure device to direct ap failed : home id invalid");
            Util.callOnFailure(listener, 4053);
            return;
        }
        // Progress goes to notifyListener and the final result to listener, both through the task.
        new DeleteAndConfigureDirectApTask(this, routerSsid, ssid, password, notifyListener, listener).execute();
    }

    /**
     * Same checks as the overload without a token, except that an empty token also produces 4038;
     * the work then goes to ConfigureDeviceTask instead.
     */
    @Override
    public void startConfigureDeviceToDirectAP(String ssid, String password,String token, String routerSsid, MSmartMapListener listener, MSmartStatusNotifyListener notifyListener) {

        if(TextUtils.isEmpty(ssid) || !Util.isMideaDevice(routerSsid) || TextUtils.isEmpty(token)){
            LogUtils.e(TAG , " configure device to direct ap failed : router ssid invalid");
            Util.callOnFailure(listener , 4038);
            return;
        }

        Long currentFamilyId = readCurrentFamilyId();
        if (currentFamilyId.equals(DataFamily.INVALID_FAMILY_ID)) {
            LogUtils.e(TAG, " configure device to direct ap failed : home id invalid");
            Util.callOnFailure(listener, 4053);
            return;
        }
        new ConfigureDeviceTask(this ,routerSsid , ssid ,password,token ,notifyListener ,listener ).execute();
    }

    /**
     * Calls reset on AddNewDeviceManager twice, once with each of the two callbacks; both
     * callbacks receive the caller's listener.
     */
    @Override
    public void stopConfigureDeviceToDirectAP(MSmartListener listener) {
        LogUtils.d(TAG, "start reset configure");
        addNewDeviceManager.reset(new FamilyResetConfigureCallback(this, listener));
        addNewDeviceManager.reset(new FamilyResetConfigureSecondCallback(this, listener));
    }

    /**
     * Pure delegation to Util; no state of this manager is involved.
     */
    @Override
    public boolean isQRCodeValid(String qrCode) {
        return Util.isQRCodeValid(qrCode);
    }

    @Override
    public boolean isDeviceAP(String ssid) {
        return Util.isMideaDevice(ssid);
    }

    /**
     * Returns null for an invalid code, whereas getSNFromQRCode returns the input itself in that
     * case.
     */
    @Override
    public String getSSIDFromQRCode(String qrCode) {
        if (!isQRCodeValid(qrCode)) {
            return null;
        }
        return Util.getSSIDFromQRCode(qrCode);
    }

    /**
     * Falls back to the raw input when the QR code is invalid, so callers always get a string back
     * even for non-QR input.
     */
    @Override
    public String getSNFromQRCode(String qrCode) {
        if (!isQRCodeValid(qrCode)) {
            return qrCode;
        }

        return Util.getSNFromQRCode(qrCode);
    }

    /**
     * Checks run in a fixed order: QR validity (4002), then at least one family for the stored
     * user (7022), then a current family id (4053). Only when all three pass does
     * ActivateByQrCodeTask start, with that family id.
     */
    @Override
    public void activeDeviceByQRCode(String qrCode, MSmartListener listener) {
        if (!isQRCodeValid(qrCode)) {
            LogUtils.e(TAG, "active device by QRCode failed : qrCode Invalid");
            Util.callOnFailure(listener, 4002);
            return;
        }

        // A null list and an empty list are treated the same.
        List<DataFamily> families = DBManager.getInstance().getFamilyDB().queryAllFamilies(readUserId());
        if (families == null || families.size() <= 0) {
            LogUtils.e(TAG, "activeDeviceByQRCode failed :" + Code.getCodeMessage(7022));
            listener.onError(7022, Code.getCodeMessage(7022));
            return;
        }
        Long currentFamilyId = readCurrentFamilyId();
        if (currentFamilyId.equals(DataFamily.INVALID_FAMILY_ID)) {
            LogUtils.e(TAG, "activeDeviceByQRCode failed :" + Code.getCodeMessage(4053));
            listener.onError(4053, Code.getCodeMessage(4053));
            return;
        }

        new ActivateByQrCodeTask(this, qrCode, currentFamilyId, listener).execute();
    }

    /**
     * Uses Util.is2GDeviceQRCodeValid rather than isQRCodeValid. Like addDeviceBySSID, it returns
     * an already-stored device before starting any network work.
     */
    @Override
    public void add2GDeviceByQRCode(String qrCode, MSmartMapListener listener) {
        // The listener is checked up front because every later branch reports through it.
        Util.notNull(listener, "add2GDeviceByQRCode callBack");

        if(!Util.is2GDeviceQRCodeValid(qrCode)){
            LogUtils.e(TAG , "active device by QRCode failed : qrCode Invalid");
            Util.callOnFailure(listener , 4002);
            return;
        }

        Long currentFamilyId = readCurrentFamilyId();
        if (currentFamilyId.equals(DataFamily.INVALID_FAMILY_ID)) {
            LogUtils.e(TAG, "add device by ssid failed :" + Code.getCodeMessage(4053));
            listener.onError(4053, Code.getCodeMessage(4053));
            return;
        }

        // The SSID taken from the QR code is used to find a matching local device, compared
        // ignoring case.
        String ssid = Util.getSSIDFromQRCode(qrCode);

        DataDevice device = null;
        for (DataDevice localDevice : queryFamilyDevices()) {
            if (localDevice.getSSID().equalsIgnoreCase(ssid)) {
                device = localDevice;
                break;
            }
        }
        if(device != null){
            listener.onComplete(Util.convertDataDeviceToMap(device , true));
            return;
        }
        // Only a QR code whose SSID is not already in the family reaches Bind2GDeviceTask, which
        // receives the full code.
        new Bind2GDeviceTask(this , qrCode , listener).execute();
    }

    /**
     * No input checks here; the listener is handed straight to the task, and results come from it.
     */
    @Override
    public void getConfiguredDeviceList(MSmartListListener listener) {
        new GetDeviceListTask(this, listener).execute();
    }

    /**
     * Delegates entirely to GetHomeListTask with this manager and the listener.
     */
    @Override
    public void getAllDeviceList(MSmartListListener listener) {
        new GetHomeListTask(this, listener).execute();
    }

    /**
     * Delegates to GetFamilyDeviceListTask; this method adds no checks or caching.
     */
    @Override
    public void getAllDeviceListFromLocal(MSmartListListener listener) {
        new GetFamilyDeviceListTask(this, listener).execute();
    }

    /**
     * Builds a display name from the type table when the SSID passes the device-AP check.
     * Otherwise, or when no type matches, it returns the SSID unchanged.
     */
    @Override
    public String getDeviceNameBySSID(String ssid) {
        if (Util.isMideaDevice(ssid)) {
            // The type byte is compared with each DataType in the list loaded at construction; the
            // first match decides the name.
            byte type = Util.getDeviceTypeFromSSID(ssid);
            for (DataType tmp : dataTypes) {
                if (tmp.getDeviceType() == type) {
                    // The localized type name is followed by the SSID from index 9 onward;
                    // substring(9) assumes the SSID has at least nine characters.
                    return tmp.getDeviceName(appContext) + ssid.substring(9);
                }
            }
        } else {
            LogUtils.e(TAG, "getDeviceNameBySSID faild : ssid invalid");
        }
        return ssid;
    }

    /**
     * The SSID is checked locally (4001) before GetConfiguredDeviceBySsidTask starts.
     */
    @Override
    public void getConfiguredDeviceBySSID(String ssid, MSmartMapListener listener) {
        if (!Util.isMideaDevice(ssid)) {
            LogUtils.e(TAG, "getDeviceNameBySSID failed : ssid invalid");
            Util.callOnFailure(listener, 4001);
            return;
        }
        new GetConfiguredDeviceBySsidTask(this, ssid, listener).execute();
    }

    /**
     * An empty id fails with 4060; any other id goes to DeleteDeviceTask without a local lookup.
     */
    @Override
    public void deleteDevice(String deviceId, MSmartListener listener) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.e(TAG, "deleteDevice params invalid");
            listener.onError(4060, Code.getCodeMessage(4060));
            return;
        }

        new DeleteDeviceTask(this, deviceId, listener).execute();
    }

    /**
     * Answers from the local device database only, with no network request. An empty id gives 4060
     * and an unknown id gives 4067.
     */
    @Override
    public void getDeviceOnlineStatus(String deviceId, MSmartMapListener listener) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.e(TAG, "deleteDevice params invalid");
            listener.onError(4060, Code.getCodeMessage(4060));
            return;
        }
        DataDevice device = DBManager.getInstance().getDeviceDB().queryDeviceByDeviceId(deviceId);
        if (device == null) {
            LogUtils.e(TAG, "get device onlineStatus failed: cannot find device by deviceId = " + deviceId);
            listener.onError(4067, Code.getCodeMessage(4067));
            return;
        }

        // The stored device is converted with the same flag, true, that addDeviceBySSID uses.
        listener.onComplete(Util.convertDataDeviceToMap(device, true));
    }

    /**
     * Only name and deviceId must be non-empty (1002); spannel may be empty or null and is passed
     * to the task as given.
     */
    @Override
    public void modifyDeviceInfo(String deviceId, String name, String spannel, MSmartListener listener) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(deviceId)) {
            LogUtils.e(TAG, "modifyDeviceInfo params invalid");
            listener.onError(1002, Code.getCodeMessage(1002));
            return;
        }

        new ModifyDeviceTask(this, deviceId, name, spannel, listener).execute();
    }

    /**
     * The password must be non-empty and ssid must pass the device-AP check (4038), and a current
     * family must exist (4053). The token is not checked before DeleteAndReconfigureTask receives
     * it.
     */
    @Override
    public void startSendMSC(String ssid, String password, String token, String routerSsid, MSmartMapListener listener) {
        if (TextUtils.isEmpty(password) || !Util.isMideaDevice(ssid)) {
            LogUtils.e(TAG, " startSendMSC failed : router ssid invalid ");
            Util.callOnFailure(listener, 4038);
            return;
        }

        Long currentFamilyId = readCurrentFamilyId();
        if (currentFamilyId.equals(DataFamily.INVALID_FAMILY_ID)) {
            LogUtils.e(TAG, " startSendMSC failed : home id invalid");
            Util.callOnFailure(listener, 4053);
            return;
        }

        new DeleteAndReconfigureTask(this, ssid, password, token, listener).execute();
    }

    /**
     * Adds a required wifiTP to the checks of the other overload. The mk and bt arguments are not
     * validated here, and bt is not passed to DeleteAndConfigureTask.
     */
    @Override
    public void startSendMSC(String ssid, String wifiPwd, String mk, String wifiTP, String bt, MSmartMapListener listener) {
        if (TextUtils.isEmpty(wifiPwd) || !Util.isMideaDevice(ssid) || TextUtils.isEmpty(wifiTP)) {
            LogUtils.e(TAG, " startSendMSC failed : router ssid invalid ");
            Util.callOnFailure(listener, 4038);
            return;
        }

        Long currentFamilyId = readCurrentFamilyId();
        if (currentFamilyId.equals(DataFamily.INVALID_FAMILY_ID)) {
            LogUtils.e(TAG, " startSendMSC failed : home id invalid");
            Util.callOnFailure(listener, 4053);
            return;
        }

        new DeleteAndConfigureTask(this, ssid, wifiPwd, mk, wifiTP, listener).execute();
    }

    /**
     * Resets AddMSCDeviceManager twice, once with each callback, and both callbacks get the
     * caller's listener.
     */
    @Override
    public void stopSendMSC(MSmartListener listener) {
        LogUtils.d(TAG, "start reset SendMSC");
        addMscDeviceManager.reset(new ResetSendMscCallback(this, listener));
        addMscDeviceManager.reset(new ResetSendMscListenerCallback(this, listener));
    }

    /**
     * Takes no listener: an empty SSID only logs and returns, and routerPwd and wifiTP go to the
     * multicast sender without checks.
     */
    @Override
    public void startMscPacket(String ssid, String routerPwd, String wifiTP) {
        if (TextUtils.isEmpty(ssid)) {
            LogUtils.e(TAG, " sendMscPacket failed : router ssid invalid");
            return;
        }

        // The multicast continues until stopMscPacket tells MSCManager to stop.
        mscManager.startSendMulticast(ssid, routerPwd, wifiTP, new SendMscPacketCallback(this));
    }

    @Override
    public void stopMscPacket() {
        mscManager.stopSendMulticast();
    }

    /**
     * Rejects an empty serial number with 1002; otherwise ActivateDeviceBySnTask does the work.
     */
    @Override
    public void activeDeviceBySN(String sn, MSmartListener listener) {
        if (TextUtils.isEmpty(sn)) {
            LogUtils.e(TAG, "activeDeviceBySN params invalid");
            listener.onError(1002, Code.getCodeMessage(1002));
            return;
        }

        new ActivateDeviceBySnTask(this, sn, listener).execute();
    }

    /**
     * A frequency at or above 5000 counts as 5 GHz. For example, 2412 returns false and 5180
     * returns true.
     */
    @Override
    public boolean is5GHzBand(int frequency) {
        if (frequency >= 5000) {
            return true;
        }
        return false;
    }

    /**
     * Passes 0 as the appliance type, which is the value identifyByDevice rejects. The serial
     * number is not checked here.
     */
    @Override
    public void identifyBySDK(String sn, MSmartMapListener listener) {
        LogUtils.i(TAG, "identify By SDK");
        identifyManager.startIdentify(sn, 0, new IdentifyBySdkCallback(this, listener));
    }

    /**
     * A zero appliance type fails with 4072 before IdentifyManager is called. Progress goes to
     * notifyListener and the result to listener.
     */
    @Override
    public void identifyByDevice(int applianceType, String sn, MSmartMapListener listener, MSmartStatusNotifyListener notifyListener) {
        if (applianceType == 0) {
            LogUtils.e(TAG, "start identify by device failed : " + Code.getCodeMessage(4072));
            listener.onError(4072, Code.getCodeMessage(4072));
            return;
        }

        LogUtils.i(TAG, "identify By Device start");
        identifyManager.startIdentify(sn, applianceType, new IdentifyByDeviceCallback(this, notifyListener, listener));
    }

    /**
     * Returns an empty string instead of null when the SSID fails the device-AP check.
     */
    @Override
    public String getDeviceTypeFromSSID(String SSID) {
        if (isDeviceAP(SSID)) {
            return Util.convertDeviceTypeToString(Util.getDeviceTypeFromSSID(SSID));
        }
        return "";
    }

    /**
     * The order of checks matters. An MSC-marked code is tested, with its mode part removed,
     * before plain validity, so such a code gives 6102 rather than 6101. A JD code is tried only
     * after both of those fail.
     */
    @Override
    public int getConfigureTypeByQRCode(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            // An empty or null code yields 1002 without any parsing.
            return 1002;
        } else if (Util.isQRCodeMSC(qrcode) && isQRCodeValid(Util.getQRCodeWithoutMode(qrcode))) {
            // Reached only when the code is MSC-marked and what remains after
            // Util.getQRCodeWithoutMode passes isQRCodeValid.
            return 6102;
        } else if (isQRCodeValid(qrcode)) {
            // A valid code that is not MSC-marked.
            return 6101;
        } else if (Util.isJDQRCode(qrcode)) {
            return 6103;
        } else {
            return 6104;
        }
    }

    /**
     * Same validation and error codes as startConfigureDeviceToDirectAP (4038, then 4053), but the
     * work goes to DeleteAndConfigureJDDeviceTask.
     */
    @Override
    public void startConfigureJDDevice(String ssid ,String password , String routerSsid ,MSmartMapListener listener ,MSmartStatusNotifyListener notifyListener){

        if(TextUtils.isEmpty(ssid) || !Util.isMideaDevice(routerSsid)){
            LogUtils.e(TAG , " configure JD device to direct ap failed : router ssid invalid");
            Util.callOnFailure(listener , 4038);
            return;
        }

        Long currentFamilyId = readCurrentFamilyId();
        if(currentFamilyId.equals(DataFamily.INVALID_FAMILY_ID)){
            LogUtils.e(TAG , " configure JD device to direct ap failed : home id invalid");
            Util.callOnFailure(listener , 4053);
            return;
        }

        new DeleteAndConfigureJDDeviceTask(this ,routerSsid , ssid ,password ,notifyListener ,listener ).execute();
    }

    /**
     * Also requires a non-empty wifiTP, which is passed on to DeleteAndConfigureWithRegionTask
     * along with the other arguments.
     */
    @Override
    public void startConfigureJDDevice(String ssid, String password, String wifiTP, String routerSsid, MSmartMapListener listener, MSmartStatusNotifyListener notifyListener) {
        if(TextUtils.isEmpty(ssid) || !Util.isMideaDevice(routerSsid) || TextUtils.isEmpty(wifiTP)){
            LogUtils.e(TAG , " configure JD device to direct ap failed : router ssid invalid");
            Util.callOnFailure(listener , 4038);
            return;
        }

        Long currentFamilyId = readCurrentFamilyId();
        if(currentFamilyId.equals(DataFamily.INVALID_FAMILY_ID)){
            LogUtils.e(TAG , " configure JD device to direct ap failed : home id invalid");
            Util.callOnFailure(listener , 4053);
            return;
        }

        new DeleteAndConfigureWithRegionTask(this ,routerSsid , ssid ,password ,wifiTP ,notifyListener ,listener ).execute();
    }

    /**
     * Resets AddJDDeviceManager twice, once with ResetConfigureCallback and once with
     * ResetConfigureAltCallback.
     */
    @Override
    public void stopConfigureJDDevice(MSmartListener listener){
        LogUtils.d(TAG ,"start reset configure");
        addJdDeviceManager.reset(new ResetConfigureCallback(this ,listener));
        addJdDeviceManager.reset(new ResetConfigureAltCallback(this,listener));
    }

    /**
     * EventBus 2 delivers MakeLanDeviceOnlineEvent here on the main thread, selected by the method
     * name; the body ignores the event. It is the only event handler in this class.
     */
    @Deprecated
    public void onEventMainThread(MakeLanDeviceOnlineEvent event) {
    }

    /**
     * A static helper posting to the default EventBus. The parameter is a whole DataDevice despite
     * its name.
     */
    public static void postWanDeviceOnline(DataDevice deviceId) {
        EventBus.getDefault().post(new MakeWanDeviceOnlineEvent(deviceId));
    }

    /**
     * Always posts with false as the second event argument; postWanDeviceOffline lets the caller
     * choose the flag instead.
     */
    public static void postLanDeviceOffline(DataDevice deviceId) {
        EventBus.getDefault().post(new MakeLanDeviceOfflineEvent(deviceId, false));
    }

    public static void postWanDeviceOffline(DataDevice deviceId, boolean force) {
        EventBus.getDefault().post(new MakeWanDeviceOfflineEvent(deviceId, force));
    }

    /**
     * Static access to the stored current family id; the result is DataFamily.INVALID_FAMILY_ID
     * when none is saved.
     */
    public static Long getFamilyId() {
        return readCurrentFamilyId();
    }

    /**
     * Returns the raw list of devices for the current family id, queried fresh from the database
     * on each call.
     */
    public static List getFamilyDeviceList() {
        return queryFamilyDevices();
    }

    public static boolean deleteDeviceById(Long deviceId, String extras) {
        return DBManager.getInstance().getDeviceDB().deleteDevice(deviceId, extras);
    }

    public static IDeviceDB getDeviceDB() {
        return DBManager.getInstance().getDeviceDB();
    }

    public static IFamilyDB getFamilyDB() {
        return DBManager.getInstance().getFamilyDB();
    }

    /**
     * These static helpers take the manager explicitly because they read its private fields or its
     * user id.
     */
    public static List queryUserDevices(MSmartFamilyDeviceManagerImpl manager) {
        return DBManager.getInstance().getDeviceDB().queryAllDevicesByUserId(manager.readUserId());
    }

    /**
     * Gives code holding a manager reference the shared DeviceRequest, the same one used by
     * getDeviceBindInfo.
     */
    public static DeviceRequest getDeviceRequest(MSmartFamilyDeviceManagerImpl manager) {
        return manager.deviceRequest;
    }

    public static AddNewDeviceManager getAddNewDeviceManager(MSmartFamilyDeviceManagerImpl manager) {
        return manager.addNewDeviceManager;
    }

    public static AddMSCDeviceManager getAddMscDeviceManager(MSmartFamilyDeviceManagerImpl manager) {
        return manager.addMscDeviceManager;
    }

    public static AddJDDeviceManager getAddJdDeviceManager(MSmartFamilyDeviceManagerImpl manager) {
        return manager.addJdDeviceManager;
    }

    public static Long getUserId(MSmartFamilyDeviceManagerImpl manager) {
        return manager.readUserId();
    }

    /**
     * This method is static, so it reads the context from MSmartSDK instead of the appContext
     * field. The cast to Long assumes the preference holds a Long, or that the default is
     * returned.
     */
    private static Long readCurrentFamilyId() {
        Long currentFamilyId = (Long) SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(), Const.SP_KEY_CURRENT_FAMILY_ID, DataFamily.INVALID_FAMILY_ID);
        return currentFamilyId;
    }

    /**
     * Falls back to DataUser.INVALID_USER_ID when no user id is stored.
     */
    private Long readUserId() {
        return (Long) SharedPreferencesUtils.getParam(appContext, Const.SP_KEY_USER_ID, DataUser.INVALID_USER_ID);
    }

    /**
     * Reads the current family id on every call, so a family switch saved to preferences takes
     * effect immediately.
     */
    private static List<DataDevice> queryFamilyDevices() {
        return DBManager.getInstance().getDeviceDB().queryAllDevicesByFamilyId(readCurrentFamilyId());
    }

    /**
     * No input checks here; the id goes straight to GetDeviceSubTypeManager and the result comes
     * back through GetSubTypeCallback.
     */
    @Override
    public void getDeviceSubType(String deviceId, MSmartMapListener listener) {
        LogUtils.d(TAG, "start get device subType");
        deviceSubTypeManager.getDeviceSubType(deviceId, new GetSubTypeCallback(this, listener));
    }

    /**
     * An empty id gives 1002 synchronously; otherwise the result arrives asynchronously through
     * the HTTP response handler.
     */
    @Override
    public void getDeviceBindInfo(String deviceId, MSmartMapListener listener) {
        if (TextUtils.isEmpty(deviceId)) {
            listener.onError(1002, Code.getCodeMessage(1002));
        } else {
            // The body is built by the shared DeviceRequest. The handler receives the type
            // obtained from DeviceBindInfoTypeToken together with the listener.
            AsyncClient.post(Urls.command_appliance_info_bind_get, deviceRequest.appliancesInfoGet(deviceId), new ApplianceInfoResponseHandler(this, new DeviceBindInfoTypeToken(this).getType(), listener));
        }
    }

    /**
     * Local lookup only: the hex type string is turned into a byte and searched in the type-name
     * table. Empty input gives 1002 and an unknown type gives 4083.
     */
    @Override
    public void getDeviceTypeName(String type, MSmartMapListener listener) {
        if (TextUtils.isEmpty(type)) {
            listener.onError(1002, Code.getCodeMessage(1002));
        } else {
            DeviceTypeName name = DBManager.getInstance().getDeviceTypeNameDB().queryDeviceTypeByDeviceType(Util.hexStringToByte(type));
            if (name == null) {
                LogUtils.e(TAG, "get deviceType name failed: cannot find deviceType name by deviceType = " + type);
                listener.onError(4083, Code.getCodeMessage(4083));
                return;
            }
            listener.onComplete(Util.convertDeviceTypeNameToMap(name));
        }
    }

    @Override
    public void requestShareDevice(String appIdFK, String applianceId, MSmartListener listener) {
    }

    @Override
    public void responseShareDevice(String applianceId, String requestId, boolean agree, MSmartListener listener) {
    }

    @Override
    public void bindUserDevice(String applianceId, MSmartListener listener) {
    }

    @Override
    public void shareDevice(String userId, String applianceId, MSmartListener listener) {
    }

    @Override
    public void responseOwnerShareDevice(String applianceId, String requestId, boolean agree, MSmartListener listener) {
    }

    @Override
    public void cancelShareDevice(String sharedUserId, String applianceId, MSmartListener listener) {

    }

    @Override
    public void getShareUserListByDeviceIds(List<String> list, MSmartListListener listener) {

    }

    @Override
    public void unbindUserDevice(String applianceId, MSmartListener listener) {}

    /**
     * Undoes the work of the constructor. The manager objects stay referenced, but the EventBus
     * subscription and the running scan are stopped.
     */
    @Override
    public void release() {
        // Unregistering first means no further events are delivered to this instance during
        // teardown.
        EventBus.getDefault().unregister(this);
        // Unregisters the last stored LAN scan callback, if any.
        stopScanDeviceInWifi();
        // Cancels any direct-AP configuration; the reset results go to a NoOpListener because no
        // caller listener exists here.
        stopConfigureDeviceToDirectAP(new NoOpListener(this));
        // Marks the instance as released; this class has no other place that reads the flag.
        initialized = false;
        LogUtils.i(TAG, "release success");
    }
}
