/*
 * Serializes router settings into the byte layout the Wi-Fi module expects. The three header bytes
 * come from the fields as set, followed by the SSID and password bytes.
 */
package com.branoro.ai.binddevice.sdk.datas.protocolV2;

/**
 * Router settings for the Wi-Fi module (0x68): mode, SSID length, password length, SSID, password.
 */
public class DataBodyNetConfigWifiRequest extends DataBodyNetAppliances {

    public byte encryptMode;
    public byte ssidLenght;
    public byte passwordLenght;
    public String ssidContent;
    public String passwordContent;

    @Override
    public byte[] toBytes() {
        byte[] bss = null;
        // Returns null when either string is null. The length bytes are written as given and not
        // computed from the strings.
        if (ssidContent != null && passwordContent != null) {
            // getBytes uses the platform default charset.
            byte[] bsSsid = ssidContent.getBytes();
            byte[] bsPwd = passwordContent.getBytes();
            // For example, SSID "home" and password "12345678" give 3+4+8 = 15 bytes, with the
            // password starting at offset 7.
            bss = new byte[3 + bsSsid.length + bsPwd.length];
            bss[0] = encryptMode;
            bss[1] = ssidLenght;
            bss[2] = passwordLenght;
            System.arraycopy(bsSsid, 0, bss, 3, bsSsid.length);
            System.arraycopy(bsPwd, 0, bss, 3 + bsSsid.length, bsPwd.length);
        }
        return bss;
    }
}
