/*
 * Routes notices for a device plugin between the in-process notice system and Android broadcasts.
 * doDisposeNotice switches on notice id and status. For a request it caches the notice, converts
 * device bodies to bytes or wraps push, HTTP and home-user data with the APP_TYPE meta-data byte,
 * and broadcasts it with source 5. For a later reply it looks up cached notices by id and
 * timestamp and posts reversed feedback notices back. Successful device replies are parsed, their
 * byte bodies kept per device ID in mDeviceStatusBytesMap and handed to the abstract
 * updateDataBodyDevStatus, and 75102 answers card requests from that map. Every sendBroadcast
 * overload ends in the one that builds a package-restricted Intent.
 */
package com.branoro.ai.appliances.plugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeExternaler;
import com.branoro.ai.appliances.content.MideaContent;
import com.branoro.ai.appliances.data.Data;
import com.branoro.ai.appliances.data.DataHttp;
import com.branoro.ai.appliances.datas.DataAppliances;
import com.branoro.ai.appliances.datas.DataBodyAppliances;
import com.branoro.ai.appliances.datas.DataBodyDevAppliances;
import com.branoro.ai.appliances.datas.DataBodyDevBytesAppliances;
import com.branoro.ai.appliances.datas.DataHttpPlugin;
import com.branoro.ai.appliances.datas.DataHttpRaw;
import com.branoro.ai.appliances.datas.DataInviteMemberPluginResponse;
import com.branoro.ai.appliances.datas.DataInviteMemberResponse;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.DataParentPluginResponse;
import com.branoro.ai.appliances.datas.DataParentResponse;
import com.branoro.ai.appliances.datas.DataPluginCardBase;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.datas.DataPushPluginMsg;
import com.branoro.ai.appliances.datas.IDataHeaderAppliances;
import com.branoro.ai.appliances.utility.BodyManager;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.io.Serializable;
import java.util.HashMap;

public abstract class PluginSlave extends NoticeExternaler implements IDataHeaderAppliances{
    private static final String TAG = "PluginSlave";
    
    /**
     * Last byte-form status body per device ID. It is written only after a reply body parses to a
     * body with non-null bytes (74102, 75104 and 75211 replies) and read by 75102 to rebuild a
     * card. No entry is removed in this class, so a device stays in the map for the life of the
     * object.
     */
    protected HashMap<String, DataBodyDevBytesAppliances> mDeviceStatusBytesMap;
    
    public PluginSlave() {
        // The 5 given to the superclass is the same value set with setSource on the notices this
        // class forwards.
        super(5);
        mDeviceStatusBytesMap = new HashMap<>();

        // Each id is paired with the status its doDisposeNotice case checks first: 2 for most, and
        // 1000000002 for 74102 and the even ids 74608 to 74616, whose reply branches check
        // 1000000003. 75210 and 75213 have no case of their own in doDisposeNotice and fall to
        // super.doDisposeNotice.
        addNoticeMatcher(75100, 2);
        addNoticeMatcher(75102, 2);
        addNoticeMatcher(75104, 2);
        addNoticeMatcher(75210, 2);
        addNoticeMatcher(75211, 2);
        addNoticeMatcher(75213, 2);
        addNoticeMatcher(74102, 1000000002);
        addNoticeMatcher(74103, 2);
        addNoticeMatcher(74608, 1000000002);
        addNoticeMatcher(74609, 2);
        addNoticeMatcher(74610, 1000000002);
        addNoticeMatcher(74611, 2);
        addNoticeMatcher(74612, 1000000002);
        addNoticeMatcher(74613, 2);
        addNoticeMatcher(74614, 1000000002);
        addNoticeMatcher(74615, 2);
        addNoticeMatcher(74616, 1000000002);
        addNoticeMatcher(74617, 2);
        addNoticeMatcher(73804, 2);
        addNoticeMatcher(73210, 2);
        addNoticeMatcher(75300, 2);
        addNoticeMatcher(75312, 2);
        addNoticeMatcher(73944, 2);
        addNoticeMatcher(73943, 2);
        addNoticeMatcher(75320, 2);
    }

