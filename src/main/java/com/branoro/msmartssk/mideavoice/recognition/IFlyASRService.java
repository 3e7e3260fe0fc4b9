/*
 * Drives the com.iflytek.cloud SpeechRecognizer as a singleton SpeechRecognizerService and sends
 * parsed commands on to the registered MsmartRecognizerListener. createRecognizer reads a grammar
 * file and starts an asynchronous grammar build; in cloud mode grammarListener saves the returned
 * grammar id to SharedPreferences, and setParam reads it back before each session.
 * startSpeechRecognizer only starts when it is given a device status list. In onResult, the result
 * JSON is parsed into a Command and routed by domain to a result map, ConversationCommandProxy or
 * XFCommandProxy, and some device operations are throttled to one every ten seconds.
 */
package com.branoro.msmartssk.mideavoice.recognition;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.util.ResourceUtil;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.exception.RecognitionError;
import com.branoro.msmartssk.common.listener.MsmartRecognizerListener;
import com.branoro.msmartssk.common.util.Util;
import com.branoro.msmartssk.mideavoice.SpeechRecognizerService;
import com.branoro.msmartssk.mideavoice.ifly.Command;
import com.branoro.msmartssk.mideavoice.proxy.ConversationCommandProxy;
import com.branoro.msmartssk.mideavoice.proxy.XFCommandProxy;
import com.branoro.msmartssk.mideavoice.utility.FucUtil;
import com.branoro.msmartssk.mideavoice.utility.IFlyJsonParser;
import com.branoro.msmartssk.mideavoice.utility.IFlyOnlineJsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IFlyASRService extends SpeechRecognizerService {

    private static final String TAG = "IFlyASRService";
    private static IFlyASRService instance;
    // 语音识别对象
    private SpeechRecognizer mAsr;
    private MsmartRecognizerListener mListener;
    private Toast mToast;
    private SharedPreferences mSharedPreferences;
    // 本地语法文件
    private String mLocalGrammar = null;
    // 云端语法文件
    private String mCloudGrammar = null;
    //识别结果类型
    private String mResultType = "json";
    //上下文
    private Context mContext;
    private long mTimeBegin, mTimeEnd;
    //设备状态
    public List<Map<String, Object>> mDeviceStatusList;
    //生成到TF卡上
    private String grmPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/test";

    /**
     * SharedPreferences key that links grammarListener, which writes the cloud grammar id, with
     * setParam, which reads it.
     */
    private final String KEY_GRAMMAR_ABNF_ID = "grammar_abnf_id";
    private final String GRAMMAR_TYPE_ABNF = "abnf";
    private final String GRAMMAR_TYPE_BNF = "bnf";

    /**
     * Always "cloud" here. It chooses the branch in createRecognizer, setParam and onResult.
     */
    private String mEngineType = "cloud";


    public IFlyASRService() {
    }

    /**
     * Made lazily on the first call; later calls return the same object with its recognizer and
     * settings.
     */
    public static IFlyASRService getInstance() {
        if (instance == null) {
            instance = new IFlyASRService();
        }
        return instance;
    }

    @Override
    public void createRecognizer(Context context) {
        this.mContext = context;
        //创建识别对象
        mAsr = SpeechRecognizer.createRecognizer(context, mInitListener);
        // Stays 0 when neither engine branch matches, so no build error is logged in that case.
        int ret = 0;
        if ("local".equals(mEngineType)) {
            // 初始化本地语法
            mLocalGrammar = FucUtil.readFile(context, "control.bnf", "utf-8");
            mSharedPreferences = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            // The grammar is copied into a new String before it is passed to buildGrammar.
            String mContent = new String(mLocalGrammar);
            // 清空参数
            mAsr.setParameter("params", null);
            // 设置文本编码格式
            mAsr.setParameter("text_encoding", "utf-8");
            mAsr.setParameter("engine_type", mEngineType);
            // 设置语法构建路径
            mAsr.setParameter("grm_build_path", grmPath);
            // 设置资源路径
            mAsr.setParameter("asr_res_path", getResourcePath());
            // A nonzero return means the build was refused at once; the build's final outcome
            // arrives later in grammarListener.
            ret = mAsr.buildGrammar(GRAMMAR_TYPE_BNF, mContent, grammarListener);

        } else if ("cloud".equals(mEngineType)) {
            // 初始化语法、命令词
            mSharedPreferences = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            // The cloud grammar comes from the "grammar_sample.abnf" file, read through
            // FucUtil.readFile.
            mCloudGrammar = FucUtil.readFile(context, "grammar_sample.abnf", "utf-8");
            mAsr.setParameter("engine_type", mEngineType);
            mAsr.setParameter("text_encoding", "utf-8");
            // The cloud build result also comes back through grammarListener, and only then is the
            // grammar id saved.
            ret = mAsr.buildGrammar(GRAMMAR_TYPE_ABNF, mCloudGrammar, grammarListener);
        }

        if (ret != 0) {
            LogUtils.e(TAG, "语法构建失败,错误码：" + ret);
        }
        LogUtils.d(TAG, "IFYService createRecognizer(),mEngineType=" + mEngineType);
    }

    @Override
    public void setSpeechParams(Map<String, String> params) {
        // Only the "vad_eos" key is read; a null value or any other key leaves the stored setting
        // as it was.
        Object obj = params.get("vad_eos");
        if (null != obj) {
            // The pattern takes an optional minus sign and a nonzero first digit, so "0", "007"
            // and "1.5" are rejected and leave mVadEos unchanged.
            if (Util.match("^-?[1-9]\\d*$", obj.toString())) {
                int vad_eos = Integer.valueOf(obj.toString());
                // Clamps to 0..10000: "-5" becomes 0, "15000" becomes 10000 and "800" stays 800.
                if (vad_eos < 0) {
                    vad_eos = 0;
                } else if (vad_eos > 10000) {
                    vad_eos = 10000;
                }
                this.mVadEos = vad_eos;
            }
        }
    }

    /**
     * 参数设置
     */
    public boolean setParam() {
        // Returns false in cloud mode while no grammar id has been saved yet, for example before
        // the first cloud build finishes.
        boolean result = false;
        // 清空参数
        mAsr.setParameter("params", null);
        // 设置识别引擎
        mAsr.setParameter("engine_type", mEngineType);
        if ("cloud".equalsIgnoreCase(mEngineType)) {
            // The id comes from the prefs object opened in createRecognizer, so createRecognizer
            // must have run before this method.
            String grammarId = mSharedPreferences.getString(KEY_GRAMMAR_ABNF_ID, null);
            if (TextUtils.isEmpty(grammarId)) {
                result = false;
            } else {
                //设置结果类型
                mAsr.setParameter("result_type", mResultType);
                mAsr.setParameter("cloud_grammar", grammarId);
                // Cloud sessions use this fixed threshold; the local branch uses mixed_threshold
                // instead.
                mAsr.setParameter("asr_threshold", "60");
                result = true;
            }

        } else {
            // 设置资源路径
            mAsr.setParameter("asr_res_path", getResourcePath());

            // 设置语法构建路径
            mAsr.setParameter("grm_build_path", grmPath);

            // 设置返回结果格式
            mAsr.setParameter("result_type", mResultType);

            // 设置本地识别使用语法id
            mAsr.setParameter("local_grammar", "control");

            // 设置识别的门限值
            mAsr.setParameter("mixed_threshold", "30");

            // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
            mAsr.setParameter("vad_eos", String.valueOf(mVadEos));

            // Local mode always reports success, because it relies on the fixed grammar id
            // "control" and not on a saved id.
            result = true;
        }

        return result;
    }

    // 本地识别资源，包括本地语法和通用识别资源等
    private String getResourcePath() {
        // Builds the asset path of the common local recognition resource; createRecognizer and
        // setParam both use it for asr_res_path.
        StringBuffer tempBuffer = new StringBuffer();
        // 识别通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(mContext, ResourceUtil.RESOURCE_TYPE.assets,
                "asr/common.jet"));

        return tempBuffer.toString();
    }

    /**
     * 构建语法监听器。
     */
    private GrammarListener grammarListener = new GrammarListener() {
        @Override
        public void onBuildFinish(String grammarId, SpeechError error) {
            // Only a cloud build with a non-empty id is saved, and a later build overwrites the
            // earlier id under the same key.
            if (error == null) {
                if (mEngineType.equals("cloud") && !TextUtils.isEmpty(grammarId)) {
                    // 保存云端语法id
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putString(KEY_GRAMMAR_ABNF_ID, grammarId);
                    // commit writes the id synchronously, so setParam can read it as soon as this
                    // callback returns.
                    editor.commit();
                }
                LogUtils.d(TAG, "语法构建成功：" + grammarId);
            } else {
                LogUtils.e(TAG, "语法构建失败,错误码：code=" + error.getErrorCode() + ",msg=" + error.getErrorDescription());
            }
        }
    };

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            LogUtils.d(TAG, "SpeechRecognizer init() code = " + code);
            // A nonzero code from engine setup is only logged, and the recognizer object is kept.
            if (code != 0) {
                //此处是初始化失败
                LogUtils.e(TAG, "初始化失败,错误码：code=" + code);
            }
        }
    };


    @Override
    public void startSpeechRecognizer(List<Map<String, Object>> deviceStatusList) {
        if (mAsr != null) {
            // Cancels any session still running before a new one is set up.
            mAsr.cancel();
        }
        if (deviceStatusList != null) {
            LogUtils.e(TAG, " IFLY startSpeechRecognizer 》》  deviceStatusList=" + deviceStatusList);
        }
        this.mDeviceStatusList = deviceStatusList;
        // A null list starts no session and no callback is sent to the listener.
        if (mDeviceStatusList != null) {
            if (mAsr == null) {
                if (mListener != null) {
                    RecognitionError recognitionError = new RecognitionError(ExCode.ERROR_RECOGNIZER_FAILED, ExCode.getMessage(ExCode.ERROR_RECOGNIZER_FAILED), null);
                    mListener.onError(recognitionError);
                }
            } else {
                // Parameters are cleared and set again on every start, because the first
                // setParameter call wipes all earlier values.
                setParam();
                int ret = mAsr.startListening(mRecognizerListener);
                // A nonzero return means the session did not start; the caller gets
                // ERROR_RECOGNITION_FAILED.
                if (ret != 0) {
                    LogUtils.e(TAG, "识别失败,错误码: " + ret);
                    if (mListener != null) {
                        RecognitionError recognitionError = new RecognitionError(ExCode.ERROR_RECOGNITION_FAILED, ExCode.getMessage(ExCode.ERROR_RECOGNITION_FAILED), null);
                        mListener.onError(recognitionError);
                    }
                }
            }
        }
    }

    @Override
    public void stopSpeechRecognizer() {
        LogUtils.e(TAG, " IFLY stopSpeechRecognizer  ");
        // This stamp is usually replaced by the one set in onEndOfSpeech, so the reported time is
        // mostly measured from the end of speech.
        mTimeBegin = System.currentTimeMillis();
        if (mAsr != null) {
            mAsr.stopListening();
        }
    }

    @Override
    public void cancelSpeechRecognizer() {
        LogUtils.d(TAG, " IFLY cancelSpeechRecognizer  ");
        if (mAsr != null) {
            mAsr.cancel();
        }
    }

    @Override
    public void destroy() {
        if (mAsr != null) {
            // The running session is cancelled before the engine is destroyed, and the device list
            // is cleared so a new start needs a new one.
            mAsr.cancel();
            mAsr.destroy();
        }
        this.mDeviceStatusList = null;
    }

    @Override
    public void setSpeechRecognizerListener(MsmartRecognizerListener listener) {
        this.mListener = listener;
    }

    /**
     * Time of the last throttled command that was allowed. Starting at 0 means the first such
     * command always passes.
     */
    private long lastCommandTime = 0l;

    /**
     * 识别监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            // The integer volume is passed through as the listener's rms value.
            if (mListener != null) {
                mListener.onRmsChanged(volume);
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // A null result, an empty string, or a result type other than json all go to the
            // failure branch below.
            if (results != null && !TextUtils.isEmpty(results.getResultString()) && mResultType.equals("json")) {
                LogUtils.d(TAG, "recognizer 结果 result：" + results.getResultString());
                mTimeEnd = System.currentTimeMillis();
                Command command = null;
                // For example, end of speech at 5000 ms and the result at 5400 ms give a time cost
                // of 400 ms.
                long timeInterval = mTimeEnd - mTimeBegin;
                // Local and cloud results have different JSON, so each engine type has its own
                // parser.
                if ("local".equals(mEngineType)) {
                    command = IFlyJsonParser.parseGrammarResult(results.getResultString(), mEngineType);
                } else if ("cloud".equals(mEngineType)) {
                    command = IFlyOnlineJsonParser.parseGrammarResult(results.getResultString(), mEngineType);
                }

                // A missing or unsuccessful command is reported as ERROR_RECOGNITION_FAILED. A
                // successful command whose domain matches no branch below produces no callback.
                if (command != null && command.isRecognitionSuccess()) {
                    command.setTimeCost(timeInterval);
                    command.setResultJson(results.getResultString());
                    // Music commands are not passed to a proxy; the listener gets a flat map with
                    // the JSON, time cost, score and plain text.
                    if ("music.command".equals(command.getDomain())) {
                        Map<String, Object> asrResultMap = new HashMap<>();
                        asrResultMap.put("resultJson", command.getResultJson());
                        asrResultMap.put("recognitionTimeCost", String.valueOf(command.getTimeCost()));
                        asrResultMap.put("asrScore", command.getScore());
                        asrResultMap.put("plainText", command.getPlainText());
                        asrResultMap.put("domain", "music.command");
                        asrResultMap.put("dataType", "text");
                        if (mListener != null) {
                            mListener.onRecognizerResult(asrResultMap);
                        }
                    } else if ("common".equals(command.getDomain())) {

                        // Conversation commands are handled by ConversationCommandProxy, which is
                        // created new for each result.
                        ConversationCommandProxy conversationCommandProxy = new ConversationCommandProxy();
                        conversationCommandProxy.handleCommand(command, mListener);
                    } else if ("house.device.control".equals(command.getDomain())) {
                        LogUtils.d(TAG, "The appliance:" + command.getAppliance());
                        // 对这类设备的部分操作限制频率，两次间隔不少于10秒
                        if ((byte) command.getAppliance() == -37) {
                            // Only these six operator codes are throttled; other operators on this
                            // appliance pass straight to the proxy.
                            if (command.getOperator() == 1001 ||
                                    command.getOperator() == 1002 ||
                                    command.getOperator() == 1006 ||
                                    command.getOperator() == 1007 ||
                                    command.getOperator() == 1010 ||
                                    command.getOperator() == 1009) {
                                long currentTime = System.currentTimeMillis();
                                long duringTime = currentTime - lastCommandTime;
                                LogUtils.e(TAG, "时间间隔：" + duringTime);
                                // For example, with the last allowed command at 100000 ms and now
                                // 105000 ms, the gap is 5000, below 10000, so the command is
                                // rejected. lastCommandTime is not changed, so the window is
                                // counted from the last allowed command.
                                if (duringTime < 10 * 1000) {
                                    LogUtils.e(TAG, "操作太频繁 ， 时间间隔：" + duringTime);
                                    if (mListener != null) {
                                        RecognitionError recognitionError = new RecognitionError(ExCode.ERROR_OPERATOR_TOO_FAST, ExCode.getMessage(ExCode.ERROR_OPERATOR_TOO_FAST), null);
                                        mListener.onError(recognitionError);
                                    }
                                    // The return skips XFCommandProxy, so a throttled command is
                                    // never run.
                                    return;
                                } else {
                                    lastCommandTime = currentTime;
                                }
                            }
                        }
                        // Control commands are checked against the device status list saved when
                        // this session started.
                        XFCommandProxy commandProxy = new XFCommandProxy(mDeviceStatusList);
                        commandProxy.handleCommand(command, mListener);
                    } else if ("house.device.query".equals(command.getDomain())) {
                        // Query commands use the same device list but go through
                        // handleQueryCommand.
                        XFCommandProxy commandProxy = new XFCommandProxy(mDeviceStatusList);
                        commandProxy.handleQueryCommand(command, mListener);
                    }
                } else {
                    if (mListener != null) {
                        RecognitionError recognitionError = new RecognitionError(ExCode.ERROR_RECOGNITION_FAILED, ExCode.getMessage(ExCode.ERROR_RECOGNITION_FAILED), null);
                        mListener.onError(recognitionError);
                    }
                }
            } else {
                // Also reached when mResultType is not "json", so any result that is not JSON is
                // reported as a failure.
                if (mListener != null) {
                    RecognitionError recognitionError = new RecognitionError(ExCode.ERROR_RECOGNITION_FAILED, ExCode.getMessage(ExCode.ERROR_RECOGNITION_FAILED), null);
                    mListener.onError(recognitionError);
                }
                LogUtils.d(TAG, "recognizer result : null");
            }
        }

        @Override
        public void onEndOfSpeech() {
            //标志结束录音
            mTimeBegin = System.currentTimeMillis();
            // Marks the end of recording; onResult measures the recognition time from here.
            LogUtils.d(TAG, "IFLY onEndOfSpeech(),mTimeBegin=" + mTimeBegin);
        }

        @Override
        public void onBeginOfSpeech() {
            //此回调表示sdk内部录音机已经准备好了，用户可以开始语音输入
            LogUtils.i(TAG, " IFLY onBeginOfSpeech()");
        }

        @Override
        public void onError(SpeechError error) {
            LogUtils.e(TAG, "onError() code=" + error.getErrorCode() + ",msg=" + error.getErrorDescription());
            RecognitionError recognitionError;
            // Engine codes are folded into three of the SDK's own codes. 23001, 20006 and 10111
            // become ERROR_RECOGNIZER_FAILED, 20001 becomes ERROR_NO_NETWORK, and every other code
            // becomes ERROR_RECOGNITION_FAILED.
            if (error.getErrorCode() == 23001) {
                recognitionError = new RecognitionError(ExCode.ERROR_RECOGNIZER_FAILED, ExCode.getMessage(ExCode.ERROR_RECOGNIZER_FAILED), null);
            } else if (error.getErrorCode() == 20006 || error.getErrorCode() == 10111) {
                recognitionError = new RecognitionError(ExCode.ERROR_RECOGNIZER_FAILED, ExCode.getMessage(ExCode.ERROR_RECOGNIZER_FAILED), null);
            } else if (error.getErrorCode() == 20001) {
                recognitionError = new RecognitionError(ExCode.ERROR_NO_NETWORK, ExCode.getMessage(ExCode.ERROR_NO_NETWORK), null);
            } else {
                recognitionError = new RecognitionError(ExCode.ERROR_RECOGNITION_FAILED, ExCode.getMessage(ExCode.ERROR_RECOGNITION_FAILED), null);
            }
            if (mListener != null) {
                mListener.onError(recognitionError);
            }
        }

        // Engine events are ignored.
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }


    };

}
