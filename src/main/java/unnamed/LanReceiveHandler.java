/*
 * Turns the outcome of a LAN data exchange with a device into transport manager notifications.
 * Success passes the device id, received bytes and message id to notifySendDataSuccess. Failure
 * passes the device id, message id and error to notifySendDataFail and then logs the error.
 * WanReceiveHandler does the same for the WAN path.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.transport.family.FamilyTransportManager;

public final class LanReceiveHandler extends InternalAsyncHandle {
    final FamilyTransportManager transportManager;

    public LanReceiveHandler(FamilyTransportManager manager) {
        this.transportManager = manager;
    }

    @Override
    public final void onSuccess(Bundle data) {
        LogUtils.i("TransportManager", "receive lan success ");
        String deviceId = data.getString(Code.BUNDLE_KEY_DEVICE_ID);
        // getShort returns 0 when the message id key is absent, so a missing id is reported as
        // message 0.
        short msgId = data.getShort(Code.BUNDLE_KEY_MESSAGE_ID);
        // The payload is read with getSerializable and cast to byte[]. WanReceiveHandler reads the
        // same key with getByteArray. A missing key gives null, which is passed on unchanged.
        byte[] receiveData = (byte[]) data.getSerializable(Code.BUNDLE_KEY_DATA);
        FamilyTransportManager.notifySendDataSuccess(deviceId, receiveData, msgId);
    }

    @Override
    public final void onFailure(Bundle data) {
        // The manager is notified before the log line runs.
        short msgId = data.getShort(Code.BUNDLE_KEY_MESSAGE_ID);
        String deviceId = data.getString(Code.BUNDLE_KEY_DEVICE_ID);
        MSmartError error = (MSmartError) data.getSerializable(Code.BUNDLE_KEY_ERROR);
        FamilyTransportManager.notifySendDataFail(deviceId, msgId, error);
        LogUtils.e("TransportManager", "receive lan failed: " + error.toString());
    }
}
