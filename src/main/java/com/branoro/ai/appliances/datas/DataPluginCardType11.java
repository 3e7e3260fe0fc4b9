/*
 * Describes a two-sided timed card. Each side has a time, unit, status, standby name and working
 * icon, with title, corner, logo and animation resources besides.
 */
package com.branoro.ai.appliances.datas;

import android.graphics.Typeface;

public class DataPluginCardType11 extends DataPluginCardBase{

    /** 时间转为秒时的错误代码 */
    public static final long INVALID_SECOND = 0;
    
    /** 设备状态：0 -- 待机态(等待), 1 -- 启动态(工作), 2 -- 运行态, 3 -- 关机态 */
    public enum DEVICE_STATUS{
        /**
         * Declaration order sets ordinal(): STANDBY 0, IGNITE 1, WORKING 2, CLOSING 3, matching
         * the numbers above, so reordering changes those values.
         */
        STANDBY,
        IGNITE,
        WORKING,
        CLOSING
    }
    
    private static final long serialVersionUID = 3788977694977672992L;

    public int titleIvSrc  = 0;

    public int appointResId = 0;

    public String appointTime = "";

    public int leftUpIv = 0;                    // 左侧上方图标
    public int rightUpIv = 0;                   // 右侧上方图标
    public int circleAnim = 0;                  // 时间圆心动画

    public String leftTime = "";
    public String leftUnit = "";
    public String leftStatus = "";
    public String leftStandby = "";             // 待机时名称
    public int leftWorkingSrc = 0;              // 左侧工作图标  

    public String rightTime = "";
    public String rightUnit = "";
    public String rightStatus = "";
    public String rightStandby = "";            // 待机时名称
    public int rightWorkingSrc = 0;             // 右侧工作图标

    public int logoSrc = 0;                     // 右下角图标

    /**
     * Defaults to 0 here, whereas the matching field in DataPluginCardType9 defaults to -1.
     */
    public int standbyStringResId = 0;          // 待机状态显示的TextView：默认为“  ”无显示
    public int standbyTipStringResId = 0;
    public Typeface numberTypeface = null;
}
