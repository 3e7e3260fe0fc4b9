/*
 * Serializable record of a device found through its Wi‑Fi SSID. The constructor keeps the SSID
 * exactly as given. It derives deviceType from a copy with the enclosing quotes removed, leaving 0
 * when the SSID is null. It then copies the class-wide default address into ip and port.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.Util;

import java.io.Serializable;

public class HomeDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    public HomeDevice(String ssid) {
        this.ssid = ssid;
        if(ssid!=null){
            deviceType = Util.getDeviceType(removeDoubleQuotes(ssid));
        }
        // Copied at construction, so changing IP or PORT later affects only devices built
        // afterwards.
        ip = IP;
        port = PORT;
    }
    static public String IP = "192.168.1.1";
    static public int PORT = 6444;

    public String name;
    public String ssid;

    public String connectedSsid;
    public byte deviceProtocolVersion;
    public byte deviceType;
    public short deviceSubType;
    public String deviceId;
    public String sn;
    public String ip;
    public int port;

    /**
     * Strips one pair of enclosing quotes: "\"ab\"" gives "ab" and "\"\"" gives an empty string. A
     * lone quote, null or unquoted text comes back unchanged.
     */
    public String removeDoubleQuotes(String str) {
        if (str != null) {
            int len = str.length();
            if (len > 1) {
                char first = str.charAt(0);
                if (first == '\"' && str.charAt(len - 1) == '\"') {
                    str = str.substring(1, len - 1);
                }
            }
        }
        return str;
    }
}
