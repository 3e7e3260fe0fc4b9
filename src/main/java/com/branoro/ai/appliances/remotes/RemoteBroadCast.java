/*
 * Discovers appliances on the local network by repeatedly broadcasting a request and turning
 * replies into notices. A 74300 request opens a receive channel and a send channel, caches the
 * request and posts a 74301 notice. Each 74301 sends the encoded message once and reschedules
 * itself while the cached 74300 with the same timestamp can still be found. Replies reach
 * onReceive, are matched against cached requests through matchNotice and posted back as feedback.
 * A 74302 request removes the cached request, cancels the schedule and can release both channels.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastRequest;
import com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastResponse;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.IDataHeaderAppliances;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;

//局域网设备的广播发现
public class RemoteBroadCast extends RemoteMessageAppliances implements IDataHeaderAppliances, IReceiver {

    private static final String LOG_TAG = "RemoteBroadCast";
    /** Where discovery is sent and heard: settings, which tests and runs point at 127.0.0.1. */
    public static String BROADCAST_ADDRESS = "255.255.255.255";
    /**
     * Port the broadcast is sent to; RECEIVE_PORT is the port the receive channel is created with.
     */
    public static int SEND_PORT = 6445;
    public static int RECEIVE_PORT = 7083;

    private static final long TIMEOUT_MS = 5000L;

    /**
     * Created on the first 74300 and reused until a 74302 releases them, so several discoveries
     * share one pair of channels.
     */
    private Channel sendChannel;
    private Channel receiveChannel;

    public RemoteBroadCast() {
        // Only these id and module pairs reach doDisposeNotice.
        addMatcher(new NoticeMatcher(74300, 2));
        addMatcher(new NoticeMatcher(74302, 2));
        addMatcher(new NoticeMatcher(74300, 1000000002));
        addMatcher(new NoticeMatcher(74302, 1000000002));
        addMatcher(new NoticeMatcher(74301, 2));
    }

    @Override
    public synchronized int onReceive(byte[] buf) {
        HelperLog.debug(LOG_TAG, "onreceive " + Util.bytesToHexString(buf));
        if (buf != null) {
            DataMessageAppliances dataResponse = parseMessage(buf);
            HelperLog.debug(LOG_TAG, "onreceive " + dataResponse);
            if (dataResponse == null) {
                HelperLog.logResult(LOG_TAG, "onReceive", 1, "dataResponse:" + dataResponse);
            } else {
                // getNotices picks the cached requests that matchNotice accepts for this reply.
                Notice[] noticeRequest = getNotices(dataResponse);
                if (noticeRequest == null) {
                    HelperLog.logResult(LOG_TAG, "onReceive", 1, "noticeRequest:" + noticeRequest);
                } else {
                    int length = noticeRequest.length;
                    for (int i = 0; i < length; i++) {
                        Notice request = noticeRequest[i];
                        Notice result = new Notice(request).reverseModule().feedbackStatus().setResult(0).setData(dataResponse);
                        if (checkNotice(result, true)) {
                            postNotice(result);
                            HelperLog.info(LOG_TAG, "popNotice ok noticeCache:" + result);
                        } else {
                            HelperLog.logResult(LOG_TAG, "onReceive", 1, "mismatch notice:" + request);
                        }
                    }
                }
            }
        }
        return 1;
    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        int result = 2;
        switch (notice.mId) {
            case 74300:
                // Only a 74300 request does anything; other statuses return 2.
                if (notice.isRequests()) {
                    HelperLog.debug(LOG_TAG, "BroadCsst create, notice : " + notice);
                    if ((DataMessageAppliances) notice.mData != null) {
                        // Only the send channel's result decides success; on failure the request
                        // is answered at once with result 0x38.
                        createReceiveChannel();
                        int ret = createSendChannel();
                        if (ret == 0) {
                            // Caching the request is what lets the 74301 handler and matchNotice
                            // find it later by id and timestamp.
                            cacheNotice(notice);
                            prePairNotice(notice, Long.MAX_VALUE);
                            if (ret == 0) {
                                // Carries the request's timestamp and data with type 31, which the
                                // 74301 handler and matchNotice both check.
                                Notice send = new Notice(4, 4, 74301, 2, notice.mTimestamp, (short) 31, notice.mData);
                                postNotice(send, 0L);
                            }
                        } else {
                            postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(0x38));
                        }
                    }
                    result = 0;
                }
                break;
            case 74301:
                if (notice.mStatus == 2) {
                    HelperLog.debug(LOG_TAG, "BroadCast send notice:" + notice);
                    if (notice.mType == 31 && notice.mData != null) {
                        DataMessageAppliances data = (DataMessageAppliances) notice.mData;
                        if (data != null) {
                            Notice noticeCache = new Notice();
                            noticeCache.mId = 74300;
                            noticeCache.mTimestamp = notice.mTimestamp;
                            // Looks up the cached 74300 by timestamp; when it is gone or there is
                            // no send channel, nothing is sent or rescheduled, which ends the
                            // repeat loop.
                            Notice[] notices = getNotices((Object) noticeCache);
                            if (sendChannel != null && notices != null) {
                                byte[] bytes = encodeMessage(data, true);
                                sendChannel.send(bytes);
                                HelperLog.debug(LOG_TAG, "BroadCast send bytes:" + Util.bytesToHexString(bytes));
                                DataBodyNetLanBroadcastRequest dataBody = (DataBodyNetLanBroadcastRequest) ((DataMessageAppliances) notice.mData).mDataBody;
                                HelperLog.debug(LOG_TAG, "dataBody.mSSID : " + dataBody.mSSID + "dataBody.mDeviceType : " + (int) dataBody.mDeviceType + "notice : " + notice);
                                // Rescheduling with the request body's mFrequency is what repeats
                                // the broadcast.
                                scheduleNotice(notice, 0L, dataBody.mFrequency);
                            } else {
                                HelperLog.debug(LOG_TAG, "BroadCast send invalid:" + notice);
                            }
                        }
                    }
                    result = 0;
                }
                break;
            case 74302:
                if (notice.isRequests()) {
                    HelperLog.debug(LOG_TAG, "BroadCast remove , notice : " + notice);
                    // The cached request is found by id 74300 and this 74302's timestamp.
                    Notice noticeCache = removeNotice((Object) new Notice(74300, notice.mTimestamp));
                    if (noticeCache != null) {
                        HelperLog.debug(LOG_TAG, "remove success , noticeCache : " + noticeCache);
                        // The removed request gets a final reply with result 9 and no data, and
                        // its scheduled 74301 is cancelled.
                        postNotice(noticeCache.feedbackStatus().reverseModule().setResult(9).setType((short) 0).setData(null));
                        cancelNotice(new Notice(noticeCache).feedbackStatus());
                    } else {
                        HelperLog.debug(LOG_TAG, "remove fail !");
                    }


                    // Channels are released only when this 74302 has type 1 and Integer data 1;
                    // otherwise they stay open for the next discovery.
                    if (notice.mType == 1 && ((Integer) notice.mData).intValue() == 1) {//释放资源
                        HelperLog.debug(LOG_TAG, "BroadCsst release " + notice);
                        releaseSendChannel();
                        releaseReceiveChannel();
                    }
                    // The 74302 itself is acknowledged with result 0 whether or not a cached
                    // request was found.
                    postNotice(new Notice(notice).feedbackStatus().reverseModule().setResult(0).setType((short) 0).setData(null));
                    result = 0;
                }
                break;
            default:
                result = super.doDisposeNotice(notice);
                break;
        }
        return result;
    }

    private int createSendChannel() {
        int ret = 1;
        // An existing channel is reused; only when setHostAndPort returns 0 does this object
        // become its receiver.
        if (sendChannel == null) sendChannel = new ChannelBroadCast();
        if (sendChannel != null) {
            ret = sendChannel.setHostAndPort(BROADCAST_ADDRESS, SEND_PORT);
            if (ret == 0) {
                sendChannel.setReceiver(this);
            }
        }
        return ret;
    }

    private int releaseSendChannel() {
        // 55 means there was no channel to release.
        int ret = 55;
        if (sendChannel != null) {
            sendChannel.close();
            sendChannel = null;
            ret = 0;
        }
        return ret;
    }

    private int createReceiveChannel() {
        int ret = 1;
        // The listening port comes from the constructor argument; the host and port passed to
        // setHostAndPort are blank.
        if (receiveChannel == null) receiveChannel = new ChannelBroadCast(RECEIVE_PORT);
        if (receiveChannel != null) {
            ret = receiveChannel.setHostAndPort("", 0);
            if (ret == 0) {
                receiveChannel.setReceiver(this);
            }
        }
        return ret;
    }

    private int releaseReceiveChannel() {
        int ret = 55;
        if (receiveChannel != null) {
            receiveChannel.close();
            receiveChannel = null;
            ret = 0;
        }
        return ret;
    }


    //附加条件：广播ssid匹配
    @Override
    protected boolean matchNotice(Notice noticeCache, Object data) {
        if (noticeCache.mType == 31 && (data instanceof DataMessageAppliances)) {
            DataMessageAppliances dataMessageAppliances = (DataMessageAppliances) data;
            DataMessageAppliances dataResponse = (DataMessageAppliances) noticeCache.mData;
            // Only replies with message type -32646 or 122 are compared here; anything else falls
            // through to the base matching.
            if (dataResponse instanceof DataMessageAppliances && (dataMessageAppliances.mMessageType == -32646 || dataMessageAppliances.mMessageType == 122)) {
                DataBodyNetLanBroadcastRequest dataBodyRequester = (DataBodyNetLanBroadcastRequest) dataResponse.mDataBody;
                DataBodyNetLanBroadcastResponse dataBodyReceiver = (DataBodyNetLanBroadcastResponse) dataMessageAppliances.mDataBody;
                if (dataBodyRequester != null && dataBodyReceiver != null) {
                    String sn = dataBodyReceiver.mDeviceSN;
                    String ssid = dataBodyReceiver.mSSID;
                    HelperLog.debug(LOG_TAG, "ssid: " + ssid + "; ip: " + dataBodyReceiver.mDeviceIP + "; port: " + dataBodyReceiver.mDevicePort + "; deviceId: " + dataMessageAppliances.mDeviceID + "; sn: " + sn);
                    // A requested mDeviceType of -1 accepts any reply; otherwise the reply's SSID
                    // must equal the requested one. Example: a request for "home" with device type
                    // 5 matches only replies reporting "home".
                    if (dataBodyRequester.mDeviceType == -1 || (dataBodyRequester.mDeviceType != -1 && dataBodyReceiver.mSSID.equals(dataBodyRequester.mSSID))) {
                        HelperLog.debug(LOG_TAG, "send to view ssid : " + ssid);
                        return true;
                    }
                }
            }
        }
        return super.matchNotice(noticeCache, data);
    }


}
