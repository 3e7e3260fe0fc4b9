/*
 * Wraps the MSmart SDK family manager as the app's home (family) model. Most public methods log,
 * pass their ids through notNull, call onStart on the optional ModelCallback, and then start an
 * SDK call whose listener either turns the result into ModelData or forwards the SDK error code
 * and message. Searching a user by account goes another way: searchUserByAccount queues a
 * ModelParams job of type SEARCH_USER_BY_ACCOUNT, and doInBackground turns that job into a
 * DataHttpSearchUser request. Loading the home list also refreshes shared app state: HomesManager,
 * the home counts, the parent-home id set in MainApplication and in preferences, and the default
 * and selected home ids. Switching homes changes the selected id locally before any SDK request
 * goes out.
 */
package com.branoro.ai.appliances.models;

import android.text.TextUtils;

import com.branoro.ai.appliances.data.DataHttp;
import com.branoro.ai.appliances.datas.DataHttpSearchUser;
import com.branoro.ai.appliances.datas.DeviceInfo;
import com.branoro.ai.appliances.datas.HomeInfo;
import com.branoro.ai.appliances.datas.UserInfo;
import com.branoro.ai.appliances.datas.manager.AppDataSize;
import com.branoro.ai.appliances.datas.manager.HomesManager;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.SharedPreferencesUtils;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.family.MSmartFamilyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelHomeMananger extends ModelBaseManager
{
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static ModelHomeMananger sInstance = null;

    private static final String TAG = "ModelHomeMananger";

    /**
     * Job type put into ModelParams by searchUserByAccount; doInBackground switches on this value
     * to recognise an account search.
     */
    private static final int SEARCH_USER_BY_ACCOUNT = 5;

    /**
     * Taken once from the SDK singleton, when the single instance is built; every home, member and
     * device call goes through it.
     */
    private MSmartFamilyManager mSmartFamilyManager = MSmartSDK.getInstance()
            .getFamilyManager();

    private ModelHomeMananger()
    {
    }

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static ModelHomeMananger getInstance()
    {
        if(sInstance == null)
        {
            sInstance = new ModelHomeMananger();
        }
        return sInstance;
    }


    /**
     * Runs a queued job according to its type. Only SEARCH_USER_BY_ACCOUNT is handled; any other
     * type is ignored and its callback is never called.
     */
    @Override
    protected void doInBackground(final ModelParams params)
    {
        switch (params.type)
        {
            case SEARCH_USER_BY_ACCOUNT:
                // params.data must hold the account String that searchUserByAccount stored there.
                String account = (String)params.data;
                final DataHttpSearchUser httpSearchUser = new DataHttpSearchUser();
                httpSearchUser.mLoginAccount = account;
                // httpSearchUser is final so that the listener can read its response fields once
                // the request completes.
                httpSearchUser.request(MainApplication.getInstance(), new DataHttp.HttpResopnseListener()
                {
                    @Override
                    public void onSuccess()
                    {
                        // A delivered response can still carry a server error. Only code 0 counts
                        // as success; any other code goes to onError with the server's message.
                        if (httpSearchUser.mErrorCode == 0)
                        {
                            UserInfo userInfo = new UserInfo();
                            userInfo.id = httpSearchUser.mUserId;
                            userInfo.nickname = httpSearchUser.mNickName;
                            userInfo.phone = httpSearchUser.mMobile;
                            userInfo.email = httpSearchUser.mEmail;
                            userInfo.signature = httpSearchUser.mSignature;
                            userInfo.headUrl = httpSearchUser.mHeadUrl;

                            if(params.mCallback != null)
                            {
                                // The found user reaches the caller as a ModelData that wraps the
                                // UserInfo, with 0 as the second argument.
                                params.mCallback.onFinish(new ModelData(userInfo, 0));
                            }
                        }
                        else
                        {
                            if(params.mCallback != null)
                            {
                                params.mCallback.onError(httpSearchUser.mErrorCode, httpSearchUser.mErrorMsg);
                            }
                        }
                    }

                    @Override
                    public void onError()
                    {
                        if(params.mCallback != null)
                        {
                            // On a request failure, the code and message are whatever the request
                            // object holds at that point.
                            params.mCallback.onError(httpSearchUser.mErrorCode, httpSearchUser.mErrorMsg);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void callOnUiThread(ModelParams params)
    {
        int type = params.type;
    }

    /**
     * 邀请成员加入家庭
     * @param familyId 家庭ID
     * @param account 邀请的账号
     */
    public void inviteMemeberJoinFamily(final String familyId, final String account,
                                        final ModelCallback callback)
    {
        // Only familyId goes through notNull; account is handed to the SDK as given. Success calls
        // onFinish(null), so the caller gets no data back.
        HelperLog.i(TAG, "inviteFamilyMember execute."
                + "familyId:" + familyId
                + " account:" + account);
        notNull(familyId, "inviteMemeberJoinFamily familyId");
        if (callback != null)
        {
            callback.onStart();
        }
        // The listener maps onComplete to onFinish and passes the SDK's error code and message
        // straight to onError.
        mSmartFamilyManager.inviteFamilyMember(familyId, account, new MSmartListener()
        {
            @Override
            public void onComplete()
            {
                HelperLog.i(TAG, "inviteFamilyMember call success.");
                if (callback != null)
                {
                    callback.onFinish(null);
                }
            }

            @Override
            public void onError(int errorcode, String errormsg)
            {
                HelperLog.e(TAG, "inviteFamilyMember CALL ERROR. errorcode = " + errorcode + " ,errormsg = " + errormsg);
                if(callback != null)
                {
                    callback.onError(errorcode, errormsg);
                }
            }
        });
    }

    /**
     * 创建家庭
     */
    public void createHome(final HomeInfo info, final ModelCallback callback) {
        // The SDK takes the name, description, address and coordinate from the HomeInfo. Its
        // result map is only logged, and onFinish receives null.
        HelperLog.i(TAG, "createHome execute . familyName:" + info.familyName + " familyDesc:" + info.description);
        notNull(info, "createHome, familyinfo");
        if (callback != null)
        {
            callback.onStart();
        }
        mSmartFamilyManager.createFamily(info.familyName, info.description, info.address, info.coordinate, new MSmartMapListener() {
            @Override
            public void onComplete(Map<String, Object> map) {
                HelperLog.i(TAG, "createHome success . " + map.toString());
                if (callback != null)
                {
                    callback.onFinish(null);
                }
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                HelperLog.e(TAG, "createHome CALL ERROR. errorcode = " + errorcode + " ,errormsg = " + errormsg);
                if (callback != null)
                {
                    callback.onError(errorcode, errormsg);
                }
            }
        });
    }

    /**
     * 根据家庭ID删除家庭
     *
     * @param homeid      家庭ID
     */
    public void deleteHome(final String homeid, final ModelCallback callback)
    {
        // Success is reported as new ModelData(0), not as null as in the invite and create calls.
        HelperLog.i(TAG, "deleteHome execute.homeid:" + homeid);
        notNull(homeid, "deleteHome homeid");
        if (callback != null)
        {
            callback.onStart();
        }
        mSmartFamilyManager.deleteFamily(homeid, new MSmartListener()
        {
            @Override
            public void onComplete()
            {
                HelperLog.i(TAG, "deleteHome call success.");
                if (callback != null)
                {
                    callback.onFinish(new ModelData(0));
                }
            }

            @Override
            public void onError(int errorcode, String errormsg)
            {
                HelperLog.e(TAG, "deleteHome CALL ERROR. errorcode = " + errorcode + " ,errormsg = " + errormsg);
                if (callback != null)
                {
                    callback.onError(errorcode, errormsg);
                }
            }
        });
    }

    /**
     * 根据家庭ID退出家庭
     */
    public void quitHome(final String homeid, final ModelCallback callback)
    {
        // Same flow as deleteHome, except that the user leaves the home instead of deleting it;
        // success also reports ModelData(0).
        HelperLog.i(TAG, "quitHome execute.homeid:" + homeid);
        notNull(homeid, "quitHome homeid");
        if (callback != null)
        {
            callback.onStart();
        }
        mSmartFamilyManager.quitFamily(homeid, new MSmartListener() {
            @Override
            public void onComplete() {
                HelperLog.i(TAG, "quitHome call success.");
                if (callback != null)
                {
                    callback.onFinish(new ModelData(0));
                }
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                HelperLog.e(TAG, "quitHome CALL ERROR. errorcode = " + errorcode + " ,errormsg = " + errormsg);
                if (callback != null)
                {
                    callback.onError(errorcode, errormsg);
                }
            }
        });
    }

    /**
     * 获取家庭列表
     */
    public void getHomesList(final ModelCallback callback)
    {
        // Asks the SDK's getFamilyList for the list. Parsing and state updates match
        // getHomesListLocal.
        HelperLog.i(TAG, "getHomesList execute.");
        if (callback != null)
        {
            callback.onStart();
        }
        mSmartFamilyManager.getFamilyList(new MSmartListListener() {
            @Override
            public void onComplete(List<Map<String, Object>> list) {
                HelperLog.i(TAG, "getHomesList success." + list.toString());
                // Each SDK entry becomes one HomeInfo, added before its fields are filled, so an
                // entry with no keys still yields a HomeInfo with default fields.
                List<HomeInfo> familygroup = new ArrayList<>();
                Set<String> familySet = new HashSet<>();
                for(Map<String, Object> map : list)
                {
                    HomeInfo info = new HomeInfo();
                    familygroup.add(info);
                    for (String key : map.keySet())
                    {
                        if("isParent".equals(key))
                        {
                            // Keys not named in this chain are skipped. The value of "isParent"
                            // must be a Boolean or the unboxing cast throws.
                            info.isParent = (boolean) map.get(key);
                        }
                        else if("familyName".equals(key))
                        {
                            info.familyName = (String) map.get(key);
                        }
                        else if("familyAddress".equals(key))
                        {
                            info.address = (String) map.get(key);
                        }
                        else if("familyNumber".equals(key))
                        {
                            info.familyNumber = (String) map.get(key);
                        }
                        else if("familyCoordinate".equals(key))
                        {
                            info.coordinate = (String) map.get(key);
                        }
                        else if("familyDescription".equals(key))
                        {
                            info.description = (String) map.get(key);
                        }
                        else if("familyId".equals(key))
                        {
                            // String.valueOf keeps numeric ids usable as strings, e.g. 1024L
                            // becomes "1024"; a null value becomes the text "null".
                            info.id = String.valueOf(map.get(key));
                        }
                        else if("isDefault".equals(key))
                        {
                            Object obj = map.get(key);
                            String defaultHomeId = String.valueOf(obj);
                            // Boolean.valueOf gives true only for "true" in any letter case. So
                            // Boolean true or "TRUE" give true, while null (read as "null") or 1
                            // (read as "1") give false.
                            info.isDefault = Boolean.valueOf(defaultHomeId);
                        }
                        // These checks run after every key, not once per entry. If isDefault is
                        // read before familyId, the default id is set again on each later key and
                        // ends as the entry's id. When several entries are default, the last one
                        // processed sets the default home id.
                        if(info.isDefault)
                        {
                            MainApplication.setDefaultHomeId(info.id);
                            // A selection the user already has is kept; the default home fills it
                            // in only when no home is selected (null or empty).
                            if(TextUtils.isEmpty(MainApplication.getSelectedHomeId()))
                            {
                                MainApplication.setSelectedHomeId(info.id);
                            }
                        }
                        // Parent ids go into a set, so the repeated checks for one entry add its
                        // id only once.
                        if(info.isParent && info.id != null)
                        {
                            familySet.add(info.id);
                        }
                    }
                }

                // The parent-home ids are saved in shared preferences under "parent_family_array"
                // and are also handed to MainApplication below.
                SharedPreferencesUtils.setSetParam(MainApplication.getInstance(), "parent_family_array", familySet);
                // The comparator puts default homes before the others and treats homes with the
                // same isDefault value as equal.
                Collections.sort(familygroup, new Comparator<HomeInfo>() {
                    // Collections.sort is stable, so homes keep the SDK's order within each group:
                    // [A, B(default), C] becomes [B, A, C].
                    @Override
                    public int compare(HomeInfo lhs, HomeInfo rhs) {
                        return lhs.isDefault == rhs.isDefault ? 0 : (lhs.isDefault ? -1 : 1);
                    }
                });

                // Publishes the sorted list as the app's current homes and records its size twice.
                // All of this happens before the callback, so onFinish already sees the updated
                // state.
                HomesManager.getInstance().setHomes(familygroup);
                MainApplication.setHomesSize(familygroup.size());
                MainApplication.setParentFamilys(familySet);
                AppDataSize.getInstanse().setHomeSize(familygroup.size());
                if (callback != null)
                {
                    // The ModelData carries the list, 0 and the number of homes.
                    callback.onFinish(new ModelData(familygroup, 0, familygroup.size()));
                }
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                HelperLog.e(TAG, "getHomesList CALL ERROR. errorcode = " + errorcode + " ,errormsg = " + errormsg);
                if (callback != null)
                {
                    callback.onError(errorcode, errormsg);
                }
            }
        });
    }

    /**
     * 从本地获取家庭列表
     */
    public void getHomesListLocal(final ModelCallback callback)
    {
        // Same parsing, ordering and shared-state updates as getHomesList, but the list comes from
        // getFamilyListFromLocal. Both methods overwrite the same HomesManager list and
        // preferences key, so whichever finishes last decides that state.
        HelperLog.i(TAG, "getHomesList execute.");
        if (callback != null)
        {
            callback.onStart();
        }
        mSmartFamilyManager.getFamilyListFromLocal(new MSmartListListener() {
            @Override
            public void onComplete(List<Map<String, Object>> list) {
                HelperLog.i(TAG, "getHomesList success." + list.toString());
                List<HomeInfo> familygroup = new ArrayList<>();
                Set<String> familySet = new HashSet<>();
                for(Map<String, Object> map : list)
                {
                    HomeInfo info = new HomeInfo();
                    familygroup.add(info);
                    for (String key : map.keySet())
                    {
                        if("isParent".equals(key))
                        {
                            info.isParent = (boolean) map.get(key);
                        }
                        else if("familyName".equals(key))
                        {
                            info.familyName = (String) map.get(key);
                        }
                        else if("familyAddress".equals(key))
                        {
                            info.address = (String) map.get(key);
                        }
                        else if("familyNumber".equals(key))
                        {
                            info.familyNumber = (String) map.get(key);
                        }
                        else if("familyCoordinate".equals(key))
                        {
                            info.coordinate = (String) map.get(key);
                        }
                        else if("familyDescription".equals(key))
                        {
                            info.description = (String) map.get(key);
                        }
                        else if("familyId".equals(key))
                        {
                            info.id = String.valueOf(map.get(key));
                        }
                        else if("isDefault".equals(key))
                        {
                            Object obj = map.get(key);
                            String defaultHomeId = String.valueOf(obj);
                            info.isDefault = Boolean.valueOf(defaultHomeId);
                        }
                        if(info.isDefault)
                        {
                            MainApplication.setDefaultHomeId(info.id);
                            if(TextUtils.isEmpty(MainApplication.getSelectedHomeId()))
                            {
                                MainApplication.setSelectedHomeId(info.id);
                            }
                        }
                        if(info.isParent && info.id != null)
                        {
                            familySet.add(info.id);
                        }
                    }
                }

                SharedPreferencesUtils.setSetParam(MainApplication.getInstance(), "parent_family_array", familySet);
                // Same stable default-first ordering as the remote list, e.g. [A, B(default)]
                // becomes [B, A].
                Collections.sort(familygroup, new Comparator<HomeInfo>() {
                    @Override
                    public int compare(HomeInfo lhs, HomeInfo rhs) {
                        return lhs.isDefault == rhs.isDefault ? 0 : (lhs.isDefault ? -1 : 1);
                    }
                });

                HomesManager.getInstance().setHomes(familygroup);
                MainApplication.setHomesSize(familygroup.size());
                MainApplication.setParentFamilys(familySet);
                AppDataSize.getInstanse().setHomeSize(familygroup.size());
                if (callback != null)
                {
                    callback.onFinish(new ModelData(familygroup, 0, familygroup.size()));
                }
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                HelperLog.e(TAG, "getHomesList CALL ERROR. errorcode = " + errorcode + " ,errormsg = " + errormsg);
                if (callback != null)
                {
                    callback.onError(errorcode, errormsg);
                }
            }
        });
    }

    /**
     * 获取指定家庭的成员列表
     * @param homeId 家庭id
     */
    public void getMembersByHomeId(final String homeId ,final ModelCallback callback) {
        // Builds one UserInfo for each SDK entry and delivers the list; unlike the home list, no
        // shared state is touched.
        HelperLog.i(TAG, "getMembersByHomeId execute." + "homeId:" + homeId);
        notNull(homeId, "getMembersByHomeId homeId");
        if (callback != null) {
            callback.onStart();
        }
        mSmartFamilyManager.getFamilyMemberList(homeId, new MSmartListListener() {
            @Override
            public void onComplete(List<Map<String, Object>> list) {
                HelperLog.i(TAG, "getMembersByHomeId success." + list.toString());
                List<UserInfo> memberGroup = new ArrayList<>();
                for (Map<String, Object> map : list) {
                    UserInfo userInfo = new UserInfo();
                    memberGroup.add(userInfo);
                    // Each field is read by a fixed key, so key order does not matter. An empty
                    // entry leaves the UserInfo at its defaults; a non-empty one needs "isParent"
                    // as a Boolean or the cast throws.
                    for (String key : map.keySet()) {
                        userInfo.email = (String) map.get("userEmail");
                        userInfo.nickname = (String) map.get("userNickName");
                        userInfo.phone = (String) map.get("userPhone");
                        // String.valueOf turns a numeric id such as 77L into "77", and turns a
                        // missing id into "null".
                        String userId = String.valueOf(map.get("userId"));
                        userInfo.id = userId;
                        userInfo.isParent = (boolean) map.get("isParent");
                    }
                }
                if (callback != null) {
                    callback.onFinish(new ModelData(memberGroup, 0));
                }
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                HelperLog.i(TAG, "getMembersByHomeId failed. errorcode = " + errorcode + " ,errormsg = " + errormsg);
                if (callback != null) {
                    callback.onError(errorcode, errormsg);
                }
            }
        });
    }

    /**
     * 删除家庭成员
     * @param userId 要删除的成员的userId
     */
    public void deleteMember(final String userId,final String homeId ,final ModelCallback callback) {
        // Both userId and homeId go through notNull. The SDK takes userId first and homeId second,
        // and success reports onFinish(null).
        HelperLog.i(TAG, "deleteMember execute userId:"+userId +" homeId:" +homeId);
        notNull(userId, "deleteMember userId");
        notNull(homeId, "deleteMember homeId");
        if (callback != null) {
            callback.onStart();
        }
        mSmartFamilyManager.deleteFamilyMember(userId, homeId, new MSmartListener() {
            @Override
            public void onComplete() {
                HelperLog.i(TAG, "deleteMember success userId:"+userId +" homeId:" +homeId);
                if (callback != null) {
                    callback.onFinish(null);
                }
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                HelperLog.i(TAG, "deleteMember failed. errorcode = " + errorcode + " ,errormsg = " + errormsg);
                if (callback != null) {
                    callback.onError(errorcode, errormsg);
                }
            }
        });
    }

    /**
     * 根据【account】值查询用户
     * @param account 要查询的用户账号
     */
    public void searchUserByAccount(String account, ModelCallback callback)
    {
        // The search runs as a base-class job rather than a direct SDK call. The account travels
        // in params.data with type SEARCH_USER_BY_ACCOUNT, which doInBackground reads.
        notNull(account, "searchUserByAccount");
        if (callback != null)
        {
            callback.onStart();
        }
        ModelParams params = new ModelParams(SEARCH_USER_BY_ACCOUNT, callback);
        params.data = account;
        // onStart has already been called above, so the job itself reports only onFinish or
        // onError.
        execute(params);
    }

    /**
     * 修改家庭名称和描述
     */
    public void modifyHomeInfo(final String homeId, final String homeName, String homeDes, final ModelCallback callback)
    {
        // Only homeId is checked; the name and description go to the SDK as given. The callback
        // receives onFinish(null) or onError, with no onStart.
        HelperLog.i(TAG, "modifyHomeName execute " + "homeId=" + homeId + " ,homeName = " + homeName + " homeDes = " + homeDes);
        notNull(homeId, "modifyHomeInfo homeid");
        mSmartFamilyManager.modifyFamilyInfo(homeId, homeName, homeDes, new MSmartMapListener() {
            @Override
            public void onComplete(Map<String, Object> map) {
                HelperLog.i(TAG, "modifyHomeName success ");
                if(callback != null)
                {
                    callback.onFinish(null);
                }
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                HelperLog.i(TAG, "modifyHomeName failed. errorcode = " + errorcode + " ,errormsg = " + errormsg);
                if(callback != null)
                {
                    callback.onError(errorcode, errormsg);
                }
            }
        });
    }

    /**
     * 切换默认家庭
     */
    public void swichDefaultHome(final String homeId)
    {
        HelperLog.i(TAG, "swichDefaultHome execute " + homeId);
        // The selected home id changes locally at once, whatever either SDK call returns. There is
        // no callback, so failures show up only in the log.
        MainApplication.setSelectedHomeId(homeId);
        // Makes the home the SDK's current family.
        mSmartFamilyManager.switchCurrentFamily(homeId, new MSmartMapListener() {
            @Override
            public void onComplete(Map<String, Object> map) {
                HelperLog.i(TAG, "swichDefaultHome success " + homeId);
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                HelperLog.i(TAG, "swichDefaultHome failed. errorcode = " + errorcode + " ,errormsg = " + errormsg);
            }
        });

        // Issued right after switchCurrentFamily without looking at its result; this call also
        // makes the home the SDK's default family.
        mSmartFamilyManager.setDefaultFamily(homeId, new MSmartMapListener()
        {
            @Override
            public void onComplete(Map<String, Object> map)
            {
                HelperLog.i(TAG, "setDefaultFamily success " + homeId);
            }

            @Override
            public void onError(int errorcode, String errormsg)
            {
                HelperLog.i(TAG, "setDefaultFamily failed. errorcode = " + errorcode + " ,errormsg = " + errormsg);
            }
        });
    }

    public void swichHome(final String homeId)
    {
        // Like swichDefaultHome, but only switches the current family; the default home stays
        // unchanged.
        HelperLog.i(TAG, "swichHome execute " + homeId);
        MainApplication.setSelectedHomeId(homeId);
        mSmartFamilyManager.switchCurrentFamily(homeId, new MSmartMapListener() {
            @Override
            public void onComplete(Map<String, Object> map) {
                HelperLog.i(TAG, "swichHome success " + homeId);
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                HelperLog.i(TAG, "swichHome failed. errorcode = " + errorcode + " ,errormsg = " + errormsg);
            }
        });
    }

    public void getDeviceList(String familyId, final ModelCallback callback)
    {
        // callback is called without a null check, so it must not be null. familyId goes to the
        // SDK as given.
        mSmartFamilyManager.getDeviceListByFamilyId(familyId, new MSmartListListener() {
            @Override
            public void onComplete(List<Map<String, Object>> maps)
            {
                final List<DeviceInfo> mDevices = new ArrayList<>();
                // A null or empty result still reaches onFinish, as an empty list with count 0.
                if(maps != null && maps.size() > 0)
                {
                    for (Map<String, Object> map : maps)
                    {
                        DeviceInfo device = new DeviceInfo();
                        mDevices.add(device);

                        for (String key : map.keySet())
                        {
                            // Every field is read by a fixed key. The casts need deviceID,
                            // deviceSSID, SN, deviceName and deviceType as String, the three flags
                            // as Boolean, deviceSubType as Short and familyId as Long. A missing
                            // flag or subtype makes the unboxing throw.
                            String deviceID = (String) map.get("deviceID");
                            String deviceSSID = (String) map.get("deviceSSID");
                            String SN = (String) map.get("SN");
                            String deviceName = (String) map.get("deviceName");
                            String deviceType = (String) map.get("deviceType");
                            boolean isOnline = (boolean) map.get("isOnline");
                            boolean isActivated = (boolean) map.get("isActivated");
                            boolean isAdded = (boolean) map.get("isAdded");
                            short deviceSubType = (short) map.get("deviceSubType");
                            Long familyId = (Long) map.get("familyId");
                            device.deviceId = deviceID;
                            device.ssid = deviceSSID;
                            device.SN = SN;
                            device.deviceName = deviceName;
                            device.deviceType = deviceType;
                            device.deviceSubType = deviceSubType;
                            device.homeid = familyId;
                            device.isOnline = isOnline;
                            device.isActived = isActivated;
                            device.isAdded = isAdded;
                        }
                    }
                }
                // The ModelData holds the devices, 0 and the number of devices; the list is not
                // stored anywhere else here.
                callback.onFinish(new ModelData(mDevices, 0, mDevices.size()));
            }

            @Override
            public void onError(int errorcode, String errormsg)
            {
                callback.onError(errorcode, errormsg);
            }
        });
    }
}
