/*
 * Describes a timed card with lock, appointment and status icons, two times with units, status and
 * standby text, and an optional number typeface.
 */
package com.branoro.ai.appliances.datas;

import android.graphics.Typeface;

public class DataPluginCardType10 extends DataPluginCardBase{

    /** 时间转为秒时的错误代码  */
    public static final long INVALID_SECOND = 0;

    private static final long serialVersionUID = 3788977694977672992L;

    public int lockResId = 0;

    public int appointResId = 0;

    public int statusResId = 0;

    public String appointTime = "";

    public String time1 = "";

    public String time1_unit = "";

    public String time2 = "";

    public String time2_unit = "";

    public String status = "";

    public String standby = "";

    /**
     * The default 0 equals INVALID_SECOND, so an unset value and that code cannot be told apart.
     */
    public long mInitSeconds = 0; // 默认为0，不读秒

    public int fineLevel;

    public int timing = 0;

    public Typeface numberTypeFace = null;

}
