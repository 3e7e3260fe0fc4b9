/*
 * Failure screen of the bind flow: reads the error details and retry context from the intent,
 * shows solution text, and offers cancel and retry. dataInitialization must run before
 * viewInitialization, because handleErrorCode reads the extras it stores. A BindErrorCode, when
 * present, chooses the text; otherwise the numeric code does. Every exit (cancel, retry, help
 * link, or the relabelled button for MSC_CONFIGURE_FAILED) ends by calling handleBackPressed,
 * which finishes this screen.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.BindErrorCode;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.views.AutoLinkTextView;
import com.branoro.ai.appliances.views.CircleWaveView;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.device.MSmartDeviceManager;

public class ActivityBindDeviceFailed extends ActivityBindDeviceBase {

    private static final String TAG = "ActivityBindDeviceFailed";
    /**
     * Request code used when the help web page is opened.
     */
    public static final int HELP_CODE = 2;
    private CircleWaveView mCircleWaveView;

    private AutoLinkTextView mSolutionTextView;
    private TextView mErrorInfoTextView;
    private LinearLayout mBottomLayout;

    private TextView mLeftCancelTextView;
    private TextView mRightRetryTextView;

    private MSmartDeviceManager mMSmartDeviceManager;
    private String mRouterSSID;
    /**
     * Defaults to 0 when the extra is absent; goToConfigure passes it on unchanged.
     */
    private int mConfigType;
    private String mRouterPassword;
    private String mRouterCapabilities;
    private String mQRCode;

    private int mErrorCode;

    private BindErrorCode mBindErrorCode;

    private String mErrorMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_failed);
        initialize();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        HelperLog.logi(TAG, "onActivityResult", "requestCode = " + requestCode + " resultCode = " + resultCode);

        switch (requestCode) {
            // A login result closes this screen; other request codes are ignored.
            case USER_FOR_LOGIN: {
                HelperLog.i(TAG, "USER_FOR_LOGIN");
                finish();
            }
            break;
            default:
                break;
        }
    }

    private void initialize() {
        dataInitialization();
        viewInitialization();
    }

    private void dataInitialization() {
        mMSmartDeviceManager = MSmartSDK.getInstance().getDeviceManager();

        mRouterSSID = getIntent().getStringExtra("routerSSID");
        mConfigType = getIntent().getIntExtra("configTyope", 0);
        mRouterPassword = getIntent().getStringExtra("routerPassword");
        mRouterCapabilities = getIntent().getStringExtra("routerCapabilities");
        mQRCode = getIntent().getStringExtra("qrCode");

        // Set to -1 when no int code was sent, as when a caller passes only a BindErrorCode.
        mErrorCode = getIntent().getIntExtra("errorCode", -1);
        mErrorMsg = getIntent().getStringExtra("errorMsg");
        mBindErrorCode = (BindErrorCode) getIntent().getSerializableExtra("bindErrorCode");
    }

    private void viewInitialization() {
        mCircleWaveView = (CircleWaveView) findViewById(R.id.circle_wave);
        mCircleWaveView.setWaveColor(getResources().getColor(R.color.bind_failed));
        mSolutionTextView = (AutoLinkTextView) findViewById(R.id.solution_textView);
        mSolutionTextView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelp();
            }
        });

        mErrorInfoTextView = (TextView) findViewById(R.id.error_info_textView);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mLeftCancelTextView = (TextView) findViewById(R.id.cancel_textView);
        mLeftCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPressed();
            }
        });
        mRightRetryTextView = (TextView) findViewById(R.id.retry_textView);
        mRightRetryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        // handleErrorCode may rebind the retry button; handleRetryLayout then makes sure it is
        // visible in every case.
        handleErrorCode();

        handleRetryLayout();
    }

    private void handleRetryLayout() {
        mRightRetryTextView.setVisibility(View.VISIBLE);
    }

    private void retry() {
        HelperLog.logi(TAG, "retry", "mErrorCode = " + mErrorCode);
        goToSelectWlan();
    }

    private void handleErrorCode() {

        // Default text, replaced by the branches below where they match; for example, message
        // "timeout" with code 1005 first shows "timeout(1005)".
        mSolutionTextView.setAutoLinkText(mErrorMsg+"("+mErrorCode+")");

        if (mBindErrorCode != null) {
            switch (mBindErrorCode){
                case FIND_AP_FAILED://未找到AP热点
                    mSolutionTextView.setAutoLinkText(getString(R.string.bind_device_error_solution_0100));
                    break;
                case MSC_CONFIGURE_FAILED:
                    // The device type comes from the SSID encoded in mQRCode, and the type "0xac"
                    // gets its own solution text.
                    if(mMSmartDeviceManager.getDeviceTypeFromSSID(mMSmartDeviceManager.getSSIDFromQRCode(mQRCode)).equalsIgnoreCase("0xac")) {
                        mSolutionTextView.setAutoLinkText(getString(R.string.bind_device_error_solution_0101));
                    } else {
                        mSolutionTextView.setAutoLinkText(getString(R.string.bind_device_error_solution_popular));
                    }
                    mErrorInfoTextView.setText(mBindErrorCode.getContent());
                    // The retry button is relabelled and now reopens configuration instead of
                    // calling retry.
                    mRightRetryTextView.setText(getString(R.string.bind_device_already_done));
                    mRightRetryTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToConfigure();
                        }
                    });
                    break;
                case JD_CODE_WITH_AP_DEVICE:
                    mSolutionTextView.setAutoLinkText(getString(R.string.bind_device_error_solution_0102));
                    break;
                case GET_QRCODE_FAIL:
                    mSolutionTextView.setAutoLinkText(getString(R.string.bind_device_error_solution_0103));
                    break;
                default:
                    break;
            }
        } else {
            switch (mErrorCode) {
                // 1005 is the only numeric code with its own solution text; any other keeps the
                // default.
                case 1005:
                    mSolutionTextView.setAutoLinkText(getString(R.string.bind_device_error_solution_1005));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Re-enters configuration with the device SSID taken from the saved QR code, then closes this
     * screen.
     */
    private void goToConfigure() {
        Intent intent = new Intent(this, ActivityBindDeviceConfigure.class);
        intent.putExtra("qrCode", mQRCode);
        intent.putExtra("homeId", mHomeId);
        intent.putExtra("routerSSID", mRouterSSID);
        intent.putExtra("deviceSSID", mMSmartDeviceManager.getSSIDFromQRCode(mQRCode));
        intent.putExtra("routerPassword", mRouterPassword);
        intent.putExtra("routerCapabilities", mRouterCapabilities);
        intent.putExtra("configType", mConfigType);
        startActivity(intent);
        handleBackPressed();
    }


    /**
     * Retry restarts the flow at WLAN selection, passing only homeId.
     */
    private void goToSelectWlan() {
        Intent intent = new Intent(this, ActivityBindDeviceSelectWLAN.class);
        intent.putExtra("homeId", mHomeId);
        startActivity(intent);
        handleBackPressed();
    }

    private void goToHelp() {
        Intent intent = new Intent(this, ActivityWebView.class);
        // Opens the help web page with type 9, then closes this screen.
        intent.putExtra("type", 9);
        startActivityForResult(intent, HELP_CODE);
        handleBackPressed();
    }

    @Override
    protected void handleBackPressed() {
        finish();
    }
}
