package com.branoro.msmartsdk.common.net.socket;

/** Told when the TCP channel to an appliance connects or drops. */
public interface OnChannelTcpListener {

    void onConnected(String sn, String ip, int port);

    void onDisconnected(String sn, String ip, int port);
}
