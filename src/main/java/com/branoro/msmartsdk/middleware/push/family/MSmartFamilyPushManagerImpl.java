/*
 * Turns cloud push messages into local database changes, event-bus events and status notifications
 * for the logged-in user. handlePushMessage is the single entry point: it unwraps the JSON
 * "message" field, parses it with DataPush.parse, and rejects it unless its user id matches the
 * stored login user id. A switch on the push code then updates local rows through DBManager, posts
 * device events on the default EventBus, starts asynchronous HTTP requests or tasks whose
 * callbacks receive this instance, and relays results to the transport manager. Error
 * notifications and the current family id go through static helpers. The static accessors at the
 * end give the callbacks and tasks access to the private request and the database interfaces.
 */
package com.branoro.msmartsdk.middleware.push.family;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.content.FamilyUser;
import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.msmartsdk.common.content.manager.IDeviceDB;
import com.branoro.msmartsdk.common.content.manager.IFamilyDB;
import com.branoro.msmartsdk.common.content.manager.IFamilyDeviceDB;
import com.branoro.msmartsdk.common.content.manager.IFamilyUserDB;
import com.branoro.msmartsdk.common.content.manager.IUserDB;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.datas.DataPush;
import com.branoro.msmartsdk.common.datas.DataPushApplianceActive;
import com.branoro.msmartsdk.common.datas.DataPushApplianceStatusReport;
import com.branoro.msmartsdk.common.datas.DataUser;
import com.branoro.msmartsdk.common.event.MakeApplianceReactivateEvent;
import com.branoro.msmartsdk.common.event.MakeLanDeviceOfflineEvent;
import com.branoro.msmartsdk.common.event.MakeWanDeviceOfflineEvent;
import com.branoro.msmartsdk.common.event.MakeWanDeviceOnlineEvent;
import com.branoro.msmartsdk.common.event.PushApplianceStatusReportEvent;
import com.branoro.msmartsdk.common.exception.Code;
import de.greenrobot.event.EventBus;
import com.branoro.msmartsdk.common.net.http.AsyncClient;
import com.branoro.msmartsdk.common.net.http.DeviceRequest;
import com.branoro.msmartsdk.common.net.http.FamilyRequest;
import com.branoro.msmartsdk.common.net.http.UserRequest;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.proxy.MSmartDeviceManagerProxy;
import com.branoro.msmartsdk.middleware.proxy.MSmartFamilyManagerProxy;
import com.branoro.msmartsdk.middleware.proxy.MSmartPluginManagerProxy;
import com.branoro.msmartsdk.middleware.proxy.MSmartServerManagerProxy;
import com.branoro.msmartsdk.middleware.proxy.MSmartTransportManagerProxy;
import com.branoro.msmartsdk.middleware.push.MSmartPushManager;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ApplianceInfoTypeToken;
import unnamed.FamilyInviteTask;
import unnamed.FamilyUserInfoCallback;
import unnamed.PushLoginHandler;
import unnamed.UserInfoTypeToken;
import unnamed.UserTypeToken;
import unnamed.ApplianceBindCallback;

/**
 * Each instance owns one UserRequest, DeviceRequest and FamilyRequest, built once in the
 * constructor and reused for every message it handles.
 */
public class MSmartFamilyPushManagerImpl implements MSmartPushManager {

    /**
     * The field initializer runs before the constructor body, so the null check in the constructor
     * sees the SDK's application context as it stood when this object was created.
     */
    public Context mContext = MSmartSDK.getInstance().getAppContext();
    public UserRequest mUserRequest;
    public DeviceRequest mDeviceRequest;
    private FamilyRequest familyRequest;

    /**
     * Fails fast with a NullPointerException when the SDK has no application context yet, so an
     * instance is only ever built after the SDK is initialized.
     */
    public MSmartFamilyPushManagerImpl() {

        if (mContext == null) {
            throw new NullPointerException("MSmart SDK is not initialized!");
        }

        mUserRequest = new UserRequest();
        mDeviceRequest = new DeviceRequest();
        familyRequest = new FamilyRequest();
    }

