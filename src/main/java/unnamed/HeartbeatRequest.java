/*
 * Runs a heartbeat loop over a device channel's TCP link. Each pass makes sure a connection
 * exists, reconnecting if the check fails, sends the channel's heartbeat data and then waits on
 * wakeFlag for 10000 before repeating. Any connect or send failure stops the loop and releases the
 * channel's LAN link.
 */
package unnamed;

import com.branoro.msmartsdk.common.configure.InternalHandleInterface;
import com.branoro.msmartsdk.common.configure.InternalRequest;
import com.branoro.msmartsdk.common.net.socket.DeviceChannel;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class HeartbeatRequest extends InternalRequest
{

    final DeviceChannel channel;
    private String ip;
    private int port;
    private boolean running;
    private String sn;
    private AtomicBoolean wakeFlag;

    public HeartbeatRequest(DeviceChannel devicechannel, InternalHandleInterface internalhandleinterface)
    {
        super(internalhandleinterface);
        running = true;
        channel = devicechannel;
        // The address and SN are copied once at construction, so a later change to the device,
        // such as a disconnect resetting the IP, does not redirect an already created heartbeat.
        ip = channel.getDevice().getIP();
        port = channel.getDevice().getPort();
        sn = channel.getDevice().getSN();
        wakeFlag = new AtomicBoolean();
    }

    @Override
    protected final void runRequest()
        throws InterruptedException
    {
        while (running) 
        {
            boolean flag;
            // The check runs first and a new connection is attempted only when it fails, so a live
            // socket is reused without reconnecting.
            if (DeviceChannel.checkTcp(channel, ip, port) || DeviceChannel.connectTcp(channel, ip, port))
            {
                flag = DeviceChannel.sendData(channel, DeviceChannel.getHeartbeatData(channel));
                LogUtils.d(TAG, (new StringBuilder()).append("send heart beat : ").append("sn = ").append(sn).append(" | ip=").append(ip).append(" | port = ").append(port).append(" | result= ").append(flag).toString());
            } else
            {
                // Clearing running here and below ends the while loop, and the explicit return
                // also leaves before any wait.
                running = false;
                channel.releaseLanChannel();
                LogUtils.e(TAG, "send heart beat failed : check tcp failed");
                return;
            }
            if (flag)
            {
                // Nothing in this class ever sets wakeFlag, so the pause between heartbeats is
                // governed by the 10000 value passed to waitForNextMove.
                waitForNextMove(wakeFlag, 10000);
            } else
            {
                running = false;
                channel.releaseLanChannel();
                LogUtils.e(TAG, "send heart beat failed: send failed");
                return;
            }
        }
    }
}
