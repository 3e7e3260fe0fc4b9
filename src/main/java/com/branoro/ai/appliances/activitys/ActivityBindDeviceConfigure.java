/*
 * Drives the binding of a new appliance: three seconds after start it configures the device by one
 * of three paths chosen by the configType extra, then may look up the subtype and run
 * identification, and then activates the device by QR code or SN. Each SDK callback sets mStep and
 * calls takeStep, so that the next stage runs. A circular progress bar moves forward one
 * precomputed segment per startAnimation call, and the segment that ends after activation opens
 * the success screen. The shared isStoped flag, set by cancel, by back or by a login push, makes
 * later callbacks skip further steps and screen changes. Failures go through the goToBindFailed
 * overloads, which finish this activity.
 */
package com.branoro.ai.appliances.activitys;

import android.animation.Animator;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.BindBroadcastDevice;
import com.branoro.ai.appliances.datas.BindErrorCode;
import com.branoro.ai.appliances.datas.manager.AppDataSize;
import com.branoro.ai.appliances.models.ModelBindDeviceManager;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PromptUtil;
import com.branoro.ai.appliances.utilitys.PromptsDataBaseHelper;
import com.branoro.ai.appliances.views.AutoLinkTextView;
import com.branoro.ai.appliances.views.CircleWaveView;
import com.branoro.ai.appliances.views.HoloCircularProgressBar;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartStatusNotifyListener;
import com.branoro.msmartsdk.openapi.device.MSmartDeviceManager;

import java.util.Map;

public class ActivityBindDeviceConfigure extends ActivityBindDeviceBase {
    /**
     * Stages walked by takeStep in declaration order, though a path may skip stages. STOP is also
     * counted when startSendMSC sizes its progress segments.
     */
    enum BindDeviceStep {
        STOP,
        CONFIGURE_DEVICE,//配网
        GET_DEVICE_SUBTYPE,//获取设备子类信息
        IDENTIFICATION,//主动鉴权
        ACTIVE_DEVICE;//激活设备
    }

    private static final String TAG = "ActivityBindDeviceConfigure";//调试用日志标志

    /**
     * Message code handled only by mTimeHandler. onDestroy removes any pending message with this
     * code, so the countdown stops with the screen.
     */
    private static final int COUNTDOWN_REFRESH = 10;
    /**
     * Values compared with the configType intent extra. The default of -1 matches none of them, so
     * startConfigure and stopConfigure then do nothing.
     */
    private final int CONFIG_MIDEA = 0; // 美的配网
    private final int CONFIG_JD = 1; // 京东配网
    private final int CONFIG_MSC = 2; // 快连配网


    private MSmartDeviceManager mSmartDeviceManager;//设备控制器
    private ModelBindDeviceManager mModelBindDeviceManager;
    private BindBroadcastDevice mBroadcastDevice; // 用于存储广播的设备信息

    private TextView mTimeTextView;
    private TextView mInfoTextView;
    private String mDeviceSSID;
    private String mRouterSSID;
    private String mRouterPassword;
    private String mRouterCapabilities;
    private String mQrCode;

    /**
     * Current stage. takeStep reads it after each callback sets it, and stopConfigure sets it to
     * STOP, which takeStep only logs.
     */
    private BindDeviceStep mStep;
    private CircleWaveView mCircleWaveView;
    private AutoLinkTextView mCancelButton;
    private HoloCircularProgressBar mCircularProgressBar;
    /**
     * Seconds left in the identification countdown, set from the device timeout and decremented
     * once per second by mTimeHandler.
     */
    private int countdown_time;
    private SQLiteDatabase database;
    private int mConfigType;
    private CountDownTimer countDownTimer;
    /**
     * Filled from each status notification. slkStepCount counts the notifications received since
     * the last finishLostStep, which compares it with slkTotalStep.
     */
    private int slkTotalStep;
    private int slkCurrentStep;
    private int slkStepCount;
    private String slkStepDescription;

    /**
     * Set by cancel, by back or by a login push. Every step method and every navigation method
     * checks it, so callbacks that arrive late change nothing.
     */
    private boolean isStoped;
    /**
     * Set only after activation succeeds. The next animation end reads it, clears it and opens the
     * success screen.
     */
    private boolean isFinished;

