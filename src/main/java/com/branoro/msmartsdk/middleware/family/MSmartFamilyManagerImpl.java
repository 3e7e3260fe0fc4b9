/*
 * Gives the app the homes of the logged-in user. Each call posts a FamilyRequest or DeviceRequest
 * body to the cloud through AsyncClient, and each success handler writes what came back into the
 * local database before handing the caller maps. The *FromLocal methods skip the network and map
 * what the database already holds. Several operations are instead handed to task or handler
 * classes together with this manager, and the public static accessors expose its context,
 * requests, user id and databases. The user id and the current family id are read from shared
 * preferences on each use, so they follow whatever was last stored there.
 */
package com.branoro.msmartsdk.middleware.family;

import android.content.Context;

import com.branoro.msmartsdk.common.content.FamilyUser;
import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.msmartsdk.common.content.manager.IDeviceDB;
import com.branoro.msmartsdk.common.content.manager.IFamilyDB;
import com.branoro.msmartsdk.common.content.manager.IFamilyUserDB;
import com.branoro.msmartsdk.common.content.manager.IUserDB;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.datas.DataUser;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.interfaces.IRelease;
import com.branoro.msmartsdk.common.net.http.AsyncClient;
import com.branoro.msmartsdk.common.net.http.DeviceRequest;
import com.branoro.msmartsdk.common.net.http.FamilyRequest;
import com.branoro.msmartsdk.common.net.http.models.ApplianceListGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeListGetResult;
import com.branoro.msmartsdk.common.net.http.models.HomeMemberGetResult;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.proxy.MSmartTransportManagerProxy;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.family.MSmartFamilyManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddFamilyHandler;
import unnamed.AddHomeResultTypeToken;
import unnamed.FamilyByIdHandler;
import unnamed.FamilyListTypeToken;
import unnamed.FamilyMemberJoinTask;
import unnamed.InviteMemberTask;
import unnamed.InviteResponseTask;
import unnamed.ModifyFamilyTask;
import unnamed.RemoveMemberTask;
import unnamed.SwitchFamilyTask;

/**
 * The homes of the logged-in user: list, create, modify, delete or leave them, choose the default
 * and the current one, their members and their appliances. What the cloud answers is kept in the
 * local database, which the *FromLocal calls read.
 */
public class MSmartFamilyManagerImpl implements MSmartFamilyManager, IRelease {

    private static final String TAG = "MSmartFamilyManagerImpl";
    /**
     * Role id that marks the parent of a home; every isParent value in this class comes from a
     * comparison with it.
     */
    private static final int ROLE_PARENT = 1001;

    private final Context context;
    private final FamilyRequest familyRequest;
    private final DeviceRequest deviceRequest;

    public MSmartFamilyManagerImpl() {
        context = MSmartSDK.getInstance().getAppContext();
        // The manager must be created after the SDK has an app context; otherwise construction
        // throws NullPointerException.
        if (context == null) {
            throw new NullPointerException("MSmartSDK is not initialized!");
        }
        familyRequest = new FamilyRequest();
        deviceRequest = new DeviceRequest();
    }

    // ---- accessors of the unnamed pieces ----

    public static Context getContext(MSmartFamilyManagerImpl manager) {
        return manager.context;
    }

    public static FamilyRequest getFamilyRequest(MSmartFamilyManagerImpl manager) {
        return manager.familyRequest;
    }

    public static FamilyRequest getFamilyRequestBuilder(MSmartFamilyManagerImpl manager) {
        return manager.familyRequest;
    }

    public static DeviceRequest getDeviceRequest(MSmartFamilyManagerImpl manager) {
        return manager.deviceRequest;
    }

    public static DeviceRequest getDeviceRequestBuilder(MSmartFamilyManagerImpl manager) {
        return manager.deviceRequest;
    }

    public static DeviceRequest getApplianceRequest(MSmartFamilyManagerImpl manager) {
        return manager.deviceRequest;
    }

    public static Long getUserId(MSmartFamilyManagerImpl manager) {
        // Returns DataUser.INVALID_USER_ID when no user is stored; it is read on every call, so a
        // new login is seen without rebuilding the manager.
        return (Long) SharedPreferencesUtils.getParam(manager.context, Const.SP_KEY_USER_ID, DataUser.INVALID_USER_ID);
    }

