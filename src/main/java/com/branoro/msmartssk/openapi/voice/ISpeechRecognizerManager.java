package com.branoro.msmartssk.openapi.voice;

import android.content.Context;

import com.branoro.msmartssk.common.listener.MsmartRecognizerListener;

import java.util.List;
import java.util.Map;

/**
 * 描述: 语音交互接口
 */
public interface ISpeechRecognizerManager {
    /**
     * 注册第三方语言库
     * 
     * @param ctx
     *            上下文
     */
    void initialize(Context ctx);

    /**
     * 创建语音识别对象
     */
    void createRecognizer(Context context);

    /**
     * 设置语音识别的参数设置
     */
    void setSpeechParams(Map<String, String> params);

    /**
     * 设置语音交互结果回调接口,实现界面UI显示识别状态
     */
    void setRecognizerListener(MsmartRecognizerListener listener);

    /**
     * 开始识别
     * 
     * @param listMap
     */
    void start(List<Map<String, Object>> listMap);

    /**
     * 结束识别
     */
    void stop();

    /**
     * 取消识别
     */
    void cancel();

    /**
     * 销毁语音识别对象
     */
    void destroy();
}
