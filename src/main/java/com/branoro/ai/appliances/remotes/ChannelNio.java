package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Arrays;
import java.util.Vector;

public abstract class ChannelNio extends Channel implements IResult{
    private static final String TAG = "ChannelNio";
    protected static Selector selector;
    protected SelectableChannel channel;
    protected SelectionKey key;
    protected Vector<ByteBuffer> pendingWrites = new Vector<ByteBuffer>();
    protected ByteBuffer readBuffer = ByteBuffer.allocate(256);

    private static ChannelNioRunner runner;
    private static ChannelNioServer server;
    static
    {
        try {
            // If opening fails, the exception is only printed and selector stays null.
            selector = Selector.open();
        } catch (IOException e) {
            e.printStackTrace();
        }
        runner = new ChannelNioRunner();
        server = new ChannelNioServer();
        server.setHostAndPort("127.0.0.1", 6444);
    }

    public ChannelNio() {
        super();
        register(this);
    }

    @Override
    public int setHostAndPort(String host, int port) {
        super.setHostAndPort(host, port);
        return 0;
    }

    @Override
    public int open() {
        return super.open();
    }

    @Override
    public int close() {
        super.close();
        unregister(this);
        return 0;
    }

    protected boolean register(ChannelNio channel) {
        return runner.register(channel);
    }

    protected boolean unregister(ChannelNio channel) {
        return runner.unregister(channel);
    }

    protected boolean isOwnChannel(SelectableChannel channel) {
        return this.channel != null && this.channel.equals(channel);
    }

    /**
     * Forwards readBuffer from index 0 up to its limit, so the caller must flip it after reading.
     * Without a receiver, the buffer is not cleared.
     */
    protected int receive(int timeout) {
        HelperLog.info(TAG, "receive", ":" + channel + receiver);
        HelperLog.info(TAG, "receive", ":" + Util.bytesToHexString(Arrays.copyOf(readBuffer.array(), readBuffer.limit())));
        if (receiver != null) {
            byte[] bytes = Arrays.copyOf(readBuffer.array(), readBuffer.limit());
            receiver.onReceive(bytes);
            readBuffer.clear();
        }
        return 0;
    }

    public int send(byte[] bytes) {
        // The bytes are queued before write interest is set, so they are already present when the
        // selector reports the channel writable.
        synchronized (pendingWrites) {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            pendingWrites.add(buffer);
        }

        try {
            HelperLog.info(TAG, "send", "bytes:" + Util.bytesToHexString(bytes) + channel);
            // If key is still null, this throws and the exception is printed; the bytes stay
            // queued and the method still returns 0.
            key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HelperLog.info(TAG, "send", "ok:" + pendingWrites.size());
        return 0;
    }

    public boolean isOpen() {
        return (channel != null && key != null);
    }

    abstract protected int getRole();
    abstract protected int onConnectable();
    abstract protected int onReadable();
    abstract protected int onWritable();
}
