package com.branoro.ai.appliances.configure;

import android.content.Context;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataBodyNetAssignDevIDRequest;
import com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastResponse;
import com.branoro.ai.appliances.datas.DataChannelAppliances;
import com.branoro.ai.appliances.datas.DataChannelChange;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.HomeDevice;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utility.MToast;
import com.branoro.ai.appliances.utilitys.MainApplication;

/**
 * Logic of the pad connect step: joins the appliance's access point, finds the appliance on it by
 * LAN broadcast, opens a socket to it, gives a new appliance its id and then shows the configure
 * step.
 */
public class ConnectController extends FunctionManager {
    private final String tag = "ConnectController";
    private final ConnectViewManager viewManager;

    public ConnectController(INoticeExchanger fragment, Context context, ConnectViewManager viewManager) {
        super(fragment, context, true, viewManager);
        this.viewManager = viewManager;
    }

    /**
     * Joins the selected appliance access point with the password typed in.
     */
    public void connectAppliance() {
        ssid = viewManager.getSsid();
        if (ssid == null) {
            MToast.show(context.getApplicationContext(), R.string.wifi_connect_select_prompt);
            return;
        }
        password = viewManager.getPassword();
        securityType = viewManager.getSecurity();
        viewManager.gotoConnecting();
        connectWithTimeout();
    }

    @Override
    protected void onConnectResult(boolean success) {
        HelperLog.info(tag, "onConnectResult : " + success);
        if (!success) {
            viewManager.showRetryState();
            return;
        }
        HomeDevice device = new HomeDevice(ssid);
        device.deviceId = Util.getDeviceId((String) null, (String) null);
        MainApplication.setCurrentDevice(device);
        // answered within 10 s, sent again every 2 s, as the phone's search
        sendBroadcast(ssid, device.deviceType, device.deviceId, 10000, 2000, 2);
    }

    @Override
    public int handleNotice(Notice notice) {
        if (notice.mStatus == 3 && notice.mId == 74300) {
            releaseBroadcast(2);
            HomeDevice device = MainApplication.getCurrentDevice();
            if (notice.mResult == 0 && notice.mData instanceof DataMessageAppliances && device != null) {
                DataMessageAppliances data = (DataMessageAppliances) notice.mData;
                DataBodyNetLanBroadcastResponse response = (DataBodyNetLanBroadcastResponse) data.mDataBody;
                device.sn = response.mDeviceSN;
                device.deviceId = data.mDeviceID;
                device.ip = response.mDeviceIP;
                createSocket(device.deviceId, device.deviceType, response.mDeviceIP, HomeDevice.PORT);
            } else {
                viewManager.showRetryState();
            }
            return 0;
        }
        // the socket (74110), or the channel moved to the appliance's new id (74112)
        if (notice.mStatus == 3 && (notice.mId == 74110 || notice.mId == 74112)) {
            if (notice.mResult != 0 || !(notice.mData instanceof DataChannelAppliances)) {
                viewManager.showRetryState();
            } else if (((DataChannelAppliances) notice.mData).mDeviceID.equals(Util.getDeviceId((String) null, (String) null))) {
                // a new appliance is still on the two-null id: it is assigned one first, as the phone does
                assignDeviceId(MainApplication.getCurrentDevice());
            } else {
                viewManager.gotoConfigure();
            }
            return 0;
        }
        if (notice.mStatus == 3 && notice.mId == 74100) {
            HomeDevice device = MainApplication.getCurrentDevice();
            if (notice.isOk() && notice.mData instanceof DataMessageAppliances && device != null) {
                // the id the appliance answers with is kept, and the channel moves to it
                String oldId = device.deviceId;
                device.deviceId = ((DataMessageAppliances) notice.mData).mDeviceID;
                noticeExchanger.postNotice(new Notice(2, 4, 74112, (short) 32, new DataChannelChange(device.deviceType,
                        device.deviceId, device.ip, HomeDevice.PORT, oldId)), SOCKET_DELAY_MS);
            } else {
                viewManager.showRetryState();
            }
            return 0;
        }
        return super.handleNotice(notice);
    }

    /**
     * Asks the appliance (0x43, still addressed by the two-null id) to take the id made from its
     * SSID and SN.
     */
    private void assignDeviceId(HomeDevice device) {
        DataBodyNetAssignDevIDRequest body = new DataBodyNetAssignDevIDRequest();
        body.mDeviceID = Util.getDeviceId(device.ssid, device.sn);
        body.mDeviceSN = device.sn;
        DataMessageAppliances data = new DataMessageAppliances(device.deviceType, device.deviceId, (byte) 0, (short) 0, (short) 67);
        data.mDataBody = body;
        noticeExchanger.postNotice(new Notice(2, 4, 74100, 2, (short) 31, data), SOCKET_DELAY_MS);
    }
}
