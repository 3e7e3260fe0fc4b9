/*
 * Base device record that is filled from a map of fields and turns a message body into a UART
 * frame sent through DeviceStateManager. Subclasses fix deviceType, create their own state object
 * and call sendDataMessage with type code 3 for a query or 2 for a setting.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.net.UartDataFormat;
import com.branoro.msmartssk.common.util.Util;
import com.branoro.msmartssk.openapi.device.DeviceStateManager;

import java.io.Serializable;
import java.util.Map;
import java.util.Random;

public class ExDataDevice implements Serializable {
	public String deviceID;
	public String deviceName;
	public byte deviceType;
	public short deviceSubType;
	public String deviceSSID;
	public boolean isAdded;
	public boolean isActivated;
	public boolean isOnline;

	/**
	 * Because the field is transient, it comes back null after deserialization, which is why
	 * subclasses recreate it in setDefaultState.
	 */
	public transient DataDeviceState state;

	public ExDataDevice() {
	}

	/**
	 * Each key must be present with the cast type; a missing deviceSubType or boolean key fails
	 * when it is unboxed into the primitive field.
	 */
	public ExDataDevice(Map<String, Object> devMap) {
		if (null != devMap) {
			this.deviceID = (String) devMap.get("deviceID");
			this.deviceName = (String) devMap.get("deviceName");
			this.deviceType = Util.hexStringToByte((String) devMap.get("deviceType"));
			this.deviceSubType = (Short) devMap.get("deviceSubType");
			this.deviceSSID = (String) devMap.get("deviceSSID");
			this.isAdded = (Boolean) devMap.get("isAdded");
			this.isActivated = (Boolean) devMap.get("isActivated");
			this.isOnline = (Boolean) devMap.get("isOnline");
		}
	}

	/**
	 * The result is the value DeviceStateManager.sendDataMessage returns, passed through
	 * unchanged.
	 */
	public int getStates() {
		return sendDataMessage((byte) 3, DataDeviceState.getQueryMessage());
	}

	@Deprecated
	public void setStates(final DataDeviceState state) {
		if (null != state) {
			byte[] bytes = state.getBytes();
			sendDataMessage((byte) 2, bytes);
		}
	}

	/**
	 * Wraps the body with this device's type and the given type code, serializes the frame with
	 * toBytes, then sends it under a fresh message ID.
	 */
	protected int sendDataMessage(byte msgTypeCode, byte[] uartMsgBody) {

		UartDataFormat uartData = new UartDataFormat();
		uartData.deviceType = deviceType;
		uartData.messageTypeCode = msgTypeCode;
		uartData.message = uartMsgBody;
		byte[] data = uartData.toBytes();

		// message id must be positive
		int messageID = 0;
		// nextInt(10000) yields 0 to 9999, and the loop retries only on 0, so the ID lands in 1 to
		// 9999 and fits in a short without overflow.
		while (messageID <= 0) {
			Random random = new Random();
			messageID = random.nextInt(10000);
		}

		return DeviceStateManager.getInstance().sendDataMessage(deviceID, (short) messageID, data, false);
	}

	/**
	 * Subclasses override this hook to rebuild state when it is null; the base version does
	 * nothing.
	 */
	protected void setDefaultState() {

	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("deviceId:").append(deviceID).append(",");
		sb.append("deviceName:").append(deviceName).append(",");
		sb.append("deviceType:").append(deviceType).append(",");
		sb.append("deviceSubType:").append(deviceSubType).append(",");
		sb.append("deviceSSID:").append(deviceSSID).append(",");
		sb.append("isAdded:").append(isAdded).append(",");
		sb.append("isActivated:").append(isActivated).append(",");
		sb.append("isOnline:").append(isOnline);
		sb.append("}");

		return sb.toString();
	}
}
