// Stand-in for the iFlytek MSC speech library (not served by any registry): names an engine resource file.
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
    public enum RESOURCE_TYPE { assets, res, path }

    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return type.name() + "|" + path;
    }
}
