/*
 * Sends a transparent command to a device over the cloud instead of the LAN. It posts the data and
 * device id through the blocking SyncClient, and WanSendResponseHandler reports the outcome. An
 * MSmartError thrown while building or posting the request is reported here as a failure.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalHandleInterface;
import com.branoro.msmartsdk.common.configure.InternalRequest;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.DeviceRequest;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.net.socket.DeviceChannel;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Urls;

public final class WanSendRequest extends InternalRequest
{

    final DeviceChannel channel;
    String deviceId;
    private String data;
    /**
     * Stays 0 when the four-argument constructor is used, so failures from such a request report
     * message id 0.
     */
    int messageId;

    public WanSendRequest(DeviceChannel devicechannel, InternalHandleInterface internalhandleinterface, String s, String s1)
    {
        super(internalhandleinterface);
        channel = devicechannel;
        data = s;
        deviceId = s1;
    }

    public WanSendRequest(DeviceChannel devicechannel, InternalHandleInterface internalhandleinterface, String s, String s1, int i)
    {
        super(internalhandleinterface);
        channel = devicechannel;
        data = s;
        deviceId = s1;
        messageId = i;
    }

    @Override
    protected final void runRequest()
    {
        try
        {
            WanSendResultType wansendresulttype = new WanSendResultType(this);
            // The TypeToken captures BaseResult<ApplianceTransparentSendResult>, so the handler
            // receives a typed result instead of raw JSON.
            SyncClient.post(Urls.command_appliance_transparent_send, (new DeviceRequest()).applianceTransparentSend(data, deviceId), new WanSendResponseHandler(this, wansendresulttype.getType()));
            return;
        }
        catch (MSmartError msmarterror)
        {
            LogUtils.e(TAG, (new StringBuilder()).append("send by wan failed : ").append(msmarterror.toString()).toString());
            Bundle bundle = new Bundle();
            bundle.putSerializable(Code.BUNDLE_KEY_ERROR, msmarterror);
            bundle.putString(Code.BUNDLE_KEY_DEVICE_ID, deviceId);
            // The failure bundle has the same three keys as the one
            // WanSendResponseHandler.onFailure builds, so callers read both failures the same way.
            bundle.putShort(Code.BUNDLE_KEY_MESSAGE_ID, (short)messageId);
            callOnFailed(bundle);
        }
    }
}
