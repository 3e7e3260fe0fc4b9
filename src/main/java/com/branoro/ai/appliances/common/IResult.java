/*
 * Lists the integer result codes for notice handling; INoticeDisposer and INoticeAsyncDisposer
 * extend this interface, so disposeNotice and asyncDisposeNotice use these names unqualified.
 * RESULT_OKAY is 0 and RESULT_INVALID is -1. Other codes are grouped by decade per area (class
 * 10s, protocol 20s, cursor 30s, network 40s, device 50s), and database codes are RESULT_DB_BASE
 * 20000 plus an offset.
 */
package com.branoro.ai.appliances.common;

public interface IResult {
	
	public int RESULT_INVALID = -1;
	
	public int RESULT_OKAY = 0;
	public int RESULT_NG = 1;
	public int RESULT_MIS = 2;
	public int RESULT_PARAM_INVALID = 3;
	/**
	 * This is a nonzero code that asyncDisposeNotice returns when processing continues, so testing
	 * result != RESULT_OKAY alone would treat a pending notice as an error.
	 */
	public int RESULT_ASYNC_DELAY = 4;
	public int RESULT_TIMEOUT = 5;
	public int RESULT_RETRY_OVER = 6;
	public int RESULT_REPEAT = 7;
	public int RESULT_ALT = 8;
	public int RESULT_END = 9;
	public int RESULT_CLASS_INVALID = 10;
	public int RESULT_CLASS_MISMATCH = 11;
	public int RESULT_CLASS_EXCEPTION = 12;
	public int RESULT_FUNCTION_INVALID = 15;
	public int RESULT_FUNCTION_MISMATCH = 16;
	public int RESULT_FUNCTION_EXCEPTION = 17;
	public int RESULT_CURSOR_NULL = 30;
	public int RESULT_CURSOR_INVALID = 31;
	public int RESULT_PROTOCOL_DEV_PARCEL_FAIL = 20;
	public int RESULT_PROTOCOL_DEV_PARSE_FAIL = 21;
	public int RESULT_PROTOCOL_NET_PARCEL_FAIL = 22;
	public int RESULT_PROTOCOL_NET_PARSE_FAIL = 23;
	public int RESULT_NET_CONNECT_FAILED = 40;
	public int RESULT_NET_RETURN_EXCEPTION = 42;
	public int RESULT_DEVICE_INVALID = 50;
	public int RESULT_DEVICE_MISMATCH = 51;
	public int RESULT_DEVICE_EXCEPTION = 52;
	public int RESULT_DEVICE_BUSY = 53;
	public int RESULT_CHANNEL_MISMATCH = 55;
	public int RESULT_CHANNEL_INVALID = 56;
	public int RESULT_ACOUNT_EXIT = 64;
	/**
	 * These two are the literals 20009 and 20010, inside the range that starts at RESULT_DB_BASE,
	 * just past 20008.
	 */
	public int RESULT_ACOUNT_LOGIN_FAILED_ACOUNT_NOT_EXIST = 20009;
	public int RESULT_PASSWORD_ERROR = 20010;
	
	public int RESULT_JD_ACOUNT_UNEXIT = 65;
	public int RESULT_JD_ACOUNT_EXIT = 66;
	public int RESULT_CREAT_GROUP_FAILED = 67;
	public int RESULT_CREAT_GROUP_SUCCESS = 68;
	public int RESULT_GET_HOME_INFO_SUCCESS = 69;
	public int RESULT_GET_HOME_INFO_FAILED = 70;
	public int RESULT_LOGIN_DIRECT = 73;
	
	//RESULT DATA BASE START +
	public int RESULT_DB_BASE = 20000;
	public int RESULT_DB_RECORD_REPEAT = RESULT_DB_BASE + 1;
	public int RESULT_DB_INSERT_GROUP_DEVICE_FAILED = RESULT_DB_BASE + 2;
	public int RESULT_DB_INSERT_DEVICE_FAILED = RESULT_DB_BASE + 3;
	public int RESULT_DB_ACOUNT_EXIT = RESULT_DB_BASE + 4;
	public int RESULT_DB_REGIST_FAILED = RESULT_DB_BASE + 5;
	
	/**
	 * A success code shares the database range with failures: update success is 20006, insert
	 * failed is 20007 and update table failed is 20008.
	 */
	public int RESULT_UPDATE_SUCCESS = RESULT_DB_BASE + 6;
	public int RESULT_UPDATE_TABLE_FAILED = RESULT_DB_BASE + 8;
	public int RESULT_INSERT_TALBE_FAILED = RESULT_DB_BASE + 7;
	
	//RESULT DATA BASE END -
	
	//ACOUNT LOGIN
	public int RESULT_LOGIN_SUCCESS = 60;
	public int RESULT_LOGIN_FAILED = 61;
	public int RESULT_REGIST_SUCCESS = 62;
	public int RESULT_REGIST_FAILED = 63;
	
	public int RESULT_EXCEPTION = 90;
	public int RESULT_EXCEPTION_IO = 91;
	public int RESULT_EXCEPTION_CLIENT_PROTOCOL = 92;
	public int RESULT_EXCEPTION_PARSE = 93;
	public int RESULT_EXCEPTION_TIMEOUT = 94;
	
	//PUSH ERROR CODE
	public int RESULT_PUSH_OKAY = 80;
	public int RESULT_PUSH_TOKEN_FAIL = 81;
}
