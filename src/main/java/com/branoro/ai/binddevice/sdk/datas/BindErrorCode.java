/*
 * Defines the SDK's error codes, each pairing a numeric code with a Chinese description. Callers
 * can turn a raw code back into a constant with getBindErrorCodeEntity, or wrap the description in
 * an Android Bundle to pass to listeners.
 */
package com.branoro.ai.binddevice.sdk.datas;

import android.os.Bundle;

/**
 * SDK发生错误的错误码类
 *
 */
public enum  BindErrorCode {
    /**
     * OK uses code 0 and the text "0". Codes 1 to 12 cover low-level transport and configuration
     * steps.
     */
    OK(0,"0"),
    PARSE_HTTP_RESPONSE_FAILED(1,"解析Http响应失败"),
    CHANNEL_INVALID(2,"Channel不可用"),
    TCP_SEND_PARAMS_INVALID(3,"发送TCP参数无效"),
    TCP_SEND_TIMEOUT(4,"发送TCP超时"),
    BROADCAST_GET_BASE_INFORMATION_TIMEOUT(5,"广播获取家电基本信息超时"),
    WRITE_DEVICE_ID_TIMEOUT(6,"写入设备ID超时"),
    WRITE_WIFI_CONFIGURE_TIMEOUT(7,"写入WIFI配置信息超时"),
    WRITE_WIFI_CONFIGURE_FAILED(8,"写入WIFI配置信息失败"),
    SWIFT_AP_TO_STA_FAILED(9,"AP切换STA失败"),
    START_CONFIGURE_PARAMS_INVALID(10,"配置设备参数无效"),
    BROADCAST_FIND_DEVICE_IN_ROUTER_TIMEOUT(11,"局域网广播发现设备超时"),
    INTERNAL_REQUEST_EXCEPTION(12,"内部请求异常"),

    /**
     * Codes from 4001 upward cover user-facing flow states. Their numbering has gaps: 4017 and
     * 4024 are not defined.
     */
    WIFI_DISABLED(4001,"Wifi未打开"),
    QRCODE_INVALID(4002,"二维码无效"),

    REQUEST_TOKEN_FAILED(4003,"获取Token失败"),
    BEING_PROCESS_REQUEST_TOKEN(4004,"正在获取Token"),
    REQUEST_TOKEN_PARAMS_INVALID(4005,"获取Token的参数无效"),

    CHECK_DEVICE_PARAMS_INVALID(4006,"校验设备参数无效"),
    BEING_PROCESS_CHECK_DEVICE(4007,"正在校验设备"),

    FIND_AP_PARAMS_INVALID(4008,"寻找热点的参数无效"),
    BEING_PROCESS_FIND_AP(4009,"正在寻找热点"),
    FIND_AP_FAILED(4010,"寻找热点失效"),

    BEING_PROCESS_GET_SCAN_RESULT(4011,"正在获取扫描结果"),
    CHECK_SERVER_FAILED(4012,"检查服务器失败"),

    UNCHECKED_DEVICE(4013,"还未校验设备，不能绑定"),
    BEING_PROCESS_BIND_DEVICE(4014,"正在绑定设备"),
    CONNECT_AP_PARAMS_INVALID(4015,"连接热点的参数无效"),
    CONNECT_AP_FAILED(4016,"连接热点失败"),
    BEING_PROCESS_SCAN_ROUTER_AP(4018,"正在扫描热点"),
    BIND_DEVICE_FAILED(4019,"绑定失败"),
    BIND_DEVICE_PARAMS_INVALID(4020,"绑定参数无效"),
    CONNECT_AP_PASSWORD_INVALID(4021,"连接热点的密码错误"),

    BEING_PROCESS_RESET(4022,"正在复位"),
    REQUEST_MODEL_FAILED(4023,"获取Model失败"),
    REQUEST_MODEL_PARAMS_INVALID(4025,"获取Model的参数无效"),
    REQUEST_BIND_FAILED(4026,"请求Bind失败"),

    SCAN_AP_TIMEOUT(4027, "扫描WIFI超时"),
    CONNECT_AP_TIMEOUT(4028, "连接WIFI超时"),

    WIFI_IS_NOT_CONNECTED(4029, "未连接网络"),
    WIFI_INFO_NULL(4030, "WIFI扫描信息为空");
    /**
     * 自定义的错误码
     */
    private int errorCode;

    /**
     * 错误码说明
     */
    private String content;

    BindErrorCode(int errorCode, String content) {
        this.errorCode = errorCode;
        this.content = content;
    }

    /**
     * Does a linear scan over values() and returns the first constant with a matching code. It
     * returns null for any code without a constant, for example 4017 or 4024, so callers must
     * check for null before using the result.
     */
    public static BindErrorCode getBindErrorCodeEntity(final int errorCode) {
        for (BindErrorCode constant : BindErrorCode.values()) {
            if (constant.getErrorCode() == errorCode) {
                return constant;
            }
        }
        return null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getContent() {
        return content;
    }

    /**
     * Each call builds a new Bundle holding only the description, under the key "msg". The numeric
     * code is not put in the Bundle.
     */
    public Bundle getBundle(){
        Bundle returnBundle = new Bundle();
        returnBundle.putString("msg", getContent());
        return  returnBundle;
    }


    @Override
    public String toString() {
        return "errorCode="+errorCode+", content='"+ content + "'}";
    }
}
