/*
 * Carries a WiFi broadcast reply as separate bytes. These are four listened-port sections, four
 * WiFi IP address sections, and an SSID with its own length byte.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetWifiBroadcastResponse extends DataBodyNetAppliances {
	private static final long serialVersionUID = 5392327016865761260L;
	public byte listenedPortSection1;
    public byte listenedPortSection2;
    public byte listenedPortSection3;
    public byte listenedPortSection4;
    public byte wifiIpSection1;
    public byte wifiIpSection2;
    public byte wifiIpSection3;
    public byte wifiIpSection4;
    /**
     * ssidLength is a separate field and is not computed from ssid in this class.
     */
    public byte ssidLength;
    public String ssid;
    
    @Override
	public byte[] toBytes() {
		return null;
	}
	public DataBodyAppliances toObject(byte[] data) {
		return null;
	}

}
