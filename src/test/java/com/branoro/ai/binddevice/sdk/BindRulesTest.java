/*
 * Checks the rules the binding jobs rest on, with no network involved. These cover parsing of the
 * shared QR code and of device SSIDs, and the mapping of scan capabilities to SecurityType. They
 * also cover the layout of signed, encrypted frames and their parsing back into typed bodies, and
 * the error codes that refused calls and cloud errors report. Frames are built with
 * DataMessageAppliances and then taken apart byte by byte or run back through Utils.parse.
 */
package com.branoro.ai.binddevice.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.BroadcastDevice;
import com.branoro.ai.binddevice.sdk.datas.Device;
import com.branoro.ai.binddevice.sdk.datas.MideaBindInfo;
import com.branoro.ai.binddevice.sdk.datas.protocol.MideaBindDeviceHttpRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyBytesAppliances;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevBytesAppliances;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetConfigWifiResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetLanBroadcastResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.MessageManager;
import com.branoro.ai.binddevice.sdk.managers.BindCallBack;
import com.branoro.ai.binddevice.sdk.managers.BindDeviceManager;
import com.branoro.ai.binddevice.sdk.managers.QRCodeManager;
import com.branoro.ai.binddevice.sdk.utility.AES128Coder;
import com.branoro.ai.binddevice.sdk.utility.MD5Encoder;
import com.branoro.ai.binddevice.sdk.utility.SecurityType;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;

/** The rules the binding jobs rest on: QR codes and SSIDs, Wi-Fi security, frames, error codes. */
@RunWith(RobolectricTestRunner.class)
public class BindRulesTest {

    /**
     * Shared with BindJobsTest; cd carries a 40-character serial and SSID names the device's
     * access point.
     */
    static final String QR = "http://www.vendor.example/device/index.html?cd=1234567890123456789012345678901234567890&SSID=midea_ac_12ab";

    @Test
    public void qrCodeGivesSsidSnAndType() {
        QRCodeManager qr = new QRCodeManager();
        assertTrue(qr.checkValid(QR));
        assertEquals("midea_ac_12ab", qr.getSSID(QR));
        assertEquals("1234567890123456789012345678901234567890", Utils.getSNFromQRCode(QR));
        assertEquals("0xac", Utils.getDeviceTypeFromQRCode(QR));
        // Dropping the first character breaks the URL's scheme, and renaming the cd key removes
        // the serial; both must be rejected.
        assertFalse(qr.checkValid(QR.substring(1)));
        assertFalse(qr.checkValid(QR.replace("cd=", "xx=")));
        assertTrue(Utils.isMideaDevice("midea_ac_12ab"));
        assertFalse(Utils.isMideaDevice("HomeRouter"));
        assertEquals((byte) 0xAC, Utils.getDeviceTypeFromSSID("midea_ac_12ab"));
    }

    @Test
    public void securityTypeFromCapabilities() {
        // A WPA2-PSK entry maps to WPA, a WEP entry to WEP, and ESS alone to NONE.
        assertEquals(SecurityType.WPA, Utils.getScanResultSecurity(ShadowScanResult.newInstance("r", "b", "[WPA2-PSK-CCMP][ESS]", -40, 2412)));
        assertEquals(SecurityType.WEP, Utils.getScanResultSecurity(ShadowScanResult.newInstance("r", "b", "[WEP][ESS]", -40, 2412)));
        assertEquals(SecurityType.NONE, Utils.getScanResultSecurity(ShadowScanResult.newInstance("r", "b", "[ESS]", -40, 2412)));
    }

    @Test
    public void requestFrameIsSignedEncryptedAndChecksummed() {
        DataMessageAppliances msg = new DataMessageAppliances((byte) 0xAC, "000000000000", (byte) 0, (short) 0, (short) 0x20);
        msg.mDataBody = new DataBodyDevGetInformationRequest();
        byte[] frame = new MessageManager().toBytes(msg, true);

        assertEquals(0x5A, frame[0] & 0xFF);
        assertEquals(0x5A, frame[1] & 0xFF);
        // The frame's length field must match its real size, and bytes 6 and 7 must carry the
        // message type 0x20.
        assertEquals(frame.length, MessageManager.GetMessageLength(frame));
        assertEquals(0x20, Utils.byteToShort(new byte[]{frame[6], frame[7]}));
        // The last 16 bytes are the MD5 of everything before them followed by SIGN_STR.
        byte[] signed = Arrays.copyOfRange(frame, 0, frame.length - 16);
        assertArrayEquals(MD5Encoder.encode32(Utils.combine(signed, MessageManager.SIGN_STR.getBytes())),
                Arrays.copyOfRange(frame, frame.length - 16, frame.length));

        // Bytes 40 up to the signature are the device frame, AES-encrypted with ENC_KEY. It starts
        // with 0xAA, has the appliance type at index 2 and the request body's 0xA0 at index 9.
        byte[] dev = AES128Coder.decode(Arrays.copyOfRange(frame, 40, frame.length - 16), MessageManager.ENC_KEY);
        assertEquals(0xAA, dev[0] & 0xFF);
        assertEquals((byte) 0xAC, dev[2]);
        assertEquals((byte) 0xA0, dev[9]);
        // Checksum rule: bytes from index 1 to the end, checksum byte included, must add up to 0
        // modulo 256.
        int sum = 0;
        for (int i = 1; i < dev.length; i++) {
            sum += dev[i];
        }
        assertEquals(0, sum & 0xFF);

        // Parsing undoes the framing. This request type comes back as a DataBodyBytesAppliances
        // holding the decrypted device frame.
        DataMessageAppliances back = Utils.parse(frame);
        assertEquals(0x20, back.mMessageType);
        assertEquals("000000000000", back.mDeviceID);
        assertEquals(msg.mMessageId, back.mMessageId);
        assertArrayEquals(dev, ((DataBodyBytesAppliances) back.mDataBody).mBytes);
    }

