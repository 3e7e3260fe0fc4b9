/*
 * Listens for size changes of the UDP subject and turns scanning on or off in the BroadcastManager
 * according to the reported size.
 */
package unnamed;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.UdpSubject;
import com.branoro.msmartsdk.common.utils.LogUtils;

public final class UdpSizeChangeListener
implements UdpSubject.UdpSubjectListener
{
    final BroadcastManager broadcastManager;

    public UdpSizeChangeListener(BroadcastManager broadcastmanager)
    {
        super();
        broadcastManager = broadcastmanager;
    }

    @Override
    public final void onSizeChange(int i)
    {
        LogUtils.i((new StringBuilder()).append("onsizechange : ").append(i).toString());
        // A size of 0 always stops the scan, whatever the stopped flag holds.
        if (i == 0)
        {
            BroadcastManager.stopScan(broadcastManager);
            return;
        }
        // A non-zero size restarts scanning only while the manager's stopped flag is false, so
        // after an explicit stop it stays off.
        if (!BroadcastManager.getStopped(broadcastManager).get())
        {
            BroadcastManager.startScan(broadcastManager);
            return;
        } else
        {
            return;
        }
    }
}
