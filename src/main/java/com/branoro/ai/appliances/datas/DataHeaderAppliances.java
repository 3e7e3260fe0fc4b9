/*
 * Adds a message type and a message ID to the device fields held by DataAppliances. The string
 * keys are built from NAME, for example MESSAGE_TYPE is "DataHeaderAppliances_MessageType".
 * Constructors that do not take protocol, subtype or message ID pass 0 for them. The copy
 * constructor delegates to the six-argument constructor, so it copies all six values.
 */
package com.branoro.ai.appliances.datas;

/**
 * 请求 数据 基 数据
 */

public class DataHeaderAppliances extends DataAppliances implements IDataHeaderAppliances {
	/**
	 * 请求 名称
	 */
	public static final String NAME = "DataHeaderAppliances";

	/**
	 * messageType
	 */
	public static final String MESSAGE_TYPE = NAME + "_MessageType";

	/**
	 * messageId
	 */
	public static final String MESSAGE_ID = NAME + "_MessageId";

	private static final long serialVersionUID = -5387828145902366760L;

	public short mMessageType;// 2 请求 类型

	public int mMessageId;// 4 Interior use only 内部 交互 用 时 使用。

	public DataHeaderAppliances() {
	}

	public DataHeaderAppliances(byte deviceType, short messageType) {
		// The device ID is passed up as null, and protocol and subtype are passed as 0.
		super(deviceType, null, (byte)0, (short)0);
		mMessageType = messageType;
		mMessageId   = 0x00000000;
	}

	public DataHeaderAppliances(byte deviceType, String deviceID, short messageType) {
		super(deviceType, deviceID, (byte)0, (short)0);
		mMessageType = messageType;
		mMessageId   = 0x00000000;
	}

	public DataHeaderAppliances(byte deviceType, String deviceID, byte deviceProtocol, short deviceSubType, short messageType) {
		super(deviceType, deviceID, deviceProtocol, deviceSubType);
		mMessageType = messageType;
		mMessageId   = 0x00000000;
	}

    public DataHeaderAppliances(byte deviceType, String deviceID, byte deviceProtocol, short deviceSubType, short messageType, int messageId) {
        super(deviceType, deviceID, deviceProtocol, deviceSubType);
        mMessageType = messageType;
        mMessageId   = messageId;
    }

    /**
     * data must be non-null, because its fields are read before delegating.
     */
    public DataHeaderAppliances(DataHeaderAppliances data) {
		this(data.mDeviceType, data.mDeviceID, data.mDeviceProtocol, data.mDeviceSubType, data.mMessageType, data.mMessageId);
	}

	/**
	 * No comma separates the two values, so output reads like mMessageType:3mMessageId:0.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataHeaderAppliances<");
		sb.append("mMessageType:").append(mMessageType);
		sb.append("mMessageId:").append(mMessageId);
		sb.append(super.toString());
		sb.append(">");
		return sb.toString();
	}
}
