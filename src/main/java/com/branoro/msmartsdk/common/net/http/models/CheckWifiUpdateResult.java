package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** Reply of appliance/wifi/update/check: the Wi-Fi module update, if any, and where it is. */
public class CheckWifiUpdateResult implements Serializable {

    private String wifiUpdateInfo;
    private String url;
}
