/*
 * Builds and reads byte frames for appliance devices. parcel writes a frame that starts with 0xAA
 * and holds a length byte, the device type, the command byte at 9, the body from offset 10 and a
 * trailing checksum. parse reads the same offsets back in two ordered steps: parseHeader swaps a
 * raw-bytes body for a device-bytes body holding the command byte and the body slice, then
 * parseBody looks up a typed body by command and lets it decode those bytes. Subclasses can
 * override getSubCmd and getBody to widen that lookup per device protocol.
 */
package com.branoro.ai.appliances.utility;

import com.branoro.ai.appliances.datas.DataBodyAppliances;
import com.branoro.ai.appliances.datas.DataBodyBytesAppliances;
import com.branoro.ai.appliances.datas.DataBodyDevAppliances;
import com.branoro.ai.appliances.datas.DataBodyDevBytesAppliances;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.IDataBodyDevAppliances;

public class DevBodyManager implements IDataBodyDevAppliances {
    private static final String TAG = "DevBodyManager";

    /**
     * The frame is the body length plus 11: ten header bytes, the body, then one checksum byte.
     * Example: a 3-byte body gives a 14-byte frame with the body at 10 to 12 and the checksum at
     * 13. With no body the frame is 12 bytes and byte 10 holds 0. Bytes 3 to 8 stay 0 here. The
     * message body must be a DataBodyDevAppliances, or the cast for byte 9 throws.
     */
    public static byte[] parcel(DataMessageAppliances dataMessage) {
        byte[] dataBytes = dataMessage.mDataBody.toBytes();
        byte[] byteMsg;
        if (dataBytes == null) {
            byteMsg = new byte[12];
            byteMsg[10] = 0;    // 正向控制设备的数据长度设定为0
        } else {
            byteMsg = new byte[11 + dataBytes.length];
            System.arraycopy(dataBytes, 0, byteMsg, 10, dataBytes.length);
        }
        byteMsg[0] = (byte) 0xAA;
        byteMsg[1] = getMessageLength(dataMessage.mDeviceID, dataBytes);
        byteMsg[2] = dataMessage.mDeviceType;
        byteMsg[9] = ((DataBodyDevAppliances) dataMessage.mDataBody).mCommandType;
        // The checksum is written last because it covers every byte from 1 up to the one before
        // it.
        byteMsg[byteMsg.length - 1] = getMagCheckCode(byteMsg);
        return byteMsg;
    }

    protected static byte getDevType(byte[] byteMsg) {
        return byteMsg != null && byteMsg.length > 2 ? byteMsg[2] : ((byte) 0xFF);
    }

    protected static byte getDevProtocol(byte[] byteMsg) {
        return byteMsg != null && byteMsg.length > 8 ? byteMsg[8] : ((byte) 0xFF);
    }

    /**
     * Length byte = device-id byte count + 4 + body length, where a missing body counts as 1.
     * Example: no id and a 3-byte body give 7; no id and no body give 5. The sum is cut to one
     * byte.
     */
    private static byte getMessageLength(final String deviceID, final byte[] dataBytes) {
        int deviceIdLength = 0;
        int msgLength = 0;
        if (deviceID != null) {
            deviceIdLength = Util.hexStringToBytes(deviceID).length;
        }
        if (dataBytes != null) {
            msgLength = dataBytes.length;
        } else {
            msgLength = 0x01;
        }
        HelperLog.d(TAG, "msgLength=" + msgLength);
        HelperLog.d(TAG, "deviceIdLength="+deviceIdLength);
        return (byte) (deviceIdLength + 4 + msgLength);
    }

    /**
     * Adds bytes 1 to length-2 and returns the two's complement of the sum's low byte, so those
     * bytes plus the checksum total 0 mod 256. Example: a sum of 0x05 gives 0xFB, and 0x05 + 0xFB
     * = 0x100. Signed bytes give the same low byte as unsigned ones.
     */
    private static byte getMagCheckCode(byte[] msg) {
        int checkCode = 0;
        for (int i = 1; i < msg.length - 1; i++) {
            checkCode = checkCode + (int) msg[i];
        }
        int result = 0;
        result = ((~checkCode) & 0xFF) + 0x01;
        return (byte) result;
    }

    /**
     * Returns the typed body, or null when none matches; the message's own body becomes that
     * body's toObject result.
     */
    public DataBodyAppliances parse(DataMessageAppliances dataMessage) {
        return parseBody(parseHeader(dataMessage));
    }

