/*
 * Lists the binding outcomes, each pairing a numeric code with a message, and maps a raw code back
 * to its constant.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;

public enum BindErrorCode implements Serializable {

    OK(0, "0"),
    FIND_AP_FAILED(100, "寻找热点失败"),
    MSC_CONFIGURE_FAILED(101, "配置快连设备失败"),
    JD_CODE_WITH_AP_DEVICE(102, "二维码与家电不匹配"),
    GET_QRCODE_FAIL(103, "获取二维码信息失败");


    /**
     * Error Code
     */
    private int mErrorCode;

    /**
     * Human-readable message; for OK it is the string "0" rather than a sentence.
     */
    private String mContent;


    BindErrorCode(int errorCode, String content) {
        this.mErrorCode = errorCode;
        this.mContent = content;
    }

    /**
     * Walks values() in declaration order and returns the first constant whose code equals
     * errorCode. An unknown code such as 999 gives null, so callers must check the result before
     * using it.
     */
    public static BindErrorCode getBindErrorCodeEntity(int errorCode) {
        BindErrorCode entity = null;
        BindErrorCode[] entities = BindErrorCode.values();
        for (BindErrorCode bce : entities) {
            if (bce.getErrorCode() == errorCode) {
                entity = bce;
                break;
            }
        }
        return entity;
    }

    /**
     * 获取错误码
     *
     * @return
     */
    public int getErrorCode() {

        return mErrorCode;
    }

    /**
     * 获取错误信息
     *
     * @return
     */
    public String getContent() {

        return mContent;
    }

    /**
     * For OK this yields errorCode=0, content='0'} with no opening brace.
     */
    @Override
    public String toString() {

        StringBuilder str = new StringBuilder();

        str.append("errorCode=")
                .append(mErrorCode)
                .append(", content='")
                .append(mContent)
                .append("'}");

        return str.toString();
    }
}
