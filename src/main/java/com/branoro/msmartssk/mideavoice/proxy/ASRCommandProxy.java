/*
 * Holds a device list and turns an intent-style voice command into a status code. The handling
 * step always reports success and never calls the listener.
 */
package com.branoro.msmartssk.mideavoice.proxy;

import com.branoro.msmartssk.common.datas.voice.CommandTemplete;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.listener.MsmartRecognizerListener;

import java.util.List;
import java.util.Map;

/**
 * 语义理解命令代理
 */
public class ASRCommandProxy {
    private static final String TAG = "ASRCommandProxy";
    private List<Map<String,Object>> mDeviceList;


    /**
     * 构造函数
     */
    public ASRCommandProxy(List<Map<String,Object>> devList){
        mDeviceList = devList;
    }

    /**
     * 获得处理结果
     */
    public int handleCommand(CommandTemplete.IntentCommand intentCommand, MsmartRecognizerListener listener){
        // The command and listener are not read, so every call, including one with null arguments,
        // returns this same success code.
        int msgCode = ExCode.SUCCESS_RECOGNITION;
        return msgCode;
    }
}