    @Override
    public boolean handlePushMessage(String msg) {

        LogUtils.d("MSmartPushManagerImpl", "Receive message: " + msg);

        boolean handled = false;

        // A null or empty payload is refused before any JSON parsing and reported with error code
        // 3103.
        if (TextUtils.isEmpty(msg)) {
            LogUtils.e("handle push message failed: message is invalid");
            String warnMessage = Code.getCodeMessage(3103);
            notifyErrorMessage(warnMessage);
            return false;
        }

        try {
            JSONObject obj = new JSONObject(msg);
            // The push body must be wrapped in a top-level "message" key. Its string value, not
            // the outer object, is what DataPush.parse receives.
            if (!obj.has("message")) {
                LogUtils.e("handle push message failed: message is invalid");
                notifyErrorMessage(Code.getCodeMessage(3103));
                return false;
            }
            String data = obj.getString("message");
            DataPush pushData = DataPush.parse(data);
            if (null != pushData) {
                LogUtils.i("parse push : " + pushData.toString());
                // The stored id is a Long, so it is compared as text. For example, a stored id of
                // 12345 becomes "12345" and must equal mUserId exactly. With no stored user, the
                // default -1 becomes "-1", which rejects ordinary pushes with code 3104.
                if (!pushData.mUserId.equals(String.valueOf(getLoginUserId()))) {
                    LogUtils.e("MSmartPushManagerImpl", "message is not compare with current user :  push user = "
                            + pushData.mUserId + " | login user = " + getLoginUserId());
                    notifyErrorMessage(Code.getCodeMessage(3104));
                    return false;
                }

                // Push codes and the status codes sent to the transport manager are numbered
                // separately. For example, push 6006 is relayed as status 6008 and push 6011 as
                // status 6013.
                switch (pushData.getPushCode()) {
                    case 6000:
                        LogUtils.d("MSmartPushManagerImpl", "handle user login : " + pushData.toString());
                        // The login case only starts an HTTP request for user info.
                        // PushLoginHandler receives the reply, the response type token and the
                        // original push, and it completes the work later, after this method has
                        // returned.
                        AsyncClient.post(Urls.command_user_info_get, mUserRequest.getUserInfo(), new PushLoginHandler(this, new UserInfoTypeToken(this).getType(), pushData));
                        handled = true;
                        break;

                    // 出线
                    case 6003:
                        handleApplianceOffline(pushData);
                        handled = true;
                        break;

                    // 上线
                    case 6002:
                        handleApplianceOnline(pushData);
                        handled = true;
                        break;

                    case 6001:
                        LogUtils.d("MSmartPushManagerImpl", "handle appliance report : " + pushData.toString());
                        // The cast relies on DataPush.parse having produced the status-report
                        // subtype for code 6001. Any other subtype throws and falls into the outer
                        // catch.
                        EventBus.getDefault().post(new PushApplianceStatusReportEvent((DataPushApplianceStatusReport) pushData));
                        handled = true;
                        break;

                    case 6004:
                        handleApplianceReactivate(pushData);
                        handled = true;
                        break;

                    case 6005:
                        LogUtils.d("MSmartPushManagerImpl", "handle pro to base : " + pushData.toString());
                        // The id is split on "/". More than three segments, as in "a/b/c/d" with
                        // four parts, means it is left alone. Three or fewer, as in "a/b/c", is
                        // forwarded as status 6115 with the push response.
                        String[] pushDataArr = pushData.mId.split("/");
                        if (pushDataArr.length > 3) {
                            LogUtils.d("MSmartPushManagerImpl", "handle pro to base : to plugin,not deal!!!");
                            handled = true;
                        } else {
                            LogUtils.d("MSmartPushManagerImpl", "handle pro to base : to APP,to deal!!!");
                            MSmartTransportManagerProxy transportManager = (MSmartTransportManagerProxy) MSmartSDK.getInstance()
                                    .getTransportManager();
                            transportManager.notifyStatus(6115, pushData.getResponse());
                            handled = true;
                        }
                        break;

                    case 6006:
                        LogUtils.d("MSmartPushManagerImpl", "handle delete family : " + pushData.toString());
                        // The homegroupId value must be a numeric string. A non-string or
                        // unparsable value throws into the outer catch before any row is removed
                        // or any status is sent.
                        String delete_family_id = (String) pushData.getResponse().get("homegroupId");
                        DBManager.getInstance().getFamilyDB().deleteFamilyKeepAssignUserInUserTable(getLoginUserId(),
                                Long.parseLong(delete_family_id));
                        // The transport manager is released only when the deleted family is the
                        // one stored as current. It is released before status 6008 is sent on the
                        // same proxy.
                        if(delete_family_id.equalsIgnoreCase(String.valueOf(readCurrentFamilyId()))){
                            MSmartTransportManagerProxy transportManager = (MSmartTransportManagerProxy) MSmartSDK.getInstance()
                                    .getTransportManager();
                            transportManager.release();
                        }
                        MSmartTransportManagerProxy transportManager = (MSmartTransportManagerProxy) MSmartSDK.getInstance()
                                .getTransportManager();
                        transportManager.notifyStatus(6008, pushData.getResponse());
                        handled = true;
                        break;
                    case 6007:
                        LogUtils.d("MSmartPushManagerImpl", "handle delete family member : " + pushData.toString());
                        // The member is located by login account. If that account is the login
                        // user, the whole family is removed locally. Otherwise only that user's
                        // membership row and user row are deleted. An account not found locally
                        // changes nothing, but status 6009 is still sent.
                        String member_family_id = (String) pushData.getResponse().get("homegroupId");
                        String accountString = (String)pushData.getResponse().get("loginAccount");
                        DataUser localMember = DBManager.getInstance().getUserDB().queryUserByAccount(accountString);
                        Long loginUserId = getLoginUserId();
                        if (localMember != null ){
                            if (localMember.getUserId().equals(loginUserId)){
                                DBManager.getInstance().getFamilyDB().deleteFamily(Long.parseLong(member_family_id));
                            }else {
                                DBManager.getInstance().getFamilyUserDB().deleteFamilyUser(Long.parseLong(member_family_id),localMember.getUserId());
                                DBManager.getInstance().getUserDB().deleteUser(localMember.getUserId());
                            }
                        }
                        MSmartTransportManagerProxy transport = (MSmartTransportManagerProxy) MSmartSDK.getInstance()
                                .getTransportManager();
                        transport.notifyStatus(6009, pushData.getResponse());
                        handled = true;
                        break;
                    case 6008:
                        LogUtils.d("MSmartPushManagerImpl", "handle join family request: " + pushData.toString());
                        MSmartTransportManagerProxy transportManager1 = (MSmartTransportManagerProxy) MSmartSDK.getInstance()
                                .getTransportManager();
                        transportManager1.notifyStatus(6010, pushData.getResponse());
                        handled = true;
                        break;
                    case 6009:
                        LogUtils.d("MSmartPushManagerImpl", "handle join family response : " + pushData.toString());
                        // The join response is processed by FamilyInviteTask, started with an
                        // empty argument array, so its work runs after this method has returned.
                        new FamilyInviteTask(this,pushData).execute(new Void[0]);

                        handled = true;
                        break;
                    case 6010:
                        LogUtils.d("MSmartPushManagerImpl", "handle invite family member request : " + pushData.toString());
                        MSmartTransportManagerProxy transportManager2 = (MSmartTransportManagerProxy) MSmartSDK.getInstance()
                                .getTransportManager();
                        transportManager2.notifyStatus(6012,
                                pushData.getResponse());
                        handled = true;
                        break;
                    case 6011:
                        LogUtils.d("MSmartPushManagerImpl", "handle invite family member response : " + pushData.toString());
                        try {
                            // If accept is missing, unboxing it throws. The inner catch only logs
                            // the error, so status 6013 is skipped and the message still counts as
                            // handled.
                            Boolean accept = (Boolean) pushData.getResponse().get("accept");
                            String invitee_account = (String) pushData.getResponse().get("loginAccount");
                            String response_family_id = (String) pushData.getResponse().get("homegroupId");
                            if (accept) {
                            	
                            	// On acceptance the invitee is looked up by account.
                            	// FamilyUserInfoCallback is given the family id from the push so
                            	// it can act on that family when the reply arrives.
                            	AsyncClient.post(Urls.command_get_userinfo_by_account, mUserRequest.searchUserByAccount(invitee_account)
                                		, new FamilyUserInfoCallback(this,new UserTypeToken(this).getType(),response_family_id));
                                
                            }
                            MSmartTransportManagerProxy transportManager3 = (MSmartTransportManagerProxy) MSmartSDK.getInstance()
                                    .getTransportManager();
                            transportManager3.notifyStatus(6013,
                                    pushData.getResponse());
                        } catch (Exception e) {
                            LogUtils.d(e.getMessage());
                        }

                        handled = true;
                        break;
                    case 6012:
                        LogUtils.d("MSmartPushManagerImpl", "handle quit family : " + pushData.toString());
                        // The membership row is looked up by family id and user id, and that row's
                        // own ids are used for the delete. Any failure here is logged and
                        // swallowed, which also skips status 6014.
                        try {
                            String homegroup_id = (String) pushData.getResponse().get("homegroupId");
                            String quit_user_account = (String) pushData.getResponse().get("loginAccount");
                            DataUser quitUser = DBManager.getInstance().getUserDB().queryUserByAccount(quit_user_account);
                            if (quitUser != null) {
                                FamilyUser familyUser = DBManager.getInstance().getFamilyUserDB()
                                        .queryFamilyUserByFamilyIdAndUserId(Long.parseLong(homegroup_id), quitUser.getUserId());
                                DBManager.getInstance().getFamilyUserDB().deleteFamilyUser(familyUser.getFamily_id(),
                                        familyUser.getUser_id());
                                DBManager.getInstance().getUserDB().deleteUser(quitUser.getUserId());
                            }
                            MSmartTransportManagerProxy transportManager4 = (MSmartTransportManagerProxy) MSmartSDK.getInstance()
                                    .getTransportManager();
                            transportManager4.notifyStatus(6014, pushData.getResponse());
                            handled = true;
                        } catch (Exception e) {
                            LogUtils.d(e.getMessage());
                        }

                        break;
                    case 6016:
                        LogUtils.d("MSmartPushManagerImpl", "handleFamilyAddDevice : " + pushData.toString());
                        // No local change and no status is sent here. ApplianceBindCallback
                        // receives the appliance id, the family id and the push, and it acts once
                        // the appliance info request completes.
                        try {
                            String familyAddDeviceApplianceId = (String) pushData.getResponse().get("applianceId");
                            String familyAddDeviceFamilyId = (String) pushData.getResponse().get("homegroupId");
                            AsyncClient.post(Urls.command_appliance_info_bind_get,
                                    mDeviceRequest.appliancesInfoGet(familyAddDeviceApplianceId),
                                    new ApplianceBindCallback(this, new ApplianceInfoTypeToken(this).getType(),
                                            familyAddDeviceApplianceId, familyAddDeviceFamilyId, pushData));
                        } catch (Exception e) {
                            LogUtils.d(e.getMessage());
                        }
                        break;
                    case 6017:
                        LogUtils.d("MSmartPushManagerImpl", "handleFamilyDeleteDevice : " + pushData.toString());
                        try {
                            String familyDeleteFamilyId = (String) pushData.getResponse().get("homegroupId");
                            String familyDeleteDeviceId = (String) pushData.getResponse().get("applianceId");
                            // The device is taken offline on both LAN and WAN only when the push
                            // concerns the current family. In either case its device row is
                            // deleted by family id and SN, and the family-device row is deleted
                            // only if that first delete succeeded. Status 6110 is sent even when
                            // the device is not stored locally.
                            DataDevice device = DBManager.getInstance().getDeviceDB().queryDeviceByDeviceId(familyDeleteDeviceId);
                            if (device != null) {
                                if (familyDeleteFamilyId.equalsIgnoreCase(String.valueOf(readCurrentFamilyId()))) {
                                	EventBus.getDefault().post(new MakeLanDeviceOfflineEvent(device, false));
                    	            EventBus.getDefault().post(new MakeWanDeviceOfflineEvent(device, false));
                                }
                                String sn = device.getSN();
                                boolean delete = DBManager.getInstance().getDeviceDB().deleteDevice(Long.valueOf(familyDeleteFamilyId), sn);
                                if (delete) {
                                    DBManager.getInstance().getFamilyDeviceDB().deleteFamilyDeviceBySN(sn);
                                }
                            } else {
                                LogUtils.d("MSmartPushManagerImpl", "handleFamilyDeleteDevice : the device not in local!");
                            }
                            MSmartTransportManagerProxy transportManager4 = (MSmartTransportManagerProxy) MSmartSDK.getInstance()
                                    .getTransportManager();
                            transportManager4.notifyStatus(6110, pushData.getResponse());
                        } catch (Exception e) {
                            LogUtils.d(e.getMessage());
                        }
                        break;
                    default:
                        break;
                }
            } else {
                LogUtils.e("handle push message failed: parse message failed");
                notifyErrorMessage(Code.getCodeMessage(4058));
                return false;
            }
            handled = true;
        } catch (Exception e) {
            LogUtils.e("handle push message failed: " + e.toString());
            notifyErrorMessage(Code.getCodeMessage(4058));
            handled = false;
            e.printStackTrace();
        }
        return handled;
    }

