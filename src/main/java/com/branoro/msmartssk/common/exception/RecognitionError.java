/*
 * Value holder for a recognition failure: result code, message and the device involved.
 */
package com.branoro.msmartssk.common.exception;

public class RecognitionError {
	public int code;
	public String msg;
	public byte deviceType;
	public String deviceId;
	
	/**
	 * deviceType is not set here and stays 0 until assigned.
	 */
	public RecognitionError(int code, String msg,String deviceId){
		this.code = code;
		this.msg = msg;
		this.deviceId = deviceId;
	}
}
