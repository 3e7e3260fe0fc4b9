/*
 * Manages one appliance's traffic. updateChannel records the announced address and starts a
 * heartbeat request on the channel's own InternalClient. The connect, send and socket helpers are
 * static methods that take the channel. connectTcp replaces the socket, starts a reader thread and
 * posts a connect event. The reader splits the stream into frames for onReceive, which marks
 * matching pending responses done and posts the frame for delivery. The socket, the connected
 * flag, the reader thread and the pending map are shared by callers, the reader thread and the
 * requests.
 */
package com.branoro.msmartsdk.common.net.socket;

import com.branoro.ai.binddevice.sdk.net.IReceiver;
import android.content.Context;
import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalClient;
import com.branoro.msmartsdk.common.configure.InternalHandleInterface;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.MessageManager;
import com.branoro.msmartsdk.common.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.DataReceiveHandle;
import unnamed.DeviceChannelConnectHandler;
import unnamed.DeviceChannelDisconnectHandler;
import unnamed.HeartbeatHandle;
import unnamed.HeartbeatRequest;
import unnamed.LanReplyRequest;
import unnamed.LanSendRequest;
import unnamed.PendingResponse;
import unnamed.WanSendRequest;

/**
 * The way to one appliance: on the LAN a TCP connection to the address it announced, kept open
 * with heartbeats (0x7B), and through the cloud transparent sends. Frames read from the
 * connection end the wait of the request with the same message id and go to the receiver (on the
 * main thread); connecting and dropping are told to the channel listener.
 */
public class DeviceChannel {

    private static final String TAG = "DeviceChannel";
    /**
     * Smallest frame onReceive accepts. The message id it reads sits at bytes 8 to 11, inside this
     * bound.
     */
    private static final int HEADER_LENGTH = 40;
    /**
     * Milliseconds connectTcp waits for the TCP handshake before giving up.
     */
    private static final int CONNECT_TIMEOUT = 3000;
    private static final short HEARTBEAT = 0x7B;
    /**
     * The heartbeat type with its high bit set. onReceive drops both this and HEARTBEAT.
     */
    private static final short HEARTBEAT_REPLY = (short) 0x807B;

    private final Context context;
    private final DataDevice device;
    private final IReceiver dataReceiver;
    private final OnChannelTcpListener channelListener;
    /**
     * Runs every request this channel starts: the heartbeat, connect and disconnect events, and
     * received frames.
     */
    private final InternalClient requestManager = new InternalClient(false);
    /**
     * Holds the current socket. checkTcp and sendData read it without locking, so it is an atomic
     * reference rather than a plain field.
     */
    private final AtomicReference<Socket> socketHolder = new AtomicReference<Socket>();
    /**
     * connectTcp sets this true after a successful connect, and checkTcp requires it. Within this
     * class nothing sets it back to false.
     */
    private final AtomicBoolean connectedFlag = new AtomicBoolean();
    /**
     * Waits of outstanding requests, keyed by a Long. onReceive scans all the values rather than
     * looking up a key, and compares the low 16 bits of each pending messageId.
     */
    private final Map<Long, PendingResponse> pendingResponses = new ConcurrentHashMap<Long, PendingResponse>();
    /**
     * The reader thread that is allowed to keep running. A reader's loop exits once this no longer
     * points at it, which is how stopReceiving and a later connect retire an old reader.
     */
    private volatile Thread receiveThread;
    /**
     * Latest heartbeat request. updateChannel replaces it when the address changes or the previous
     * one has finished.
     */
    private volatile HeartbeatRequest heartbeat;

    public DeviceChannel(Context context, DataDevice device, IReceiver receiver, OnChannelTcpListener listener) {
        this.context = context;
        this.device = device;
        this.dataReceiver = receiver;
        this.channelListener = listener;
    }

    public DataDevice getDevice() {
        return device;
    }

    /** The appliance announced itself at ip:port: the channel connects there and keeps the connection alive. */
    public synchronized void updateChannel(String ip, int port) {
        // Compared before the setters run, so moved reflects a change from the stored address. For
        // example, the same ip with port 6444 stored and 6445 announced gives moved = true. ip
        // must not be null.
        boolean moved = !ip.equals(device.getIP()) || port != device.getPort();
        device.setIP(ip);
        device.setPort(port);
        // A repeated announcement at the same address leaves a running heartbeat alone. A new one
        // starts only on a move, on the first call, or after the old one is done.
        if (moved || heartbeat == null || heartbeat.isDone()) {
            if (heartbeat != null) {
                heartbeat.cancel();
            }
            heartbeat = new HeartbeatRequest(this, new HeartbeatHandle(this));
            requestManager.execute(context, heartbeat);
        }
    }

    public LanSendRequest getLanRequest(InternalHandleInterface handler, int timeout, int messageId, byte[] data) {
        return new LanSendRequest(this, handler, timeout, messageId, data);
    }

