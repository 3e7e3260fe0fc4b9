/*
 * Handle for a channel's heartbeat task that ignores success and failure and only reacts when the
 * task is cancelled.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.net.socket.DeviceChannel;
import com.branoro.msmartsdk.common.utils.LogUtils;

public final class HeartbeatHandle extends InternalAsyncHandle {
    final DeviceChannel channel;

    public HeartbeatHandle(DeviceChannel channel) {
        super();
        this.channel = channel;
    }

    @Override
    public final void onSuccess(final Bundle bundle) {
        // NO OP
    }

    @Override
    public final void onFailure(final Bundle bundle) {
        // NO OP
    }

    @Override
    public final void onCancel() {
        // The base cancel logic runs first, and then the device's serial number and IP address are
        // logged to show which channel stopped its heartbeat.
        super.onCancel();
        LogUtils.i("DeviceChannel", "heart beat task has been cancelled : sn = " + channel.getDevice().getSN() + " | ip = " + channel.getDevice().getIP());
    }
}
