/*
 * Holds a curtain's single work status byte, which is also the whole control message body.
 * assemblyUart applies "workStatus" commands and then sends getBytes with type code 2, unless a
 * "read" value appears, which returns a query frame with type code 3 at once. fromUartData and
 * fromBytes read the status back from the first byte.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.List;
import java.util.Map;

public class MideaCurtainState extends DataDeviceState {

	public static final byte WORK_STATUS_OPEN = 0x01;
	public static final byte WORK_STATUS_CLOSE = 0x02;
	public static final byte WORK_STATUS_STOP = 0x03;
	
	private byte workStatus;
	
	public byte getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(byte workStatus) {
		this.workStatus = workStatus;
	}

	public MideaCurtainState() {
		this.deviceType = (byte)0x14;
		requestType = 100;
	}

	@Override
	public int compare(DataDeviceState state) {
		if(state == null || !state.getClass().equals(getClass())) {
			return 2;
		}
		
		// Returns 2 for null or another class, 1 when status differs, else 0.
		if(workStatus != ((MideaCurtainState)state).workStatus)
			return 1;
		else
			return 0;
	}
	
	@Override
	public byte[] assemblyUart(List<Map<String, Object>> cmds) {
		UartDataFormat uart = new UartDataFormat();
        uart.deviceType = deviceType;
        
        String name;
        String value;
        
        if(cmds != null) {
        	for(Map<String, Object> m : cmds) {
        		name = (String)m.get("name");
        		value = (String)m.get("value");
        		
        		if(name == null || value == null)
        			continue;
        		
        		// Entries before a "read" have already changed workStatus, and entries after it
        		// are not applied.
        		if(value.toLowerCase().equals("read")) {
        			uart.message = getQueryMessage();
        			uart.messageTypeCode = 3;
        			return uart.toBytes();
        		}
        		
        		if(name.equals("workStatus")) {
        			if(value.toUpperCase().equals("WORK_STATUS_OPEN")) {
        				this.workStatus = WORK_STATUS_OPEN;
        			} else if(value.toUpperCase().equals("WORK_STATUS_CLOSE")) {
        				this.workStatus = WORK_STATUS_CLOSE;
        			} else if(value.toUpperCase().equals("WORK_STATUS_STOP")) {
        				this.workStatus = WORK_STATUS_STOP;
        			}
        		}
        	}
        }
        
        uart.message = getBytes();
		uart.messageTypeCode = 2;
        
		return uart.toBytes();
	}

	@Override
	public byte[] getBytes() {
		// The body is exactly one byte; zero when no status has been set.
		byte message[] = new byte[]{workStatus};
		
		return message;
	}
	
	@Override
	public void fromBytes(byte[] message, int dataType) {
		// An empty body leaves the status unchanged, and dataType is ignored, so every frame type
		// is read from byte 0.
		if(message == null || message.length <= 0)
			return;
		
		this.workStatus = message[0];
	}
	
	public static MideaCurtainState fromUartData(UartDataFormat uartData) {
		if(uartData == null)
			return null;
		
		int dataType = uartData.messageTypeCode;
		
		MideaCurtainState state = new MideaCurtainState();
		// Returns null only for a null frame; a frame with a null or empty message gives a state
		// with status 0.
		state.fromBytes(uartData.message, dataType);
		
		return state;
	}

}
