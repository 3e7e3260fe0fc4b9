/*
 * Adds app-specific error texts on top of Code: getCodeMessage checks a local map filled once at
 * class load and falls back to Code.getCodeMessage for any other code.
 */
package com.branoro.ai.appliances.utilitys;

import com.branoro.msmartsdk.common.exception.Code;

import java.util.HashMap;

public class CustomErrorCode extends Code {
    public static final int ERROR_WIFI_UPDATE_ERROR = -1001;
    public  static final int ERROR_SERVER_ERROR = 9998;
    private static HashMap<Integer,String> errorMap = new HashMap<>();
    static {
        errorMap.put(3002, "网络请求超时");
        errorMap.put(ERROR_WIFI_UPDATE_ERROR, "信息获取失败");
        errorMap.put(ERROR_SERVER_ERROR, "网络访问异常");
        errorMap.put(3106, "登录信息异常，请重试");
        //家电或产品条形码已上传
        errorMap.put(4117, "家电或产品条形码已上传");
    }
    /**
     * Local entries take priority, so code 3002 returns the text stored here whatever Code maps it
     * to.
     */
    public static String getCodeMessage(int code){
        if (errorMap.containsKey(code)) {
            return errorMap.get(code);
        }else {
            return Code.getCodeMessage(code);
        }

    }
}
