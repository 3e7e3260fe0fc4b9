/*
 * Central configuration for the bind SDK: retry counts, timeouts in milliseconds, the AP-mode
 * password and the cloud endpoints. The URL getters chain together: a host getter picks a base
 * host, a URI getter gives the path, and the URL getter joins them with "/". The mutable statics
 * isPublic, serverHost and CHECK_SERVER_PORT are read again on every call, so changing them
 * affects all later requests across the process.
 */
package com.branoro.ai.binddevice.sdk.datas;

public class BuildParams {
    /**
     * 格式类型:
     * 1. XML
     * 2. JSON
     */
    public static final String HTTP_RESPONSE_FORMAT_XML = "1";
    /**
     * These two format codes are strings, not ints, so compare them with equals.
     */
    public static final String HTTP_RESPONSE_FORMAT_JSON = "2";
    /***
     * http连接失败重试的尝试次数
     */
    public static final int HTTP_RETRY_TIMES = 3;
    /**
     * AP模式PASSWORD
     */
    public static final String MIDEA_AP_PASSWORD = "12345678";
    /**
     * 检查云端服务器PORT (a setting: a test points it at a stand-in)
     **/
    public static int CHECK_SERVER_PORT = 28870;
    /**
     * 检查云端服务器重试次数
     * */
    public static final int CHECK_SERVER_RETRY = 3;
    /**
     * 检查云端服务器超时时间
     * */
    public static final int CHECK_SERVER_TIME_OUT = 3000;

    /**
     * HTTP CONNECTION TIME OUT
     */
    public static final int HTTP_CONNECT_TIME_OUT = 3000;
    /**
     * HTTP RESPONSE TIME OUT
     */
    public static final int HTTP_RESPONSE_TIME_OUT = 10*1000;

    /***
     * 广播获取设备基本信息次数
     */
    public static final int BROADCAST_GET_BASE_INFORMATION_TIMES = 5;
    /***
     * 广播获取设备基本信息间隔
     */
    public static final int BROADCAST_GET_BASE_INFORMATION_INTERVAL = 2000;
    /**
     * 广播获取家电基本信息超时时间
     */
    public static final int GET_AO_INFORMATION_TIMEOUT = 5000;
    /**
     * 写入设备ID时的超时时间
     */
    public static final int WRITE_DEVICE_ID_TIMEOUT = 5000;
    /**
     * 写入WIFI配置信息的超时时间
     */
    public static final int WRITE_WIFI_CONFIGURE_TIMEOUT = 5000;
    /**
     * 配置WIFI的尝试次数
     */
    public static final int CONFIGURE_RETRY_TIMES = 3;
    /**
     * 切换AP为STA超时时间
     */
    public static final int SWIFT_AP_TO_STA_TIMEOUT = 5000;
    /**
     * 广播发现家电模块的次数
     */
    public static final int BROADCAST_FIND_DEVICE_IN_ROUTER_TIMES = 15;
    /**
     * 广播发现家电模块的间隔
     */
    public static final int BROADCAST_FIND_DEVICE_IN_ROUTER_INTERVAL = 2000;
    /**
     * 默认AP发现的间隔时间
     */
    public static final  int DEFAULT_SCAN_INTERNAL = 5*1000;
    /**
     * 扫描WIFI超时时间
     */
    public static final int SCAN_WIFI_TIME_OUT = 15 * 1000;
    /**
     * 连接WIFI超时时间
     */
    public static final int CONNECT_AP_TIME_OUT = 30 * 1000;
    /**
     * 连接重试次数
     */
    public static final int CONNECT_AP_RETRY = 2;
    /**
     * 寻找热点的重试次数
     */
    public static final int FIND_AP_RETRY_TIMES = 3;
    /**
     * 正式环境  true
     * 体验环境  false
     */
    public static boolean isPublic = true;

    /**
     * Only switches between the public and experience hosts. A non-null serverHost still takes
     * priority over this flag.
     */
    public static void setPublic(boolean flag) {
        BuildParams.isPublic = flag;
    }
    /**
     * Setting: null keeps the hosts below. A test or run sets it (e.g. "http://127.0.0.1:8080/v1")
     * to send every cloud request to that server and check that host.
     */
    public static String serverHost = null;
    /**
     * 获取第三方HOST
     */
    public static String getMCloudThirdRequestHost(){
        // Precedence is serverHost first, then isPublic chooses between the public and lab
        // third-party hosts.
        return serverHost != null ? serverHost : isPublic? "http://iot7.appliance-cloud.example:38080/v1":"http://iotlab.appliance-cloud.example:38080/v1";
    }
    /**
     * 获取开放平台HOST
     */
    public static String getOpenCloudHost(){
        // Follows the same precedence as the other host getters. This is the host used for token
        // requests.
        return serverHost != null ? serverHost : isPublic? "http://openapi.appliance-cloud.example/v1":"http://opentestapi.appliance-cloud.example/v1";
    }
    /**
     * 获取云平台HOST
     */
    public static String getMCloudMideaHost() {
        // Follows the same precedence. This host serves the direct bind request.
        return serverHost != null ? serverHost : isPublic ? "http://iot4.appliance-cloud.example:10050/v1" : "http://iotlab.appliance-cloud.example:10050/v1";
    }

    /**
     * 获取检查服务器的host
     */
    public static String getCheckServerHost() {
        return serverHost != null ? java.net.URI.create(serverHost).getHost() : isPublic ? "iot1.appliance-cloud.example":"iotlab.appliance-cloud.example";
    }

    public static String getMideaBindRequestHost(){
        return getMCloudMideaHost();
    }

    public static String getMideaBindRequestURI(){
        return "appliance/active";
    }

    public static String getMideaBindRequestURL(){
        // The direct bind URL is the cloud host plus "/appliance/active". With serverHost set, it
        // becomes serverHost followed by "/appliance/active".
        return getMideaBindRequestHost()+"/"+getMideaBindRequestURI();
    }

    public static String getThirdBindRequestHost() {
        return getMCloudThirdRequestHost();
    }

    public static String getThirdBindRequestURI() {
        return "third/open/device/bind";
    }

    public static String getThirdBindRequestURL() {
        // The third-party bind URL goes to the same base host as the model lookup but uses a
        // different path.
        return getThirdBindRequestHost() + "/" + getThirdBindRequestURI();
    }

    public static String getThirdRequestTokenHost(){
        return getOpenCloudHost();
    }

    public static String getThirdRequestTokenURI(){
        return "user/token/get";
    }

    public static String getThirdRequestTokenURL(){
        // Token requests use the open-platform host, not the third-party host used by bind and
        // model requests.
        return getThirdRequestTokenHost()+"/"+getThirdRequestTokenURI();
    }

    public static String getThirdModelGetHost() {
        return getMCloudThirdRequestHost();
    }

    public static String getThirdModelGetURI() {
        return "third/open/device/model/get";
    }

    public static String getThirdModelGetURL(){
        // With serverHost set, all three URL families share that one base and differ only in their
        // paths.
        return getThirdModelGetHost()+"/"+getThirdModelGetURI();
    }
}
