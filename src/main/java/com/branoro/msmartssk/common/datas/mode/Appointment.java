/*
 * Plain serializable record of a scheduled device appointment: start and finish times, weekday,
 * conditions, and the start and finish actions. Each action is stored as comma-separated hex text.
 * The device state getters turn that text back into a DataDeviceState by wrapping its bytes in a
 * UART frame for the attached dataDevice. The setters write the text from a state. The transient
 * flag, dataDevice and cached states are not serialized, so dataDevice must be set again after
 * deserializing before either getter returns anything.
 */
package com.branoro.msmartssk.common.datas.mode;

import com.branoro.msmartssk.common.datas.DataUtil;
import com.branoro.msmartssk.common.datas.device.ExDataDevice;
import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.net.UartDataFormat;
import com.branoro.msmartssk.common.util.Util;

import java.io.Serializable;

public class Appointment implements Serializable{
	public int status;
	public String startTime;
	public String finishTime;
	public String conditions;
	public int actionIndex;
	public int finishActionIndex;
	public String weekday;
	public String deviceId;
	public String actions;
	public String finishAction;
	public long appointmentId;
	public long modeId;
	
	private transient final static String ACTION_STR_SEPARATOR = ",";
	public final static String ACTIONS_NULL = "nil";

	/**
	 * Change marker, holding one of the FLAG_* values below. Note that FLAG_UPDATE works out to 11
	 * and FLAG_DELETED to 12.
	 */
	public transient int flag;
	public final static int FLAG_NONE = 0;
	public final static int FLAG_ADD = 10;
	public final static int FLAG_UPDATE = FLAG_ADD + 1;
	public final static int FLAG_DELETED = FLAG_ADD + 2;

	public transient ExDataDevice dataDevice;
	
	/**
	 * Copies the schedule, actions, status, device id and flag from app; appointmentId, modeId,
	 * dataDevice and the cached states keep this object's values. A null app leaves this object
	 * unchanged.
	 */
	public void copy(Appointment app)
	{
		if(app != null)
		{
			this.startTime = app.startTime;
			this.finishTime = app.finishTime;
			this.actionIndex = app.actionIndex;
			this.finishActionIndex = app.finishActionIndex;
			this.weekday = app.weekday;
			this.actions = app.actions;
			this.finishAction = app.finishAction;
			this.conditions = app.conditions;
			this.status = app.status;
			this.deviceId = app.deviceId;
			this.flag = app.flag;
		}
	}
	
	private transient DataDeviceState startState;
	private transient DataDeviceState finishState;
	
	/**
	 * With no dataDevice this returns null. Otherwise, when actions holds real text, the state is
	 * rebuilt on every call and cached. When actions is null, "(nil)", "null" or empty, the last
	 * cached state comes back, which is null after setStartState(null).
	 */
	public DataDeviceState getStartState()
	{
		if (dataDevice == null)
			return null;
		if(actions != null 
				&& !actions.equals("(nil)") 
				&& !actions.equals("null")
				&& !actions.equals(""))
		{
			UartDataFormat uartDataStart = new UartDataFormat();
			uartDataStart.deviceType = dataDevice.deviceType;
			// The separators are stripped before hex conversion, so "01,02" becomes "0102".
			uartDataStart.message = Util.hexStringToBytes(actions.replace(ACTION_STR_SEPARATOR, ""));
			uartDataStart.messageTypeCode = 21;
			startState = DataUtil.fromUartData(uartDataStart.toBytes());
		}
		
		return startState; 
	}
	
	/**
	 * Keeps actions in step with the state so a later getStartState rebuilds the same bytes;
	 * "(nil)" is one of the markers getStartState skips.
	 */
	public void setStartState(DataDeviceState sState)
	{
		startState = sState;
		if(sState != null)
			actions = Util.bytesToHexString(startState.getBytes(), ACTION_STR_SEPARATOR);
		else
			actions = "(nil)";
	}

	/**
	 * Same rebuild-or-cache rule as getStartState, applied to finishAction.
	 */
	public DataDeviceState getFinishState() {
		if (dataDevice == null)
			return null;
		if (finishAction != null && !finishAction.equals("(nil)") && !finishAction.equals("") && !finishAction.equals("null")) {
			UartDataFormat uartDataFinish = new UartDataFormat();
			uartDataFinish.deviceType = dataDevice.deviceType;
			uartDataFinish.message = Util.hexStringToBytes(finishAction.replace(ACTION_STR_SEPARATOR, ""));
			uartDataFinish.messageTypeCode = 21;
			finishState = DataUtil.fromUartData(uartDataFinish.toBytes());
		}

		return finishState;
	}
	
	public void setFinishState(DataDeviceState fState) {
		finishState = fState;
		if (fState != null)
			finishAction = Util.bytesToHexString(finishState.getBytes(), ACTION_STR_SEPARATOR);
		else
			finishAction = "(nil)";
	}
}
