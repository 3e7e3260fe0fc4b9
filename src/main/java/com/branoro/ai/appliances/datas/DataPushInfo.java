/*
 * Holds one stored push notification: id, text, receive time as both a formatted string and
 * milliseconds, a read flag kept as a string, and an accept setting. Each constructor fills a
 * different subset, and pushType and mAcceptType stay -1 unless set. Equality and hashing use only
 * the formatted receive time.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataPushInfo extends Data {
	private static final long serialVersionUID = 4350819159134252379L;

	/** 通知ID */
	private String mId;
	/** 通知消息 */
	public String mMsg;
	/** 接收时间 */
	public String mReceiveTime;
	/** 接收时间(毫秒) */
	public long mReceiveTimeMs;

	/** 通知类型 */
	public int pushType = -1;
	/** 是否已读 */
	public String mIsRead;
	/** 是否同意推送 */
	public int mAcceptType = -1;

	public DataPushInfo() {

	}

	public DataPushInfo(String msg, long receiveTimeMs) {
		mMsg = msg;
		// The pattern puts three spaces between date and time and uses the default locale and time
		// zone, so one instant can format differently on different devices.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd   HH:mm:ss", Locale.getDefault());
		mReceiveTime = sDateFormat.format(new Date(receiveTimeMs));
		mReceiveTimeMs = receiveTimeMs;
		mIsRead = "false";
	}

	public DataPushInfo(String id,String isAccept) {
		mId = id;
		// A null or empty value keeps -1; any other non-numeric text makes Integer.valueOf throw
		// NumberFormatException.
		if(null != isAccept && !isAccept.equals(""))
			mAcceptType = Integer.valueOf(isAccept);
	}
	public DataPushInfo(String id, String msg, String isRead, String ReceiveTime, int isAccept) {

		mId = id;
		mMsg = msg;
		mIsRead = isRead;
		mReceiveTime = ReceiveTime;
		mAcceptType = isAccept;
	}

	public DataPushInfo(String id, String msg, String isRead, String ReceiveTime ,long ReceiveTimeMs) {

		mId = id;
		mMsg = msg;
		mIsRead = isRead;
		mReceiveTime = ReceiveTime;
		mReceiveTimeMs = ReceiveTimeMs;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	

	public enum ReceiveTypeRoles {
		REFUSE, RECEIVE;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DataPushInfo that = (DataPushInfo) o;

		// Only the time string is compared: two notifications built with ids "a" and "b" but the
		// same time string are equal and share a hashCode.
		if (mReceiveTime != null ? !mReceiveTime.equals(that.mReceiveTime) : that.mReceiveTime != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return mReceiveTime != null ? mReceiveTime.hashCode() : 0;
	}

	@Override
	public String toString() {
		return new StringBuffer().append("DataPushInfo<")
				.append("mId:").append(mId)
				.append(",mMsg:").append(mMsg)
				.append(",mReceiveTime:").append(mReceiveTime)
				.append(",mIsRead:").append(mIsRead)
				.append(",mReceiveTimeMs:").append(mReceiveTimeMs)
				.append(super.toString()).append(">").toString();
	}

}
