/*
 * Builds LAN frames with SecurityUtils.getLanEncrypt and cloud orders with getWanEncrypt, then
 * reads each back with the matching decrypt call. A LAN frame is checked at fixed offsets: header,
 * length, type, message id and device id, then an encrypted body from byte 40 and a 16-byte MD5
 * signature at the end. A frame with a changed body, or a cloud order read with another data key,
 * must read back as null.
 */
package com.branoro.msmartsdk.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.ai.binddevice.sdk.utility.BodyManager;
import com.branoro.ai.binddevice.sdk.utility.MD5Encoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The frames the SDK sends to appliances on the LAN and through the cloud, and their reading. */
@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {

    /**
     * Decimal id; bytes 20 to 26 of a LAN frame, read as a long, must print as this number.
     */
    static final String DEVICE_ID = "4400002";
    /**
     * Body given to the encrypt calls, and expected back unchanged from BodyManager.parcel after
     * decryption.
     */
    static final byte[] QUERY = {(byte) 0xAA, 11, (byte) 0xAC, 0, 0, 0, 0, 0, 0, 0x03, 0x41, 0x05};

    @Test
    public void aLanFrameCarriesTheHeaderAnEncryptedBodyAndASignatureAndReadsBack() {
        byte[] frame = new SecurityUtils().getLanEncrypt(DEVICE_ID, (short) 0x20, (short) 300, QUERY);

        assertEquals(0x5A5A, Util.byteToShort(Arrays.copyOfRange(frame, 0, 2)) & 0xFFFF);
        // The length field at bytes 4 to 6 counts the whole frame, signature included.
        assertEquals(frame.length, Util.byteToShort(Arrays.copyOfRange(frame, 4, 6)));
        assertEquals(0x20, Util.byteToShort(Arrays.copyOfRange(frame, 6, 8)));
        assertEquals(300, Util.bytesToInt(Arrays.copyOfRange(frame, 8, 12)));
        assertEquals(DEVICE_ID, String.valueOf(Util.bytesToLong(Arrays.copyOfRange(frame, 20, 26))));
        // The body region from byte 40 on must not hold QUERY in clear.
        assertFalse(Arrays.equals(QUERY, Arrays.copyOfRange(frame, 40, 40 + QUERY.length)));
        // The signature is MD5 over every byte before the last 16 followed by SIGN_STR's bytes;
        // recomputing it shows the last 16 bytes hold exactly that.
        byte[] signed = Util.combine(Arrays.copyOfRange(frame, 0, frame.length - 16), MessageManager.SIGN_STR.getBytes());
        assertArrayEquals(MD5Encoder.encode32(signed), Arrays.copyOfRange(frame, frame.length - 16, frame.length));

        DataMessageAppliances message = new SecurityUtils().getLanDecrypt(frame);
        assertEquals(DEVICE_ID, Util.hexToDecString(message.mDeviceID));
        assertEquals(300, message.mMessageId);
        // parcel rebuilds the body bytes from the decoded message, so equality shows the body came
        // through encryption and decryption intact.
        assertArrayEquals(QUERY, new BodyManager().parcel(message));
    }

    @Test
    public void aNetworkMessageTypeIsSignedAgainAndAFrameWithoutIdTakesANewOne() {
        // Message id 0 is passed, so the frame gets its id from SecurityUtils instead.
        byte[] frame = new SecurityUtils().getLanEncrypt(DEVICE_ID, (short) 0x43, (short) 0, new byte[]{1, 2, 3});

        assertEquals(0x43, Util.byteToShort(Arrays.copyOfRange(frame, 6, 8)));
        byte[] signed = Util.combine(Arrays.copyOfRange(frame, 0, frame.length - 16), MessageManager.SIGN_STR.getBytes());
        assertArrayEquals(MD5Encoder.encode32(signed), Arrays.copyOfRange(frame, frame.length - 16, frame.length));
        // The id written at bytes 8 to 12 must equal what getMessageId() returns right after the
        // encrypt call.
        assertEquals(SecurityUtils.getMessageId(), Util.bytesToInt(Arrays.copyOfRange(frame, 8, 12)));
    }

    @Test
    public void aFrameWhoseBodyWasChangedIsNotRead() {
        byte[] frame = new SecurityUtils().getLanEncrypt(DEVICE_ID, (short) 0x20, (short) 5, QUERY);
        // Index frame.length - 17 is the last byte before the 16-byte signature, so the frame no
        // longer matches its signature and the read yields null.
        frame[frame.length - 17] ^= 0x5A;

        assertNull(new SecurityUtils().getLanDecrypt(frame));
    }

    @Test
    public void aCloudFrameIsCodedWithTheDataKeyAndReadsBack() {
        // Both cloud calls take their key from this shared-preferences entry, so it has to be set
        // before either one.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), Const.SP_KEY_DATA_KEY, "0123456789abcdef");

        String order = new SecurityUtils().getWanEncrypt(DEVICE_ID, (short) 77, QUERY);
        DataMessageAppliances message = new SecurityUtils().getWanDecrypt(order);

        assertEquals(DEVICE_ID, Util.hexToDecString(message.mDeviceID));
        assertEquals(77, message.mMessageId);
        assertArrayEquals(QUERY, new BodyManager().parcel(message));
        // another key does not read it
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), Const.SP_KEY_DATA_KEY, "fedcba9876543210");
        assertNull(new SecurityUtils().getWanDecrypt(order));
    }
}
