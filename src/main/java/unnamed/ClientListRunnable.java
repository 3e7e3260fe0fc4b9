/*
 * When run, passes the stored list to InternalClient.cancelHandles, so the cancellation can be
 * posted to a thread or handler.
 */
package unnamed;

import com.branoro.msmartsdk.common.configure.InternalClient;

import java.util.List;

public final class ClientListRunnable implements Runnable { @Override
  public final void run() { InternalClient.cancelHandles(this.list); }

  final List list;
  final InternalClient client;
  public ClientListRunnable(InternalClient client, List list) {
    this.client = client;
    this.list = list;
  }
}