    public static Long getLoginUserId(MSmartFamilyManagerImpl manager) {
        return getUserId(manager);
    }

    /** The current home changed: the transport opens the channels of its appliances. */
    public static void updateCurrentFamily(MSmartFamilyManagerImpl manager) {
        // Only logs the id currently stored in preferences.
        LogUtils.i(TAG, "current family = " + manager.readCurrentFamilyId());
    }

    /**
     * The cast assumes the SDK's transport manager is an MSmartTransportManagerProxy; any other
     * type throws ClassCastException.
     */
    public static void refreshCurrentFamily(MSmartFamilyManagerImpl manager) {
        ((MSmartTransportManagerProxy) MSmartSDK.getInstance().getTransportManager()).initialize();
    }

    public static IDeviceDB getDeviceDB() {
        // Each database accessor looks up DBManager's singleton on every call instead of holding a
        // reference.
        return DBManager.getInstance().getDeviceDB();
    }

    public static IFamilyDB getFamilyDB() {
        return DBManager.getInstance().getFamilyDB();
    }

    public static IFamilyUserDB getFamilyUserDB() {
        return DBManager.getInstance().getFamilyUserDB();
    }

    public static IUserDB getUserDB() {
        return DBManager.getInstance().getUserDB();
    }

    private Long readCurrentFamilyId() {
        // Returns DataFamily.INVALID_FAMILY_ID when no current home is stored.
        return (Long) SharedPreferencesUtils.getParam(context, Const.SP_KEY_CURRENT_FAMILY_ID, DataFamily.INVALID_FAMILY_ID);
    }

    /** A reply whose body is not read: success runs the given step, failure goes to the listener. */
    private abstract static class VoidHandler extends BaseJsonHttpResponseHandler<Void> {

        private final MSmartListener listener;

        VoidHandler(MSmartListener listener) {
            // The raw BaseResult type lets the reply be parsed without a result type, since only
            // success or failure is used.
            super(new TypeToken<BaseResult>() {
            }.getType());
            this.listener = listener;
        }

        abstract void onDone();

        @Override
        public void onSuccess(String rawJsonData, BaseResult<Void> response) {
            // onDone runs before the listener, so the local database already matches the cloud
            // when the caller is told; the listener is called directly here, so it must not be
            // null.
            onDone();
            listener.onComplete();
        }

        @Override
        public void onFailure(MSmartError error) {
            Util.callOnFailure(listener, error);
        }
    }

    private List<Map<String, Object>> familiesToMaps(List<DataFamily> families) {
        List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
        Long userId = getUserId(this);
        for (DataFamily family : families) {
            Map<String, Object> map = Util.convertDataFamilyToMap(family);
            // Example: if the user's family-user row for a home has role 1001, isParent is true;
            // with any other role, or with no row at all, it is false.
            FamilyUser role = getFamilyUserDB().queryFamilyUserByFamilyIdAndUserId(family.getFamilyId(), userId);
            map.put("isParent", role != null && role.getRole_id() == ROLE_PARENT);
            maps.add(map);
        }
        return maps;
    }

    private static List<Map<String, Object>> devicesToMaps(List<DataDevice> devices) {
        List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
        for (DataDevice device : devices) {
            maps.add(Util.convertDataDeviceToMap(device, true));
        }
        return maps;
    }

    // ---- MSmartFamilyManager ----

    @Override
    public void getFamilyList(final MSmartListListener listener) {
        AsyncClient.post(Urls.command_get_homegroup_list, familyRequest.getFamilyList(),
                new BaseJsonHttpResponseHandler<HomeListGetResult>(new FamilyListTypeToken(this).getType()) {
                    @Override
                    public void onSuccess(String rawJsonData, BaseResult<HomeListGetResult> response) {
                        Long userId = getUserId(MSmartFamilyManagerImpl.this);
                        List<DataFamily> families = new ArrayList<DataFamily>();
                        // Each home is written with the user id, its role parsed from the string
                        // role id (a non-numeric value throws NumberFormatException) and its
                        // default flag, before the list is mapped.
                        for (HomeListGetResult.Container container : response.getResult().getList()) {
                            DataFamily family = container.getDataFamily();
                            getFamilyDB().insertFamily(userId, Integer.parseInt(container.getRoleId()), family.getFamilyEntity(),
                                    family.isDefaultFamily());
                            families.add(family);
                        }
                        // isParent in these maps comes from the family-user table read in
                        // familiesToMaps, not from the role that was just parsed.
                        listener.onComplete(familiesToMaps(families));
                    }

                    @Override
                    public void onFailure(MSmartError error) {
                        Util.callOnFailure(listener, error);
                    }
                });
    }

