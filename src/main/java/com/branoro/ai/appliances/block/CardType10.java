/*
 * Draws a timer-style device card from DataPluginCardType10 data and counts its time on the card
 * once per second. dispatchNotice accepts the listed notice ids and statuses, stores the data in
 * cardData and calls initCard, which fills texts, icons and buttons and then starts, restarts or
 * stops the timer. The timer is a message with code 220101 on LocalTimerHandler. Each time the
 * message is handled, it reads cardData, remainingSeconds and timerEnabled from the card, writes
 * time1 and time2, and posts itself again. All of these are shared between the card and its
 * handler. release removes any pending tick before dropping the handler.
 */
package com.branoro.ai.appliances.block;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPluginCardType10;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.DrawableLoader;

@SuppressLint("NewApi")
public class CardType10 extends CardType {
    private DataPluginCardType10 cardData;

    public CardType10(Context context, INoticeExchanger nexchanger, String name,
            byte type, String pName, byte imodel, short providerId,
            boolean monitor, boolean isScope, Handler main) {
        super(context, nexchanger, name, type, pName, imodel, providerId,
                monitor, isScope, main);
        // The no-argument Handler constructor binds to the Looper of the thread that runs this
        // constructor, so every tick, and every view write it makes, runs on that thread.
        if (timerHandler == null) {
            timerHandler = new LocalTimerHandler(this);
        }
    }

    private final String logTag3 = "CardType10";

    /**
     * The count shown by the timer. It is set in initCard and stepped by LocalTimerHandler, down
     * when cardData.timing is 0 and up otherwise.
     */
    private long remainingSeconds;

    private LocalTimerHandler timerHandler;
    /**
     * Left package-visible so the static handler can write them. They are only assigned in
     * initCard, so no tick may run before the first initCard.
     */
    TextView time1;
    TextView time2;
    private AlertDialog dialog2;

    /**
     * Delay between ticks: one second.
     */
    public static final long TIMER_INTERVAL_MS = 1000L;

    private void bindBackView() {
        initCard();
        bindFrontViews();
    }

