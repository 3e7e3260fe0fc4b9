/*
 * Sends one appliance message over the TCP channel held by a TcpManager and reports the reply
 * through the request's success and failure callbacks. The constructor installs the callback on
 * the manager and clears its send-finished flag before runRequest runs. runRequest then gets a
 * channel to the given host and port: it creates one when none exists, reuses or reinitialises a
 * matching one, or reinitialises one bound elsewhere. It sends the message and waits on the
 * send-finished flag with the timeout. Each normal exit from runRequest closes the channel and
 * clears the manager's send state.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalHandleInterface;
import com.branoro.msmartsdk.common.configure.InternalRequest;
import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.ai.binddevice.sdk.net.Channel;
import com.branoro.ai.binddevice.sdk.net.ChannelTcp;
import com.branoro.msmartsdk.common.utils.LogUtils;

public final class TcpConnectRequest extends InternalRequest {
    final TcpManager tcpManager;
    private DataMessageAppliances message;
    private int timeout;
    private String host;
    private int port;

    public TcpConnectRequest(TcpManager tcpManager, InternalHandleInterface internalHandler, String host, int port, int timeOut, DataMessageAppliances message, RequestCallback callback) {
        super(internalHandler);
        this.tcpManager = tcpManager;
        this.host = host;
        this.port = port;
        this.timeout = timeOut;
        this.message = message;
        TcpManager.setCallback(tcpManager, callback);
        // Reset here so that a finished flag left over from an earlier exchange is not read as
        // this send's completion.
        TcpManager.getSendFinished(tcpManager).set(false);
    }

    @Override // com.branoro.msmartsdk.common.configure.InternalRequest
    protected final void runRequest() throws InterruptedException {
        // Set only once a channel to host:port is initialised or found ok. It decides between
        // sending and the 4031 failure at the end.
        boolean success = false;
        if (TcpManager.getChannel(this.tcpManager) == null) {
            TcpManager.setChannel(this.tcpManager, new ChannelTcp());
            whetherCancelRequest();
            // A nonzero init result counts as failure. The new channel is then uninitialised and
            // cleared, so the next request starts again from the no-channel case.
            if (TcpManager.getChannel(this.tcpManager).init(this.host, this.port) != 0) {
                TcpManager.getChannel(this.tcpManager).uninit();
                TcpManager.setChannel(this.tcpManager, (Channel) null);
            } else {
                LogUtils.d("new :" + this.host + ":" + this.port + ",channel" + TcpManager.getChannel(this.tcpManager));
                // Only a newly created channel is given the manager as its receiver in this
                // method.
                TcpManager.getChannel(this.tcpManager).setReceiver(this.tcpManager);
                success = true;
            }
        } else if (TcpManager.getChannel(this.tcpManager).match(this.host, this.port)) {
            whetherCancelRequest();
            // A matching channel that reports not ok is reinitialised in place. A nonzero reinit
            // result discards it the same way as a failed init.
            if (!TcpManager.getChannel(this.tcpManager).isOk()) {
                if (TcpManager.getChannel(this.tcpManager).reinit() != 0) {
                    LogUtils.d("reinit :" + this.host + ":" + this.port + ",channel" + TcpManager.getChannel(this.tcpManager));
                    TcpManager.getChannel(this.tcpManager).uninit();
                    TcpManager.setChannel(this.tcpManager, (Channel) null);
                } else {
                    success = true;
                }
            } else {
                LogUtils.d("match :" + this.host + ":" + this.port + ",channel" + TcpManager.getChannel(this.tcpManager));
                success = true;
            }
        } else {
            whetherCancelRequest();
            // The old channel object is uninitialised and then initialised again for the new host
            // and port, rather than being replaced by a new object.
            TcpManager.getChannel(this.tcpManager).uninit();
            if (TcpManager.getChannel(this.tcpManager).init(this.host, this.port) != 0) {
                LogUtils.d("init :" + this.host + ":" + this.port + ",channel" + TcpManager.getChannel(this.tcpManager));
                TcpManager.getChannel(this.tcpManager).uninit();
                TcpManager.setChannel(this.tcpManager, (Channel) null);
            } else {
                success = true;
            }
        }
        whetherCancelRequest();
        if (success) {
            // From here there are three endings. A rejected send gives 4031. A finished flag after
            // the wait gives success with the wrapped response. Anything else gives 4032.
            boolean sendSuccess = TcpManager.sendAppliances(this.tcpManager, this.message);
            whetherCancelRequest();
            if (!sendSuccess) {
                Bundle data = new Bundle();
                data.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4031));
                callOnFailed(data);
                TcpManager.closeChannel(this.tcpManager);
                TcpManager.clearSendState(this.tcpManager);
                return;
            }
            // The flag is read again after this wait, so a wait that ends without the flag set is
            // reported as 4032.
            waitForNextMove(TcpManager.getSendFinished(this.tcpManager), this.timeout);
            if (TcpManager.getSendFinished(this.tcpManager).get()) {
                // The manager's response is cast to DataMessageAppliances before wrapping, so it
                // must hold that type once the flag is set.
                callOnSuccess(TcpManager.wrapAppliances((DataMessageAppliances) TcpManager.getResponse(this.tcpManager).get()));
                TcpManager.closeChannel(this.tcpManager);
                TcpManager.clearSendState(this.tcpManager);
                return;
            }
            Bundle data2 = new Bundle();
            data2.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4032));
            callOnFailed(data2);
            TcpManager.closeChannel(this.tcpManager);
            TcpManager.clearSendState(this.tcpManager);
            return;
        }
        // Reached only when no usable channel was obtained, and it reports the same 4031 code as a
        // rejected send.
        Bundle data3 = new Bundle();
        data3.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4031));
        callOnFailed(data3);
        TcpManager.closeChannel(this.tcpManager);
        TcpManager.clearSendState(this.tcpManager);
    }
}