    @Override
    public void release() {
        MSmartDeviceManagerProxy deviceManagerProxy = ((MSmartDeviceManagerProxy)MSmartSDK.getInstance().getDeviceManager());
        deviceManagerProxy.release();
        
        MSmartPluginManagerProxy pluginManagerProxy = ((MSmartPluginManagerProxy)MSmartSDK.getInstance().getPluginManager());
        pluginManagerProxy.release();
        
        MSmartServerManagerProxy serverManagerProxy = ((MSmartServerManagerProxy)MSmartSDK.getInstance().getServerManager());
        serverManagerProxy.release();
        
        MSmartFamilyManagerProxy familyManagerProxy = ((MSmartFamilyManagerProxy)MSmartSDK.getInstance().getFamilyManager());
        familyManagerProxy.release();
        LogUtils.i("MSmartPushManagerImpl", "MSmartFamilyPushManagerImpl release");
    }

    /**
     * 
     * 处理设备上线
     * 
     * @param pushData
     */
    private void handleApplianceOnline(DataPush pushData) {

        LogUtils.d("MSmartPushManagerImpl", "handle appliance online : " + pushData.toString());

        String applianceId = (String) pushData.getResponse().get("applianceId");
        String workStatus = (String) pushData.getResponse().get("pushMessage");
        List<DataDevice> devices = queryAllDevices();
        DataDevice localDevice = null;
        for (DataDevice d : devices) {
            if (d.getDecDeviceId().equals(applianceId)) {
                localDevice = d;
                break;
            }
        }

        if (localDevice != null){
            localDevice.setPushMessage(workStatus);
        	EventBus.getDefault().post(new MakeWanDeviceOnlineEvent(localDevice));
        }
    }

