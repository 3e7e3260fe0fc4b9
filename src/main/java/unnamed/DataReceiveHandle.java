/*
 * Passes bytes received for a device channel to that channel's data receiver, and ignores
 * failures.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.net.socket.DeviceChannel;

public final class DataReceiveHandle extends InternalAsyncHandle {
    final DeviceChannel channel;

    public DataReceiveHandle(DeviceChannel channel) {
        super();
        this.channel = channel;
    }

    @Override
    public final void onSuccess(final Bundle bundle) {
        // The receiver is looked up again on each delivery, so data that arrives while no receiver
        // is set is dropped without error.
        if (DeviceChannel.getDataReceiver(channel) != null) {
            // The payload is the byte array stored under Code.BUNDLE_KEY_DATA.
            DeviceChannel.getDataReceiver(channel).onReceive(bundle.getByteArray(Code.BUNDLE_KEY_DATA));
        }
    }

    @Override
    public final void onFailure(final Bundle bundle) {
        // NO OP
    }
}
