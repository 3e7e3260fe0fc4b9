/*
 * Holds a device time as single bytes for year, month, day, hour, minute, second, weekday and time
 * zone; the constructor sets command type 97.
 */
package com.branoro.ai.appliances.datas;

/** 设备-获取设备时间响应 */
public class DataBodyDevTimingResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = -8593264788683610828L;

    /** 年 */
    public byte year;

    /** 月 */
    public byte month;

    /** 日 */
    public byte day;

    /** 时 */
    public byte hour;

    /** 分 */
    public byte minute;

    /** 秒 */
    public byte second;

    /** 星期 */
    public byte week;

    /** 时区 */
    public byte timeZone;

	public DataBodyDevTimingResponse() {
        mCommandType = 97;
	}
}
