/*
 * Names the page-side bridge functions as javascript: URL prefixes and defines a parallel set of
 * integer codes. MyCardFragment.callData appends an argument list, or for retObjcValue an
 * assignment, to a prefix and loads the result in the WebView. The codes run from 546 to 566.
 * callData uses 552 and 554 directly as call types next to its own codes 1–16.
 */
package com.branoro.msmartsdk.middleware.plugin;

public class PluginJSConstant {
    /**
     * Every INDEX_BRIDGE_* value derives from this base. It must keep 552 and 554 clear of
     * callData's codes 1–16, because duplicate case labels in that switch would not compile.
     */
    public static final int INDEX_BASE = 545;
    //激活JS方法
    public static final int INDEX_BRIDGE_RETOBJECT = INDEX_BASE + 1;
    public static final int INDEX_BRIDGE_CB = INDEX_BASE + 2;
    public static final int INDEX_BRIDGE_RECIEVE = INDEX_BASE + 3;
    public static final int INDEX_BRIDGE_UPDATE_CARD = INDEX_BASE + 4;
    public static final int INDEX_BRIDGE_SET_CARD_TITLE = INDEX_BASE + 5;
    public static final int INDEX_BRIDGE_SET_USER_INFO = INDEX_BASE + 6;
    public static final int INDEX_BRIDGE_SET_USER_APPLIANCE_LIST = INDEX_BASE + 7;
    public static final int INDEX_BRIDGE_SET_USER_HOME_INFO = INDEX_BASE + 8;
    public static final int INDEX_BRIDGE_SET_DATA_TRANSMIT = INDEX_BASE + 9;
    public static final int INDEX_BRIDGE_SET_GPS_INFO = INDEX_BASE + 10;
    public static final int INDEX_BRIDGE_SET_QRCODE = INDEX_BASE + 11;
    public static final int INDEX_BRIDGE_JUMP_PLUG_CB = INDEX_BASE + 12;
    public static final int INDEX_BRIDGE_CONFIGINFO = INDEX_BASE + 13;
    public static final int INDEX_BRIDGE_SORTINFO = INDEX_BASE + 14;
    public static final int INDEX_BRIDGE_OPENLOADING = INDEX_BASE + 15;
    public static final int INDEX_BRIDGE_CLOSELOADING = INDEX_BASE + 16;
    public static final int INDEX_BRIDGE_UPDATE_PLUG = INDEX_BASE + 17;
    public static final int INDEX_BRIDGE_RECIEVE_APNS = INDEX_BASE + 18;
    //语音注册的激活方法
    public static final int INDEX_BRIDGE_VOICE_RESULT = INDEX_BRIDGE_RECIEVE_APNS + 1;
    public static final int INDEX_BRIDGE_VOICE_FAILED = INDEX_BRIDGE_VOICE_RESULT + 1;
    public static final int INDEX_BRIDGE_VOICE_CHANGED = INDEX_BRIDGE_VOICE_FAILED + 1;



    /**
     * Used as an assignment target: callData loads "...retObjcValue = <id>".
     */
    public static final String JS_BRIDGE_RETOBJECT = "javascript:mdSmartios.bridge.retObjcValue";
    /**
     * Called as callbackFunction(id,'json') for both results and timeouts.
     */
    public static final String JS_BRIDGE_CB = "javascript:mdSmartios.bridge.callbackFunction";
    public static final String JS_BRIDGE_RECIEVE = "javascript:mdSmartios.bridge.recieveMessage";
    /**
     * Receives its argument raw from callData, so the caller must supply the JS literal.
     */
    public static final String JS_BRIDGE_SETSN = "javascript:mdSmartios.bridge.setSnValue";
    public static final String JS_BRIDGE_CURTYPE = "javascript:mdSmartios.bridge.setcurrentApplianceSubtype";
    public static final String JS_BRIDGE_UPDATE_CARD = "javascript:mdSmartios.bridge.updateCard";
    public static final String JS_BRIDGE_SET_CARD_TITLE = "javascript:mdSmartios.bridge.setCardTitle";
    public static final String JS_BRIDGE_SET_USER_INFO = "javascript:mdSmartios.bridge.setUserInfo";
    public static final String JS_BRIDGE_SET_USER_APPLIANCE_LIST = "javascript:mdSmartios.bridge.setUserApplianceList";
    public static final String JS_BRIDGE_SET_USER_HOME_INFO = "javascript:mdSmartios.bridge.setUserHomeInfo";
    /**
     * Called with (id,'json'), where the JSON holds result.returnData and errorCode.
     */
    public static final String JS_BRIDGE_SET_DATA_TRANSMIT = "javascript:mdSmartios.bridge.setDataTransmit";
    public static final String JS_BRIDGE_SET_GPS_INFO = "javascript:mdSmartios.bridge.setGPSInfo";
    public static final String JS_BRIDGE_SET_QRCODE = "javascript:mdSmartios.bridge.setQrCode";
    public static final String JS_BRIDGE_JUMP_PLUG_CB = "javascript:mdSmartios.bridge.jumpOtherPluginCB";
    public static final String JS_BRIDGE_SETDEVICEID = "javascript:mdSmartios.bridge.setApplicationIdValue";
    public static final String JS_BRIDGE_CONFIGINFO = "javascript:mdSmartios.bridge.setConfigInfo";
    public static final String JS_BRIDGE_SORTINFO = "javascript:mdSmartios.bridge.setSort";
    public static final String JS_BRIDGE_OPENLOADING = "javascript:mdSmartios.bridge.openLoading";
    public static final String JS_BRIDGE_CLOSELOADING = "javascript:mdSmartios.bridge.closeLoading";
    public static final String JS_BRIDGE_UPDATE_PLUG = "javascript:mdSmartios.bridge.updatePlug";
    public static final String JS_BRIDGE_RECIEVE_APNS = "javascript:mdSmartios.bridge.recieveAPNS";
    public static final String JS_BRIDGE_VOICE_CHANGED = "javascript:mdSmartios.bridge.voiceChanged";
    public static final String JS_BRIDGE_VOICE_FAILED = "javascript:mdSmartios.bridge.voiceFailed";
    public static final String JS_BRIDGE_VOICE_RESULT = "javascript:mdSmartios.bridge.voiceResult";
}
