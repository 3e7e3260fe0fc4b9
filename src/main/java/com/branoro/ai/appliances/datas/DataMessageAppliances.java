package com.branoro.ai.appliances.datas;

public class DataMessageAppliances extends DataHeaderAppliances {
	
	/**
	 * 类名，便于引用时识别
	 */
	public static final String NAME = "DataMessageAppliances";
	
	private static final long serialVersionUID = 7119581118524519068L;

	/**
	 * 消息体
	 */
	public DataBodyAppliances mDataBody;

	/**
	 * Boxed Integer defaulting to 0; the copy constructor does not carry it over, so a copy starts
	 * at 0.
	 */
	public Integer startParameter = 0;// 启动参数
	
	/**
	 * constructor
	 */
	public DataMessageAppliances() {
		super();
	}

	/**
	 * constructor
	 * 
	 * @param deviceType
	 * @param deviceID
	 * @param deviceProtocol
	 * @param deviceSubType
	 * @param messageType
	 */
	public DataMessageAppliances(byte deviceType, String deviceID,
			byte deviceProtocol, short deviceSubType,short messageType) {
		super(deviceType, deviceID, deviceProtocol, deviceSubType,messageType);
	}

	/**
	 * constructor
	 * 
	 * @param deviceType
	 * @param deviceID
	 * @param deviceProtocol
	 * @param deviceSubType
	 * @param messageType
	 * @param messageId
	 */
	public DataMessageAppliances(byte deviceType, String deviceID,
			byte deviceProtocol, short deviceSubType, short messageType, int messageId) {
		super(deviceType, deviceID, deviceProtocol, deviceSubType, messageType, messageId);
	}

	/**
	 * constructor
	 * 
	 * @param deviceType
	 * @param deviceID
	 * @param deviceProtocol
	 * @param deviceSubType
	 * @param messageType
	 * @param messageId
	 * @param dataBody
	 */
	public DataMessageAppliances(byte deviceType, String deviceID,
			byte deviceProtocol, short deviceSubType, short messageType,
			int messageId, DataBodyAppliances dataBody) {
		// Same as the six-argument constructor, then attaches the body.
		super(deviceType, deviceID, deviceProtocol, deviceSubType, messageType, messageId);
		mDataBody = dataBody;
	}

	/**
	 * constructor
	 * 
	 * @param deviceType
	 * @param deviceID
	 * @param messageType
	 */
	public DataMessageAppliances(byte deviceType, String deviceID,
			short messageType) {
		super(deviceType, deviceID, messageType);
	}

	/**
	 * constructor
	 * 
	 * @param deviceType
	 * @param messageType
	 */
	public DataMessageAppliances(byte deviceType, short messageType) {
		super(deviceType, messageType);
	}

	/**
	 * constructor
	 * 
	 * @param data
	 */
	public DataMessageAppliances(DataHeaderAppliances data) {
		super(data);
	}

	/**
	 * constructor
	 * 
	 * @param data
	 */
	public DataMessageAppliances(DataMessageAppliances data) {
		// Header fields go through the parent copy; the body is shared by reference, not cloned,
		// so edits to it show in both messages.
		super(data);
		mDataBody = data.mDataBody;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Output is NAME, then the body, then the header text, all inside angle brackets.
		return new StringBuffer()
				.append(NAME)
				.append("<").append("mDataBody:").append(mDataBody)		
				.append(super.toString())
				.append(">")
				.toString();
	}

	/**
	 * 设置数据给消息体
	 * @param dataBody 设置的数据
	 * @return 返回消息对象，便于链接调用
	 */
	public DataMessageAppliances setDataBody(DataBodyAppliances dataBody) {
		// Returns this so calls can be chained onto a new message.
		this.mDataBody = dataBody;
		return this;
	}

}