    /**
     * 处理设备离线
     * 
     * @param pushData
     */
    private void handleApplianceOffline(DataPush pushData) {

        LogUtils.d("MSmartPushManagerImpl", "handle appliance offline : " + pushData.toString());

        String applianceId = (String) pushData.getResponse().get("applianceId");
        String workStatus = (String) pushData.getResponse().get("pushMessage");
        List<DataDevice> devices = queryAllDevices();
        DataDevice localDevice = null;
        for (DataDevice d : devices) {
            if (d.getDecDeviceId().equals(applianceId)) {
                localDevice = d;
                break;
            }
        }
        if(localDevice != null){
        	localDevice.setPushMessage(workStatus);
        	EventBus.getDefault().post(new MakeWanDeviceOfflineEvent(localDevice, true));
        }
    }

    /**
     * 查询当前登录用户所有设备
     * 
     * @return
     */
    private List<DataDevice> queryAllDevices() {
        return DBManager.getInstance().getDeviceDB().queryAllDevicesByUserId(getLoginUserId());
    }

    /**
     * 推送信息：设备重生
     * 
     * @param pushData
     */
    private void handleApplianceReactivate(DataPush pushData) {
        LogUtils.d("MSmartPushManagerImpl", "handleApplianceReactivate push:" + pushData.toString());
        String applianceId = ((DataPushApplianceActive) pushData).mApplianceId;
        List<DataDevice> devices = queryAllDevices();
        DataDevice localDevice = null;
        for (DataDevice d : devices) {
            if (d.getDecDeviceId().equalsIgnoreCase(applianceId)) {
                localDevice = d;
                break;
            }
        }
        if (localDevice != null) {
            LogUtils.d("MSmartPushManagerImpl", "find device in SQL,remove : " + localDevice.toString());
            String sn = localDevice.getSN();
            boolean delete = DBManager.getInstance().getFamilyDeviceDB().deleteFamilyDeviceBySN(sn);
            EventBus.getDefault().post(new MakeApplianceReactivateEvent(localDevice));
            if (!delete) {
                LogUtils.e("removeDeviceFromSQL  failed");
            }
        }

        MSmartTransportManagerProxy transportManager5 = (MSmartTransportManagerProxy) MSmartSDK.getInstance()
                .getTransportManager();
        transportManager5.notifyStatus(6004, pushData.getResponse());
    }

