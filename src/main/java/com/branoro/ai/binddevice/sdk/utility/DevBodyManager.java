/*
 * Builds and reads the device frame. parcel writes header 0xAA at index 0, a length at 1, the
 * device type at 2, the command type at 9, the body from 10 and a checksum in the last byte. parse
 * first turns a raw-bytes body into a DataBodyDevBytesAppliances by reading the same offsets, plus
 * the protocol at index 8. It then looks up a typed body keyed by command type and sub-command.
 * Subclasses override getSubCmd and getBody to add device-specific lookups.
 */
package com.branoro.ai.binddevice.sdk.utility;

import android.util.Log;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyAppliances;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyBytesAppliances;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevAppliances;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevBytesAppliances;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.IDataBodyDevAppliances;

/***
 * 具体设备内容解析器重写在Application，（如果具体Appliances的Application有重新定义）
 * 二级解析器。
 * 解析报文mDataBody数据，数据仍为byte[]状态。
 */
public class DevBodyManager implements IDataBodyDevAppliances {

    /**
     * 序列化Body实例。
     *
     * @param dataMessage 报文
     * @return Body实例
     */
    public static byte[] parcel(DataMessageAppliances dataMessage) {
        // 产生body字节序列
        byte[] bytes = dataMessage.mDataBody.toBytes();
        // Indexes 3 to 8 are never written here and stay zero; a frame is always 11 bytes plus the
        // body.
        byte[] msg;
        if (bytes == null) {
            // With no body, one zero byte fills the body slot, giving a 12-byte frame with the
            // checksum at index 11; computeLength likewise counts 1 body byte.
            msg = new byte[12];
            msg[10] = 0;
        } else {
            // E.g. a 5-byte body gives a 16-byte frame: body at indexes 10 to 14, checksum at 15.
            msg = new byte[bytes.length + 11];
            System.arraycopy(bytes, 0, msg, 10, bytes.length);
        }
        // 设置头0xAA
        msg[0] = (byte) 0xAA;
        // 设置帧长度
        msg[1] = computeLength(dataMessage.mDeviceID, bytes);
        // 设置设备类型
        msg[2] = dataMessage.mDeviceType;//需要外层库来控制
        // 设置命令类型
        msg[9] = ((DataBodyDevAppliances) (dataMessage.mDataBody)).mCommandType;
        // 设置checksum
        msg[msg.length - 1] = computeChecksum(msg);

        return msg;
    }

    protected static byte getDevType(byte[] data) {
        // Reads index 2 with no length check; null yields -1, and an array shorter than 3 throws.
        return data != null ? data[2] : -1;
    }

    protected static byte getDevProtocol(byte[] data) {
        // Protocol sits at index 8, which parcel leaves zero when building a frame.
        return data != null ? data[8] : -1;
    }

    /**
     * 计算帧长度。
     * <p>
     * 帧长度是从ID Type到DataBody的长度。
     *
     * @param deviceID 设备ID
     * @param bytes    数据内容
     * @return 帧长度
     */
    private static byte computeLength(String deviceID, byte[] bytes) {
        // Length is 4 plus the decoded ID bytes plus the body bytes; e.g. a 12-character hex ID (6
        // bytes) with a 5-byte body gives 4+6+5 = 15.
        int deviceIdLength = 0;
        int msgLength = 1;

        if (deviceID != null) {
            byte[] deviceIdBytes = Utils.hexStringToBytes(deviceID);
            deviceIdLength = deviceIdBytes.length;
        }
        if (bytes != null) {
            msgLength = bytes.length;
        }

        Log.d("DevBodyManager", "msgLength=" + msgLength);
        Log.d("DevBodyManager", "deviceIdLength=" + deviceIdLength);

        // The cast keeps only the low 8 bits, so a total above 127 reads as negative and one above
        // 255 wraps.
        return (byte) (1 + 1 + 1 + 1 + deviceIdLength + msgLength);
    }

    /**
     * 计算校验和。
     * <p>
     * 所有的字节(除帧头、校验和)累加和取反加1。
     *
     * @param bytes 字节数组
     * @return 校验和
     */
    private static byte computeChecksum(byte[] bytes) {
        // Must run after every other field is set, since it sums indexes 1 through length-2:
        // length, type, command and body.
        int sum = 0;
        for (int i = 1; i < bytes.length - 1; i++) {
            sum += bytes[i];
        }
        // ~sum + 1 is two's-complement negation, so the covered bytes plus the checksum add to 0
        // mod 256; e.g. a sum of 0x10 gives 0xF0. Bytes are added as signed values, which changes
        // nothing mod 256.
        return (byte) (~sum + 1);
    }

    /**
     * 解析Body实例。
     *
     * @param dataMessage 报文
     * @return Body实例 没有特别说明，请勿返回null
     */
    public DataBodyAppliances parse(DataMessageAppliances dataMessage) {
        // 1、转化Body为DataBodyDev
        dataMessage = convertDataBody(dataMessage);
        // 2、分析DataBodyDev实例
        DataBodyAppliances dataBodyAppliances = parseBody(dataMessage);
        return dataBodyAppliances;
    }

