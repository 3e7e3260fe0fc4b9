/*
 * Coordinates pairing a Wi-Fi device with a router and a cloud account. It runs as one shared
 * instance that issues token and model requests over HTTP, finds the device's access point from a
 * QR code, scans for routers, binds the device and resets everything afterwards. Binding is a
 * chain of callbacks: join the router, check the server, join the device access point, configure
 * the device, post a bind request, then scan once before reporting. A busy flag for each operation
 * refuses overlapping calls. bindDevice needs a prior successful checkDevice, and a token request
 * made during a reset is saved and replayed when the reset finishes.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.BaseBindInfo;
import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.BuildParams;
import com.branoro.ai.binddevice.sdk.datas.Device;
import com.branoro.ai.binddevice.sdk.datas.MideaBindInfo;
import com.branoro.ai.binddevice.sdk.datas.ThirdOpenBindInfo;
import com.branoro.ai.binddevice.sdk.datas.protocol.BaseHttpPostRequest;
import com.branoro.ai.binddevice.sdk.datas.protocol.MideaBindDeviceHttpRequest;
import com.branoro.ai.binddevice.sdk.datas.protocol.ThirdBindDeviceHttpRequest;
import com.branoro.ai.binddevice.sdk.datas.protocol.ThirdModelGetHttpRequest;
import com.branoro.ai.binddevice.sdk.datas.protocol.ThirdTokenHttpRequest;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.List;

/**
 * Every public operation reports its result through a BindCallBack and never by return value. Most
 * validation failures are delivered through Utils.callOnFailure with a BindErrorCode.
 */
public class BindDeviceManager implements IBindDeviceManager {

    private static final String TAG = "BindDeviceManager";
    private Context mContext;
    /**
     * Set only by create and cleared by release, so getInstance returns null before create and
     * after release.
     */
    private static BindDeviceManager mInstance;
    private TypeManager mTypeManager;
    HttpManager mHttpManager;
    ConfigureManager mConfigureManager;
    private QRCodeManager mQRCodeManager;
    CheckServerManager mCheckServerManager;

    /**
     * Kept from the start of reset until the reconnect or plain reset finishes, because the final
     * outcome arrives in nested callbacks.
     */
    BindCallBack<Void> mResetCallBack;
    /**
     * These fields, with isPrepareToRequestToken, hold a token request made while a reset is
     * running. Reset's reconnect callbacks replay it, and cleanPrepareRequestToken clears all but
     * the callback field.
     */
    String mPrepareToRequestThirdUid;
    String mPrepareToRequestSrc;
    String mPrepareToRequestAppId;
    String mPrepareToRequestAppKey;
    BindCallBack<Bundle> mPrepareToRequestCallBack;

    /**
     * The router the phone was on when the two-argument bindDevice started, together with
     * mSavedKey. Reset rejoins this router, and cleanResetInfo clears both.
     */
    ScanResult mSavedScanResult;
    /**
     * The device access point chosen by checkDevice. bindDevice refuses to run while it is null,
     * and cleanBindDeviceInfo clears it, so every bind needs a fresh check.
     */
    ScanResult mBindDeviceScanResult;
    String mSavedKey;
    /**
     * Parsed from the QR code by checkDevice and sent in the bind HTTP request.
     */
    String mEncryptSN;
    /**
     * Held in a field rather than only captured so that reset and cleanBindDeviceInfo can drop it,
     * after which the success paths of an in-flight bind report to no one.
     */
    BindCallBack<Device> mBindDeviceCallBack;
    BaseBindInfo mBindInfo;

    /**
     * Each busy flag is set when its operation starts and cleared by the matching clean method. A
     * second call while the flag is set fails with the matching BEING_PROCESS error.
     */
    boolean isBeingProcessReset;
    private boolean isBeingProcessRequestToken;
    private boolean isBeingProcessCheckDevice;
    private boolean isBeingBindDevice;
    boolean isPrepareToRequestToken;
    private boolean isBeingProcessScanRouter;
    /**
     * True after initialize and after a completed reset. requestToken, scanRouterAP and both
     * bindDevice overloads set it false, and reset returns at once while it is true.
     */
    private boolean hasBeenReset;
    private boolean isBeingProcessRequestModel;

