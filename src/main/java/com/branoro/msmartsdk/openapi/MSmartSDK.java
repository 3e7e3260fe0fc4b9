/*
 * Holds SDK-wide settings and six manager objects behind one lazily created, process-wide
 * instance. Callers get it from getInstance and must then call initSDKWithAppID before using the
 * managers. That call stores the context and app identifiers, touches the database singleton,
 * creates the Wi-Fi and broadcast helpers from the context, and builds one proxy per manager
 * interface. Until then the managers are null and the identifiers are empty strings.
 */
package com.branoro.msmartsdk.openapi;

import android.content.Context;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.proxy.MSmartDeviceManagerProxy;
import com.branoro.msmartsdk.middleware.proxy.MSmartFamilyManagerProxy;
import com.branoro.msmartsdk.middleware.proxy.MSmartPluginManagerProxy;
import com.branoro.msmartsdk.middleware.proxy.MSmartServerManagerProxy;
import com.branoro.msmartsdk.middleware.proxy.MSmartTransportManagerProxy;
import com.branoro.msmartsdk.middleware.proxy.MSmartUserManagerProxy;
import com.branoro.msmartsdk.openapi.device.MSmartDeviceManager;
import com.branoro.msmartsdk.openapi.family.MSmartFamilyManager;
import com.branoro.msmartsdk.openapi.plugin.MSmartPluginManager;
import com.branoro.msmartsdk.openapi.server.MSmartServerManager;
import com.branoro.msmartsdk.openapi.transport.MSmartTransportManager;
import com.branoro.msmartsdk.openapi.user.MSmartUserManager;

public class MSmartSDK {
    private static final String TAG = "MSmartSDK";
    private Context mContext;

    /** 客户端类型，初始化时设为1：安卓*/
    private String mClientType = "";
    /** application source类型*/
    private String appSrc = "";
    /** appKey*/
    private String appKey = "";
    /** appId*/
    private String appId = "";
    /** user管理器*/
    private MSmartUserManager userManager;
    /** 组管理器*/
    private MSmartFamilyManager familyManager;
    /** 设备管理器*/
    private MSmartDeviceManager deviceManager;
    /** 传输管理器*/
    private MSmartTransportManager transportManager;
    /** 插件管理器*/
    private MSmartPluginManager pluginManager;
    /** 服务管理器*/
    private MSmartServerManager serverManager;

    /**
     * 单例
     */
    private static volatile MSmartSDK mInstance = null;
    /**
     * 初始化SDK
     * @param appId  美居提供的appId
     * @param appKey 美居提供的appKey
     * @param appSrc appSrc可为空
     */
    public void initSDKWithAppID(Context context, String appId, String appKey, String appSrc){

        // The context is stored before the null check, so after a failed call getAppContext
        // returns null while managers from any earlier initialization stay in place.
        mContext = context;
        if(mContext == null){
            throw new NullPointerException("Initializing SDK failed ! Context is null!");
        }
        // 设置client类型
        setClientType("1");
        setAppId(appId);
        setAppKey(appKey);
        setAppSrc(appSrc);
        //init DB
        DBManager.getInstance();
        // the Wi-Fi and LAN scan singletons the device and transport managers use
        WifiConnectivityManager.create(context);
        BroadcastManager.create(context);
        // 实例化管理器
        userManager = new MSmartUserManagerProxy();
        deviceManager = new MSmartDeviceManagerProxy();
        familyManager = new MSmartFamilyManagerProxy();
        transportManager = new MSmartTransportManagerProxy();
        pluginManager = new MSmartPluginManagerProxy();
        serverManager = new MSmartServerManagerProxy();
        LogUtils.d(TAG,"initSDKWithAppID(),appID:" + appId + ",appSrc:"+appSrc);
    }

    /** 获取单例对象的实例. */
    public static MSmartSDK getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one. The volatile
        // field makes other threads see a fully constructed object.
        if (mInstance == null) {
            synchronized (MSmartSDK.class) {
                if (mInstance == null) {
                    mInstance = new MSmartSDK();
                }
            }
        }

        return mInstance;
    }

    /**
     * 控制是否打印SDK调试log
     * @param enable  true:打印 false:不打印
     */
    public void enableLog(boolean enable){
        LogUtils.enableLog(enable);
    }

    /**
     * Returns true only when LogUtils reports the SD card as available; otherwise no log writer is
     * created and false is returned. It passes mContext, so it depends on initSDKWithAppID having
     * run first.
     */
    private boolean startSaveLogs(){
        boolean isSuccess = false;
        if (LogUtils.isSDCardAvailable()){
            LogUtils.create(mContext);
            LogUtils.startSaveLogs();
            isSuccess = true;
        }
        return isSuccess;
    }

    private void stopSaveLogs(){
        LogUtils.stopSaveLogs();
    }

    public Context getAppContext()
    {
        return mContext;
    }

    public String getClientType() {
    	return mClientType;
    }

    private void setClientType(String clientType) {
        this.mClientType = clientType;
    }

    public String getAppSrc()
    {
    	return appSrc;
    }

    private void setAppSrc(String appSrc)
    {
    	this.appSrc = appSrc;
    }
    public String getAppKey()
    {
        return appKey;
    }

    private void setAppKey(String appKey)
    {
        this.appKey = appKey;
    }
    private void setAppId(String appId)
    {
        this.appId = appId;
    }

    public String getAppId(){
        return appId;
    }
    /**
     * Each of these getters returns null until initSDKWithAppID has completed.
     */
    public MSmartFamilyManager getFamilyManager() {return familyManager;}
    public MSmartDeviceManager getDeviceManager() {return deviceManager;}
    public MSmartTransportManager getTransportManager() {return transportManager;}
    public MSmartUserManager getUserManager() {return userManager;}
	public MSmartPluginManager getPluginManager() {return pluginManager;}
    public MSmartServerManager getServerManager() {return serverManager;}
}
