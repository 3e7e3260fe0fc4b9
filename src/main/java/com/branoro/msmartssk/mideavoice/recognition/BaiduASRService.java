/*
 * Wraps the Android SpeechRecognizer behind the SpeechRecognizerService interface as a lazily
 * created singleton. createRecognizer must run first: it builds the recognizer and attaches the
 * inner RecognitionListener, and later start, stop, cancel and destroy calls all act on that
 * object. startSpeechRecognizer keeps the caller's device status list in a field, and the
 * listener's onResults hands that list to BaiduJsonParser, reports the raw text, JSON and timing
 * to the registered MsmartRecognizerListener, and then clears the list.
 */
package com.branoro.msmartssk.mideavoice.recognition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.exception.RecognitionError;
import com.branoro.msmartssk.common.listener.MsmartRecognizerListener;
import com.branoro.msmartssk.mideavoice.SpeechRecognizerService;
import com.branoro.msmartssk.mideavoice.proxy.Command;
import com.branoro.msmartssk.mideavoice.utility.BaiduJsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaiduASRService extends SpeechRecognizerService {
    /**
     * The only event code that onEvent reacts to; any other event type is ignored.
     */
    private static final int EVENT_ERROR = 11;
    private static final String TAG = "BaiduASRService";
    /**
     * Built on the first getInstance call and reused after that; the public constructor still lets
     * callers make separate instances.
     */
    private static BaiduASRService instance;
    private SpeechRecognizer speechRecognizer;
    private Context mContext;
    private MsmartRecognizerListener mListener;
    /**
     * Set to "json" and never changed here, so onResults always runs the JSON parser.
     */
    private String mResultType = "json";
    /**
     * mTimeBegin is stamped in onEndOfSpeech and mTimeEnd in onResults; their difference is
     * reported as timeInterval.
     */
    private long mTimeBegin, mTimeEnd;
    /**
     * Replaced on every start and set back to null after each result, so each session must pass
     * its own list.
     */
    public List<Map<String, Object>> mDeviceStatusList;

    public BaiduASRService() {
    }

    public static BaiduASRService getInstance() {
        if (instance == null) {
            instance = new BaiduASRService();
        }
        return instance;
    }

    @Override
    public void createRecognizer(Context context) {
        LogUtils.d(TAG, "createRecognizer");
        this.mContext = context;
        this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        // Without this listener none of the callbacks below would fire, and no result would reach
        // mListener.
        this.speechRecognizer.setRecognitionListener(this.mRecognizerListener);
    }

    @Override
    public void setSpeechParams(Map<String, String> params) {

    }

    @Override
    public void startSpeechRecognizer(List<Map<String, Object>> deviceStatusList) {
        LogUtils.d(TAG, "startSpeechRecognizer");
        // Cancels any session still running so that startListening below does not overlap it.
        if (this.speechRecognizer != null) {
            this.speechRecognizer.cancel();
        }
        this.mDeviceStatusList = deviceStatusList;
        final Intent intent = new Intent();
        // The extras must be in the intent before startListening, because the recognizer reads
        // them when the session starts.
        bindParams(intent);

        // This is true when createRecognizer has not been called yet; the caller then gets
        // ERROR_RECOGNIZER_FAILED and no session starts.
        if (speechRecognizer == null) {
            if (this.mListener != null) {
                RecognitionError recognitionError = new RecognitionError(ExCode.ERROR_RECOGNIZER_FAILED, ExCode.getMessage(ExCode.ERROR_RECOGNIZER_FAILED), null);
                this.mListener.onError(recognitionError);
            }
        } else {
            this.speechRecognizer.startListening(intent);
        }
    }

    /**
     * Adds fixed engine extras (NLU switch, decoder server address and a numeric prop) to the
     * recognition intent; no caller values are used.
     */
    public void bindParams(Intent intent) {
        intent.putExtra("nlu", "enable");
        intent.putExtra("decoder-server.url", "http://audiotest.baidu.com:8187/echo.fcgi");
        intent.putExtra("prop", 10057);
    }

    @Override
    public void stopSpeechRecognizer() {
        LogUtils.d(TAG, "stopSpeechRecognizer");
        if (this.speechRecognizer != null) {
            this.speechRecognizer.stopListening();
        }
    }

    @Override
    public void cancelSpeechRecognizer() {
        LogUtils.d(TAG, "cancelSpeechRecognizer");
        if (this.speechRecognizer != null) {
            // After the cancel, RECOGNITION_CANCEL is sent through onError, so the caller hears
            // that the session ended. Nothing is sent if no recognizer exists.
            this.speechRecognizer.cancel();
            if (this.mListener != null) {
                RecognitionError recognitionError = new RecognitionError(ExCode.RECOGNITION_CANCEL, ExCode.getMessage(ExCode.RECOGNITION_CANCEL), null);
                this.mListener.onError(recognitionError);
            }
        }
    }

    @Override
    public void destroy() {
        LogUtils.d(TAG, "destroy");
        if (this.speechRecognizer != null) {
            this.speechRecognizer.destroy();
        }
    }

    @Override
    public void setSpeechRecognizerListener(MsmartRecognizerListener listener) {
        this.mListener = listener;
    }

    // 回调监听
    private RecognitionListener mRecognizerListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            LogUtils.d(TAG, "baidu onReadyForSpeech ");
        }

        @Override
        public void onBeginningOfSpeech() {
            LogUtils.d(TAG, "baidu onBeginningOfSpeech ");
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // Forwards each level change as it comes, so a UI can draw input volume.
            if (mListener != null) {
                mListener.onRmsChanged(rmsdB);
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {
            //标志结束录音
            mTimeBegin = System.currentTimeMillis();
            // Recording has ended, and this time is the start of the interval that onResults
            // measures.
            LogUtils.d(TAG, "baidu onEndOfSpeech mTimeBegin=" + mTimeBegin);
        }

        @Override
        public void onError(int error) {
            // Turns the platform error code into a log text only; nothing is passed on to
            // mListener from here.
            StringBuilder sb = new StringBuilder();
            switch (error) {
                case SpeechRecognizer.ERROR_AUDIO:
                    sb.append("音频问题");
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    sb.append("没有匹配的识别结果");
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    sb.append("其它客户端错误");
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    sb.append("网络问题");
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    sb.append("连接超时");
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    sb.append("服务端错误");
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    sb.append("权限不足");
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    sb.append("引擎忙");
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    //没有语音输入
                    sb.append("没有语音输入");
                    break;
                default:
                    break;
            }
            // The numeric code is always appended, so an unknown code logs as just ":" plus the
            // number.
            sb.append(":" + error);
            LogUtils.e(TAG, "识别失败：" + sb.toString());


        }

        @Override
        public void onResults(Bundle results) {
            //一句话结束，最正确的识别结果
            mTimeEnd = System.currentTimeMillis();
            // For example, end of speech at 1000 ms and results at 1350 ms give 350, which is
            // later sent as the string "350".
            long timeInterval = mTimeEnd - mTimeBegin;
            LogUtils.e(TAG, "语音识别耗时 ： " + timeInterval);
            ArrayList<String> nbest = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            LogUtils.e(TAG, "识别成功   您说的是：" + Arrays.toString(nbest.toArray(new String[nbest.size()])));
            // The engine's full JSON reply, read from the "origin_result" extra; both the parser
            // and the result map use it.
            final String origin_result = results.getString("origin_result");

            Command command = null;
            try {
                // The JSONObject constructor throws on text that is not valid JSON, so execution
                // jumps to the catch block and no result is delivered.
                LogUtils.e(TAG, "origin_result=\n" + new JSONObject(origin_result).toString(4));
                if (mResultType.equals("json")) {
                    command = BaiduJsonParser.parseGrammarResult(origin_result, mDeviceStatusList);
                }

                if (mListener != null) {
                    // A fresh map for each result: parsed raw_text, the unmodified JSON and the
                    // elapsed time as a string.
                    Map<String, Object> asrResultMap = new HashMap<>();
                    asrResultMap.put("raw_text", command.getRawText());
                    asrResultMap.put("resultJson", origin_result);
                    asrResultMap.put("timeInterval", String.valueOf(timeInterval));
                    mListener.onRecognizerResult(asrResultMap);
                }

            } catch (Exception e) {
                LogUtils.e(TAG, "origin_result=[warning: bad json]\n" + origin_result);
            }
            // Runs on both success and failure, so a stale list is never parsed with the next
            // session's result.
            mDeviceStatusList = null;
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            //临时识别结果
            ArrayList<String> nbest = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // An empty n-best list is skipped, so only non-empty partial results are logged.
            if (nbest.size() > 0) {
                LogUtils.d(TAG, "~临时识别结果：" + Arrays.toString(nbest.toArray(new String[0])));
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            switch (eventType) {
                case EVENT_ERROR:
                    // The string concatenation turns a missing reason into the text "null" rather
                    // than throwing.
                    final String errmsg = "" + params.get("reason");
                    LogUtils.d(TAG, "EVENT_ERROR, " + errmsg);
                    break;
            }
        }
    };
}
