/*
 * Runs the configure step as three appliance messages and a cloud bind. startConfigure checks the
 * input and sends an information request. Each 74100 reply is told apart by its body type: the
 * information body leads to the Wi-Fi settings message (104), its result leads to the mode switch
 * (129), and any other body releases the socket and calls connectWithTimeout. onConnectResult
 * posts the 73500 bind on success, and that reply opens the success view. ssid, password,
 * securityType and homeId are inherited from FunctionManager, and each step reads the current
 * device from MainApplication.
 */
package com.branoro.ai.appliances.configure.pad;

import android.content.Context;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.configure.FunctionManager;
import com.branoro.ai.appliances.datas.DataBodyAppliances;
import com.branoro.ai.appliances.datas.DataBodyDevGetInformationRequest;
import com.branoro.ai.appliances.datas.DataBodyDevGetInformationResponse;
import com.branoro.ai.appliances.datas.DataBodyNetConfigWifiRequest;
import com.branoro.ai.appliances.datas.DataBodyNetConfigWifiResponse;
import com.branoro.ai.appliances.datas.DataBodyNetSwitchWifiModeRequest;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.HomeDevice;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MToast;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

/**
 * Logic of the pad configure step, the same steps as the phone's configure fragment: reads the
 * appliance's information over the socket the connect step opened, writes the chosen router's
 * SSID and password to it, switches it to station mode, joins the router again and binds the
 * appliance to the home.
 */
public class PadConfigureController extends FunctionManager {
    private final String tag = "PadConfigureController";
    private final PadConfigureViewManager viewManager;

    public PadConfigureController(INoticeExchanger fragment, Context context, PadConfigureViewManager viewManager) {
        super(fragment, context, false, viewManager);
        this.viewManager = viewManager;
    }

    public void showOtherNetwork() {
        viewManager.setOtherNetwork();
    }

    public void connectAccessPoint(byte security, String ssid, String pwd) {
        viewManager.connectAccessPoint(security, ssid, pwd);
    }

    /**
     * A secured router needs a password; the appliance is asked for its information first.
     */
    public void startConfigure() {
        ssid = viewManager.getSsid();
        // The connect step stores the current device in MainApplication. Without it no appliance
        // can be addressed, so the same select prompt is shown.
        if (ssid == null || MainApplication.getCurrentDevice() == null) {
            MToast.show(context.getApplicationContext(), R.string.wifi_connect_select_prompt);
            return;
        }
        password = viewManager.getPassword();
        securityType = viewManager.getSecurity();
        // Security 0 is the open entry, and only then may the password be empty.
        if (securityType != 0 && password.isEmpty()) {
            MToast.show(context.getApplicationContext(), R.string.appliance_configure_prompt_password);
            return;
        }
        viewManager.gotoConnecting();
        // Message type 32 asks for information, and its reply starts the chain in handleNotice.
        postToAppliance((short) 32, new DataBodyDevGetInformationRequest());
    }

    /**
     * Addresses the current device by its type, id, protocol version and subtype. The information
     * reply fills in the last two, so the first request goes out with whatever values the device
     * already held.
     */
    private void postToAppliance(short messageType, DataBodyAppliances body) {
        HomeDevice device = MainApplication.getCurrentDevice();
        DataMessageAppliances data = new DataMessageAppliances(device.deviceType, device.deviceId,
                device.deviceProtocolVersion, device.deviceSubType, messageType);
        data.mDataBody = body;
        noticeExchanger.postNotice(new Notice(2, 4, 74100, 2, (short) 31, data), 10000);
    }

    @Override
    protected void onConnectResult(boolean success) {
        HelperLog.info(tag, "onConnectResult : " + success);
        if (!success) {
            viewManager.showRetryState();
            return;
        }
        // Binding runs only after a successful join. The id, type, SN, subtype and protocol,
        // together with this page's homeId, go out as a one-item 73500 list.
        HomeDevice current = MainApplication.getCurrentDevice();
        DataDevice device = new DataDevice(current.deviceId, current.deviceType, current.name, current.ssid, (byte) 0x01, current.name);
        device.mHomeId = homeId;
        device.mSn = current.sn;
        device.mDeviceSubType = current.deviceSubType;
        device.mProtocolVersion = current.deviceProtocolVersion;
        ArrayList<Object> datas = new ArrayList<Object>();
        datas.add(device);
        noticeExchanger.postNotice(new Notice(2, 3, 73500, (short) 102, datas));
    }

    @Override
    public int handleNotice(Notice notice) {
        // A failed reply, or one without an appliance message, stops the configure step with the
        // retry view.
        if (notice.mStatus == 3 && notice.mId == 74100) {
            if (!notice.isOk() || !(notice.mData instanceof DataMessageAppliances)) {
                viewManager.showRetryState();
                return 0;
            }
            DataMessageAppliances data = (DataMessageAppliances) notice.mData;
            HomeDevice current = MainApplication.getCurrentDevice();
            if (data.mDataBody instanceof DataBodyDevGetInformationResponse) {
                current.deviceSubType = ((DataBodyDevGetInformationResponse) data.mDataBody).mDeviceSubType;
                current.deviceProtocolVersion = data.mDeviceProtocol;
                DataBodyNetConfigWifiRequest request = new DataBodyNetConfigWifiRequest();
                // Security 3 is sent to the appliance as 2, as the phone does.
                request.encryptMode = (byte) (securityType == 3 ? 2 : securityType);
                // Lengths are byte counts, not character counts: under Android's UTF-8 default,
                // "café" gives 5.
                request.ssidLenght = (byte) ssid.getBytes().length;
                request.ssidContent = ssid;
                request.passwordLenght = (byte) password.getBytes().length;
                request.passwordContent = password;
                postToAppliance((short) 104, request);
            } else if (data.mDataBody instanceof DataBodyNetConfigWifiResponse) {
                // Any non-zero result stops the step here with the retry view, and no mode switch
                // is sent.
                if (((DataBodyNetConfigWifiResponse) data.mDataBody).result != 0) {
                    viewManager.showRetryState();
                    return 0;
                }
                // Stored on the shared current device object before the mode switch is sent.
                current.connectedSsid = ssid;
                DataBodyNetSwitchWifiModeRequest request = new DataBodyNetSwitchWifiModeRequest();
                request.mode = 2;
                postToAppliance((short) 129, request);
            } else {
                // The appliance leaves its access point: join the router again, then bind.
                releaseSocket(current.deviceId);
                connectWithTimeout();
            }
            return 0;
        }
        if (notice.mStatus == 3 && notice.mId == 73500) {
            // Result 20001 is accepted like success. The reply must be a non-empty list, and only
            // its first device is shown.
            if ((notice.isOk() || notice.mResult == 20001) && notice.mData instanceof ArrayList
                    && !((ArrayList<?>) notice.mData).isEmpty()) {
                viewManager.gotoSuccess((DataDevice) ((ArrayList<?>) notice.mData).get(0));
            } else {
                viewManager.showRetryState();
            }
            return 0;
        }
        // Other notices go to FunctionManager.
        return super.handleNotice(notice);
    }
}
