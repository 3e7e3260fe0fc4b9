/*
 * Byte codes for the command field of a protocol body, plus the result, mode and status values
 * that go with particular commands. The codes fall into three bands: 0x02–0x11 (with 0xA0 among
 * them), 0x61–0x7f, and 0x80–0x92. Codes from 0x80 up need (byte) casts and read as negative;
 * CMD_UPGRADE_VERSION, for example, is -128. A command taken from a buffer as an unsigned int must
 * be masked with 0xFF before it is compared with these.
 */
package com.branoro.ai.appliances.datas;

public interface IDataBodyDevAppliances extends IDataBodyAppliances {
    public static final byte CMD_DEV_CONTRAL = 0x02;
    /**
     * Sits among the low codes, but at 0xA0 it needs a cast and equals -96 as a byte.
     */
    public static final byte CMD_DEV_INFORMATION = (byte)0xA0;
    public static final byte CMD_DEV_QUERY = 0x03;
    public static final byte CMD_DEV_RUN_PARAM_REPORT = 0x04;
    public static final byte CMD_DEV_RUN_PARAM_REPORT_NEED_RESP = 0x05;
    public static final byte CMD_EXCEPTION_REPORT = 0x06;
    public static final byte CMD_GET_SN = 0x07;
    public static final byte CMD_INFORM_DEV_ADDED =0x08;
    public static final byte CMD_QUERY_DEV_STATUS =0x09;
    public static final byte CMD_EXCEPTION_REPORT_WITH_RESPONSE =0x0a;
    public static final byte CMD_INFORM_DEV_CONNECTED =0x0d;
    /**
     * MODE2 is 0x0e and MODE1 is 0x0f, so the numbers run opposite to the suffixes.
     */
    public static final byte CMD_ASSIGN_DEV_ID_MODE2 =0x0e;
    public static final byte CMD_ASSIGN_DEV_ID_MODE1 =0x0f;
    public static final byte CMD_BIND_DEV = 0x10;
    public static final byte CMD_WRITE_SN = 0x11;


    /**
     * The codes 0x61–0x6b below are declared out of numeric order; CMD_TIMING, at 0x61, is the
     * lowest.
     */
    public static final byte CMD_CONFIG_SERIAL_PORT = 0x66;
    public static final byte CMD_TIMING_TASK = 0x67;
    /**
     * These CONFIG_WIFI results put success at 0x00, the reverse of RESET_WIFI_RESULT_SUCCESS at
     * 0x01. A result byte must be checked against the constant for its own command.
     */
    public static final byte CONFIG_WIFI_RESULT_SUCCESS = 0x00;
    public static final byte CONFIG_WIFI_RESULT_FAIL = 0x01;
    public static final byte CMD_CONFIG_WIFI = 0x68;
    public static final byte CMD_CONFIG_NETWORK = 0x69;
    public static final byte CMD_REPORT_AP_LIST = 0x6b;
    public static final byte CMD_CALL_COMMAND_SET = 0x6a;
    public static final byte CMD_TIMING = 0x61;
    public static final byte CMD_GET_CLOUD_TEMPERATURE = 0x62;
    public static final byte CMD_GET_NETWORK_SIGNAL_STATUS = 0x63;
    public static final byte CMD_SWITCH_MODE = 0x64;
    public static final byte CMD_GET_DEV_STATUS = 0x65;
    /**
     * 0x7f is the largest value a byte holds without a cast; the codes from 0x80 onward wrap to
     * negative.
     */
    public static final byte CMD_GET_VERSION = 0x7f;
    public static final byte CMD_INFORM_TERMINAL_OFFLINE = 0x7d;
    public static final byte CMD_REPORT_CONNECTION_STATUS = 0x7c;
    public static final byte CMD_HEARTBEAT = 0x7b;
    public static final byte CMD_CUSTOMIZED_COMMAND_BY_DIVISION = 0x79;
    public static final byte CMD_WIFI_BROADCAST = 0x7A;

    public static final byte CMD_VERIFY_TERMINAL_CONNECT_WIFI = 0x7e;

