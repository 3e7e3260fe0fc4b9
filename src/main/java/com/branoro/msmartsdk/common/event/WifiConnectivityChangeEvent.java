package com.branoro.msmartsdk.common.event;

/** Posted when the phone joins or leaves a Wi-Fi network. */
public class WifiConnectivityChangeEvent {

    private final boolean connected;

    public WifiConnectivityChangeEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
