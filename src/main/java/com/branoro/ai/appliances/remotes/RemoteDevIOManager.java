/*
 * Routes device-message notices between the notice framework and network channels, keeping one TCP
 * channel per device ID in lanChannels, one HTTP channel per outgoing message ID in httpChannels,
 * and a single router TCP channel. Outgoing requests go through sendDataMessage, and a copy goes
 * to the router channel when one exists; the request is then cached with a timeout. Incoming bytes
 * reach onReceive, are parsed, and are paired with cached requests through matchNotice before
 * answers are posted. doDisposeNotice passes several ids to disposeAsync with this object, and
 * getHeaderType holds the channel work for those same ids and statuses. A lost Wi-Fi connection
 * closes every LAN channel and the router channel.
 */
package com.branoro.ai.appliances.remotes;

import android.util.SparseArray;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataAppliances;
import com.branoro.ai.appliances.datas.DataBodyNetAppliances;
import com.branoro.ai.appliances.datas.DataChannelAppliances;
import com.branoro.ai.appliances.datas.DataChannelChange;
import com.branoro.ai.appliances.datas.DataConnectivity;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.DataPushDeviceReport;
import com.branoro.ai.appliances.datas.IDataHeaderAppliances;
import com.branoro.ai.appliances.utility.BodyManager;
import com.branoro.ai.appliances.utility.CheckIsNetConnected;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 插件通道管理器
 * note：
 * 1.对内为Channel连接发送以及消息解析合并后分发控制&管理类，负责管理channel，包含创建、释放、缓存以及异常处理等
 * 2.包含LAN、Router、Wan中channel模式
 */
public class RemoteDevIOManager extends RemoteMessageAppliances  implements IDataHeaderAppliances , IReceiver {
    private static final String TAG = "RemoteDevIOManager";
    /**
     * Ten seconds. It is the cache lifetime for a beat and for a request whose device has a LAN
     * channel outside WAN mode, and the interval passed to scheduleNotice for beats. Requests sent
     * any other way are cached for 25000 ms instead.
     */
    private static final long TIMEOUT_MS = 10000L;
    /**
     * Keyed by device ID, with at most one TCP channel per device. Entries are added by
     * createLanChannel and removed by releaseLanChannel. The 74112 handler moves an entry to a new
     * key, and a Wi-Fi disconnect empties the map.
     */
    private HashMap<String, Channel> lanChannels = new HashMap<>();
    /**
     * Keyed by the message ID of the request that created the channel. An entry is closed and
     * removed as soon as a message or response carrying that message ID is seen, in onReceive or
     * in the 74100-family status 3 handler.
     */
    private SparseArray<Channel> httpChannels = new SparseArray<>();
    /**
     * Null until a 74501 notice creates it. Beats whose device ID is null or empty fall back to
     * it, and 74100-family requests are also copied to it.
     */
    private Channel routerChannel = null;

    /**
     * Registers sixteen id and status pairs: most with status 2, 74109 with status 3, and 74102
     * and 74107 with 1000000002. 74101 has no case in either switch here, so it reaches the
     * superclass handlers.
     */
    public RemoteDevIOManager() {
        addMatcher(new NoticeMatcher(74100, 2));
        addMatcher(new NoticeMatcher(74101, 2));
        addMatcher(new NoticeMatcher(74106, 2));
        addMatcher(new NoticeMatcher(74109, 3));
        addMatcher(new NoticeMatcher(75104, 2));
        addMatcher(new NoticeMatcher(75211, 2));
        addMatcher(new NoticeMatcher(74110, 2));
        addMatcher(new NoticeMatcher(74111, 2));
        addMatcher(new NoticeMatcher(74112, 2));
        addMatcher(new NoticeMatcher(74501, 2));
        addMatcher(new NoticeMatcher(74502, 2));
        addMatcher(new NoticeMatcher(74102, 1000000002));
        addMatcher(new NoticeMatcher(74103, 2));
        addMatcher(new NoticeMatcher(74107, 1000000002));
        addMatcher(new NoticeMatcher(74108, 2));
        addMatcher(new NoticeMatcher(75312, 2));
    }

