/*
 * Request whose run immediately reports the bundle it was built with as a success through the
 * InternalRequest callback, with no network work.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalHandleInterface;
import com.branoro.msmartsdk.common.configure.InternalRequest;
import com.branoro.msmartsdk.common.net.socket.DeviceChannel;

public final class LanReplyRequest extends InternalRequest
{

    final DeviceChannel channel;
    private Bundle bundle;

    public LanReplyRequest(DeviceChannel devicechannel, InternalHandleInterface internalhandleinterface, Bundle bundle1)
    {
        super(internalhandleinterface);
        channel = devicechannel;
        bundle = bundle1;
    }

    @Override
    protected final void runRequest()
    {
        // The same Bundle instance given to the constructor is handed to callOnSuccess, and no
        // copy is made.
        callOnSuccess(bundle);
    }
}