    private DataMessageAppliances parseHeader(DataMessageAppliances dataMessage) {
        byte[] dstBytes = getTotalMessageBody(dataMessage);
        if (dataMessage.mDataBody instanceof DataBodyBytesAppliances) {
            dataMessage.mDeviceType = getDevType(dstBytes);
            dataMessage.mDeviceProtocol = getDevProtocol(dstBytes);
            byte commandType = getCommandType(dstBytes);
            byte[] bodyBytes = getDevBodyBytes(dstBytes);
            DataBodyDevBytesAppliances dataBodyDevBytes = new DataBodyDevBytesAppliances();
            dataBodyDevBytes.mCommandType = commandType;
            dataBodyDevBytes.mBytes = bodyBytes;
            dataMessage.mDataBody = dataBodyDevBytes;
        }
        return dataMessage;
    }

    protected DataBodyDevAppliances parseBody(DataMessageAppliances dataMessage) {
        DataBodyDevAppliances dataBodyDev = null;
        if (dataMessage.mDataBody instanceof DataBodyDevBytesAppliances) {
            DataBodyDevBytesAppliances dataBodyDevBytes = (DataBodyDevBytesAppliances) dataMessage.mDataBody;
            HelperLog.i("test123","parseBody  dataBodyDevBytes.mCommandType:" + dataBodyDevBytes.mCommandType
                    + "getSubCmd(dataBodyDevBytes.mBytes, dataMessage.mDeviceProtocol)" + getSubCmd(dataBodyDevBytes.mBytes, dataMessage.mDeviceProtocol));
            // Lookup key = sub-command << 8 | command byte. With the default sub-command 0 and
            // command 0x02 the key is 0x0002; sub-command 0x01 and command 0x03 give 0x0103.
            dataBodyDev = getBody((getSubCmd(dataBodyDevBytes.mBytes, dataMessage.mDeviceProtocol) << 8) | dataBodyDevBytes.mCommandType, dataMessage.mDeviceProtocol);
            HelperLog.i("test123","parseBody dataBodyDev:"+ dataBodyDev);
            if (dataBodyDev != null) {
                dataBodyDev.mCommandType = dataBodyDevBytes.mCommandType;
                dataBodyDev.setBytes(dataBodyDevBytes.mBytes);
                dataMessage.mDataBody = dataBodyDev.toObject(dataBodyDevBytes.mBytes);
            }
        } else {
            if (dataMessage.mDataBody instanceof DataBodyDevAppliances) {

            }
        }
        return dataBodyDev;
    }

    protected DataBodyDevAppliances getBody(int cmdType, byte deviceProtocol) {
        return DataBodyDevAppliances.getBody(cmdType);
    }

    /**
     * Returns 0 here, so the key is the command byte alone; an override can add a high byte per
     * protocol.
     */
    protected short getSubCmd(byte[] bodyBytes, byte deviceProtocol) {
        return 0;
    }

    /**
     * Needs at least 12 bytes, the size of a frame with an empty body, else 0xFF.
     */
    private static byte getCommandType(byte[] dstBytes) {
        return (dstBytes != null) && dstBytes.length > 11 ? dstBytes[9] : ((byte) 0xFF);
    }

    private static byte[] getDevBodyBytes(byte[] dstBytes) {
        byte[] bodyBytes = null;
        HelperLog.i(TAG, "source bytes : " + Util.bytesToSpaceHexString(dstBytes));
        if (dstBytes != null && dstBytes.length > 11) {
            // Body size = length byte read unsigned, minus 10. Example: length byte 13 in a
            // 14-byte frame copies 3 bytes from offset 10. A negative size or one past the array's
            // end returns null.
            int bodySize = (dstBytes[1] & 0xFF) - 10;
            if (bodySize < 0 || bodySize > dstBytes.length - 10) {
                return null;
            }
            bodyBytes = new byte[bodySize];
            System.arraycopy(dstBytes, 10, bodyBytes, 0, bodySize);
            HelperLog.i(TAG, "dst bytes : " + Util.bytesToSpaceHexString(bodyBytes));
        }
        return bodyBytes;
    }

    /**
     * Any other body type gives null, which the getters above turn into 0xFF.
     */
    private static byte[] getTotalMessageBody(DataMessageAppliances dataMessage) {
        byte[] dstBytes = null;
        if (dataMessage.mDataBody instanceof DataBodyBytesAppliances) {
            DataBodyBytesAppliances dataBodyBytes = (DataBodyBytesAppliances) dataMessage.mDataBody;
            dstBytes = dataBodyBytes.mBytes;
        } else if (dataMessage.mDataBody instanceof DataBodyDevBytesAppliances) {
            DataBodyDevBytesAppliances dataBodyDevBytes = (DataBodyDevBytesAppliances) dataMessage.mDataBody;
            dstBytes = dataBodyDevBytes.mBytes;
        }
        return dstBytes;
    }
}
