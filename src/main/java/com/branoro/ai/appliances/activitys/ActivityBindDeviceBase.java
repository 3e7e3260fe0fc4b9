/*
 * Shared base for the bind-flow screens: onCreate reads homeId from the launching intent, and
 * subclasses must say what back does. It also supplies the exits to the success and failed
 * screens. Each exit stops MSC packet sending on the bind manager, starts its target screen with
 * the needed extras, and finishes the current screen. Subclasses must call super.onCreate before
 * relying on mHomeId.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.BindErrorCode;
import com.branoro.ai.appliances.models.ModelBindDeviceManager;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.binddevice.sdk.datas.Device;

public abstract class ActivityBindDeviceBase extends ActivityMBase {

    /**
     * An instance field, so a subclass's own static TAG hides it only in subclass code; log lines
     * written here still use this value.
     */
    protected String TAG = "ActivityBindDeviceBase";
    protected String mHomeId;
    private ModelBindDeviceManager mModelBindDeviceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeId = getIntent().getStringExtra("homeId");
        mModelBindDeviceManager = ModelBindDeviceManager.getInstance();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handleBackPressed();
    }

    protected abstract void handleBackPressed();

    /**
     * 跳转到 配置设备成功的页面
     */
    protected void goToBindSuccess(Context context, Device device) {
        mModelBindDeviceManager.stopMscPacket();
        Intent intent = new Intent(context, ActivityBindDeviceSuccess.class);
        intent.putExtra("device", device);
        startActivity(intent);
        HelperLog.logi(TAG, "goToBindSuccess : " + intent.toString() + "  context= " + context.getClass().getSimpleName());
        finish();
    }

    /**
     * 跳转到配置设备失败的页面
     */
    protected void goToBindFailed(Context context, int errorCode) {
        mModelBindDeviceManager.stopMscPacket();
        Intent intent = new Intent(context, ActivityBindDeviceFailed.class);
        HelperLog.loge(TAG, "goToBindFailed : " + intent.toString() + "  context= " + context.getClass().getSimpleName()+" errorCode="+errorCode);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("homeId",mHomeId);
        startActivity(intent);
        finish();
    }

    /**
     * The failed screen first shows errorMsg and errorCode as "message(code)".
     */
    protected void goToBindFailed(Context context, int errorCode, String errorMsg) {
        mModelBindDeviceManager.stopMscPacket();
        Intent intent = new Intent(context, ActivityBindDeviceFailed.class);
        HelperLog.e(TAG, "goToBindFailed : " + intent.toString() + "  context= " + context.getClass().getSimpleName());
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", errorMsg);
        intent.putExtra("homeId",mHomeId);
        startActivity(intent);
        finish();
    }

    /**
     * The enum travels as a serializable extra; on the failed screen it takes priority over the
     * numeric code.
     */
    protected void goToBindFailed(Context context, BindErrorCode bindErrorCode) {
        mModelBindDeviceManager.stopMscPacket();
        Intent intent = new Intent(context, ActivityBindDeviceFailed.class);
        HelperLog.e(TAG, "goToBindFailed : " + intent.toString() + "  context= " + context.getClass().getSimpleName());
        intent.putExtra("bindErrorCode", bindErrorCode);
        intent.putExtra("homeId",mHomeId);
        startActivity(intent);
        finish();
    }

    /**
     * Carries everything the failed screen needs to reopen configuration: the QR code, the router
     * credentials and a configType of 0.
     */
    protected void goToBindFailed(final Context context, final BindErrorCode bindErrorCode, final String routerSSID, final String routerPassword, final String capabilities,final String qrCode) {
        mModelBindDeviceManager.stopMscPacket();
        Intent intent = new Intent(context, ActivityBindDeviceFailed.class);
        HelperLog.loge(TAG, "goToBindFailed : " + intent.toString() + "  context= " + context.getClass().getSimpleName() +" errorCode="+bindErrorCode);
        intent.putExtra("bindErrorCode", bindErrorCode);
        intent.putExtra("homeId",mHomeId);
        intent.putExtra("qrCode", qrCode);
        intent.putExtra("configType",0);
        intent.putExtra("routerSSID",routerSSID);
        intent.putExtra("routerPassword", routerPassword);
        intent.putExtra("routerCapabilities", capabilities);
        startActivity(intent);
        finish();
    }

}
