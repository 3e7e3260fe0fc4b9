/*
 * Base for device cards that keeps the device's identity and WAN/LAN online flags, and posts a
 * card request through the notice exchanger given at construction whenever a device update turns
 * the device from offline to online. updateDevice merges the update and compares the combined
 * online state before and after. On a change it calls refreshCard, which calls getCard only when
 * the device is now online; subclasses can override either step.
 */
package com.branoro.ai.appliances.block;

import android.os.Handler;

import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataCardAppliances;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.utility.HelperLog;

public abstract class CardAny extends CardBase {
    private static final String TAG = "CardAny";

    protected INoticeExchanger noticeExchanger;

    protected byte deviceType;
    protected String deviceId;
    protected byte deviceModel;
    protected short deviceSubType;
    protected String deviceName;
    protected boolean wanOnline = false;
    protected boolean lanOnline = false;
    protected Handler handler;

    public CardAny(INoticeExchanger noticeExchanger,
            byte deviceType, String deviceId, byte deviceModel,
            short deviceSubType, String deviceName,
            boolean wanOnline, boolean lanOnline, Handler handler) {

        this.noticeExchanger = noticeExchanger;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.deviceSubType = deviceSubType;
        this.deviceName = deviceName;
        this.wanOnline = wanOnline;
        this.lanOnline = lanOnline;
        this.handler = handler;
    }

    /**
     * A field is overwritten only by a non-empty string or by an online code of 0 or more; codes
     * below 0 leave a flag unchanged, and any nonzero code means online. Example: with WAN on and
     * LAN off, mWanOnline=0 and mLanOnline=-1 make the device offline, so refreshCard(false) only
     * logs. Always returns 0.
     */
    @Override
    public int updateDevice(DataDevice data) {
        boolean onlineNew, onlineOld;
        if (data.mDeviceId != null && !data.mDeviceId.isEmpty()) {
            deviceId = data.mDeviceId;
        }
        if (data.mDeivceName != null && !data.mDeivceName.isEmpty()) {
            deviceName = data.mDeivceName;
        }
        onlineOld = wanOnline || lanOnline;
        if (data.mWanOnline > -1) {
            wanOnline = (data.mWanOnline != 0);
        }
        if (data.mLanOnline > -1) {
            lanOnline = (data.mLanOnline != 0);
        }
        onlineNew = wanOnline || lanOnline;

        if (onlineNew != onlineOld) {
            HelperLog.info(TAG, "update Online:" + data + this);
            refreshCard(onlineNew);
        }
        return 0;
    }

    protected void refreshCard(boolean online) {
        HelperLog.debug(TAG, "refreshCard Online:" + online + this);
        if (online) {
            getCard();
        }
    }

    /**
     * Posts the request with 26000L as the delay argument; 75210 is also the id that
     * CardConnect.dispatchNotice handles.
     */
    protected void getCard() {
        HelperLog.debug(TAG, "getCard mDeviceSubType = " + deviceSubType);
        DataCardAppliances data = new DataCardAppliances(deviceType, deviceModel,
                deviceId, deviceSubType);
        Notice notice = new Notice(2, 5,
                75210, (short) 30,
                data);
        noticeExchanger.postNotice(notice, 26000L);
        HelperLog.trace(TAG, "sentPost", 0,
                "sentPost:deviceID=" + deviceId + ",notice.mTimestamp." + notice.mTimestamp);
    }

}
