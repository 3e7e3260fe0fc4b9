/*
 * Renders a device card with a left and a right region, each holding either one whole-region entry
 * or two entries split by a white line, each entry built by createFurnaceItem. For four notice ids
 * in three statuses, dispatchNotice lets the base class handle the notice first. On a zero result
 * it stores the DataPluginCardType5 payload and rebuilds the card through bindBackView and
 * initCard, so cardData must be set before initCard runs.
 */
package com.branoro.ai.appliances.block;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPluginCardType5;
import com.branoro.ai.appliances.utilitys.DrawableLoader;

@SuppressLint("NewApi")
public class CardType5 extends CardType {

    // data
    private DataPluginCardType5 cardData;

    public CardType5(Context context, INoticeExchanger exchanger, String pluginPath, byte op, String deviceName,
                     byte deviceType, short deviceSubtype, boolean needExit, boolean active, Handler handler) {
        super(context, exchanger, pluginPath, op, deviceName, deviceType, deviceSubtype, needExit, active, handler);
    }

    @Override
    public void inflateCardView() {
        // The cast requires the root of card_type5 to be a LinearLayout.
        cardView = (LinearLayout) layoutInflater.inflate(R.layout.card_type5, null);
    }

    /**
     * Rebuilds the card from cardData on each call; within this class it is called only from
     * bindBackView, after dispatchNotice stores a payload.
     */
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

        // A zero id means no custom background, leaving whatever clearFrontBackground set;
        // otherwise the drawable is loaded through the plugin context and the payload's package.
        if (cardData.mBackground != 0) {
            frontView.setBackgroundDrawable(DrawableLoader.getInstance().loadDrawable(pluginContext, cardData.mBackground, cardData.mPackage));
        }

        // Power-off shows only the message, in a typeface picked from its text; the lock icon and
        // regions keep their old content, but the bottom buttons are still rebuilt.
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


            // The divider is hidden only when both lists are null.
            if (cardData.furnaceAllRegionAttrs == null && cardData.mFurnaceAttrDatas == null) {
                dividerImage.setVisibility(View.GONE);
            } else {
                dividerImage.setVisibility(View.VISIBLE);
            }

