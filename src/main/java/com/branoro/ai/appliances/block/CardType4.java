/*
 * Builds a device card from type-4 plugin data: three text lines, a center text, an icon, function
 * buttons and a live countdown. Accepted notices store their payload in cardData, and initCard
 * redraws the card from it. initCard also starts, keeps or stops the countdown. The countdown runs
 * on the shared handler: each message 220101 reaches onMessage, which shows remainSeconds, lowers
 * it by one and reposts itself a second later. release must run last, because it removes pending
 * ticks and then drops the handler.
 */
package com.branoro.ai.appliances.block;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPluginCardType4;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.DrawableLoader;

@SuppressLint("NewApi")
public class CardType4 extends CardType {
    /**
     * Log tag for countdown tracing.
     */
    private final String tag = "CardType4";

    private DataPluginCardType4 cardData;


    public CardType4(Context context, INoticeExchanger exchanger, String deviceId, byte status, String deviceTypeName, byte deviceType, short model, boolean timerEnable, boolean enable3d, Handler handler) {
        super(context, exchanger, deviceId, status, deviceTypeName, deviceType, model, timerEnable, enable3d, handler);
    }

    private void bindBackView() {
        initCard();

        bindFrontViews();

    }

    @Override
    public void inflateCardView() {
        // Unlike the other card types, no flipContainer is looked up here.
        cardView = (LinearLayout) layoutInflater.inflate(
                R.layout.card_type4, null);
    }

    private AlertDialog countdownDialog;
    private TextView remainderNumberView;

    /**
     * Runs on every accepted notice and needs cardView and cardData set. Text fields that are
     * empty are hidden. The first line becomes INVISIBLE rather than GONE, so it keeps its space.
     */
    public void initCard() {
        clearFrontBackground();
        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
        TextView deviceName = (TextView) cardView.findViewById(R.id.device_name);
        TextView temperature = (TextView) cardView.findViewById(R.id.temperature);
        TextView remainderTime = (TextView) cardView.findViewById(R.id.remainder_time);
        TextView menuDisplay = (TextView) cardView.findViewById(R.id.menu_display);
        // Looked up once and cached, because onMessage writes to it between redraws.
        if (remainderNumberView == null) {
            remainderNumberView = (TextView) cardView.findViewById(R.id.remainder_time_number);
        }
        TextView second = (TextView) cardView.findViewById(R.id.second);
        TextView minute = (TextView) cardView.findViewById(R.id.minute);
        ImageView lockIcon = (ImageView) cardView.findViewById(R.id.lock_icon);
        ImageView verticalDivider = (ImageView) cardView.findViewById(R.id.vertical_divider);
        TextView centerText = (TextView) cardView.findViewById(R.id.center_text);
        LinearLayout bottomBtn = (LinearLayout) cardView.findViewById(R.id.bottom_btns);

        // 设置title
        deviceName.setText(this.deviceName);

        // 设置动态背景
        if (cardData.mBackground != 0) {
            frontView.setBackgroundDrawable(DrawableLoader.getInstance().loadDrawable(pluginContext,
                    cardData.mBackground, cardData.mPackage));
        }

        // 设置第一行文字
        if (TextUtils.isEmpty(cardData.mLine1Text)) {
            temperature.setVisibility(View.INVISIBLE);
        } else {
            temperature.setVisibility(View.VISIBLE);
            temperature.setText(cardData.mLine1Text);
        }
        // 设置第二行文字
        if (TextUtils.isEmpty(cardData.mLine2TextLeft)) {
            remainderTime.setVisibility(View.GONE);
        } else {
            remainderTime.setVisibility(View.VISIBLE);
            remainderTime.setText(cardData.mLine2TextLeft);
        }
        if (TextUtils.isEmpty(cardData.mLine2TextRight)) {
            menuDisplay.setVisibility(View.GONE);
            verticalDivider.setVisibility(View.GONE);
        } else {
            menuDisplay.setVisibility(View.VISIBLE);
            menuDisplay.setText(cardData.mLine2TextRight);
            verticalDivider.setVisibility(View.VISIBLE);
        }
        // 设置数字
        if (cardData.mInitSeconds == 0) {
            if (handler.hasMessages(220101)) {
                handler.removeMessages(220101);
                remainSeconds = 0;
            }

            if (TextUtils.isEmpty(cardData.mLine3TextLeft)) {
                remainderNumberView.setVisibility(View.GONE);
            } else {
                remainderNumberView.setVisibility(View.VISIBLE);
                remainderNumberView.setTypeface(getTypeface(cardData.mLine3TextLeft));
                remainderNumberView.setText(cardData.mLine3TextLeft);
            }
        } else {
            // The typeface is picked with a digit sample, since the text will be a formatted time.
            remainderNumberView.setTypeface(getTypeface("1"));
            remainderNumberView.setVisibility(View.VISIBLE);
            // Compares the new start value with the local count to decide whether to restart.
            int delta = (int) (cardData.mInitSeconds - remainSeconds);
            HelperLog.info(tag, "microwave" + ":mData.mInitSeconds--"
                    + cardData.mInitSeconds + " delta--" + delta);
            // 偏差超出0~5秒时重新开始倒计时
            if (delta < 0 || delta > 5) {
                if (handler.hasMessages(220101)) {
                    handler.removeMessages(220101);
                }
                remainSeconds = cardData.mInitSeconds;
                handler.sendEmptyMessage(220101);
                HelperLog.info(tag, "sendEmptyMessage:mRemainSeconds--"
                        + remainSeconds);
            }
        }

        // 设置分钟
        if (TextUtils.isEmpty(cardData.mLine3TextRightUp)) {
            minute.setVisibility(View.GONE);
        } else {
            minute.setVisibility(View.VISIBLE);
            minute.setText(cardData.mLine3TextRightUp);
        }
        // 设置秒
        if (TextUtils.isEmpty(cardData.mLine3TextRightDown)) {
            second.setVisibility(View.GONE);
        } else {
            second.setVisibility(View.VISIBLE);
            second.setText(cardData.mLine3TextRightDown);
        }
        // 设置图标
        if (cardData.mLine3IconRight != 0) {
            lockIcon.setVisibility(View.VISIBLE);
            lockIcon.setImageDrawable(pluginContext.getResources().getDrawable(cardData.mLine3IconRight));
        } else {
            lockIcon.setVisibility(View.INVISIBLE);
        }
        // 设置centerText
        if (TextUtils.isEmpty(cardData.mCenterText)) {
            centerText.setVisibility(View.GONE);
        } else {
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(cardData.mCenterText);
            centerText.setTypeface(getTypeface(cardData.mCenterText));
        }

        initBottomButtons(cardData.mPluginFunctions, bottomBtn);
    }

