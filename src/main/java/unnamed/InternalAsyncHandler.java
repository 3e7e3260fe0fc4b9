/*
 * Android Handler bound to the given Looper that forwards every message it receives to an
 * InternalAsyncHandle, so the handle's handleMessage runs on that Looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;

/** The concrete class of handler.
 */
public final class InternalAsyncHandler extends Handler {

    private final InternalAsyncHandle asyncHandle;

    public InternalAsyncHandler(InternalAsyncHandle asyncHandle, Looper looper) {
        super(looper);
        this.asyncHandle = asyncHandle;
    }

    @Override
    public final void handleMessage(Message msg) {
        asyncHandle.handleMessage(msg);
    }
}
