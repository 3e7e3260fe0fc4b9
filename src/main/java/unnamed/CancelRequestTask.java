/*
 * Wraps the cancellation of a stored request in a Runnable so it can be handed to anything that
 * runs tasks; running it calls cancel() on that request.
 */
package unnamed;

import com.branoro.msmartsdk.common.configure.InternalHandle;
import com.branoro.msmartsdk.common.configure.InternalRequest;

public final class CancelRequestTask implements Runnable {
    final InternalHandle handle;
    final InternalRequest request;

    public CancelRequestTask(InternalHandle handle, InternalRequest request) {
        this.handle = handle;
        this.request = request;
    }

    @Override
    public final void run() {
        this.request.cancel();
    }
}
