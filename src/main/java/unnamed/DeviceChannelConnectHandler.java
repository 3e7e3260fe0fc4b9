/*
 * Handles the success of a device channel connect by posting a CreateDeviceChannelEvent with the
 * connected value true and the channel tag on the default EventBus, then calling the channel
 * listener's onConnected with the sn, ip and port carried in the result bundle.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.event.CreateDeviceChannelEvent;
import de.greenrobot.event.EventBus;
import com.branoro.msmartsdk.common.net.socket.DeviceChannel;

public final class DeviceChannelConnectHandler extends InternalAsyncHandle
{

    final DeviceChannel channel;

    public DeviceChannelConnectHandler(DeviceChannel devicechannel)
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
        // Both the event post and the callback are skipped when the channel has no listener, so a
        // listener-less channel publishes no connect event.
        if (DeviceChannel.getChannelListener(channel) != null)
        {
            EventBus.getDefault().post(new CreateDeviceChannelEvent(true, DeviceChannel.getChannelTag(channel)));
            DeviceChannel.getChannelListener(channel).onConnected(bundle.getString("sn"), bundle.getString("ip"), bundle.getInt("port"));
        }
    }
}