    public LanSendRequest getLanRequest(InternalHandleInterface handler, int timeout, int messageId, byte[] data, String deviceId) {
        return new LanSendRequest(this, handler, timeout, messageId, data, deviceId);
    }

    public WanSendRequest getWanRequest(InternalHandleInterface handler, String encrypted, short messageId) {
        // The cloud request addresses the appliance by its decimal device id.
        return new WanSendRequest(this, handler, encrypted, device.getDecDeviceId(), messageId);
    }

    /**
     * A frame from the appliance (read on the LAN, or pushed by the cloud): it ends the wait of the
     * request with its message id and goes to the receiver. Heartbeats are dropped.
     */
    public void onReceive(byte[] frame) {
        // Rejects null, frames shorter than the 40-byte header, and frames that
        // MessageManager.GetMessageHeader does not map to 0. Such frames are only logged.
        if (frame == null || frame.length < HEADER_LENGTH || MessageManager.GetMessageHeader(frame) != 0) {
            LogUtils.e(TAG, "receive : not a frame " + Util.bytesToSpaceHexString(frame));
            return;
        }
        // Bytes 6 and 7 are combined by Util.byteToShort into the message type.
        short type = Util.byteToShort(new byte[]{frame[6], frame[7]});
        if (type == HEARTBEAT || type == HEARTBEAT_REPLY) {
            return;
        }
        // Bytes 8 to 11 are read as an int and cut to its low 16 bits. For example, 65537 becomes
        // 1, so ids that differ only above bit 15 look the same. The loop below cuts each pending
        // id the same way.
        short messageId = (short) Util.bytesToInt(Arrays.copyOfRange(frame, 8, 12));
        LogUtils.d(TAG, "receive : type = " + Integer.toHexString(type & 0xFFFF) + " | messageId = " + messageId + " | sn = " + device.getSN());
        // Every pending entry with that id is marked done, not just the first. Entries are not
        // removed here.
        for (PendingResponse pending : pendingResponses.values()) {
            if ((short) pending.messageId == messageId) {
                pending.done.set(true);
            }
        }
        // The frame is handed on under Code.BUNDLE_KEY_DATA through a LanReplyRequest with
        // DataReceiveHandle, rather than passed to the receiver directly.
        Bundle bundle = new Bundle();
        bundle.putByteArray(Code.BUNDLE_KEY_DATA, frame);
        requestManager.execute(context, new LanReplyRequest(this, new DataReceiveHandle(this), bundle));
    }

    public void release() {
        // Drops both paths: posts the LAN disconnect event, then marks the appliance offline in
        // the cloud.
        releaseLanChannel();
        releaseWanChannel();
    }

    /** Drops the LAN connection; the listener is told once it was connected. */
    public void releaseLanChannel() {
        // The bundle carries the stored sn, ip and port for DeviceChannelDisconnectHandler. This
        // method does not close the socket itself.
        Bundle bundle = new Bundle();
        bundle.putString("sn", device.getSN());
        bundle.putString("ip", device.getIP());
        bundle.putInt("port", device.getPort());
        requestManager.execute(context, new LanReplyRequest(this, new DeviceChannelDisconnectHandler(this), bundle));
    }

    /** Cloud sends need no connection: the channel only stops counting the appliance as online there. */
    public void releaseWanChannel() {
        device.setWanOnlineStatus(false);
    }

    // ---- what the requests and handles of this channel use ----

    public static boolean checkTcp(DeviceChannel channel, String ip, int port) {
        // Every condition must hold: a socket exists and is connected and open, the flag is set,
        // and its remote port and address equal the given ones. ip must be the numeric text that
        // getHostAddress yields, so a host name never matches.
        Socket socket = channel.socketHolder.get();
        return socket != null && socket.isConnected() && !socket.isClosed() && channel.connectedFlag.get()
                && socket.getPort() == port && ip.equals(socket.getInetAddress().getHostAddress());
    }

