/*
 * Each CardContainer owns one inflated LinearLayout and one current CardBase, and replaces the
 * card as device state and notices change. setOnline picks the none card or, following the global
 * network check, the connect or disconnect card. updateDevice merges the WAN/LAN flags and swaps
 * the connect and disconnect cards on transitions. Notices arrive through disposeNotice:
 * dispatchNotice filters them by device, then handleCardNotice can replace the card with one of
 * eleven plugin card types. A private handler, shared with every card built here, carries the
 * 40001 ms fallback timeout and the cards' own delayed messages.
 */
package com.branoro.ai.appliances.block;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.IMessage;
import com.branoro.ai.appliances.common.INotice;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeExchangerProxy;
import com.branoro.ai.appliances.datas.DataAppliances;
import com.branoro.ai.appliances.datas.DataCardAppliances;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPluginCardBase;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.utility.CheckIsNetConnected;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.view.ViewBase;

import java.lang.ref.WeakReference;

/**
 * Holds the view of one device card and switches it between the none,
 * connect, disconnect and plugin cards according to the device's online
 * state and the plugin notices it receives.
 */
public class CardContainer implements CardBase.OnLongClickListener, IMessage, INotice,
        INoticeExchanger, IResult {
    private static final String TAG = "CardContainer";

    public static final long DELAY_MS = 1000;

    /**
     * Starts empty and is reset to empty by updateDevice whenever LAN is reported offline.
     */
    public String ip = "";
    public String sn;
    /**
     * Gates both showConnectCard and showDisconnectCard: while false, neither changes the card.
     * Only setOnline writes it; updateDevice changes wanOnline and lanOnline but never this flag.
     */
    public boolean online;
    /**
     * Both start false and change only in updateDevice. New cards receive the current values, so a
     * connect card built before the first update does not send its card request.
     */
    public boolean wanOnline = false;
    public boolean lanOnline = false;
    public int index;
    public int mode;
    public String deviceId;
    public String cardName;
    public byte deviceModel;
    public byte deviceType;
    public short deviceSubType;
    /**
     * A CardHandler passed into every card built here, so messages the cards schedule on it come
     * back through onMessage.
     */
    public Handler handler;

    /**
     * Wraps parentView; all outgoing notices, and the pre-filtering in dispatchNotice, go through
     * it.
     */
    private NoticeExchangerProxy exchangerProxy;
    private Context context;
    /**
     * The single card whose view sits in container; null before the constructor's setOnline and
     * after release.
     */
    private CardBase currentCard;
    private ViewBase parentView;

    protected LinearLayout container;
    /**
     * Holds the container only weakly, so delayed messages such as the 40001 ms timeout do not
     * keep a discarded container reachable; once it has been collected, messages are dropped. It
     * uses Handler's no-argument constructor, so it binds to the Looper of the thread that builds
     * the container.
     */
    private static class CardHandler extends Handler {
        private WeakReference<CardContainer> container;
        public CardHandler(CardContainer container) {
            this.container = new WeakReference<>(container);
        }
        @Override
        public void handleMessage(Message msg) {
            CardContainer container = this.container.get();
            if (container != null) {
                container.onMessage(msg);
            }
        }
    }
    /**
     * Order matters: container, exchangerProxy and handler must exist before setOnline, because
     * setOnline adds views to container and showConnectCard arms the timeout on handler. wanOnline
     * and lanOnline are still false here, so a connect card built now does not send its card
     * request.
     */
    public CardContainer(Context context, String name,
            byte deviceType, String deviceId, String sn, byte deviceModel,
            short deviceSubType, ViewBase parent, boolean online, int mode) {
        this.context = context;
        this.cardName = name;
        this.deviceId = deviceId;
        this.sn = sn;
        this.deviceType = deviceType;
        this.deviceModel = deviceModel;
        this.deviceSubType = deviceSubType;
        this.parentView = parent;
        this.online = online;
        this.container =
                (LinearLayout) ((LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.card_container, null);
        this.mode = mode;

        exchangerProxy = new NoticeExchangerProxy(parentView);
        handler = new CardHandler(this);
        setOnline(online);
        HelperLog.debug(TAG, "CardContainer create: mCardName: " + name
                + ",mDeviceID: " + deviceId + ", mSn: " + sn);
    }

    /**
     * Always returns 2. 240103 is the timeout armed by showConnectCard; every other what value
     * goes to the current card, which is how CardConnect's retry message 238 reaches its getCard.
     */
    public int onMessage(Message message) {
        int ret = 2;
        switch (message.what) {
            // the card probe timed out
            case 240103: {
                showDisconnectCard();
            } break;
            default:
                if(currentCard != null) {
                    currentCard.onMessage(message);
                }
                break;
        }
        return ret;
    }
    /**
     * super.toString() appends Object's class name and identity hash, which tells apart containers
     * with identical device fields.
     */
    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("DefaultCard<")
            .append("mCardName:").append(cardName)
            .append(",mDeviceID:").append(deviceId)
            .append(",mSn:").append(sn)
            .append(",mDeviceType:").append(deviceType)
            .append(",mLanOnline:").append(lanOnline)
            .append(",mWanOnline:").append(wanOnline)
            .append(",mIP:").append(ip)
            .append(super.toString())
            .append(">");

        return sb.toString();
    }

    /**
     * Passing false always installs a fresh CardNone and releases the previous card first. Passing
     * true defers to showConnectCard or showDisconnectCard according to the global network flag;
     * both then see online as true.
     */
    public void setOnline(boolean online) {
        this.online = online;

        if (!online) {
            if (container != null) {
                container.removeAllViews();
            }
            CardNone cardNone = new CardNone(context, cardName, deviceType);
            if (currentCard != null) {
                currentCard.release();
            }
            currentCard = cardNone;
            currentCard.setOnLongClickListener(this);
            container.addView(cardNone.fillParentLayout());
        } else {
            if(CheckIsNetConnected.getInstance().mIsConnected){
                //固件在线或离线都是先显示连接卡片
                showConnectCard();
            }
            else {
                showDisconnectCard();
            }
        }
    }

    public LinearLayout getContainer() {
        return container;
    }

    public void setVisibility(int visibility) {
        container.setVisibility(visibility);
    }

    public int getVisibility() {
        return container.getVisibility();
    }

    /**
     * Uses a default delay of 10000 ms.
     */
    @Override
    public int postNotice(Notice notice) {
        return postNotice(notice, 10000L);
    }

    /**
     * Returns -1 once parentView is null, which release causes; otherwise it returns the proxy's
     * result for the original notice. A 75100 notice is preceded by a 75102 notice carrying the
     * hashCode of its DataAppliances device ID as a long, so mData must then be a DataAppliances
     * or the cast throws.
     */
    @Override
    public int postNotice(Notice notice, long delayMS) {
        int ret;
        if (parentView == null) {
            ret = -1;
        } else {
            if (notice.mId == 75100) {
                Notice n = new Notice(75102, 2,
                        (long) ((DataAppliances) notice.mData).mDeviceID.hashCode());
                // The companion notice is posted without delayMS, through the proxy's one-argument
                // postNotice.
                exchangerProxy.postNotice(n);
                HelperLog.info(TAG, "postNotice prepare TRANSMIT" + n);
            }
            ret = exchangerProxy.postNotice(notice, delayMS);
        }
        return ret;
    }

    /**
     * Returns dispatchNotice's code unchanged unless it is 0, in which case handleCardNotice
     * decides. Any exception on either path, such as a failed cast of mData, is printed and
     * reported as 17.
     */
    @Override
    public int disposeNotice(Notice notice) {
        int ret;
        try {
            ret = dispatchNotice(notice);
            if (ret == 0) {
                ret = handleCardNotice(notice);
            }
        } catch(Exception e) {
            e.printStackTrace();
            ret = 17;
        }
        return ret;
    }

    /**
     * Starts from the proxy's own verdict and reconsiders only a 2. That becomes 0 when the
     * notice's data names this container's deviceId, taken from DataAppliances.mDeviceID or
     * DataPluginCardBase.mDeviceId. Other data types, a null ID or another device keep 2, and
     * every other proxy result passes through as is.
     */
    public int dispatchNotice(Notice notice) {
        int ret = exchangerProxy.preDisposeNotice(notice);
        if (ret == 2) {
            String deviceID = null;
            if (notice.mData instanceof DataAppliances) {
                deviceID = ((DataAppliances) notice.mData).mDeviceID;
            } else if (notice.mData instanceof DataPluginCardBase) {
                deviceID = ((DataPluginCardBase) notice.mData).mDeviceId;
            }

            if (deviceID != null && deviceId.equals(deviceID)) {
                ret = 0;
                HelperLog.debug(TAG, "dispatchNotice backward compatible notice：0" + notice);
            }
        }

        return ret;
    }

    /**
     * The listener receives, through onLongClick, long clicks from whichever card is current.
     */
    public void setOnLongClickListener(CardBase.OnLongClickListener l) {
        longClickListener = l;
    }

    CardBase.OnLongClickListener longClickListener;
    @Override
    public boolean onLongClick(View v) {
        HelperLog.e(TAG, "card long click view = " + v);
        boolean ret = false;
        if (longClickListener != null) {
            ret = longClickListener.onLongClick(v);
        }
        return ret;
    }

    /**
     * Returns 2 for ids it does not handle. For the four card ids, the current card is asked
     * first, and a nonzero answer ends with 2; for example, CardConnect answers 1 while offline
     * and 2 after scheduling a retry. On success, data.mId from 1 to 11 selects the plugin card
     * class. The card is replaced only if it is of another class, and then receives the notice.
     */
    public int handleCardNotice(Notice notice) {
        int ret = 2;
        switch (notice.mId) {
            case 75210:
            case 75102:
            case 74102:
            case 75211: {
                HelperLog.debug(TAG, " notice:" + notice + ",this:" + this);
                // A plugin card that is already current and of the selected type receives the
                // notice both here and again below.
                if (currentCard != null && currentCard.dispatchNotice(notice) != 0) {
                    break;
                }
                // Only a successful result cancels the timeout; failures go to the else branch and
                // leave it armed.
                if (notice.mResult == 0) {
                    if (handler.hasMessages(240103)) {
                        handler.removeMessages(240103);
                    }
                    // mData is cast without a type check; another type throws, and disposeNotice
                    // turns that into 17.
                    DataPluginCardBase data = (DataPluginCardBase) notice.mData;
                    if (data != null) {
                        HelperLog.info(TAG, "data.mId = " + data.mId + " data.mPackage = " + data.mPackage);
                        // An mId outside 1 to 11 changes no card but still yields 0; null data
                        // yields 2.
                        switch (data.mId) {
                            case 1: {
                                if (currentCard == null || !(currentCard instanceof CardType1)) {
                                    container.removeAllViews();
                                    // Like the connect and disconnect cards, each plugin card gets
                                    // the current wanOnline and lanOnline and the shared handler.
                                    currentCard = new CardType1(context, this, cardName, deviceType,
                                            deviceId, deviceModel, deviceSubType,
                                            wanOnline, lanOnline, handler);

                                    container.addView(currentCard.getView());
                                }
                                currentCard.dispatchNotice(notice);
                                break;
                            }
                            case 2: {
                                if (currentCard == null || !(currentCard instanceof CardType2)) {
                                    container.removeAllViews();
                                    currentCard = new CardType2(context, this, cardName, deviceType,
                                            deviceId, deviceModel, deviceSubType,
                                            wanOnline, lanOnline, handler);

                                    container.addView(currentCard.getView());
                                }
                                currentCard.dispatchNotice(notice);
                                break;
                            }
                            case 3: {
                                if (currentCard == null || !(currentCard instanceof CardType3)) {
                                    container.removeAllViews();
                                    currentCard = new CardType3(context, this, cardName, deviceType,
                                            deviceId, deviceModel, deviceSubType,
                                            wanOnline, lanOnline, handler);

                                    container.addView(currentCard.getView());
                                }
                                currentCard.dispatchNotice(notice);
                                break;
                            }
                            case 4: {
                                if (currentCard == null || !(currentCard instanceof CardType4)) {
                                    container.removeAllViews();
                                    currentCard = new CardType4(context, this, cardName, deviceType,
                                            deviceId, deviceModel, deviceSubType,
                                            wanOnline, lanOnline, handler);

                                    container.addView(currentCard.getView());
                                }
                                currentCard.dispatchNotice(notice);
                                break;
                            }
                            case 5: {
                                if (currentCard == null || !(currentCard instanceof CardType5)) {
                                    container.removeAllViews();
                                    currentCard = new CardType5(context, this, cardName, deviceType,
                                            deviceId, deviceModel, deviceSubType,
                                            wanOnline, lanOnline, handler);

                                    container.addView(currentCard.getView());
                                }
                                currentCard.dispatchNotice(notice);
                                break;
                            }
                            case 6: {
                                if (currentCard == null || !(currentCard instanceof CardType6)) {
                                    container.removeAllViews();
                                    currentCard = new CardType6(context, this, cardName, deviceType,
                                            deviceId, deviceModel, deviceSubType,
                                            wanOnline, lanOnline, handler);

                                    container.addView(currentCard.getView());
                                }
                                currentCard.dispatchNotice(notice);
                                break;
                            }
                            case 7: {
                                if (currentCard == null || !(currentCard instanceof CardType7)) {
                                    container.removeAllViews();
                                    currentCard = new CardType7(context, this, cardName, deviceType,
                                            deviceId, deviceModel, deviceSubType,
                                            wanOnline, lanOnline, handler);

                                    container.addView(currentCard.getView());
                                }
                                currentCard.dispatchNotice(notice);
                                break;
                            }
                            case 8: {
                                if (currentCard == null || !(currentCard instanceof CardType8)) {
                                    container.removeAllViews();
                                    currentCard = new CardType8(context, this, cardName, deviceType,
                                            deviceId, deviceModel, deviceSubType,
                                            wanOnline, lanOnline, handler);

                                    container.addView(currentCard.getView());
                                }
                                currentCard.dispatchNotice(notice);
                                break;
                            }
                            case 9: {
                                if (currentCard == null || !(currentCard instanceof CardType9)) {
                                    container.removeAllViews();
                                    currentCard = new CardType9(context, this, cardName, deviceType,
                                            deviceId, deviceModel, deviceSubType,
                                            wanOnline, lanOnline, handler);

                                    container.addView(currentCard.getView());
                                }
                                currentCard.dispatchNotice(notice);
                                break;
                            }
                            case 10: {
                                if (currentCard == null || !(currentCard instanceof CardType10)) {
                                    container.removeAllViews();
                                    currentCard = new CardType10(context, this, cardName, deviceType,
                                            deviceId, deviceModel, deviceSubType,
                                            wanOnline, lanOnline, handler);

                                    container.addView(currentCard.getView());
                                }
                                currentCard.dispatchNotice(notice);
                                break;
                            }
                            case 11: {
                                if (currentCard == null || !(currentCard instanceof CardType11)) {
                                    container.removeAllViews();
                                    currentCard = new CardType11(context, this, cardName, deviceType,
                                            deviceId, deviceModel, deviceSubType,
                                            wanOnline, lanOnline, handler);

                                    container.addView(currentCard.getView());
                                }
                                currentCard.dispatchNotice(notice);
                                break;
                            }
                        }
                        ret = 0;
                    } else {
                        ret = 2;
                    }
                } else {
                    // A failed result goes straight to the current card and returns its code,
                    // skipping the listener reattachment at the end; with no card, 2 is returned.
                    if (currentCard != null) {
                        return currentCard.dispatchNotice(notice);
                    }
                }
                break;
            }
            case 75100:
            {
                // 75100 is handed to the current card unchanged and its code returned; with no
                // card, ret stays 2.
                if (currentCard != null) {
                    return currentCard.dispatchNotice(notice);
                }
            } break;
        }
        // Reattaches the long-click listener on every path that reaches here, which is how newly
        // created plugin cards get it.
        if(currentCard != null) {
            currentCard.setOnLongClickListener(this);
        }
        return ret;
    }

    /**
     * Order matters. The timeout is removed first so it cannot build a disconnect card later. The
     * 74111 notice goes through postNotice before parentView is cleared, because postNotice
     * returns -1 without sending once parentView is null; after this, every postNotice returns -1.
     */
    public void release() {
        handler.removeMessages(240103);
        container.removeAllViews();
        if (currentCard != null) {
            currentCard.release();
            currentCard = null;
        }
        // Sent through the one-argument postNotice, so it uses the 10000 ms default delay.
        postNotice(new Notice(2, 4,
                74111, (short) 30,
                new DataAppliances(deviceId)));
        parentView = null;
    }

    /**
     * Non-null only while the none card is showing; every other card yields null.
     */
    public DataUpdateVersion getUpdateVersion() {
        DataUpdateVersion ret = null;
        if (currentCard != null && currentCard instanceof CardNone) {
            ret = currentCard.getUpdateVersion();
        }
        return ret;
    }

    public void setUpdateVersion(DataUpdateVersion data) {
        if (currentCard != null) {
        }
    }

    public boolean isNoneCard() {
        return currentCard instanceof CardNone;
    }

    public boolean isConnectCard() {
        Log.e(TAG, "change mCardBase" + currentCard);
        return currentCard instanceof CardConnect;
    }

    /**
     * Uses the same merge rules as CardAny.updateDevice, and also clears ip when LAN is reported
     * offline. While online is true, a change of combined state swaps in the disconnect or connect
     * card before the current card sees the update. Example: going online with a CardDisconnect
     * current builds a CardConnect with the new flags, whose constructor sends the card request;
     * its updateDevice then sees no change and sends nothing more. If a CardConnect is already
     * current, only its animation restarts, and its updateDevice sends the request instead.
     */
    public int updateDevice(DataDevice data) {
        boolean onlineNew, onlineOld;

        if (data.mDeivceName != null && !data.mDeivceName.isEmpty()) {
            cardName = data.mDeivceName;
        }
        if (data.mDeviceId != null && !data.mDeviceId.isEmpty()) {
            deviceId = data.mDeviceId;
        }

        onlineOld = wanOnline || lanOnline;
        if (data.mWanOnline > -1) {
            wanOnline = (data.mWanOnline != 0);
        }
        if (data.mLanOnline > -1) {
            lanOnline = (data.mLanOnline != 0);
            if (!lanOnline) {
                ip = "";
            }
        }
        onlineNew = wanOnline || lanOnline;
        HelperLog.e(TAG,"CardName = "+cardName+" ,onlineNew = "+onlineNew+" ,onlineOld = "+onlineOld);
        if (onlineNew != onlineOld) {
            HelperLog.info(TAG, "update Online:" + data + this);
            if (!onlineNew) {
                showDisconnectCard();
            } else {
                showConnectCard();
            }
        }
        if(currentCard != null) {
            currentCard.updateDevice(data);
        }
        return 0;
    }


    /**
     * Builds the same request as CardAny.getCard, but routes it through this container's
     * postNotice, and so through exchangerProxy, instead of straight to a card's exchanger.
     */
    public void getCard() {
        HelperLog.debug(TAG, "getCard mDeviceSubType = " + deviceSubType);
        DataCardAppliances data = new DataCardAppliances(deviceType, deviceModel,
                deviceId, deviceSubType);
        Notice notice = new Notice(2, 5,
                75210, (short) 30,
                data);
        postNotice(notice, 26000L);
        HelperLog.trace(TAG, "sentPost", 0,
                "sentPost:deviceID=" + deviceId + ",notice.mTimestamp." + notice.mTimestamp);
    }

    /**
     * Does nothing while online is false. Reusing an existing CardConnect only restarts its
     * animation and sends no new request; otherwise the new card's constructor sends the request
     * when WAN or LAN is online. Either way the 240103 timeout is re-armed for 40001 ms: a card
     * shown at time t falls back to the disconnect card at t + 40001 ms unless a successful card
     * notice cancels the timeout first.
     */
    public void showConnectCard() {

        HelperLog.info(TAG, "getConnectCard", "this="+this);
        if(online) {
            if (   currentCard != null
                && currentCard instanceof CardConnect) {
                ((CardConnect)currentCard).startIconAnimation();
            } else {
                if (container != null) {
                    container.removeAllViews();
                }
                // parentView is handed over as the card's notice exchanger, so the card's request
                // bypasses this container's postNotice.
                CardConnect cardConnect = new CardConnect(context, cardName, parentView,
                                                    deviceType, deviceId, deviceModel, deviceSubType,
                                                    wanOnline, lanOnline, handler);
                currentCard = cardConnect;
                currentCard.setOnLongClickListener(this);
                container.addView(cardConnect.getLayout());
            }

            // show the disconnect card if no card arrives in time
            if (handler.hasMessages(240103)) {
                handler.removeMessages(240103);
            }
            // Any earlier timeout is removed first, so at most one is pending and repeated calls
            // restart the countdown instead of stacking.
            handler.sendEmptyMessageDelayed(240103,
                    40001L);
        }
    }

    /**
     * Also does nothing while online is false, and leaves an existing CardDisconnect untouched. It
     * does not cancel the 240103 timeout; when that fires later it calls this method again, which
     * then changes nothing.
     */
    public void showDisconnectCard() {

        HelperLog.info(TAG, "getDisconnectCard", "this="+this);
        if(online) {
            if (currentCard == null || !(currentCard instanceof CardDisconnect)) {
                if (container != null) {
                    container.removeAllViews();
                }
                CardDisconnect cardDisconnect = new CardDisconnect(context, cardName, parentView,
                                    deviceType, deviceId, deviceModel, deviceSubType,
                                    wanOnline, lanOnline, handler);
                currentCard = cardDisconnect;
                currentCard.setOnLongClickListener(this);
                container.addView(cardDisconnect.getCardLayout());
            }
        }
    }
}
