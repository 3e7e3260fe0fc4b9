/*
 * Integer registration states 0–3, a default-home flag held as the string "1", an HTTP OK code and
 * a timeout message text.
 */
package com.branoro.ai.appliances.datas;

public interface IDataBodyHttpAppliance extends IDataAppliances{
     int UN_REGIST = 0;
     int REGIST_UN_ACTIVE = 1;
     int REGIST_ACTIVE = 2;
     int REGIST_DISABLE = 3;

    String IS_DEFAULT_HOME ="1";
    //http连接响应码
    int  HTTP_RESPONSE=200;
    /**
     * 网络超时
     */
    String TIME_OUT_MSG = "Time Out";
}
