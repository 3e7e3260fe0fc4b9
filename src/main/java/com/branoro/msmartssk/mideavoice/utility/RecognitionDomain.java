/*
 * String labels for the domain and data type of a recognition result. The parser stores one domain
 * label on a Command through setDomain, choosing between music, common, device query and device
 * control.
 */
package com.branoro.msmartssk.mideavoice.utility;

/**
 * 语音识别能力的领域类型
 *
 */
public final class RecognitionDomain {
    /**
     * 设备控制
     */
    public static final String HOUSE_DEVICE_CONTROL = "house.device.control";
    /**
     * 设备状态查询
     */
    public static final String HOUSE_DEVICE_QUERY = "house.device.query";
    /**
     * 情景模式
     */
    public static final String HOUSE_SCENE_MODE = "house.scene.mode";
    /**
     * 打开音乐
     */
    public static final String MUSIC_COMMAND = "music.command";
    /**
     * 通用
     */
    public static final String COMMON = "common";

    public final class DataType {
        /**
         * html5类型
         */
        public static final String DATA_TYPE_HTML5 = "html5";

        /**
         * 文本类型
         */
        public static final String DATA_TYPE_TEXT = "text";
    }

}
