/*
 * Value holder for a speech synthesis failure: result code and message.
 */
package com.branoro.msmartssk.common.exception;

public class SynthesisError {
	public int code;
	public String msg;
	
	public SynthesisError(int code, String msg){
		this.code = code;
		this.msg = msg;
	}
}
