/*
 * Sends an encrypted payload to a device over the channel's TCP link and waits for the reply. It
 * connects if needed, registers a PendingResponse keyed by its creation time, sends, and then
 * waits on that entry's done flag for the given timeout. Every outcome is reported through
 * callOnFailed or callOnSuccess with a bundle holding the device id and the message id as a short.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalHandleInterface;
import com.branoro.msmartsdk.common.configure.InternalRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.socket.DeviceChannel;
import com.branoro.ai.binddevice.sdk.utility.BodyManager;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.SecurityUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LanSendRequest extends InternalRequest
{

    final DeviceChannel channel;
    private String deviceId;
    private String ip;
    private int messageId;
    private int port;
    private byte payload[];
    private AtomicBoolean responded;
    private int timeout;

    public LanSendRequest(DeviceChannel devicechannel, InternalHandleInterface internalhandleinterface, int i, int j, byte abyte0[])
    {
        super(internalhandleinterface);
        responded = new AtomicBoolean();
        channel = devicechannel;
        // The address is taken from the device at construction time, so a send queued before a
        // disconnect still targets the old ip and port.
        ip = channel.getDevice().getIP();
        port = channel.getDevice().getPort();
        timeout = i;
        payload = abyte0;
        messageId = j;
        responded.set(false);
    }

    /**
     * Same as the constructor above but also records a device id; the other constructor leaves
     * deviceId null, and that null is what the result bundles carry.
     */
    public LanSendRequest(DeviceChannel devicechannel, InternalHandleInterface internalhandleinterface, int i, int j, byte abyte0[], String s)
    {
        super(internalhandleinterface);
        responded = new AtomicBoolean();
        channel = devicechannel;
        ip = channel.getDevice().getIP();
        port = channel.getDevice().getPort();
        timeout = i;
        payload = abyte0;
        messageId = j;
        responded.set(false);
        deviceId = s;
    }

    @Override
    protected final void runRequest()
        throws InterruptedException
    {
        boolean flag;
        // A failed check followed by a successful reconnect still counts as connected, and only a
        // failure of both gives error 4031.
        if (DeviceChannel.checkTcp(channel, ip, port) || DeviceChannel.connectTcp(channel, ip, port))
        {
            flag = true;
        } else
        {
            flag = false;
        }
        Bundle bundle = new Bundle();
        if (!flag)
        {
            bundle.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4031));
            bundle.putString(Code.BUNDLE_KEY_DEVICE_ID, deviceId);
            // The cast keeps the low 16 bits, so a messageId of 70000 is reported as 4464, because
            // 70000 - 65536 = 4464.
            bundle.putShort(Code.BUNDLE_KEY_MESSAGE_ID, (short)messageId);
            callOnFailed(bundle);
            // The LAN channel is released only on this connect failure path, while a failed send
            // below reports 4031 without releasing it.
            channel.releaseLanChannel();
            return;
        }
        // Registered before the send, so that a reply coming back at once ends the wait; the same key
        // removes it on every path, so nothing is left in the map.
        PendingResponse pendingresponse = new PendingResponse(channel, new AtomicBoolean(), messageId);
        Long long1 = Long.valueOf(pendingresponse.createdNanos);
        DeviceChannel.getPendingResponses(channel).put(long1, pendingresponse);
        if (!DeviceChannel.sendData(channel, payload))
        {
            DeviceChannel.getPendingResponses(channel).remove(long1);
            bundle.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4031));
            bundle.putString(Code.BUNDLE_KEY_DEVICE_ID, deviceId);
            bundle.putShort(Code.BUNDLE_KEY_MESSAGE_ID, (short)messageId);
            callOnFailed(bundle);
            return;
        }
        // The sent payload is decrypted again only to produce the logged hex dump and the data
        // bytes, and a null result is reported as 4084 even though the send already went out.
        DataMessageAppliances message = (new SecurityUtils()).getLanDecrypt(payload);
        if (message == null)
        {
            DeviceChannel.getPendingResponses(channel).remove(long1);
            LogUtils.e(TAG, (new StringBuilder()).append(" transparent send failed : code = 4084").append(" | msg = ").append(Code.getCodeMessage(4084)).toString());
            bundle.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4084));
            bundle.putString(Code.BUNDLE_KEY_DEVICE_ID, deviceId);
            bundle.putShort(Code.BUNDLE_KEY_MESSAGE_ID, (short)messageId);
            callOnFailed(bundle);
            return;
        }
        byte[] data = (new BodyManager()).parcel(message);
        LogUtils.i((new StringBuilder()).append("Send : ").append(Util.bytesToSpaceHexString(data)).append("\nMessageId : ").append(messageId).toString());
        // The wait ends when done becomes true or the timeout passes, and done, checked next,
        // decides between success and error 4032.
        waitForNextMove(pendingresponse.done, timeout);
        if (pendingresponse.done.get())
        {
            DeviceChannel.getPendingResponses(channel).remove(long1);
            bundle.putSerializable(Code.BUNDLE_KEY_DATA, data);
            bundle.putString(Code.BUNDLE_KEY_DEVICE_ID, deviceId);
            bundle.putShort(Code.BUNDLE_KEY_MESSAGE_ID, (short)messageId);
            callOnSuccess(bundle);
            return;
        }
        // This timeout path removes the entry as well, so a reply arriving later finds no pending
        // entry for this send.
        DeviceChannel.getPendingResponses(channel).remove(long1);
        bundle.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4032));
        bundle.putString(Code.BUNDLE_KEY_DEVICE_ID, deviceId);
        bundle.putShort(Code.BUNDLE_KEY_MESSAGE_ID, (short)messageId);
        callOnFailed(bundle);
    }
}
