package com.branoro.msmartsdk.common.utils;

import com.branoro.ai.binddevice.sdk.utility.MD5Encoder;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyBytesAppliances;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;

import java.util.Arrays;

/**
 * Frames for the appliances, by way of MessageManager: on the LAN the signed 0x5A5A frame with an
 * AES body, through the cloud the whole frame as decimal text, AES-coded with the data key.
 */
public class SecurityUtils {

    private static final int HEADER_LENGTH = 40;
    private static final int SIGN_LENGTH = 16;

    /** The id of the frame built last: a request waits for the reply that carries it. */
    private static volatile short lastMessageId;

    /** The id of the frame the current thread built last. */
    private static final ThreadLocal<Short> threadMessageId = new ThreadLocal<Short>();

    /** The message id of the frame this thread built last (ids run 1..32767, then round again). */
    public static short getMessageId() {
        Short id = threadMessageId.get();
        return id != null ? id : lastMessageId;
    }

    private static short useMessageId(short messageId) {
        short id = messageId == 0 ? MessageManager.getMessageId() : messageId;
        lastMessageId = id;
        threadMessageId.set(id);
        return id;
    }

    /** The LAN frame of a body for the appliance with the decimal id; message id 0 takes a new one. */
    public byte[] getLanEncrypt(String deviceId, short messageType, short messageId, byte[] body) {
        byte[] frame = new MessageManager().toBytes(body, deviceId, useMessageId(messageId));
        if (frame == null || messageType == 0x20) {
            return frame;
        }
        // toBytes writes a device command (0x20); another type is set and the frame signed again
        byte[] type = Util.shortToByte(messageType);
        frame[6] = type[0];
        frame[7] = type[1];
        int signed = frame.length - SIGN_LENGTH;
        byte[] sign = MD5Encoder.encode32(Util.combine(Arrays.copyOfRange(frame, 0, signed), MessageManager.SIGN_STR.getBytes()));
        System.arraycopy(sign, 0, frame, signed, SIGN_LENGTH);
        return frame;
    }

    /** The message of a LAN frame, body decrypted; null when it is no frame. */
    public DataMessageAppliances getLanDecrypt(byte[] frame) {
        if (frame == null || frame.length < HEADER_LENGTH + SIGN_LENGTH) {
            return null;
        }
        try {
            DataMessageAppliances message = new MessageManager().fromBytes(frame);
            if (message != null && message.mDataBody instanceof DataBodyBytesAppliances
                    && ((DataBodyBytesAppliances) message.mDataBody).mBytes == null) {
                return null;
            }
            return message;
        } catch (RuntimeException e) {
            LogUtils.e("SecurityUtils", "decrypt lan frame failed: " + e);
            return null;
        }
    }

    public String getWanEncrypt(String deviceId, short messageId, byte[] body) {
        return new MessageManager().getWanEncrypt(deviceId, body, useMessageId(messageId));
    }

    public DataMessageAppliances getWanDecrypt(String text) {
        try {
            return new MessageManager().getWanDecrypt(text);
        } catch (RuntimeException e) {
            LogUtils.e("SecurityUtils", "decrypt wan frame failed: " + e);
            return null;
        }
    }
}
