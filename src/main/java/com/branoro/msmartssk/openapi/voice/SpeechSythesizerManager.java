/*
 * Forwards every speech-synthesis call to the IFlySynthesisService singleton, which does the
 * actual work. The class itself keeps only the last listener it was given, alongside the one
 * handed to that service. initialize sets up the same SpeechUtility as SpeechRecognizerManager,
 * using the same guard.
 */
package com.branoro.msmartssk.openapi.voice;

import android.content.Context;

import com.iflytek.cloud.SpeechUtility;
import com.branoro.msmartssk.common.listener.MsmartSynthesisListener;
import com.branoro.msmartssk.mideavoice.synthesis.IFlySynthesisService;

/**
 * 类说明: 语音合成服务类
 */
public class SpeechSythesizerManager implements ISpeechSythesizerMnager {

    /**
     * The constructor is private, so getInstance is the only way to obtain this manager; it is
     * created lazily on the first call.
     */
    private static SpeechSythesizerManager instance;

    public static SpeechSythesizerManager getInstance() {

        if (instance == null) {
            instance = new SpeechSythesizerManager();
        }

        return instance;
    }

    private SpeechSythesizerManager(){

    }

    public void initialize(Context context){
        StringBuffer param = new StringBuffer();
        param.append("appid=" + "YOUR_APP_ID");
        param.append(",");
        param.append("engine_mode=msc");

        // 设置语音引擎使用模式
        // 所有的创建行为都要在初始化之后，否则无效
        if (SpeechUtility.getUtility() == null) {
            // Skipped when SpeechUtility already exists, so whichever manager initializes first
            // fixes the parameters for both.
            SpeechUtility.createUtility(context, param.toString());
        }
    }

    /**
     * 语音交互过程监听
     */
    private MsmartSynthesisListener mSynthesisListener;

    /**
     * 获取语音交互监听
     */
    public MsmartSynthesisListener getSynthesisListener() {

        // Returns null until setSynthesisListener has been called.
        return this.mSynthesisListener;
    }

    /**
     * 设置语音交互监听
     */
    @Override
    public void setSynthesisListener(MsmartSynthesisListener listener) {

        // The listener is kept in this object and also handed to IFlySynthesisService.
        this.mSynthesisListener = listener;
        IFlySynthesisService.getInstance().setSynthesisListener(listener);
    }

    /**
     * 创建语音对象
     * 
     * @param ctx
     *            上下文
     */
    @Override
    public void createSynthesizer(Context ctx) {

        // 创建语音合成对象
        IFlySynthesisService.getInstance().createSynthesizer(ctx);
    }

    /**
     * 判断语音是否正在合成
     * 
     * @return true 合成中
     */
    public boolean isSpeaking() {

        // The speaking state comes entirely from IFlySynthesisService; this class tracks none of
        // it.
        return IFlySynthesisService.getInstance().isSpeaking();
    }

    /**
     * 开始播放语音播报文本
     * 
     * @param text
     *            文本内容
     */
    @Override
    public void startSpeaking(String text) {

        IFlySynthesisService.getInstance().startSpeaking(text);
    }

    /**
     * 暂停播放
     */
    @Override
    public void pauseSpeaking() {

        IFlySynthesisService.getInstance().pauseSpeaking();
    }

    /**
     * 继续播放
     */
    @Override
    public void resumeSpeaking() {

        IFlySynthesisService.getInstance().resumeSpeaking();
    }

    /**
     * 停止播放
     */
    @Override
    public void stopSpeaking() {

        IFlySynthesisService.getInstance().stopSpeaking();
    }

    /**
     * 销毁资源
     */
    @Override
    public void destroy() {

        IFlySynthesisService.getInstance().destroy();
    }
}
