/*
 * Describes the version table: its name, its content URI, its column names, and a column-to-type
 * map. MideaDatabaseHelper uses that map to create the table, and MideaProvider uses it to filter
 * values. It extends the content package's TableBase, and its type strings are literal text rather
 * than this package's SQL_TYPE constants.
 */
package com.branoro.ai.appliances.datas;

import android.net.Uri;

import com.branoro.ai.appliances.content.MideaContent;

import java.util.LinkedHashMap;

public class TableVersion extends com.branoro.ai.appliances.content.TableBase implements MideaContent {
    /**
     * Protected, yet MideaDatabaseHelper and MideaProvider can read it because they share this
     * package.
     */
    protected static final String TABLE_NAME = "Table_Version";

    public static final Uri URI_Version = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);

    //版本类型
    public static final String FIELD_VERSION_TYPE = "version_type";

    //版本号
    public static final String FIELD_VERSION_CODE = "version_code";

    //文件名称
    public static final String FIELD_FILE_NAME = "version_file_name";

    //下载长度
    public static final String FIELD_TOTAL_LENGTH = "version_totallength";

    //下载是否完成
    public static final String FIELD_COMPLETE = "version_complete";

    //是否需要升级
    public static final String FIELD_ISUPDATE = "version_isupdate";

    //是否安装
    public static final String FIELD_ISINSTALLED = "version_isinstalled";

    //当前版本号
    public static final String FIELD_CURRENT_VERSION = "version_current_version";

    //是否显示
    public static final String FIELD_ISVISABLE = "version_isvisable";

    //固件版本名称
    public static final String FIELD_VERSION_NAME = "version_name";

    //固件版本描述
    public static final String FIELD_VERSION_DES = "version_des";

    //大小
    public static final String FIELD_VERSION_SIZE = "version_size";

    public static final String FIELD_VERSION_FRAME = "version_frame";

    //最新更新时间
    public static final String FIELD_UPDATE_TIME = "update_time";

    //链接地址
    public static final String FIELD_VERSION_URL = "version_url";

    public static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    static {
        // version_type is the TEXT primary key, so there is at most one row per type. An insert
        // through MideaProvider with an existing type replaces that row.
        sFields.put(FIELD_VERSION_TYPE, " TEXT  PRIMARY KEY ");
        sFields.put(FIELD_VERSION_CODE, " INTEGER ");
        sFields.put(FIELD_FILE_NAME, " TEXT ");
        sFields.put(FIELD_TOTAL_LENGTH, " INTEGER ");
        sFields.put(FIELD_COMPLETE, " INTEGER ");
        sFields.put(FIELD_ISUPDATE, " INTEGER ");
        sFields.put(FIELD_ISINSTALLED, " INTEGER ");
        sFields.put(FIELD_CURRENT_VERSION, " INTEGER ");
        sFields.put(FIELD_ISVISABLE, " INTEGER ");
        sFields.put(FIELD_VERSION_NAME, " TEXT ");
        sFields.put(FIELD_VERSION_DES, " TEXT ");
        // Unlike the numeric flags and lengths above, version_size is stored as TEXT.
        sFields.put(FIELD_VERSION_SIZE, " TEXT ");
        sFields.put(FIELD_VERSION_FRAME, " TEXT ");
        sFields.put(FIELD_UPDATE_TIME, " TEXT ");
        sFields.put(FIELD_VERSION_URL, " TEXT ");
    }
}
