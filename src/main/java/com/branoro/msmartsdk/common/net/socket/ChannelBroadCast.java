package com.branoro.msmartsdk.common.net.socket;

import android.util.Log;

import com.branoro.msmartsdk.common.utils.MessageManager;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ChannelBroadCast extends ChannelBio {

    private final String tag = "ChannelBroadCast";

    private Integer port = null;

    private DatagramSocket socket;

    private DatagramPacket lastPacket;

    public ChannelBroadCast() {

    }

    public ChannelBroadCast(int port) {
        this.port = new Integer(port);
    }

    @Override
    public int init(String host, int port) {
        int result = RESULT_OKAY;
        super.init(host, port);
        LogUtils.d(tag, "init host:" + host + this);
        try {
            if (socket == null) {
                if (this.port != null) {
                    socket = new DatagramSocket(this.port);
                } else {
                    socket = new DatagramSocket();
                }
                socket.setReuseAddress(true);
                LogUtils.d(tag, "init mDatagramSocket:" + socket + this);
            }
        } catch (Exception e) {
            result = RESULT_NG;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int uninit() {
        int result = RESULT_NG;
        super.uninit();
        LogUtils.d(tag, "uninit mDatagramSocket:" + socket + this);
        if (socket != null) {
            try {
                if (socket.isConnected()) socket.disconnect();
                socket.close();
                socket = null;
                result = RESULT_OKAY;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public int send(byte[] data) {
        int result = RESULT_NG;
        try {
            if (data != null && isOk()) {
                DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(mHost), mPort);
                long timeMillis = System.currentTimeMillis();
                socket.send(packet);
                timeMillis = System.currentTimeMillis() - timeMillis;
                Log.i(tag, "send broadcast ok! time : " + timeMillis);
                if (timeMillis > 100) {
                    Log.e(tag, "process time:" + timeMillis + data);
                } else if (timeMillis > 20) {
                    Log.w(tag, "process time:" + timeMillis + data);
                }

                result = RESULT_OKAY;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int receive(int timeout) {
        try {
            if (isOk()) {
                byte[] recvBuffer = new byte[1024];
                DatagramPacket packet = new DatagramPacket(recvBuffer, recvBuffer.length);
                socket.setSoTimeout(timeout);
                socket.receive(packet);

                lastPacket = packet;
                byte[] tmp = new byte[packet.getLength()];
                System.arraycopy(recvBuffer, 0, tmp, 0, tmp.length);
                Log.d(tag, "receive broadcast :" + packet.getAddress() + packet.getPort() + Util.bytesToHexString(tmp));
                if (mReceiver != null) {
                    if (tmp != null && tmp.length > 0 && MessageManager.GetMessageHeader(tmp) == 0 && MessageManager.GetMessageLength(tmp) == tmp.length) {
                        mReceiver.onReceive(tmp);
                        Log.i(tag, "receive broadcast ok!");
                        return RESULT_OKAY;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RESULT_NG;
    }

    @Override
    public boolean isOk() {
        return socket != null && !socket.isClosed();
    }

    public String getRemoteIP() {

        if (isOk()) {
            try {
                if (lastPacket != null) {
                    String ip = lastPacket.getAddress().toString();
                    if (ip.startsWith("/") && ip.length() > 1)
                        ip = ip.substring(1);

                    return ip;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
