/*
 * Channel that carries frames over HTTP rather than a socket. send wraps each frame in a
 * DataHttpDeviceTransparentSend request for HttpProxy. Replies come back through onResponse, which
 * passes the decoded bytes to the receiver. Because receive does nothing and isOpen is always
 * true, all incoming data arrives through the proxy callback.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.data.DataHttp;
import com.branoro.ai.appliances.datas.DataHttpDeviceTransparentSend;
import com.branoro.ai.appliances.remote.HttpProxy;
import com.branoro.ai.appliances.remote.IResponse;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.PacketUtil;

public class ChannelHttp extends Channel implements IResponse {
    private static final String TAG = "ChannelHttp";
    private HttpProxy proxy = new HttpProxy(new HttpPolicy());
    private DataHttpDeviceTransparentSend request;

    @Override
    public int setHostAndPort(String host, int port) {
        super.setHostAndPort(host, port);
        // Registers this channel for the proxy's responses; send does not do this itself.
        proxy.setResponser(this);
        return 0;
    }

    @Override
    public int close() {
        super.close();
        return 0;
    }

    @Override
    public int onResponse(DataHttp response) {
        int ret = 0;

        if (response == null) {
            ret = 3;
        } else if (response instanceof DataHttpDeviceTransparentSend) {
            DataHttpDeviceTransparentSend data = (DataHttpDeviceTransparentSend)response;

            // Replies with a nonzero error code or no reply text are dropped, and the method still
            // returns 0; only a null response returns 3.
            if (data.mErrorCode == 0 && data.mReply != null) {
                byte[] bytes = Util.decStringToBytes(data.mReply);
                HelperLog.info(TAG, "receive : " + Util.bytesToSpaceHexString(bytes));
                if (receiver != null) {
                    receiver.onReceive(bytes);
                }
            }
        }
        return ret;
    }

    @Override
    protected int receive(int timeout) {
        return 0;
    }

    @Override
    public int send(byte[] bytes) {
        HelperLog.info(TAG, "send : " + Util.bytesToSpaceHexString(bytes));
        request = new DataHttpDeviceTransparentSend();
        // The device ID is taken from the frame and sent as hex, while the whole frame goes as a
        // decimal string; onResponse decodes the reply from the same decimal form.
        request.mDeviceID = Util.bytesToHexString(PacketUtil.getDeviceId(bytes));
        HelperLog.debug(TAG,"http device id = " + PacketUtil.getDeviceId(bytes));
        request.mFunId = "0000";
        request.mOrder = Util.bytesToDecString(bytes);
        return proxy.request(request);
    }

    @Override
    public boolean isOpen() {
        return true;
    }

}
