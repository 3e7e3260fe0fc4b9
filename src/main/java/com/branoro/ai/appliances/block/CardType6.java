/*
 * Renders a card of text lines, optional icons and a minutes-and-seconds timer that counts down or
 * up between data updates. dispatchNotice stores each accepted DataPluginCardType6 and calls
 * initCard, which fills the views and reconciles the on-screen value displayedSeconds with the
 * payload's countDowntime. Between notices only the CountDownTimer callbacks change the timer
 * text. displayedSeconds and timerRunning are shared by those callbacks, initCard and release.
 */
package com.branoro.ai.appliances.block;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPluginCardType6;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.DrawableLoader;

@SuppressLint("NewApi")
public class CardType6 extends CardType {

    // data
    DataPluginCardType6 cardData;

    /**
     * True between a start() and the next cancel or finish; initCard starts the timer only when
     * this is false, so an update never restarts a timer that is already ticking.
     */
    boolean timerRunning;
    /**
     * Seconds currently shown by the timer; kept across payloads so small differences from
     * countDowntime do not make the display jump.
     */
    int displayedSeconds;

    /**
     * Cached by the first initCard call; the timer callbacks draw into it, and the timer is
     * started only after it is set.
     */
    TextView countdownView;

    /**
     * Ticks about once per second for six minutes per start; after that onFinish stops it until a
     * later initCard finds it not running, and start() always opens a fresh six-minute window.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(6 * 60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

            if (cardData.isCountDown) {
                if (displayedSeconds > 0) {
                    // Pre-decrement lowers the value and then draws it. At 125 it leaves 124 and
                    // draws formatTime(2, 4). The tick that finds 0 stops the timer
                    // without drawing.
                    int seconds = --displayedSeconds;
                    countdownView.setText(Util.generateFormatedTime(seconds / 60, seconds % 60));
                } else {
                    cancel();
                    timerRunning = false;
                }
            } else {
                // Count-up draws before incrementing: at 125 it draws minutes 2 and seconds 5 and
                // leaves 126 for the next tick.
                int seconds = displayedSeconds++;
                countdownView.setText(Util.generateFormatedTime(seconds / 60, seconds % 60));
            }
        }

        @Override
        public void onFinish() {

            cancel();
            // Clearing the flag lets the next initCard that shows the timer start it again.
            timerRunning = false;
        }
    };

    public CardType6(Context context, INoticeExchanger exchanger, String pluginPath, byte op, String deviceName,
                     byte deviceType, short deviceSubtype, boolean needExit, boolean active, Handler handler) {
        super(context, exchanger, pluginPath, op, deviceName, deviceType, deviceSubtype, needExit, active, handler);
    }

    @Override
    public void inflateCardView() {
        cardView = (LinearLayout) layoutInflater.inflate(R.layout.card_type6, null);
    }

    /**
     * Within this class it is called only from bindBackView after dispatchNotice stores cardData;
     * besides filling views it pauses, resyncs or restarts the timer.
     */
    public void initCard() {

        clearFrontBackground();

        TextView deviceNameView = (TextView) cardView.findViewById(R.id.device_name);
        TextView line1TextView = (TextView) cardView.findViewById(R.id.temperature);
        TextView line2LeftText =(TextView) cardView.findViewById(R.id.remainder_time);

        ImageView line2FirstImageView = (ImageView) cardView.findViewById(R.id.first_image);
        ImageView line2SecondImageView = (ImageView) cardView.findViewById(R.id.second_image);

        if (countdownView == null)
            countdownView =(TextView)cardView.findViewById(R.id.remainder_time_number);

        TextView line3RightDownView = (TextView) cardView.findViewById(R.id.second);
        TextView line3RightUpView = (TextView) cardView.findViewById(R.id.minute);
        ImageView line3RightIconView = (ImageView) cardView.findViewById(R.id.lock_icon);
        ImageView verticalDividerView  = (ImageView) cardView.findViewById(R.id.vertical_divider);

        TextView centerTextView = (TextView) cardView.findViewById(R.id.center_text);
        LinearLayout bottomButtons = (LinearLayout) cardView.findViewById(R.id.bottom_btns);

        deviceNameView.setText(deviceName);


        if (cardData.mBackground != 0) {
            frontView.setBackgroundDrawable(DrawableLoader.getInstance().loadDrawable(pluginContext, cardData.mBackground, cardData.mPackage));
        }

        if (TextUtils.isEmpty(cardData.mLine1Text)) {
            line1TextView.setVisibility(View.INVISIBLE);
        } else {
            line1TextView.setVisibility(View.VISIBLE);
            line1TextView.setText(cardData.mLine1Text);
        }

        if (TextUtils.isEmpty(cardData.mLine2TextLeft)) {
            line2LeftText.setVisibility(View.GONE);
        } else {
            line2LeftText.setVisibility(View.VISIBLE);
            line2LeftText.setText(cardData.mLine2TextLeft);
        }

        // The divider sits between the two line-2 icons, so it shows only when both ids are
        // nonzero; a zero id hides that icon but keeps its space.
        if (cardData.mLine2Icon_first != 0 && cardData.mLine2Icon_second != 0) {
            verticalDividerView.setVisibility(View.VISIBLE);
        } else
            verticalDividerView.setVisibility(View.INVISIBLE);

        if (cardData.mLine2Icon_first != 0) {
            line2FirstImageView.setVisibility(View.VISIBLE);
            line2FirstImageView.setImageDrawable(pluginContext.getResources().getDrawable(cardData.mLine2Icon_first));
        } else {
            line2FirstImageView.setVisibility(View.INVISIBLE);
        }

        if (cardData.mLine2Icon_second != 0) {
            line2SecondImageView.setVisibility(View.VISIBLE);
            line2SecondImageView.setImageDrawable(pluginContext.getResources().getDrawable(cardData.mLine2Icon_second));
        } else {
            line2SecondImageView.setVisibility(View.INVISIBLE);
        }

        // Taken before any reset below. For a countdown showing 100, a payload of 103 gives 3 and
        // keeps 100, while 110 gives 10 and 98 gives -2, and both of those reset the display.
        int currentSeconds = cardData.countDowntime - displayedSeconds;
        // An empty line-3 label hides the timer, stops it and zeroes displayedSeconds, so the next
        // shown value is measured from 0.
        if (TextUtils.isEmpty(cardData.mLine3TextLeft)) {
            // hide
            countdownView.setVisibility(View.GONE);
            // pause the timer
            if (countDownTimer != null) {
                countDownTimer.cancel();
                timerRunning = false;
            }
            displayedSeconds = 0;

        } else {
            // show
            countdownView.setTypeface(getTypeface("1"));
            countdownView.setVisibility(View.VISIBLE);

            // if update the data when countdown
            if (cardData.isCountDown) {
                // resync only when the new value is outside 0..5 s of the displayed one
                if (currentSeconds < 0 || currentSeconds > 5) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        timerRunning = false;
                    }
                    // Cancelling first clears timerRunning, so the restart below begins a fresh
                    // six-minute window from the new value.
                    displayedSeconds = cardData.countDowntime;
                    countdownView.setText(Util.generateFormatedTime(displayedSeconds / 60, displayedSeconds % 60));
                }
            } else {
                // if > 0
                //   use this value
                // else
                //   keep the old value
                if (currentSeconds > 0) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        timerRunning = false;
                    }
                    displayedSeconds = cardData.countDowntime;
                    countdownView.setText(Util.generateFormatedTime(displayedSeconds / 60, displayedSeconds % 60));
                }
            }

            // check if need restart the timer
            if (countDownTimer != null && !timerRunning) {
                countDownTimer.start();
                timerRunning = true;
            }
        }

        if (TextUtils.isEmpty(cardData.mLine3TextRightUp)) {
            line3RightUpView.setVisibility(View.GONE);
        } else {
            line3RightUpView.setVisibility(View.VISIBLE);
            line3RightUpView.setText(cardData.mLine3TextRightUp);
        }

        if (TextUtils.isEmpty(cardData.mLine3TextRightDown)) {
            line3RightDownView.setVisibility(View.GONE);
        } else {
            line3RightDownView.setVisibility(View.VISIBLE);
            line3RightDownView.setText(cardData.mLine3TextRightDown);
        }

        if (cardData.mLine3IconRight != 0) {
            line3RightIconView.setVisibility(View.VISIBLE);
            line3RightIconView.setImageDrawable(pluginContext.getResources().getDrawable(cardData.mLine3IconRight));
        } else {
            line3RightIconView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(cardData.mCenterText)) {
            centerTextView.setVisibility(View.GONE);
        } else {
            centerTextView.setVisibility(View.VISIBLE);
            centerTextView.setText(cardData.mCenterText);
            centerTextView.setTypeface(getTypeface(cardData.mCenterText));
        }

        initBottomButtons(cardData.mPluginFunctions, bottomButtons);

    }

    private void bindBackView() {

        initCard();
        bindFrontViews();

    }

    public void bindFrontViews() {
    }

    /**
     * Renames the label only for a non-empty name and returns 0 regardless of the base result.
     */
    @Override
    public int updateDevice(DataDevice device){
        super.updateDevice(device);

        if (device.mDeivceName != null && !device.mDeivceName.isEmpty()) {
            TextView deviceNameView = (TextView) cardView.findViewById(R.id.device_name);
            deviceNameView.setText(device.mDeivceName);
        }

        return 0;
    }

    @Override
    public int dispatchNotice(Notice notice)
    {
        // ret is 0 only when the card consumed the notice; another status for the four ids, or a
        // base result of 1, gives 1 and leaves payload and timer unchanged.
        int ret = 1;
        switch (notice.mId) {
            case 74102:
            case 75102:
            case 75210:
            case 75211:
            {
                if (notice.mStatus == 2 || notice.mStatus == 3 || notice.mStatus == 1000000003) {
                    int superRet = super.dispatchNotice(notice);
                    // This break exits the whole switch, so ret stays 1.
                    if (superRet == 1) {
                        break;
                    }
                    // A zero result without data still returns 0 and keeps the old payload and
                    // timer.
                    if (notice.mResult == 0) {

                        if (notice.mData != null) {
                            cardData = (DataPluginCardType6) notice.mData;

                            bindBackView();
                        }

                        ret = 0;
                    }
                }
            }
            break;

            default:
                ret = super.dispatchNotice(notice);
        }

        return ret;
    }

    @Override
    public void release()
    {
        // The timer is cancelled before the base release so no later tick writes into
        // countdownView.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timerRunning = false;
        }
        super.release();
    }
}