    public static BindDeviceManager getInstance() {
        return mInstance;
    }

    /**
     * Returns false only for a null context. Later calls keep the first instance and ignore their
     * context until release clears it.
     */
    public static boolean create(Context context) {
        if (context == null) {
            return false;
        }
        if (mInstance == null) {
            mInstance = new BindDeviceManager(context);
        }
        return true;
    }

    /**
     * Static, so it can be set before create is called.
     */
    public static void setPublic(boolean isPublic) {
        BuildParams.setPublic(isPublic);
    }

    private BindDeviceManager(Context context) {
        LogUtil.d(TAG, "create bind device manager!");
        mContext = context;
        initialize();
    }

    /**
     * BindWifiManager is created first. The other methods reach it only through
     * BindWifiManager.getInstance, never through a field.
     */
    private void initialize() {
        LogUtil.d(TAG, "start initialize");
        initializeService();
        mTypeManager = new TypeManager(mContext);
        mHttpManager = new HttpManager();
        mQRCodeManager = new QRCodeManager();
        mConfigureManager = new ConfigureManager();
        mCheckServerManager = new CheckServerManager();
        TcpManager.create(mContext);
        BroadcastManager.create(mContext);
        // With no task yet started, a first reset reports success at once without touching Wi-Fi.
        hasBeenReset = true;
    }

    private void initializeService() {
        BindWifiManager.create(mContext);
        LogUtil.d(TAG, "BindWifiManager initialized success");
    }

    /**
     * start request token
     * <p/>
     * <p>
     * 开始访问服务请求access token
     * </p>
     *
     * @param appKey     第三方apk的appKey 从开发者平台注册获得
     * @param appId      第三方apk的appId 从开发者平台注册获得
     * @param thirdUid   第三方用户的userId
     * @param src        第三方在平台注册的识别码
     * @param mPrepareToRequestCallBack 请求token的回调接口
     */

