/*
 * Runs the Wi-Fi configuration and binding of a broadcast device as a small step machine, showing
 * progress on a circular bar, a wave view and an optional countdown. When no QR code was passed
 * and the device has identification type -1 and timeout 0, it first opens the scanner and starts
 * at the add step three seconds after a code comes back; otherwise it starts at the sub-type
 * lookup after five seconds. Each step sets mStep from its SDK callback and calls takeStep again,
 * so the chain runs sub-type, add by SSID, identification (only when adding fails with 4070), then
 * activation by QR code or serial number. Cancel, back and a 6002 push set isStoped, after which
 * the step methods and the success and failure helpers skip their work. Activation success sets
 * isFinished so that the end of the progress animation opens the success screen, while SDK errors
 * open the failure screen.
 */
package com.branoro.ai.appliances.activitys;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.BindBroadcastDevice;
import com.branoro.ai.appliances.datas.BindErrorCode;
import com.branoro.ai.appliances.datas.manager.AppDataSize;
import com.branoro.ai.appliances.models.ModelBindDeviceManager;
import com.branoro.ai.appliances.utility.CaptureCapability;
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

/**
 * 类说明：设备配网对绑定广播设备（家电、智能设备等）配网的页面
 *
 * @see BindBroadcastDevice
 */
public class ActivityBindBroadcaseDeviceConfigure extends ActivityBindDeviceBase {
    private static final String TAG = "ActivityBindBroadcaseDeviceConfigure";

    /**
     * 开启Capture code
     **/
    public static final int SCAN_CODE = 1;
    /**
     * Message code for the countdown; the handler re-posts it once a second while time remains,
     * and onDestroy and both identification callbacks remove it.
     */
    private static final int COUNTDOWN_REFRESH = 10;
    /**
     * Request code for the help web page opened from the scanner; whatever that page returns,
     * onActivityResult opens the scanner again.
     */
    private static final int HELP_CODE = 11;

    /**
     * 配网的各个步骤
     */
    enum BindDeviceStep {
        /**
         * Set by stopConfigure; takeStep has no case for it and only logs an error if called while
         * in this state.
         */
        STOP,
        /**
         * Sub-type lookup, the first step of the non-scan path only, which is why that path counts
         * one more animation segment than the scan path.
         */
        GET_DEVICE_A0,
        /**
         * Reached after the sub-type lookup, or directly as the first step after a successful
         * scan.
         */
        ADD_DEVICE,
        /**
         * Reached only when adding by SSID fails with error code 4070.
         */
        IDENTIFICATION,
        /**
         * Last step; its success sets isFinished and sends the add broadcast.
         */
        ACTIVE_DEVICE,
    }

    /**
     * Readable prompt database opened in dataInitialization, queried when device-side
     * identification starts its countdown, and closed and nulled in onDestroy.
     */
    private SQLiteDatabase database;
    private CircleWaveView mCircleWaveView;
    private TextView mTimeTextView;
    /**
     * Seconds left, set to timeout * 60 when identification reports step 2 and decremented by
     * mTimeHandler.
     */
    private int countdown_time;
    /**
     * 主要显示设备配网状态
     **/
    private TextView mInfoTextView;

    private AutoLinkTextView mCancelButton;
    /**
     * 用作动画和执行步骤
     **/
    private HoloCircularProgressBar mCircularProgressBar;
    /**
     * 保存动画的百分比
     **/
    private float[] mAnimateValues;
    /**
     * 当前动画到哪个步骤了
     **/
    private int mCurrentAnimateStep;
    /**
     * 总共动画共有多少步
     **/
    private int mTotalSteps;
    /**
     * 当前设备配网的步骤
     **/
    private BindDeviceStep mStep;
    /**
     * 广播设备
     **/
    private BindBroadcastDevice mBroadcastDevice;