    /**
     * Returns 2 without consulting the superclass when a notice with one of the listed ids carries
     * data for another device type. For example, a 75102 notice whose mDeviceType differs from
     * type gets 2. Null data or any unlisted id leaves result 0, and super.preDisposeNotice
     * decides. The cast requires the data of the listed ids to be a DataAppliances.
     */
    protected int preDisposeNotice(Notice notice, byte type) {
        int result = 0;
        switch (notice.mId) {
            case 74102:
            case 74103:
            case 75100:
            case 75102:
            case 75104:
            case 75210:
            case 75211:
            case 75320:{
                // Only handle notices meant for this plugin's device type
                if (notice.mData!=null){
                    DataAppliances deviceData = (DataAppliances) notice.mData;
                    if (deviceData.mDeviceType!=type){
                        result = 2;
                    }
                }
                break;
            }
            default:
                break;
        }

        if (result == 0) {
            result = super.preDisposeNotice(notice);
        }
        return result;
    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        int result = 2;
        switch (notice.mId) {
            case 73210:
            case 73804:{
                // On status 2, type 104 data is wrapped with the APP_TYPE byte into the plugin
                // response type for its id and sent as type 203. Type 203 is forwarded unchanged,
                // with a 15000 wait. Any other type fails with 3 and nothing is cached.
                if (notice.mStatus == 2) {
                    int endId;
                    if (notice.mType == 104) {
                        // Reads APP_TYPE from the application meta-data as an Integer and narrows
                        // it to a byte. Every wrapping branch below repeats this read.
                        byte appType = (byte) ((Integer) MideaApplication.getMetaData("APP_TYPE",null)).intValue();
                        Data data = null;
                        if (73804 == notice.mId) {
                            data = new DataParentPluginResponse(appType, (DataParentResponse) notice.mData);
                        } else if (73210 == notice.mId) {
                            data = new DataInviteMemberPluginResponse(appType, (DataInviteMemberResponse) notice.mData);
                        }
                        // Cached before sending because the status 3 branch looks for cached
                        // notices with a key built from the reply's id and timestamp.
                        cacheNotice(notice);
                        HelperLog.log(TAG, "doDisposeNotice", "HOME_USER_MODEL cacheNotice :" + notice);
                        endId = sendBroadcast(new Notice(notice)
                                .setSource(5)
                                .setTarget(3)
                                .setType((short) 203)
                                .setData(data), 15000L);
                    } else if (notice.mType == 203) {
                        cacheNotice(notice);
                        HelperLog.log(TAG, "doDisposeNotice", "HOME_USER_MODEL cacheNotice :" + notice);
                        endId = sendBroadcast(new Notice(notice)
                                .setSource(5)
                                .setTarget(3), 15000L);
                    } else {
                        endId = 3;
                    }
                    // As defined here, sendBroadcast returns 3 only for a null notice, so a
                    // non-zero endId here comes from the unhandled-type path. It is sent back to
                    // the sender as a reversed feedback notice.
                    if (endId != 0){
                        Notice noticeRes = new Notice(notice).reverseModule().feedbackStatus().setResult(endId);
                        postNotice(noticeRes);
                    }
                    result = 0;
                } else if (notice.mStatus == 3) {
                    // Each cached notice found under the reply's id and timestamp gets its own
                    // feedback notice carrying the reply's result, data and type. A null array is
                    // only logged.
                    Notice[] notices = popNotices(new Notice(notice.mId,notice.mTimestamp));
                    if (notices != null){
                        for (Notice noticeCache :notices ) {
                            Notice noticeRes = new Notice(noticeCache).reverseModule().feedbackStatus().setResult(notice.mResult).setData(notice.mData).setType(notice.mType);
                            postNotice(noticeRes);
                            HelperLog.log(TAG, "doDisposeNotice", "HOME_USER_MODEL RESPONSE popNotice ok noticeRes:" + noticeRes);
                        }
                    }else{
                        HelperLog.log(TAG, "doDisposeNotice", "HOME_USER_MODEL RESPONSE popNotice ng notice:" + notice);
                    }
                    result = 0;
                }
                break;
            }

            case 73943:
            case 73944:{
                // Only status 2 with type 202 is cached and forwarded, to target 3 with the
                // default 10000 wait. These ids have no reply branch here, so any other status
                // returns 2.
                if (notice.mStatus == 2) {
                    int endId;
                    if (notice.mType == 202) {
                        cacheNotice(notice);
                        HelperLog.log(TAG, "doDisposeNotice", "PUSH_INFO_MODEL cacheNotice :" + notice);
                        endId = sendBroadcast(new Notice(notice)
                                .setSource(5)
                                .setTarget(3));
                    } else {
                        endId = 3;
                    }
                    if (endId != 0){
                        Notice noticeRes = new Notice(notice).reverseModule().feedbackStatus().setResult(endId);
                        postNotice(noticeRes);
                    }
                    result = 0;
                }
                break;
            }

            case 74102:{
                // Type 31 with data is cached and broadcast to target 4 with a Long.MAX_VALUE
                // wait. A failure code is both posted and broadcast, whereas the 73210/73804 case
                // only posts it.
                if (notice.mStatus == 1000000002) {
                    int endId;
                    if (notice.mType == 31 && notice.mData != null){
                        cacheNotice(notice);
                        HelperLog.log(TAG, "doDisposeNotice", "DEVICE_REPORT cacheNotice :" + notice);
                        endId = sendBroadcast(new Notice(notice)
                                .setSource(5)
                                .setTarget(4), Long.MAX_VALUE);
                    } else {
                        endId = 3;
                    }
                    if (endId != 0){
                        Notice noticeRes = new Notice(notice).reverseModule().feedbackStatus().setResult(endId);
                        postNotice(noticeRes);
                        sendBroadcast(noticeRes);
                    }
                    result = 0;
                } else if (notice.mStatus == 1000000003) {
                    // For each cached request, a reply result of 0 triggers a parse of the message
                    // body. Only when the parsed body has bytes is the byte body stored for the
                    // device and updateDataBodyDevStatus called.
                    Notice[] notices = popNotices(new Notice(notice.mId,notice.mTimestamp));
                    if (notices != null){
                        for (Notice noticeCache :notices ) {
                            Notice noticeRes = new Notice(noticeCache).reverseModule().feedbackStatus().setResult(notice.mResult).setData(notice.mData);
                            if (notice.mResult == 0){
                                DataMessageAppliances dataMessage = (DataMessageAppliances) noticeRes.mData;
                                DataBodyDevBytesAppliances status = null;
                                DataBodyDevAppliances dataBodyDev = null;
                                // The byte body is taken before parseBody runs, so the map holds
                                // the raw byte form and not the parsed body.
                                status = (DataBodyDevBytesAppliances) dataMessage.mDataBody;
                                dataBodyDev = parseBody(dataMessage);
                                if (dataBodyDev != null && dataBodyDev.getBytes() != null){
                                    mDeviceStatusBytesMap.put(dataMessage.mDeviceID,status);
                                    updateDataBodyDevStatus(dataMessage);
                                }
                            }
                            postNotice(noticeRes);
                            // noticeResMaster starts from the posted reply. For a successful
                            // DataMessageAppliances reply it is retyped to 35 and given a card
                            // before broadcasting; a failed reply is broadcast as is.
                            Notice noticeResMaster = new Notice(noticeRes);
                            if (notice.mResult == 0 && noticeRes.mData != null && noticeRes.mData instanceof DataMessageAppliances){
                                DataPluginCardBase responseData = parseBodyForCard((DataMessageAppliances) noticeRes.mData);
                                int endId;
                                // Card rule, shared with 75102 and 75211: null from
                                // parseBodyForCard gives 3 with a placeholder card holding only
                                // device ID and type, an mId of 0 or less gives 21, and anything
                                // else gives 0.
                                if (responseData == null) {
                                    endId = 3;
                                    responseData = new DataPluginCardBase();
                                    responseData.mDeviceId = ((DataMessageAppliances) noticeRes.mData).mDeviceID;
                                    responseData.mDeviceType = ((DataMessageAppliances) noticeRes.mData).mDeviceType;
                                } else if (responseData.mId <= 0){
                                    endId = 21;
                                } else {
                                    endId = 0;
                                }
                                noticeResMaster.setType((short) 35).setData(responseData).setResult(endId);
                            }
                            sendBroadcast(noticeResMaster);
                            HelperLog.log(TAG, "doDisposeNotice", "DEVICE_REPORT RESPONSE popNotice ok noticeRes:" + noticeRes);
                        }
                    }else{
                        HelperLog.log(TAG, "doDisposeNotice", "DEVICE_REPORT RESPONSE popNotice ng notice:" + notice);
                    }
                    result = 0;
                }
                break;
            }
            case 74103:{
                // Forwards like 74102 on status 2, but through the one-argument sendBroadcast, so
                // the wait is the default 10000.
                if (notice.mStatus == 2) {
                    int endId;
                    if (notice.mType == 31 && notice.mData != null){
                        HelperLog.log(TAG, "doDisposeNotice", "DEVICE_REPORT_IGNORE notice :" + notice);
                        cacheNotice(notice);
                        endId = sendBroadcast(new Notice(notice).setSource(5).setTarget(4));
                    } else {
                        endId = 3;
                    }
                    if (endId != 0){
                        Notice noticeRes = new Notice(notice).reverseModule().feedbackStatus().setResult(endId);
                        postNotice(noticeRes);
                        sendBroadcast(noticeRes);
                    }
                }else if (notice.mStatus == 3) {
                    // Close the pending device report as timed out
                    Notice noticeCache = removeNotice(new Notice(74102, notice.mTimestamp));
                    if (noticeCache != null){
                        // The pair of the cached 74102 request is ended, and its sender gets
                        // result 9 both as a posted notice and as a broadcast.
                        endPairNotice(new Notice(noticeCache).feedbackStatus());
                        Notice noticeRes = new Notice(noticeCache).reverseModule().feedbackStatus().setResult(9);
                        postNotice(noticeRes);
                        sendBroadcast(noticeRes);
                    }
                    // Next, this id's own cached notice, if present, is answered with the result
                    // carried by the status 3 notice.
                    noticeCache = removeNotice(new Notice(notice.mId, notice.mTimestamp));
                    if (noticeCache != null){
                        Notice noticeRes = new Notice(noticeCache).reverseModule().feedbackStatus().setResult(notice.mResult);
                        postNotice(noticeRes);
                        sendBroadcast(noticeRes);
                    }
                }
                // Set for any status, so 74103 never returns 2 from here.
                result = 0;
            }
                break;

            case 74608:
            case 74610:
            case 74612:{
                // Type 200 push data is wrapped with the APP_TYPE byte as a DataPushPluginMsg and
                // sent as type 201. Type 201 goes out unchanged. Both go to target 3 with a
                // Long.MAX_VALUE wait; other types fail with 3.
                if (notice.mStatus == 1000000002) {
                    int endId;
                    if (notice.mType == 200){
                        cacheNotice(notice);
                        HelperLog.log(TAG, "doDisposeNotice", "DATA_PUSH_MODEL cacheNotice :" + notice);
                        byte appType = (byte) ((Integer) MideaApplication.getMetaData("APP_TYPE",null)).intValue();
                        DataPushPluginMsg dataPushPlugin = new DataPushPluginMsg(appType, (DataPushMsg)notice.mData);
                        endId = sendBroadcast(new Notice(notice)
                                .setSource(5)
                                .setTarget(3)
                                .setType((short) 201)
                                .setData(dataPushPlugin), Long.MAX_VALUE);
                    }else if (notice.mType == 201){
                        cacheNotice(notice);
                        HelperLog.log(TAG, "doDisposeNotice", "DATA_PUSH_MODEL cacheNotice :" + notice);
                        endId = sendBroadcast(new Notice(notice)
                                .setSource(5)
                                .setTarget(3), Long.MAX_VALUE);
                    } else {
                        endId = 3;
                    }
                    if (endId != 0){
                        Notice noticeRes = new Notice(notice).reverseModule().feedbackStatus().setResult(endId);
                        postNotice(noticeRes);
                    }
                    result = 0;
                } else if (notice.mStatus == 1000000003) {
                    Notice[] notices = popNotices(new Notice(notice.mId,notice.mTimestamp));
                    if (notices != null){
                        for (Notice noticeCache :notices ) {
                            Notice noticeRes = new Notice(noticeCache).reverseModule().feedbackStatus().setResult(notice.mResult).setData(notice.mData).setType(notice.mType);
                            // A feedback notice is posted only if matchNoticeMatcher(noticeRes,
                            // true) accepts it. A rejected one is dropped without a log.
                            if (matchNoticeMatcher(noticeRes, true)) {
                                postNotice(noticeRes);
                                HelperLog.log(TAG, "doDisposeNotice", "DATA_PUSH_MODEL RESPONSE popNotice ok noticeRes:" + noticeRes);
                            }
                        }
                    }else{
                        HelperLog.log(TAG, "doDisposeNotice", "DATA_PUSH_MODEL RESPONSE popNotice ng notice:" + notice);
                    }
                    result = 0;
                }
               break;
            }

            case 74609:
            case 74611:
            case 74613:{
                // Accepts status 2 as well as 1000000002, unlike the 74608 group. Type 200 is
                // wrapped and sent with a Long.MAX_VALUE wait, but type 201 goes out through the
                // one-argument sendBroadcast with the default 10000 wait.
                if (notice.mStatus == 2 || notice.mStatus == 1000000002) {
                    int endId;
                    if (notice.mType == 200){
                        cacheNotice(notice);
                        HelperLog.log(TAG, "doDisposeNotice", "PUSH_IGNORE_MODEL cacheNotice :" + notice);
                        byte appType = (byte) ((Integer) MideaApplication.getMetaData("APP_TYPE",null)).intValue();
                        DataPushPluginMsg dataPushPlugin = new DataPushPluginMsg(appType, (DataPushMsg)notice.mData);
                        endId = sendBroadcast(new Notice(notice)
                                .setSource(5)
                                .setTarget(3)
                                .setType((short) 201)
                                .setData(dataPushPlugin), Long.MAX_VALUE);
                    }else if (notice.mType == 201){
                        HelperLog.log(TAG, "doDisposeNotice", "DATA_PUSH_MODEL_IGNORE notice :" + notice);
                        cacheNotice(notice);
                        endId = sendBroadcast(new Notice(notice)
                                .setSource(5)
                                .setTarget(3));
                    } else {
                        endId = 3;
                    }
                    if (endId != 0){
                        Notice noticeRes = new Notice(notice).reverseModule().feedbackStatus().setResult(endId);
                        postNotice(noticeRes);
                    }
                }else if (notice.mStatus == 3) {
                    // Close the paired push request (id - 1) as timed out
                    Notice noticeCache = removeNotice(new Notice(notice.mId - 1, notice.mTimestamp));
                    if (noticeCache != null){
                        // For example, a status 3 notice with id 74611 removes the cached 74610
                        // request with the same timestamp, ends its pair and answers it with 9,
                        // both posted and broadcast. The cached 74611 notice is then answered with
                        // the incoming result, posted only.
                        endPairNotice(new Notice(noticeCache).feedbackStatus());
                        Notice noticeRes = new Notice(noticeCache).reverseModule().feedbackStatus().setResult(9);
                        postNotice(noticeRes);
                        sendBroadcast(noticeRes);
                    }
                    noticeCache = removeNotice(new Notice(notice.mId, notice.mTimestamp));
                    if (noticeCache != null){
                        Notice noticeRes = new Notice(noticeCache).reverseModule().feedbackStatus().setResult(notice.mResult);
                        postNotice(noticeRes);
                    }
                }
                // Set for any status, as in 74103.
                result = 0;
            }
                break;

            case 74614:
            case 74616:{
                // Same flow as the 74608 group, with target 4 instead of 3, including the
                // matchNoticeMatcher filter on replies.
                if (notice.mStatus == 1000000002) {
                    int endId;
                    if (notice.mType == 200){
                        cacheNotice(notice);
                        HelperLog.log(TAG, "doDisposeNotice", "DATA_PUSH_REMOTE cacheNotice :" + notice);
                        byte appType = (byte) ((Integer) MideaApplication.getMetaData("APP_TYPE",null)).intValue();
                        DataPushPluginMsg dataPushPlugin = new DataPushPluginMsg(appType, (DataPushMsg)notice.mData);
                        endId = sendBroadcast(new Notice(notice)
                                .setSource(5)
                                .setTarget(4)
                                .setType((short) 201)
                                .setData(dataPushPlugin), Long.MAX_VALUE);
                    }else if (notice.mType == 201){
                        cacheNotice(notice);
                        HelperLog.log(TAG, "doDisposeNotice", "DATA_PUSH cacheNotice :" + notice);
                        endId = sendBroadcast(new Notice(notice)
                                .setSource(5)
                                .setTarget(4), Long.MAX_VALUE);
                    } else {
                        endId = 3;
                    }
                    if (endId != 0){
                        Notice noticeRes = new Notice(notice).reverseModule().feedbackStatus().setResult(endId);
                        postNotice(noticeRes);
                    }
                    result = 0;
                } else if (notice.mStatus == 1000000003) {
                    Notice[] notices = popNotices(new Notice(notice.mId,notice.mTimestamp));
                    if (notices != null){
                        for (Notice noticeCache :notices ) {
                            Notice noticeRes = new Notice(noticeCache).reverseModule().feedbackStatus().setResult(notice.mResult).setData(notice.mData).setType(notice.mType);
                            if (matchNoticeMatcher(noticeRes, true)){
                                postNotice(noticeRes);
                                HelperLog.log(TAG, "doDisposeNotice", "DATA_PUSH RESPONSE popNotice ok noticeRes:" + noticeRes);
                            }
                        }
                    }else{
                        HelperLog.log(TAG, "doDisposeNotice", "DATA_PUSH RESPONSE popNotice ng notice:" + notice);
                    }
                    result = 0;
                }
                break;
            }
            case 74615:
            case 74617:{
                // Same flow as the 74609 group with target 4. The id - 1 pairing makes 74615 close
                // 74614 and 74617 close 74616.
                if (notice.mStatus == 2 || notice.mStatus == 1000000002) {
                    int endId;
                    if (notice.mType == 200){
                        cacheNotice(notice);
                        HelperLog.log(TAG, "doDisposeNotice", "PUSH_IGNORE_REMOTE cacheNotice :" + notice);
                        byte appType = (byte) ((Integer) MideaApplication.getMetaData("APP_TYPE",null)).intValue();
                        DataPushPluginMsg dataPushPlugin = new DataPushPluginMsg(appType, (DataPushMsg)notice.mData);
                        endId = sendBroadcast(new Notice(notice)
                                .setSource(5)
                                .setTarget(4)
                                .setType((short) 201)
                                .setData(dataPushPlugin), Long.MAX_VALUE);
                    }else if (notice.mType == 201){
                        HelperLog.log(TAG, "doDisposeNotice", "DATA_PUSH_IGNORE notice :" + notice);
                        cacheNotice(notice);
                        endId = sendBroadcast(new Notice(notice)
                                .setSource(5)
                                .setTarget(4));
                    } else {
                        endId = 3;
                    }
                    if (endId != 0){
                        Notice noticeRes = new Notice(notice).reverseModule().feedbackStatus().setResult(endId);
                        postNotice(noticeRes);
                    }
                }else if (notice.mStatus == 3) {
                    // Close the paired push request (id - 1) as timed out
                    Notice noticeCache = removeNotice(new Notice(notice.mId - 1, notice.mTimestamp));
                    if (noticeCache != null){
                        endPairNotice(new Notice(noticeCache).feedbackStatus());
                        Notice noticeRes = new Notice(noticeCache).reverseModule().feedbackStatus().setResult(9);
                        postNotice(noticeRes);
                        sendBroadcast(noticeRes);
                    }
                    noticeCache = removeNotice(new Notice(notice.mId, notice.mTimestamp));
                    if (noticeCache != null){
                        Notice noticeRes = new Notice(noticeCache).reverseModule().feedbackStatus().setResult(notice.mResult);
                        postNotice(noticeRes);
                    }
                }
                result = 0;
            }
                break;

            case 75100:{
                // Status 2 goes through parseBody, which acts only on a type 31 message with a
                // byte body, and is posted toward target 2. Status 3 has its device body turned
                // into bytes inside the message by parcelBody before it is broadcast toward target
                // 2.
                if (notice.mStatus == 2) {
                    parseBody(notice);
                    postNotice(new Notice(notice)
                            .setSource(5)
                            .setTarget(2));
                    result = 0;
                } else if (notice.mStatus == 3) {
                    parcelBody(notice);
                    sendBroadcast(new Notice(notice)
                            .setSource(5)
                            .setTarget(2));
                    result = 0;
                }
                // Logged for every status, including those that leave result at 2.
                HelperLog.log(TAG, "doDisposeNotice", "PLUGIN_START  notice :" + notice);
            }
                break;

            case 75102:{
                // Answers from mDeviceStatusBytesMap with no caching or device round trip. Failure
                // codes are 3 when there is no message, 51 when the device ID is not in the map,
                // and 52 when the stored entry is null.
                if (notice.mStatus == 2) {
                    int endId;
                    HelperLog.log(TAG, "doDisposeNotice", "TRANSMIT notice :" + notice);
                    DataMessageAppliances dataMessage = (DataMessageAppliances) notice.mData;
                    if (dataMessage != null){
                        if (mDeviceStatusBytesMap.containsKey(dataMessage.mDeviceID)){
                            DataBodyDevBytesAppliances status = mDeviceStatusBytesMap.get(dataMessage.mDeviceID);
                            HelperLog.log(TAG, "doDisposeNotice", "TRANSMIT containsKey deviceStatusBytes:" + status + "" + dataMessage.mDeviceID+mDeviceStatusBytesMap);
                            if (status != null){
                                // The stored byte body is written into the incoming message object
                                // before the card is built from it.
                                dataMessage.mDataBody = status;
                                parseBody(dataMessage);
                                DataPluginCardBase responseData = parseBodyForCard(dataMessage);
                                if (responseData == null) {
                                    endId = 3;
                                    responseData = new DataPluginCardBase();
                                    responseData.mDeviceId = dataMessage.mDeviceID;
                                    responseData.mDeviceType = dataMessage.mDeviceType;
                                } else if (responseData.mId <= 0) {
                                    endId = 21;
                                }else {
                                    endId = 0;
                                }
                                HelperLog.log(TAG, "doDisposeNotice", "TRANSMIT cardData :" + responseData);
                                // Calls the static overload directly, so prepareNotice is not
                                // applied. With endId 3 or 21 this card goes out, and the check
                                // below then sends a second, result-only notice.
                                sendBroadcast("Notice", new Notice(notice).setSource(5).setTarget(2)
                                        .setType((short) 35).setData(responseData).setResult(endId));
                            }else {
                                endId = 52;
                            }
                        }else {
                            endId = 51;
                        }
                    }else{
                        endId = 3;
                    }
                    if (endId != 0){
                        sendBroadcast("Notice", new Notice(notice).setSource(5).setTarget(2)
                                .setResult(endId));
                    }
                    result = 0;
                }
            }
                break;

            case 75104:{
                if (notice.mStatus == 2) {
                    // endId starts at 1, and that is what the sender gets back if parcelBody
                    // returns null. The message needs a non-zero message type, a device ID and a
                    // body, and the body must be a DataBodyDevAppliances for the cast.
                    int endId = 1;
                    DataMessageAppliances dataMessage = (DataMessageAppliances) notice.mData;
                    if (dataMessage != null && dataMessage.mMessageType!=0
                            && dataMessage.mDeviceID != null
                            && dataMessage.mDataBody != null){
                        DataBodyDevAppliances dataBodyDev = (DataBodyDevAppliances) dataMessage.mDataBody;
                        DataBodyDevBytesAppliances newBodyDev = new DataBodyDevBytesAppliances();
                        // The byte body is built from the command type and the body's toBytes()
                        // output. It is written into the message before the notice is cached and
                        // broadcast to target 4.
                        newBodyDev = parcelBody(dataBodyDev.mCommandType,dataMessage.mDataBody);
                        if(newBodyDev != null){
                            dataMessage.mDataBody = newBodyDev;
                            cacheNotice(notice);
                            endId = sendBroadcast(new Notice(notice).setSource(5).setTarget(4).setData(dataMessage));
                        }
                    }else {
                        endId = 3;
                    }

                    if (endId != 0){
                        postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(endId));
                    }
                    HelperLog.log(TAG, "doDisposeNotice", " notice :" + notice + ", result:" + endId);
                    result = 0;
                }else if (notice.mStatus == 3) {

                    int endId = 1;
                    // Only result 0 with a body that parses to one with bytes counts as success.
                    // Any other outcome, including a non-zero reply result where endId stays 1,
                    // posts the reply onward toward target 2 and leaves the cached request in
                    // place.
                    if (notice.mResult == 0){
                        DataMessageAppliances dataMessage = (DataMessageAppliances) notice.mData;
                        if (dataMessage != null){
                            DataBodyDevBytesAppliances status = null;
                            DataBodyDevAppliances dataBodyDev = null;
                            // Taken before the message body is replaced with the parsed form
                            // further down, so the map keeps the bytes while the reply carries the
                            // parsed body.
                            status = (DataBodyDevBytesAppliances) dataMessage.mDataBody;
                            dataBodyDev = parseBody(dataMessage);
                            if (dataBodyDev != null && dataBodyDev.getBytes() != null){
                                mDeviceStatusBytesMap.put(dataMessage.mDeviceID, status);
                                updateDataBodyDevStatus(dataMessage);
                                dataMessage.mDataBody = dataBodyDev;
                                // The cached request is looked up only after the body has been
                                // swapped, so its feedback carries the parsed body with the
                                // reply's result and type.
                                Notice noticeCache = popNotice(new Notice(notice.mId,notice.mTimestamp));
                                if (noticeCache != null){
                                    Notice noticeRes = new Notice(noticeCache).reverseModule().feedbackStatus().setResult(notice.mResult).setType(notice.mType).setData(dataMessage);
                                    postNotice(noticeRes);
                                }
                                endId = 0;
                            }else {
                                endId = 3;
                            }
                        }else {
                            endId = 3;
                        }
                    }

                    if (endId != 0){
                        postNotice(new Notice(notice).setSource(5).setTarget(2));
                    }
                    result = 0;
                    HelperLog.log(TAG, "doDisposeNotice", " notice :" + notice + ", result:" + endId);
                }
                break;
            }
            case 75211:{
                if (notice.mStatus == 2) {
                    int endId = 1;
                    // Like 75104, but it also requires type 31 and uses the one-argument
                    // parcelBody. endId is set to 0 before broadcasting, so the broadcast's return
                    // value is not checked. A null parcelBody result leaves endId 1, which is sent
                    // back to the sender.
                    if (notice.mData != null && notice.mType == 31){
                        DataMessageAppliances dataMessage = (DataMessageAppliances) notice.mData;
                        if (dataMessage != null && dataMessage.mMessageType!=0
                                && dataMessage.mDeviceID != null
                                && dataMessage.mDataBody != null){

                            DataBodyDevAppliances dataBodyDev = (DataBodyDevAppliances) dataMessage.mDataBody;
                            DataBodyDevBytesAppliances newBodyDev = parcelBody(dataBodyDev);
                            if(newBodyDev != null){
                                endId = 0;
                                dataMessage.mDataBody = newBodyDev;
                                cacheNotice(notice);
                                sendBroadcast(new Notice(notice).setSource(5).setTarget(4).setData(dataMessage));
                            }
                        }else {
                            endId = 3;
                        }
                    }else {
                        endId = 3;
                    }

                    if (endId != 0){
                        postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(endId));
                    }
                    result = 0;
                }else if (notice.mStatus == 3) {
                    HelperLog.log(TAG, "doDisposeNotice", "ID_CARD_DEVICE_IO response notice:" + notice);
                    // endId starts as the reply's own result, so a failed reply passes its code
                    // through unchanged.
                    int endId = notice.mResult;
                    // Unlike the other reply branches, this lookup key is built from the timestamp
                    // alone.
                    Notice noticeCache = popNotice(new Notice(notice.mTimestamp));
                    // On a successful type 31 reply, the byte body is stored only if it parses
                    // with bytes, and updateDataBodyDevStatus is not called here. The card is
                    // built whether or not parsing succeeded.
                    if (notice.mResult == 0 && notice.mData != null && notice.mType == 31){
                        DataMessageAppliances dataMessage = (DataMessageAppliances) notice.mData;
                        DataBodyDevBytesAppliances status = (DataBodyDevBytesAppliances) dataMessage.mDataBody;
                        DataBodyDevAppliances dataBodyDev = parseBody(dataMessage);
                        if (dataBodyDev != null && dataBodyDev.getBytes() != null){
                            HelperLog.log(TAG, "doDisposeNotice", "ID_CARD_DEVICE_IO parseBody dataMessage:" + dataMessage);
                            mDeviceStatusBytesMap.put(dataMessage.mDeviceID, status);
                        }
                        DataPluginCardBase responseData = parseBodyForCard(dataMessage);
                        if (responseData == null) {
                            endId = 3;
                            responseData = new DataPluginCardBase();
                            responseData.mDeviceId = dataMessage.mDeviceID;
                            responseData.mDeviceType = dataMessage.mDeviceType;
                        } else if (responseData.mId <= 0) {
                            endId = 21;
                        }else {
                            endId = 0;
                        }
                        if (noticeCache != null){
                            noticeCache.setData(responseData).setType((short) 35);
                        }
                    }
                    if (noticeCache != null){
                        // The cached request itself is turned around and broadcast with endId.
                        // Without a cached request nothing is sent.
                        sendBroadcast(noticeCache.reverseModule().feedbackStatus().setResult(endId));
                    }
                    result = 0;
                }
                break;
            }

