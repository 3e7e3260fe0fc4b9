/*
 * Runs one broadcast discovery scan for BroadcastManager and reports the devices collected. The
 * constructor builds the discovery packet and resets the manager's shared state by clearing the
 * device map, clearing ignoreReceive and setting stopped. runRequest then sets up two
 * ChannelBroadCast channels with the manager as receiver, sends the packet on the active one,
 * waits, and returns the device map's values. If either channel fails to init, it reports error
 * 4031 through callOnFailed and calls BroadcastManager.resetState instead of scanning.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.InternalHandleInterface;
import com.branoro.msmartsdk.common.configure.InternalRequest;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.ai.binddevice.sdk.net.ChannelBroadCast;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.ArrayList;
import java.util.Collection;

public final class BroadcastScanRequest extends InternalRequest {

    final BroadcastManager manager;
    private byte[] discoveryPacket;

    public BroadcastScanRequest(final BroadcastManager manager, final InternalHandleInterface handleInterface) {
        super(handleInterface);
        this.manager = manager;
        // The packet is built once per request from createBroadcastMessage, passed through
        // Util.parcel with true, and that one packet is the only send in runRequest.
        this.discoveryPacket = Util.parcel(BroadcastManager.createBroadcastMessage(), true);
        // Clearing here means the reported list holds only devices added to the map after this
        // request was created.
        BroadcastManager.getDevices(manager).clear();
        BroadcastManager.getIgnoreReceive(manager).set(false);
        BroadcastManager.getStopped(manager).set(true);
    }

    @Override
    protected final void runRequest() throws InterruptedException {
        {
            // Initialize the passive channel
            {
                // The passive channel on receivePort (7083) is created only when the manager has none, so
                // it is reused across scans.
                if (BroadcastManager.getSendChannel(manager) == null) {
                    BroadcastManager.setSendChannel(manager, new ChannelBroadCast(BroadcastManager.receivePort));
                }
            }

            // whetherCancelRequest is called between steps; runRequest declares
            // InterruptedException, so the request ends at whichever of these calls or the wait
            // throws.
            this.whetherCancelRequest();
            boolean initSucceed = false;
            if (BroadcastManager.getSendChannel(manager) != null) {
                // An init result of 0 counts as success; any other value, or a missing channel,
                // takes the 4031 path. The passive channel is initialised with an empty host and
                // port 0.
                initSucceed = (BroadcastManager.getSendChannel(manager).init("", 0) == 0);
                if (initSucceed) {
                    // The manager is registered as receiver only after a successful init.
                    BroadcastManager.getSendChannel(manager).setReceiver(manager);
                }
            }

            if (!initSucceed) {
                LogUtils.e("create passive channel failed : " + Code.getCodeMessage(4031));
                Bundle bundle = new Bundle();
                bundle.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4031));
                callOnFailed(bundle);
                // resetState runs after callOnFailed, and the return keeps the active channel from
                // being set up.
                BroadcastManager.resetState(manager);
                return;
            }
        }

        this.whetherCancelRequest();
        // Initialize the active channel
        {
            if (BroadcastManager.getReceiveChannel(manager) == null) {
                // The active channel lives in the manager's receive-channel slot while the passive
                // one lives in its send-channel slot; either is reused if already present.
                BroadcastManager.setReceiveChannel(manager, new ChannelBroadCast());
            }

            this.whetherCancelRequest();
            boolean initSucceed = false;
            if (BroadcastManager.getReceiveChannel(manager) != null) {
                // The active channel targets the broadcast setting (255.255.255.255:6445 by default).
                initSucceed = (BroadcastManager.getReceiveChannel(manager).init(BroadcastManager.broadcastHost, BroadcastManager.broadcastPort) == 0);
                this.whetherCancelRequest();
                if (initSucceed) {
                    BroadcastManager.getReceiveChannel(manager).setReceiver(manager);
                }
            }

            if (!initSucceed) {
                LogUtils.e("create active channel failed : " + Code.getCodeMessage(4031));
                Bundle bundle = new Bundle();
                bundle.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4031));
                callOnFailed(bundle);
                BroadcastManager.resetState(manager);
                return;
            }
        }

        // Send packet
        this.whetherCancelRequest();
        if (BroadcastManager.getReceiveChannel(manager) != null) {
            // The packet goes out only after both channels are initialised and have the manager as
            // receiver.
            BroadcastManager.getReceiveChannel(manager).send(discoveryPacket);
        }

        // Waiting for timeout
        this.waitForNextMove(BroadcastManager.getIgnoreReceive(manager), BroadcastManager.getInterval(manager));

        // Once waitForNextMove, given ignoreReceive and the manager's interval, returns,
        // ignoreReceive is set true before the device map is read.
        BroadcastManager.getIgnoreReceive(manager).set(true);

        ArrayList<DataDevice> devices = new ArrayList<>();
        // Values are copied into a new ArrayList so the bundle carries its own list under
        // BUNDLE_KEY_DATA; an empty map gives an empty list and still reports success.
        for (DataDevice device : (Collection<DataDevice>) BroadcastManager.getDevices(manager).values()) {
            devices.add(device);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(Code.BUNDLE_KEY_DATA, devices);
        callOnSuccess(bundle);
    }
}
