/*
 * Names the stages of an appliance Wi-Fi configuration run; each constant carries a fixed
 * lowercase label that getContent returns.
 */
package com.branoro.ai.binddevice.sdk.managers;

/**
 * The steps of ConfigureManager, in the order it takes them.
 */
public enum ConfigureStep {
    ENABLE_WIFI("enable wifi"),
    CONNECT_MIDEA_AP("connect device ap"),
    GET_BASE_INFORMATION("get base information"),
    WRITE_DEVICE_ID("write device id"),
    GET_AO_INFORMATION("get a0 information"),
    WRITE_WIFI_CONFIGURE("write wifi configure"),
    SWIFT_AP_TO_STA("switch ap to sta"),
    CONNECT_ROUTER_AP("connect router ap"),
    FIND_DEVICE_IN_ROUTER("find device in router");

    /**
     * Set from the literal beside each constant and never changed.
     */
    private final String content;

    ConfigureStep(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
