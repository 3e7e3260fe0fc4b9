package com.branoro.ai.appliances.utilitys;

/**
 * The outer LAN frame: 0x5A5A, version, flags, total length (little-endian, bytes 4-5), message
 * type, id, time stamp, 6-byte device id (bytes 20-25), 40-byte header in all, then the body and
 * a 16-byte MD5 sign.
 */
public class PacketUtil {

	public static final int HEADER_LENGTH = 40;
	public static final int SIGN_LENGTH = 16;

	/** Index of the first 0x5A 0x5A, or -1. */
	public static int indexOfHeader(byte[] bytes) {
		if (bytes != null) {
			for (int i = 0; i + 1 < bytes.length; i++) {
				if (bytes[i] == 0x5A && bytes[i + 1] == 0x5A) {
					return i;
				}
			}
		}
		return -1;
	}

	/** The total length the frame at index 0 declares, or 0 when it is not known yet. */
	public static int getLength(byte[] bytes) {
		if (bytes == null || bytes.length < 6 || indexOfHeader(bytes) != 0) {
			return 0;
		}
		return (bytes[4] & 0xFF) | (bytes[5] & 0xFF) << 8;
	}

	public static byte[] getDeviceId(byte[] bytes) {
		byte[] id = new byte[6];
		if (bytes != null && bytes.length >= HEADER_LENGTH) {
			System.arraycopy(bytes, 20, id, 0, id.length);
		}
		return id;
	}

	/** 0 for a whole frame; 3 when it is missing, cut short or does not start with 0x5A5A. */
	public static int checkPacket(byte[] bytes) {
		int length = getLength(bytes);
		if (length < HEADER_LENGTH + SIGN_LENGTH || length > bytes.length) {
			return 3;
		}
		return 0;
	}
}
