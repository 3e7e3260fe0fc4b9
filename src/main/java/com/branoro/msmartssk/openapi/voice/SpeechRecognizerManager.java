/*
 * Routes each speech-recognition call to one of two recognizer services, BaiduASRService or
 * IFlyASRService, based on the partner string held in mPartner. mPartner starts as PARTNER_XUNFEI,
 * and only setSpeechParams changes it, from the "partner" entry of its map. Each later call
 * compares mPartner case-insensitively at call time, so partner selection should happen before
 * createRecognizer and the listener setup. If the partner changes later, later calls reach a
 * service that this class never created. initialize sets up the shared SpeechUtility, and its own
 * comment says creation only takes effect after it.
 */
package com.branoro.msmartssk.openapi.voice;

import android.content.Context;

import com.iflytek.cloud.SpeechUtility;
import com.branoro.msmartssk.common.listener.MsmartRecognizerListener;
import com.branoro.msmartssk.mideavoice.SpeechRecognizerService;
import com.branoro.msmartssk.mideavoice.recognition.BaiduASRService;
import com.branoro.msmartssk.mideavoice.recognition.IFlyASRService;

import java.util.List;
import java.util.Map;

/**
 * 
 * 描述:语音识别服务类
 */
public class SpeechRecognizerManager implements ISpeechRecognizerManager {

    /**
     * 百度语音平台
     */
    public static final String PARTNER_BAIDU = "baidu";

    /**
     * 讯飞语音平台
     */
    public static final String PARTNER_XUNFEI = "xunfei";

    /**
     * 语音识别服务实例对象
     */
    private SpeechRecognizerService mSpeechRecognizer;

    /**
     * 合作伙伴名称
     */
    private String mPartner = PARTNER_XUNFEI;

    private List<Map<String, Object>> mTempListMap;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * The single instance is created on the first call and returned on every later call; there is
     * no synchronization around the check.
     */
    public static SpeechRecognizerManager getInstance() {
        if (instance == null) {
            instance = new SpeechRecognizerManager();
        }
        return instance;
    }

    private static SpeechRecognizerManager instance;

    /**
     * 初始化SDK
     * 
     * @param context
     */
    @Override
    public void initialize(Context context) {

        // Builds the comma-separated key=value parameter string passed to
        // SpeechUtility.createUtility.
        StringBuffer param = new StringBuffer();
        param.append("appid=YOUR_APP_ID");
        param.append(",");
        param.append("engine_mode=msc");

        // 设置语音引擎使用模式
        // 所有的创建行为都要在初始化之后，否则无效
        if (SpeechUtility.getUtility() == null) {
            // Guarded by getUtility, so repeated calls, including calls from
            // SpeechSythesizerManager.initialize, create the utility only once and keep the first
            // parameters.
            SpeechUtility.createUtility(context, param.toString());
        }
    }

    /**
     * 创建语音识别对象
     * 
     * @param context
     *            上下文
     */
    @Override
    public void createRecognizer(Context context) {

        mContext = context;

        // Only the service that matches mPartner is created and told its partner name; the other
        // service is left untouched.
        if (mPartner.equalsIgnoreCase(PARTNER_BAIDU)) {
            BaiduASRService service = BaiduASRService.getInstance();
            service.createRecognizer(context);
            // 记录当前语音识别的合作商名称
            service.setPartner(PARTNER_BAIDU);
        } else if(mPartner.equalsIgnoreCase(PARTNER_XUNFEI)){

            IFlyASRService service = IFlyASRService.getInstance();
            service.createRecognizer(context);
            // 记录当前语音识别的合作商名称
            service.setPartner(PARTNER_XUNFEI);
        }

    }

    /**
     * 设置识别参数值
     * 
     * @param params 参数对象
     */
    @Override
    public void setSpeechParams(final Map<String, String> params) {

        // 从params中获取，若没有则默认为讯飞
        mPartner = params.get("partner");
        // A map without a "partner" entry falls back to PARTNER_XUNFEI.
        if (mPartner == null) {
            mPartner = PARTNER_XUNFEI;
        }

        // 语音平台的设置
        if (PARTNER_XUNFEI.equalsIgnoreCase(mPartner)) {
            // This match ignores case, like the other methods.
            IFlyASRService.getInstance().setSpeechParams(params);
        } else if (PARTNER_BAIDU.equalsIgnoreCase(mPartner)) {
            // Any other partner value matches neither branch, so no service receives the params,
            // and every later call in this class does nothing until a known partner is set again.
            BaiduASRService.getInstance().setSpeechParams(params);
        }

    }

    /**
     * 设置语音交互回调接口
     * 
     * @param listener 回调对象
     */
    @Override
    public void setRecognizerListener(final MsmartRecognizerListener listener) {

        // The listener goes only to the currently selected service, so it must be set again after
        // switching partner.
        if (mPartner.equalsIgnoreCase(PARTNER_BAIDU)) {
            BaiduASRService.getInstance().setSpeechRecognizerListener(listener);
        } else if(mPartner.equalsIgnoreCase(PARTNER_XUNFEI)){

            IFlyASRService.getInstance().setSpeechRecognizerListener(listener);
        }

    }

    /**
     * 开始识别
     * 
     * @param permissions
     */
    @Override
    public void start(final List<Map<String, Object>> permissions) {

        if (mPartner.equalsIgnoreCase(PARTNER_BAIDU)) {

            // The list is passed unchanged to the selected service's startSpeechRecognizer.
            BaiduASRService.getInstance().startSpeechRecognizer(permissions);
        } else if(mPartner.equalsIgnoreCase(PARTNER_XUNFEI)){

            IFlyASRService.getInstance().startSpeechRecognizer(permissions);
        }

    }

    /**
     * 结束识别
     */
    @Override
    public void stop() {

        if (mPartner.equalsIgnoreCase(PARTNER_BAIDU)) {
            BaiduASRService.getInstance().stopSpeechRecognizer();
        } else if(mPartner.equalsIgnoreCase(PARTNER_XUNFEI)){

            IFlyASRService.getInstance().stopSpeechRecognizer();
        }

    }

    /**
     * 取消识别
     */
    @Override
    public void cancel() {

        if (mPartner.equalsIgnoreCase(PARTNER_BAIDU)) {
            BaiduASRService.getInstance().cancelSpeechRecognizer();
        } else if(mPartner.equalsIgnoreCase(PARTNER_XUNFEI)){

            IFlyASRService.getInstance().cancelSpeechRecognizer();
        }

    }

    /**
     * 销毁资源
     */
    @Override
    public void destroy() {

        // Only the currently selected service is destroyed; a service used under an earlier
        // partner is not.
        if (mPartner.equalsIgnoreCase(PARTNER_BAIDU)) {

            BaiduASRService baiduService = BaiduASRService.getInstance();
            baiduService.destroy();
        } else if(mPartner.equalsIgnoreCase(PARTNER_XUNFEI)){

            IFlyASRService flyService = IFlyASRService.getInstance();
            flyService.destroy();
        }

    }

}
