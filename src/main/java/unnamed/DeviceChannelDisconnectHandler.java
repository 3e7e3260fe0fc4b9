/*
 * Tears down a device channel when a disconnect completes successfully: it posts a disconnected
 * event, cancels requests, closes and forgets the socket, stops receiving, drops waiting responses
 * and clears the device address. The listener hears of it only if the channel was marked
 * connected.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.event.CreateDeviceChannelEvent;
import de.greenrobot.event.EventBus;
import com.branoro.msmartsdk.common.net.socket.DeviceChannel;

public final class DeviceChannelDisconnectHandler extends InternalAsyncHandle
{

    final DeviceChannel channel;

    public DeviceChannelDisconnectHandler(DeviceChannel devicechannel)
    {
        super();
        channel = devicechannel;
    }

    @Override
    public final void onFailure(Bundle bundle)
    {
    }

    @Override
    public final void onSuccess(Bundle bundle)
    {
        // The event is posted before any teardown and regardless of the connected flag, so
        // subscribers see it even for a channel that never connected.
        EventBus.getDefault().post(new CreateDeviceChannelEvent(false, DeviceChannel.getChannelTag(channel)));
        DeviceChannel.getRequestManager(channel).cancelAllRequests();
        DeviceChannel.closeSocket(channel);
        DeviceChannel.getSocketHolder(channel).set(null);
        DeviceChannel.stopReceiving(channel);
        // Clearing this map removes every PendingResponse registered by LanSendRequest, so their
        // done flags are no longer reachable through the channel.
        DeviceChannel.getPendingResponses(channel).clear();
        // Resetting the address to "" and port 0 means a request built after this point copies the
        // empty address in its constructor.
        channel.getDevice().setIP("");
        channel.getDevice().setPort(0);
        // The flag is read and then set false, so a second disconnect on the same channel finds it
        // false and does not call onDisconnected again.
        if (DeviceChannel.getConnectedFlag(channel).get())
        {
            DeviceChannel.getConnectedFlag(channel).set(false);
            if (DeviceChannel.getChannelListener(channel) != null)
            {
                DeviceChannel.getChannelListener(channel).onDisconnected(bundle.getString("sn"), bundle.getString("ip"), bundle.getInt("port"));
                return;
            }
        }
    }
}