    // 动画相关
    private float[] mAnimateValues;// 动画停止值[0, 1]
    /**
     * Parallel to mAnimateValues: segment i animates to mAnimateValues[i] over mAnimateDuration[i]
     * ms. Both arrays are rebuilt by each configuration path before the first segment plays.
     */
    private int[] mAnimateDuration;// 各步动画时长（毫秒）
    /**
     * Index of the next segment to play. startAnimation advances it and holds it at the last
     * index.
     */
    private int mCurrentAnimateStep;

    // 快连相关
    private int MSC_SEND_DURATION = 30 * 1000; // 快连发送MSC指令时间 （毫秒）
    /**
     * Ticks the identification countdown: each message decrements countdown_time and, while the
     * value is above zero, schedules the next tick one second later and shows the new value.
     */
    private Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNTDOWN_REFRESH:
                    countdown_time--;
                    // When the value reaches 0 no further tick is queued and the text is left
                    // unchanged. Example: 120 shows 119, 118, … 1 and then stops.
                    if (countdown_time > 0) {
                        mTimeHandler.sendEmptyMessageDelayed(COUNTDOWN_REFRESH, 1000);
                        mTimeTextView.setText(String.format(getString(R.string.bind_device_downtime_string),
                                countdown_time + ""));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HelperLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_configure);
        initialize();
        // The first step starts after three seconds. Cancel or back within that window sets
        // isStoped, so startConfigure then does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                takeStep();
            }
        }, 3000);
    }

    private void initialize() {
        dataInitialization();
        viewInitialization();
    }

    private void dataInitialization() {
        mSmartDeviceManager = MSmartSDK.getInstance().getDeviceManager();
        mModelBindDeviceManager = ModelBindDeviceManager.getInstance();
        mRouterSSID = getIntent().getStringExtra("routerSSID");
        mRouterPassword = getIntent().getStringExtra("routerPassword");
        mRouterCapabilities = getIntent().getStringExtra("routerCapabilities");
        mDeviceSSID = getIntent().getStringExtra("deviceSSID");
        // -1 when the extra is missing, which selects no configuration path.
        mConfigType = getIntent().getIntExtra("configType", -1);
        mQrCode = getIntent().getStringExtra("qrCode");
        // Every run starts at configuration; the callbacks decide which later stages follow.
        mStep = BindDeviceStep.CONFIGURE_DEVICE;
        PromptsDataBaseHelper databaseHelper = new PromptsDataBaseHelper(this);
        // Kept open for PromptUtil.getPrompt during device identification and closed in onDestroy.
        database = databaseHelper.getReadableDatabase();
    }

    private void viewInitialization() {
        mCircleWaveView = (CircleWaveView) findViewById(R.id.circle_wave);
        mCircleWaveView.start();
        mTimeTextView = (TextView) findViewById(R.id.tv_time);
        mCancelButton = (AutoLinkTextView) findViewById(R.id.cancel_button);
        mCancelButton.setAutoLinkText(getString(R.string.autolink_cancel));
        mCancelButton.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isStoped is set before stopping, so that an error callback from the stop call,
                // or any callback still pending, does not open the failure screen over this
                // finish.
                isStoped = true;
                stopConfigure();
                finish();
            }
        });
        mCircularProgressBar = (HoloCircularProgressBar) findViewById(R.id.circular_progress_bar);
        mCircularProgressBar.setTextVisible(true);
        mCircularProgressBar.setMarkerEnabled(false);
        mCircularProgressBar.setThumbEnabled(false);
        mCircularProgressBar.setProgressColor(getResources().getColor(R.color.menu_item_tip1_color));
        mCircularProgressBar.setProgressBackgroundColor(getResources().getColor(R.color.family_item_select_color));
        mInfoTextView = (TextView) findViewById(R.id.text_info);
        mInfoTextView.setText(getString(R.string.bind_device_process_configure));
    }

    @Override
    protected void handleBackPressed() {
        HelperLog.i(TAG, "Handle Back Pressed");
        // As with cancel, isStoped is set first, so no pending callback opens another screen.
        isStoped = true;
        stopConfigure();
        finish();
    }

    @Override
    protected void onDestroy() {
        HelperLog.i(TAG, "onDestroy");
        super.onDestroy();
        // Removes the queued countdown tick, which would otherwise run after the views are gone.
        // The quick-connect packets are stopped here as well, whichever path ran.
        mTimeHandler.removeMessages(COUNTDOWN_REFRESH);
        if (mCircularProgressBar != null) {
            HelperLog.logi(TAG, "stop animation");
            mCircularProgressBar.stopAnimation();
        }
        mModelBindDeviceManager.stopMscPacket();
        if (database != null) {
            database.close();
            database = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HelperLog.logi(TAG, "onActivityResult", "requestCode = " + requestCode + " resultCode = " + resultCode);
        switch (requestCode) {
            // Returning from the login screen closes this screen as well; other request codes are
            // ignored.
            case USER_FOR_LOGIN:
                HelperLog.i(TAG, "USER_FOR_LOGIN");
                finish();
                break;
            default:
        }
    }

    @Override
    public void catchPushMessage(ActivityMBase.DataPushObj mDataPush) {
        HelperLog.i(TAG, "catchPushMessage");
        super.catchPushMessage(mDataPush);
        // For the status the log names STATUS_USER_LOGIN, only isStoped is set. Configuration is
        // not stopped, but later steps and screen changes are suppressed.
        if (mDataPush.status == 6002) {
            HelperLog.i(TAG, "catchPushMessage : STATUS_USER_LOGIN");
            isStoped = true;
        }
    }

    /**
     * 开始下一步
     */
    private void takeStep() {
        // Runs the stage held in mStep. The callbacks chain through here: AP and quick connect go
        // from configuration to activation, the JD path goes through subtype and identification,
        // and quick connect takes that route too when it ends with error 4070.
        switch (mStep) {
            case CONFIGURE_DEVICE:
                startConfigure();
                break;
            case GET_DEVICE_SUBTYPE:
                getDeviceSubtype();
                break;
            case IDENTIFICATION:
                identification();
                break;
            case ACTIVE_DEVICE:
                activeDevice();
                break;
            default:
                HelperLog.loge(TAG, "takeStep error mSetp = " + mStep);
                break;
        }
    }

    /**
     * 开始配网
     */
    private void startConfigure(){
        HelperLog.logi(TAG, "Start Configure");
        // Each path reports its result through SDK callbacks, which set mStep and call takeStep
        // again.
        if (!isStoped) {
            switch (mConfigType) {
                case CONFIG_MIDEA:
                    startConfigureDeviceToDirectAP();
                    break;
                case CONFIG_JD:
                    startConfigureJDDevice();
                    break;
                case CONFIG_MSC:
                    startSendMSC();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 停止配网
     */
    private void stopConfigure() {
        HelperLog.logi(TAG, "Stop Configure");
        // STOP is set first, so a takeStep that comes after this only logs instead of running a
        // stage.
        mStep = BindDeviceStep.STOP;
        switch (mConfigType) {
            case CONFIG_MIDEA:
                stopConfigureDeviceToDirectAP();
                break;
            case CONFIG_JD:
                stopConfigureJDDevice();
                break;
            case CONFIG_MSC:
                // The quick-connect timeout is cancelled so that it cannot report failure after
                // the user has stopped.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                stopSendMSC();
                break;
            default:
                break;
        }
    }

    /**
     * 更新进度
     */
    private void startAnimation() {
        // Animates the bar to the target of the current segment. The arrays must already be built,
        // which happens on the first status notification (AP and JD) or at the start of
        // startSendMSC.
        mCircularProgressBar.animate(mCircularProgressBar, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                HelperLog.i(TAG, "startAnimation, current step = " + mStep);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Any segment that ends while isFinished is set triggers navigation. The flag is
                // cleared first, so a second animation end does not start the success screen
                // twice.
                if (isFinished) { // 如果isFinished为true，代表所有绑定步骤都已完成，跳转绑定成功界面
                    HelperLog.logi(TAG, "当前步骤：完成所有步骤 ");
                    isFinished = false;
                    goToBindSuccess();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        }, mAnimateValues[mCurrentAnimateStep], mAnimateDuration[mCurrentAnimateStep]);
        // Moves to the next segment but holds at the last one. Example: with 4 segments, index 3
        // stays 3, so further calls animate to 1.0 again.
        mCurrentAnimateStep = mCurrentAnimateStep + 1 >= mAnimateDuration.length ? mCurrentAnimateStep : mCurrentAnimateStep + 1;
    }

    private void stopAnimate() {
        mCircularProgressBar.clearAnimation();
    }

    //////////////////////////
    ////美的配网
    //////////////////////////
    private void startConfigureDeviceToDirectAP() {
        HelperLog.i(TAG, "开始配网美的AP设备");
        // Completion goes straight to activation, skipping the subtype and identification stages.
        mSmartDeviceManager.startConfigureDeviceToDirectAP(mRouterSSID, mRouterPassword, mRouterCapabilities, mDeviceSSID,
                new MSmartMapListener() {
                    @Override
                    public void onComplete(Map<String, Object> map) {
                        HelperLog.logi(TAG, "配网美的AP设备成功");
                        // Plays the segments whose notifications never arrived before moving on,
                        // so the bar catches up.
                        finishLostStep();
                        initBroadcastDevice(map);
                        mStep = BindDeviceStep.ACTIVE_DEVICE;
                        takeStep();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        HelperLog.e(TAG, "配网美的AP设备失败：" + errorMsg);
                        goToBindFailed(errorCode, errorMsg);
                    }
                }, new MSmartStatusNotifyListener() {
                    @Override
                    public void onNotify(int type, Map<String, Object> map) {
                        slkTotalStep = (int) map.get("totalStep");
                        slkCurrentStep = (int) map.get("currentStep");
                        slkStepDescription = (String) map.get("description");
                        slkStepCount++;
                        HelperLog.logi(TAG, "totalStep: " + slkTotalStep + " currentStep: " + slkCurrentStep + " description: " + slkStepDescription);
                        // The segment arrays are built once, on the notification for step 1, and
                        // each notification plays one segment.
                        if (slkCurrentStep == 1) {
                            // One extra segment beyond the reported steps. Example: totalStep 3
                            // gives 4 segments of 3000 ms with targets 0.25, 0.5, 0.75 and 1.0,
                            // the last being played by activation.
                            mAnimateDuration = new int[slkTotalStep + 1];
                            for (int i = 0; i < mAnimateDuration.length; i++)
                                mAnimateDuration[i] = 3000;
                            mAnimateValues = new float[mAnimateDuration.length];
                            int duration = 0;
                            int rateNum = 0;
                            // Targets are the running share of total duration, so the segments
                            // reach 1.0 at the last index.
                            for (int i = 0; i < mAnimateDuration.length; i++) {
                                duration += mAnimateDuration[i];
                            }
                            for (int i = 0; i < mAnimateDuration.length; i++) {
                                rateNum += mAnimateDuration[i];
                                mAnimateValues[i] = (float) rateNum / duration;
                            }
                        }
                        startAnimation();
                    }
                });
    }

    private void stopConfigureDeviceToDirectAP() {
        HelperLog.i(TAG, "停止配网美的设备");
        // A stop error goes to the failure screen unless isStoped is already set, as it is after
        // cancel and back.
        mSmartDeviceManager.stopConfigureDeviceToDirectAP(new MSmartListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                goToBindFailed(errorCode, errorMsg);
            }
        });
    }

    //////////////////////////
    ///京东配网
    //////////////////////////
    private void startConfigureJDDevice() {
        HelperLog.i(TAG, "开始配网京东设备");
        mSmartDeviceManager.startConfigureJDDevice(mRouterSSID, mRouterPassword, mRouterCapabilities, mDeviceSSID,
                new MSmartMapListener() {
                    @Override
                    public void onComplete(Map<String, Object> map) {
                        HelperLog.logi(TAG, "配网京东设备成功");
                        finishLostStep();
                        initBroadcastDevice(map);
                        // A missing timeout key reads as 0 in initBroadcastDevice. That case fails
                        // with JD_CODE_WITH_AP_DEVICE and stops configuration instead of moving to
                        // the subtype stage.
                        if (mBroadcastDevice.timeout == 0) {
                            goToBindFailed(BindErrorCode.JD_CODE_WITH_AP_DEVICE);
                            stopConfigure();
                            mStep = BindDeviceStep.STOP;
                        } else {
                            mStep = BindDeviceStep.GET_DEVICE_SUBTYPE;
                            takeStep();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        HelperLog.e(TAG, "配网京东设备失败：" + errorMsg);
                        goToBindFailed(errorCode, errorMsg);
                    }
                },  new MSmartStatusNotifyListener() {
                    @Override
                    public void onNotify(int type, Map<String, Object> map) {
                        slkTotalStep = (int) map.get("totalStep");
                        slkCurrentStep = (int) map.get("currentStep");
                        slkStepDescription = (String) map.get("description");
                        slkStepCount++;
                        HelperLog.logi(TAG, "totalStep: " + slkTotalStep + " currentStep: " + slkCurrentStep + " description: " + slkStepDescription);
                        if (slkCurrentStep == 1) {
                            // Three extra segments beyond the reported steps cover the subtype,
                            // identification and activation stages. Example: totalStep 3 gives 6
                            // segments of 1000 ms with targets 1/6, 2/6, … 1.0.
                            mAnimateDuration = new int[slkTotalStep + 3];
                            for (int i = 0; i < mAnimateDuration.length; i++)
                                mAnimateDuration[i] = 1000;
                            mAnimateValues = new float[mAnimateDuration.length];
                            int duration = 0;
                            int rateNum = 0;
                            for (int i = 0; i < mAnimateDuration.length; i++) {
                                duration += mAnimateDuration[i];
                            }
                            for (int i = 0; i < mAnimateDuration.length; i++) {
                                rateNum += mAnimateDuration[i];
                                mAnimateValues[i] = (float) rateNum / duration;
                            }
                        }
                        startAnimation();
                    }
                });
    }

    private void stopConfigureJDDevice() {
        HelperLog.i(TAG, "停止配网京东设备");
        // As with the AP stop, an error here opens the failure screen only if isStoped is not yet
        // set.
        mSmartDeviceManager.stopConfigureJDDevice(new MSmartListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                goToBindFailed(errorCode, errorMsg);
            }
        });
    }

    //////////////////////////
    ///快连配网
    //////////////////////////

    /**
     * 开始发送 MSC 指令配网
     */
    private void startSendMSC() {
        HelperLog.i(TAG, "开始配网快连设备");
        // There are five stages minus one, so 4 segments of 5000 ms with targets 0.25, 0.5, 0.75
        // and 1.0. The first segment plays right away.
        mAnimateDuration = new int[BindDeviceStep.values().length - 1];
        for (int i = 0; i < mAnimateDuration.length; i++)
            mAnimateDuration[i] = 5000;
        mAnimateValues = new float[mAnimateDuration.length];
        int duration = 0;
        int rateNum = 0;
        for (int i = 0; i < mAnimateDuration.length; i++) {
            duration += mAnimateDuration[i];
        }
        for (int i = 0; i < mAnimateDuration.length; i++) {
            rateNum += mAnimateDuration[i];
            mAnimateValues[i] = (float) rateNum / duration;
        }
        startAnimation();
        // If no SDK result arrives within MSC_SEND_DURATION, the send is stopped and the failure
        // screen gets the router credentials and QR code.
        countDownTimer = new CountDownTimer(MSC_SEND_DURATION, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                HelperLog.i(TAG, "startSendMSC time up !");
                stopSendMSC();
                goToBindFailed(BindErrorCode.MSC_CONFIGURE_FAILED, mRouterSSID, mRouterPassword, mRouterCapabilities, mQrCode);
            }
        };
        countDownTimer.start();
        mSmartDeviceManager.startSendMSC(mDeviceSSID, mRouterSSID, mRouterPassword, mRouterCapabilities, "", new MSmartMapListener() {
            @Override
            public void onComplete(Map<String, Object> map) {
                HelperLog.loge(TAG, "start Send MSC onComplete");
                // The timer is cancelled before the next stage, so a late onFinish cannot report
                // failure after success.
                countDownTimer.cancel();
                initBroadcastDevice(map);
                // takeStep runs activation, and the two calls after it play two more segments.
                // This skips the subtype and identification stages, which this path does not run.
                mStep = BindDeviceStep.ACTIVE_DEVICE;
                takeStep();
                startAnimation();
                startAnimation();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.loge(TAG, "start Send MSC fail : " + errorCode + " = " + errorMsg);
                countDownTimer.cancel();
                stopSendMSC();
                // With error 4070 the run continues at the subtype stage. No device map arrived,
                // so getDeviceSubtype falls back to mDeviceSSID and builds mBroadcastDevice from
                // its own result.
                if (errorCode == 4070) {
                    startAnimation();
                    mStep = BindDeviceStep.GET_DEVICE_SUBTYPE;
                    takeStep();
                } else {
                    goToBindFailed(BindErrorCode.MSC_CONFIGURE_FAILED, mRouterSSID, mRouterPassword, mRouterCapabilities, mQrCode);
                }
            }
        });
    }

    /**
     * 停止发送 MSC 指令
     */
    private void stopSendMSC() {
        HelperLog.i(TAG, "停止配网快连设备");
        mSmartDeviceManager.stopSendMSC(new MSmartListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * 补全未收到通知的步骤进度
     */
    private void finishLostStep() {
        // Example: totalStep 5 with 3 notifications received plays 2 segments. The count is reset
        // after this, whether or not segments were played.
        if (slkStepCount < slkTotalStep) {
            for (int i = 0; i < slkTotalStep - slkStepCount; i++) {
                startAnimation();
            }
        }
        slkStepCount = 0;
    }

    /////////////////////////
    //共用部分
    //////////////////////////

    /**
     * 获取设备子类型信息
     */
    private void getDeviceSubtype() {
        HelperLog.i(TAG, "获取设备子类信息");
        if (!isStoped) {
            startAnimation();
            // Uses the SSID reported by configuration when a device object exists, otherwise the
            // SSID from the intent.
            mSmartDeviceManager.getDeviceSubType(mBroadcastDevice != null ? mBroadcastDevice.deviceSSID : mDeviceSSID, new MSmartMapListener() {
                @Override
                public void onComplete(Map<String, Object> map) {
                    HelperLog.i(TAG, "获取设备子类信息成功");
                    // A quick connect that ended in 4070 brought no device; it is taken from the lookup.
                    if (mBroadcastDevice == null) {
                        initBroadcastDevice(map);
                    }
                    mBroadcastDevice.deviceSubType = (short) map.get("deviceSubType");
                    // Identification then decides, from the timeout and identification type,
                    // whether to identify by device or by SDK.
                    mStep = BindDeviceStep.IDENTIFICATION;
                    takeStep();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    HelperLog.loge(TAG, "获取设备子类型失败：" + errorMsg);
                    goToBindFailed(errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * 初始化广播来的设备对象
     */
    private void initBroadcastDevice(Map<String, Object> map) {
        HelperLog.i(TAG, "initBroadcastDevice");
        // Each call replaces the previous device object.
        mBroadcastDevice = new BindBroadcastDevice();
        // -1 when the key is missing, which matches neither identification type checked in
        // identification.
        mBroadcastDevice.identificationType = map
                .containsKey("identificationType") ? (Integer) map
                .get("identificationType") : -1;
        mBroadcastDevice.deviceID = (String) map.get("deviceID");
        mBroadcastDevice.deviceSSID = (String) map.get("deviceSSID");
        // 0 when the key is missing. The JD path treats 0 as failure and identification treats it
        // as no identification needed.
        mBroadcastDevice.timeout = map.containsKey("timeout") ? (int) map.get("timeout")
                : 0;
        mBroadcastDevice.SN = (String) map.get("SN");
        mBroadcastDevice.deviceName = (String) map.get("deviceName");
        mBroadcastDevice.deviceType = (String) map.get("deviceType");
        mBroadcastDevice.isActivated = (Boolean) map.get("isActivated");
        mBroadcastDevice.isAdded = (Boolean) map.get("isAdded");
        HelperLog.i(TAG, "initBroadcastDevice finish: " + mBroadcastDevice.toString());
    }

    /**
     * 设备鉴权
     */
    private void identification() {
        HelperLog.i(TAG, "设备鉴权");
        if (!isStoped) {
            // 判断不需要鉴权的情况
            if (mBroadcastDevice.timeout == 0) {
                HelperLog.i(TAG, "无需鉴权");
                startAnimation();
                mStep = BindDeviceStep.ACTIVE_DEVICE;
                takeStep();
            }
            // Only these two codes start identification; any other value leaves the run waiting
            // here.
            if (mBroadcastDevice.identificationType == 6105) {//设备主动鉴权
                identifyByDevice();
            } else if (mBroadcastDevice.identificationType == 6106) {//SDK主动鉴权
                identifyBySDK();
            }
        }
    }

    /**
     * 设备主动鉴权
     */
    private void identifyByDevice() {
        HelperLog.i(TAG, "设备主动鉴权");
        startAnimation();
        // The device timeout is passed to the SDK and also drives the on-screen countdown below.
        mSmartDeviceManager.identifyByDevice(mBroadcastDevice.timeout, mBroadcastDevice.SN, new MSmartMapListener() {
                    @Override
                    public void onComplete(Map<String, Object> map) {
                        HelperLog.i(TAG, "设备主动鉴权成功");
                        // Clears the countdown ticks so that the timer text stops once
                        // identification ends, on success or on error.
                        mTimeHandler.removeCallbacksAndMessages(null);
                        mStep = BindDeviceStep.ACTIVE_DEVICE;
                        takeStep();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        mTimeHandler.removeCallbacksAndMessages(null);
                        HelperLog.loge(TAG, "设备主动鉴权失败： " + errorMsg);
                        goToBindFailed(errorCode, errorMsg);
                    }
                },
                new MSmartStatusNotifyListener() {
                    @Override
                    public void onNotify(int i, Map<String, Object> map) {
                        // The countdown starts only at notification step 2. The timeout is in
                        // minutes, e.g. 2 gives 120 seconds, and the first tick comes after 500
                        // ms.
                        if ((int) map.get("currentStep") == 2) {
                            HelperLog.i(TAG, "设备主动鉴权开始计时");
                            countdown_time = mBroadcastDevice.timeout * 60;
                            mTimeHandler.sendEmptyMessageDelayed(COUNTDOWN_REFRESH, 500);
                            // The prompt is looked up by device type and subtype in the prompts
                            // database opened in dataInitialization.
                            mInfoTextView.setText(PromptUtil.getPrompt(database, mBroadcastDevice.deviceType,
                                    (byte) mBroadcastDevice.deviceSubType, getApplicationContext()));
                            mTimeTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    /**
     * SDK主动鉴权
     */
    private void identifyBySDK() {
        HelperLog.i(TAG, "SDK主动鉴权");
        startAnimation();
        mSmartDeviceManager.identifyBySDK(mBroadcastDevice.SN, new MSmartMapListener() {
            @Override
            public void onComplete(Map<String, Object> map) {
                HelperLog.i(TAG, "SDK主动鉴权成功");
                mStep = BindDeviceStep.ACTIVE_DEVICE;
                takeStep();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.loge(TAG, "SDK主动鉴权失败： " + errorMsg);
                goToBindFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 激活设备
     */
    private void activeDevice() {
        HelperLog.i(TAG, "激活设备");
        if (!isStoped) {
            // The QR code from the intent is used when present; otherwise activation uses the SN
            // from the device object.
            if (TextUtils.isEmpty(mQrCode)) {
                activeDeviceBySN();
            } else {
                activeDeviceByQRCode();
            }
        }
    }

    /**
     * 通过设备SN激活设备
     */
    private void activeDeviceBySN(){
        HelperLog.i(TAG, "通过设备SN激活");
        mSmartDeviceManager.activeDeviceBySN(mBroadcastDevice.SN, new MSmartListener() {
            @Override
            public void onComplete() {
                HelperLog.i(TAG, "通过设备SN激活成功");
                // Plays one more segment and sets isFinished, so that the end of that segment
                // opens the success screen.
                startAnimation();
                isFinished = true;
                sendAddBroadcastToMain();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.loge(TAG, "通过设备SN激活失败： " + errorMsg);
                // On failure the error is shown, the device is deleted by deviceID and the failure
                // screen opens.
                showErrorMsg(errorCode, errorMsg, false);
                deleteDevice();
                goToBindFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 通过二维码激活设备
     */
    private void activeDeviceByQRCode() {
        HelperLog.i(TAG, "通过二维码激活家电");
        mSmartDeviceManager.activeDeviceByQRCode(mQrCode, new MSmartListener() {
            @Override
            public void onComplete() {
                HelperLog.i(TAG, "通过二维码激活家电成功");
                // Same completion as activation by SN: the end of this segment opens the success
                // screen.
                startAnimation();
                isFinished = true;
                sendAddBroadcastToMain();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.loge(TAG, "通过二维码激活家电失败： " + errorMsg);
                showErrorMsg(errorCode, errorMsg, false);
                deleteDevice();
                goToBindFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 删除设备
     */
    private void deleteDevice() {
        HelperLog.i(TAG, "删除设备");
        // Uses the deviceID from the current device object. Its result is only logged or shown,
        // and it does not change the flow.
        mSmartDeviceManager.deleteDevice(mBroadcastDevice.deviceID, new MSmartListener() {
            @Override
            public void onComplete() {
                HelperLog.loge(TAG, "成功删除家电: " + mBroadcastDevice.toString());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.loge(TAG, "删除家电失败: " + errorMsg);
                showErrorMsg(errorCode, errorMsg, false);
            }
        });
    }

    /**
     * 发送广播到主页面，绑定成功之后添加该设备
     */
    private void sendAddBroadcastToMain(){
        HelperLog.i(TAG, "发送广播到主界面, mBroadcastDevice: " + mBroadcastDevice.toString());
        // The device count goes up by one before the broadcast tells the main screen to add a card
        // for this device.
        AppDataSize.getInstanse().addDeviceSize(1);
        Intent intent=new Intent("com.branoro.ai.appliances.fragments.sendcard");
        // 16 marks the message as a device binding, as the existing comment says; the receiver
        // also gets the type, ID, name and selected home.
        intent.putExtra("type", 16);//16表示绑定设备
        intent.putExtra("deviceType", mBroadcastDevice.deviceType);
        intent.putExtra("deviceID", mBroadcastDevice.deviceID);
        intent.putExtra("deviceName", mBroadcastDevice.deviceName);
        intent.putExtra("home_id", MainApplication.getSelectedHomeId());
        sendBroadcast(intent);
    }

    /**
     * 跳转到绑定成功界面
     */
    private void goToBindSuccess() {
        HelperLog.logi(TAG, "跳转到绑定成功界面");
        // Skipped when the user has stopped, so a late animation end does not open the success
        // screen after cancel.
        if (!isStoped) {
            Intent intent = new Intent(this, ActivityBindDeviceSuccess.class);
            intent.putExtra("deviceName", mBroadcastDevice.deviceName);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Each overload forwards to the base class variant with the application context and then
     * finishes this screen, but does nothing once isStoped is set.
     */
    private void goToBindFailed(BindErrorCode errorCode) {
        HelperLog.logi(TAG, "跳转到失败界面");
        if (!isStoped) {
            goToBindFailed(getApplicationContext(), errorCode);
            finish();
        }
    }

    private void goToBindFailed(int errorCode, String errorMsg) {
        HelperLog.logi(TAG, "跳转到失败界面");
        if (!isStoped) {
            goToBindFailed(getApplicationContext(), errorCode, errorMsg);
            finish();
        }
    }

    /**
     * The quick-connect failure variant also passes the router SSID, password, capabilities and QR
     * code on to the base class.
     */
    private void goToBindFailed(BindErrorCode errorCode, String routerSSID, String routerPassword, String routerCapabilities, String qrCode) {
        HelperLog.logi(TAG, "跳转到绑定失败界面,针对快连失败转AP");
        if (!isStoped) {
            goToBindFailed(getApplicationContext(), errorCode, routerSSID, routerPassword, routerCapabilities, qrCode);
            finish();
        }
    }
}