            case 75300:{
                // Type 36 HTTP data is wrapped as a DataHttpPlugin; type 37 data is first wrapped
                // in a DataHttpRaw. Both are sent as type 37 to target 4 with a 15000 wait. Other
                // types, or null data, fail with 3.
                if (notice.mStatus == 2) {
                    int endId;
                    if (notice.mType == 36 && notice.mData != null){
                        cacheNotice(notice);
                        HelperLog.log(TAG, "doDisposeNotice", "PLUGIN_SERVER_IO cacheNotice :" + notice);
                        byte appType = (byte) ((Integer) MideaApplication.getMetaData("APP_TYPE",null)).intValue();
                        DataHttpPlugin dataHttpPlugin = new DataHttpPlugin(appType, (DataHttp)notice.mData);
                        endId = sendBroadcast(new Notice(notice)
                                .setSource(5)
                                .setTarget(4)
                                .setType((short) 37)
                                .setData(dataHttpPlugin), 15000L);
                    }else if (notice.mType == 37 && notice.mData != null){
                        cacheNotice(notice);
                        HelperLog.log(TAG, "doDisposeNotice", "PLUGIN_SERVER_IO cacheNotice :" + notice);
                        byte appType = (byte) ((Integer) MideaApplication.getMetaData("APP_TYPE",null)).intValue();
                        DataHttpRaw dataHttpRaw = new DataHttpRaw((DataHttp)notice.mData);
                        DataHttpPlugin dataHttpPlugin = new DataHttpPlugin(appType, dataHttpRaw);
                        endId = sendBroadcast(new Notice(notice)
                                .setSource(5)
                                .setTarget(4)
                                .setType((short) 37)
                                .setData(dataHttpPlugin), 15000L);
                    } else {
                        endId = 3;
                    }
                    if (endId != 0){
                        Notice noticeRes = new Notice(notice).reverseModule().feedbackStatus().setResult(endId);
                        postNotice(noticeRes);
                    }
                    result = 0;
                } else if (notice.mStatus == 3) {
                    Notice[] notices = popNotices(new Notice(notice.mId,notice.mTimestamp));
                    if (notices != null){
                        for (Notice noticeCache :notices ) {
                            // If the reply holds a DataHttpPlugin with a DataHttpRaw inside, its
                            // response, status code and reason phrase are written into the cached
                            // request's DataHttp, which must be a DataHttp for the cast. Any other
                            // inner type replaces the cached data outright. A reply without a
                            // DataHttpPlugin leaves the cached data as it was.
                            if (notice.mData!=null && notice.mData instanceof DataHttpPlugin){
                                DataHttpPlugin dataHttpPlugin = (DataHttpPlugin)notice.mData;
                                if(dataHttpPlugin.mDataHttp instanceof DataHttpRaw){
                                    DataHttpRaw dataHttpRaw = (DataHttpRaw) dataHttpPlugin.mDataHttp;
                                    DataHttp dataHttpOrigin = ((DataHttp) noticeCache.mData);
                                    dataHttpOrigin.setResponse(dataHttpRaw.mResponse);
                                    dataHttpOrigin.mStatusCode = dataHttpRaw.mStatusCode;
                                    dataHttpOrigin.mReasonPhrase = dataHttpRaw.mReasonPhrase;
                                }else {
                                    noticeCache.mData = dataHttpPlugin.mDataHttp;
                                }
                            }
                            Notice noticeRes = new Notice(noticeCache).reverseModule().feedbackStatus().setResult(notice.mResult);
                            postNotice(noticeRes);
                            HelperLog.log(TAG, "doDisposeNotice", "PLUGIN_SERVER_IO RESPONSE popNotice ok noticeRes:" + noticeRes);
                        }
                    }else{
                        HelperLog.log(TAG, "doDisposeNotice", "PLUGIN_SERVER_IO RESPONSE popNotice ng notice:" + notice);
                    }
                    result = 0;
                }
                break;
            }
            case 75312:{
                // The reverse of 75100 and 75320: status 2 is broadcast toward target 4, and
                // status 3 is posted toward target 2.
                if (notice.mStatus == 2) {
                    sendBroadcast(new Notice(notice).setSource(5).setTarget(4));
                    result = 0;
                }else if (notice.mStatus == 3) {
                    postNotice(new Notice(notice).setSource(5).setTarget(2));
                    result = 0;
                }
                HelperLog.log(TAG, "doDisposeNotice", "ID_PLUGIN_DEVICE_LAN  notice :" + notice);
            }
                break;
            case 75320:{
                // Status 2 is posted and status 3 is broadcast, both toward target 2, with no data
                // conversion.
                if (notice.mStatus == 2) {
                    postNotice(new Notice(notice).setSource(5).setTarget(2));
                    result = 0;
                }else if (notice.mStatus == 3) {
                    sendBroadcast(new Notice(notice).setSource(5).setTarget(2));
                    result = 0;
                }
                HelperLog.log(TAG, "doDisposeNotice", "ID_PLUGIN_DEVICE_CHANGE  notice :" + notice);
            }
                break;
            default:
                result = super.doDisposeNotice(notice);
                break;
        }
        return result;
    }

    /**
     * Default card with only device ID and type, meant for subclasses to override. Callers turn a
     * null return into code 3 with a placeholder card, and a card whose mId is 0 or less into 21.
     */
    protected DataPluginCardBase parseBodyForCard(DataMessageAppliances dataMessage) {
        DataPluginCardBase dataCardBase = new DataPluginCardBase();
        dataCardBase.mDeviceId = dataMessage.mDeviceID;
        dataCardBase.mDeviceType = dataMessage.mDeviceType;
        return dataCardBase;
    }

    /**
     * Acts only on type 31 notices whose message body is a DataBodyDevAppliances. Otherwise it
     * returns null and leaves the message untouched.
     */
    protected DataBodyDevAppliances parcelBody(Notice notice) {
        // Replace a device body of the message by its byte form
        if (notice.mType == 31 && notice.mData != null){
            DataMessageAppliances dataMessage = (DataMessageAppliances)notice.mData;
            if (dataMessage.mDataBody != null && dataMessage.mDataBody instanceof DataBodyDevAppliances) {
                DataBodyDevBytesAppliances bytesBodyDev = parcelBody((DataBodyDevAppliances)dataMessage.mDataBody);
                dataMessage.mDataBody = bytesBodyDev;
                return bytesBodyDev;
            }
        }
        return null;
    }

    /**
     * Overridable conversion used by 75211 and by parcelBody(Notice); here it just calls the
     * DataBodyDevBytesAppliances constructor.
     */
    protected DataBodyDevBytesAppliances parcelBody(DataBodyDevAppliances dataBodyDeviceIO) {
        return new DataBodyDevBytesAppliances(dataBodyDeviceIO);
    }

    /**
     * Used by 75104: pairs the command byte with the body's toBytes() output.
     */
    protected DataBodyDevBytesAppliances parcelBody(byte cmd, DataBodyAppliances dataBodyDeviceIO) {
        return new DataBodyDevBytesAppliances(cmd,dataBodyDeviceIO.toBytes());
    }

    /**
     * Uses the same type 31 gate as parcelBody(Notice) but requires a byte body. It returns the
     * parsed body and assigns nothing to the message itself.
     */
    protected DataBodyDevAppliances parseBody(Notice notice) {
        if (notice.mType == 31 && notice.mData != null){
            DataMessageAppliances dataMessage = (DataMessageAppliances)notice.mData;
            if (dataMessage.mDataBody != null && dataMessage.mDataBody instanceof DataBodyDevBytesAppliances) {
                return parseBody(dataMessage);
            }
        }
        return null;
    }

    /**
     * Returns null for a missing or non-byte body. Otherwise a new BodyManager parses the whole
     * message, and its result is cast to DataBodyDevAppliances; callers then check it for non-null
     * bytes.
     */
    protected DataBodyDevAppliances parseBody(DataMessageAppliances dataMessage) {
        if (dataMessage.mDataBody != null && dataMessage.mDataBody instanceof DataBodyDevBytesAppliances) {
            BodyManager parser = new BodyManager();
            return (DataBodyDevAppliances) parser.parse(dataMessage);
        }
        return null;
    }

    /**
     * prepareNotice gets the default wait of 10000 before the notice is sent under the extra key
     * "Notice". A null notice returns 3 and sends nothing.
     */
    public int sendBroadcast(Notice notice) {
        int result = 3;
        if (notice != null){
            prepareNotice(notice, 10000L);
            result = sendBroadcast("Notice", notice);
        }
        return result;
    }

    /**
     * Same as the one-argument form but with the caller's wait, such as 15000L or Long.MAX_VALUE
     * above.
     */
    public int sendBroadcast(Notice notice,long wait) {
        int result = 3;
        if (notice != null){
            prepareNotice(notice, wait);
            result = sendBroadcast("Notice", notice);
        }
        return result;
    }

    /**
     * Returns 3 when the key or value is null and 0 otherwise, so 0 means only that the Intent was
     * handed to the system. Module id -1 becomes the last path segment of the Intent data.
     */
    protected static int sendBroadcast(String type,Serializable serializable){
        int result = 3;
        if (type!=null && serializable!=null){
            Intent intent = new Intent();
            intent.putExtra(type, serializable);
            sendBroadcast((byte)-1,intent);
            result = 0;
        }
        return result;
    }

    /**
     * These overloads for a Serializable, a Parcelable or a whole Bundle address a chosen module
     * id. Unlike the two-argument form, they do no null check and return no code.
     */
    protected static void sendBroadcast(byte moduleId, String type, Serializable serializable){
        Intent intent = new Intent();
        intent.putExtra(type, serializable);
        sendBroadcast(moduleId, intent);
    }
    protected static void sendBroadcast(byte moduleId, String type, Parcelable parcelable){
        Intent intent = new Intent();
        intent.putExtra(type, parcelable);
        sendBroadcast(moduleId, intent);
    }
    protected static void sendBroadcast(byte moduleId, Bundle bundle){
        Intent intent = new Intent();
        intent.putExtras(bundle);
        sendBroadcast(moduleId, intent);
    }
    /**
     * Every sendBroadcast overload ends here. The Intent gets the fixed action and a data URI of
     * CONTENT_URI with the module id appended (id -1 gives a last segment of "-1"). setPackage
     * with the app's own package limits delivery to receivers in that package.
     */
    protected static void sendBroadcast(byte moduleId, Intent intent){
        intent.setAction("com.branoro.ai.appliances.action.PLUGIN_DATA");
        intent.setData(Uri.withAppendedPath(MideaContent.CONTENT_URI, String.valueOf(moduleId)));
        intent.setPackage(MideaApplication.getApplication().getPackageName());
        MideaApplication.getApplication().sendBroadcast(intent);
        HelperLog.d(TAG, "loading sendBroadcast intent" + intent + intent.getExtras());
    }

    /**
     * Called with a device message right after its byte body is stored in mDeviceStatusBytesMap,
     * in the 74102 and 75104 replies. The callers here ignore the returned int.
     */
    protected abstract int updateDataBodyDevStatus(DataMessageAppliances dataMessage);


}
