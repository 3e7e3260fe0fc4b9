/*
 * Byte flags for online status, router presence, signature and encryption, plus an int success
 * code for request results.
 */
package com.branoro.ai.appliances.datas;

public interface IDataBodyNetAppliances extends IDataBodyAppliances {
    //DEV_STATUS
    public static final byte DEV_STATUS_OFFLINE = 0x00;
    public static final byte DEV_STATUS_ONLINE = 0x01;

    //REQUEST_EXECUTE_RESULT
    public static final int REQUEST_EXECUTE_SUCCESS = 0;

    //ROUTER_STATUS
    public static final byte ROUTER_GO_HOME = 0x01;
    /**
     * The router values start at 0x01, so a zero byte matches neither go-home nor leave-home.
     */
    public static final byte ROUTER_LEAVE_HOME = 0x02;

    //SIGNATURE
    public static final byte SIGNATURE_NO = 0x00;
    public static final byte SIGNATURE_YES = 0x01;
    //ENCRYPT
    public static final byte ENCRYPT_NO = 0x00;
    public static final byte ENCRYPT_YES = 0x01;
}