    @Test
    public void replyFramesParseIntoTheirBodies() {
        DataMessageAppliances a0 = new DataMessageAppliances((byte) 0xAC, "0102030405ff", (byte) 0, (short) 0, (short) 0x8020);
        a0.mDataBody = new DataBodyDevBytesAppliances((byte) 0xA0, new byte[]{0, (byte) 0xAC, 0x34, 0x12});
        // parse chooses the body class by message type. For 0x8020 the subtype is read low byte
        // first, so 0x34 then 0x12 give 0x1234.
        DataMessageAppliances parsed = Utils.parse(Utils.parcel(a0, true));
        assertEquals(0x1234, ((DataBodyDevGetInformationResponse) parsed.mDataBody).mDeviceSubType);

        DataMessageAppliances wifi = new DataMessageAppliances((byte) 0xAC, "0102030405ff", (byte) 0, (short) 0, (short) 0x8068);
        wifi.mDataBody = new DataBodyBytesAppliances(new byte[]{1, 3});
        // For 0x8068 the first two body bytes are result and failReason.
        DataBodyNetConfigWifiResponse response = (DataBodyNetConfigWifiResponse) Utils.parse(Utils.parcel(wifi, true)).mDataBody;
        assertEquals(1, response.result);
        assertEquals(3, response.failReason);

        // Broadcast reply body: 4 IP bytes and 2 port bytes, then 2 more bytes. A 32-byte serial
        // sits at 8, the SSID length at 40 and the SSID at 41, which makes 54 bytes for a
        // 13-character SSID.
        byte[] body = new byte[41 + 13];
        // The IP bytes are read in reverse, so 1, 0, 0, 127 give 127.0.0.1. The port is read low
        // byte first, so 0x90, 0x1F give 0x1F90 = 8080.
        System.arraycopy(new byte[]{1, 0, 0, 127, (byte) 0x90, 0x1F, 0, 0}, 0, body, 0, 8);
        System.arraycopy("SN0000000000000000000000000000AB".getBytes(), 0, body, 8, 32);
        body[40] = 13;
        System.arraycopy("midea_ac_12ab".getBytes(), 0, body, 41, 13);
        DataMessageAppliances found = new DataMessageAppliances((byte) 0xAC, "0102030405ff", (byte) 0, (short) 0, (short) 0x807A);
        found.mDataBody = new DataBodyBytesAppliances(body);
        DataBodyNetLanBroadcastResponse device = (DataBodyNetLanBroadcastResponse) Utils.parse(Utils.parcel(found, true)).mDataBody;
        assertEquals("127.0.0.1", device.mDeviceIP);
        assertEquals(8080, device.mDevicePort);
        assertEquals("midea_ac_12ab", device.mSSID);
        assertEquals("SN0000000000000000000000000000AB", device.mDeviceSN);
    }

    @Test
    public void refusedCallsReportTheirBindErrorCode() {
        // A fresh manager, so bindDevice sees no earlier checkDevice. Nothing is idled before the
        // asserts, so each refusal must arrive before its call returns.
        if (BindDeviceManager.getInstance() != null) {
            BindDeviceManager.getInstance().release();
        }
        BindDeviceManager.create(RuntimeEnvironment.getApplication());
        final int[] codes = new int[3];
        BindDeviceManager.getInstance().checkDevice("not a code", new Recorder<String>(codes, 0));
        BindDeviceManager.getInstance().bindDevice(ShadowScanResult.newInstance("r", "b", "[ESS]", -40, 2412), "pwd",
                new MideaBindInfo("t", "id", "key", "src", "s", "1"), new Recorder<Device>(codes, 1));
        // An empty first argument makes requestToken refuse its parameters.
        BindDeviceManager.getInstance().requestToken("", "id", "uid", "src", new Recorder<Bundle>(codes, 2));
        assertEquals(BindErrorCode.QRCODE_INVALID.getErrorCode(), codes[0]);
        assertEquals(BindErrorCode.UNCHECKED_DEVICE.getErrorCode(), codes[1]);
        assertEquals(BindErrorCode.REQUEST_TOKEN_PARAMS_INVALID.getErrorCode(), codes[2]);
    }

    @Test
    public void bindRequestFailsOnACloudErrorWithoutMsg() {
        final int[] codes = new int[1];
        // A cloud reply with an errorCode but no msg must still end in REQUEST_BIND_FAILED,
        // reported before setResponse returns.
        new MideaBindDeviceHttpRequest(new MideaBindInfo("s", "1", "t", "id", "key", "src"), "sn", new Device(new BroadcastDevice()))
                .setResponse("{\"errorCode\":\"3106\"}", new Recorder<Bundle>(codes, 0));
        assertEquals(BindErrorCode.REQUEST_BIND_FAILED.getErrorCode(), codes[0]);
    }

    /**
     * Writes each outcome to its own slot of a shared array: the error code on failure and -1 on
     * success. This keeps an unexpected success apart from an untouched 0.
     */
    static class Recorder<T> implements BindCallBack<T> {
        final int[] codes;
        final int index;

        Recorder(int[] codes, int index) {
            this.codes = codes;
            this.index = index;
        }

        @Override
        public void onSuccess(T result) {
            codes[index] = -1;
        }

        @Override
        public void onFailure(int errorCode, Bundle errorInfo) {
            codes[index] = errorCode;
        }
    }
}
