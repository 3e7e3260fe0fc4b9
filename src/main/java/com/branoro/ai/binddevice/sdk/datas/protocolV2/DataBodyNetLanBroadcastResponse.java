/*
 * Decodes the LAN broadcast a device sends in reply: 4 IP bytes, a 4-byte port, a 32-byte serial
 * number, a one-byte SSID length, the SSID, then optionally an identification type byte and a
 * timeout byte. toObject checks the sizes first, fills the public fields in that order and returns
 * null on any size or address failure.
 */
package com.branoro.ai.binddevice.sdk.datas.protocolV2;

import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.net.InetAddress;

public class DataBodyNetLanBroadcastResponse extends DataBodyNetAppliances {

    public static final int LENGTH_DEVICE_IP = 4;
    public static final int LENGTH_DEVICE_PORT = 4;
    public static final int LENGTH_DEVICE_SN = 32;
    public static final int LENGTH_SSID_SIZE = 1;

    public String mDeviceIP;
    public int mDevicePort;
    public String mDeviceSN;
    public byte mSSIDLength;
    public String mSSID;
    /** Identification the device asks for before it is added (0: none), and its time limit; sent after the SSID. */
    public int identificationType;
    public int identificationTimeOut;

    @Override
    public String toString() {

        return new StringBuffer()
                .append("DataBodyNetLanBroadcastResponse<")
                .append("mDeviceIP:").append(mDeviceIP)
                .append("mDevicePort:").append(mDevicePort)
                .append("mDeviceSN:").append(mDeviceSN)
                .append("mSSID:").append(mSSID)
                .append(super.toString())
                .append('>')
                .toString();
    }

    @Override
    public byte[] toBytes() {
        return null;
    }


    @Override
    public DataBodyNetLanBroadcastResponse toObject(byte[] bytes) {

        // At least 41 bytes are needed to reach the SSID length byte.
        if( bytes == null || bytes.length < LENGTH_DEVICE_IP + LENGTH_DEVICE_PORT + LENGTH_DEVICE_SN + LENGTH_SSID_SIZE){
            return null;
        }

        int index = LENGTH_DEVICE_IP + LENGTH_DEVICE_PORT + LENGTH_DEVICE_SN;

        // The SSID length is a signed byte, so it must be 1 to 127 and fit in what follows byte
        // 40; for example, a 50-byte body allows at most 9.
        if(bytes[index] <= 0 || bytes[index] > bytes.length - LENGTH_DEVICE_IP - LENGTH_DEVICE_PORT - LENGTH_DEVICE_SN - LENGTH_SSID_SIZE){
            return null;
        }

        try {
            // IP is stored little-endian
            byte[] ips = new byte[LENGTH_DEVICE_IP];
            // Byte order is reversed, so body bytes 4, 3, 2, 1 give the address 1.2.3.4.
            ips[0] = bytes[3];
            ips[1] = bytes[2];
            ips[2] = bytes[1];
            ips[3] = bytes[0];

            InetAddress ipAddr = InetAddress.getByAddress(ips);
            mDeviceIP = ipAddr.getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        index = LENGTH_DEVICE_IP;

        byte[] deviceport = {bytes[index], bytes[index + 1], bytes[index+2], bytes[index + 3]};

        mDevicePort = Utils.bytesToInt(deviceport);

        index += LENGTH_DEVICE_PORT;

        // Uses the platform charset and keeps all 32 bytes, including any trailing zero bytes, as
        // characters.
        mDeviceSN = new String(bytes, index, LENGTH_DEVICE_SN);
        index += LENGTH_DEVICE_SN;

        mSSIDLength = bytes[index];
        index += 1;

        mSSID = new String(bytes, index , mSSIDLength);
        index += mSSIDLength;
        // The two identification bytes are read only if present, as unsigned 0 to 255; otherwise
        // the fields keep their earlier values, which are 0 on a new instance.
        if (bytes.length >= index + 2) {
            identificationType = bytes[index] & 0xFF;
            identificationTimeOut = bytes[index + 1] & 0xFF;
        }

        return this;
    }
}
