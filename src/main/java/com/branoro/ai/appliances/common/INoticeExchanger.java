package com.branoro.ai.appliances.common;

public interface INoticeExchanger extends INoticeDisposer {
	
	//=======================
	//post notice parma 'notice',and result will be set in parma 'notice'
	//=======================
	public int postNotice(Notice notice);
	public int postNotice(Notice notice, long timeout);//timeout of long type means ms
	
	/**
	 * All delays and timeouts here are milliseconds.
	 */
	public static long DELAY_NOW = 0;
	public static long DELAY_INFINITE = Long.MAX_VALUE;
	public static long TIMEOUT = 10000;
	public static long TIMEOUT_LAN = 10000;
	/**
	 * WAN waits 25 s and login 50 s, against 10 s on LAN.
	 */
	public static long TIMEOUT_WAN = 25000;
	public static long TIMEOUT_WAN_LOGIN = 50000;
	public static long TIMEOUT_HTTP = 15000;
	public static long TIMEOUT_NO_RESPONSE = 0;
	/**
	 * This has the same value as DELAY_INFINITE, Long.MAX_VALUE.
	 */
	public static long TIMEOUT_NO_TIMEOUT = DELAY_INFINITE;
}