    @Override
    public void inflateCardView() {
        cardView = (ViewGroup)layoutInflater.inflate(R.layout.card_type10, null);
    }
    TextView appointTimeTx;
    public void initCard() {
        LinearLayout container = (LinearLayout) cardView.findViewById(R.id.card_front);
        ImageView iv_lock = (ImageView) cardView.findViewById(R.id.lock_iv);
        ImageView iv_appoint = (ImageView) cardView.findViewById(R.id.iv_appoint);
        TextView deviceNameText = (TextView) cardView.findViewById(R.id.device_name);
        // Kept in a field; it is reassigned on every initCard.
        appointTimeTx = (TextView) cardView.findViewById(R.id.tv_appoint_time);

        time1 = (TextView) cardView.findViewById(R.id.time1_tv);
        TextView timeUnit1 = (TextView) cardView.findViewById(R.id.time1_unit_tv);
        time2 = (TextView) cardView.findViewById(R.id.time2_tv);
        TextView timeUnit2 = (TextView) cardView.findViewById(R.id.time2_unit_tv);
        TextView empty1 = (TextView) cardView.findViewById(R.id.standy_tv);
        TextView empty2 = (TextView) cardView.findViewById(R.id.status_tv);
        LinearLayout bottomBtns = (LinearLayout) cardView.findViewById(R.id.bottom_btns);
        time1.setTypeface(getTypeface("1"));
        time2.setTypeface(getTypeface("1"));
        deviceNameText.setText(this.deviceName);

        if (cardData.mBackground != 0) {
            frontView.setBackgroundDrawable(
                    DrawableLoader.getInstance().getDrawable(pluginContext,
                            cardData.mBackground,
                            cardData.mPackage));
        }
        
        // Each text field here must be non-null, since equals is called on it. An empty string
        // clears the text and hides the view with GONE.
        if(cardData.time1.equals("")){
        	time1.setText("");
        	time1.setVisibility(View.GONE);
        }else{
        	time1.setVisibility(View.VISIBLE);
        	time1.setText(cardData.time1);
        }
        
        if(cardData.time2.equals("")){
        	time2.setText("");
        	time2.setVisibility(View.GONE);
        }else{
        	time2.setVisibility(View.VISIBLE);
        	time2.setText(cardData.time2);
        }
        
        if(cardData.time1_unit.equals("")){
        	timeUnit1.setText("");
        	timeUnit1.setVisibility(View.GONE);
        }else{
        	timeUnit1.setVisibility(View.VISIBLE);
        	timeUnit1.setText(cardData.time1_unit);
        }
        
        if(cardData.time2_unit.equals("")){
        	timeUnit2.setText("");
        	timeUnit2.setVisibility(View.GONE);
        }else{
        	timeUnit2.setVisibility(View.VISIBLE);
        	timeUnit2.setText(cardData.time2_unit);
        }
        // An initial count of 0 turns the timer off. The pending tick is removed and the count
        // reset, but only when a tick was pending.
        if (cardData.mInitSeconds == 0) {
            // timer disable
            if (timerHandler.hasMessages(220101)) {
                timerHandler.removeMessages(220101);
                remainingSeconds = 0;
            }
        } else {
            // A running timer always shows both fields, even when their strings were empty above.
            // The standby step further down may hide them again.
            time1.setVisibility(View.VISIBLE);
            time2.setVisibility(View.VISIBLE);
            // The running count is replaced when it is more than 2 seconds from the device
            // value, or when no tick is pending. With a local 100, a new 101 keeps ticking, while
            // a new 110 restarts from 110. This avoids restarting the tick on every refresh.
            int timeinterval = (int)Math.abs(cardData.mInitSeconds - remainingSeconds);
            if (timeinterval < 0 || timeinterval > 2 || !timerHandler.hasMessages(220101)) {
                if (timerHandler.hasMessages(220101)) {
                    timerHandler.removeMessages(220101);
                }
                remainingSeconds = cardData.mInitSeconds;
                // The first tick is sent at once, so the new count is drawn right away rather than
                // after one interval.
                timerHandler.sendEmptyMessage(220101);
            }
        }

        if (cardData.lockResId == 0) {
            // INVISIBLE hides the lock icon but keeps its space in the layout.
            iv_lock.setVisibility(View.INVISIBLE);
        } else {
            iv_lock.setImageDrawable(pluginContext.getResources().getDrawable(cardData.lockResId));
            iv_lock.setVisibility(View.VISIBLE);
        }

        if (cardData.appointResId == 0) {
            // The appointment icon is drawn to the left of the appointment text; id 0 removes it.
            appointTimeTx.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            appointTimeTx.setCompoundDrawablesWithIntrinsicBounds(
                    pluginContext.getResources().getDrawable(cardData.appointResId),
                    null, null, null);
        }
        if(cardData.status.equals("")){
        	// The status text must be non-null. When it is empty, the view is hidden but still
        	// takes its space.
        	empty2.setVisibility(View.INVISIBLE);
        }else{
        	empty2.setVisibility(View.VISIBLE);
        	empty2.setText(cardData.status);
        }
        if(cardData.appointTime.equals("")){
        	appointTimeTx.setVisibility(View.GONE);
        }else{
        	appointTimeTx.setVisibility(View.VISIBLE);
        	appointTimeTx.setText(cardData.appointTime);
        }
        
        if (cardData.statusResId != 0) {
            empty2.setCompoundDrawablesWithIntrinsicBounds(
                    pluginContext.getResources().getDrawable(cardData.statusResId),
                    null, null, null);
        } else {
        	empty2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Standby text takes over the time area. It hides both times and both units even while a
        // timer runs; ticks keep rewriting the hidden texts.
        if(cardData.standby.equals("")){
        	empty1.setVisibility(View.INVISIBLE);
        }else{
        	timeUnit1.setVisibility(View.INVISIBLE);
        	timeUnit2.setVisibility(View.INVISIBLE);
        	time1.setVisibility(View.INVISIBLE);
        	time2.setVisibility(View.INVISIBLE);
        	empty1.setVisibility(View.VISIBLE);
        	empty1.setText(cardData.standby);
        }
        
        // The bottom buttons come from the plugin functions in the same data.
        initBottomButtons(cardData.mPluginFunctions,bottomBtns);
    }

    public void bindFrontViews() {

    }

    /**
     * 维护当前卡片信息.
     * @return 结果
     */
    @Override
    public int updateDevice(DataDevice deviceInfo) {
        super.updateDevice(deviceInfo);
        if (deviceInfo.mDeivceName != null && !deviceInfo.mDeivceName.isEmpty()) {
            TextView deviceNameText = (TextView) cardView
                    .findViewById(R.id.device_name);
            deviceNameText.setText(deviceInfo.mDeivceName);
        }
        return 0;
    }

    /**
     * 处理收到的notice.
     * @return 结果
     */
    @Override
    public int dispatchNotice(Notice notice) {
    	int ret;
        switch (notice.mId) {
            case 74102:
            case 75102:
            case 75210:
            case 75211:
                if (notice.mStatus == 2
                        || notice.mStatus == 3
                        || notice.mStatus == 1000000003) {
                	// A base-class result of 1 stops handling before cardData is replaced.
                	int pRet = super.dispatchNotice(notice);
                    if (pRet == 1) {
                        return 1;
                    }
                    // mResult 0 returns 0 even without data, in which case nothing is redrawn; any
                    // other result returns 1.
                    if (notice.mResult == 0) {
                        if (notice.mData != null) {
                            cardData = (DataPluginCardType10) notice.mData;
                            HelperLog.debug("tiaoshi", "CardType4 doDisposeNotice, mData DeviceID: "+cardData.mDeviceId);
                            bindBackView();
                        }

                        return 0;
                    }
                    return 1;
                }
                ret = 1;
                break;
            default:
            	// All other ids are handled by the base class.
            	ret = super.dispatchNotice(notice);
            	break;
        }

        return ret;
    }

    @Override
    public void release() {

        // UI时钟去掉
        if (timerHandler.hasMessages(220101)) {
            timerHandler.removeMessages(220101);
        }
        timerHandler = null;
        super.release();
    }

    /**
     * 刷新卡片计时显示的handler.
     */
    public static class LocalTimerHandler
    extends Handler {
        CardType10 owner;

        public LocalTimerHandler(CardType10 plugin) {
        	owner = plugin;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 220101:
                    // Fine level 1 shows minutes and seconds of the count before stepping it; 125
                    // gives "02" and "05". After the count goes from 1 to 0, one more tick draws
                    // "00" "00" and then posts nothing.
                    if(owner.cardData.fineLevel==1){//显示精确值
                        owner.time1.setText(String.format(
                                "%02d",
                                (int)(owner.remainingSeconds / 60)));
                        owner.time2.setText(String.format(
                                "%02d",
                                (int)(owner.remainingSeconds % 60)));
                        if (owner.timerEnabled) {
                            if(owner.remainingSeconds!=0){
                                if (owner.cardData.timing == 0) {
                                    owner.remainingSeconds--;
                                } else {
                                    owner.remainingSeconds++;
                                }
                                owner.timerHandler
                                .sendEmptyMessageDelayed(220101,
                                        TIMER_INTERVAL_MS);
                            }
                        } else {
                            // When the timer is off, the count is reset to 0 and no further tick
                            // is posted, so the last drawn values stay.
                            owner.remainingSeconds = 0;
                        }
                    }else{
                        // Other fine levels show hours and minutes: 3725 s gives "01" and "02". A
                        // count of 0 schedules nothing, so ticking stops there whether counting
                        // down or up.
                        if (owner.remainingSeconds > 0) {
                            owner.time1.setText(String.format(
                                    "%02d",
                                    (int)(owner.remainingSeconds / 3600)));
                            owner.time2.setText(String.format(
                                    "%02d",
                                    (int)((owner.remainingSeconds/ 60) % 60)));

                            // With the timer off, the count drops to 0 and ticking stops after
                            // this draw.
                            if (owner.timerEnabled) {
                                if (owner.cardData.timing == 0) {
                                    owner.remainingSeconds--;
                                } else {
                                    owner.remainingSeconds++;
                                }
                                owner.timerHandler
                                .sendEmptyMessageDelayed(220101,
                                        TIMER_INTERVAL_MS);
                            } else {
                                owner.remainingSeconds = 0;
                            }
                        }
                    }
                    
                    break;
               
            }
            // Every message, whatever its code, is also passed on to the base Handler.
            super.handleMessage(msg);
        }
    }
}
