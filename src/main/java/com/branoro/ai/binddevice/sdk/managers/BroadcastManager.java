/*
 * Runs LAN device discovery over UDP. startScan opens an active channel that sends probe packets
 * and a passive channel that listens; both feed replies into onReceive, which decodes them and
 * caches one BroadcastDevice per serial number. BroadcastScanHandler, on the main looper, reports
 * the cached devices to the callback every interval, filtered when a BroadcastFilter was given. It
 * resends the probe until the scan count runs out, then calls stopScan. Probes are encoded on the
 * caller's thread and sent on a two-thread pool. The manager is a process-wide singleton created
 * by create and cleared by release.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.BroadcastDevice;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetLanBroadcastRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetLanBroadcastResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.ai.binddevice.sdk.net.Channel;
import com.branoro.ai.binddevice.sdk.net.ChannelBroadCast;
import com.branoro.ai.binddevice.sdk.net.IReceiver;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广播管理类,实现开始扫描广播,回调搜索到的设备,停止扫描广播,通过Channel管理底层UDP实例
 */

public class BroadcastManager implements IBroadcastManager, IReceiver {

    private static final String TAG = "BroadcastManager";
    /**
     * The active channel sends probes to the limited broadcast address on this port. Settings:
     * a test points them at an appliance stand-in on 127.0.0.1.
     */
    public static String ACTIVE_REMOTE_IP = "255.255.255.255";
    public static int ACTIVE_REMOTE_PORT = 6445;
    /**
     * The passive channel listens on this local port (a setting, 0 = any free port). Both
     * channels feed onReceive.
     */
    public static int PASSIVE_LOCAL_PORT = 7083;
    private static final int MIN_INTERVAL = 500;

    private Context mContext;
    private TypeManager mTypeManager;


    int mScanTimes;                         // 扫描次数
    int mScanInterval;                      // 扫描间隔，单位毫秒
    /**
     * Keyed by device SN. onReceive writes it while the scan handler reads it on the main thread.
     */
    ConcurrentHashMap<String, BroadcastDevice> mCacheList;        // 扫描结果缓存
    BroadcastFilter mFiler;
    BindCallBack<Bundle> mScanCallBack;

    private static final int MSG_GET_SCAN_RESULT = 0;     //msgType
    private Handler mHandler;

    private ExecutorService mCachedThreadPool = Executors.newFixedThreadPool(2);

    private static BroadcastManager mInstance = null;

    Channel mChannelActive;
    private Channel mChannelPassive;

    private BroadcastManager(Context context) {
        mContext = context;
        initialize();
    }

    /**
     * Returns null until create succeeds, and again after release.
     */
    public static BroadcastManager getInstance() {
        return mInstance;
    }


    /**
     * A null context returns false. After the first success, later calls return true without using
     * their context.
     */
    public static boolean create(Context context) {
        if (context == null) {
            return false;
        }
        if (mInstance == null) {
            mInstance = new BroadcastManager(context);
        }
        return true;
    }


    private void initialize() {
        mTypeManager = new TypeManager(mContext);
        mCacheList = new ConcurrentHashMap<String, BroadcastDevice>();
        mHandler = new BroadcastScanHandler(this, mContext.getMainLooper());
    }

    /**
     * Any running scan is stopped first, so only one scan and one callback are active at a time.
     * If either channel fails to open, both are released and the callback gets CHANNEL_INVALID.
     * Example: times 3 with interval 200 runs at 500 ms, sends three probes (one here, two from
     * the handler) and delivers three reports with remainTimes 2, 1 and 0 before stopping.
     */
    @Override
    public void startScan(BindCallBack<Bundle> callback, int times, int interval, BroadcastFilter filter) {
        Utils.notNull(callback, "start scan callBack");
        stopScan();
        //初始化channel
        if (!createBroadcast()) {
            LogUtil.e(TAG, "create socket failed");
            releaseBroadcast();
            Utils.callOnFailure(callback, BindErrorCode.CHANNEL_INVALID);
            return;
        }

        mScanTimes = times;
        mScanInterval = (interval < MIN_INTERVAL) ? MIN_INTERVAL : interval;
        mFiler = filter;
        mScanCallBack = callback;
        // The first report fires one interval after this first probe, giving replies that long to
        // arrive.
        mHandler.sendEmptyMessageDelayed(MSG_GET_SCAN_RESULT, mScanInterval);
        sendBroadcast();
    }

    @Override
    public void stopScan() {
        // Also called by the handler at the end of a scan and by reset. The channels are closed
        // and set to null, so the next startScan creates new ones.
        cleanBroadcastInfo();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        releaseBroadcast();
        LogUtil.d(TAG, "stop scan");
    }

    final void sendBroadcast() {
        if (mChannelActive != null) {
            // Encoding happens on the calling thread; only the socket send moves to the pool.
            byte[] msg = Utils.parcel(getBroadcastData(), true);
            mCachedThreadPool.execute(new BroadcastSendRunnable(this, msg));
            LogUtil.d(TAG, "start broad cast");
        } else {
            LogUtil.e(TAG, "send broadcast failed  channel invalid");
            Utils.callOnFailure(mScanCallBack, BindErrorCode.CHANNEL_INVALID);
        }
    }

    /**
     * 	结束本次广播扫描后的清理工作
     */
    private void cleanBroadcastInfo() {
        mCacheList.clear();
        mScanTimes = 0;
        mScanInterval = MIN_INTERVAL;
        mFiler = null;
        mScanCallBack = null;
    }

