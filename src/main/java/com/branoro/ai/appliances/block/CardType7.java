/*
 * Renders a device card with a left and a right entry, each built from one SterilizeRoomData by
 * createSterilizeItem, under either a power-off message or a working block with an optional lock
 * icon. dispatchNotice stores each accepted DataPluginCardType7 and rebuilds the card through
 * bindBackView and initCard, so cardData must be set before initCard runs.
 */
package com.branoro.ai.appliances.block;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPluginCardType7;
import com.branoro.ai.appliances.utilitys.DrawableLoader;

@SuppressLint("NewApi")
public class CardType7 extends CardType {

    // data
    private DataPluginCardType7 cardData;

    public CardType7(Context context, INoticeExchanger exchanger, String pluginPath, byte op, String deviceName,
                     byte deviceType, short deviceSubtype, boolean needExit, boolean active, Handler handler) {
        super(context, exchanger, pluginPath, op, deviceName, deviceType, deviceSubtype, needExit, active, handler);
    }

    @Override
    public void inflateCardView() {
        // The cast requires card_type7 to have a LinearLayout root.
        cardView = (LinearLayout) layoutInflater.inflate(R.layout.card_type7, null);
    }

    public void initCard() {

        clearFrontBackground();

        TextView deviceNameView = (TextView) cardView.findViewById(R.id.device_name);
        ImageView lockImage = (ImageView) cardView.findViewById(R.id.child_lock);
        LinearLayout leftRegin = (LinearLayout)cardView.findViewById(R.id.left_region);
        LinearLayout rightRegin = (LinearLayout)cardView.findViewById(R.id.right_region);
        TextView notWorkStatus = (TextView)cardView.findViewById(R.id.not_work_status);
        RelativeLayout workStatus = (RelativeLayout)cardView.findViewById(R.id.work_status);
        LinearLayout bottomBtns = (LinearLayout)cardView.findViewById(R.id.bottom_btns);
        ImageView dividerImage = (ImageView)cardView.findViewById(R.id.divider);

        deviceNameView.setText(deviceName);

        // A zero background id leaves the front view as clearFrontBackground left it; otherwise
        // the drawable comes from the plugin context and the payload's package.
        if (cardData.mBackground != 0) {
            frontView.setBackgroundDrawable(DrawableLoader.getInstance().loadDrawable(pluginContext, cardData.mBackground, cardData.mPackage));
        }

        // Power-off shows only the message, in a typeface picked from its text; the lock icon and
        // regions keep their previous content, and the bottom buttons are rebuilt either way.
        if (cardData.isPowerOff) {
            workStatus.setVisibility(View.GONE);
            notWorkStatus.setVisibility(View.VISIBLE);
            notWorkStatus.setText(cardData.powerOffMsg);
            notWorkStatus.setTypeface(getTypeface(cardData.powerOffMsg));
        } else {
            workStatus.setVisibility(View.VISIBLE);
            notWorkStatus.setVisibility(View.GONE);


            // childlock
            if (cardData.isChildLock) {
                lockImage.setVisibility(View.VISIBLE);
                lockImage.setImageDrawable(pluginContext.getResources().getDrawable(cardData.mChildLockIcon));
            } else {
                lockImage.setVisibility(View.GONE);
            }
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // The divider is hidden exactly when mSterilizeRoomDatas is null.
            if (cardData.mSterilizeRoomDatas == null && cardData.mSterilizeRoomDatas == null) {
                dividerImage.setVisibility(View.GONE);
            } else {
                dividerImage.setVisibility(View.VISIBLE);
            }

            // left region
            leftRegin.removeAllViews();
            // Each region is emptied first so repeated calls do not stack views. The left shows
            // entry 0 and the right entry 1, so a non-null list needs at least two entries; a null
            // list leaves both regions empty.
            if (cardData.mSterilizeRoomDatas != null) {
                leftRegin.addView(createSterilizeItem(inflater, cardData.mSterilizeRoomDatas.get(0), pluginContext));
            }

            // right region
            rightRegin.removeAllViews();
            if (cardData.mSterilizeRoomDatas != null) {
                rightRegin.addView(createSterilizeItem(inflater, cardData.mSterilizeRoomDatas.get(1), pluginContext));
            }
        }

        // bottom
        initBottomButtons(cardData.mPluginFunctions, bottomBtns);

    }

    /**
     * Builds one card_type7_item from a single entry; icon ids resolve through the given context,
     * which initCard passes as pluginContext. There is no not-working state here: the status block
     * and first icon are shown for every entry.
     */
    private LinearLayout createSterilizeItem(LayoutInflater inflater, DataPluginCardType7.SterilizeRoomData sterilizeRoomData, Context context) {
        LinearLayout sterilizeItem = (LinearLayout)inflater.inflate(R.layout.card_type7_item, null);
        RelativeLayout workStatusIn = (RelativeLayout)sterilizeItem.findViewById(R.id.work_status_in);
        ImageView line1ImageIcon1 = (ImageView)sterilizeItem.findViewById(R.id.line1_icon1);
        ImageView line1ImageIcon2 = (ImageView)sterilizeItem.findViewById(R.id.line1_icon2);
        TextView line2TextIcon = (TextView)sterilizeItem.findViewById(R.id.line2_text);
        TextView line3TextIcon = (TextView)sterilizeItem.findViewById(R.id.line3_text);

        workStatusIn.setVisibility(View.VISIBLE);
        line1ImageIcon1.setVisibility(View.VISIBLE);
        line1ImageIcon1.setImageDrawable(context.getResources().getDrawable(sterilizeRoomData.mLine1Icon1));

        if (sterilizeRoomData.mIsAppointing) {
            line1ImageIcon2.setVisibility(View.VISIBLE);
            line1ImageIcon2.setImageDrawable(context.getResources().getDrawable(sterilizeRoomData.mAppointingIcon));
        } else {
            line1ImageIcon2.setVisibility(View.GONE);
        }

        line2TextIcon.setText(sterilizeRoomData.mLine2Text);

        // The typeface is chosen from the line-3 text by getTypeface and set before the text.
        line3TextIcon.setTypeface(getTypeface(sterilizeRoomData.mLine3Text));
        line3TextIcon.setText(sterilizeRoomData.mLine3Text);

        return sterilizeItem;
    }

    private void bindBackView() {

        initCard();
        bindFrontViews();

    }

    public void bindFrontViews() {
    }

    /**
     * Updates the name label only for a non-empty name and returns 0 whatever the base call
     * returned.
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
        // ret is 0 only when the card consumed the notice; the four ids are handled only in
        // statuses 2, 3 and 1000000003, and only when the base class does not answer 1.
        int ret = 1;
        switch (notice.mId) {
            case 74102:
            case 75102:
            case 75210:
            case 75211:
            {
                if (notice.mStatus == 2 || notice.mStatus == 3 || notice.mStatus == 1000000003) {
                    int superRet = super.dispatchNotice(notice);
                    if (superRet == 1) {
                        // This break exits the switch, so ret stays 1 and the payload is dropped.
                        break;
                    }
                    // A zero result without data still returns 0 and keeps the previous card.
                    if (notice.mResult == 0) {

                        if (notice.mData != null) {
                            cardData = (DataPluginCardType7) notice.mData;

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
        // Nothing of its own to free, so release only defers to the base class.
        super.release();
    }
}