    public void bindFrontViews() {
    }

    @Override
    public int updateDevice(DataDevice data) {
        super.updateDevice(data);
        if (data.mDeivceName != null && !data.mDeivceName.isEmpty()) {
            TextView deviceName = (TextView) cardView.findViewById(R.id.device_name);
            deviceName.setText(data.mDeivceName);
        }
        return 0;
    }

    @Override
    public int dispatchNotice(Notice notice) {
        switch (notice.mId) {
            case 74102:
            case 75102:
            case 75210:
            case 75211:
                if (notice.mStatus == 2
                        || notice.mStatus == 3
                        || notice.mStatus == 1000000003) {
                    int ret = super.dispatchNotice(notice);
                    if (ret == 1) {
                        return ret;
                    } else {
                        // A zero result with data replaces cardData and redraws, returning 0. Any
                        // other status or result returns 1.
                        if (notice.mResult == 0) {
                            if (notice.mData != null) {
                                cardData = (DataPluginCardType4) notice.mData;
                                HelperLog.debug("tiaoshi", "CardType4 doDisposeNotice, mData DeviceID: " + cardData.mDeviceId);
                                bindBackView();
                            }
                            return 0;
                        }
                    }
                }
                break;
            default:
                return super.dispatchNotice(notice);
        }
        return 1;
    }

    /**
     * Local countdown value in seconds. initCard sets it, and each tick lowers it.
     */
    private long remainSeconds;
    /**
     * Delay between countdown ticks.
     */
    public static final long TICK_DELAY_MS = 1000;

    /**
     * Handles only the countdown tick and returns 2 for it. Other messages go to the base class.
     */
    @Override
    public int onMessage(Message msg) {
        switch (msg.what) {
            case 220101:
                // At fine level 1, the count is shown as minutes and seconds: 125 is passed as 2
                // and 5. With the timer disabled, it is shown once, reset and not reposted.
                // Otherwise it is lowered and reposted until it reaches 0, which is shown and then
                // stops.
                if (cardData.fineLevel == 1) {
                    remainderNumberView.setText(Util.generateFormatedTime((int) (remainSeconds / 60),
                            (int) (remainSeconds % 60)));
                    if (!timerEnabled) {
                        remainSeconds = 0;
                        break;
                    }
                    if (remainSeconds != 0) {
                        remainSeconds--;
                        handler.sendEmptyMessageDelayed(220101, TICK_DELAY_MS);
                    }
                } else {
                    // At other levels, counts above 59 are shown as hours and minutes, still
                    // ticking each second. For example, 3725 is passed as 1 and 2. A disabled
                    // timer resets the count and stops the ticks.
                    if (remainSeconds > 59) {
                        remainderNumberView.setText(Util.generateFormatedTime((int) (remainSeconds / 3600),
                                (int) ((remainSeconds / 60) % 60)));
                        if (timerEnabled) {
                            remainSeconds--;
                            handler.sendEmptyMessageDelayed(220101, TICK_DELAY_MS);
                        } else {
                            remainSeconds = 0;
                            break;
                        }
                    } else if (cardData.mPluginTimers == null
                            || cardData.mPluginTimers.isEmpty()) {
                        break;
                    } else {
                        noticeExchanger.postNotice(cardData.mPluginTimers.get(0).mNotice);
                    }
                }
                break;
            default:
                return super.onMessage(msg);
        }
        return 2;
    }

    /**
     * Pending ticks are removed while the handler is still set. After it is nulled, initCard and
     * onMessage can no longer be used on this card.
     */
    @Override
    public void release() {
        if (handler.hasMessages(220101)) {
            handler.removeMessages(220101);
        }
        handler = null;
        super.release();
    }
}
