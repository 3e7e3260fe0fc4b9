/*
 * Reconciles devices discovered by a UDP broadcast with the transport manager's device channels.
 * Each discovered device is looked up by serial number in the manager's channel map, and a
 * matching channel gets the device's current IP and port. If the discovered device carries a
 * formal device id and the channel's device does not yet, the manager is told to adopt the new id.
 * Devices without a channel are ignored, and errors are only logged.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.net.socket.DeviceChannel;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.transport.family.FamilyTransportManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class UdpBroadcastCallback implements RequestCallback {
    final FamilyTransportManager transportManager;

    public UdpBroadcastCallback(FamilyTransportManager manager) {
        this.transportManager = manager;
    }

    @Override
    public final void onComplete(Object data) {
        Bundle dataBundle = (Bundle) data;
        // A missing resultList key returns null here, and the iterator call below then throws
        // NullPointerException.
        ArrayList devices = (ArrayList) dataBundle.getSerializable("resultList");
        LogUtils.i("TransportManager", " get udp Broadcast : " + devices);
        LogUtils.v("TransportManager", "start compare list : " + FamilyTransportManager.getDeviceChannels(transportManager).size());
        Iterator iter = devices.iterator();
        while (iter.hasNext()) {
            DataDevice dataDevice = (DataDevice) iter.next();
            // The channel map is fetched from the manager for each device, so every lookup sees
            // the map as it is at that moment.
            DeviceChannel deviceChannel = (DeviceChannel) FamilyTransportManager.getDeviceChannels(transportManager).get(dataDevice.getSN());
            if (deviceChannel != null) {
                deviceChannel.updateChannel(dataDevice.getIP(), dataDevice.getPort());
                // The id only moves from non-formal to formal. For example, a channel device with
                // a non-formal id and a discovered device with a formal id triggers
                // updateDeviceId, while the reverse case and the case of two formal ids leave the
                // id alone.
                if (!deviceChannel.getDevice().isFormalDeviceId() && dataDevice.isFormalDeviceId()) {
                    FamilyTransportManager.updateDeviceId(transportManager, dataDevice.getSN(), dataDevice.getDecDeviceId());
                }
            }
        }
    }

    @Override
    public final void onError(MSmartError error) {
        LogUtils.e(" get udp Broadcast  failed : " + error.toString());
    }
}