    @Override
    public int onReceive(byte[] bytes) {
        int result = 4;
        DataMessageAppliances data = parseMessage(bytes);
        HelperLog.logResult(TAG, "onReceive", 0, "parse " + Util.bytesToHexString(bytes) + data);
        if (data == null) {
            result = 1;
            HelperLog.logResult(TAG, "onReceive", 1, "parse bytes:" + bytes);
        } else {
            // -32645 is the beat response type (123 with the response bit set)
            if(data.mMessageType != -32645) {
                // Beat responses are left out of the message log, so only ordinary traffic appears
                // there.
                HelperLog.logMessage("ReceiveFromDevice", "Receive : " + Util.bytesToHexString(new BodyManager().encodeBody(data)) + "\nMessageId : " + data.mMessageId);
            }
            // Runs before pairing, so any parsed message whose ID owns an HTTP channel closes that
            // channel even if no request is waiting. It does nothing when no channel has that ID.
            releaseHttpChannel(data.mMessageId);
            Notice noticeReq = findNotice(data);
            if (noticeReq == null) {
                HelperLog.logResult(TAG, "onReceive", 1, "popNotice null, async, dataMessage:" + data + Util.bytesToHexString(bytes));
                // A message with no waiting request is re-posted as a 74109 status 3 notice of
                // type 31. Both switches route that notice back into dispatchDataMessage, so
                // unsolicited messages and reports still reach their listeners.
                postNotice(new Notice(4, 4, 74109, 3, (short) 31, data));
            } else {
                dispatchDataMessage(data);
                result = 0;
            }
        }
        return result;
    }
    @Override
    public int getHeaderType(Notice notice) {
        int type = 2;
        switch (notice.mId) {
            case 74100:
            case 75104:
            case 75211:
                if (notice.mStatus == 2) {
                    HelperLog.logMessage(TAG, "asyncDisposeNotice DEVICE_IO notice:" + notice);
                    // Result 3 is kept when the notice does not carry type 31 message data, and it
                    // is fed straight back to the sender.
                    int result = 3;
                    if(31 == notice.mType && notice.mData != null) {
                        result = sendDataMessage((DataMessageAppliances)notice.mData);
                    }
                    // Both 0 and 4 from sendDataMessage count as a successful send, so the request
                    // is cached to wait for its answer. Any other code is answered at once as a
                    // feedback notice.
                    if(result != 0 && result != 4) {
                        postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(result));
                    } else {
                        prepareNotice(notice);
                        // Uses the same test as sendDataMessage's encoding flag. For example, a
                        // device with a LAN channel while isViaWan is false gives a 10000 ms wait,
                        // and anything else gives 25000 ms.
                        boolean isHasChannel = hasLanChannel(((DataMessageAppliances)notice.mData).mDeviceID) && !MainApplication.isViaWan();
                        cacheNotice(notice, isHasChannel ? TIMEOUT_MS : 25000L);
                        HelperLog.logMethod(TAG, "asyncDisposeNotice", "prePairNotice notice:" + notice);
                        // When a router channel exists, the message is also encoded with the flag
                        // true and sent there after open() returns 0. This send's outcome never
                        // changes the result reported for the request.
                        if(routerChannel != null) {
                            byte[] bytes = encodeMessage(new DataMessageAppliances((DataMessageAppliances)notice.mData), true);
                            HelperLog.logResult(TAG, "sendDataMessage", 0, ",mRouterChannel:" + routerChannel + ",bytes:" + Util.bytesToHexString(bytes));
                            int result2 = routerChannel.open();
                            HelperLog.logResult(TAG, "sendDataMessage", result2, ",mRouterChannel reinit:" + result2);
                            if(result2 == 0) {
                                routerChannel.send(bytes);
                            }
                            HelperLog.logResult(TAG, "sendDataMessage", result2, ",mRouterChannel send:" + result2);
                        }
                    }
                    type = 0;
                }
                break;
            case 74106:
                if (notice.mStatus == 2) {
                    int result = 3;
                    if(31 == notice.mType && notice.mData != null) {
                        DataMessageAppliances data = (DataMessageAppliances)notice.mData;
                        byte[] bytes = encodeMessage(data, true);
                        Channel channel = null;
                        if(bytes != null) {
                            // The router channel is used only when the beat has no device ID. A
                            // device with an ID but no LAN channel gets result 55.
                            channel = getLanChannel(data.mDeviceID);
                            if(channel == null && (data.mDeviceID == null || data.mDeviceID.isEmpty())) {
                                channel = routerChannel;
                            }
                            if(channel != null) {
                                // A failed send is retried once after reopening the channel. The
                                // notice is cached for an answer only when some send returned 0.
                                result = channel.send(bytes);
                                if(result != 0) {
                                    result = channel.open();
                                    if(result == 0) {
                                        result = channel.send(bytes);
                                    }
                                }
                                if(result == 0) {
                                    cacheNotice(notice, TIMEOUT_MS);
                                    HelperLog.logMethod(TAG, "asyncDisposeNotice", "DEVICE_BEAT prePairNotice notice:" + notice);
                                }
                                // An open channel reports success even when both sends failed, so
                                // the beat still counts as delivered.
                                result = channel.isOpen() ? 0 : result;
                                // While connected, the notice is given a fresh timestamp and
                                // handed back to scheduleNotice with TIMEOUT_MS. When not
                                // connected it is not handed back, and the result becomes 56 even
                                // if the send worked.
                                if(CheckIsNetConnected.getConnectivity().mIsConnected) {
                                    scheduleNotice(notice.newTimestamp(), 0L, TIMEOUT_MS);
                                } else {
                                    result = 56;
                                }
                            } else {
                                // With no channel, scheduleNotice is not reached, so this beat is
                                // not handed back for another round.
                                result = 55;
                            }
                        }
                        if(result != 0) {
                            HelperLog.logMethod(TAG, "asyncDisposeNotice", "DEVICE_BEAT result:" + result + ", channel:" + channel + ", notice:" + notice);
                        }
                    }
                    if(result != 0) {
                        // Any failure code answers every cached beat listener that matches this
                        // message, through responseBeat.
                        responseBeat((DataMessageAppliances)notice.mData, result);
                    }
                }
                // Set outside the status test, so a 74106 notice counts as handled whatever its
                // status.
                type = 0;
                break;
            case 74109:
                // Handles the unmatched messages re-posted by onReceive.
                if(notice.mStatus == 3 && 31 == notice.mType && notice.mData != null) {
                    dispatchDataMessage((DataMessageAppliances)notice.mData);
                }
                type = 0;
                break;
            case 74110:
                if(notice.mStatus == 2) {
                    int result = 3;
                    if(32 == notice.mType && notice.mData != null) {
                        DataChannelAppliances dataChannel = (DataChannelAppliances)notice.mData;
                        // Needs a device ID, a host and a nonzero port, otherwise result 3 is
                        // reported.
                        if(dataChannel != null && dataChannel.mDeviceID != null && dataChannel.mHost != null && dataChannel.mPort != 0) {
                            // Read before createLanChannel runs, so only a device that had no
                            // channel gets a new beat scheduled. Unlike the router case below,
                            // scheduling does not depend on the creation result.
                            boolean isFirst = !hasLanChannel(dataChannel.mDeviceID) ;
                            HelperLog.logMethod(TAG, "asyncDisposeNotice", "DEVIO_CREATE dataChannel:" + dataChannel + isFirst);
                            Channel channel = createLanChannel(dataChannel.mDeviceID, dataChannel.mHost, dataChannel.mPort);
                            result =  (channel != null) ? 0 : 56;
                            if(isFirst) {
                                scheduleNotice(new Notice(4, 4
                                        , 74106, (short) 31
                                        , new DataMessageAppliances(dataChannel.mDeviceType, dataChannel.mDeviceID, (short) 123)
                                        .setDataBody(new DataBodyNetAppliances())), 0L, TIMEOUT_MS);
                            }
                        }
                    }
                    // The sender is always answered, with 0, 56 or 3.
                    Notice noticeRes = new Notice(notice).feedbackStatus().reverseModule().setResult(result);
                    HelperLog.logResult(TAG, "asyncDisposeNotice", result, "DEVIO_CREATE noticeRes : " + noticeRes);
                    postNotice(noticeRes);
                    type = 0;
                }
                break;
            case 74501:
                if(notice.mStatus == 2) {
                    int result = 3;
                    if(32 == notice.mType && notice.mData != null) {
                        DataChannelAppliances dataChannel = (DataChannelAppliances)notice.mData;
                        HelperLog.logMethod(TAG, "asyncDisposeNotice", "ROUTER_TCP_CREATE dataChannel:" + dataChannel);
                        // A device ID is not required here; only a host and a nonzero port are.
                        if(dataChannel != null && dataChannel.mHost != null && dataChannel.mPort != 0) {
                            boolean isFirst = routerChannel == null;
                            Channel channel = createRouterChannel(dataChannel.mHost, dataChannel.mPort);
                            result = (channel != null) ? 0 : 56;
                            // A beat is scheduled only when the router channel did not exist
                            // before and was created successfully.
                            if(result == 0 && isFirst) {
                                scheduleNotice(new Notice(4, 4
                                        , 74106, (short) 31
                                        , new DataMessageAppliances(dataChannel.mDeviceType, dataChannel.mDeviceID, (short) 123)
                                        .setDataBody(new DataBodyNetAppliances())), 0L, TIMEOUT_MS);
                            }
                        }
                    }
                    // The answer carries type 0 and no data, only the result code.
                    postNotice(new Notice(notice).feedbackStatus().reverseModule()
                            .setResult(result).setType((short) 0).setData(null));
                    if(result != 0) {
                        HelperLog.logMethod(TAG, "asyncDisposeNotice", "ROUTER_CREATE result:" + result);
                    }
                    type = 0;
                }
                break;
            case 74502:
                if(notice.mStatus == 2) {
                    // Returns 0 when there is no router channel, so releasing twice still reports
                    // success.
                    int result = releaseRouterChannel();
                    postNotice(new Notice(notice).feedbackStatus().reverseModule()
                            .setResult(result).setType((short) 0).setData(null));
                    if(result != 0) {
                        HelperLog.logMethod(TAG, "asyncDisposeNotice", "ROUTER_IO_RELEASE result:" + result);
                    }
                    type = 0;
                }
                break;
            default:
                type = super.getHeaderType(notice);
                break;
        }
        return type;
    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        int result = 2;
        switch (notice.mId) {
            case 73011:
                // Only a Wi-Fi disconnect closes channels: all LAN channels and the router
                // channel. Other connectivity changes are logged and ignored.
                if(notice.mStatus == 1000000003) {
                    HelperLog.logMethod(TAG, "doDisposeNotice", "CONNECTIVITY_LISTEN notice :" + notice);
                    if(23 == notice.mType && notice.mData != null) {
                        DataConnectivity data = (DataConnectivity)notice.mData;
                        if(!data.mIsConnected && data.isWifi()) {
                            releaseLanChannels();
                            releaseRouterChannel();
                        }
                    }
                    result =  0;
                }
                break;
            case 73012:
                result =  0;
                break;
            case 74100:
            case 75104:
            case 75211:
                if(notice.mStatus == 2) {
                    disposeAsync(notice, this);
                    result =  0;
                } else 	if(notice.mStatus == 3) {
                    // The original request is found by a key notice holding only the id and the
                    // response's timestamp.
                    Notice oldNotice = popNotice((Object)new Notice(notice.mId, notice.mTimestamp));
                    HelperLog.logMessage(TAG, "doDisposeNotice DEVICE_IO RESPONSE notice:" + notice);
                    if(31 == notice.mType  && notice.mData != null) {
                        // Closes the HTTP channel used for this request, keyed by the response's
                        // message ID.
                        releaseHttpChannel(((DataMessageAppliances)notice.mData).mMessageId);
                    }
                    if (oldNotice != null) {
                        // The waiting request is answered with the result carried by the response.
                        // Without a cached original, nothing is posted.
                        Notice noticeRes = new Notice(oldNotice).reverseModule().feedbackStatus().setResult(notice.mResult);
                        postNotice(noticeRes);
                        HelperLog.logDetail(TAG, "doDisposeNotice DEVICE_IO RESPONSE match ok noticeRes:" + noticeRes);
                    } else {
                        HelperLog.logDetail(TAG, "doDisposeNotice DEVICE_IO RESPONSE popNotice ng notice:" + notice);
                    }
                    result =  0;
                }
                break;
            case 74109:
                // If no cached request takes the message, it is handed to disposeAsync, and
                // getHeaderType's 74109 case dispatches the same data again.
                if(notice.mStatus == 3 && 31 == notice.mType && notice.mData != null
                        && dispatchDataMessage((DataMessageAppliances)notice.mData) != 0) {
                    disposeAsync(notice, this);
                }
                result =  0;
                break;
            case 74102:
                if(notice.mStatus == 1000000002) {
                    if(31 == notice.mType && notice.mData != null) {
                        // A device-report listener stays cached with no expiry. A 74604 request
                        // with the same status, timestamp and data is opened at the same time, and
                        // its answer is handled in the 74604 case below.
                        prepareNotice(notice);
                        HelperLog.logMethod(TAG, "doDisposeNotice", "DEVICE_REPORT cacheNotice :" + notice);
                        cacheNotice(notice, Long.MAX_VALUE);
                        requestNotice(new Notice(4, 4
                                , 74604, notice.mStatus, notice.mTimestamp
                                , (short) 31, notice.mData), Long.MAX_VALUE);
                        result = 0;
                    } else {
                        result = 3;
                    }
                    // The sender gets a feedback notice only on failure (result 3). A successful
                    // registration is answered later, when a report arrives.
                    if(result != 0) {
                        postNotice(new Notice(notice).feedbackStatus().reverseModule().setResult(result));
                    }
                    result = 0;
                }
                else  if(notice.mStatus == 1000000003) {
                    // Every cached listener sharing the id and timestamp is removed. Each is
                    // answered only if its feedback copy passes checkNotice.
                    Notice[] cacheNotices = popNotices((Object)new Notice(notice.mId, notice.mTimestamp));
                    if (cacheNotices != null) {
                        for (Notice cacheNotice : cacheNotices) {
                            if(checkNotice(new Notice(cacheNotice).feedbackStatus() , true)) {
                                postNotice(new Notice(cacheNotice).reverseModule().feedbackStatus());
                                HelperLog.logDetail(TAG, "doDisposeNotice DEVICE_REPORT RESPONSE popNotice ok noticeCache:" + cacheNotice);
                            }
                        }
                    } else {
                        HelperLog.logDetail(TAG, "doDisposeNotice DEVICE_REPORT RESPONSE popNotice ng noticeCache:" + notice);
                    }
                    result = 0;
                }
                break;
            case 74107:
                if(notice.mStatus == 2 || notice.mStatus == 1000000002){
                    prepareNotice(notice);
                    HelperLog.logMethod(TAG, "doDisposeNotice", "BEAT_LISTEN cacheNotice :" + notice);
                    // Beat listeners stay cached with no expiry. responseBeat is what pops and
                    // answers them.
                    cacheNotice(notice, Long.MAX_VALUE);
                    result = 0;
                }
                break;
            case 74103:
                if(notice.mStatus == 2) {
                    // Result 1 stands when no 74102 listener with this timestamp is cached, 3 when
                    // the notice lacks type 31 data, and otherwise it is the cancelNotice result.
                    result = 31 == notice.mType && notice.mData != null ?    1 : 3;
                    if(result == 1) {
                        Notice oldNotice = takeNotice((Object)new Notice(74102, notice.mTimestamp));
                        if (oldNotice != null ) {
                            result = cancelNotice(new Notice(oldNotice).feedbackStatus());
                            // The cancelled listener itself is answered with result 9 before the
                            // 74605 notice and the requester's answer are posted.
                            postNotice(oldNotice.feedbackStatus().reverseModule().setResult(9));
                        }
                        HelperLog.logMethod(TAG, "doDisposeNotice", "DEVICE_REPORT_IGNORE noticeCache :" + result + oldNotice );
                    }
                    postNotice(new Notice(4, 4
                            , 74605, 2, notice.mTimestamp
                            , (short) 200, null));
                    postNotice(new Notice(notice).feedbackStatus().reverseModule().setResult(result));
                }
                result = 0;
                break;
            case 74106:
                if(notice.mStatus == 2) {
                    disposeAsync(notice, this);
                    result = 0;
                } else if(notice.mStatus == 3) {
                    int beatResult = 0;
                    // A failed beat answer is not reported when the device's LAN channel is still
                    // open. A closed or missing channel gives 56, and missing data gives 3. The
                    // router channel is not consulted.
                    if(notice.mResult != 0) {
                        if(31 == notice.mType && notice.mData != null) {
                            Channel channel = getLanChannel(((DataMessageAppliances)notice.mData).mDeviceID);
                            HelperLog.logMethod(TAG, "doDisposeNotice", "RESPONSE DEVICE_BEAT result:1, channel:" + channel + ", notice:" + notice);
                            beatResult = (channel != null && channel.isOpen()) ? 0 : 56;
                        } else {
                            beatResult = 3;
                        }
                    }
                    if(beatResult != 0) {
                        responseBeat((DataMessageAppliances)notice.mData, beatResult);
                    }
                }
                break;
            case 74108:
                if(notice.mStatus == 2) {
                    // Mirrors the 74103 case for beat listeners: the cached 74107 with the same
                    // timestamp is cancelled and answered with 9. The result is 2 when none is
                    // cached.
                    Notice oldNotice = takeNotice((Object)new Notice(74107, notice.mTimestamp));
                    if (oldNotice != null ) {
                        result = cancelNotice(new Notice(oldNotice).feedbackStatus());
                        postNotice(oldNotice.feedbackStatus().reverseModule().setResult(9));
                        HelperLog.logMethod(TAG, "doDisposeNotice", "BEAT_IGNORE noticeCache :" + oldNotice );
                    } else {
                        result =  2;
                    }
                    postNotice(new Notice(notice).feedbackStatus().reverseModule().setResult(result));
                    HelperLog.logMethod(TAG, "doDisposeNotice", "BEAT_IGNORE result :" + result + notice);
                    result = 0;
                }
                break;
            case 74604:
                if(notice.mStatus == 1000000003) {
                    if(200 == notice.mType && notice.mData != null) {
                        HelperLog.logMethod(TAG, "ID_DATA_PUSH_DEVICE_REPORT_LISTEN" , "notice :" + notice);
                        // Pairs the pushed report with the single 74102 listener whose timestamp
                        // matches.
                        Notice oldNotice = popNotice((Object) new Notice(74102, notice.mTimestamp));
                        if(oldNotice != null) {
                            DataPushDeviceReport data = (DataPushDeviceReport)notice.mData;
                            // The pushed mMsg string is turned into bytes by decStringToBytes and
                            // parsed like a received message. The parsed message becomes the
                            // listener's answer data.
                            DataMessageAppliances appliances = parseMessage(Util.decStringToBytes(data.mMsg));
                            Notice noticeReq = new Notice(oldNotice).reverseModule().feedbackStatus().setResult(0)
                                    .setData(appliances);
                            if(checkNotice(noticeReq, true)) {
                                HelperLog.logResult(TAG, "ID_DATA_PUSH_DEVICE_REPORT_LISTEN", 0, "notice success:" + noticeReq);
                                postNotice(noticeReq);
                            } else {
                                HelperLog.logResult(TAG, "ID_DATA_PUSH_DEVICE_REPORT_LISTEN", 1, "mismatch notice:" + noticeReq);
                            }
                        } else {
                            HelperLog.logResult(TAG, "ID_DATA_PUSH_DEVICE_REPORT_LISTEN", 1, "pop null:" + this);
                        }
                    }
                    result = 0;
                }
                break;
            case 74110:
                if(notice.mStatus == 2) {
                    disposeAsync(notice, this);
                    result = 0;
                }
                break;
            case 74111:
                if(notice.mStatus == 2) {
                    HelperLog.logMethod(TAG, "doDisposeNotice", "DEVIO_RELEASE notice:" + notice);
                    int taskID = 3;
                    if(notice.mData != null && notice.mData instanceof DataAppliances) {
                        DataAppliances dataAppliances = (DataAppliances)notice.mData;
                        if(dataAppliances != null && dataAppliances.mDeviceID != null) {
                            // Returns the channel's close result, or 2 when no channel exists for
                            // the device. A notice without DataAppliances data and a device ID
                            // gives 3.
                            taskID = releaseLanChannel(dataAppliances.mDeviceID);
                        }
                    }
                    HelperLog.logResult(TAG, "doDisposeNotice", taskID, "DEVIO_RELEASE result :" + taskID + notice);
                    postNotice(new Notice(notice).feedbackStatus().reverseModule()
                            .setResult(taskID).setType((short) 0).setData(null));
                }
                result = 0;
                break;
            case 74112:
                if(notice.mStatus == 2) {
                    int taskID = 0;
                    HelperLog.logMethod(TAG, "doDisposeNotice", "DEVIO_CHANGE result:" + notice);
                    if (notice.mData != null && (notice.mData instanceof DataChannelChange)) {
                        DataChannelChange dataChannelChange = (DataChannelChange) notice.mData;
                        // The IDs must both be present and differ, otherwise the result is 3.
                        if (dataChannelChange.mDeviceID != null && dataChannelChange.mDeviceIDOld != null
                                && !dataChannelChange.mDeviceID.equals(dataChannelChange.mDeviceIDOld)) {
                            // The same channel object moves to the new key without being reopened,
                            // and a beat is scheduled for the new ID. For example, old "A" and new
                            // "B" with a channel under "A" leaves the channel under "B" only.
                            // Nothing under "A" gives result 2.
                            Channel channel = lanChannels.remove(dataChannelChange.mDeviceIDOld);
                            if (channel != null) {
                                lanChannels.put(dataChannelChange.mDeviceID, channel);
                                scheduleNotice(new Notice(4, 4,
                                        74106, (short) 31, new DataMessageAppliances
                                        (dataChannelChange.mDeviceType, dataChannelChange.mDeviceID, (short) 123)
                                        .setDataBody(new DataBodyNetAppliances())), 0L, TIMEOUT_MS);
                            } else {
                                taskID = 2;
                            }
                        } else {
                            taskID = 3;
                        }
                    } else {
                        taskID = 3;
                    }
                    HelperLog.logResult(TAG, "doDisposeNotice", taskID, "DEVIO_CHANGE result:" + taskID + notice);
                    postNotice(new Notice(notice).feedbackStatus().reverseModule().setResult(taskID));
                }
                result = 0;
                break;
            case 74501:
                if(notice.mStatus == 2) {
                    disposeAsync(notice, this);
                }
                // Set outside the status test, so 74501 with any status is reported as handled.
                result = 0;
                break;
            case 74502:
                if(notice.mStatus == 2) {
                    disposeAsync(notice, this);
                    result =  0;
                }
                break;
            case 75312:
                if(notice.mStatus == 2) {
                    // Type 30 data gives 0 when the device has a LAN channel and 2 when it does
                    // not. Any other notice gives 3.
                    result = (30 == notice.mType &&  notice.mData != null) ?
                            (hasLanChannel(((DataAppliances)notice.mData).mDeviceID) ? 0 : 2) : 3;
                    postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(result));
                    result = 0;
                }
                HelperLog.logMethod(TAG, "doDisposeNotice", "ID_PLUGIN_DEVICE_CHANGE  notice :" + notice);
                break;
            default:
                result = super.doDisposeNotice(notice);
                break;
        }
        return result;
    }

    @Override
    protected void startListening() {
        // Opens a connectivity listener keyed by this object's hash code, kept with no expiry. Its
        // status 1000000003 notices reach the 73011 case.
        requestNotice(new Notice(4, 3
                , 73011, 1000000002, hashCode()), Long.MAX_VALUE);
    }

    @Override
    protected void stopListening() {
        // Posts the 73012 notice under the same hash-code key. doDisposeNotice accepts 73012
        // without further action.
        postNotice(new Notice(4, 3
                , 73012, 2, hashCode()));
    }

    @Override
    protected boolean matchNotice(Notice notice, Object extra) {
        // message types are compared with the response bit (0x8000) set
        if(notice.mId == 74107) {
            // Beat listeners match a beat notice on message type, on device type (a listener with
            // -1 accepts any), and on device ID (a null or empty listener ID accepts any).
            if(extra instanceof  Notice) {
                if(((Notice)extra).mId == 74106) {
                    DataMessageAppliances data1 = (DataMessageAppliances)((Notice)extra).mData;
                    DataMessageAppliances data2 = (DataMessageAppliances)notice.mData;
                    if((short)(data1.mMessageType | 0x8000) == (short)(data2.mMessageType | 0x8000)
                            && (data1.mDeviceType == data2.mDeviceType || data2.mDeviceType == -1)
                            && (data2.mDeviceID == null || data2.mDeviceID.isEmpty() || data2.mDeviceID.equals(data1.mDeviceID))) {
                        return true;
                    }
                }
            } else if(extra instanceof  DataMessageAppliances) {
                DataMessageAppliances data1 = (DataMessageAppliances)extra;
                DataMessageAppliances data2 = (DataMessageAppliances)notice.mData;
                // Only beat messages match here. Type 123 gives 123 | 0x8000 = 32891, which as a
                // short is -32645, and a response already carries that value.
                if((short)(((DataMessageAppliances) extra).mMessageType | 0x8000) == -32645 && (data1.mDeviceType == data2.mDeviceType || data2.mDeviceType == -1) && (data2.mDeviceID == null || data2.mDeviceID.isEmpty() || data2.mDeviceID.equals(data1.mDeviceID))) {
                    return true;
                }
            }
        } else if(notice.mId == 74102)
            if (extra instanceof DataMessageAppliances) {
                DataMessageAppliances data1 = (DataMessageAppliances)extra;
                DataMessageAppliances data2 = ((DataMessageAppliances)notice.mData);
                // Unlike beat listeners, report listeners need an exact device type. An empty or
                // null listener device ID still accepts any device.
                if((short)(data1.mMessageType | 0x8000) == (short)(data2.mMessageType | 0x8000)
                        && data1.mDeviceType == data2.mDeviceType
                        && (data2.mDeviceID == null || data2.mDeviceID.isEmpty() || data2.mDeviceID.equals(data1.mDeviceID))) {
                    return true;
                }
            } else if (extra instanceof Notice) {
                Notice extraNotice = (Notice)extra;
                // A notice key needs an equal timestamp and message data. Only a listener with no
                // device ID matches it; other cases fall through to the superclass.
                if(extraNotice.mTimestamp == notice.mTimestamp && extraNotice.mData instanceof DataMessageAppliances) {
                    DataMessageAppliances data1 = (DataMessageAppliances)extraNotice.mData;
                    DataMessageAppliances data2 = (DataMessageAppliances)notice.mData;
                    if((short)(data1.mMessageType | 0x8000) == (short)(data2.mMessageType | 0x8000)
                            && data1.mDeviceType == data2.mDeviceType
                            && (data2.mDeviceID == null || data2.mDeviceID.isEmpty())) {
                        return true;
                    }
                }
            }
        return super.matchNotice(notice, extra);
    }


    /**
     * Returns the device's channel, or null on failure. An existing entry for the same address is
     * reused and reopened if closed. A new address closes and readdresses the existing channel
     * without reopening it. A null return does not remove an existing map entry, so hasLanChannel
     * still reports that device.
     */
    protected Channel createLanChannel(String deviceID, String host, int port) {
        Channel channel = lanChannels.get(deviceID);
        if (channel == null) {
            channel = new ChannelTcp();
            if(channel.setHostAndPort(host, port) == 0) {
                HelperLog.logMethod(TAG, "createLanChannel", "new :" + deviceID + "::" + host + ":" + port + ",channel" + channel);
                channel.setReceiver(this);
                // A channel enters the map only after setHostAndPort accepts the address, and it
                // receives bytes through this object's onReceive.
                lanChannels.put(deviceID, channel);
            } else {
                channel.close();
                channel = null;
            }
        } else if(channel.matchesAddress(host, port)) {
            if(channel.isOpen()) {
                HelperLog.logMethod(TAG, "createLanChannel", "match :" + deviceID + "::" + host + ":" + port + ",channel" + channel);
            } else if(channel.open() != 0) {
                HelperLog.logMethod(TAG, "createLanChannel", "reinit :" + deviceID + "::" + host + ":" + port + ",channel" + channel);
                channel.close();
                channel = null;
            }
        } else {
            channel.close();
            if(channel.setHostAndPort(host, port) != 0) {
                HelperLog.logMethod(TAG, "createLanChannel", "init :" + deviceID + "::" + host + ":" + port + ",channel" + channel);
                channel.close();
                channel = null;
            }
        }
        HelperLog.logMethod(TAG, "createLanChannel", "over :" + deviceID + "::" + host + ":" + port + ",channel" + channel);
        return channel;
    }

    protected int releaseLanChannel(String deviceID) {
        // Removing the entry before closing means hasLanChannel reports false at once. The
        // channel's address is then reset to ("", 0) and its receiver detached. The result is 2
        // when no channel exists for the device.
        Channel channel = lanChannels.remove(deviceID);
        int result = 2;
        if (channel != null) {
            result = channel.close();
            channel.setHostAndPort("",0);
            HelperLog.logResult(TAG, "releaseLanChannel", result, "uninit :" + ",channel" + channel);
            channel.setReceiver(null);
        }
        return result;
    }

    /**
     * Returns the result of the last release, or 1 when the map is empty.
     */
    protected int releaseLanChannels() {
        HelperLog.logMethod(TAG, "releaseLanChannels", "mLanChannels" + lanChannels);
        int result = 1;
        Set<Map.Entry<String, Channel>> channelEntries = lanChannels.entrySet();
        if(channelEntries != null && channelEntries.size() > 0) {
            // Keys are copied first because releaseLanChannel removes entries, and removing during
            // iteration of the entry set would throw ConcurrentModificationException.
            ArrayList<String> keys = new ArrayList<>();
            for (Map.Entry<String, Channel> entry : channelEntries) {
                keys.add(entry.getKey());
            }
            for(String key : keys) {
                result = releaseLanChannel(key);
            }
        }
        return result;
    }

    /**
     * Creates a fresh HTTP channel for every call and stores it under the message ID. A second
     * call with the same ID replaces the stored entry without closing the earlier channel.
     */
    protected Channel createHttpChannel(int messageID) {
        Channel channel = new ChannelHttp();
        channel.setHostAndPort(null ,0);
        channel.setReceiver(this);
        httpChannels.put(messageID, channel);
        return channel;
    }

    /**
     * Returns the channel's close result, or 0 when no channel is stored for the ID.
     */
    protected int releaseHttpChannel(int messageID) {
        Channel channel = httpChannels.get(messageID);
        int result = 0;
        if (channel != null) {
            httpChannels.remove(messageID);
            channel.setReceiver(null);
            result = channel.close();
        }
        return result;
    }

    protected Channel createRouterChannel(String host, int port) {
        Channel channel = routerChannel;
        if(channel == null) {
            // The field is assigned only after the address is accepted, so a failed setup leaves
            // no channel behind.
            channel = new ChannelTcp();
            if(channel.setHostAndPort(host, port) == 0) {
                channel.setReceiver(this);
                routerChannel = channel;
            } else {
                channel.close();
                channel = null;
            }
        } else if(channel.matchesAddress(host, port)) {
            // An existing channel with the same address is reopened only when closed. It is
            // discarded from the return value if reopening fails, but the field keeps it.
            if(!channel.isOpen() && channel.open() != 0) {
                channel.close();
                channel = null;
            }
        } else {
            channel.close();
            if(channel.setHostAndPort(host, port) != 0) {
                channel.close();
                channel = null;
            }
        }
        HelperLog.logMethod(TAG, "createRouterChannel", "init :" + host + ":" + port + ",channel" + channel);
        return channel;
    }

    protected int releaseRouterChannel() {
        Channel channel = routerChannel;
        int result = 0;
        // The field is cleared before close, so later notices no longer see the channel even if
        // close fails.
        if(routerChannel != null) {
            routerChannel.setReceiver(null);
            routerChannel = null;
            result = channel.close();
        }
        return result;
    }


    protected Channel getLanChannel(String deviceID) {
        return lanChannels.get(deviceID);
    }

    protected Channel selectChannel(DataMessageAppliances dataMessage) {
        Channel channel;
        // The LAN channel is used only when one exists and isViaWan is false. Otherwise a new HTTP
        // channel is created for this message ID and stays stored until a reply with that ID
        // releases it.
        if((channel = getLanChannel(dataMessage.mDeviceID)) == null || MainApplication.isViaWan()) {
            channel = createHttpChannel(dataMessage.mMessageId);
        }
        return channel;
    }

    protected boolean hasLanChannel(String deviceID) {
        return lanChannels.get(deviceID) != null;
    }

    /**
     * Returns the send result, 55 with no channel, or, when encoding fails, 20 or 22 depending on
     * the encoding flag.
     */
    protected int sendDataMessage(DataMessageAppliances data) {
        int result;
        // True only for a device with a LAN channel outside WAN mode. The same flag picks the
        // encoding passed to encodeMessage.
        boolean isViaWAN = hasLanChannel(data.mDeviceID) && !MainApplication.isViaWan();
        byte[] bytes = encodeMessage(data, isViaWAN);
        if(bytes != null) {
            Channel channel = selectChannel(data);
            HelperLog.logText(TAG,"this device channel = " + channel);
            if(channel != null) {

                result = channel.send(bytes);
                // One retry: a failed send reopens the channel and sends again only if open
                // returns 0.
                if(result != 0) {
                    HelperLog.logResult(TAG, "sendDataMessage", result, "DEVICE_IO resend result:" + result);
                    result = channel.open();
                    if(result == 0)
                        result = channel.send(bytes);
                }
                HelperLog.logResult(TAG, "sendDataMessage", result, "ViaWan:" + MainApplication.isViaWan()  + ",send:" + Util.bytesToHexString(bytes) + ",channel:" + channel);
                HelperLog.logText("ReceiveFromDevice", "Send    : " + Util.bytesToHexString(new BodyManager().encodeBody(data))  + "\nMessageId : " + data.mMessageId);
            } else {
                result = 55;
            }
        } else {
            result = isViaWAN ? 20 : 22;
        }
        return result;
    }

    protected int dispatchDataMessage(DataMessageAppliances data) {
        int result = 0;
        // Beat responses answer beat listeners with result 0. Every other message pops all cached
        // requests that matchNotice pairs with it.
        if(data.mMessageType == -32645) {
            result = responseBeat(data, 0);
        } else {
            Notice[] noticeReqs = popNotices((Object) data);
            if (noticeReqs != null) {
                for (Notice noticeReq : noticeReqs) {
                    // Each paired request is answered with result 0 and type 31, carrying the
                    // received message as data. The answer is posted only if checkNotice accepts
                    // it.
                    Notice noticeRes = new Notice(noticeReq).reverseModule().feedbackStatus().setResult(0)
                            .setType((short) 31).setData(data);
                    if (checkNotice(noticeRes, true)) {
                        postNotice(noticeRes);
                    } else {
                        HelperLog.logResult(TAG, "onReceive", 1, "mismatch notice:" + noticeReq);
                    }
                }
            } else {
                // 2 means no cached request took the message, which makes the 74109 case hand it
                // to disposeAsync.
                result = 2;
                HelperLog.logResult(TAG, "onReceive", 1, "pop null notice:" + data);
            }
        }
        return result;
    }

    protected int responseBeat(DataMessageAppliances data, int result) {
        int releaseResult = 0;
        // Matching uses matchNotice with the message as the key, so only beat listeners whose
        // device type and ID fit are popped.
        Notice[] noticeReqs = popNotices((Object) data);
        if (noticeReqs != null) {
            HelperLog.logMethod(TAG, "responseBeat", "async DEVICE_BEAT pop result:" + result + ", dataMessage:" + data +", notices:" + noticeReqs );
            for (Notice noticeReq : noticeReqs) {
                Notice noticeRes = new Notice(noticeReq).reverseModule().feedbackStatus().setResult(result)
                        .setData(data);
                // Every popped listener is answered with the given result, whatever checkNotice
                // returns. The return value is 0 when any listener was found and 2 otherwise, not
                // the beat result.
                checkNotice(noticeRes, true);
                postNotice(noticeRes);
            }
        } else {
            releaseResult = 2;
        }
        return releaseResult;
    }

    /**
     * Blocks the calling thread on this object's monitor for up to timeout milliseconds, where 0
     * waits until notified. An interrupt is printed and the method returns.
     */
    private synchronized void pause(long timeout)
    {
        try
        {
            wait(timeout);
        }
        catch (InterruptedException e1)
        {

            e1.printStackTrace();
        }
    }

}
