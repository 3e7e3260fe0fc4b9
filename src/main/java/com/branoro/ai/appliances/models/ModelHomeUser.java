/*
 * Handles home and membership notices for a model that sits between a view side and a remote HTTP
 * side. Most requests arrive with status 2, are turned into HTTP data objects and are posted
 * onward with source 3 and target 4. Replies arrive with status 3, update the local home, member
 * and group stores, and are answered back with target 2. Some flows cannot answer at once: they
 * cache the original notice with addWaitNotice under its timestamp and post a 73800 member-list
 * fetch that carries that same timestamp. When the 73800 reply arrives, it refreshes the local
 * members and then pops and answers every notice cached under that timestamp. Push messages under
 * id 74610 are stored through PushManager first, and their mId path then drives the same
 * fetch-and-answer cycle.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataGetRoleInfo;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataHomeUser;
import com.branoro.ai.appliances.datas.DataHttpDeleteMember;
import com.branoro.ai.appliances.datas.DataHttpGetHomeMember;
import com.branoro.ai.appliances.datas.DataHttpInviteMember;
import com.branoro.ai.appliances.datas.DataHttpMemberJoin;
import com.branoro.ai.appliances.datas.DataHttpMemberQuit;
import com.branoro.ai.appliances.datas.DataHttpMemberResponse;
import com.branoro.ai.appliances.datas.DataHttpParentResponse;
import com.branoro.ai.appliances.datas.DataHttpSearchHome;
import com.branoro.ai.appliances.datas.DataHttpSearchHomeAccordingID;
import com.branoro.ai.appliances.datas.DataInviteMemberPluginResponse;
import com.branoro.ai.appliances.datas.DataInviteMemberResponse;
import com.branoro.ai.appliances.datas.DataParentPluginResponse;
import com.branoro.ai.appliances.datas.DataParentResponse;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberAddResponse;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberDelete;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberJoinResponse;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberQuit;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.DataPushPluginMsg;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

/**
 * Notice handler for the home-user flows. All of the work happens in doDisposeNotice, which relies
 * on the wait-notice cache reached through addWaitNotice and popWaitNotices to hold back replies
 * until a member fetch finishes.
 */
public class ModelHomeUser extends ModelPushBase {
    public static final String userNameKey = "user_name";
    public static final String isParentKey = "is_parent";

    private static final String logTag = "ModelHomeUser";

    /**
     * Each matcher pairs a notice id with a second number. That number is 2 for most ids and
     * 1000000002 for 74610, which are the same status values the switch checks for each id's first
     * step. The ids 73317, 74611 and 73806 have no case in the switch, so they reach the base
     * class through the default branch.
     */
    public ModelHomeUser() {
        addNoticeMatcher(new NoticeMatcher(73314, 2));
        addNoticeMatcher(new NoticeMatcher(73305, 2));
        addNoticeMatcher(new NoticeMatcher(73309, 2));
        addNoticeMatcher(new NoticeMatcher(73800, 2));
        addNoticeMatcher(new NoticeMatcher(73802, 2));
        addNoticeMatcher(new NoticeMatcher(73803, 2));
        addNoticeMatcher(new NoticeMatcher(73210, 2));
        addNoticeMatcher(new NoticeMatcher(73317, 2));
        addNoticeMatcher(new NoticeMatcher(74610, 1000000002));
        addNoticeMatcher(new NoticeMatcher(74611, 2));
        addNoticeMatcher(new NoticeMatcher(73804, 2));
        addNoticeMatcher(new NoticeMatcher(73805, 2));
        addNoticeMatcher(new NoticeMatcher(73304, 2));
        addNoticeMatcher(new NoticeMatcher(73806, 2));
        addNoticeMatcher(new NoticeMatcher(73319, 2));
    }

