/*
 * Holds one wait for a LAN reply: the channel, a done flag the sender waits on, the message id and
 * the creation time.
 */
package unnamed;

import com.branoro.msmartsdk.common.net.socket.DeviceChannel;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PendingResponse
{

    final DeviceChannel channel;
    public AtomicBoolean done;
    /**
     * Set from System.nanoTime in the constructor and used by LanSendRequest as the key in the
     * channel's pending-response map.
     */
    long createdNanos;
    public int messageId;

    public PendingResponse(DeviceChannel devicechannel, AtomicBoolean atomicboolean, int i)
    {
        super();
        channel = devicechannel;
        done = atomicboolean;
        messageId = i;
        createdNanos = System.nanoTime();
    }
}