    /**
     * Reads through the SDK's current context rather than mContext. It falls back to
     * DataFamily.INVALID_FAMILY_ID when nothing is stored, and the cast expects the stored value
     * to be a Long.
     */
    private static Long readCurrentFamilyId() {
        Long currentFamilyId = (Long) SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(),
                Const.SP_KEY_CURRENT_FAMILY_ID, DataFamily.INVALID_FAMILY_ID);
        return currentFamilyId;
    }
    
    /**
     * Wraps the text under the key "msg" and sends it as transport status 6007, which is not the
     * same as push code 6007.
     */
    private static void notifyErrorMessage(String message){
        Map<String,Object> retMap = new HashMap<String,Object>();
        retMap.put("msg", message);
        MSmartTransportManagerProxy transportManager = (MSmartTransportManagerProxy) MSmartSDK.getInstance()
                .getTransportManager();
        transportManager.notifyStatus(6007, retMap);
    }
    
    /**
     * Gives code outside this class access to the private login-id lookup on a given instance.
     */
    public static Long getLoginUserId(MSmartFamilyPushManagerImpl object){
    	return object.getLoginUserId();
    }
    
    /**
     * Returns -1 when no user id has been saved. Callers compare against this value rather than
     * checking for null.
     */
    private  Long getLoginUserId(){
    	return (Long) SharedPreferencesUtils.getParam(mContext, Const.SP_KEY_USER_ID,
                -1l);
    }
    
    /**
     * Exposes the instance's FamilyRequest, which otherwise has no getter, to code holding a
     * reference to this object.
     */
    public static FamilyRequest getFamilyRequest(MSmartFamilyPushManagerImpl object){
    	return object.familyRequest;
    }
    /**
     * This and the following database accessors fetch the interface from the DBManager singleton
     * on every call and cache nothing.
     */
    public static IFamilyDB getFamilyDB(){
    	return DBManager.getInstance().getFamilyDB();
    }
    public static IFamilyUserDB getFamilyUserDB(){
    	return DBManager.getInstance().getFamilyUserDB();
    }
    public static IUserDB getUserDB(){
    	return DBManager.getInstance().getUserDB();
    }
    /**
     * Public static alias for readCurrentFamilyId, with the same fallback to INVALID_FAMILY_ID.
     */
    public static Long getCurrentFamilyId(){
    	return readCurrentFamilyId();
    }
    public static IDeviceDB getDeviceDB(){
    	return DBManager.getInstance().getDeviceDB();
    }
    public static IFamilyDeviceDB getFamilyDeviceDB(){
    	return DBManager.getInstance().getFamilyDeviceDB();
    }
}
