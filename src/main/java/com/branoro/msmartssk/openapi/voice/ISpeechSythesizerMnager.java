package com.branoro.msmartssk.openapi.voice;

import android.content.Context;

import com.branoro.msmartssk.common.listener.MsmartSynthesisListener;

/**
 * 描述: 语音交互服务接口
 */
public interface ISpeechSythesizerMnager {
    /**
     * 设置语音交互结果回调接口,实现界面UI显示识别状态
     */
    void setSynthesisListener(MsmartSynthesisListener listener);

    /**
     * 创建语音合成对象
     */
    void createSynthesizer(Context ctx);

    /**
     * 语音对象是否在合成中
     * 
     * @return true 合成中
     */
    boolean isSpeaking();

    /**
     * 将文本转为语音播放
     * 
     * @param text
     *            文本
     */
    void startSpeaking(String text);

    /**
     * 语音暂停播放
     */
    void pauseSpeaking();

    /**
     * 继续播放语音
     */
    void resumeSpeaking();

    /**
     * 结束播放语音
     */
    void stopSpeaking();

    /**
     * 销毁语音对象
     */
    void destroy();

}