    /**
     * 所有配网步骤是否完成
     **/
    private boolean isFinished;
    /**
     * Set by cancel, back press or a 6002 push and never cleared here; checked at the start of
     * each step and in the navigation helpers so late SDK callbacks neither advance nor open
     * another screen.
     */
    private boolean isStoped;

    /**
     * SDK device manager fetched in dataInitialization; every add, identify, activate, delete and
     * stop call goes through it.
     */
    private MSmartDeviceManager mSmartDeviceManager;
    /**
     * Comes from the "qrCode" extra or the scanner's "result" extra; a non-null value, together
     * with identification type -1 and timeout 0, selects QR activation.
     */
    private String mQRCode;
    private ModelBindDeviceManager mModelBindDeviceManager;

    /**
     * Each COUNTDOWN_REFRESH decrements first, then re-posts itself after one second and redraws
     * only while the value is still positive. Example: timeout 2 gives 120; the first tick after
     * 500 ms shows 119, and at 0 nothing is redrawn, so the last value shown is 1.
     */
    private Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNTDOWN_REFRESH:
                    --countdown_time;
                    if (countdown_time > 0){
                        mTimeHandler.sendEmptyMessageDelayed(COUNTDOWN_REFRESH, 1000);
                        mTimeTextView.setText(String.format(getString(R.string.bind_device_downtime_string), "" + countdown_time));
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_configure);
        // Views are bound before data so the progress bar and text views exist before any delayed
        // step or callback touches them.
        initialize();
    }

    /**
     * 初始化参数，方法
     */
    private void initialize() {
        viewInitialization();
        dataInitialization();
    }

    private void dataInitialization() {
        PromptsDataBaseHelper promptsDataBaseHelper = new PromptsDataBaseHelper(this);
        database = promptsDataBaseHelper.getReadableDatabase();
        mSmartDeviceManager = MSmartSDK.getInstance().getDeviceManager();
        mModelBindDeviceManager = ModelBindDeviceManager.getInstance();
        // Both extras are read from the launching intent; the device object is needed on both
        // paths, since the SSID is used for scanning and for adding.
        mQRCode = getIntent().getStringExtra("qrCode");
        mBroadcastDevice = (BindBroadcastDevice) getIntent().getSerializableExtra("broadcastDevice");
        // With no QR code, identification type -1 and timeout 0, the device can only be activated
        // by QR code (see activeDevice), so the scanner is opened first.
        if (mQRCode == null && mBroadcastDevice.identificationType == -1 && mBroadcastDevice.timeout == 0) {
            goToCapture();
        } else {
            //跳转到默认第一步
            mStep = BindDeviceStep.GET_DEVICE_A0;
            //默认步数
            mTotalSteps = BindDeviceStep.values().length - 1;
            // Five enum values minus STOP give four segments, one each for sub-type, add,
            // identification and activation.
            mAnimateValues = new float[mTotalSteps];
            //计算每一步的百分比
            for (int i = 0; i < mTotalSteps; i++) {
                // Entry i is the cumulative fraction after step i + 1: with 4 steps, 0.25, 0.5,
                // 0.75 and 1.0.
                mAnimateValues[i] = ((float) (1.d / (float) mTotalSteps)) * (i + 1);
            }
            // First step runs five seconds after creation on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    takeStep();
                }
            }, 5000);
        }
    }

    /**
     * 初始化控件
     */
    private void viewInitialization() {
        mCircleWaveView = (CircleWaveView) findViewById(R.id.circle_wave);
        mCircleWaveView.start();
        mTimeTextView = (TextView) findViewById(R.id.tv_time);


        mCancelButton = (AutoLinkTextView) findViewById(R.id.cancel_button);
        mCancelButton.setAutoLinkText(getString(R.string.autolink_cancel));
        // isStoped is set before stopping so callbacks already in flight skip their next step and
        // any navigation.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Initial status text; device-side identification replaces it with a device prompt once
        // its countdown starts.
        mInfoTextView.setText(getString(R.string.bind_device_process_configure));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //扫描二维码请求
            case SCAN_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The scanner may return a help request instead of a code; the help page opens
                    // with type 7 and its return reopens the scanner through HELP_CODE.
                    if (data.getBooleanExtra("isGoToHelp", false)) {
                        Intent intent = new Intent(this, ActivityWebView.class);
                        intent.putExtra("type", 7);
                        startActivityForResult(intent, HELP_CODE);
                        // Returning here keeps the step chain from starting without a code.
                        return;
                    }
                    mQRCode = data.getStringExtra("result");

                    // The scan path skips the sub-type lookup and starts at adding.
                    mStep = BindDeviceStep.ADD_DEVICE;
                    //默认步数
                    mTotalSteps = BindDeviceStep.values().length - 2;
                    mAnimateValues = new float[mTotalSteps];
                    //计算每一步的百分比
                    for (int i = 0; i < mTotalSteps; i++) {
                        mAnimateValues[i] = ((float) (1.d / (float) mTotalSteps)) * (i + 1);
                    }
                    // Unlike the non-scan path, the first step waits three seconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            takeStep();
                        }
                    }, 3000);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    HelperLog.e(TAG, "没有扫描到二维码即返回");
                    goToSelectAppliances();
                }
                break;
            case HELP_CODE:
                goToCapture();
                break;
            // USER_FOR_LOGIN comes from the base class; any result of that request just closes
            // this page.
            case USER_FOR_LOGIN:
                HelperLog.i(TAG, "USER_FOR_LOGIN");
                finish();
                break;
        }
    }

    @Override
    public void catchPushMessage(ActivityMBase.DataPushObj dataPush) {
        HelperLog.i(TAG, "catchPushMessage");
        super.catchPushMessage(dataPush);
        switch (dataPush.status) {
            // The log labels 6002 as user login; it only sets isStoped and neither stops the SDK
            // nor closes the page.
            case 6002:
                HelperLog.i(TAG, "catchPushMessage : STATUS_USER_LOGIN");
                isStoped = true;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so they do not update views after destruction.
        mTimeHandler.removeMessages(COUNTDOWN_REFRESH);
        if (mCircularProgressBar != null) {
            HelperLog.logi(TAG, "stop animation");
            mCircularProgressBar.stopAnimation();
        }
        mModelBindDeviceManager.stopMscPacket();
        // Nulled after closing so the close runs only once.
        if (database != null) {
            database.close();
            database = null;
        }
    }

    @Override
    protected void handleBackPressed() {
        isStoped = true;
        stopConfigure();
        finish();
    }

    /**
     * 跳转到下个配网步骤
     */
    private void takeStep() {
        // The chain is driven from SDK callbacks: each step's success handler sets mStep and calls
        // this method again rather than looping here.
        switch (mStep) {
            case GET_DEVICE_A0:
                getDeviceSubType();
                break;
            case IDENTIFICATION:
                identification();
                break;
            case ADD_DEVICE:
                addDeviceBySSID();
                break;
            case ACTIVE_DEVICE:
                activeDevice();
                break;
            default:
                HelperLog.e(TAG, "takeStep error mSetp = " + mStep);
                break;
        }
    }

    /**
     * 停止配网
     */
    private void stopConfigure() {
        HelperLog.i(TAG, "stopConfigure, stopAnimation");
        //停止设备配网
        mSmartDeviceManager.stopAddDeviceBySSID(new MSmartListener() {
            @Override
            public void onComplete() {
                HelperLog.i(TAG, "Stop Add Device By SSID success");
            }

            @Override
            public void onError(int i, String s) {
                HelperLog.e(TAG, "Stop Add Device By SSID fail: " + s);
            }
        });


        mStep = BindDeviceStep.STOP;
        stopAnimate();
    }

    /**
     * 真正执行配网动画，在各个配网阶段完成的时候调用
     */
    private void startAnimation() {
        // Animates the bar to the cumulative fraction at mCurrentAnimateStep, passing 4000 as the
        // last argument.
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
                HelperLog.logi(TAG, "onAnimationEnd : " + mCircularProgressBar.getMarkerProgress());
                // Only activation success sets isFinished, so animations that end during earlier
                // steps do nothing here.
                if (isFinished) {
                    HelperLog.logi(TAG, "当前步骤：完成所有步骤 ");
                    // Cleared before navigating so the success screen is opened once.
                    isFinished = false;
                    goToBindSuccess();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        }, mAnimateValues[mCurrentAnimateStep], 4000);

        // Advances the index but clamps it at the last entry: with 4 steps it goes 0, 1, 2, 3, 3,
        // so repeated calls such as the extra one after adding keep the bar at 100% instead of
        // indexing past the array.
        mCurrentAnimateStep = mCurrentAnimateStep + 1 >= mTotalSteps ? mCurrentAnimateStep : mCurrentAnimateStep + 1;
    }

    /**
     * 当前步骤：获取设备子类型
     */
    private void getDeviceSubType() {
        HelperLog.logi(TAG, "当前步骤：获取设备子类型");
        if (!isStoped) {
            //每进行一个步骤，执行动画
            startAnimation();
            // The result map must hold a Short under "deviceSubType"; it is stored for the prompt
            // lookup during identification.
            mSmartDeviceManager.getDeviceSubType(mBroadcastDevice.deviceSSID, new MSmartMapListener() {
                @Override
                public void onComplete(Map<String, Object> map) {
                    HelperLog.logi(TAG, "获取设备子类型成功");
                    mBroadcastDevice.deviceSubType = (Short) map.get("deviceSubType");
                    mStep = BindDeviceStep.ADD_DEVICE;
                    takeStep();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    HelperLog.loge(TAG, "获取设备子类型失败: " + errorMsg);
                    goToBindFailed(errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * 当前步骤：通过SSID添加设备到本地数据库
     */
    private void addDeviceBySSID() {
        HelperLog.logi(TAG, "当前步骤：通过SSID添加设备到本地数据库");
        if (!isStoped) {
            //每进行一个步骤，执行动画
            startAnimation();
            mSmartDeviceManager.addDeviceBySSID(mBroadcastDevice.deviceSSID, new MSmartMapListener() {
                @Override
                public void onComplete(Map<String, Object> map) {
                    HelperLog.logi(TAG, "通过SSID添加设备到本地数据库成功");
                    //激活设备
                    mStep = BindDeviceStep.ACTIVE_DEVICE;
                    takeStep();
                    startAnimation();

                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    HelperLog.loge(TAG, "通过SSID添加设备到本地数据库失败: " + errorMsg);
                    // 4070 is the one error that does not fail: the bar advances and the chain
                    // moves to identification.
                    if (errorCode == 4070) {
                        HelperLog.i(TAG, "need indentification");
                        startAnimation();
                        //设备鉴权
                        mStep = BindDeviceStep.IDENTIFICATION;
                        takeStep();
                    } else {
                        goToBindFailed(errorCode, errorMsg);
                    }

                }
            });
        }
    }

    /**
     * 设备鉴权
     */
    private void identification() {
        HelperLog.logi(TAG, "当前步骤：鉴权");
        if (!isStoped) {
            // 6105 means device-side identification with a countdown, 6106 means identification
            // through the SDK by serial number.
            if (mBroadcastDevice.identificationType == 6105) {
                HelperLog.logi(TAG, "鉴权 : 设备主动鉴权");
                //设备主动鉴权，启动动画
                startAnimation();

                // Passes the same timeout that the countdown multiplies by 60, plus the serial
                // number; progress arrives through the notify listener below.
                mSmartDeviceManager.identifyByDevice(mBroadcastDevice.timeout, mBroadcastDevice.SN, new MSmartMapListener() {
                    @Override
                    public void onComplete(Map<String, Object> map) {
                        HelperLog.logi(TAG, "设备主动鉴权成功");
                        // Clears every pending countdown tick so the timer stops whether
                        // identification succeeds or fails.
                        mTimeHandler.removeCallbacksAndMessages(null);
                        mStep = BindDeviceStep.ACTIVE_DEVICE;
                        takeStep();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        HelperLog.loge(TAG, "设备主动鉴权失败: " + errorMsg);
                        mTimeHandler.removeCallbacksAndMessages(null);
                        goToBindFailed(errorCode, errorMsg);
                    }

                    //注意这里是onNotify回调
                }, new MSmartStatusNotifyListener() {
                    @Override
                    public void onNotify(int stateType, Map<String, Object> extra) {
                        // The notify map must carry an Integer under "currentStep"; only the value
                        // 2 starts the countdown and changes the text.
                        int currentStep = (Integer) extra.get("currentStep");
                        if (currentStep == 2) {
                            HelperLog.i(TAG, "设备主动鉴权开始计时");
                            countdown_time = mBroadcastDevice.timeout * 60;
                            // The first tick comes after 500 ms; later ones are re-posted every
                            // second by the handler.
                            mTimeHandler.sendEmptyMessageDelayed(COUNTDOWN_REFRESH, 500);


                             // The prompt is looked up by device type and the sub-type narrowed to
                             // a byte.
                             mInfoTextView.setText(PromptUtil.getPrompt(database,mBroadcastDevice.deviceType,(byte)mBroadcastDevice.deviceSubType,getApplicationContext()));
                             mTimeTextView.setVisibility(View.VISIBLE);
                        }
                    }
                });

            } else if (mBroadcastDevice.identificationType == 6106) {
                HelperLog.logi(TAG, "鉴权 : 通过SDK鉴权");
                //SDK鉴权，启动动画
                startAnimation();

                mSmartDeviceManager.identifyBySDK(mBroadcastDevice.SN, new MSmartMapListener() {
                    @Override
                    public void onComplete(Map<String, Object> map) {
                        HelperLog.logi(TAG, "通过SDK鉴权成功");
                        mStep = BindDeviceStep.ACTIVE_DEVICE;
                        takeStep();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        HelperLog.loge(TAG, "通过SDK鉴权失败: " + errorMsg);
                        goToBindFailed(errorCode, errorMsg);
                    }
                });
            }
        }
    }

    /**
     * 当前步骤：激活设备
     */
    private void activeDevice() {
        HelperLog.logi(TAG, "当前步骤：激活设备");
        if (!isStoped) {
            // Mirrors the scan condition in dataInitialization, so the scanned path, which always
            // sets mQRCode, activates here.
            if (mBroadcastDevice.identificationType == -1 && mBroadcastDevice.timeout == 0 && mQRCode != null) {
                HelperLog.i(TAG, "通过设备二维码激活");
                mSmartDeviceManager.activeDeviceByQRCode(mQRCode, new MSmartListener() {
                    @Override
                    public void onComplete() {
                        HelperLog.i(TAG, "通过设备二维码激活成功");
                        // The bar advances, then isFinished is set; navigation waits for
                        // onAnimationEnd rather than happening here.
                        startAnimation();
                        isFinished = true;
                        sendAddBroadcastToMain();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        HelperLog.loge(TAG, "通过设备二维码激活失败： " + errorMsg);
                        // On activation failure the error is shown and the device is deleted
                        // through the SDK before the failure screen opens.
                        showErrorMsg(errorCode, errorMsg, false);
                        deleteDevice();
                        goToBindFailed(errorCode, errorMsg);
                    }
                });
            } else if (mBroadcastDevice.identificationType == 6105) {
                HelperLog.i(TAG, "通过设备SN激活");
                // Serial-number activation is used for devices identified by the device itself.
                mSmartDeviceManager.activeDeviceBySN(mBroadcastDevice.SN, new MSmartListener() {
                    @Override
                    public void onComplete() {
                        HelperLog.i(TAG, "通过设备SN激活成功");
                        startAnimation();
                        isFinished = true;
                        sendAddBroadcastToMain();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        HelperLog.loge(TAG, "通过设备SN激活失败： " + errorMsg);
                        showErrorMsg(errorCode, errorMsg, false);
                        deleteDevice();
                        goToBindFailed(errorCode, errorMsg);
                    }
                });
            }
        }
    }

    /**
     * 设备添加成功，发送广播到主界面
     */
    private void sendAddBroadcastToMain() {
        HelperLog.i(TAG, "发送广播到主界面, mBroadcastDevice: " + mBroadcastDevice.toString());
        // Counts exactly one new device before notifying the main screen.
        AppDataSize.getInstanse().addDeviceSize(1);
        // Broadcast with type 16 carrying the device type, id and name and the selected home id.
        Intent intent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
        intent.putExtra("type", 16);
        intent.putExtra("deviceType", mBroadcastDevice.deviceType);
        intent.putExtra("deviceID", mBroadcastDevice.deviceID);
        intent.putExtra("deviceName", mBroadcastDevice.deviceName);
        intent.putExtra("home_id", MainApplication.getSelectedHomeId());
        sendBroadcast(intent);
    }

    /**
     * 删除设备
     */
    private void deleteDevice() {
        HelperLog.logi(TAG, "当前步骤：删除设备");
        // Deletion result is only logged, or shown on error; it does not affect the failure
        // navigation that follows.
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
     * 停止动画
     */
    private void stopAnimate() {
        //停止动画
        mCircularProgressBar.clearAnimation();
    }

    /**
     * 跳转到扫描二维码界面
     */
    private void goToCapture() {
        HelperLog.logi(TAG, "跳转到扫码界面");
        // Scanner opens with CLEAR_TOP and asks only for the QR code of this SSID; the
        // camera-permission helper starts it for the SCAN_CODE result.
        Intent intent = new Intent(this, ActivityBindCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("onlyGetQRCode", true);
        intent.putExtra("deviceSSID", mBroadcastDevice.deviceSSID);
        CaptureCapability.startActivityForResultCheckCameraPermissions(this, SCAN_CODE, intent);
    }

    /**
     * 跳转到配网类型选择界面
     */
    private void goToSelectAppliances() {
        Intent intent = new Intent(this, ActivityBindDeviceSelectAppliances.class);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到绑定失败界面
     *
     * @param errorCode errorCode 显示具体错误信息的cord
     * @param errorMsg  errorMsg 显示具体的错误信息
     */
    private void goToBindFailed(int errorCode, String errorMsg) {
        HelperLog.e(TAG, "跳转到失败界面");
        // Skipped after a stop, so a cancelled run closes without showing a failure page.
        if (!isStoped) {
            // The base-class helper opens the failure page with the code and message, then this
            // page finishes.
            goToBindFailed(getApplicationContext(), errorCode, errorMsg);
            finish();
        }
    }

    /**
     * 跳转到绑定失败界面
     *
     * @param bindErrorCode bindErrorCode 显示具体错误信息的BindErrorCode
     */
    private void goToBindFailed(BindErrorCode bindErrorCode) {
        // Same guard as the other overload, but it passes a BindErrorCode to the base-class
        // helper.
        HelperLog.e(TAG, "跳转到失败界面");
        if (!isStoped) {
            goToBindFailed(getApplicationContext(), bindErrorCode);
            finish();
        }

    }

    /**
     * 跳转到绑定成功界面
     *
     * @see ActivityBindDeviceSuccess
     */
    private void goToBindSuccess() {
        HelperLog.logi(TAG, "跳转到绑定成功界面");
        // Guarded like the failure helpers; the device name is passed so the success page can show
        // it.
        if (!isStoped) {
            Intent intent = new Intent(this, ActivityBindDeviceSuccess.class);
            intent.putExtra("deviceName", mBroadcastDevice.deviceName);
            startActivity(intent);
            finish();
        }
    }
}