    /**
     * MODE_ and WIFI_MODE_ values are numbered differently: AP is 0x01 here but 0x03 as
     * WIFI_MODE_AP, so the two sets must not be mixed.
     */
    public static final byte MODE_NO_ACTION = 0x00;
    public static final byte MODE_AP = 0x01;
    public static final byte MODE_STA = 0x02;

    /**
     * As bytes, 0x80–0x83 are -128 to -125, so this command is -125.
     */
    public static final byte CMD_RESET_WIFI = (byte)0x83;
    public static final byte RESET_WIFI_RESULT_SUCCESS = 0x01;
    public static final byte RESET_WIFI_RESULT_FAIL = 0x00;

    /**
     * Shares 0x81 with IDataHeaderAppliances.MSG_TYPE_SWITCH_WIFI_MODE. That constant is a short
     * equal to 129, while this byte is -127, so comparing the two without masking with 0xFF yields
     * false.
     */
    public static final byte CMD_SWITCH_WIFI_MODE = (byte)0x81;
    public static final byte WIFI_MODE_CLIENT = 0x01;
    public static final byte WIFI_MODE_CONFIG = 0x02;
    public static final byte WIFI_MODE_AP = 0x03;

    /**
     * The companion UPGRADE_ALLOWED_n and PROTOCOL_n values equal their suffix: each _0 is 0x00
     * and each _1 is 0x01.
     */
    public static final byte CMD_UPGRADE_VERSION = (byte)0x80;
    public static final byte UPGRADE_ALLOWED_0 = 0x00;
    public static final byte UPGRADE_ALLOWED_1 = 0x01;
    public static final byte PROTOCOL_0 = 0x00;
    public static final byte PROTOCOL_1 = 0x01;

    public static final byte CMD_RESTART = (byte)0x82;

    public static final byte CONFIG_WIFI_FAIL_REASON_0 = 0x00;
    public static final byte CONFIG_WIFI_FAIL_REASON_1 = 0x01;
    public static final byte CONFIG_WIFI_FAIL_REASON_2 = 0x02;
    public static final byte CONFIG_WIFI_FAIL_REASON_3 = 0x03;
    public static final byte CONFIG_WIFI_FAIL_REASON_4 = 0x04;

    public static final byte UPGRADE_ACTION_0 = 0x00;
    public static final byte UPGRADE_ACTION_1 = 0x01;
    /**
     * The suffixes are offset from the values: UPGRADE_RESULT_1 is 0x00, then _2 to _10 run
     * 0x64–0x6c (100–108 decimal). Values 0x01–0x63 have no name here.
     */
    public static final byte UPGRADE_RESULT_1 = 0x00;
    public static final byte UPGRADE_RESULT_2 = 0x64;
    public static final byte UPGRADE_RESULT_3 = 0x65;
    public static final byte UPGRADE_RESULT_4 = 0x66;
    public static final byte UPGRADE_RESULT_5 = 0x67;
    public static final byte UPGRADE_RESULT_6 = 0x68;
    public static final byte UPGRADE_RESULT_7 = 0x69;
    public static final byte UPGRADE_RESULT_8 = 0x6a;
    public static final byte UPGRADE_RESULT_9 = 0x6b;
    public static final byte UPGRADE_RESULT_10 = 0x6c;

    //ENCRYPT_MODE
    public static final byte ENCRYPT_MODE_OPEN = 0x00;
    public static final byte ENCRYPT_MODE_WEP = 0x01;
    public static final byte ENCRYPT_MODE_WPA = 0x02;

    //MODULE_TYPE
    public static final byte MODULE_TYPE_RF = 0x00;
    public static final byte MODULE_TYPE_WIFI = 0x01;

    //WIFI_TERMINAL_CONNECTION_STATUS
    public static final byte WIFI_TERMINAL_CONNECTION_STATUS_0 = 0x00;
    public static final byte WIFI_TERMINAL_CONNECTION_STATUS_1 = 0x01;

