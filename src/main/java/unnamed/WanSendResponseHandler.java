/*
 * Handles the HTTP response of a WanSendRequest. On failure it reports the MSmartError with the
 * request's device and message ids. On success it decrypts the reply, turns it into bytes through
 * BodyManager and reports them, or reports error 4084 when decryption gives null.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.ApplianceTransparentSendResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.ai.binddevice.sdk.utility.BodyManager;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.SecurityUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.lang.reflect.Type;

final class WanSendResponseHandler extends BaseJsonHttpResponseHandler<ApplianceTransparentSendResult>
{

    final WanSendRequest request;

    WanSendResponseHandler(WanSendRequest wansendrequest, Type type)
    {
        super(type);
        request = wansendrequest;
    }

    @Override
    public final void onFailure(MSmartError msmarterror)
    {
        LogUtils.e(request.TAG, (new StringBuilder()).append(" transparent send failed : code = ").append(msmarterror.getErrorCode()).append(" | msg = ").append(msmarterror.getErrorMsg()).toString());
        Bundle bundle = new Bundle();
        // The request's own messageId is cast to a short, so 0 is reported when that request was
        // built without one.
        bundle.putSerializable(Code.BUNDLE_KEY_ERROR, msmarterror);
        bundle.putString(Code.BUNDLE_KEY_DEVICE_ID, request.deviceId);
        bundle.putShort(Code.BUNDLE_KEY_MESSAGE_ID, (short)request.messageId);
        request.callOnFailed(bundle);
    }

    @Override
    public final void onSuccess(String s, BaseResult<ApplianceTransparentSendResult> baseresult)
    {
        Bundle bundle = new Bundle();
        // The reply string is read through getResult(), so the success path relies on the result
        // object being present in the parsed response.
        DataMessageAppliances message = (new SecurityUtils()).getWanDecrypt(baseresult.getResult().getReply());
        if (message == null)
        {
            LogUtils.e(request.TAG, (new StringBuilder()).append(" transparent send failed : code = 4084").append(" | msg = ").append(Code.getCodeMessage(4084)).toString());
            bundle.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4084));
            bundle.putString(Code.BUNDLE_KEY_DEVICE_ID, request.deviceId);
            bundle.putShort(Code.BUNDLE_KEY_MESSAGE_ID, (short)request.messageId);
            request.callOnFailed(bundle);
            return;
        } else
        {
            byte[] data = (new BodyManager()).parcel(message);
            LogUtils.i(request.TAG, (new StringBuilder()).append("receive from wan : ").append(Util.bytesToSpaceHexString(data)).toString());
            bundle.putByteArray(Code.BUNDLE_KEY_DATA, data);
            // On success the message id comes from the decrypted reply, not from the request, so
            // the two ids can differ.
            bundle.putShort(Code.BUNDLE_KEY_MESSAGE_ID, (short)message.mMessageId);
            bundle.putString(Code.BUNDLE_KEY_DEVICE_ID, request.deviceId);
            request.callOnSuccess(bundle);
            return;
        }
    }
}
