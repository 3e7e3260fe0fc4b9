/*
 * Holds an error code and message, where the code starts at -1 until a result is set.
 */
package com.branoro.ai.appliances.data;

import com.branoro.ai.appliances.common.IResult;

/**
 * 保存错误码和错误消息的数据类<br>
 * 
 */
public class DataPhrase extends Data implements IResult {

	private static final long serialVersionUID = 7647368753428070501L;

	/** 错误码、消息：<br>
	 * 0:表示成功<br>
	 * 非0：表示失败<br>
	 * default：-1 */
	public int mErrorCode = -1;
	/**
	 * Message text that goes with mErrorCode; it stays null until assigned.
	 */
	public String mErrorMsg;
	
	@Override
	public String toString() {
		return new StringBuffer().append("DataPhrase<").append("mErrorCode:").append(mErrorCode).append(",mErrorMsg:").append(mErrorMsg).append(super.toString()).append(">").toString();
	}
}
