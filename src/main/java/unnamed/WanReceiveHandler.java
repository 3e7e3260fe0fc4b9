/*
 * Turns the outcome of a WAN data exchange with a device into transport manager notifications.
 * Success passes the device id, received bytes and message id to notifySendDataSuccess. Failure
 * passes the device id, message id and error to notifySendDataFail and then logs the error.
 * LanReceiveHandler does the same for the LAN path.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.transport.family.FamilyTransportManager;

public final class WanReceiveHandler extends InternalAsyncHandle {
    final FamilyTransportManager transportManager;

    public WanReceiveHandler(FamilyTransportManager manager) {
        this.transportManager = manager;
    }

    @Override
    public final void onSuccess(Bundle data) {
        LogUtils.i("TransportManager", "receive wan success : " + data.toString());
        // The payload is read with getByteArray, whereas LanReceiveHandler reads the same key with
        // getSerializable and a cast. A missing key gives null, which is passed to the manager
        // unchanged.
        byte[] receiveData = data.getByteArray(Code.BUNDLE_KEY_DATA);
        // getShort returns 0 when the key is absent, so a missing message id is reported as
        // message 0.
        short msgId = data.getShort(Code.BUNDLE_KEY_MESSAGE_ID);
        String deviceId = data.getString(Code.BUNDLE_KEY_DEVICE_ID);
        FamilyTransportManager.notifySendDataSuccess(deviceId, receiveData, msgId);
    }

    @Override
    public final void onFailure(Bundle data) {
        short msgId = data.getShort(Code.BUNDLE_KEY_MESSAGE_ID);
        String deviceId = data.getString(Code.BUNDLE_KEY_DEVICE_ID);
        MSmartError error = (MSmartError) data.getSerializable(Code.BUNDLE_KEY_ERROR);
        // The manager is notified before the log line runs.
        FamilyTransportManager.notifySendDataFail(deviceId, msgId, error);
        LogUtils.e("TransportManager", "receive wan failed: " + error.toString());
    }
}
