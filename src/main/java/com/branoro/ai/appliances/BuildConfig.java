package com.branoro.ai.appliances;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "com.branoro.ai.appliances";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 117;
    public static final String VERSION_NAME = "3.0.1";
    public static final boolean ENABLE_LOG = false;
}