    /**
     * Routes one notice by mId, and within each id by mStatus: 2 is the outgoing or local step,
     * and 3 is the reply from the remote side. The result starts at 2 and stays 2 only when one of
     * the two-step ids (73803, 73800, 73210, 73804, 73305, 73805, 73314) arrives with a status
     * other than 2 or 3. Every other known id sets 0, and unknown ids take the base class's value.
     */
    @Override
    protected int doDisposeNotice(Notice notice) {
        int result = 2;

        switch (notice.mId) {
            // Search-home reply. Only a status-3 HTTP reply (type 36, result 0) with status code
            // 200 and error code 0 changes anything; any other input is ignored but still counts
            // as handled.
            case 73301: // ID_SEARCH_HOME
                if (notice.mStatus == 3) {
                    HelperLog.info(logTag, "model receive ID_SEARCH_HOME" + "  notice from remote:" + notice);
                    if (notice.mType == 36 && notice.mResult == 0 && notice.mData != null) {
                        DataHttpSearchHome dataHttpSearchHome = (DataHttpSearchHome) notice.mData;
                        if (dataHttpSearchHome.mStatusCode == 200 && dataHttpSearchHome.mErrorCode == 0) {
                            ArrayList<DataHome> homeList = dataHttpSearchHome.mHomeList;
                            // Only the first home in the list is stored. A null or empty list
                            // inserts nothing, and a list of three homes stores only element 0.
                            if (homeList != null && homeList.size() > 0) {
                                DataHome home = homeList.get(0);
                                HelperLog.info(logTag, "homeid=:" + home.mHomeId);
                                HelperLog.info(logTag, "homenumber=:" + home.mHomeNumber);
                                HelperLog.info(logTag, "homeName=:" + home.mHomeName);
                                HelperLog.info(logTag, "homeNickName=:" + home.mHomeNickName);
                                HelperLog.info(logTag, "insert home info into db");
                                HomeManager.insertHome(home);
                            }
                        }
                    }
                }
                result = 0;
                break;

            // Stores one home-user row locally when a successful status-3 notice carries a
            // DataHomeUser. Any other data type is skipped.
            case 73304: // insert home user
                if (notice.mStatus == 3 && notice.mResult == 0 && notice.mData != null
                        && notice.mData instanceof DataHomeUser) {
                    HomeUserManager.insertHomeUser((DataHomeUser) notice.mData);
                }
                result = 0;
                break;


            // Invite member, request step. The view's DataHomeUser supplies the home id and the
            // invited account. Concatenating the home id with "" turns it into the string form the
            // HTTP object holds.
            case 73803: // invite member
                if (notice.mStatus == 2) {
                    if (notice.mType == 104 && notice.mData != null) {
                        DataHomeUser userMember = (DataHomeUser) notice.mData;
                        DataHttpInviteMember inviteMember = new DataHttpInviteMember();
                        inviteMember.mHomeId = userMember.mHomeId + "";
                        inviteMember.mLoginAcount = userMember.mAcount;

                        // The outgoing notice is a copy of the view's request with the HTTP
                        // payload swapped in. The view's notice itself is not cached here, so the
                        // reply branch builds its own answer.
                        Notice noticeHttp = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(inviteMember);
                        postNotice(noticeHttp, 15 * 1000);
                    }
                    result = 0;
                    break;
                }
                // Reply step. errorCode starts at -1 and dataUser at null, so a result-0 reply
                // that is not type 36 or has no data leaves both unchanged, and the check below
                // then posts nothing.
                if (notice.mStatus == 3) {
                    int errorCode = -1;
                    DataUser dataUser = null;
                    if (notice.mResult == 0) {//如果调用接口正确，处理http返回值，否则，只处理resultcode
                        if (notice.mType == 36 && notice.mData != null) {
                            DataHttpInviteMember inviteMember = (DataHttpInviteMember) notice.mData;
                            if (inviteMember.mStatusCode == 200) {
                                if (inviteMember.mErrorCode == 0) {
                                    errorCode = 0;
                                    dataUser = null;
                                } else {
                                    dataUser = new DataUser();
                                    dataUser.mErrorCode = inviteMember.mErrorCode;
                                    dataUser.mErrorMsg = inviteMember.mErrorMsg;
                                    dataUser.mEmail = inviteMember.mLoginAcount;
                                    // For error code 3107 the incoming notice itself is changed in
                                    // place into a view-style request (source 2, target 3, type
                                    // 104, result -1, carrying the DataUser) and cached under its
                                    // timestamp. A member fetch with the same timestamp follows,
                                    // and its reply answers this cached invite.
                                    if (inviteMember.mErrorCode == 3107) {
                                        addWaitNotice(notice.mTimestamp, notice.setData(dataUser).setTarget(3).setSource(2).setResult(-1).setType((short) 104));
                                        HelperLog.info(logTag, "push catch notice:" + notice);

                                        DataHttpGetHomeMember getHomeMember = new DataHttpGetHomeMember();
                                        getHomeMember.mHomeId = inviteMember.mHomeId;
                                        // The fetch reuses the invite's timestamp. That timestamp
                                        // is the only link the 73800 reply branch has to find the
                                        // cached invite.
                                        Notice noticeGetMemberStopLoop = new Notice(3, 4, 73800, notice.mTimestamp, (short) 36, getHomeMember);
                                        postNotice(noticeGetMemberStopLoop, 15 * 1000);
                                        HelperLog.info(logTag, "model send to remote:" + noticeGetMemberStopLoop);
                                        errorCode = -1;
                                    } else {
                                        errorCode = -1;
                                    }
                                }

                            } else {
                                // A non-200 HTTP status is reported as 42 with no data, whatever
                                // the server error code.
                                errorCode = 42;
                                dataUser = null;
                            }
                        }
                    } else {
                        // When the transport itself failed, its own result code is passed on to
                        // the view unchanged.
                        errorCode = notice.mResult;
                    }
                    // Decides whether to answer now. Success (0), 42 and a transport code always
                    // answer. Error -1 answers only with a DataUser whose code is not 3107. For
                    // example, server error 5 gives -1 with a DataUser and is answered at once,
                    // while 3107 is left to the 73800 reply.
                    if (errorCode != -1 || (errorCode == -1 && dataUser != null && dataUser.mErrorCode != 3107)) {
                        Notice noticeResponse = new Notice(notice).setSource(3).setTarget(2).setType((short) 104).setResult(errorCode).setData(dataUser);
                        postNotice(noticeResponse);
                    }
                    result = 0;
                }
                break;


            // Get home members, request step. The data must be the home id as a String; any other
            // data caches nothing and sends nothing, so the view gets no answer.
            case 73800: // get home members
                if (notice.mStatus == 2) {
                    HelperLog.info(logTag, "model receive notice :" + notice);
                    if (notice.mData != null && notice.mData instanceof String) {
                        String homeId = String.valueOf(notice.mData);

                        DataHttpGetHomeMember getHomeMember = new DataHttpGetHomeMember();
                        getHomeMember.mHomeId = homeId;

                        HelperLog.info(logTag, "catch notice:" + notice);
                        // The view's request is cached before the HTTP request goes out, so the
                        // reply branch can pop it by timestamp. This works only if the reply
                        // carries the same timestamp the request was cached under.
                        addWaitNotice(notice.mTimestamp, notice);

                        Notice noticeHttp = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(getHomeMember);
                        postNotice(noticeHttp, 15 * 1000);

                        HelperLog.info(logTag, "model send notice to remote:" + noticeHttp);
                    }
                    result = 0;
                    break;
                }
                // Reply step. It serves both the view's own fetch and every internal fetch posted
                // by the invite, join, parent-response and push flows, which all reuse the
                // timestamp of a notice they cached.
                if (notice.mStatus == 3) {
                    int errorCode = -1;
                    HelperLog.info(logTag, "model receive notice from remote:" + notice);

                    //接口获取home成员列表
                    ArrayList<DataUser> userList = new ArrayList<>();
                    if (notice.mType == 36) {
                        if (notice.mResult == 0) {
                            if (notice.mData != null && notice.mData instanceof DataHttpGetHomeMember) {
                                DataHttpGetHomeMember getHomeMembers = (DataHttpGetHomeMember) notice.mData;
                                if (getHomeMembers.mStatusCode == 200) {
                                    if (getHomeMembers.mErrorCode == 0) {
                                        if (getHomeMembers != null) {
                                            String homeId = getHomeMembers.mHomeId;
                                            userList = getHomeMembers.mUserList;
                                            HelperLog.info(logTag, "update db,userList.count=" + userList.size() + ",homeid=" + homeId);
                                            for (int i = 0; i < userList.size(); i++) {
                                                HelperLog.info(logTag, "userlist [" + i + "]: " + userList.get(i));
                                            }
                                            // The server list is written to both the user store
                                            // and the home-user store for this home id before any
                                            // cached notice is answered. A view answered below
                                            // therefore finds the local members already refreshed.
                                            UserManager.updateHomeUsers(userList, homeId);
                                            HomeUserManager.syncHomeMembers(userList, homeId);
                                            errorCode = 0;
                                        }
                                    } else {
                                        // A server error is passed to the view as a one-element
                                        // list whose only DataUser carries the error message, with
                                        // result -1. A non-200 status does the same with the HTTP
                                        // reason phrase.
                                        DataUser user = new DataUser();
                                        user.mErrorMsg = getHomeMembers.mErrorMsg;
                                        userList.add(user);
                                        errorCode = -1;
                                    }
                                } else {
                                    DataUser user = new DataUser();
                                    user.mErrorMsg = getHomeMembers.mReasonPhrase;
                                    userList.add(user);
                                    errorCode = -1;
                                }
                            }
                        } else {
                            errorCode = notice.mResult;
                        }
                    }

                    HelperLog.info(logTag, "pop notice key=" + notice.mTimestamp);
                    // Every notice cached under this timestamp is removed at once. A second reply
                    // with the same timestamp finds nothing and answers no one.
                    Notice[] noticeCache = popWaitNotices(notice.mTimestamp);

                    if (noticeCache != null) {
                        for (int i = 0; i < noticeCache.length; i++) {
                            HelperLog.info(logTag, "pop notice[" + i + "]:" + noticeCache[i]);
                        }
                    }
                    if (noticeCache != null) {
                        for (Notice noticeTemp : noticeCache) {
                            // A cached 73800 is the view's own fetch, so it gets the member list
                            // and the fetch's errorCode.
                            if (noticeTemp.mId == 73800) {
                                Notice noticeResponse = new Notice(noticeTemp).setSource(3).setTarget(2).setData(userList).setResult(errorCode);
                                postNotice(noticeResponse);
                                HelperLog.info(logTag, "Data synchronization for login over:" + noticeResponse);
                                HelperLog.info(logTag, "model send notice to view:" + noticeResponse);
                            } else {
                                // Any other cached notice is answered with the fetch's errorCode.
                                // Cached 73803 and 73314 notices instead keep the result they were
                                // cached with, which is -1 in the 3107 paths. For example, a join
                                // that failed with 3107 is still answered -1 even when the member
                                // fetch returns 0.
                                Notice noticeResponse = new Notice(noticeTemp).reverseModule().feedbackStatus().setResult(errorCode);
                                if (noticeTemp.mId == 73803 || noticeTemp.mId == 73314) {
                                    noticeResponse.setResult(noticeTemp.mResult);
                                }
                                postNotice(noticeResponse);
                                HelperLog.info(logTag, "Data synchronization for push over:" + noticeResponse);
                                HelperLog.info(logTag, "model send notice to view:" + noticeResponse);
                            }
                        }
                    }
                    result = 0;
                }
                break;

            // Search-by-id reply. A successful reply is copied field by field into a DataHome and
            // inserted. This is how the home details requested by the invite, join and push flows
            // reach the local store.
            case 73321: // ID_SEARCH_HOME_ACCORDING_ID
                if (notice.mStatus == 3) {
                    HelperLog.infoAt(logTag, "ID_SEARCH_HOME_ACCORDING_ID", "model receive ID_SEARCH_HOME_ACCORDING_ID" + "  notice from remote:" + notice);
                    if (notice.mType == 36 && notice.mResult == 0 && notice.mData != null && notice.mData instanceof DataHttpSearchHomeAccordingID) {
                        DataHttpSearchHomeAccordingID dataHttpSearchHome = (DataHttpSearchHomeAccordingID) notice.mData;
                        if (dataHttpSearchHome.mStatusCode == 200 && dataHttpSearchHome.mErrorCode == 0) {
                            DataHome home = new DataHome();
                            // The HTTP home id must be a decimal integer string, because
                            // Integer.valueOf throws NumberFormatException on anything else. The
                            // nickname is filled from the home name.
                            home.mHomeId = Integer.valueOf(dataHttpSearchHome.mHomeId);
                            home.mHomeName = dataHttpSearchHome.mHomeName;
                            home.mHomeNickName = dataHttpSearchHome.mHomeName;
                            home.mHomeCreateTime = dataHttpSearchHome.mHomeCreateTime;
                            home.mHomeDescription = dataHttpSearchHome.mHomeDes;
                            home.mHomeNumber = dataHttpSearchHome.mHomeNum;
                            home.mHomeAddress = dataHttpSearchHome.mHomeAdd;
                            home.mHomeCoordinate = dataHttpSearchHome.mHomeCor;
                            HomeManager.insertHome(home);
                        }
                    }
                }
                result = 0;
                break;


            // Database push listener. Status 1000000002 is handed to the base class, and status
            // 1000000003 carries a pushed message that is parsed here.
            case 74610: // ID_DATA_PUSH_DATABASE_HOMEUSER_LISTEN
                if (notice.mStatus == 1000000002) {
                    super.doDisposeNotice(notice);
                } else if (notice.mStatus == 1000000003) {
                    HelperLog.info("pushUser", "Model receive notice from Remote:" + notice);

                    if (notice.mResult == 0 && notice.mData != null) {
                        DataPushDatabaseMsg data = null;

                        // Type 200 carries the message directly, and type 201 wraps it in a
                        // DataPushPluginMsg whose mDataPush holds it.
                        if (notice.mType == 200) {
                            data = (DataPushDatabaseMsg) notice.mData;
                        } else if (notice.mType == 201) {
                            data = (DataPushDatabaseMsg) ((DataPushPluginMsg) notice.mData).mDataPush;
                        }

                        //persisent data,支持重试
                        data.mDBId = PushManager.insertSingleItem(new DataPushInfo(data.mContent, data.mReceiveTimeMs));
                        //parser
                        if (data.mId.equals("homegroup/member/add/response")) {
                            // Member-add response. On accept, each notice cached under the push
                            // notice's timestamp is re-cached with this data and triggers a member
                            // fetch. On decline the base class handles the push.
                            DataPushDatabaseHomegroupMemberAddResponse data1 = (DataPushDatabaseHomegroupMemberAddResponse) data;
                            String homeId = data1.mHomegroupId;
                            if (data1.isAccept()) {
                                // All of the refresh work sits inside the loop over cached
                                // notices. It runs once per cached notice and not at all when
                                // nothing was cached under this timestamp.
                                Notice[] noticeCache = popWaitNotices(notice.mTimestamp);

                                HelperLog.infoAt(logTag, "doDisposeNotice", "PUSH_DATABASE_LISTEN_RESPONSE notice :" + notice);
                                if (noticeCache != null) {
                                    for (Notice noticeTemp : noticeCache) {
                                        HelperLog.infoAt(logTag, "doDisposeNotice", "DATA_PUSH_DATABASE_RESPONSE noticeCache :" + noticeTemp);
                                        // Each notice is re-cached under its own timestamp, which
                                        // the fetch below also uses, so the 73800 reply answers it
                                        // with the pushed data attached.
                                        addWaitNotice(noticeTemp.mTimestamp, noticeTemp.setData(data1));
                                        HelperLog.info(logTag, "push catch notice:" + noticeTemp);

                                        DataHttpGetHomeMember getHomeMember = new DataHttpGetHomeMember();
                                        getHomeMember.mHomeId = homeId;

                                        Notice noticeGetMemberStopLoop = new Notice(3, 4, 73800, noticeTemp.mTimestamp, (short) 36, getHomeMember);
                                        postNotice(noticeGetMemberStopLoop, 15 * 1000);
                                        HelperLog.info(logTag, "model send to remote:" + noticeGetMemberStopLoop);
                                    }
                                }
                            } else {
                                super.doDisposeNotice(notice);
                            }
                        } else if (data.mId.equals("homegroup/member/join/response")) {
                            // Member-join response. On accept it sets the app's home id if none is
                            // set yet, then for each cached notice stores the current user as a
                            // member, fetches members, inserts default groups, requests home
                            // details and posts 73511.
                            DataPushDatabaseHomegroupMemberJoinResponse data1 = (DataPushDatabaseHomegroupMemberJoinResponse) data;
                            if (data1.isAccept()) {
                                String homeId = data1.mHomegroupId;
                                HelperLog.infoAt(logTag, "doDisposeNotice", "PUSH_DATABASE_LISTEN_RESPONSE homeid=" + data1.mHomegroupId + ",homenum=" + data1.mHomegroupNumber);
                                // An existing non-empty home id is left as it is; only a null or
                                // empty one is replaced by the pushed home id.
                                if (MainApplication.getHomeId() == null || MainApplication.getHomeId().equals("")) {
                                    HelperLog.info("setHomeId", "activityMain,MSG_TYPE_HOMEGROUP_MEMBER_JOIN_RESPONSE,homeid=" + homeId);
                                    MainApplication.setHomeId(homeId);
                                }

                                Notice[] noticeCache = popWaitNotices(notice.mTimestamp);

                                HelperLog.infoAt(logTag, "doDisposeNotice", "PUSH_DATABASE_LISTEN_RESPONSE notice :" + notice);
                                if (noticeCache != null) {
                                    for (Notice noticeTemp : noticeCache) {
                                        HelperLog.infoAt(logTag, "doDisposeNotice", "DATA_PUSH_DATABASE_RESPONSE noticeCache :" + noticeTemp);
                                        addWaitNotice(noticeTemp.mTimestamp, noticeTemp.setData(data1));
                                        HelperLog.info(logTag, "push catch notice:" + noticeTemp);

                                        // The current user is inserted from MainApplication's id
                                        // and name before the member fetch, so the local row
                                        // exists even before the server list arrives.
                                        HomeUserManager.insertHomeUser(new DataHomeUser(String.valueOf(homeId), String.valueOf(MainApplication.getUserId()), String.valueOf(MainApplication.getUserName()), "false"));

                                        //获取家庭所有成员列表
                                        DataHttpGetHomeMember getHomeMember = new DataHttpGetHomeMember();
                                        getHomeMember.mHomeId = homeId;
                                        Notice noticeGetMemberStopLoop = new Notice(3, 4, 73800, noticeTemp.mTimestamp, (short) 36, getHomeMember);
                                        postNotice(noticeGetMemberStopLoop, 15 * 1000);
                                        HelperLog.info(logTag, "model send notice to remote to reset home members" + noticeGetMemberStopLoop);

                                        //插入虚拟群组
                                        HomeGroupDeviceManager.insertDefaultGroups(homeId);
                                        HelperLog.info(logTag, "insert system groups to home:homeid=" + homeId);


                                        DataHttpSearchHomeAccordingID searchHome = new DataHttpSearchHomeAccordingID();
                                        searchHome.mHomeId = homeId;
                                        // The search-by-id request is built without a timestamp
                                        // argument, and its reply is handled by the 73321 case,
                                        // which stores the home.
                                        Notice noticeSearchHome = new Notice(3, 4, 73321, (short) 36, searchHome);
                                        postNotice(noticeSearchHome, 15 * 1000);

                                        // 73511 is posted with source and target both 3 and the
                                        // home id string as data. No case in this switch handles
                                        // 73511.
                                        Notice noticeOffLineDevice = new Notice(3, 3, 73511, (short) 102, homeId);
                                        postNotice(noticeOffLineDevice, 15 * 1000);

                                    }
                                }
                            } else {
                                super.doDisposeNotice(notice);
                            }
                        } else if (data.mId.equals("homegroup/member/delete")) {
                            // Member delete. The flow depends on whether the deleted account is
                            // the one logged in, as returned by MainApplication.getAccount().
                            if (data instanceof DataPushDatabaseHomegroupMemberDelete) {
                                DataPushDatabaseHomegroupMemberDelete data1 = (DataPushDatabaseHomegroupMemberDelete) data;
                                String homeId = data1.mHomegroupId;
                                // Another member was removed, so the cached notices are re-cached
                                // and a member fetch is posted for each one, the same way as in
                                // the add-response branch.
                                if (!data1.mMemberAccount.equals(MainApplication.getAccount())) {
                                    HelperLog.infoAt(logTag, "ID_DATA_PUSH_DATABASE_HOMEUSER_LISTEN", "member is deleted by parent!");
                                    Notice[] noticeCache = popWaitNotices(notice.mTimestamp);

                                    HelperLog.infoAt(logTag, "doDisposeNotice", "PUSH_DATABASE_LISTEN_RESPONSE notice :" + notice);
                                    if (noticeCache != null) {
                                        for (Notice noticeTemp : noticeCache) {
                                            HelperLog.infoAt(logTag, "doDisposeNotice", "DATA_PUSH_DATABASE_RESPONSE noticeCache :" + noticeTemp);
                                            addWaitNotice(noticeTemp.mTimestamp, noticeTemp.setData(data1));
                                            HelperLog.info(logTag, "push catch notice:" + noticeTemp);

                                            DataHttpGetHomeMember getHomeMember = new DataHttpGetHomeMember();
                                            getHomeMember.mHomeId = homeId;

                                            Notice noticeGetMemberStopLoop = new Notice(3, 4, 73800, noticeTemp.mTimestamp, (short) 36, getHomeMember);
                                            postNotice(noticeGetMemberStopLoop, 15 * 1000);

                                            HelperLog.infoAt(logTag, "ID_DATA_PUSH_DATABASE_HOMEUSER_LISTEN", "model send notice to remote to reset home members!");
                                        }
                                    }
                                } else {
                                    // The current user was removed, so the whole home is deleted
                                    // locally and the base class handles the push.
                                    HelperLog.infoAt(logTag, "ID_DATA_PUSH_DATABASE_HOMEUSER_LISTEN", "current memberis deleted by parent,delete home,id=" + data1.mHomegroupId);
                                    HomeManager.deleteHomeById(homeId);
                                    super.doDisposeNotice(notice);
                                }
                            }
                        } else if (data.mId.equals("homegroup/member/quit")) {
                            // Member quit. Only a quit by some other account triggers the member
                            // refresh. When the quitting account is the current one, this branch
                            // does nothing further.
                            if (data instanceof DataPushDatabaseHomegroupMemberQuit) {
                                DataPushDatabaseHomegroupMemberQuit data1 = (DataPushDatabaseHomegroupMemberQuit) data;
                                if (!data1.mMemberAccount.equals(MainApplication.getAccount())) {
                                    HelperLog.infoAt(logTag, "ID_DATA_PUSH_DATABASE_HOMEUSER_LISTEN", "member is deleted by parent!");
                                    Notice[] noticeCache = popWaitNotices(notice.mTimestamp);

                                    HelperLog.infoAt(logTag, "doDisposeNotice", "PUSH_DATABASE_LISTEN_RESPONSE notice :" + notice);
                                    if (noticeCache != null) {
                                        for (Notice noticeTemp : noticeCache) {
                                            HelperLog.infoAt(logTag, "doDisposeNotice", "DATA_PUSH_DATABASE_RESPONSE noticeCache :" + noticeTemp);
                                            addWaitNotice(noticeTemp.mTimestamp, noticeTemp.setData(data1));
                                            HelperLog.info(logTag, "push catch notice:" + noticeTemp);

                                            DataHttpGetHomeMember getHomeMember = new DataHttpGetHomeMember();
                                            getHomeMember.mHomeId = data1.mHomegroupId;
                                            Notice noticeGetMemberStopLoop = new Notice(3, 4, 73800, noticeTemp.mTimestamp, (short) 36, getHomeMember);
                                            postNotice(noticeGetMemberStopLoop, 15 * 1000);

                                            HelperLog.info(logTag, "model send notice to remote!" + noticeGetMemberStopLoop);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Push paths not listed above go to the base class.
                            super.doDisposeNotice(notice);
                        }
                    }
                }
                result = 0;
                break;

            // Invite-member response from the invited user, request step. The answer is accepted
            // as data directly (type 104) or inside a plugin wrapper (type 203). Any other type
            // leaves dataTemp null, so nothing is cached or sent.
            case 73210: // ID_INVITE_MEMBER_RESPONSE
                if (notice.mStatus == 2) {
                    HelperLog.infoAt(logTag, "ID_INVITE_MEMBER_RESPONSE", "Model receive notice from View:" + notice);

                    if (notice.mData != null) {
                        DataInviteMemberResponse dataTemp = null;
                        if (notice.mType == 104 && notice.mData instanceof DataInviteMemberResponse) {
                            dataTemp = (DataInviteMemberResponse) notice.mData;
                        } else if (notice.mType == 203) {
                            dataTemp = ((DataInviteMemberPluginResponse) notice.mData).mDataInviteMemberResponse;
                        }

                        if (dataTemp != null) {
                            DataHttpMemberResponse dataHomeMember = new DataHttpMemberResponse();
                            dataHomeMember.mHomeId = dataTemp.mHomeId;
                            // The accept flag is sent as the string form of mAccess. The reply
                            // branch treats the string "1" as accepted.
                            dataHomeMember.mAccept = String.valueOf(dataTemp.mAccess);
                            // The view's request is cached under its timestamp before it is
                            // forwarded. It is answered right away on a decline or a failure, or by
                            // the 73800 reply branch after an accept.
                            addWaitNotice(notice.mTimestamp, notice);
                            HelperLog.infoAt(logTag, "ID_INVITE_MEMBER_RESPONSE", "push catch notice:" + notice);

                            //向远程发送消息
                            Notice noticeCache = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(dataHomeMember);
                            postNotice(noticeCache, 15 * 1000);
                            HelperLog.infoAt(logTag, "ID_INVITE_MEMBER_RESPONSE", "Model send notice to Model:" + noticeCache);
                        }
                    }

                    result = 0;
                    break;
                }

                // Reply step. Accept leads to a member fetch, home setup and home details, and the
                // cached view request is answered by the 73800 reply. A decline, a server error or
                // a transport failure answers it here instead.
                if (notice.mStatus == 3) {
                    HelperLog.infoAt(logTag, "ID_INVITE_MEMBER_RESPONSE", "model receive notice from remote:" + notice);

                    if (notice.mResult == 0) {
                        if (notice.mType == 36 && notice.mData != null && notice.mData instanceof DataHttpMemberResponse) {
                            DataHttpMemberResponse httpPost = (DataHttpMemberResponse) notice.mData;
                            if (httpPost.mStatusCode == 200) {
                                if (httpPost.mErrorCode == 0) {
                                    if (httpPost.mAccept.equals("1")) {
                                        String homeId = httpPost.mHomeId;
                                        // As in the push join flow, the home id is only set when
                                        // the app has none yet.
                                        if (MainApplication.getHomeId() == null || MainApplication.getHomeId().equals("")) {
                                            HelperLog.infoAt(logTag, "ID_INVITE_MEMBER_RESPONSE", "activityMain,ID_INVITE_MEMBER_RESPONSE,homeid=" + homeId);
                                            MainApplication.setHomeId(homeId);

                                        }

                                        HelperLog.infoAt(logTag, "ID_INVITE_MEMBER_RESPONSE", "catch notice：" + notice);

                                        DataHttpGetHomeMember getHomeMember = new DataHttpGetHomeMember();
                                        getHomeMember.mHomeId = homeId;
                                        // The fetch carries this reply's timestamp. 73210 is not
                                        // among the ids that keep their own result, so the cached
                                        // request is answered with the fetch's errorCode.
                                        Notice noticeGetMemberStopLoop = new Notice(3, 4, 73800, notice.mTimestamp, (short) 36, getHomeMember);
                                        postNotice(noticeGetMemberStopLoop, 15 * 1000);
                                        HelperLog.infoAt(logTag, "ID_INVITE_MEMBER_RESPONSE", "get home members for homeid=:" + homeId + "," + noticeGetMemberStopLoop);

                                        //插入虚拟群组
                                        HomeGroupDeviceManager.insertDefaultGroups(homeId);

                                        DataHttpSearchHomeAccordingID searchHome = new DataHttpSearchHomeAccordingID();
                                        searchHome.mHomeId = homeId;
                                        Notice noticeSearchHome = new Notice(3, 4, 73321, (short) 36, searchHome);
                                        postNotice(noticeSearchHome, 15 * 1000);

                                        Notice noticeGetHomeResponse = new Notice(3, 3, 73511, (short) 102, homeId);
                                        postNotice(noticeGetHomeResponse, 15 * 1000);


                                    } else {
                                        // On a decline there is nothing to refresh, so the cached
                                        // view requests are popped and answered at once with
                                        // result 0. A server error or a non-zero mResult answers
                                        // them at once with a failure result.
                                        HelperLog.infoAt(logTag, "ID_INVITE_MEMBER_RESPONSE", "pop notice key=" + notice.mTimestamp);
                                        Notice[] noticeCache = popWaitNotices(notice.mTimestamp);
                                        if (noticeCache != null) {
                                            for (int i = 0; i < noticeCache.length; i++) {
                                                HelperLog.info(logTag, "pop notice[" + i + "]:" + noticeCache[i]);
                                            }
                                        }
                                        if (noticeCache != null) {
                                            for (Notice noticeTemp : noticeCache) {
                                                Notice response = new Notice(noticeTemp).reverseModule().setResult(0).feedbackStatus();
                                                postNotice(response);
                                                HelperLog.infoAt(logTag, "ID_INVITE_MEMBER_RESPONSE", "return notice:" + response);
                                            }
                                        }
                                    }
                                } else {
                                    // A server error code releases the cached view requests with
                                    // result -1.
                                    String errorName = httpPost.mErrorMsg;
                                    answerWaitNotices(notice, -1);
                                }
                            }
                        }
                    } else {
                        // A transport failure releases the cached view requests with its own
                        // result code.
                        int errorCode = notice.mResult;
                        answerWaitNotices(notice, errorCode);
                    }
                    result = 0;
                }
                break;

            // Parent response, request step. The member id, home id and access value from a direct
            // (104) or wrapped (203) payload become a DataHttpParentResponse. Nothing is cached at
            // this step.
            case 73804: // ID_PARENT_RESPONSE
                if (notice.mStatus == 2) {
                    HelperLog.infoAt(logTag, "ID_PARENT_RESPONSE", "model receive notice from view:" + notice);
                    if (notice.mData != null) {
                        DataParentResponse dataTemp = null;
                        if (notice.mType == 104) {
                            dataTemp = (DataParentResponse) notice.mData;
                        } else if (notice.mType == 203) {
                            dataTemp = ((DataParentPluginResponse) notice.mData).mDataParentResponse;
                        }

                        if (dataTemp != null) {
                            DataHttpParentResponse dataResponse = new DataHttpParentResponse();
                            dataResponse.mUserId = dataTemp.mMemberId;
                            dataResponse.mHomeId = dataTemp.mHomeId;
                            dataResponse.mAccept = dataTemp.mAccess;
                            Notice noticeResponse = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(dataResponse);
                            postNotice(noticeResponse, 15 * 1000);
                            HelperLog.infoAt(logTag, "ID_PARENT_RESPONSE", "model send notice to remote:" + noticeResponse);
                        }
                    }

                    result = 0;
                    break;
                }

                // Reply step. Only an accepted, successful reply produces an answer to the view,
                // through the 73800 fetch. A decline, a server error or a transport failure
                // answers nothing.
                if (notice.mStatus == 3) {
                    HelperLog.infoAt(logTag, "ID_PARENT_RESPONSE", "model receive notice from remote:" + notice);
                    if (notice.mResult == 0) {
                        if (notice.mType == 36 && notice.mData != null && notice.mData instanceof DataHttpParentResponse) {
                            DataHttpParentResponse httpPost = (DataHttpParentResponse) notice.mData;
                            if (httpPost.mStatusCode == 200) {
                                if (httpPost.mErrorCode == 0) {
                                    if (httpPost.mAccept.equals("1")) {
                                        String homeId = httpPost.mHomeId;
                                        // The incoming notice is changed in place into a
                                        // view-style request (type 104, source 2, target 3) and
                                        // cached under its timestamp. The fetch below reuses that
                                        // timestamp, so the 73800 reply answers it with the
                                        // fetch's errorCode.
                                        notice.setType((short) 104);
                                        notice.setSource(2).setTarget(3);
                                        addWaitNotice(notice.mTimestamp, notice);
                                        HelperLog.infoAt(logTag, "ID_PARENT_RESPONSE", "catch notice：" + notice);

                                        DataHttpGetHomeMember getHomeMember = new DataHttpGetHomeMember();
                                        getHomeMember.mHomeId = homeId;
                                        Notice noticeGetMemberStopLoop = new Notice(3, 4, 73800, notice.mTimestamp, (short) 36, getHomeMember);
                                        postNotice(noticeGetMemberStopLoop, 15 * 1000);
                                        HelperLog.infoAt(logTag, "ID_PARENT_RESPONSE", "get home members for homeid=:" + homeId + "," + noticeGetMemberStopLoop);
                                    }
                                } else {
                                    // A server error is only logged, and the view receives no
                                    // reply.
                                    HelperLog.infoAt(logTag, "ID_PARENT_RESPONSE", "parent's http request for member join return failed:" + httpPost.mErrorCode + ":" + httpPost.mErrorMsg);
                                }
                            }
                        }
                    } else {
                        int errorCode = notice.mResult;
                    }
                    result = 0;
                }
                break;

            // Role lookup is answered locally and at once from HomeUserManager, with status 3 and
            // result 0. No remote request is made.
            case 73319: // get role info
                if (notice.mStatus == 2 && notice.mType == 104 && notice.mData != null && notice.mData instanceof DataGetRoleInfo) {
                    String result1 = HomeUserManager.getRoleId((DataGetRoleInfo) notice.mData);
                    Notice noticeResponse = new Notice(notice).setSource(3).setTarget(2).setStatus(3).setType((short) 104).setResult(0).setData(result1);
                    //发送到APP
                    postNotice(noticeResponse);
                }
                result = 0;
                break;
            // Local member list. The data must be a non-empty String holding a decimal home id,
            // because Integer.parseInt throws otherwise. The stored members are returned
            // immediately with result 0.
            case 73802://获取当前家庭用户信息
                if (notice.mStatus == 2 && notice.mType == 104 && notice.mData != null && notice.mData instanceof String && String.valueOf(notice.mData) != null && !String.valueOf(notice.mData).equals("")) {
                    ArrayList<DataUser> userList = HomeUserManager.getMemberList(Integer.parseInt(String.valueOf(notice.mData)));
                    Notice noticeResponse = new Notice(notice).reverseModule().feedbackStatus().setData(userList).setResult(0);
                    //发送到APP
                    postNotice(noticeResponse);
                    HelperLog.info("ID_GET_MEMBERS_LOCAL", "model send:" + noticeResponse);
                }
                result = 0;
                break;
            // Delete member, request step. The home id and user id from the view's DataHomeUser
            // are sent as strings.
            case 73305: // delete member
                if (notice.mStatus == 2) {
                    if (notice.mType == 104 && notice.mData != null && notice.mData instanceof DataHomeUser) {
                        DataHomeUser homeUser = (DataHomeUser) notice.mData;
                        DataHttpDeleteMember deleteMember1 = new DataHttpDeleteMember();
                        deleteMember1.mHomeId = String.valueOf(homeUser.mHomeId);
                        deleteMember1.mUserId = String.valueOf(homeUser.mUserId);
                        Notice noticeHttp = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(deleteMember1);
                        postNotice(noticeHttp, 15 * 1000);
                        HelperLog.info(logTag, "parent delete memver:");
                        HelperLog.info(logTag, "send notice to remote:" + noticeHttp);
                    }
                    result = 0;
                    break;
                }

                // Reply step. A reply is always posted here, even when the data is missing, in
                // which case it carries -1 and no data.
                if (notice.mStatus == 3) {
                    int errorCode = -1;
                    HelperLog.info(logTag, "model receive notice from remote:" + notice);
                    DataHomeUser dataHomeUser = null;

                    if (notice.mResult == 0) {
                        if (notice.mType == 36 && notice.mData != null) {
                            DataHttpDeleteMember httpPost = (DataHttpDeleteMember) notice.mData;
                            if (httpPost.mStatusCode == 200) {
                                if (httpPost.mErrorCode == 0) {
                                    HelperLog.info(logTag, "delete member success,update db:");

                                    dataHomeUser = new DataHomeUser();
                                    // On success the ids are parsed back to integers and the
                                    // member is removed locally, so the answer carries the removed
                                    // pair.
                                    dataHomeUser.mHomeId = Integer.parseInt(httpPost.mHomeId);
                                    dataHomeUser.mUserId = Integer.parseInt(httpPost.mUserId);

                                    HomeUserManager.removeHomeMember(String.valueOf(dataHomeUser.mHomeId), String.valueOf(dataHomeUser.mUserId));
                                    errorCode = 0;
                                } else {
                                    dataHomeUser = new DataHomeUser();
                                    dataHomeUser.mErrorMsg = httpPost.mErrorMsg;
                                    dataHomeUser.mErrorCode = httpPost.mErrorCode;
                                    dataHomeUser.mHomeId = Integer.parseInt(httpPost.mHomeId);
                                    dataHomeUser.mUserId = Integer.parseInt(httpPost.mUserId);
                                    // Error code 3114 also removes the local row, although the
                                    // view is still answered -1 with the error details.
                                    if (httpPost.mErrorCode == 3114) {
                                        HomeUserManager.removeHomeMember(String.valueOf(dataHomeUser.mHomeId), String.valueOf(dataHomeUser.mUserId));
                                    }
                                    errorCode = -1;
                                }
                            } else {
                                // A non-200 status answers 42 with no data.
                                errorCode = 42;
                                dataHomeUser = null;
                            }
                        }
                    } else {
                        errorCode = notice.mResult;
                    }
                    Notice noticeResponse = new Notice(notice).setSource(3).setTarget(2).setType((short) 104).setResult(errorCode).setData(dataHomeUser);
                    postNotice(noticeResponse);
                    HelperLog.info(logTag, "model return notice to view:" + noticeResponse);
                    result = 0;
                }
                break;

            // Quit home, request step. Only the home id is sent.
            case 73805: // quit home
                if (notice.mStatus == 2) {
                    if (notice.mType == 104 && notice.mData != null) {
                        DataHomeUser dataHomeUser = (DataHomeUser) notice.mData;
                        DataHttpMemberQuit quitHome = new DataHttpMemberQuit();
                        quitHome.mHomeId = String.valueOf(dataHomeUser.mHomeId);
                        postNotice(new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(quitHome), 15 * 1000);
                    }
                    result = 0;
                    break;
                }

                // Reply step. The errorCode and dataHomeUser values are set on every path, and a
                // reply is always posted.
                if (notice.mStatus == 3) {
                    int errorCode;
                    DataHomeUser dataHomeUser;

                    if (notice.mResult == 0) {
                        if (notice.mType == 36 && notice.mData != null) {
                            DataHttpMemberQuit httpPost = (DataHttpMemberQuit) notice.mData;
                            if (httpPost.mStatusCode == 200) {
                                if (httpPost.mErrorCode == 0) {
                                    //删除本地数据库
                                    String id = String.valueOf(MainApplication.getUserId());
                                    String homeId = httpPost.mHomeId;

                                    // On success the home, the current user's membership and the
                                    // home's group devices are all removed locally, using the user
                                    // id from MainApplication.
                                    HomeManager.deleteHomeById(homeId);
                                    HomeUserManager.removeHomeMember(homeId, id);
                                    HomeGroupDeviceManager.deleteHomeGroupDevices(homeId);
                                    dataHomeUser = null;
                                    errorCode = 0;
                                } else {
                                    dataHomeUser = new DataHomeUser();
                                    dataHomeUser.mErrorMsg = httpPost.mErrorMsg;
                                    errorCode = -1;
                                }
                            } else {
                                errorCode = 42;
                                dataHomeUser = null;
                            }
                        } else {
                            dataHomeUser = null;
                            errorCode = -1;
                        }
                    } else {
                        errorCode = notice.mResult;
                        dataHomeUser = null;
                    }
                    Notice noticeResponse = new Notice(notice).setSource(3).setTarget(2).setStatus(3).setType((short) 104).setResult(errorCode).setData(dataHomeUser);
                    postNotice(noticeResponse);
                    result = 0;
                }
                break;

            // Saves a list of home users in bulk. The data is cast to a raw ArrayList and passed
            // on, and no reply is sent.
            case 73309: // save home users
                if (notice.mStatus == 2 && notice.mType == 104 && notice.mData != null) {
                    ArrayList homeUsers = (ArrayList) notice.mData;
                    if (homeUsers != null) {
                        HomeUserManager.addHomeMembers(homeUsers);
                    }
                }
                result = 0;
                break;

            // Join home, request step. Only the home id is sent.
            case 73314: // join home
                if (notice.mStatus == 2) {
                    if (notice.mType == 104 && notice.mData != null) {
                        DataHomeUser dataHomeUser = (DataHomeUser) notice.mData;
                        DataHttpMemberJoin memberJoin = new DataHttpMemberJoin();
                        memberJoin.mHomeId = String.valueOf(dataHomeUser.mHomeId);
                        Notice noticeHttp = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(memberJoin);
                        postNotice(noticeHttp, 15 * 1000);
                        HelperLog.info("enterHome", "Model\u5411Remote\u53d1\u9001\u6d88\u606f\uff1a" + noticeHttp);
                    }
                    result = 0;
                    break;
                }

                // Reply step. It mirrors the invite reply: 3107 defers the answer to the 73800
                // fetch, and the other outcomes answer now.
                if (notice.mStatus == 3) {
                    DataHttpMemberJoin memberJoin = null;
                    int errorCode;
                    if (notice.mResult == 0) {
                        if (notice.mType == 36 && notice.mData != null) {
                            memberJoin = (DataHttpMemberJoin) notice.mData;
                            if (memberJoin.mStatusCode == 200) {
                                if (memberJoin.mErrorCode == 0) {
                                    errorCode = 0;
                                } else {
                                    DataHomeUser dataHomeUser = new DataHomeUser(memberJoin.mHomeId, String.valueOf(MainApplication.getUserId()), String.valueOf(MainApplication.getUserName()), "false");
                                    dataHomeUser.mErrorCode = memberJoin.mErrorCode;
                                    dataHomeUser.mErrorMsg = memberJoin.mErrorMsg;
                                    // For error code 3107 the notice is changed in place into a
                                    // view-style request with result -1 and the current user's
                                    // DataHomeUser, and then cached. The user is also inserted
                                    // locally, members are fetched, default groups are added, and
                                    // home details plus 73511 are requested, as in an accepted
                                    // join.
                                    if (memberJoin.mErrorCode == 3107) {
                                        addWaitNotice(notice.mTimestamp, notice.setData(dataHomeUser).setResult(-1).setSource(2).setTarget(3).setType((short) 104));
                                        HelperLog.info(logTag, "push catch notice:" + notice);
                                        HomeUserManager.insertHomeUser(dataHomeUser);

                                        DataHttpGetHomeMember getHomeMember = new DataHttpGetHomeMember();
                                        getHomeMember.mHomeId = memberJoin.mHomeId;
                                        Notice noticeGetMemberStopLoop = new Notice(3, 4, 73800, notice.mTimestamp, (short) 36, getHomeMember);
                                        postNotice(noticeGetMemberStopLoop, 15 * 1000);
                                        HelperLog.info(logTag, "model send notice to remote to reset home members" + noticeGetMemberStopLoop);

                                        //插入虚拟群组
                                        HomeGroupDeviceManager.insertDefaultGroups(memberJoin.mHomeId);
                                        HelperLog.info(logTag, "insert system groups to home:homeid=" + memberJoin.mHomeId);

                                        DataHttpSearchHomeAccordingID searchHome = new DataHttpSearchHomeAccordingID();
                                        searchHome.mHomeId = memberJoin.mHomeId;
                                        postNotice(new Notice(3, 4, 73321, (short) 36, searchHome), 15 * 1000);
                                        postNotice(new Notice(3, 3, 73511, (short) 102, memberJoin.mHomeId), 15 * 1000);
                                    }
                                    errorCode = -1;
                                }
                            } else {
                                errorCode = 42;
                                // A non-200 status gives 42, and the status code and reason phrase
                                // are logged.
                                HelperLog.info(logTag, memberJoin.mStatusCode + ":" + memberJoin.mReasonPhrase);
                            }
                        } else {
                            errorCode = -1;
                        }
                    } else {
                        errorCode = notice.mResult;
                    }
                    // Since && binds tighter than ||, this reads as errorCode != -1 || (memberJoin
                    // != null && errorCode == -1 && mErrorCode != 3107). For example, 3107 gives
                    // -1 with memberJoin set and is not answered here, while server error 5 gives
                    // -1 and is answered at once.
                    if (errorCode != -1 || memberJoin != null && errorCode == -1 && memberJoin.mErrorCode != 3107) {
                        // Unlike the invite reply, this answer carries no data on any path; error
                        // details reach the view only through the cached 3107 notice.
                        postNotice(new Notice(notice).setSource(3).setTarget(2).setType((short) 104).setResult(errorCode).setData(null));
                    }
                    result = 0;
                }
                break;

            default:
                // Ids without a case here, including those registered in the constructor but not
                // handled in the switch, are handled by the base class, whose return value is
                // passed back.
                result = super.doDisposeNotice(notice);
                break;
        }
        return result;
    }

    /**
     * Pops every notice cached under this notice's timestamp and answers each one with the given
     * result code. A missing cache entry (null) does nothing. It is used when a reply fails before
     * any member fetch could release the cached notices.
     */
    private void answerWaitNotices(Notice notice, int resultCode) {
        Notice[] noticeCache = popWaitNotices(notice.mTimestamp);
        if (noticeCache != null) {
            for (Notice noticeTemp : noticeCache) {
                postNotice(new Notice(noticeTemp).reverseModule().setResult(resultCode).feedbackStatus());
            }
        }
    }
}
