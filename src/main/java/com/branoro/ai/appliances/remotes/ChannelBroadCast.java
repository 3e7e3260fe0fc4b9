/*
 * UDP channel. setHostAndPort lets ChannelBio start its runner, then creates the socket once,
 * bound to the constructor's local port or to a free one. send writes each byte array as one
 * datagram to the stored host and port. The runner's receive calls wait up to the timeout,
 * remember the sender and pass only packets accepted by PacketUtil to the receiver. close clears
 * the socket so that a later open binds a new one.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.PacketUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ChannelBroadCast extends ChannelBio{
    private  final String tag = "ChannelBroadCast";
    private DatagramSocket socket;
    private Integer localPort = null;
    /**
     * Replaced on every received datagram, even one rejected afterwards; only getSenderAddress
     * reads it.
     */
    private DatagramPacket lastPacket;

    public ChannelBroadCast()
    {
        super();
    }

    public ChannelBroadCast(int rand)
    {
        localPort = new Integer(rand);
    }

    public int setHostAndPort(String host, int port) {
        int ret = 0;
        // The runner starts before the socket exists, so a receive that runs in that gap sees
        // isOpen false and returns 1.
        super.setHostAndPort(host, port);
        HelperLog.info(tag,"init","host:"+host+this);
        try {
            // Only the first call after construction or close binds a socket; later calls just
            // update host and port.
            if (socket != null) {
                return 0;
            }
            if(localPort != null)
            {
                socket = new DatagramSocket(localPort.intValue());
            }
            else
            {
                socket = new DatagramSocket();
            }
           HelperLog.info(tag,"init","mDatagramSocket:"+socket+this);
        } catch(Exception e) {
            e.printStackTrace();
            ret = 1;
        }
        return ret;
    }

    public int close() {
        super.close();
        HelperLog.info(tag,"uninit","mDatagramSocket:"+socket+this);
        int ret = 1;
        if (socket != null) {
            try {
                if (socket.isConnected()) {
                    socket.disconnect();
                }
                socket.close();
                socket = null;
                ret = 0;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public int send(byte[] bytes) {
        int ret = 1;
        if (bytes != null) {
            try {
                if (isOpen())
                {
                    DatagramPacket packet = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(host), port);
                    final long TICK1 = System.currentTimeMillis();
                    socket.send(packet);
                    final long TICK_DELTA = System.currentTimeMillis() - TICK1;
                    HelperLog.info(tag,"send broadcast ok! time : " + TICK_DELTA);
                    // For example, a send taking 35 ms is logged as a warning and one taking 150
                    // ms as an error.
                    if(TICK_DELTA > 100) {
                        HelperLog.error(tag, "process time:" + TICK_DELTA + bytes);
                    } else if(TICK_DELTA > 20) {
                        HelperLog.warn(tag, "process time:" + TICK_DELTA + bytes);
                    }
                    ret = 0;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public int receive(int timeout) {
        int ret = 1;
        try {
            if (isOpen()) {
                byte[] bytes = new byte[1024];
                DatagramPacket packet = new DatagramPacket(bytes, bytes.length);

                // The timeout is in milliseconds. When it expires, socket.receive throws, the
                // exception is printed and the method returns 1.
                socket.setSoTimeout(timeout);
                socket.receive(packet);
                lastPacket = packet;
                byte[] rcvBytes = new byte[packet.getLength()];
                HelperLog.debug(tag,"receive broadcast :" + packet.getAddress() + packet.getPort() + Util.bytesToHexString(rcvBytes));
                System.arraycopy(bytes, 0, rcvBytes, 0, rcvBytes.length);
                // Anything else is dropped and the method returns 1. The length PacketUtil reads
                // from the frame must equal the datagram size, and datagrams longer than 1024
                // bytes arrive already cut to that size.
                if (receiver != null && rcvBytes != null && rcvBytes.length > 0 && PacketUtil.checkPacket(rcvBytes) == 0
                        && PacketUtil.getLength(rcvBytes) == rcvBytes.length) {
                    receiver.onReceive(rcvBytes);
                    HelperLog.info(tag,"receive broadcast ok!");
                    ret = 0;
                }

            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public boolean isOpen() {
        return (socket != null && !socket.isClosed());
    }

    public String getSenderAddress()
    {
        String str = null;
        if(isOpen())
        {
            try
            {
                if(lastPacket != null)
                {
                    // Returns null while closed or before any datagram has arrived. A leading
                    // slash from InetAddress.toString is removed, but a host-name prefix before
                    // the slash is kept.
                    str = lastPacket.getAddress().toString();
                    if(str.startsWith("/") && str.length() > 1)
                    {
                        str = str.substring(1);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return str;
    }

}
