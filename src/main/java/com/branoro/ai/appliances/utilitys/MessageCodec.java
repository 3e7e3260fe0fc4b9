/*
 * Builds and parses the appliance frame laid out in PacketUtil: a 40-byte little-endian header,
 * then a body, then a 16-byte MD5 sign over the header, the body and the key. encode turns a
 * message into such a frame, with the body either sealed with AES or left plain. decode first
 * checks the frame and its sign, then opens the body when byte 3 marks it sealed. It hands
 * appliance message types to DevBodyManager and every other type to NetBodyManager. Both methods
 * log and return null on any exception, so callers must handle null.
 */
package com.branoro.ai.appliances.utilitys;

import com.branoro.ai.appliances.datas.DataBodyBytesAppliances;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.utility.BodyManager;
import com.branoro.ai.appliances.utility.DevBodyManager;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.NetBodyManager;
import com.branoro.ai.appliances.utility.Util;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes and reads the LAN frame (see PacketUtil). On the LAN the body is AES-128 (ECB, PKCS5)
 * under MD5 of the key; over the cloud it goes plain. The sign is MD5 of the frame and the key.
 */
public class MessageCodec {
	private static final String TAG = "MessageCodec";
	/** Message types whose body is an appliance (0xAA) frame. */
	private static final int MSG_DEVICE_OPERATION = 0x20;
	private static final int MSG_DEVICE_STATUS = 0x21;
	private static final int MSG_DEVICE_REPORT = 0x40;
	private static final int MSG_DEVICE_REPORT_NEED_RESP = 0x44;

	/** encrypt: seal the body (a LAN channel) or send it plain (the cloud). */
	public byte[] encode(DataMessageAppliances message, byte[] key, boolean encrypt) {
		try {
			byte[] body = new BodyManager().encodeBody(message);
			if (body == null) {
				body = new byte[0];
			}
			// Only the body is sealed; the header and the sign stay plain, so the sign below
			// covers the sealed bytes, not the plain ones.
			byte[] sealed = encrypt ? aes(Cipher.ENCRYPT_MODE, key, body) : body;
			byte[] frame = new byte[PacketUtil.HEADER_LENGTH + sealed.length + PacketUtil.SIGN_LENGTH];
			frame[0] = 0x5A;
			frame[1] = 0x5A;
			frame[2] = 1;
			// The low nibble is the sealed flag that decode tests with & 0x0F, and bit 4 is always
			// set: sealed gives 0x11, plain gives 0x10.
			frame[3] = (byte) ((encrypt ? 1 : 0) | 1 << 4);
			// Bytes 4-5 hold the whole frame length, sign included, which PacketUtil.getLength
			// reads back; only its low 16 bits are kept.
			putLe(frame, 4, frame.length, 2);
			putLe(frame, 6, message.mMessageType, 2);
			putLe(frame, 8, message.mMessageId, 4);
			putLe(frame, 12, System.currentTimeMillis(), 8);
			byte[] id = message.mDeviceID == null || message.mDeviceID.isEmpty() ? new byte[0]
					: Util.hexStringToBytes(message.mDeviceID);
			// At most 6 id bytes go to bytes 20-25; a shorter or empty id leaves the rest zero,
			// and decode maps an all-zero id to Util.getDeviceId.
			System.arraycopy(id, 0, frame, 20, Math.min(6, id.length));
			putLe(frame, 26, 10, 2);
			System.arraycopy(sealed, 0, frame, PacketUtil.HEADER_LENGTH, sealed.length);
			// The sign must be written last, since it is computed over every byte before it.
			System.arraycopy(sign(frame, PacketUtil.HEADER_LENGTH + sealed.length, key), 0, frame,
					PacketUtil.HEADER_LENGTH + sealed.length, PacketUtil.SIGN_LENGTH);
			return frame;
		} catch (Exception e) {
			HelperLog.e(TAG, "encode", e);
			return null;
		}
	}

	/** The message of a whole frame, its body parsed by type; null for a bad frame or sign. */
	public DataMessageAppliances decode(byte[] bytes) {
		// checkPacket rejects a frame that does not start at index 0 with 0x5A5A, that declares
		// fewer than 56 bytes, or that is cut short of its declared length.
		if (PacketUtil.checkPacket(bytes) != 0) {
			return null;
		}
		try {
			byte[] key = MainApplication.getEncodeKey().getBytes();
			// Bytes past the declared length are ignored, so a buffer with trailing data still
			// decodes.
			int end = PacketUtil.getLength(bytes) - PacketUtil.SIGN_LENGTH;
			if (!Arrays.equals(sign(bytes, end, key), Arrays.copyOfRange(bytes, end, end + PacketUtil.SIGN_LENGTH))) {
				HelperLog.w(TAG, "decode", "sign mismatch");
				return null;
			}
			byte[] body = Arrays.copyOfRange(bytes, PacketUtil.HEADER_LENGTH, end);
			// This mirrors the flag written by encode, so the same key must open what it sealed.
			if ((bytes[3] & 0x0F) == 1) {
				body = aes(Cipher.DECRYPT_MODE, key, body);
			}
			DataMessageAppliances message = new DataMessageAppliances();
			message.mMessageType = (short) getLe(bytes, 6, 2);
			message.mMessageId = (int) getLe(bytes, 8, 4);
			long id = getLe(bytes, 20, 6);
			message.mDeviceID = id == 0 ? Util.getDeviceId((String) null, (String) null) : Util.decToHexString(String.valueOf(id));
			message.mDataBody = new DataBodyBytesAppliances(body);
			// The top bit is masked off before matching, so type 0x8021 is routed like 0x21.
			int type = message.mMessageType & 0x7FFF;
			if (type == MSG_DEVICE_OPERATION || type == MSG_DEVICE_STATUS || type == MSG_DEVICE_REPORT
					|| type == MSG_DEVICE_REPORT_NEED_RESP) {
				new DevBodyManager().parse(message);
			} else {
				NetBodyManager.parse(message);
			}
			return message;
		} catch (Exception e) {
			HelperLog.e(TAG, "decode", e);
			return null;
		}
	}

	private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The AES key is the 16-byte MD5 of the key bytes, so a key of any length gives AES-128.
		cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key), "AES"));
		return cipher.doFinal(data);
	}

	private static byte[] sign(byte[] frame, int length, byte[] key) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// Only the first length bytes are hashed, then the key, so the sign never covers itself.
		md5.update(frame, 0, length);
		md5.update(key);
		return md5.digest();
	}

	private static void putLe(byte[] out, int offset, long value, int size) {
		for (int i = 0; i < size; i++) {
			// Lowest byte first: value 0x1234 with size 2 writes 0x34 then 0x12.
			out[offset + i] = (byte) (value >>> (8 * i));
		}
	}

	private static long getLe(byte[] in, int offset, int size) {
		long value = 0;
		for (int i = 0; i < size; i++) {
			// The & 0xFF stops sign extension: bytes 0xFF 0x00 read as 255, not -1.
			value |= (long) (in[offset + i] & 0xFF) << (8 * i);
		}
		return value;
	}
}