    /**
     * The callback receives the device list under resultList and the rounds left under
     * remainTimes, which is 0 on the last report of a scan started with a positive count.
     */
    final Bundle createScanBundle(ArrayList<BroadcastDevice> list, int remainTimes) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultList", list);
        bundle.putInt("remainTimes", remainTimes);
        return bundle;

    }

    /**
     * 获取广播包数据
     *
     * @return 广播包
     */
    private DataMessageAppliances getBroadcastData() {
        DataBodyNetLanBroadcastRequest bodyRecord = new DataBodyNetLanBroadcastRequest();
        bodyRecord.mDeviceType = -1;// 固定为-1

        DataMessageAppliances msgRecord = new DataMessageAppliances();
        msgRecord.mMessageType = 146;
        msgRecord.mDeviceID = Utils.getDeviceId(null, null);
        msgRecord.mDataBody = bodyRecord;

        return msgRecord;
    }

    /**
     * Synchronized so that replies from the two channels update the cache one at a time. It always
     * returns 0, and it drops packets that fail to parse, carry another body type, or lack an SN
     * or SSID.
     */
    @Override
    public synchronized int onReceive(byte[] data) {
        if (data != null) {
            DataMessageAppliances msgRecord  = Utils.parse(data);
            if (msgRecord == null || !(msgRecord.mDataBody instanceof DataBodyNetLanBroadcastResponse)) {
                LogUtil.e(TAG, "ignore invalid broadcast response");
                return 0;
            }

            DataBodyNetLanBroadcastResponse bodyRecord = (DataBodyNetLanBroadcastResponse) msgRecord.mDataBody;
            if (bodyRecord.mDeviceSN == null || bodyRecord.mSSID == null) {
                LogUtil.e(TAG, "ignore broadcast response without SN or SSID");
                return 0;
            }

            // A repeat reply from a known SN only refreshes the device ID; the other fields keep
            // their first values.
            if (mCacheList.containsKey(bodyRecord.mDeviceSN)) {
                BroadcastDevice deviceInfo = mCacheList.get(bodyRecord.mDeviceSN);
                if (deviceInfo.mDeviceId == null || !deviceInfo.mDeviceId.equals(msgRecord.mDeviceID)) {
                    deviceInfo.mDeviceId = msgRecord.mDeviceID;
                    LogUtil.d(TAG, "update " + deviceInfo.mSN + " deviceId : " + deviceInfo.mDeviceId);
                }
            } else {
                BroadcastDevice deviceInfo = new BroadcastDevice();
                deviceInfo.mSSID = bodyRecord.mSSID;
                deviceInfo.mDeviceId = msgRecord.mDeviceID;
                deviceInfo.mDeviceType = Utils.getDeviceTypeFromSSID(bodyRecord.mSSID);
                deviceInfo.mDeviceSubType = msgRecord.mDeviceSubType;
                deviceInfo.mProtocolVersion = msgRecord.mDeviceProtocol;
                deviceInfo.mIP = bodyRecord.mDeviceIP;
                deviceInfo.mSN = bodyRecord.mDeviceSN;
                deviceInfo.mPort = bodyRecord.mDevicePort;
                // The name is the type name plus the SSID from index 9 on. A 12-character SSID
                // adds its last 3 characters, and one of 9 or fewer characters adds nothing.
                String ssidSuffix = deviceInfo.mSSID.length() > 9 ? deviceInfo.mSSID.substring(9) : "";
                deviceInfo.mName = mTypeManager.getTypeName(Utils.getDeviceType(deviceInfo.mSSID)) + ssidSuffix;
                mCacheList.put(deviceInfo.mSN, deviceInfo);
            }
        }
        return 0;
    }

    private boolean createBroadcast() {
        // Short-circuits: the passive channel is not opened when the active one fails, and
        // startScan then releases both.
        return (createActiveUDPChannel() == 0 && createPassiveUDPChannel() == 0);
    }

    private void releaseBroadcast() {
        releaseActiveUDPChannel();
        releasePassiveUDPChannel();
    }

    private int createActiveUDPChannel() {
        int resultInfo = 1;
        if (mChannelActive == null) {
            mChannelActive = new ChannelBroadCast();
        }

        if (mChannelActive != null) {
            // init returns 0 on success, and only then is this manager registered to receive that
            // channel's data.
            resultInfo = mChannelActive.init(ACTIVE_REMOTE_IP, ACTIVE_REMOTE_PORT);
            if (resultInfo == 0) {
                mChannelActive.setReceiver(this);
            }
        }
        return resultInfo;
    }

    private void releaseActiveUDPChannel() {
        if (mChannelActive != null) {
            mChannelActive.uninit();
            mChannelActive = null;
        }

    }

    private int createPassiveUDPChannel() {
        int resultInfo = 1;
        if (mChannelPassive == null) {
            mChannelPassive = new ChannelBroadCast(PASSIVE_LOCAL_PORT);
        }
        if (mChannelPassive != null) {
            // The passive channel takes its port from the constructor and gets an empty address
            // and port 0 here.
            resultInfo = mChannelPassive.init("", 0);
            if (resultInfo == 0) {
                mChannelPassive.setReceiver(this);
            }
        }
        return resultInfo;
    }

    private void releasePassiveUDPChannel() {
        if (mChannelPassive != null) {
            mChannelPassive.uninit();
            mChannelPassive = null;
        }

    }


    /**
     * Stops any scan, resets and releases the type manager, shuts down the send pool and clears
     * the singleton. This instance must not scan again, since its pool no longer accepts sends;
     * create builds a new one.
     */
    @Override
    public void release() {
        reset(null);
        mTypeManager.release();
        mCachedThreadPool.shutdown();
        mInstance = null;
        LogUtil.d(TAG, "release");
    }

    @Override
    public void reset(BindCallBack<Void> callback) {
        stopScan();
        mTypeManager.reset(null);
        if (callback != null)
            callback.onSuccess(null);
        LogUtil.d(TAG, "reset success");
    }
}
