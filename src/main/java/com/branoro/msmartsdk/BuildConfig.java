package com.branoro.msmartsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.branoro.msmartsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from product flavor: production
    public static final String A_SLK_DOMAIN = "iot4.server.example";
    public static final String A_SLK_PORT = "10050";
    public static final String BIND_CHECK_SERVER_DOMAIN = "iot1.server.example";
    public static final String BIND_CHECK_SERVER_PORT = "38080";
    public static final int CREATE_CHANNEL_INTERVAL = 12000;
    public static final String A_SERVER_VERSION = "v1";
    public static final String A_HTTP_HEAD = "http://";
    public static final String SERVER_HOST = "http://iot4.server.example:10050/v1";
    public static final Boolean isFamilyType = true;
    public static final Boolean isSupportPlugin = true;
    public static final Boolean isSupportLan = true;
    public static final Boolean isSupportWan = true;
    public static final String SLK_VERSION_NAME = "2.0.38";
    public static final int HTTP_TIME_OUT = 10*1000;

}
