/*
 * Frames appliance control data in a binary protocol, parses frames back, and wraps frames as
 * AES-encrypted strings for LAN and WAN transport. Each frame has a 40-byte header, then the body,
 * then a 16-byte trailing area that holds an MD5 signature when signing is on. The builder methods
 * first fill the instance fields with header values and the body, and set totalLength last. Only
 * then do they call buildBytes or buildSignedBytes, which lay those fields out at fixed offsets.
 * The parse methods read the same offsets back and hand the body to BodyManager.parse; a static
 * counter supplies message ids shared by all instances.
 */
package com.branoro.msmartsdk.common.utils;

import com.branoro.ai.binddevice.sdk.utility.AES128Coder;
import com.branoro.ai.binddevice.sdk.utility.BodyManager;
import com.branoro.ai.binddevice.sdk.utility.MD5Encoder;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyBytesAppliances;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class MessageManager {

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String SIGN_STR = "YOUR_SIGN_SECRET";

    /**
     * The lowercased first 16 hex characters of the APP_KEY digest form the string key that
     * decodes the per-session key strings passed to encryptString and decryptString.
     */
    public static final String DYNAMIC_KEY = MD5Encoder.encode32(APP_KEY)
            .toLowerCase(Locale.getDefault()).substring(0, 16);
    /**
     * The raw byte key used by encryptBody and fromBytes to AES-encrypt and decrypt frame bodies.
     */
    public static final byte[] ENC_KEY = Util.hexStringToBytes(MD5Encoder.encode32(SIGN_STR));

    /**
     * The sign flag goes in the high nibble of header byte 3 and the encrypt flag in the low
     * nibble, so signed and encrypted gives 0x11.
     */
    protected static final byte SING_FLAG_MD5 = 0x01;
    protected static final byte SING_FLAG_NULL = 0x00;

    protected static final byte ENCRYPT_FLAG_AES128 = 0x01;
    protected static final byte ENCRYPT_FLAG_NULL = 0x00;

    protected static final byte DIRECT_LAN = 0x00;
    protected static final byte DIRECT_WAN = 0x01;

    protected static final short TIMEOUT_LAN = 10;
    protected static final short TIMEOUT_WAN = 10;

    /**
     * Static, so every instance draws from one id sequence; it starts at 0, which makes the first
     * id 1.
     */
    private static short messageIdCounter;

    /**
     * These fields are scratch state that each builder overwrites before assembling. A field a
     * builder does not set keeps whatever the previous call on the instance left there.
     */
    private short header;           // 0x5A5A
    private byte version;           // 1
    private byte signFlag;          // 1: 需要签名
    private byte encryptFlag;       // 1: 需要加密
    private short totalLength;      // 数据总长度
    private short messageType;      // 消息类型
    private int messageId;          // 消息流水 id
    private long timestamp;         // 时间戳
    private short timeout;          // 超时（10）
    /**
     * Copied as-is to header bytes 28-33; no method here writes into it, so those bytes stay zero.
     */
    private byte[] extraBytes = new byte[6];
    private byte[] deviceIdBytes = new byte[6];
    private short status;           // 协议状态
    private byte flags;             // b0: 0-局域网 1-广域网
    /**
     * Copied to header bytes 37-39, after the flags byte at 36, which brings the header to 40
     * bytes.
     */
    private byte[] reservedBytes = new byte[3];
    private byte[] body;            // 消息体

    /**
     * 从消息中读取设备号（第 20-25 字节）
     *
     * @param bytes 收到的消息字节数组
     * @return 十六进制字符串形式的设备号，消息过短时返回 null
     */
    public static String getDeviceId(byte[] bytes) {
        String temp = null;

        // 26 bytes is the minimum that still holds offsets 20-25. A shorter or null array yields
        // null rather than an out-of-bounds copy.
        if (bytes != null && bytes.length >= 26) {
            byte[] temByte = new byte[6];
            System.arraycopy(bytes, 20, temByte, 0, 6);

            temp = Util.bytesToHexString(temByte);
        }

        return temp;
    }

    /**
     * 按照命令字协议，获取心跳包字节数组
     *
     * @param deviceId 设备号（十进制字符串）
     * @return 心跳包字节数组
     */
    public byte[] getHeartBeatBytes(String deviceId) {
        byte[] temByte;
        if (deviceId == null) {
            return null;
        }

        // The heartbeat takes the decimal device id string directly. Its body is one zero byte, so
        // totalLength is 40 + 1 + 16 = 57. Because buildBytes does not sign, the last 16 bytes
        // stay zero. Flags, id and timestamp are not set here; on a fresh instance they are 0.
        header = 0x5A5A;
        version = 1;
        deviceIdBytes = Util.decStringToBytes(deviceId);
        body = new byte[1];
        messageType = 0x007B;
        totalLength = computeTotalLength(body);

        temByte = buildBytes();
        return temByte;
    }

    /**
     * 获取唯一 id
     *
     * @return 唯一 id
     */
    protected static short getMessageId() {
        // The id wraps from 32767 back to 1 instead of overflowing to a negative value. It
        // therefore cycles through 1..32767 and never returns 0 after the first call.
        if (messageIdCounter == Short.MAX_VALUE) {

            messageIdCounter = 1;

        } else {

            messageIdCounter++;
        }

        return messageIdCounter;
    }

    /**
     * 将 DataMessageAppliances 序列化成字节数组
     *
     * @param value     序列化值
     * @param isLAN     是否局域网标志
     * @return 按照命令字协议打包并签名的消息字节数组
     */
    public byte[] toBytes(DataMessageAppliances value,
                          boolean isLAN) {
        if (value == null || value.mDataBody == null
                || value.mDeviceID == null || value.mDeviceID.isEmpty()) {

            return null;
        }

        byte directFlag = (isLAN ? DIRECT_LAN : DIRECT_WAN);

        header = 0x5A5A;
        version = 1;
        encryptFlag = ENCRYPT_FLAG_AES128;
        signFlag = SING_FLAG_MD5;
        messageType = value.mMessageType;
        // The generated id is written back into the caller's object as well as the header, so the
        // caller (or getMessageFlag) can match a reply by id.
        value.mMessageId = getMessageId();
        messageId = value.mMessageId;
        timestamp = currentTimestamp();
        timeout = TIMEOUT_LAN;
        deviceIdBytes = Util.hexStringToBytes(value.mDeviceID);
        status = 0;
        flags = directFlag;

        // Header flags bit 1 is set for every message type except 0x0006 and 0x0040. Bit 0 is 0
        // for LAN and 1 for WAN, so a LAN control message gets flags 0x02 and a WAN one 0x03.
        byte tag = (value.mMessageType != 0x0006
                && value.mMessageType != 0x0040) ? (byte) 2 : (byte) 0;

        flags |= tag;

        body = new BodyManager().parcel(value);

        // Only LAN bodies are AES-encrypted here. The header still carries encryptFlag 1 in both
        // cases, and totalLength is computed afterwards so it covers the encrypted body's length.
        if (isLAN) {
            body = MessageManager.encryptBody(encryptFlag, body, body.length);
        }

        totalLength = computeTotalLength(body);

        // Signing must come after totalLength is set, because buildSignedBytes sizes its array
        // from totalLength and signs everything before the trailer.
        byte[] temBytes = buildSignedBytes();

        return temBytes;
    }

    /**
     * 返回 messageId 流水 id
     *
     * @return 唯一 messageId 流水 id
     */
    public int getMessageFlag() {
        return messageId;
    }

    /**
     * 传正向控制数据，打包成消息字节数组
     *
     * @param body      发送包的 body 字节数组
     * @param deviceId  设备 id
     * @param messageId 消息流水 id
     * @return 返回按照命令字协议打包的完整消息字节数组
     */
    public byte[] toBytes(byte[] body, String deviceId, int messageId) {
        if (body == null || deviceId == null) {
            return null;
        }

        byte[] temBytes = null;
        byte directFlag = (byte) 0;

        // The caller passes the device id as a decimal string; it is turned into hex and then into
        // the raw bytes placed at header offset 20.
        String tem = Util.decToHexString(deviceId);
        byte[] deviceIdBytes = Util.hexStringToBytes(tem);

        // 局域网固定传 0
        header = 0x5A5A;
        version = 1;
        encryptFlag = ENCRYPT_FLAG_AES128;
        signFlag = SING_FLAG_MD5;
        messageType = 0x0020;
        this.messageId = messageId;
        timestamp = currentTimestamp();
        timeout = TIMEOUT_LAN;
        this.deviceIdBytes = deviceIdBytes;
        status = 0;
        flags |= directFlag;

        byte tag = (byte) 2;
        flags |= tag;

        this.body = body;
        // The body is always encrypted with ENC_KEY in this overload, whatever the transport.
        // Encryption must precede computeTotalLength because the ciphertext length can differ from
        // the plaintext length.
        this.body = MessageManager.encryptBody(encryptFlag, this.body, this.body.length);

        totalLength = computeTotalLength(this.body);

        temBytes = buildSignedBytes();

        return temBytes;
    }

    /**
     * 编码 AES-128
     *
     * @param strIn     明文
     * @param encodeKey 密钥
     * @return 密文
     */
    protected String encodeAES128(String strIn, String encodeKey) {
        String strOut = null;
        try {
            strOut = AES128Coder.encode(strIn, encodeKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strOut;
    }

    /**
     * 加密字符串，发云端前需先加密
     *
     * @param body          加密 body
     * @param deviceId      设备 id
     * @param encryptKeyStr 密文 key
     * @return 发送到云端的编码数据
     */
    public String encryptString(byte[] body, String deviceId, String encryptKeyStr) {
        String strOut = null;

        if (body == null || deviceId == null) {
            return strOut;
        }

        // The caller's key string is itself AES-encoded with DYNAMIC_KEY; decoding it yields the
        // session key used to encrypt the whole frame below.
        String encryptKey = AES128Coder.decode(encryptKeyStr, MessageManager.DYNAMIC_KEY);

        byte directFlag = (byte) 0;

        String tem = Util.decToHexString(deviceId);
        byte[] deviceIdBytes = Util.hexStringToBytes(tem);

        header = 0x5A5A;
        version = 1;
        encryptFlag = ENCRYPT_FLAG_AES128;
        signFlag = SING_FLAG_MD5;
        messageType = 0x0020;
        messageId = getMessageId();
        timestamp = currentTimestamp();
        timeout = TIMEOUT_LAN;
        this.deviceIdBytes = deviceIdBytes;
        status = 0;
        flags |= directFlag;

        byte tag = (byte) 2;
        flags |= tag;

        this.body = body;

        totalLength = computeTotalLength(body);

        // The frame is built without a signature and with a plain body. Confidentiality comes from
        // encrypting the entire frame as a string afterwards, not from encryptBody.
        byte[] temBytes = buildBytes();

        // The frame bytes become a decimal string before AES encoding, and decryptString reverses
        // this with decStringToBytes. The result is null if encodeAES128 catches an exception.
        tem = Util.bytesToDecString(temBytes);
        strOut = encodeAES128(tem, encryptKey);

        return strOut;
    }

    /**
     * 解码 AES-128
     *
     * @param strIn 密文
     * @param deKey 密钥
     * @return 明文
     */
    protected String decodeAES128(String strIn, String deKey) {
        String strOut = null;

        try {
            strOut = AES128Coder.decode(strIn, deKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strOut;
    }

    /**
     * 解密字符串
     *
     * @param encryptKeyStr 密钥
     * @param strIn         收到的消息内容
     * @return 序列化的对象
     */
    public DataMessageAppliances decryptString(
            String encryptKeyStr, String strIn) {

        if (encryptKeyStr == null || strIn == null) {

            return null;
        }

        DataMessageAppliances value = null;

        String encryptKey = null;
        // The same key unwrapping as encryptString; both sides must use the same encryptKeyStr for
        // the frame to decode.
        encryptKey = AES128Coder.decode(encryptKeyStr, MessageManager.DYNAMIC_KEY);

        strIn = decodeAES128(strIn, encryptKey);
        if (strIn == null) {
            return null;
        }

        // The decoded text is the decimal-string form produced by encryptString. The byte offsets
        // below therefore match the layout written by buildBytes.
        byte[] bytes = Util.decStringToBytes(strIn);

        value = new DataMessageAppliances();
        // 读取设备号（20-25）
        value.mDeviceID = MessageManager.getDeviceId(bytes);
        // 读取 message id 流水号（8-11）
        byte[] temByteII = new byte[4];
        System.arraycopy(bytes, 8, temByteII, 0, 4);
        value.mMessageId = Util.byteToShort(temByteII);
        // 读取命令字
        temByteII = new byte[2];
        System.arraycopy(bytes, 6, temByteII, 0, 2);
        value.mMessageType = Util.byteToShort(temByteII);
        // 读取标识符
        temByteII = new byte[1];
        System.arraycopy(bytes, 3, temByteII, 0, 1);

        // Strips the 40-byte header and 16-byte trailer. The body is not decrypted here because
        // encryptString never encrypted it separately.
        byte[] tempBody = MessageManager.extractBody(bytes);

        DataBodyBytesAppliances temBody = new DataBodyBytesAppliances();
        temBody.mBytes = tempBody;
        value.mDataBody = temBody;
        new BodyManager().parse(value);

        return value;
    }

    /**
     * 获取广域网传输用的加密字符串
     *
     * @param deviceId  设备号
     * @param body      内容 body
     * @param messageId 消息流水 id
     * @return 加密后的字符串
     */
    public String getWanEncrypt(String deviceId, byte[] body, int messageId) {
        String resu = null;

        if (body == null || deviceId == null) {
            return null;
        }

        byte directFlag = (byte) 0;

        String tem = Util.decToHexString(deviceId);
        byte[] deviceIdBytes = Util.hexStringToBytes(tem);

        header = 0x5A5A;
        version = 1;
        encryptFlag = ENCRYPT_FLAG_AES128;
        signFlag = SING_FLAG_MD5;
        messageType = 0x0020;
        this.messageId = messageId;
        timestamp = currentTimestamp();
        timeout = TIMEOUT_LAN;
        this.deviceIdBytes = deviceIdBytes;
        status = 0;
        flags |= directFlag;

        byte tag = (byte) 2;
        flags |= tag;

        this.body = body;

        // 28 + 12 + 16 = 56, the same as computeTotalLength's 40 + 16, so a 10-byte body gives 66.
        totalLength = (short) (28 + 12 + 16 + this.body.length);

        byte[] temBytes = buildBytes();

        tem = Util.bytesToDecString(temBytes);
        // Unlike encryptString, this uses Util's single-argument AES helper, so no session key is
        // passed in; getWanDecrypt must use the matching Util.decodeAES128.
        resu = Util.encodeAES128(tem);

        return resu;
    }

    /**
     * 解析广域网收到的加密消息
     *
     * @param strIn 收到的原始 message 字符串
     * @return 规格化的 message 对象
     */
    public DataMessageAppliances getWanDecrypt(String strIn) {
        DataMessageAppliances value = null;

        if (strIn == null) {
            return null;
        }

        strIn = Util.decodeAES128(strIn);

        byte[] temBytes = Util.decStringToBytes(strIn);

        value = new DataMessageAppliances();
        // 读取设备号（20-25）
        value.mDeviceID = MessageManager.getDeviceId(temBytes);
        // 读取 message id 流水号（8-11）
        byte[] temByteII = new byte[4];
        System.arraycopy(temBytes, 8, temByteII, 0, 4);
        value.mMessageId = Util.byteToShort(temByteII);
        // 读取命令字
        temByteII = new byte[2];
        System.arraycopy(temBytes, 6, temByteII, 0, 2);
        value.mMessageType = Util.byteToShort(temByteII);
        // 读取标识符
        temByteII = new byte[1];
        System.arraycopy(temBytes, 3, temByteII, 0, 1);

        // The body spans from offset 40 up to the 16 trailer bytes. For a 66-byte frame that is 66
        // - 56 = 10 bytes copied from index 40.
        temByteII = new byte[temBytes.length - 28 - 12 - 16];
        System.arraycopy(temBytes, 28 + 12, temByteII, 0, temBytes.length - 28 - 12 - 16);

        DataBodyBytesAppliances temBody = new DataBodyBytesAppliances();
        temBody.mBytes = temByteII;
        value.mDataBody = temBody;

        new BodyManager().parse(value);

        return value;
    }

    /**
     * 将消息的字节数组拆解成 MessageAppliances 对象
     *
     * @param temBytes 消息字节数组
     * @return 拆解后的 DataMessageAppliances 对象
     */
    public DataMessageAppliances fromBytes(byte[] temBytes) {
        // Frames shorter than 46 bytes (header, trailer and at least two body bytes) are rejected.
        // So are frames whose first 0x5A5A pair is not at index 0, because GetMessageHeader
        // returns that pair's position.
        DataMessageAppliances value = null;

        // 消息长度小于构成整体消息的基础长度，或消息头不合规
        if (temBytes == null || temBytes.length < 16 + 28 + 2
                || MessageManager.GetMessageHeader(temBytes) != 0) {

            return null;
        }

        value = new DataMessageAppliances();
        // 读取设备号（20-25）
        value.mDeviceID = MessageManager.getDeviceId(temBytes);
        // 读取 message id 流水号（8-11）
        byte[] temByteII = new byte[4];
        System.arraycopy(temBytes, 8, temByteII, 0, 4);
        value.mMessageId = Util.byteToShort(temByteII);
        // 读取命令字
        temByteII = new byte[2];
        System.arraycopy(temBytes, 6, temByteII, 0, 2);
        value.mMessageType = Util.byteToShort(temByteII);
        // 读取标识符
        temByteII = new byte[1];
        System.arraycopy(temBytes, 3, temByteII, 0, 1);
        // Byte 3 holds both flags. Masking with 0xF keeps only the encrypt nibble, so 0x11 gives 1
        // and the body is decrypted with ENC_KEY; any other value leaves the body as received.
        byte paramFlags = temByteII[0];

        // 解密
        byte encryptFlag = (byte) (paramFlags & 0xF);
        byte[] tempBody = MessageManager.extractBody(temBytes);
        int length = tempBody.length;

        if (encryptFlag == MessageManager.ENCRYPT_FLAG_AES128) {
            tempBody = AES128Coder.decode(
                    Arrays.copyOfRange(tempBody, 0, length), MessageManager.ENC_KEY);
        }

        DataBodyBytesAppliances temBody = new DataBodyBytesAppliances();
        temBody.mBytes = tempBody;
        value.mDataBody = temBody;
        new BodyManager().parse(value);

        return value;
    }

    /**
     * 从消息字节数组中截取 body 字节数组（去掉 40 字节头部和 16 字节签名）
     *
     * @param tempBytes 消息字节数组
     * @return body 部分的字节数组
     */
    private static byte[] extractBody(byte[] tempBytes) {
        if (tempBytes == null) {

            return null;
        }

        // The result length is the frame length minus the 40 header bytes and 16 trailer bytes;
        // for a 57-byte heartbeat it is 1.
        byte[] result = new byte[tempBytes.length - 40
                - 16];

        System.arraycopy(tempBytes, 40,
                result, 0, tempBytes.length - 40
                        - 16);

        return result;
    }

    /**
     * 获取当前时间戳
     *
     * @return 按字节编码的时间戳
     */
    private static long currentTimestamp() {
        byte[] timeBytes = new byte[8];
        String year;
        Calendar calendar = Calendar.getInstance();
        year = String.valueOf(calendar.get(Calendar.YEAR));
        // Each byte holds a small decimal field rather than a binary epoch. The first two year
        // digits go in byte 7 and the last two in byte 6; Calendar.MONTH is zero-based, so January
        // is stored as 0.
        timeBytes[7] = (byte) Integer.parseInt(year.substring(0, 2));
        timeBytes[6] = (byte) Integer.parseInt(year.substring(2, 4));
        timeBytes[5] = (byte) calendar.get(Calendar.MONTH);
        timeBytes[4] = (byte) calendar.get(Calendar.DATE);
        timeBytes[3] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        timeBytes[2] = (byte) calendar.get(Calendar.MINUTE);
        timeBytes[1] = (byte) calendar.get(Calendar.SECOND);
        // The millisecond value (0-999) is cast to a byte, so only its low 8 bits are kept; for
        // example 300 becomes 44.
        timeBytes[0] = (byte) calendar.get(Calendar.MILLISECOND);

        return Util.bytesToLong(timeBytes);
    }

    // 40 字节头部 + body + 16 字节签名
    private static short computeTotalLength(byte[] body) {
        // For example, a 16-byte body gives 40 + 16 + 16 = 72. The sum fits the short only while
        // the body is at most 32711 bytes.
        short length = 0;
        length += 40;
        length += body.length;
        length += 16;
        return length;
    }

    /**
     * 按照命令字协议，返回消息长度（第 4-5 字节）
     *
     * @param data 数据的比特数组
     * @return 消息长度，数据过短时返回 0
     */
    public static short GetMessageLength(byte[] data) {
        byte[] bytes;

        // At least 6 bytes are needed to reach offsets 4 and 5. Shorter or null input returns 0,
        // which the caller cannot tell apart from a zero length field.
        if (data == null || data.length < 4 + 1 + 1) {
            return 0;
        }

        bytes = new byte[2];
        bytes[0] = data[4];
        bytes[1] = data[5];

        return Util.byteToShort(bytes);
    }

    /**
     * 按照命令字协议，返回数据起始标识符 0x5A5A 的位置
     *
     * @param data 数据的比特数组
     * @return 起始标识符的下标，未找到时返回 -1
     */
    public static int GetMessageHeader(byte[] data) {
        if (data == null || data.length < 1 + 1) {
            return -1;
        }

        // The scan starts at 1 so data[i - 1] is always in range. It returns the first byte of the
        // first adjacent 0x5A pair; for {0x00, 0x5A, 0x5A} it returns 1.
        for (int i = 0x1; i < data.length; i++) {

            if (data[i] == 0x5A && data[i - 1] == 0x5A) {

                return i - 1;
            }
        }

        return -1;
    }

    private static byte[] encryptBody(byte encryptFlag, byte[] body, int bodyLength) {

        // Only the first bodyLength bytes are encrypted. With any flag other than AES128 the same
        // array is returned unchanged.
        if (encryptFlag == MessageManager.ENCRYPT_FLAG_AES128) {
            body = AES128Coder.encode(Arrays.copyOfRange(body, 0, bodyLength), MessageManager.ENC_KEY);
        }

        return body;
    }

    /**
     * 拼装完整的消息内容并追加签名，长度受成员变量控制
     *
     * @return 拼装完成之后的消息字节数组
     */
    private byte[] buildSignedBytes() {
        // Requires header, body, deviceIdBytes and totalLength to be set first. totalLength must
        // be at least 40 + body.length + 16, or the body or signature copy would not fit the
        // array.
        byte[] signBytes = null;

        /**
         * 按照初始化的内容，组合字节数组
         */
        byte[] allBytes = new byte[totalLength];

        // 组装数据
        signBytes = Util.shortToByte(header);
        System.arraycopy(signBytes, 0, allBytes, 0, signBytes.length);

        signBytes = new byte[]{version};
        System.arraycopy(signBytes, 0, allBytes, 2, signBytes.length);

        // Because of operator precedence, signFlag is shifted before the OR, giving encrypt in
        // bits 0-3 and sign in bits 4-7.
        signBytes = new byte[]{(byte) (encryptFlag | signFlag << 4)};

        System.arraycopy(signBytes, 0, allBytes, 3, signBytes.length);

        signBytes = Util.shortToByte(totalLength);
        System.arraycopy(signBytes, 0, allBytes, 4, signBytes.length);

        signBytes = Util.shortToByte(messageType);
        System.arraycopy(signBytes, 0, allBytes, 6, signBytes.length);

        signBytes = Util.intToBytes(messageId);
        System.arraycopy(signBytes, 0, allBytes, 8, signBytes.length);

        signBytes = Util.longToBytes(timestamp);
        System.arraycopy(signBytes, 0, allBytes, 12, signBytes.length);

        System.arraycopy(deviceIdBytes, 0, allBytes, 20, deviceIdBytes.length);

        signBytes = Util.shortToByte(timeout);
        System.arraycopy(signBytes, 0, allBytes, 26, signBytes.length);

        // With the fixed 6-byte extraBytes, the offset evaluates to 28, filling bytes 28-33 just
        // after the timeout.
        System.arraycopy(this.extraBytes, 0, allBytes,
                6 - this.extraBytes.length + 28, this.extraBytes.length);

        signBytes = Util.shortToByte(status);
        System.arraycopy(signBytes, 0, allBytes, 34, signBytes.length);

        signBytes = new byte[]{flags};
        System.arraycopy(signBytes, 0, allBytes, 36, signBytes.length);

        System.arraycopy(reservedBytes, 0, allBytes, 37, reservedBytes.length);

        System.arraycopy(body, 0, allBytes, 40, body.length);

        // The signature is MD5 over the 40-byte header plus body, with SIGN_STR's bytes appended,
        // so the receiver needs the same secret. Because the header includes totalLength and the
        // flags, it must be fully written before this point.
        if (signFlag == MessageManager.SING_FLAG_MD5) {
            signBytes = MD5Encoder.encode32(
                    Util.combine(Arrays.copyOfRange(allBytes, 0, 40 + body.length), MessageManager.SIGN_STR.getBytes()));
        } else {
            signBytes = null;
        }

        // When signing is off, the 16 trailer bytes reserved by computeTotalLength are left as
        // zeros.
        if (signBytes != null) {
            System.arraycopy(signBytes, 0, allBytes, 40 + body.length, signBytes.length);
        }

        return allBytes;
    }

    /**
     * 拼装完整的消息内容（不含签名），长度受成员变量控制
     *
     * @return 拼装完成之后的消息字节数组
     */
    private byte[] buildBytes() {
        // Same layout as buildSignedBytes but never signs, so the 16 trailing bytes stay zero.
        // Used where the whole frame is later encrypted as a string, and for heartbeats.
        byte[] signBytes = null;

        /**
         * 按照初始化的内容，组合字节数组
         */
        byte[] allBytes = new byte[totalLength];

        // 组装数据
        signBytes = Util.shortToByte(header);
        System.arraycopy(signBytes, 0, allBytes, 0, signBytes.length);

        signBytes = new byte[]{version};
        System.arraycopy(signBytes, 0, allBytes, 2, signBytes.length);

        signBytes = new byte[]{(byte) (encryptFlag | signFlag << 4)};

        System.arraycopy(signBytes, 0, allBytes, 3, signBytes.length);

        signBytes = Util.shortToByte(totalLength);
        System.arraycopy(signBytes, 0, allBytes, 4, signBytes.length);

        signBytes = Util.shortToByte(messageType);
        System.arraycopy(signBytes, 0, allBytes, 6, signBytes.length);

        signBytes = Util.intToBytes(messageId);
        System.arraycopy(signBytes, 0, allBytes, 8, signBytes.length);

        signBytes = Util.longToBytes(timestamp);
        System.arraycopy(signBytes, 0, allBytes, 12, signBytes.length);

        System.arraycopy(deviceIdBytes, 0, allBytes, 20, deviceIdBytes.length);

        signBytes = Util.shortToByte(timeout);
        System.arraycopy(signBytes, 0, allBytes, 26, signBytes.length);

        System.arraycopy(this.extraBytes, 0, allBytes,
                6 - this.extraBytes.length + 28, this.extraBytes.length);

        signBytes = Util.shortToByte(status);
        System.arraycopy(signBytes, 0, allBytes, 34, signBytes.length);

        signBytes = new byte[]{flags};
        System.arraycopy(signBytes, 0, allBytes, 36, signBytes.length);

        System.arraycopy(reservedBytes, 0, allBytes, 37, reservedBytes.length);

        System.arraycopy(body, 0, allBytes, 40, body.length);

        return allBytes;
    }

}