    //CLOUD_CONNECTION_STATUS
    public static final byte CLOUD_CONNECTION_STATUS_0 = 0x00;
    public static final byte CLOUD_CONNECTION_STATUS_1 = 0x01;
    public static final byte CLOUD_CONNECTION_STATUS_2 = 0x02;
    public static final byte CLOUD_CONNECTION_STATUS_3 = 0x03;
    public static final byte CLOUD_CONNECTION_STATUS_4 = 0x04;
    public static final byte CLOUD_CONNECTION_STATUS_5 = 0x05;
    /**
     * (byte)0xff is -1, and the last value of the router, RF-signal and Wi‑Fi-signal lists also
     * uses 0xff.
     */
    public static final byte CLOUD_CONNECTION_STATUS_6 = (byte)0xff;
    //RouterStatus
    public static final byte ROUTER_STATUS_1 = 0x00;
    /**
     * Each ROUTER_STATUS_n equals n minus one, from _1 at 0x00 up to _7 at 0x06; _8 breaks the
     * pattern at 0xff.
     */
    public static final byte ROUTER_STATUS_2 = 0x01;
    public static final byte ROUTER_STATUS_3 = 0x02;
    public static final byte ROUTER_STATUS_4 = 0x03;
    public static final byte ROUTER_STATUS_5 = 0x04;
    public static final byte ROUTER_STATUS_6 = 0x05;
    public static final byte ROUTER_STATUS_7 = 0x06;
    public static final byte ROUTER_STATUS_8 = (byte)0xff;

    //RF_SIGNAL_INTENSITY
    public static final byte RF_SIGNAL_INTENSITY_0 = 0x00;
    public static final byte RF_SIGNAL_INTENSITY_1 = 0x01;
    public static final byte RF_SIGNAL_INTENSITY_2 = 0x02;
    public static final byte RF_SIGNAL_INTENSITY_3 = 0x03;
    public static final byte RF_SIGNAL_INTENSITY_4 = 0x04;
    public static final byte RF_SIGNAL_INTENSITY_5 = 0x05;
    public static final byte RF_SIGNAL_INTENSITY_6 = (byte)0xff;

    //CHIP
    public static final byte CHIP_0 = 0x00;
    public static final byte CHIP_1 = 0x01;
    /**
     * The DHCP_ values share the CHIP values 0 and 1, so a bare byte of 1 cannot say which one is
     * meant.
     */
    public static final byte DHCP_0 = 0x00;
    public static final byte DHCP_1 = 0x01;
    public static final byte WIFI_SIGNAL_INTENSITY_0 = 0x00;
    public static final byte WIFI_SIGNAL_INTENSITY_1 = 0x01;
    public static final byte WIFI_SIGNAL_INTENSITY_2 = 0x02;
    public static final byte WIFI_SIGNAL_INTENSITY_3 = 0x03;
    public static final byte WIFI_SIGNAL_INTENSITY_4 = 0x04;
    /**
     * Named with a double underscore; references must spell it that way.
     */
    public static final byte WIFI_SIGNAL_INTENSITY__5 = (byte)0xff;

    //RECEIVE_FILE
    public static final byte RECEIVE_FILE_0 = 0x00;
    public static final byte RECEIVE_FILE_1 = 0x01;
    public static final byte RECEIVE_FILE_2 = 0x02;

    //SERIAL_PORT
    public static final byte SERIAL_PORT_AUTO_MATCH_BAUD_NO = 0x00;
    public static final byte SERIAL_PORT_AUTO_MATCH_BAUD_YES = 0x01;
    /**
     * At 0xff it is -1 as a byte and cannot clash with the 0x00 and 0x01 auto-match values.
     */
    public static final byte SERIAL_PORT_TASK_DEL_ALL = (byte)0xff;

    /**
     * 0x90–0x92 are -112 to -110 as bytes; they are declared out of order, with 0x91 last.
     */
    public static final byte CMD_GET_DEV_VERSION = (byte)0x90;
    public static final byte CMD_LAN_BROADCAST = (byte)0x92;
    public static final byte CMD_UPGRADE_DEVICE = (byte)0x91;

}
