/*
 * Gson model that Gson fills by field name from the reply JSON and that callers read through
 * getters. Every field is a String, including ones that look numeric; there are no setters.
 */
package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** An app version as the cloud describes it (reply of app/info/get, and each entry of app/update/check). */
public class AppInfoGetResult implements Serializable {

    private String appType;
    /**
     * versionCode is text, so compare versions only after parsing: as strings, "10" sorts before
     * "9".
     */
    private String versionCode;
    private String versionName;
    private String url;
    private String packageSize;
    private String des;
    private String configPurge;
    private String imposed;
    private String uploadTime;
    private String appModel;
    private String appEnterprise;

    public String getAppType() { return appType; }
    public String getVersionCode() { return versionCode; }
    public String getVersionName() { return versionName; }
    public String getUrl() { return url; }
    public String getPackageSize() { return packageSize; }
    public String getDes() { return des; }
    public String getConfigPurge() { return configPurge; }
    public String getImposed() { return imposed; }
    public String getUploadTime() { return uploadTime; }
    public String getAppModel() { return appModel; }
    public String getAppEnterprise() { return appEnterprise; }
}
