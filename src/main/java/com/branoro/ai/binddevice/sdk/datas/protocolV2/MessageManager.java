/*
 * Builds and parses the framed binary messages exchanged with bound devices: a 40-byte header,
 * then a body, then a sign area. The toBytes methods fill the instance fields, encrypt the body
 * with AES-128 under ENC_KEY, compute the total length and call buildFrame. buildFrame lays the
 * fields out at fixed offsets and appends an MD5 sign over the header and body. fromBytes reverses
 * this for received frames and hands the decrypted body to BodyManager. encryptString and
 * decryptString carry an unsigned frame as a decimal string, encrypted with a key derived from a
 * caller key and DYNAMIC_KEY. Message ids come from one static counter shared by all instances.
 */
package com.branoro.ai.binddevice.sdk.datas.protocolV2;

import android.util.Log;

import com.branoro.ai.binddevice.sdk.utility.AES128Coder;
import com.branoro.ai.binddevice.sdk.utility.BodyManager;
import com.branoro.ai.binddevice.sdk.utility.MD5Encoder;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class MessageManager {

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String SIGN_STR = "YOUR_SIGN_KEY";
    /**
     * The lowercase MD5 hex of APP_KEY cut to its first 16 characters. encryptString and
     * decryptString use it to decrypt the caller-supplied key into the real string-frame key.
     */
    public static final String DYNAMIC_KEY = MD5Encoder.encode32(APP_KEY).toLowerCase(Locale.getDefault()).substring(0, 16);
    /**
     * The MD5 hex of SIGN_STR turned back into raw bytes. It is the AES key for frame bodies in
     * encryptBytes and decryptBytes.
     */
    public static final byte[] ENC_KEY = Utils.hexStringToBytes(MD5Encoder.encode32(SIGN_STR));

    protected final static byte DIRECT_LAN = 0x00;
    protected final static byte DIRECT_WAN = (byte) 0x01;

    protected final static byte ENCRYPT_FLAG_NULL = 0x0;
    protected final static byte ENCRYPT_FLAG_AES128 = 0x1;


    protected final static byte SING_FLAG_NULL = 0x0;
    protected final static byte SING_FLAG_MD5 = 0x1;


    protected final static short TIMEOUT_LAN = 10;
    protected final static short TIMEOUT_WAN = 10;

    /**
     * Static counter behind getMessageId. It starts at 0, so the first id handed out is 1.
     */
    private static short mMessageId_S = 0;
    private short header;
    private byte version;
    private byte encryptFlag;
    private byte signFlag;
    private short length;
    private short messageType;
    private int messageId;
    private long timestamp;
    private short timeout;
    /**
     * Frame bytes 28–33. Nothing here assigns it, so it is written as six zero bytes.
     */
    private byte[] sourceAddress = new byte[6];
    private short reserved;

    private byte[] deviceIdBytes = new byte[6];
    /**
     * Frame bytes 37–39, written as zeros.
     */
    private byte[] reservedBytes = new byte[3];
    /**
     * Frame byte 36. Bit 0x01 is set for WAN sends and bit 0x02 marks a request; a LAN reply-type
     * message leaves it 0.
     */
    private byte flags;
    private byte[] body;

    public static String getDeviceId(byte[] data) {
        String deviceId = null;
        // At least 26 bytes are needed because the device id sits at bytes 20–25. Shorter or null
        // input yields null rather than an exception.
        if (data != null && data.length >= 26) {

            byte[] temp = new byte[6];
            System.arraycopy(data, 20, temp, 0, temp.length);
            deviceId = Utils.bytesToHexString(temp);
        }
        return deviceId;
    }

    protected static short getMessageId() {
        // Ids cycle 1, 2, …, 32767, then back to 1, so 0 is never returned and the value always
        // fits a positive short.
        if (mMessageId_S == 0x7fff) {
            mMessageId_S = 1;
        } else {
            mMessageId_S++;
        }

        return mMessageId_S;
    }


    public byte[] toBytes(DataMessageAppliances dataMessage, boolean isLan) {
        byte[] result = null;
        // A missing message, body or device id logs the message and returns null instead of
        // building a frame.
        if (dataMessage != null && dataMessage.mDataBody != null && dataMessage.mDeviceID != null && !dataMessage.mDeviceID.isEmpty()) {
            byte directFlag = isLan ? DIRECT_LAN : DIRECT_WAN;

            this.header = 0x5A5A;
            this.version = 0x1;
            this.encryptFlag = ENCRYPT_FLAG_AES128;
            this.signFlag = SING_FLAG_MD5;
            this.messageType = dataMessage.mMessageType;
            // The id is written back into the caller's message so the caller can match a later
            // response by id.
            dataMessage.mMessageId = getMessageId();
            this.messageId = dataMessage.mMessageId;
            this.timestamp = buildTimestamp();
            this.timeout = isLan ? TIMEOUT_LAN : TIMEOUT_WAN;
            this.deviceIdBytes = Utils.hexStringToBytes(dataMessage.mDeviceID);
            this.reserved = 0x0;
            this.flags |= directFlag;
            // Message types 0x06 and 0x40 add no request bit; every other type sets 0x02. For
            // example, a WAN send of type 0x02 ends with flags 0x01 | 0x02 = 0x03.
            byte request = (dataMessage.mMessageType == 0x06
                    || dataMessage.mMessageType == 0x40)
                    ? (byte) 0 : (byte) (0x2);
            this.flags |= request;

            // body
            this.body = new BodyManager().parcel(dataMessage);
            // Only LAN sends encrypt the body here; a WAN body stays as BodyManager parcelled it.
            // The header still carries the AES-128 flag in both cases.
            if (isLan) {
                this.body = encryptBytes(encryptFlag, body, 0, body.length);
            }

            // The length must be computed from the final, possibly encrypted, body because
            // buildFrame sizes its array from it.
            this.length = computeLength(body);
            // frame
            result = buildFrame();
        } else {
            Log.e("MessageManager", "dataMessage:" + dataMessage);
        }

        return result;
    }


    public byte[] toBytes(byte[] body, String devID) {
        byte[] result = null;
        if (body != null && devID != null) {

            // devID is a decimal string: it is converted to hex and then to raw bytes for the
            // device-id slot at offset 20.
            byte[] deviceIdTemp = Utils.hexStringToBytes(Utils.decToHexString(devID));
            this.header = 0x5A5A;
            this.version = 0x1;
            this.encryptFlag = ENCRYPT_FLAG_AES128;
            this.signFlag = SING_FLAG_MD5;
            // This variant always sends type 0x20 with a LAN direction, the request bit and an
            // encrypted body.
            this.messageType = 0x20;
            this.messageId = getMessageId();
            this.timestamp = buildTimestamp();
            this.timeout = TIMEOUT_WAN;
            this.deviceIdBytes = deviceIdTemp;
            this.reserved = 0x0;
            byte directFlag = DIRECT_LAN;
            this.flags |= directFlag;
            byte request = (byte) (0x2);
            this.flags |= request;

            this.body = body;
            this.body = encryptBytes(encryptFlag, this.body, 0, this.body.length);

            this.length = computeLength(this.body);
            // frame
            result = buildFrame();
        } else {
            Log.e("MessageManager", "invalid");
        }

        return result;
    }


    protected String encodeAES128(String data, String key) {
        String enAES128Str = null;
        try {
            enAES128Str = AES128Coder.encode(data, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enAES128Str;
    }

    public String encryptString(byte[] body, String devID, String key) {
        String result = null;
        if (body != null && devID != null) {
            // The caller's key is itself AES-decrypted with DYNAMIC_KEY; the result is the key
            // used for the whole string frame at the end.
            String DYNAMIC_KEY_new = AES128Coder.decode(key, DYNAMIC_KEY);
            byte[] IP = Utils.hexStringToBytes(Utils.decToHexString(devID));

            this.header = 0x5A5A;
            this.version = 0x1;
            this.encryptFlag = ENCRYPT_FLAG_AES128;
            this.signFlag = SING_FLAG_MD5;
            this.messageType = 0x20;
            this.messageId = getMessageId();
            this.timestamp = buildTimestamp();
            this.timeout = TIMEOUT_WAN;
            this.deviceIdBytes = IP;
            this.reserved = 0x0;
            byte directFlag = DIRECT_LAN;
            this.flags |= directFlag;
            byte request = (byte) (0x2);
            this.flags |= request;

            // The body is left unencrypted because the entire frame is encrypted as a string
            // afterwards.
            this.body = body;
            // The length still counts the 16 sign bytes, so the unsigned frame ends with 16 zero
            // bytes. decryptString's extractBody drops them again.
            this.length = computeLength(this.body);
            // frame
            byte[] frame = buildFrameWithoutSign();
            // Each frame byte is turned into decimal text by Utils.bytesToDecString, and that text
            // is AES-encrypted with the derived key.
            result = encodeAES128(Utils.bytesToDecString(frame), DYNAMIC_KEY_new);
        } else {
            Log.e("MessageManager", "invalid");
        }

        return result;
    }

    protected String decodeAES128(String data, String key) {
        String deAES128Str = null;
        // Any exception from the coder is printed and turned into a null result. decryptString
        // checks for that null.
        try {
            deAES128Str = AES128Coder.decode(data, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deAES128Str;
    }

    public DataMessageAppliances decryptString(String key, String encString) {
        DataMessageAppliances dataMessageAppliances = null;
        if (key != null && encString != null) {
            byte[] frame;
            // The same key derivation as encryptString, so a string produced there decrypts here
            // with the same caller key.
            String DYNAMIC_KEY_new = AES128Coder.decode(key, DYNAMIC_KEY);
            encString = decodeAES128(encString, DYNAMIC_KEY_new);
            if (encString == null) {
                return null;
            }
            // Reverses encryptString's bytesToDecString, giving back the unsigned frame bytes.
            frame = Utils.decStringToBytes(encString);


            dataMessageAppliances = new DataMessageAppliances();
            dataMessageAppliances.mDeviceID = getDeviceId(frame);

            byte[] temp;
            temp = new byte[4];
            // The message id occupies bytes 8–11, as written by intToBytes in buildFrame.
            System.arraycopy(frame, 8, temp, 0, temp.length);
            dataMessageAppliances.mMessageId = Utils.byteToShort(temp);


            temp = new byte[2];
            System.arraycopy(frame, 6, temp, 0, 2);
            dataMessageAppliances.mMessageType = Utils.byteToShort(temp);


            temp = new byte[1];
            // Byte 3 holds the encrypt flag in its low nibble and the sign flag in its high
            // nibble.
            System.arraycopy(frame, 3, temp, 0, temp.length);

            byte signFlag = (byte) (temp[0] & 0xF0);
            byte encryptFlag = (byte) (temp[0] & 0xF);

            // the body of a string frame is not encrypted
            temp = extractBody(signFlag, frame);

            DataBodyBytesAppliances dataBodyApppliances = new DataBodyBytesAppliances();
            dataBodyApppliances.mBytes = temp;
            dataMessageAppliances.mDataBody = dataBodyApppliances;

            // BodyManager decodes the raw body bytes into the message's typed fields.
            new BodyManager().parse(dataMessageAppliances);
        }

        return dataMessageAppliances;
    }

    public DataMessageAppliances fromBytes(byte[] frame) {
        DataMessageAppliances dataMessageAppliances = null;

        // 56 is the 40-byte header plus the 16-byte sign, the size of a frame with an empty body.
        // GetMessageHeader must return 0, so the frame must start with 0x5A 0x5A.
        if (frame != null && frame.length >= 56 && 0 == GetMessageHeader(frame)) {
            dataMessageAppliances = new DataMessageAppliances();
            dataMessageAppliances.mDeviceID = getDeviceId(frame);

            byte[] temp;
            temp = new byte[4];
            System.arraycopy(frame, 8, temp, 0, temp.length);
            dataMessageAppliances.mMessageId = Utils.byteToShort(temp);


            temp = new byte[2];
            System.arraycopy(frame, 6, temp, 0, 2);
            dataMessageAppliances.mMessageType = Utils.byteToShort(temp);


            temp = new byte[1];
            System.arraycopy(frame, 3, temp, 0, temp.length);

            byte signFlag = (byte) (temp[0] & 0xF0);
            byte encryptFlag = (byte) (temp[0] & 0xF);


            temp = extractBody(signFlag, frame);
            // The body is decrypted only when byte 3's low nibble is the AES-128 flag. Any other
            // value returns the body bytes unchanged.
            temp = decryptBytes(encryptFlag, temp, 0, temp.length);

            DataBodyBytesAppliances dataBodyApppliances = new DataBodyBytesAppliances();
            dataBodyApppliances.mBytes = temp;
            dataMessageAppliances.mDataBody = dataBodyApppliances;

            new BodyManager().parse(dataMessageAppliances);
        }
        return dataMessageAppliances;
    }

    // body lies between the 40-byte header and the 16-byte sign
    private byte[] extractBody(byte signFlag, byte[] frame) {
        byte[] result = null;
        int signLength = 16;
        if (frame != null) {
            // For a 100-byte frame this copies bytes 40–83, 44 bytes. A frame shorter than 56
            // bytes gives a negative size, which is why fromBytes checks the length first.
            result = new byte[frame.length - 40 - signLength];
            System.arraycopy(frame, 40, result, 0, frame.length - 40 - signLength);
        }
        return result;
    }


    private long buildTimestamp() {
        long ret;
        byte[] bytes = new byte[8];

        Calendar calendar = Calendar.getInstance();


        // The four-digit year is split into its first two and last two digits, each stored as one
        // byte in bytes 7 and 6.
        String year = String.valueOf(calendar.get(Calendar.YEAR));

        bytes[7] = (byte) Integer.parseInt(year.substring(0, 2));
        bytes[6] = (byte) Integer.parseInt(year.substring(2, 4));
        // Calendar.MONTH is zero-based, so January is stored as 0.
        bytes[5] = (byte) (calendar.get(Calendar.MONTH));

        bytes[4] = (byte) (calendar.get(Calendar.DAY_OF_MONTH));
        bytes[3] = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        bytes[2] = (byte) (calendar.get(Calendar.MINUTE));
        bytes[1] = (byte) (calendar.get(Calendar.SECOND));
        bytes[0] = (byte) (calendar.get(Calendar.MILLISECOND));
        // The eight packed bytes are turned into a long here. buildFrame writes them back with
        // longToBytes at offset 12.
        ret = Utils.bytesToLong(bytes);
        return ret;
    }

    // header (40) + body + sign (16)
    private short computeLength(byte[] body) {
        short ret;
        // For example, a 32-byte body gives 32 + 40 + 16 = 88, the exact size buildFrame
        // allocates.
        ret = (short) (body.length + 40 + 16);
        return ret;
    }

    public static short GetMessageLength(byte[] data) {
        short length = 0;
        // The length field sits at bytes 4–5. Input shorter than 6 bytes returns 0.
        if (data != null && data.length >= 6) {
            byte[] byte_length = new byte[2];
            System.arraycopy(data, 4, byte_length, 0, 2);
            length = Utils.byteToShort(byte_length);
        }
        return length;
    }

    public static int GetMessageHeader(byte[] data) {
        int index = -1;
        if (data != null && data.length >= 2) {
            byte header = 0x5A;
            // Finds the first adjacent pair of 0x5A bytes and returns the index of its first byte,
            // or -1 if there is none. For {0x00, 0x5A, 0x5A} it returns 1.
            for (int i = 1; i < data.length; i++) {
                if (data[i] == header && data[i - 1] == header) {
                    index = i - 1;
                    break;
                }
            }
        }
        return index;
    }

    private byte[] signBytes(byte signFlag, byte[] bytes, int offset, int length) {
        byte[] result = null;
        switch (signFlag) {
            // With no sign flag, or an unknown one, the result is null, so buildFrame leaves the
            // sign area as zeros.
            case SING_FLAG_NULL:
                break;
            case SING_FLAG_MD5:
                // With offset 0, as buildFrame calls it, this copies the first length bytes.
                // SIGN_STR's bytes, in the platform default charset, are appended before hashing.
                byte[] temp = Arrays.copyOfRange(bytes, offset, length);
                temp = Utils.combine(temp, SIGN_STR.getBytes());
                result = MD5Encoder.encode32(temp);
                break;
            default:
                break;
        }
        return result;
    }

    private byte[] encryptBytes(byte encryptFlag, byte[] bytes, int offset, int length) {
        byte[] result = bytes;
        byte[] temp;
        // An unknown flag falls through and returns the input array itself, not a copy.
        switch (encryptFlag) {
            case ENCRYPT_FLAG_NULL:
                break;
            case ENCRYPT_FLAG_AES128:
                temp = Arrays.copyOfRange(bytes, offset, length);
                Log.d("MessageManager", "encrypt bytes:" + Utils.bytesToSpaceHexString(temp));
                result = AES128Coder.encode(temp, ENC_KEY);
                break;
            default:
                break;
        }
        return result;
    }

    private byte[] decryptBytes(byte encryptFlag, byte[] bytes, int offset, int length) {
        byte[] result = bytes;
        byte[] temp;
        switch (encryptFlag) {
            case ENCRYPT_FLAG_NULL:
                break;
            // Reverses encryptBytes with the same ENC_KEY.
            case ENCRYPT_FLAG_AES128:
                temp = Arrays.copyOfRange(bytes, offset, length);
                result = AES128Coder.decode(temp, ENC_KEY);
                Log.d("MessageManager", "decrypt bytes:" + Utils.bytesToSpaceHexString(result));
                break;
            default:
                break;
        }
        return result;
    }


    private byte[] buildFrame() {
        // The array is sized from the length field, so computeLength must run before this is
        // called.
        byte[] result = new byte[length];

        byte[] temp = Utils.shortToByte(this.header);
        System.arraycopy(temp, 0, result, 0, temp.length);

        result[2] = this.version;

        // With AES-128 encryption and an MD5 sign both set, byte 3 becomes 0x1 | (0x1 << 4) =
        // 0x11.
        result[3] = (byte) (this.encryptFlag | (this.signFlag << 4));

        temp = Utils.shortToByte(this.length);
        System.arraycopy(temp, 0, result, 4, temp.length);

        temp = Utils.shortToByte(this.messageType);
        System.arraycopy(temp, 0, result, 6, temp.length);

        temp = Utils.intToBytes(this.messageId);
        System.arraycopy(temp, 0, result, 8, temp.length);

        temp = Utils.longToBytes(this.timestamp);
        System.arraycopy(temp, 0, result, 12, temp.length);

        System.arraycopy(deviceIdBytes, 0, result, 20, deviceIdBytes.length);

        temp = Utils.shortToByte(this.timeout);
        System.arraycopy(temp, 0, result, 26, temp.length);

        // The address is right-aligned in its six-byte slot; a full six-byte address starts at
        // offset 28.
        System.arraycopy(sourceAddress, 0, result, 28 + (6 - sourceAddress.length), sourceAddress.length);

        temp = Utils.shortToByte(this.reserved);
        System.arraycopy(temp, 0, result, 34, temp.length);

        //flags
        result[36] = this.flags;

        System.arraycopy(reservedBytes, 0, result, 37, reservedBytes.length);


        // body
        System.arraycopy(body, 0, result, 40, body.length);

        // sign
        byte[] signBytes = signBytes(signFlag, result, 0, 40 + body.length);
        // The sign covers bytes 0 through the end of the body and is placed directly after the
        // body, filling the last bytes of the frame.
        if (signBytes != null) {
            System.arraycopy(signBytes, 0, result, 40 + body.length, signBytes.length);
        }

        return result;
    }

    private byte[] buildFrameWithoutSign() {
        // Lays out the same fields as buildFrame but leaves the trailing 16 bytes zero, since
        // encryptString protects the whole frame instead of signing it.
        byte[] result = new byte[length];

        byte[] temp = Utils.shortToByte(this.header);
        System.arraycopy(temp, 0, result, 0, temp.length);

        result[2] = this.version;

        result[3] = (byte) (this.encryptFlag | (this.signFlag << 4));

        temp = Utils.shortToByte(this.length);
        System.arraycopy(temp, 0, result, 4, temp.length);

        temp = Utils.shortToByte(this.messageType);
        System.arraycopy(temp, 0, result, 6, temp.length);

        temp = Utils.intToBytes(this.messageId);
        System.arraycopy(temp, 0, result, 8, temp.length);

        temp = Utils.longToBytes(this.timestamp);
        System.arraycopy(temp, 0, result, 12, temp.length);

        System.arraycopy(deviceIdBytes, 0, result, 20, deviceIdBytes.length);

        temp = Utils.shortToByte(this.timeout);
        System.arraycopy(temp, 0, result, 26, temp.length);

        System.arraycopy(sourceAddress, 0, result, 28 + (6 - sourceAddress.length), sourceAddress.length);

        temp = Utils.shortToByte(this.reserved);
        System.arraycopy(temp, 0, result, 34, temp.length);

        //flags
        result[36] = this.flags;

        System.arraycopy(reservedBytes, 0, result, 37, reservedBytes.length);


        // body
        System.arraycopy(body, 0, result, 40, body.length);

        return result;
    }
}