    /**
     * 转化DataBody为DataBodyDev实例。
     * 本来外部已经将DataBodyDev转化为DataBodyBytes
     *
     * @param dataMessage 报文
     * @return Body实例
     */
    private DataMessageAppliances convertDataBody(DataMessageAppliances dataMessage) {
        // Raw bytes are read for both byte-backed body types but used only when the body is still
        // a plain DataBodyBytesAppliances; any other body passes through unchanged.
        byte[] msgBytes = getRawBytes(dataMessage);
        if (dataMessage.mDataBody instanceof DataBodyBytesAppliances) {
            // 从二进制数组中获取Body信息。
            dataMessage.mDeviceType = getDevType(msgBytes);
            // Device type and protocol are copied onto the message from frame indexes 2 and 8.
            dataMessage.mDeviceProtocol = getDevProtocol(msgBytes);
            // 补充body数据
            byte commandType = getCommandType(msgBytes);
            // Command type comes from index 9 and the body from index 10 up to the checksum;
            // frames of 11 bytes or fewer give -1 and null.
            byte[] bytes = getBytes(msgBytes);
            DataBodyDevBytesAppliances dataBodyDevBytes = new DataBodyDevBytesAppliances();
            dataBodyDevBytes.mCommandType = commandType;
            dataBodyDevBytes.mBytes = bytes;
            dataMessage.mDataBody = dataBodyDevBytes;
        }

        return dataMessage;
    }


    /**
     * 解析DataBodyDev实例。
     *
     * @param dataMessage 报文
     * @return Body实例
     */
    protected DataBodyDevAppliances parseBody(DataMessageAppliances dataMessage) {
        DataBodyDevAppliances dataBodyDev = null;

        // The lookup key packs the command type into the low byte and the sub-command above it.
        // E.g. command 0x02 with sub-command 0x01 gives 0x0102. With the default getSubCmd of 0,
        // the key is just the command type.
        if (dataMessage.mDataBody instanceof DataBodyDevBytesAppliances) {
            DataBodyDevBytesAppliances dataBodyDevBytes = (DataBodyDevBytesAppliances) dataMessage.mDataBody;
            android.util.Log.i("test123","parseBody  dataBodyDevBytes.mCommandType:"+ dataBodyDevBytes.mCommandType+"getSubCmd(dataBodyDevBytes.mBytes, dataMessage.mDeviceProtocol)"+ getSubCmd(dataBodyDevBytes.mBytes, dataMessage.mDeviceProtocol));
            // 设置DataBody的CommandType及SubCmd。
            dataBodyDev = getBody(dataBodyDevBytes.mCommandType | (getSubCmd(dataBodyDevBytes.mBytes, dataMessage.mDeviceProtocol) << 8), dataMessage.mDeviceProtocol);
            android.util.Log.i("test123","parseBody dataBodyDev:"+ dataBodyDev);

            // If no body is registered for the key, mDataBody stays as the raw device bytes and
            // null is returned.
            if (dataBodyDev != null) {

                // 设置DataBody的CommandType。
                dataBodyDev.mCommandType = dataBodyDevBytes.mCommandType;
                // 设置DataBody的Bytes。
                dataBodyDev.setBytes(dataBodyDevBytes.mBytes);

                // 设置DataBody的属性。
                DataBodyAppliances dataBodyAppliances = dataBodyDev.toObject(dataBodyDevBytes.mBytes);
                // mDataBody becomes the toObject result, while the method returns the looked-up
                // instance itself.
                dataMessage.mDataBody = dataBodyAppliances;
            }
        } else if (dataMessage.mDataBody instanceof DataBodyDevAppliances) {
        }
        return dataBodyDev;
    }

    /**
     * 获取DataBodyDev实例。
     *
     * @param commandType type
     * @return DataBodyDev实例
     */
    protected DataBodyDevAppliances getBody(int commandType, byte devProrocol) {
        // devProrocol is ignored in this base lookup; an override can use it to pick a
        // protocol-specific body.
        DataBodyDevAppliances dataBodyDev = DataBodyDevAppliances.getBody(commandType);
        return dataBodyDev;
    }

    /**
     * 获取二级命令。
     * <p>
     * 由子类去实现
     *
     * @return 二级命令
     */
    protected short getSubCmd(byte bytes[],byte devProrocol) {
        // Returning 0 keeps the lookup key equal to the command type.
        return 0;
    }

    /**
     * 获取CommandType。
     * <p>
     * 从字节数组中获取CommandType。
     *
     * @param bytes 字节数组
     * @return CommandType
     */
    private static byte getCommandType(byte[] bytes) {
        // Needs at least 12 bytes: indexes 0 to 9, one body byte at 10 and the checksum.
        if (bytes == null || bytes.length <= 11) {
            return -1;
        }

        return bytes[9];
    }

    /**
     * 获取字节数组。
     * <p>
     * 从字节数组中获取除帧头和校验和之外的消息体字节数组。
     *
     * @param bytes 字节数组
     * @return 字节数组
     */
    private static byte[] getBytes(byte[] bytes) {
        if (bytes == null || bytes.length <= 11) {
            return null;
        }

        // Body length is the total minus the 10 leading bytes and the checksum; e.g. a 15-byte
        // frame gives 4 bytes, taken from indexes 10 to 13.
        byte[] result = new byte[bytes.length - 2 - 9];
        System.arraycopy(bytes, 10, result, 0, bytes.length - 2 - 9);
        return result;
    }

    // 获取报文中的Body数据
    private static byte[] getRawBytes(DataMessageAppliances dataMessage) {
        byte[] msgBytes = null;
        // Any other body type, or a null body, yields null.
        if (dataMessage.mDataBody instanceof DataBodyBytesAppliances) {
            DataBodyBytesAppliances dataBodyBytes = (DataBodyBytesAppliances) dataMessage.mDataBody;
            msgBytes = dataBodyBytes.mBytes;
        } else if (dataMessage.mDataBody instanceof DataBodyDevBytesAppliances) {
            DataBodyDevBytesAppliances dataBodyDevBytes = (DataBodyDevBytesAppliances) dataMessage.mDataBody;
            msgBytes = dataBodyDevBytes.mBytes;
        }
        return msgBytes;
    }


}
