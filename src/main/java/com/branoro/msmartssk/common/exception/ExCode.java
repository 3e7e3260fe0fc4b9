/*
 * Integer result codes for the smart-home client, each with a Chinese user-facing message looked
 * up by getMessage. 100xx covers mode and appointment sync. 200xx covers speech recognition and
 * sending commands. 210xx covers speech synthesis, device power state, operation rate and network.
 */
package com.branoro.msmartssk.common.exception;

import java.util.HashMap;

public class ExCode {

	public static final int ERROR_UPDATE_ASSISTANT_DATA = 10000;
	public static final int ERROR_ADD_MODE_FAILED = 10001;
	public static final int ERROR_DELETE_MODE_FAILED = 10002;
	public static final int ERROR_UPDATE_MODE_FAILED = 10003;

	public static final int ERROR_ADD_APPOINTMENT_FAILED = 10011;
	public static final int ERROR_DELETE_APPOINTMENT_FAILED = 10012;
	public static final int ERROR_UPDATE_APPOINTMENT_FAILED = 10013;

	public static final int SUCCESS_RECOGNITION = 20000;
	public static final int ERROR_RECOGNITION_FAILED = 20001;
	public static final int ERROR_RECOGNITION_UNKOWN_OBJECT = 20002;
	public static final int ERROR_RECOGNITION_UNVALID_PARAMS = 20003;
	public static final int ERROR_RECOGNITION_TIMEOUT = 20004;
	/**
	 * Some codes in the recognition range describe outcomes, not failures, but they still carry
	 * messages.
	 */
	public static final int RECOGNITION_SUCCESS_NOT_MATCHED_DEVICE = 20005;
	public static final int RECOGNITION_SUCCESS_DEVICE_OFFLINE = 20006;
	public static final int RECOGNITION_CANCEL = 20007;
	public static final int ERROR_RECOGNIZER_FAILED = 20008;
	public static final int ERROR_RECOGNIZER_DESTORY_FAILED = 20009;
	
	public static final int ERROR_RECOGNITION_COMMAND_ERROR = 20010;
	
	public static final int ERROR_UNSUPPORT_DEVICETYPE = 20011;

	public static final int ERROR_SYNTHESIZER_FAILED = 21001;
	public static final int ERROR_SYNTHESIS_FAILED = 21002;

	public static final int ERROR_SEND_MESSAGE_FAILED = 20101;

	public static final int ERROR_SET_PARAMETER_ON_POWER_OFF = 21003;

	public static final int ERROR_OPERATOR_TOO_FAST = 21004;

	public static final int ERROR_POWER_OFF_TO_POWER_OFF = 21005;

	public static final int ERROR_NO_NETWORK = 21006;

	/**
	 * Filled once by the static block below and only read afterwards; a code put twice would keep
	 * the later message.
	 */
	private static HashMap<Integer, String> errorMap = new HashMap<Integer, String>();

	static {
		errorMap.put(ERROR_UPDATE_ASSISTANT_DATA, "同步管家数据失败");
		errorMap.put(ERROR_ADD_MODE_FAILED, "添加场景模式失败");
		errorMap.put(ERROR_DELETE_MODE_FAILED, "删除场景模式失败");
		errorMap.put(ERROR_UPDATE_MODE_FAILED, "更新场景模式失败");

		errorMap.put(ERROR_ADD_APPOINTMENT_FAILED, "添加家电预约失败");
		errorMap.put(ERROR_DELETE_APPOINTMENT_FAILED, "删除家电预约失败");
		errorMap.put(ERROR_UPDATE_APPOINTMENT_FAILED, "更新家电预约失败");

		errorMap.put(ERROR_RECOGNITION_FAILED, "识别失败");
		errorMap.put(ERROR_RECOGNITION_UNKOWN_OBJECT, "主体不明");
		errorMap.put(ERROR_RECOGNITION_UNVALID_PARAMS, "参数不合法");
		errorMap.put(ERROR_RECOGNITION_TIMEOUT, "识别超时");
		errorMap.put(RECOGNITION_SUCCESS_NOT_MATCHED_DEVICE, "识别成功，但没有找到匹配的设备");
		errorMap.put(RECOGNITION_SUCCESS_DEVICE_OFFLINE, "设备离线");
		errorMap.put(RECOGNITION_CANCEL, "语音识别已取消");
		errorMap.put(ERROR_RECOGNIZER_FAILED, "语音识别引擎启动失败");
		errorMap.put(ERROR_RECOGNIZER_DESTORY_FAILED, "语音识别引擎销毁失败");
		errorMap.put(ERROR_SYNTHESIZER_FAILED, "语音合成引擎启动失败");
		errorMap.put(ERROR_RECOGNITION_COMMAND_ERROR, "语音命令有误，请重试");
		errorMap.put(ERROR_UNSUPPORT_DEVICETYPE, "未支持的设备类型");
		
		
		errorMap.put(ERROR_SYNTHESIS_FAILED, "语音报读失败");
		

		
		errorMap.put(ERROR_SET_PARAMETER_ON_POWER_OFF, "设备已关闭，请先打开");
		
		errorMap.put(ERROR_POWER_OFF_TO_POWER_OFF, "设备已关闭");
		errorMap.put(ERROR_OPERATOR_TOO_FAST, "操作太频繁");

		errorMap.put(ERROR_SEND_MESSAGE_FAILED, "请求控制设备失败");
		errorMap.put(ERROR_NO_NETWORK, "没有网络");
	}

	/**
	 * Returns null for codes that have no entry, such as SUCCESS_RECOGNITION (20000) and
	 * ERROR_SYNTHESIZER_FAILED's neighbour ranges outside the map.
	 */
	public static String getMessage(int code) {
		return errorMap.get(code);
	}
}
