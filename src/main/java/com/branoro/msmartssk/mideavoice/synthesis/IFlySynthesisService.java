/*
 * Wraps the iFlytek SpeechSynthesizer as a process-wide singleton that turns text into speech and
 * reports results to one MsmartSynthesisListener. createSynthesizer must run first. It builds the
 * engine, reads voice, speed, pitch, volume and stream settings from shared preferences and
 * applies them. Until then, and again after destroy, every playback method does nothing.
 * startSpeaking hands text to the engine together with mTtsListener, whose callbacks forward
 * begin, completion and errors, while mTtsInitListener reports start-up failure. Setting the
 * listener before createSynthesizer lets start-up errors reach it.
 */
package com.branoro.msmartssk.mideavoice.synthesis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.exception.SynthesisError;
import com.branoro.msmartssk.common.listener.MsmartSynthesisListener;
import com.branoro.msmartssk.mideavoice.SpeechSynthesisService;

import java.util.HashMap;
import java.util.Map;

public class IFlySynthesisService extends SpeechSynthesisService {
    private static final String TAG = "IFlySynthesisService";
    private static final String PREFER_NAME = "com.iflytek.setting";

    /**
     * Created lazily by getInstance; every later call returns this same object, so the engine,
     * context and listener are shared by all callers.
     */
    private static IFlySynthesisService instance;

    /**
     * Only getResourcePath reads this, to pick the local voice asset; the voice name sent to the
     * engine comes from voicerCloud or voicerLocal instead.
     */
    private String voicer = "xiaoyan";
    /**
     * Latest percentages from onBufferProgress and onSpeakProgress; each new callback overwrites
     * the previous value.
     */
    private int mPercentForBuffering = 0;
    private int mPercentForPlaying = 0;
    /**
     * Text of the most recent startSpeaking call, returned to the listener in the onBeginSpeech
     * map under the key speechText.
     */
    private String mSpeechText;

    private Context mContext;
    private MsmartSynthesisListener mListener;

    private SpeechSynthesizer mTts;
    private SharedPreferences mSharedPreferences;

    // 引擎类型
    private String mEngineType = "cloud";

    // 合成参数设置
    public static String voicerCloud = "xiaoyan";
    /**
     * Like voicerCloud, this static value is read by setParam only while createSynthesizer runs,
     * so a change takes effect at the next createSynthesizer call.
     */
    public static String voicerLocal = "xiaoyan";
    private String[] cloudVoicersEntries;
    private String[] cloudVoicersValue;
    private String[] localVoicersEntries;
    private String[] localVoicersValue;

    private IFlySynthesisService() {
    }

    public static IFlySynthesisService getInstance() {
        if (instance == null)
            instance = new IFlySynthesisService();
        return instance;
    }

    @Override
    public void setSynthesisListener(MsmartSynthesisListener listener) {
        this.mListener = listener;
    }

    @Override
    public void createSynthesizer(Context context) {
        // Stored before setParam runs, because the local-engine branch builds its asset paths from
        // this context.
        mContext = context;

        // 1.创建SpeechSynthesizer对象, 第二个参数：本地合成时传InitListener
        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);

