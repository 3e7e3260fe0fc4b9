/*
 * Shows the final bind-success message, with the device name from the "deviceName" intent extra
 * formatted into a string resource. The complete button, the back key and a return from the login
 * screen each just finish the activity.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.HelperLog;

/**
 * 绑定设备 之 配置成功
 */
public class ActivityBindDeviceSuccess extends ActivityBindDeviceBase {

    private Button mCompleteButton;
    private TextView mDescriptionText;
    private String mDeviceName;

    /* Activity method
     -----------------------------------------------------------------------------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_success);
        initialize();
    }

	/* Initialization
	 -----------------------------------------------------------------------------------------------------------------------*/
    private void initialize() {
        dataInitialization();
        viewInitialization();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HelperLog.logi(TAG, "onActivityResult", "requestCode = " + requestCode + " resultCode = " + resultCode);
        // Any result from the login screen closes this screen; other request codes are ignored.
        switch (requestCode) {
            case USER_FOR_LOGIN:
                HelperLog.i(TAG, "USER_FOR_LOGIN");
                finish();
                break;
            default:
                break;
        }
    }

    private void viewInitialization() {
        mCompleteButton = (Button) findViewById(R.id.complete_button);
        mCompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDescriptionText = (TextView) findViewById(R.id.description_textView);

        String info = getString(R.string.bind_device_success_description);
        // A missing extra is formatted as an empty string, so the message never shows the word
        // null.
        String finalInfo = String.format(info, mDeviceName == null ? "" : mDeviceName);
        mDescriptionText.setText(finalInfo);
    }

    private void dataInitialization() {
        mDeviceName = getIntent().getStringExtra("deviceName");
    }

    @Override
    protected void handleBackPressed() {
        finish();
    }
}