    @Override
    public void requestToken(final String appKey, final String appId, final String thirdUid, final String src, final BindCallBack<Bundle> mPrepareToRequestCallBack) {
        Utils.notNull(mPrepareToRequestCallBack, "BindCallBack");
        // Empty strings are rejected the same as null, and all four values are required.
        if (appId == null || appId.equals("") || appKey == null || appKey.equals("") || thirdUid == null || thirdUid.equals("") || src == null || src.equals("")) {
            Utils.callOnFailure(mPrepareToRequestCallBack, BindErrorCode.REQUEST_TOKEN_PARAMS_INVALID);
            return;
        }

        // During a reset the request is not refused. Its arguments are saved for reset to replay,
        // and a second call before the reset ends overwrites the first.
        if (isBeingProcessReset) {
            mPrepareToRequestAppKey = appKey;
            mPrepareToRequestAppId = appId;
            mPrepareToRequestThirdUid = thirdUid;
            mPrepareToRequestSrc = src;
            // The parameter shares the field's name, so the field must be reached through
            // BindDeviceManager.this.
            BindDeviceManager.this.mPrepareToRequestCallBack = mPrepareToRequestCallBack;
            isPrepareToRequestToken = true;
            LogUtil.d(TAG, "request token while reset,save info for request token");
            return;
        }

        // This check comes after the reset branch, so a deferred request never counts as in
        // progress.
        if (isBeingProcessRequestToken) {
            Utils.callOnFailure(mPrepareToRequestCallBack, BindErrorCode.BEING_PROCESS_REQUEST_TOKEN);
            return;
        }
        // Clearing hasBeenReset makes a later reset do real work instead of returning at once.
        hasBeenReset = false;
        isBeingProcessRequestToken = true;
        LogUtil.i(TAG, "start request token : appId = " + appId + " ; thirdUid = " + thirdUid + " ; src = " + src);

        ThirdOpenBindInfo thirdOpenBindInfo = new ThirdOpenBindInfo(appId, appKey, src);

        ThirdTokenHttpRequest request = new ThirdTokenHttpRequest(thirdOpenBindInfo, thirdUid);
        // Inside these callbacks mPrepareToRequestCallBack names the final parameter, not the
        // field. Reset nulling the field therefore does not stop delivery.
        mHttpManager.post(request, new BindCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Both the busy flag and any deferred request are cleared before the caller is
                // told. A requestToken made from inside the callback is therefore accepted.
                cleanRequestTokenInfo();
                cleanPrepareRequestToken();
                mPrepareToRequestCallBack.onSuccess(bundle);
            }

            @Override
            public void onFailure(int errorCode, Bundle errorInfo) {
                cleanRequestTokenInfo();
                cleanPrepareRequestToken();
                mPrepareToRequestCallBack.onFailure(errorCode, errorInfo);
            }
        });

    }

    @Override
    public void requestModel(BaseBindInfo baseBindInfo, String qrCode, final BindCallBack<Bundle> callBack) {
        Utils.notNull(callBack, "BindCallBack");
        // Only ThirdOpenBindInfo is accepted. Any other BaseBindInfo subclass gets
        // REQUEST_MODEL_PARAMS_INVALID, just like a null or empty argument.
        if (baseBindInfo == null || qrCode == null || qrCode.equals("") || !(baseBindInfo instanceof ThirdOpenBindInfo)) {
            LogUtil.d(TAG, "request model failed : " + BindErrorCode.REQUEST_MODEL_PARAMS_INVALID);
            Utils.callOnFailure(callBack, BindErrorCode.REQUEST_MODEL_PARAMS_INVALID);
        } else {
            if (!mQRCodeManager.checkValid(qrCode)) {
                Utils.callOnFailure(callBack, BindErrorCode.QRCODE_INVALID);
                return;
            }

            // Has its own busy flag, but a refusal reports BEING_PROCESS_REQUEST_TOKEN.
            if (isBeingProcessRequestModel) {
                LogUtil.d(TAG, "request model failed : " + BindErrorCode.BEING_PROCESS_REQUEST_TOKEN);
                Utils.callOnFailure(callBack, BindErrorCode.BEING_PROCESS_REQUEST_TOKEN);
                return;
            }
            isBeingProcessRequestModel = true;

            // These are locals, so a model request leaves mEncryptSN and any pending bind
            // untouched.
            String encryptSN = Utils.getSNFromQRCode(qrCode);
            String deviceType = Utils.getDeviceTypeFromQRCode(qrCode);

            LogUtil.d(TAG, "request model start : encryptSn = " + encryptSN + "  deviceType : " + deviceType + "  baseBindInfo : " + baseBindInfo.toString());

            ThirdModelGetHttpRequest request = new ThirdModelGetHttpRequest((ThirdOpenBindInfo) baseBindInfo, encryptSN, deviceType);
            mHttpManager.post(request, new BindCallBack<Bundle>() {
                @Override
                public void onSuccess(Bundle bundle) {
                    // The flag is cleared only after the caller's callback returns. A requestModel
                    // started inside that callback is refused as busy.
                    callBack.onSuccess(bundle);
                    cleanRequestModelInfo();
                }

                @Override
                public void onFailure(int errorCode, Bundle errorInfo) {
                    callBack.onFailure(errorCode, errorInfo);
                    cleanRequestModelInfo();
                }
            });
        }
    }

    /**
     * check wifi device
     * <p/>
     * <p>
     * 检查设备并获得该设备的信息
     * </p>
     *
     * @param mQRCode 要配置的设备的二维码
     * @param callBack    返回二维码检测的结果
     */
    @Override
    public void checkDevice(String mQRCode, final BindCallBack<String> callBack) {
        Utils.notNull(callBack, "BindCallBack");
        // Unlike requestToken, a check is refused outright while a reset runs.
        if (isBeingProcessReset) {
            Utils.callOnFailure(callBack, BindErrorCode.BEING_PROCESS_RESET);
            return;
        }
        if (mQRCode == null || mQRCode.equals("")) {
            Utils.callOnFailure(callBack, BindErrorCode.CHECK_DEVICE_PARAMS_INVALID);
            return;
        }

        if (isBeingProcessCheckDevice) {
            Utils.callOnFailure(callBack, BindErrorCode.BEING_PROCESS_CHECK_DEVICE);
            return;
        }
        // Validity is checked only after the busy test, so an invalid code during a running check
        // reports busy.
        if (!mQRCodeManager.checkValid(mQRCode)) {
            Utils.callOnFailure(callBack, BindErrorCode.QRCODE_INVALID);
            return;
        }

        LogUtil.i(TAG, "check device : qrcode is valid");

        // hasBeenReset is left unchanged here. A reset that follows only a check therefore returns
        // at once.
        isBeingProcessCheckDevice = true;

        mEncryptSN = Utils.getSNFromQRCode(mQRCode);

        LogUtil.i(TAG, "start check device : qrCode = " + mQRCode + "\nencrypt SN；" + mEncryptSN);


        String ssid = mQRCodeManager.getSSID(mQRCode);
        LogUtil.i(TAG, "check device : get ssid from qrCode  ssid = " + ssid);

        // The scan keeps only access points whose SSID matches the one from the QR code. The scan
        // is started with 3, and each result carries a remainTimes count.
        ScanResultFilter filter = new ScanResultFilter();
        filter.addRules("SSID", ssid);

        BindWifiManager.getInstance().startScan(new BindCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle result) {
                List<ScanResult> routerScanResult = result.getParcelableArrayList("resultList");
                int leftTime = result.getInt("remainTimes");
                LogUtil.d(TAG, "checkDevice : find ap");
                // The first non-empty result wins. Utils.getMaxLevel picks one entry, the scan is
                // stopped, and the caller receives that entry's SSID.
                if (routerScanResult.size() > 0) {
                    ScanResult r = mBindDeviceScanResult = Utils.getMaxLevel(routerScanResult);
                    cleanCheckDeviceInfo();
                    BindWifiManager.getInstance().stopScan();
                    callBack.onSuccess(r.SSID);
                } else {
                    LogUtil.d(TAG, "find ap failed  times= " + leftTime);
                    // An empty list with remainTimes above zero is ignored and the busy flag stays
                    // set. For example, counts of 2 and then 1 just wait, and 0 ends the check
                    // with FIND_AP_FAILED.
                    if (leftTime <= 0) {
                        LogUtil.e(TAG, "find ap failed finally : " + BindErrorCode.FIND_AP_FAILED);
                        cleanCheckDeviceInfo();
                        Utils.callOnFailure(callBack, BindErrorCode.FIND_AP_FAILED);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, Bundle errorInfo) {
                cleanCheckDeviceInfo();
                callBack.onFailure(errorCode, errorInfo);
            }
        }, 3, filter);
    }

    @Override
    public void scanRouterAP(final BindCallBack<List<ScanResult>> callBack) {
        Utils.notNull(callBack, "scanRouterAP : BindCallBack");
        if (isBeingProcessReset) {
            Utils.callOnFailure(callBack, BindErrorCode.BEING_PROCESS_RESET);
            return;
        }
        if (isBeingProcessScanRouter) {
            LogUtil.e(TAG, "scanRouter ap : being process scan router");
            Utils.callOnFailure(callBack, BindErrorCode.BEING_PROCESS_SCAN_ROUTER_AP);
            return;
        }
        hasBeenReset = false;
        isBeingProcessScanRouter = true;
        LogUtil.i(TAG, "scanRouterAP : start scan");
        ScanResultFilter filter = new ScanResultFilter();
        // The single result list is passed straight to the caller, whatever its size, including an
        // empty list.
        filter.addRules("ROUTER", "");

        BindWifiManager.getInstance().startScan(new BindCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle result) {
                LogUtil.i(TAG, "scanRouterAP : scan success");
                List<ScanResult> r = result.getParcelableArrayList("resultList");
                cleanScanRouterAPInfo();
                callBack.onSuccess(r);
            }

            @Override
            public void onFailure(int errorCode, Bundle errorInfo) {
                LogUtil.e(TAG, "scanRouterAP : failed");
                cleanScanRouterAPInfo();
                callBack.onFailure(errorCode, errorInfo);
            }
        }, 1, filter);

    }

    @Override
    public void bindDevice(final ScanResult routerScanResult, final String key, BaseBindInfo baseBindInfo, final BindCallBack<Device> callBack) {
        Utils.notNull(callBack, "bindDevice : BindCallBack");
        if (isBeingProcessReset) {
            Utils.callOnFailure(callBack, BindErrorCode.BEING_PROCESS_RESET);
            return;
        }
        // mBindDeviceScanResult is set only by a successful checkDevice, so this enforces
        // check-before-bind.
        if (mBindDeviceScanResult == null) {
            LogUtil.e(TAG, "bindDevice failed : unchecked device");
            Utils.callOnFailure(callBack, BindErrorCode.UNCHECKED_DEVICE);
            return;
        }

        if (routerScanResult == null) {
            LogUtil.e(TAG, "bindDevice failed : routerScanResult invalid");
            Utils.callOnFailure(callBack, BindErrorCode.BIND_DEVICE_PARAMS_INVALID);
            return;
        }

        if (baseBindInfo == null) {
            LogUtil.e(TAG, "bindDevice failed : baseBindInfo invalid");
            Utils.callOnFailure(callBack, BindErrorCode.BIND_DEVICE_PARAMS_INVALID);
            return;
        }

        // Token, app id, app key and src must all be non-empty. The router key is not checked
        // here.
        if (baseBindInfo.mAccessToken == null || baseBindInfo.mAccessToken.equals("") || baseBindInfo.mAppId == null || baseBindInfo.mAppId.equals("") || baseBindInfo.mAppKey == null || baseBindInfo.mAppKey.equals("") || baseBindInfo.mSrc == null || baseBindInfo.mSrc.equals("")) {
            LogUtil.e(TAG, "bindDevice failed : baseBindInfo params invalid");
            Utils.callOnFailure(callBack, BindErrorCode.BIND_DEVICE_PARAMS_INVALID);
            return;
        }

        // The busy test follows the argument checks, so bad arguments during a running bind report
        // a parameter error rather than busy.
        if (isBeingBindDevice) {
            LogUtil.e(TAG, "bindDevice failed : being process bind device");
            Utils.callOnFailure(callBack, BindErrorCode.BEING_PROCESS_BIND_DEVICE);
            return;
        }
        LogUtil.i(TAG, "start bind device : ssid  = " + routerScanResult.SSID);

        hasBeenReset = false;
        isBeingBindDevice = true;
        mBindDeviceCallBack = callBack;
        mBindInfo = baseBindInfo;
        // First the phone joins the router, and the server is checked while that link is up. Only
        // then does the phone leave for the device's own access point.
        BindWifiManager.getInstance().connect(routerScanResult, key, true, new BindCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                mCheckServerManager.checkServerValid(new BindCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        LogUtil.d(TAG, "bind device : server is valid");
                        // The device access point is joined with a fixed key written here, not the
                        // caller's key.
                        BindWifiManager.getInstance().connect(mBindDeviceScanResult, "12345678", true, new BindCallBack<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                LogUtil.d(TAG, "bindDevice : connect device ap success");
                                // After release this manager is null, and the chain stops without
                                // calling back.
                                if (mConfigureManager != null) {
                                    mConfigureManager.startConfigure(mBindDeviceScanResult, routerScanResult, key, new BindCallBack<Bundle>() {
                                        @Override
                                        public void onSuccess(Bundle result) {
                                            final Device info = (Device) result.get("device");
                                            if (info != null && mBindInfo != null) {
                                                BaseHttpPostRequest homeBindRequest;
                                                // MideaBindInfo gets the Midea request. Every other
                                                // type is cast to ThirdOpenBindInfo.
                                                if (mBindInfo instanceof MideaBindInfo) {
                                                    homeBindRequest = new MideaBindDeviceHttpRequest((MideaBindInfo) mBindInfo, mEncryptSN, info);
                                                } else {
                                                    homeBindRequest = new ThirdBindDeviceHttpRequest((ThirdOpenBindInfo) mBindInfo, mEncryptSN, info);
                                                }
                                                mHttpManager.post(homeBindRequest, new BindCallBack<Bundle>() {
                                                    @Override
                                                    public void onSuccess(Bundle result) {
                                                        // The reported Device combines the configured info
                                                        // with virtualId and thirdModel from the server
                                                        // reply.
                                                        final Device device = new Device(info, result.getString("virtualId"));
                                                        device.setThirdModel(result.getString("thirdModel"));
                                                        // One scan runs before success is reported, and its
                                                        // outcome is ignored. Both branches hand the same
                                                        // device to whatever callback is still stored, then
                                                        // clear all task state.
                                                        BindWifiManager.getInstance().startScan(new BindCallBack<Bundle>() {
                                                            @Override
                                                            public void onSuccess(Bundle result) {
                                                                if (mBindDeviceCallBack != null) {
                                                                    mBindDeviceCallBack.onSuccess(device);
                                                                }
                                                                cleanTasksInfo();
                                                            }

                                                            @Override
                                                            public void onFailure(int errorCode, Bundle errorInfo) {
                                                                if (mBindDeviceCallBack != null) {
                                                                    mBindDeviceCallBack.onSuccess(device);
                                                                }
                                                                cleanTasksInfo();
                                                            }
                                                        }, 1, null);
                                                    }

                                                    @Override
                                                    public void onFailure(final int errorCode, final Bundle errorInfo) {
                                                        // The failure path also runs one scan before
                                                        // reporting, and it reports through the stored
                                                        // callback.
                                                        BindWifiManager.getInstance().startScan(new BindCallBack<Bundle>() {
                                                            @Override
                                                            public void onSuccess(Bundle result) {
                                                                if (mBindDeviceCallBack != null) {
                                                                    mBindDeviceCallBack.onFailure(errorCode, errorInfo);
                                                                }
                                                                cleanTasksInfo();
                                                            }

                                                            // The scan's own error values are not reported; the
                                                            // caller receives the bind failure values of the
                                                            // enclosing method.
                                                            @Override
                                                            public void onFailure(int scanErrorCode, Bundle scanErrorInfo) {
                                                                if (mBindDeviceCallBack != null) {
                                                                    mBindDeviceCallBack.onFailure(errorCode, errorInfo);
                                                                }
                                                                cleanTasksInfo();
                                                            }
                                                        }, 1, null);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onFailure(int errorCode, Bundle errorInfo) {
                                            // A configure failure goes to the caller's captured
                                            // callback. It clears only the bind state and does not
                                            // reset or rejoin the saved router.
                                            LogUtil.e(TAG, "bindDevice failed : " + errorInfo.toString());
                                            callBack.onFailure(errorCode, errorInfo);
                                            cleanBindDeviceInfo();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, Bundle errorInfo) {
                                LogUtil.e(TAG, "bindDevice failed : connect device ap failed ");
                                callBack.onFailure(errorCode, errorInfo);
                                cleanBindDeviceInfo();
                            }
                        });

                    }

                    @Override
                    public void onFailure(int errorCode, Bundle errorInfo) {
                        LogUtil.e(TAG, "bind device : server is invalid : " + errorCode);
                        callBack.onFailure(errorCode, errorInfo);
                        // The caller has already been told, so reset gets no callback. If the
                        // two-argument overload saved a router, reset rejoins it.
                        reset(null);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, Bundle errorInfo) {
                LogUtil.e(TAG, "bind device : connect failed : " + errorCode);
                callBack.onFailure(errorCode, errorInfo);
                reset(null);
            }
        });
    }

    @Override
    public void bindDevice(final String key, final BaseBindInfo baseBindInfo, final BindCallBack<Device> callBack) {
        Utils.notNull(callBack, "bindDevice : BindCallBack");
        if (isBeingProcessReset) {
            LogUtil.e(TAG, "bind device failed : errorCode :  " + BindErrorCode.BEING_PROCESS_RESET);
            Utils.callOnFailure(callBack, BindErrorCode.BEING_PROCESS_RESET);
            return;
        }

        if (mBindDeviceScanResult == null) {
            LogUtil.e(TAG, "bindDevice failed : unchecked device");
            Utils.callOnFailure(callBack, BindErrorCode.UNCHECKED_DEVICE);
            return;
        }

        // The same four-field rule as the other overload, applied before any Wi-Fi work.
        if (baseBindInfo.mAccessToken == null || baseBindInfo.mAccessToken.equals("") || baseBindInfo.mAppId == null || baseBindInfo.mAppId.equals("") || baseBindInfo.mAppKey == null || baseBindInfo.mAppKey.equals("") || baseBindInfo.mSrc == null || baseBindInfo.mSrc.equals("")) {
            LogUtil.e(TAG, "bindDevice failed : baseBindInfo params invalid");
            Utils.callOnFailure(callBack, BindErrorCode.BIND_DEVICE_PARAMS_INVALID);
            return;
        }
        hasBeenReset = false;
        LogUtil.i(TAG, "start bind device");
        mSavedKey = key;
        BindWifiManager.getInstance().getConnectedScanResult(new BindCallBack<ScanResult>() {
            @Override
            public void onSuccess(ScanResult result) {
                // The saved network is what reset later reconnects to. The four-argument overload
                // repeats every check, including the busy test.
                mSavedScanResult = result;
                LogUtil.d(TAG, "bind device : find ap success");
                bindDevice(mSavedScanResult, mSavedKey, baseBindInfo, callBack);
            }

            @Override
            public void onFailure(int errorCode, Bundle errorInfo) {
                LogUtil.e(TAG, "bind device : find ap failed : " + errorCode);
                callBack.onFailure(errorCode, errorInfo);
                reset(null);
            }
        });
    }

    @Override
    public void reset(final BindCallBack<Void> callBack) {
        // When nothing has run since the last reset, it succeeds at once. The callback is optional
        // here.
        if (hasBeenReset) {
            if (callBack != null) {
                callBack.onSuccess(null);
            }
            return;
        }
        // A second reset during a running one is refused with BEING_PROCESS_RESET.
        if (isBeingProcessReset) {
            Utils.callOnFailure(callBack, BindErrorCode.BEING_PROCESS_RESET);
            return;
        }
        LogUtil.d(TAG, "start reset");
        isBeingProcessReset = true;
        mResetCallBack = callBack;
        // Clears every task's busy flag and the bind state. Any late replies from earlier
        // operations then find no stored bind callback.
        cleanTasksInfo();
        mBindDeviceCallBack = null;
        mPrepareToRequestCallBack = null;

        // The sub-manager resets only log on success, and their completion is not awaited. The
        // reset's outcome is decided by BindWifiManager.reset alone.
        if (mTypeManager != null) {
            mTypeManager.reset(new BindCallBack<Void>() {
                @Override
                public void onSuccess(Void result) {
                    LogUtil.d(TAG, "TypeManager reset success");
                }

                @Override
                public void onFailure(int errorCode, Bundle errorInfo) {

                }
            });
        }

        if (mQRCodeManager != null) {
            mQRCodeManager.reset(new BindCallBack<Void>() {
                @Override
                public void onSuccess(Void result) {
                    LogUtil.d(TAG, "QRCodeManager reset success");
                }

                @Override
                public void onFailure(int errorCode, Bundle errorInfo) {

                }
            });
        }

        if (mConfigureManager != null) {
            mConfigureManager.reset(new BindCallBack<Void>() {
                @Override
                public void onSuccess(Void result) {
                    LogUtil.d(TAG, "ConfigureManager reset success");
                }

                @Override
                public void onFailure(int errorCode, Bundle errorInfo) {

                }
            });
        }

        BindWifiManager.getInstance().reset(new BindCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                // A saved router exists only if the two-argument bindDevice found the connected
                // network. Here connect is called with false, whereas bindDevice passes true.
                if (mSavedScanResult != null && mSavedKey != null) {
                    LogUtil.d(TAG, "start to reconnect ssid : " + mSavedScanResult.SSID);
                    BindWifiManager.getInstance().connect(mSavedScanResult, mSavedKey, false, new BindCallBack<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            LogUtil.d(TAG, "reset : reconnect to  ssid = " + mSavedScanResult.SSID + "  success");
                            // cleanResetInfo runs before the callback. It marks the reset done and
                            // clears isBeingProcessReset, so the callback, or the replayed token
                            // request, can start new work.
                            cleanResetInfo();

                            if (mResetCallBack != null) {
                                mResetCallBack.onSuccess(null);
                            }
                            mResetCallBack = null;

                            // A deferred token request is replayed after the reset callback,
                            // whether or not the reconnect succeeded. Only these two branches
                            // replay it, and the branch without a saved router does not.
                            if (isPrepareToRequestToken) {
                                LogUtil.d(TAG, "prepare to request token");
                                requestToken(mPrepareToRequestAppKey, mPrepareToRequestAppId, mPrepareToRequestThirdUid, mPrepareToRequestSrc, mPrepareToRequestCallBack);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, Bundle errorInfo) {
                            if (mSavedScanResult != null) {
                                LogUtil.e(TAG, "reset : reconnect to  ssid = " + mSavedScanResult.SSID + "  failed : " + errorCode);
                            }

                            cleanResetInfo();

                            if (mResetCallBack != null) {
                                mResetCallBack.onFailure(errorCode, errorInfo);
                            }
                            mResetCallBack = null;

                            if (isPrepareToRequestToken) {
                                LogUtil.d(TAG, "prepare to request token");
                                requestToken(mPrepareToRequestAppKey, mPrepareToRequestAppId, mPrepareToRequestThirdUid, mPrepareToRequestSrc, mPrepareToRequestCallBack);
                            }
                        }
                    });
                } else {
                    // With no saved router, the reset completes as soon as BindWifiManager has
                    // reset.
                    if (isBeingProcessReset) {
                        LogUtil.d(TAG, "reset success ");
                        cleanResetInfo();
                        if (mResetCallBack != null) {
                            mResetCallBack.onSuccess(null);
                        }
                        mResetCallBack = null;
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, Bundle errorInfo) {
                if (mSavedScanResult != null) {
                    LogUtil.e(TAG, "configure device failed : reconnect to saved router ssid = " + mSavedScanResult.SSID);
                }

                // The Wi-Fi reset's error goes to whichever bind callback is stored now, and reset
                // is then called again without a callback.
                Utils.callOnFailure(mBindDeviceCallBack, errorCode);

                reset(null);
            }
        });
    }

    @Override
    public void release() {
        // Needs a prior create and at most one call per instance, since the manager fields are
        // null afterwards. Clearing mInstance lets a later create build a fresh instance.
        cleanTasksInfo();
        BindWifiManager.getInstance().release();
        mTypeManager.release();
        mTypeManager = null;
        mHttpManager.release();
        mHttpManager = null;
        mConfigureManager.release();
        mConfigureManager = null;

        mQRCodeManager.release();
        mQRCodeManager = null;
        // ConfigureManager.release() above has released BroadcastManager and TcpManager.

        mInstance = null;
    }

    /**
     * create bundle with error msg
     */

    private Bundle createErrorBundle(String errorMsg) {
        // Wraps the text under the key msg in a new Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("msg", errorMsg);
        return bundle;
    }

    /**
     * clean tasks info
     * <p/>
     * <p>
     * 清理任务信息
     * </p>
     */

    final void cleanTasksInfo() {
        // Clears the state of all five tasks. Reset state and any deferred token request are left
        // alone.
        cleanRequestTokenInfo();
        cleanCheckDeviceInfo();
        cleanScanRouterAPInfo();
        cleanBindDeviceInfo();
        cleanRequestModelInfo();
        LogUtil.d(TAG, "clean tasks info");
    }

    final void cleanRequestTokenInfo() {
        isBeingProcessRequestToken = false;
    }

    final void cleanCheckDeviceInfo() {
        isBeingProcessCheckDevice = false;
    }

    /**
     * Also drops the checked device access point and serial. A new bind therefore needs a new
     * checkDevice.
     */
    final void cleanBindDeviceInfo() {
        mEncryptSN = null;
        mBindDeviceScanResult = null;
        mBindDeviceCallBack = null;
        mBindInfo = null;
        isBeingBindDevice = false;
    }

    final void cleanScanRouterAPInfo() {
        isBeingProcessScanRouter = false;
    }

    /**
     * Marks the reset complete so the next reset call returns at once, and forgets the saved
     * router and key.
     */
    final void cleanResetInfo() {
        hasBeenReset = true;
        mSavedKey = null;
        mSavedScanResult = null;
        isBeingProcessReset = false;
    }

    /**
     * mPrepareToRequestCallBack is not cleared here. Reset nulls it, and requestToken overwrites
     * it.
     */
    final void cleanPrepareRequestToken() {
        LogUtil.d(TAG, "clean prepare request token");
        mPrepareToRequestAppKey = null;
        mPrepareToRequestAppId = null;
        mPrepareToRequestSrc = null;
        mPrepareToRequestThirdUid = null;
        isPrepareToRequestToken = false;
    }

    /**
     * Only the busy flag is kept for a model request, so nothing else needs clearing.
     */
    final void cleanRequestModelInfo() {
        isBeingProcessRequestModel = false;
    }
}