        // Read by setParam for speed, pitch, volume and stream; a missing key falls back to the
        // literal default passed there.
        mSharedPreferences = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);

        // If creation returned null, no parameters are set, and the other methods then skip their
        // work through their own null checks.
        if (null != mTts && null != mSharedPreferences) {
            setParam();
        }
    }

    @Override
    public boolean isSpeaking() {
        if (null != mTts) {
            return mTts.isSpeaking();
        } else {
            return false;
        }
    }

    @Override
    public void startSpeaking(String text) {
        if (null != mTts) {
            // Stopping first makes the new text replace the utterance in progress.
            if (mTts.isSpeaking()) {
                mTts.stopSpeaking();
            }

            // 3.开始合成
            int code = mTts.startSpeaking(text, mTtsListener);

            LogUtils.d(TAG, "startSpeaking() code:" + code);
            // A non-zero return means the engine refused the request; the listener gets the
            // generic synthesis-failed error, and the engine's own code is only logged.
            if (code != 0 && mListener != null) {
                // 语音合成出现未知错误,错误码：21002
                mListener.onError(
                        new SynthesisError(ExCode.ERROR_SYNTHESIS_FAILED,
                                ExCode.getMessage(ExCode.ERROR_SYNTHESIS_FAILED)));
            }
            // Recorded even when the start failed, so onSpeakBegin always reports the most recent
            // request.
            mSpeechText = text;
        }
    }

    @Override
    public void pauseSpeaking() {
        LogUtils.d(TAG, "pauseSpeaking()");
        if (null != mTts) {
            mTts.pauseSpeaking();
        }
    }

    @Override
    public void stopSpeaking() {
        LogUtils.d(TAG, "stopSpeaking()");
        if (null != mTts) {
            mTts.stopSpeaking();
        }
    }

    @Override
    public void resumeSpeaking() {
        LogUtils.d(TAG, "resumeSpeaking()");
        if (null != mTts) {
            mTts.resumeSpeaking();
        }
    }

    @Override
    public void destroy() {
        // Playback is stopped before the engine is destroyed. Clearing mTts afterwards turns every
        // other method into a no-op until createSynthesizer runs again.
        if (null != mTts) {
            mTts.stopSpeaking();
            mTts.destroy();
            mTts = null;
        }
    }

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            LogUtils.d(TAG, "InitListener init() code = " + code);

            // Any non-zero code means start-up failed; with no listener set yet, the failure is
            // only logged.
            if (code != 0) {
                if (mListener != null) {
                    // 初始化失败,错误码：21001
                    SynthesisError error = new SynthesisError(
                            ExCode.ERROR_SYNTHESIZER_FAILED,
                            ExCode.getMessage(ExCode.ERROR_SYNTHESIZER_FAILED));
                    mListener.onError(error);
                }
            }
        }
    };

    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            LogUtils.d(TAG, "onSpeakBegin()");
            if (mListener != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("speechText", mSpeechText);
                mListener.onBeginSpeech(map);
            }
        }

        // Pause and resume are only logged; the listener hears only about begin, completion and
        // errors.
        @Override
        public void onSpeakPaused() {
            LogUtils.d(TAG, "onSpeakPaused()");
        }

        @Override
        public void onSpeakResumed() {
            LogUtils.d(TAG, "onSpeakResumed()");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            mPercentForBuffering = percent;
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            mPercentForPlaying = percent;
        }

        @Override
        public void onCompleted(SpeechError error) {
            // A null error marks normal completion. Otherwise the SDK code and description are
            // logged, and the listener receives the generic ERROR_SYNTHESIS_FAILED rather than the
            // SDK code.
            if (error == null) {
                if (mListener != null) {
                    mListener.onComplete();
                }
            } else if (error != null) {
                LogUtils.e(TAG, "synthesis error: code=" + error.getErrorCode() + ",msg=" + error.getErrorDescription());
                if (mListener != null) {
                    // 语音合成出现未知错误,错误码：21002
                    mListener.onError(
                            new SynthesisError(ExCode.ERROR_SYNTHESIS_FAILED,
                                    ExCode.getMessage(ExCode.ERROR_SYNTHESIS_FAILED)));
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (20001 == eventType) {
                // The bundle is read only for this event type; the session id is logged and not
                // stored.
                String sid = obj.getString("session_id");
                LogUtils.d(TAG, "session id =" + sid);
            }
        }
    };

    /**
     * Called from createSynthesizer once mTts and mSharedPreferences exist. After the clear, any
     * mEngineType other than "cloud" selects local mode, which also needs the asset paths from
     * getResourcePath.
     */
    private void setParam() {
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("voice_name", voicerCloud);
        } else {
            mTts.setParameter("engine_type", "local");
            mTts.setParameter("tts_res_path", getResourcePath());
            mTts.setParameter("voice_name", voicerLocal);
        }

        // 设置合成语速
        mTts.setParameter("speed", mSharedPreferences.getString("speed_preference", "57"));
        // 设置合成音调
        mTts.setParameter("pitch", mSharedPreferences.getString("pitch_preference", "52"));
        // 设置合成音量
        mTts.setParameter("volume", mSharedPreferences.getString("volume_preference", "50"));

        // Preference values are stored and passed on as strings, with no parsing or range check
        // here.
        mTts.setParameter("stream_type", mSharedPreferences.getString("stream_preference", "3"));
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");
    }

    //获取发音人资源路径
    private String getResourcePath() {
        // Joins two asset paths with ";": the common resource first, then the voice file named
        // after voicer. For example, with voicer "xiaoyan" the second part is built from
        // "tts/xiaoyan.jet".
        StringBuffer tempBuffer = new StringBuffer();
        //合成通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(mContext, ResourceUtil.RESOURCE_TYPE.assets, "tts/common.jet"));
        tempBuffer.append(";");
        //发音人资源
        tempBuffer.append(ResourceUtil.generateResourcePath(mContext, ResourceUtil.RESOURCE_TYPE.assets, "tts/" + voicer + ".jet"));
        return tempBuffer.toString();
    }

}
