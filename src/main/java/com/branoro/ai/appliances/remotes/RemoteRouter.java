/*
 * Runs a LAN discovery handshake between this device and a peer, driven by notices and UDP
 * broadcast. A connected Wi-Fi notice builds a response message from the device MAC and the
 * configured user id and name, and posts it as notice 74500. Handling 74500 opens a broadcast
 * receive channel on port 7084 and caches the notice. A matching UDP request then closes that
 * channel and sends the response three times to the sender on port 8201. It ends by posting notice
 * 74501 with the sender's IP and TCP port 8202. Notice 74503 stops the search and closes both
 * channels, which are fields shared across all of these calls.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataBodyNetLanRouterRequest;
import com.branoro.ai.appliances.datas.DataBodyNetLanRouterResponse;
import com.branoro.ai.appliances.datas.DataChannelAppliances;
import com.branoro.ai.appliances.datas.DataConnectivity;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.IDataHeaderAppliances;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.utility.Util;

public class RemoteRouter extends RemoteMessageAppliances
        implements IDataHeaderAppliances, IReceiver {
    private static final String TAG = "RemoteRouter";
    /**
     * @Field SEND_DELAY_MS 多播发送间隔
     */
    private static final int SEND_DELAY_MS = 1000;
    /**
     * @Field SEND_PORT 多播发送端口
     */
    private static final int SEND_PORT = 8201;
    /**
     * @Field RECEIVE_PORT 多播接受端口
     */
    private static final int RECEIVE_PORT = 7084;
    /**
     * @Field TCP_PORT TCP连接端口 默认设备端口，都是8202
     */
    private static final int TCP_PORT = 8202;
    /**
     * @Field receiveChannel UDP广播接收通道
     */
    private Channel receiveChannel;
    /**
     * @Field sendChannel UDP广播发送通道
     */
    private Channel sendChannel;
    /**
     * 构造方法
     */
    public RemoteRouter() {
        // Registers ids 74500, 74503 and 73010, each paired with 2; doDisposeNotice acts on these
        // ids in its status-2 branches.
        addNoticeMatcher(new NoticeMatcher(74500, 2));
        addNoticeMatcher(new NoticeMatcher(74503, 2));
        addNoticeMatcher(new NoticeMatcher(73010, 2));
    }
    /**
     * 接收UDP消息。
     * 
     */
    @Override
    public synchronized int onReceive(byte[] bytes) {
    	HelperLog.logDebug(TAG, "onReceive ");

        if (bytes == null) {
            HelperLog.logError(TAG, "onReceive", 1, "bytes is null ");
        } else {
        	HelperLog.logInfo(TAG, "receive : "+Util.bytesToHexString(bytes));
            DataMessageAppliances dataReceive = parseMessage(bytes);
            if (dataReceive == null) {
                HelperLog.logError(TAG, "onReceive", 1, "dataReceive:" + dataReceive);
            } else {
                Notice noticeSend = findNotice(dataReceive);
                if (noticeSend == null) {
                    HelperLog.logError(TAG, "onReceive", 1, "noticeSend:" + noticeSend);
                } else {
                    // The cast holds because openReceiveChannel only ever creates a
                    // ChannelBroadCast.
                    ChannelBroadCast channel = (ChannelBroadCast) receiveChannel;
                    if (channel != null) {
                    	// 获取远端IP
                        String remoteIp = channel.getSenderAddress();
                        HelperLog.logInfo(TAG,"remote ip = "+remoteIp);
                        // 停掉接收
                        closeReceiveChannel();
                        if(null != remoteIp){
	                        if(openSendChannel(remoteIp, SEND_PORT) == 0){
	                        	// The body of the cached response is changed in place: it takes
	                        	// mTypeFlag from the incoming request, so the reply carries the
	                        	// request's flag.
	                        	DataBodyNetLanRouterResponse body = (DataBodyNetLanRouterResponse) ((DataMessageAppliances)noticeSend.mData).mDataBody;
	                        	DataBodyNetLanRouterRequest bodySend = (DataBodyNetLanRouterRequest) dataReceive.mDataBody;
	                        	body.mTypeFlag = bodySend.mTypeFlag;
	                        	// 广播发送三遍
	                        	for(int i=0 ;i<3;i++){
	                        		// The message is encoded again on each pass. Three sends one
	                        		// second apart keep this thread, and the lock on this object,
	                        		// busy for about three seconds.
	                        		byte[] sends = encodeMessage((DataMessageAppliances)noticeSend.mData, true);
	                        		sendChannel.send(sends);
	                        		if(sends !=null){
	                            		HelperLog.logInfo(TAG, "send : "+Util.bytesToHexString(sends));
	                            	}else{
	                            		HelperLog.logInfo(TAG, "send bytes is null!");
	                            	}
		                			try {
		                				Thread.sleep(SEND_DELAY_MS);
		                			} catch (InterruptedException e) {
		                				e.printStackTrace();
		                			}
	                        	}
	                        	// 关闭发送
	                        	closeSendChannel();
	                        	HelperLog.logInfo(TAG, "create tcp channel !");
	                			// 创建NoticeCreateChannel，至通信连接模块
	                			DataChannelAppliances dataChannel = new DataChannelAppliances((byte) -1, "", remoteIp, TCP_PORT);
	                			Notice mNoticeChannel = new Notice(4, 4, 74501, (short) 32, dataChannel);
	                			// 发送通信连接信道建立消息
	                			postNotice(mNoticeChannel);
	                        }else{
	                        	// No TCP channel notice is posted when the send channel cannot be
	                        	// opened.
	                        	HelperLog.logInfo(TAG, "udp send channel : " +remoteIp);
	                        }
                        }
                    }else{
                    	HelperLog.logInfo(TAG, "udp receive is null!");
                    	// 关闭接收
                    	closeReceiveChannel();
                    }
                }
            }
        }

        return 1;
    }

    /**
     * 启动：注册网络连接状态通知
     * 
     */
    @Override
    protected void startListening() {
        // Subscribes with this object's hashCode as data. stopListening posts the same hashCode,
        // so the two calls pair up.
        Notice noticeConnect = new Notice(4, 3, 73011,
        		1000000002, hashCode());
        postNotice(noticeConnect, Long.MAX_VALUE);
    }

    /**
     * 停止：注销网络连接状态通知
     * 
     */
    @Override
    protected void stopListening() {
        Notice noticePeriodDelete = new Notice(4, 3, 73012,
        		2, hashCode());
        postNotice(noticePeriodDelete);
    }

    /**
     * 处理消息
     * 
     */
    @Override
    protected int doDisposeNotice(Notice notice) {

        // Stays 2 for ids 74500 and 74503 when their status is not 2. Ids not listed below take
        // their result from the superclass.
        int disposeResult = 2;
        switch (notice.mId) {
        case 73010:
        case 73011:
            disposeResult = 0;
            switch (notice.mStatus) {
            case 2:
            case 1000000003:
            	HelperLog.logDebug(TAG, "doDisposeNotice CONNECTIVITY_INFORM"+" notice:"+notice);
                // Only a type-23 notice with data is treated as a connectivity report. A connected
                // Wi-Fi link starts discovery; any other state posts 74503 to stop it.
                if (notice.mType == 23 && notice.mData != null) {
                	DataConnectivity data = (DataConnectivity)notice.mData;
                	if(data.isWifi() && data.mIsConnected){
                        // 创建DataRouter
                    	DataMessageAppliances dataRequest = new DataMessageAppliances();
                    	String mac = Util.getMacAddress(null, null);
                    	dataRequest.mDeviceID = mac;
                    	dataRequest.mMessageType = -32622;
                    	DataBodyNetLanRouterResponse body = new DataBodyNetLanRouterResponse();
                    	body.mUserID = PropertyManager.getConfig("user_id");
                    	body.mUserName = PropertyManager.getConfig("user_name");
                    	dataRequest.mDataBody = body;
                        // new notice:创建需要发送的NoticeRouter
                        Notice noticeRouter = new Notice(4, 4, 
                        		74500, (short) 31, dataRequest);
                        postNotice(noticeRouter);
                	}else{
                		// 停止搜索
                		Notice noticeOut = new Notice(4, 4, 74503);
                		postNotice(noticeOut);
                	}
                }  
                break;
            default:
                break;
            }
            break;

        case 74500:
            switch (notice.mStatus) {
            case 2:
                Notice noticeProcess = notice;
                DataMessageAppliances data = (DataMessageAppliances) noticeProcess.mData;
                DataBodyNetLanRouterResponse dataBody = data != null ? (DataBodyNetLanRouterResponse) data.mDataBody : null;
                int result = 0;
                // Result 1 means the message, its body, or the user id or name is missing. Result
                // 56 means the receive channel failed to open. The notice is cached only on
                // success, but feedback is posted in every case.
                if (data == null || dataBody == null || dataBody.mUserID==null || dataBody.mUserName==null) {
                    result = 1;
                } else {
                 // 初始化AI通道：多播接收
                    if(openReceiveChannel(RECEIVE_PORT) == 0){
                    	// 登记等待响应的消息
                        cacheNotice(noticeProcess);
                    }else{
                		result = 56;
                	}
                }
                // Copies the request, marks it as feedback, turns it back toward the sending
                // module and attaches the result.
                Notice noticeReturn = new Notice(noticeProcess).feedbackStatus().reverseModule().setResult(result);
                postNotice(noticeReturn);
                disposeResult = 0;
                break;
            default:
                break;
            }
            break;

            // 停止配网请求
        case 74503:
            switch (notice.mStatus) {
            case 2:
            	HelperLog.logDebug("Datas", "BroadCsstActive start release ");
            	// new notice：关闭超时等待
            	Notice noticeCancel = new Notice(2, 4,
                        74502, (short) 31, null);
                postNotice(noticeCancel);
            	// 停掉发送
            	closeSendChannel();
            	// 停掉接收
            	closeReceiveChannel();
                // 74503 with status 2 reports 9, unlike the 0 returned for the other handled
                // notices.
                disposeResult = 9;
                break;
            default:
                break;
            }
            break;

        default:
            disposeResult = super.doDisposeNotice(notice);
            break;
        }

        return disposeResult;
    }

    /**
     * 设置发送Channel
     * 
     * @param ip
     */
    private int openSendChannel(String ip, int port) {
    	// Creates the channel only once. Later calls reuse it and set the host and port again, so
    	// the result is whatever setHostAndPort returns. This object is registered as receiver
    	// only when that result is 0.
    	int result = 1;
        if (sendChannel == null) {
            sendChannel = new ChannelBroadCast();
        }

        if (sendChannel != null) {
        	result = sendChannel.setHostAndPort(ip, port);
            if(result == 0){
            	sendChannel.setReceiver(this);
            }
        }
        return result;
    }


    /**
     * 初始化接收端口，并倾听消息
     * 
     * @param port
     */
    private int openReceiveChannel(int port) {
    	// The port counts only when the channel is first created. Later calls reuse the existing
    	// channel and ignore a different port. An empty host and port 0 are passed to set it up
    	// for listening.
    	int result = 1;
        if (receiveChannel == null) {
        	receiveChannel = new ChannelBroadCast(port);
        }

        if (receiveChannel != null) {
            result = receiveChannel.setHostAndPort("", 0);
            if(result == 0){
            	receiveChannel.setReceiver(this);
            }
        }
        return result;
    }

    /**
     * 关闭用于发送的UdpSendChannel
     */
    private int closeSendChannel() {
    	// Returns 55 when the channel was never created. The field is kept after close, so
    	// openSendChannel reuses the closed object.
    	int result = 0;
        if (sendChannel != null) {
            sendChannel.close();
        }else{
			result = 55;
		}
        return result;
    }

    /**
     * 关闭接收
     */
    private int closeReceiveChannel() {
    	// Same rules as closeSendChannel: returns 55 if never created, and the closed object stays
    	// in the field for reuse.
    	int result = 0;
        if (receiveChannel != null) {
        	receiveChannel.close();
        }else{
			result = 55;
		}
        return result;
    }

    /**
     * 接收消息后，检查消息匹配(消息类型为设备消息、消息体为路由响应)
     * 
     */
    @Override
    protected boolean matchNotice(Notice noticeProcess, Object data) {
        // Accepts an incoming message only against a cached type-31 notice whose data carries a
        // DataBodyNetLanRouterResponse, and only when the incoming message type is 176.
        if (noticeProcess.mType == 31 && 
        		data instanceof DataMessageAppliances) {
        	DataMessageAppliances dataReceive = (DataMessageAppliances) data;
        	DataMessageAppliances dataProcess = (DataMessageAppliances) noticeProcess.mData;
        	if(dataProcess != null && 
        			dataProcess.mDataBody != null &&
        			dataProcess.mDataBody instanceof  DataBodyNetLanRouterResponse && 
        			dataReceive.mMessageType == 176){
        		return true;
        	}
        }
        return false;
    }
}
