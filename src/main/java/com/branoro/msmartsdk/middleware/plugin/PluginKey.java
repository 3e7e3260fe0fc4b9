package com.branoro.msmartsdk.middleware.plugin;

public class PluginKey {

    // 获取插件部分
    public static final String GetCurrentDevSN = "getCurrentDevSN";
    /**
     * callFunction forwards this key itself to the plugin listener, not the URL it was found in.
     */
    public static final String GetUMengshare = "UMengshare";
    public static final String GetCurType = "getCurrentApplianceSubtype";
    public static final String GetCardTitle = "getCardTitle";

    public static final String GetCurrentApplianceID = "getCurrentApplianceID";
    public static final String GetLangCode = "getLangCode";
    public static final String GetCurrentFamilyCreaterID = "getCurrentFamilyCreaterID";
    public static final String GetUserInfo = "getUserInfo";

    public static final String GetUserApplianceList = "getUserApplianceList";
    public static final String GetUserHomeInfo = "getUserHomeInfo";
    public static final String GetGPSInfo = "getGPSInfo";
    public static final String GetPlugVersion = "getPlugVersion";

    // 显示部分
    public static final String ShowProgress = "showProgress";
    public static final String CloseProgress = "closeProgress";
    public static final String QrCodeScan = "qrCodeScan";

    public static final String ShowAlert = "showAlert";
    public static final String StartVoice = "startVoice";
    public static final String CancelVoice = "cancelVoice";
    public static final String StopVoice = "stopVoice";

    public static final String GetConfigInfo = "getConfigInfo";
    public static final String RequestDataTransmit = "requestDataTransmit";
    public static final String GetCommunicationMethod = "getCommunicationMethod";
    public static final String OpenWeb = "openWeb";
    public static final String RefreshWeb = "controlPanel.html";
    public static final String JumpOtherPlugin = "jumpOtherPlugin";


}