    @Override
    public void getFamilyListFromLocal(MSmartListListener listener) {
        // No request is made: the listener is called at once, on the caller's thread, with what
        // the database holds for the stored user.
        listener.onComplete(familiesToMaps(getFamilyDB().queryAllFamilies(getUserId(this))));
    }

    @Override
    public void createFamily(String familyName, String familyDesc, String address, String coordinate, MSmartMapListener listener) {
        // The home starts with DataFamily.INVALID_FAMILY_ID and a null second field;
        // AddFamilyHandler gets it together with the listener and handles the reply.
        DataFamily family = new DataFamily(DataFamily.INVALID_FAMILY_ID, null, familyName, familyDesc, address, coordinate);
        AsyncClient.post(Urls.command_homegroup_add, familyRequest.addFamily(familyName, familyDesc, address, coordinate),
                new AddFamilyHandler(this, new AddHomeResultTypeToken(this).getType(), family, listener));
    }

    @Override
    public void deleteFamily(final String familyId, MSmartListener listener) {
        AsyncClient.post(Urls.command_homegroup_delete, familyRequest.deleteFamily(familyId), new VoidHandler(listener) {
            @Override
            void onDone() {
                // The local row is removed only after the cloud confirms, and a failure leaves it
                // in place; because Long.valueOf runs here, a non-numeric id throws only after a
                // successful reply.
                getFamilyDB().deleteFamily(Long.valueOf(familyId));
            }
        });
    }

    @Override
    public void quitFamily(final String familyId, MSmartListener listener) {
        AsyncClient.post(Urls.command_homegroup_quit, familyRequest.quitFamily(familyId), new VoidHandler(listener) {
            @Override
            void onDone() {
                // The local removal is keyed by both the home id and the logged-in user's id.
                getFamilyDB().deleteFamilyKeepAssignUserInUserTable(Long.valueOf(familyId), getUserId(MSmartFamilyManagerImpl.this));
            }
        });
    }

    @Override
    public void modifyFamilyInfo(String familyId, String familyName, String familyDesc, MSmartMapListener listener) {
        // The work is left to ModifyFamilyTask's execute; switchCurrentFamily and the member calls
        // below hand theirs to tasks in the same way.
        new ModifyFamilyTask(this, familyId, familyName, familyDesc, listener).execute();
    }

    /** After the cloud took the default, the listener gets the home as the cloud lists it. */
    @Override
    public void setDefaultFamily(final String familyId, final MSmartMapListener listener) {
        AsyncClient.post(Urls.command_homegroup_default_set, familyRequest.setDefaultFamily(familyId),
                new BaseJsonHttpResponseHandler<Void>(new TypeToken<BaseResult>() {
                }.getType()) {
                    @Override
                    public void onSuccess(String rawJsonData, BaseResult<Void> response) {
                        // Two requests are chained: once the default is set, the home list is
                        // fetched again and FamilyByIdHandler, given familyId, answers the
                        // listener, while a failure of the first request goes straight to the
                        // listener.
                        AsyncClient.post(Urls.command_get_homegroup_list, familyRequest.getFamilyList(),
                                new FamilyByIdHandler(MSmartFamilyManagerImpl.this, new FamilyListTypeToken(MSmartFamilyManagerImpl.this).getType(),
                                        familyId, listener));
                    }

                    @Override
                    public void onFailure(MSmartError error) {
                        Util.callOnFailure(listener, error);
                    }
                });
    }

    @Override
    public void switchCurrentFamily(String familyId, MSmartMapListener listener) {
        new SwitchFamilyTask(this, familyId, listener).execute();
    }

