/*
 * Describes a two-sided timed card. Each side has a time, unit, status, standby name and working
 * icon, plus title, logo and animation resources and gas-leak state.
 */
package com.branoro.ai.appliances.datas;

import android.graphics.Typeface;

public class DataPluginCardType9 extends DataPluginCardBase{

    /** 时间转为秒时的错误代码 */
    public static final long INVALID_SECOND = 0;

    /** 设备状态：0 -- 待机态(等待), 1 -- 启动态(工作), 2 -- 运行态, 3 -- 关机态 */
    public enum DEVICE_STATUS {
        /**
         * Order fixes ordinal() from STANDBY 0 to CLOSING 3, as numbered above. This enum is a
         * separate type from the one in DataPluginCardType11.
         */
        STANDBY, IGNITE, WORKING, CLOSING
    }

    private static final long serialVersionUID = 3788977694977672992L;

    public int titleIvSrc  = 0;						// 标题图标

    public int appointResId = 0;

    public String appointTime = "";

    public int leftUpIv = 0;                   		// 左侧上方图标
    public int rightUpIv = 0;                  		// 右侧上方图标
    public int circleAnim = 0;                 		// 时间圆心动画

    public String leftTime = "";					// 左侧时间
    public String leftUnit = "";					// 左侧单位
    public String leftStatus = "";					// 左侧显示状态
    public String leftStandby = "";            		// 待机时名称
    public int leftWorkingSrc = 0;             		// 左侧工作图标  

    public String rightTime = "";
    public String rightUnit = "";
    public String rightStatus = "";
    public String rightStandby = "";          		// 待机时名称
    public int rightWorkingSrc = 0;            		// 右侧工作图标

    public int logoSrc = 0;                   		// 右下角图标

    /**
     * These three resource ids default to -1, unlike the 0 defaults of the other resource fields
     * in this class.
     */
    public int standbyStringResId = -1;		  		// 待机状态显示的TextView：默认为“  ”无显示
    public int gasLeakStringResId = -1;				// 燃气泄漏提示语
    public int stopFailResId = -1;					// 停止失败提示语
    
    public Typeface numberTypeface = null;
    
    public boolean isGasLeak = false;				// 是否已经漏气
}