            // left region
            leftRegin.removeAllViews();
            // Regions are emptied first so repeated calls do not stack views. With isNo1AllRegion
            // the left shows entry 0 of furnaceAllRegionAttrs alone, else entries 0 and 1 of
            // mFurnaceAttrDatas; a null list leaves the region empty.
            if (cardData.isNo1AllRegion) {
                if (cardData.furnaceAllRegionAttrs != null) {
                    leftRegin.addView(createFurnaceItem(inflater, cardData.furnaceAllRegionAttrs.get(0), pluginContext));
                }
            } else if (cardData.mFurnaceAttrDatas != null){
                leftRegin.addView(createFurnaceItem(inflater, cardData.mFurnaceAttrDatas.get(0), pluginContext));
                ImageView dividerLineImage = new ImageView(context);
                dividerLineImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int)context.getResources().getDimension(R.dimen.divider_height)));
                dividerLineImage.setBackgroundColor(0xFFFFFFFF);
                leftRegin.addView(dividerLineImage);
                leftRegin.addView(createFurnaceItem(inflater, cardData.mFurnaceAttrDatas.get(1), pluginContext));
            }

            // right region
            rightRegin.removeAllViews();
            // The right side uses the next indices, so a split right side needs four entries in
            // mFurnaceAttrDatas. With isNo1AllRegion true and isNo2AllRegion false, the left shows
            // all-region entry 0 and the right split entries 2 and 3.
            if (cardData.isNo2AllRegion) {
                if (cardData.furnaceAllRegionAttrs != null) {
                    rightRegin.addView(createFurnaceItem(inflater, cardData.furnaceAllRegionAttrs.get(1), pluginContext));
                }
            } else if (cardData.mFurnaceAttrDatas != null){
                rightRegin.addView(createFurnaceItem(inflater, cardData.mFurnaceAttrDatas.get(2), pluginContext));
                ImageView dividerLineImage = new ImageView(context);
                dividerLineImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int)context.getResources().getDimension(R.dimen.divider_height)));
                dividerLineImage.setBackgroundColor(0xFFFFFFFF);
                rightRegin.addView(dividerLineImage);
                rightRegin.addView(createFurnaceItem(inflater, cardData.mFurnaceAttrDatas.get(3), pluginContext));
            }
        }

        // bottom
        initBottomButtons(cardData.mPluginFunctions, bottomBtns);

    }

    /**
     * Inflates one card_type5_item without a parent and fills it from a single entry; icon ids
     * resolve through the given context, which initCard passes as pluginContext.
     */
    private LinearLayout createFurnaceItem(LayoutInflater inflater, DataPluginCardType5.FurnaceAttrData furnaceAttrData, Context context) {
        LinearLayout furnaceItem = (LinearLayout)inflater.inflate(R.layout.card_type5_item, null);
        RelativeLayout workStatusIn = (RelativeLayout)furnaceItem.findViewById(R.id.work_status_in);
        TextView notWorkStatusIn = (TextView)furnaceItem.findViewById(R.id.not_work_status_in);
        ImageView line1ImageIcon = (ImageView)furnaceItem.findViewById(R.id.line1_icon);
        TextView line1TextIcon = (TextView)furnaceItem.findViewById(R.id.line1_text);
        ImageView line2ImageIcon = (ImageView)furnaceItem.findViewById(R.id.line2_icon);
        TextView line2TextIcon = (TextView)furnaceItem.findViewById(R.id.line2_text);

        // Waiting or error outranks every other flag: only notWorkMsg is shown and the working
        // fields stay unfilled.
        if (furnaceAttrData.mIsWaiting || furnaceAttrData.mIsError) {
            workStatusIn.setVisibility(View.GONE);
            notWorkStatusIn.setVisibility(View.VISIBLE);
            notWorkStatusIn.setText(furnaceAttrData.notWorkMsg);
        } else {
            workStatusIn.setVisibility(View.VISIBLE);
            notWorkStatusIn.setVisibility(View.GONE);

            // Boost or keep-warm puts mLine1Text in place of the gear icon and number; otherwise
            // gear 7, say, shows its icon and the text "7".
            if (furnaceAttrData.mIsBoost || furnaceAttrData.mIsKeepWarm) {
                line1ImageIcon.setVisibility(View.GONE);
                line1TextIcon.setText(furnaceAttrData.mLine1Text);
            } else {
                line1ImageIcon.setVisibility(View.VISIBLE);
                line1ImageIcon.setImageDrawable(context.getResources().getDrawable(furnaceAttrData.mPowerGearIcon));
                line1TextIcon.setText(String.valueOf(furnaceAttrData.mPowerGear));
            }

            if (furnaceAttrData.mIsAppointing) {
                line2ImageIcon.setVisibility(View.VISIBLE);
                line2ImageIcon.setImageDrawable(context.getResources().getDrawable(furnaceAttrData.mAppointingIcon));
            } else {
                line2ImageIcon.setVisibility(View.GONE);
            }

            // In the working state the timing value is shown as a bare integer, e.g. 45 becomes
            // "45", whether or not the appointment icon is visible.
            line2TextIcon.setText(String.valueOf(furnaceAttrData.mTimingMinutes));
        }

        return furnaceItem;
    }

    private void bindBackView() {

        initCard();
        bindFrontViews();

    }

    public void bindFrontViews() {
    }

    /**
     * Lets the base class handle the device, then renames the label only for a non-empty name;
     * returns 0 whatever the base call returned.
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
        // ret is 0 only when this card consumes the notice; the four ids in a status other than 2,
        // 3 or 1000000003 skip the base class and give 1.
        int ret = 1;
        switch (notice.mId) {
            case 74102:
            case 75102:
            case 75210:
            case 75211:
            {
                if (notice.mStatus == 2 || notice.mStatus == 3 || notice.mStatus == 1000000003) {
                    int superRet = super.dispatchNotice(notice);
                    // This break exits the switch, not just the if, so ret stays 1 and no payload
                    // is stored.
                    if (superRet == 1) {
                        break;
                    }
                    // A zero result counts as handled even without data: ret becomes 0 and the
                    // previous card stays.
                    if (notice.mResult == 0) {

                        if (notice.mData != null) {
                            cardData = (DataPluginCardType5) notice.mData;

                            bindBackView();
                        }

                        ret = 0;
                    }
                }
            }
            break;

            default:
                // Other ids go to the base class, whose result is returned as is.
                ret = super.dispatchNotice(notice);
        }

        return ret;
    }

    @Override
    public void release()
    {
        super.release();
    }
}