    @Override
    public void getFamilyMemberList(final String familyId, final MSmartListListener listener) {
        AsyncClient.post(Urls.command_get_homegroup_member, familyRequest.getFamilyMemberList(familyId),
                new BaseJsonHttpResponseHandler<HomeMemberGetResult>(new TypeToken<BaseResult<HomeMemberGetResult>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(String rawJsonData, BaseResult<HomeMemberGetResult> response) {
                        List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
                        // For each member, the user row and the family-user row are written before
                        // the map is built; Long.parseLong(familyId) runs per member, so a
                        // non-numeric id throws on the first one, and an empty list gives an empty
                        // result with nothing written.
                        for (HomeMemberGetResult.Container member : response.getResult().getList()) {
                            getUserDB().insertUser(member.getUser());
                            FamilyUser familyUser = new FamilyUser();
                            familyUser.setFamily_id(Long.parseLong(familyId));
                            familyUser.setUser_id(member.getUserId());
                            familyUser.setRole_id(member.getRoleId());
                            getFamilyUserDB().insertFamilyUser(familyUser);
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("userId", member.getUserId());
                            map.put("userNickName", member.getNickname());
                            map.put("userEmail", member.getEmail());
                            map.put("userPhone", member.getMobile());
                            // Here isParent compares the role id from the reply, not from the
                            // database.
                            map.put("isParent", member.getRoleId() == ROLE_PARENT);
                            members.add(map);
                        }
                        listener.onComplete(members);
                    }

                    @Override
                    public void onFailure(MSmartError error) {
                        Util.callOnFailure(listener, error);
                    }
                });
    }

    @Override
    public void deleteFamilyMember(String userId, String familyId, MSmartListener listener) {
        // The task takes familyId before userId, the reverse of this method's parameter order.
        new RemoveMemberTask(this, familyId, userId, listener).execute();
    }

    @Override
    public void inviteFamilyMember(String familyId, String account, MSmartListener listener) {
        new InviteMemberTask(this, familyId, account, listener).execute();
    }

    @Override
    public void inviteFamilyMemberResponse(String familyId, boolean isAgree, MSmartListener listener) {
        new InviteResponseTask(this, familyId, isAgree, listener).execute();
    }

    @Override
    public void joinFamily(String familyId, MSmartListener listener) {
        new FamilyMemberJoinTask(this, familyId, listener).execute();
    }

    @Override
    public void joinFamilyResponse(boolean isAgree, String familyId, String account, MSmartListener listener) {
        AsyncClient.post(Urls.command_homegroup_member_join_response, familyRequest.familyMemberJoinResponse(familyId, account, isAgree),
                new VoidHandler(listener) {
                    // onDone is empty: answering a join request changes nothing locally, and the
                    // listener only hears the result.
                    @Override
                    void onDone() {
                    }
                });
    }

    @Override
    public void getDeviceListByFamilyId(final String familyId, final MSmartListListener listener) {
        AsyncClient.post(Urls.command_appliance_list_get, deviceRequest.getApplianceListByHomeId(familyId),
                new BaseJsonHttpResponseHandler<ApplianceListGetResult>(new TypeToken<BaseResult<ApplianceListGetResult>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(String rawJsonData, BaseResult<ApplianceListGetResult> response) {
                        List<DataDevice> devices = response.getResult().getList();
                        // Each appliance gets the home id set before it is written, so both the
                        // stored rows and the returned maps carry it; an empty reply stores
                        // nothing and the listener gets an empty list.
                        for (DataDevice device : devices) {
                            device.setFamilyId(Long.valueOf(familyId));
                            getDeviceDB().insertDevice(familyId, device.getDeviceEntity(), device.isActivated());
                        }
                        listener.onComplete(devicesToMaps(devices));
                    }

                    @Override
                    public void onFailure(MSmartError error) {
                        Util.callOnFailure(listener, error);
                    }
                });
    }

    @Override
    public void getDeviceListByFamilyIdFromLocal(String familyId, MSmartListListener listener) {
        // No request is made: only appliances already stored under this home id are mapped and
        // returned at once.
        listener.onComplete(devicesToMaps(getDeviceDB().queryAllDevicesByFamilyId(familyId)));
    }

    /** Requests in flight answer to their listeners; there is nothing held open. */
    @Override
    public void release() {
    }
}
