/*
 * Runnable that, when run, cancels a list of handles by passing the whole list to
 * InternalClient.cancelHandles.
 */
package unnamed;

import com.branoro.msmartsdk.common.configure.InternalClient;

import java.util.List;

public final class ListDispatchTask implements Runnable {

    public ListDispatchTask(InternalClient client,
                            List handleList) {
        this.client = client;
        this.handleList = handleList;
    }

    @Override
    public void run() {
        InternalClient.cancelHandles(handleList);

    }

    private final InternalClient client;
    private final List handleList;
}