    /**
     * Static synchronized locks the class, not the instance. Connects of all channels therefore
     * run one at a time, each waiting up to CONNECT_TIMEOUT.
     */
    public static synchronized boolean connectTcp(DeviceChannel channel, String ip, int port) {
        // Closes any previous socket first. The holder keeps pointing at it until a new connect
        // succeeds.
        closeSocket(channel);
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
        } catch (IOException e) {
            LogUtils.e(TAG, "connect " + ip + ":" + port + " failed : " + e);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return false;
        }
        // The socket is published and the flag set before the reader starts and before the connect
        // event is posted, so both are in place when that event is handled.
        channel.socketHolder.set(socket);
        channel.connectedFlag.set(true);
        channel.startReceiving(socket);
        Bundle bundle = new Bundle();
        bundle.putString("sn", channel.device.getSN());
        bundle.putString("ip", ip);
        bundle.putInt("port", port);
        channel.requestManager.execute(channel.context, new LanReplyRequest(channel, new DeviceChannelConnectHandler(channel), bundle));
        return true;
    }

    /**
     * Returns false when no socket is held or data is null, and also on an I/O error. The
     * connected flag is not checked, so a closed socket fails through getOutputStream's exception.
     */
    public static boolean sendData(DeviceChannel channel, byte[] data) {
        Socket socket = channel.socketHolder.get();
        if (socket == null || data == null) {
            return false;
        }
        try {
            OutputStream out = socket.getOutputStream();
            // Locking on the socket keeps writes from different threads from interleaving their
            // bytes.
            synchronized (socket) {
                out.write(data);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "send failed : " + e);
            return false;
        }
    }

    public static byte[] getHeartbeatData(DeviceChannel channel) {
        // The hex device id is turned into bytes, then into the decimal string that
        // MessageManager.getHeartBeatBytes takes.
        String deviceIdBytes = Util.bytesToDecString(Util.hexStringToBytes(channel.device.getHexDeviceId()));
        return new MessageManager().getHeartBeatBytes(deviceIdBytes);
    }

    public static Map<Long, PendingResponse> getPendingResponses(DeviceChannel channel) {
        // Returns the live map, not a copy. Entries put into it are the ones onReceive marks done.
        return channel.pendingResponses;
    }

    public static IReceiver getDataReceiver(DeviceChannel channel) {
        return channel.dataReceiver;
    }

    public static OnChannelTcpListener getChannelListener(DeviceChannel channel) {
        return channel.channelListener;
    }

    public static DataDevice getChannelTag(DeviceChannel channel) {
        return channel.device;
    }

    public static AtomicBoolean getConnectedFlag(DeviceChannel channel) {
        // These getters hand out the channel's own shared objects, so changes made through them
        // are seen by checkTcp, sendData and the reader.
        return channel.connectedFlag;
    }

    public static AtomicReference<Socket> getSocketHolder(DeviceChannel channel) {
        return channel.socketHolder;
    }

    public static InternalClient getRequestManager(DeviceChannel channel) {
        return channel.requestManager;
    }

    public static void closeSocket(DeviceChannel channel) {
        // Closes the socket but leaves it in the holder and leaves the flag set. checkTcp then
        // reports false through isClosed, and sendData fails on the closed socket.
        Socket socket = channel.socketHolder.get();
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LogUtils.e(TAG, "close failed : " + e);
            }
        }
    }

    public static void stopReceiving(DeviceChannel channel) {
        Thread thread = channel.receiveThread;
        // Cleared before the interrupt so the reader no longer counts as current. An interrupt
        // does not unblock a java.io socket read, so the reader ends only when a frame arrives or
        // the socket fails. It then exits without posting a disconnect.
        channel.receiveThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** Reads whole frames (their length is in bytes 4-5) until the socket closes. */
    private void startReceiving(final Socket socket) {
        Thread thread = new Thread("DeviceChannel-" + device.getSN()) {
            @Override
            public void run() {
                try {
                    InputStream in = socket.getInputStream();
                    byte[] head = new byte[6];
                    // Runs only while this thread is still the channel's current reader. A newer
                    // connect or stopReceiving ends it at the next frame boundary.
                    while (receiveThread == this) {
                        readFully(in, head, 0, head.length);
                        // Bytes 4 and 5 give the total frame length, header bytes included, masked
                        // to 0..65535. For example, a length of 56 reads 50 more bytes.
                        int length = Util.byteToShort(new byte[]{head[4], head[5]}) & 0xFFFF;
                        // A length below 6 is raised to 6 so the remaining read never goes
                        // negative. Such a frame reads nothing more, and onReceive rejects it as
                        // shorter than 40.
                        byte[] frame = Arrays.copyOf(head, Math.max(length, head.length));
                        readFully(in, frame, head.length, frame.length - head.length);
                        onReceive(frame);
                    }
                } catch (IOException e) {
                    // Only the current reader posts a disconnect. A reader that was replaced or
                    // stopped before its socket failed ends silently.
                    if (receiveThread == this) {
                        LogUtils.e(TAG, "receive stopped : " + e);
                        releaseLanChannel();
                    }
                }
            }
        };
        // Published before start so the new thread passes its loop check on the first pass.
        receiveThread = thread;
        thread.start();
    }

    private static void readFully(InputStream in, byte[] buffer, int offset, int length) throws IOException {
        // A single read may return fewer bytes than asked, so this loops until exactly length
        // bytes are in place. End of stream mid-frame becomes an IOException that stops the
        // reader.
        while (length > 0) {
            int read = in.read(buffer, offset, length);
            if (read < 0) {
                throw new IOException("connection closed");
            }
            offset += read;
            length -= read;
        }
    }
}
