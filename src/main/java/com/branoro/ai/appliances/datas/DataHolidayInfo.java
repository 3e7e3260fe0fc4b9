/*
 * Holiday push record holding a title, URI, start and end times and a click flag. The constructor
 * fills the inherited message and receive time and sets pushType to -10001. isclick is not set by
 * the constructor and stays null.
 */
package com.branoro.ai.appliances.datas;

public class DataHolidayInfo extends DataPushInfo implements IDataPush {
	public String title;
	public String uri;
	public String starttime;
	public String endtime;
	public String isclick;
	public final static int HOLIDAY_TYPE = -10001;
	public DataHolidayInfo(String title, String msg, String receiveTime, String uri, String starttime, String endtime) {
		mReceiveTime = receiveTime;
		mMsg = msg;
		this.title = title;
		this.uri = uri;
		this.starttime = starttime;
		this.endtime = endtime;
		this.pushType = HOLIDAY_TYPE;
	}
}
