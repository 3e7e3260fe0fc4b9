/*
 * Renders a two-sided device card, with a left and a right slot, from plugin data of type
 * DataPluginCardType9. dispatchNotice filters incoming notices, stores an accepted payload in
 * cardData and calls bindBackView, which runs initCard over the card_type9 layout. initCard first
 * decides between one full-card message (both sides stopped, or a gas leak) and the working
 * layout, then fills each slot's time, unit, status, standby text and spinning working icon in a
 * fixed order where later steps override earlier visibility. updateDevice separately overwrites
 * the shown device name.
 */
package com.branoro.ai.appliances.block;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPluginCardType9;
import com.branoro.ai.appliances.utilitys.DrawableLoader;

@SuppressLint("NewApi")
public class CardType9 extends CardType {
    /**
     * Set only by dispatchNotice; initCard calls equals on its string fields, so the payload must
     * carry non-null strings or binding throws NullPointerException.
     */
    private DataPluginCardType9 cardData;

    public CardType9(Context context, INoticeExchanger exchanger, String selecttitle, byte sizeType,
                     String device_type_name,
                     byte viewType, short itemswidth, boolean enableFlip, boolean enableUpdate,
                     Handler mHandler) {
        super(context, exchanger, selecttitle, sizeType, device_type_name, viewType, itemswidth, enableFlip,
                enableUpdate, mHandler);
    }

    /**
     * Refreshes the card views from the latest plugin data.
     */
    private void bindBackView() {
        // bindFrontViews is empty, so the refresh is entirely initCard.
        initCard();
        bindFrontViews();
    }

    @Override
    public void inflateCardView() {
        // Unlike the flip-capable layouts, no flipContainer is looked up here.
        cardView = (ViewGroup) layoutInflater.inflate(R.layout.card_type9, null);
    }

    public void initCard() {
        TextView tvSingle = (TextView) cardView.findViewById(R.id.tv_single);// 关机或燃气泄漏状态
        TextView deviceName = (TextView) cardView.findViewById(R.id.device_name);// 智能设备
        ImageView ivAppoint = (ImageView) cardView.findViewById(R.id.iv_appoint);// 预约标志
        TextView tvAppointTime = (TextView) cardView.findViewById(R.id.tv_appoint_time);// 预约时间

        ImageView titleIv = (ImageView) cardView.findViewById(R.id.lock_iv);
        ImageView leftUpIv = (ImageView) cardView.findViewById(R.id.left_up_iv);
        ImageView rightUpIv = (ImageView) cardView.findViewById(R.id.right_up_iv);
        TextView leftTimeTv = (TextView) cardView.findViewById(R.id.left_time_tv);
        TextView leftUnitTv = (TextView) cardView.findViewById(R.id.left_time_unit_tv);
        TextView leftStatus = (TextView) cardView.findViewById(R.id.left_status_tv);
        TextView leftStandby = (TextView) cardView.findViewById(R.id.left_standby_tv);
        ImageView leftWorkingIv = (ImageView) cardView.findViewById(R.id.left_working_iv);
        TextView rightTimeTv = (TextView) cardView.findViewById(R.id.right_time_tv);
        TextView rightUnitTv = (TextView) cardView.findViewById(R.id.right_time_unit_tv);
        TextView rightStatus = (TextView) cardView.findViewById(R.id.right_status_tv);
        TextView rightStandby = (TextView) cardView.findViewById(R.id.right_standby_tv);
        ImageView rightWorkingIv = (ImageView) cardView.findViewById(R.id.right_working_iv);
        ImageView logoIv = (ImageView) cardView.findViewById(R.id.logo_iv);
        LinearLayout workingParentLayout = (LinearLayout) cardView
                .findViewById(R.id.llt_working);
        LinearLayout bottomButtons = (LinearLayout) cardView
                .findViewById(R.id.bottom_btns);

        deviceName.setText(this.deviceName);
        // A zero resource id leaves the current background and logo untouched instead of clearing
        // them.
        if (cardData.mBackground != 0) {
            frontView.setBackgroundDrawable(DrawableLoader.getInstance().loadDrawable(pluginContext, cardData.mBackground, cardData.mPackage));
        }

        if (cardData.logoSrc != 0) {
            logoIv.setBackgroundDrawable(pluginContext.getResources().getDrawable(
                    cardData.logoSrc));
        }

        // Both texts are resolved from pluginContext on every bind, so the resource ids in the
        // payload must be valid there.
        String stopString = pluginContext.getResources().getString(cardData.standbyStringResId);
        String leakGasString = pluginContext.getResources().getString(cardData.gasLeakStringResId);

        // Single-message mode needs both sides to equal the standby text, or a gas leak; for
        // example leftStandby and rightStandby both equal to stopString with isGasLeak false shows
        // stopString, and a gas leak shows leakGasString whatever the standby values are.
        if ((cardData.leftStandby.equals(stopString) && cardData.rightStandby
                .equals(stopString)) || cardData.isGasLeak) {
            tvSingle.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the working layout's space, so the card does not
            // change size when switching modes.
            workingParentLayout.setVisibility(View.INVISIBLE);
            if (cardData.isGasLeak) {
                tvSingle.setText(leakGasString);// 燃气泄漏
            } else {
                tvSingle.setText(stopString);
            }
        } else {
            tvSingle.setVisibility(View.INVISIBLE);
            workingParentLayout.setVisibility(View.VISIBLE);
        }

        if (cardData.titleIvSrc == 0) {
            titleIv.setVisibility(View.INVISIBLE);
        } else {
            titleIv.setVisibility(View.VISIBLE);
            titleIv.setImageDrawable(pluginContext.getResources().getDrawable(cardData.titleIvSrc));
        }

        if (cardData.leftUpIv != 0) {
            leftUpIv.setImageDrawable(pluginContext.getResources().getDrawable(cardData.leftUpIv));
        }

        if (cardData.rightUpIv != 0) {
            rightUpIv.setImageDrawable(pluginContext.getResources()
                    .getDrawable(cardData.rightUpIv));
        }

        // An empty time still gets placeholder text while INVISIBLE; the hidden view keeps its
        // layout space sized by that text.
        if (cardData.leftTime.equals("")) {// 无工作时间
            leftTimeTv.setText("000");
            leftTimeTv.setVisibility(View.INVISIBLE);
        } else {
            // getTypeface receives a fixed digit string, so time values use the same typeface
            // regardless of their content.
            leftTimeTv.setTypeface(getTypeface("1"));
            leftTimeTv.setVisibility(View.VISIBLE);
            leftTimeTv.setText(cardData.leftTime);
        }

        if (cardData.leftUnit.equals("")) {// 无工作时间
            leftUnitTv.setText("000");
            leftUnitTv.setVisibility(View.INVISIBLE);
        } else {
            leftUnitTv.setVisibility(View.VISIBLE);
            leftUnitTv.setText(cardData.leftUnit);
        }

        if (cardData.leftStatus.equals("")) {// 无工作状态
            leftStatus.setVisibility(View.INVISIBLE);
        } else {
            leftStatus.setVisibility(View.VISIBLE);
            leftStatus.setText(cardData.leftStatus);
        }

        // This block runs after the time, unit and status blocks and overrides their visibility. A
        // standby text equal to the stopFailResId string is shown in the status slot with the
        // time, unit and working icon visible; any other non-empty standby text hides them and
        // shows only itself.
        if (cardData.leftStandby.equals("")) {// 无空闲状态
            leftStandby.setVisibility(View.INVISIBLE);
        } else {
            if (cardData.leftStandby.equals(pluginContext.getResources().getString(cardData.stopFailResId))) {
                leftStandby.setVisibility(View.INVISIBLE);
                leftUnitTv.setVisibility(View.VISIBLE);
                leftTimeTv.setVisibility(View.VISIBLE);
                leftStatus.setVisibility(View.VISIBLE);
                leftStatus.setText(cardData.leftStandby);
                leftWorkingIv.setVisibility(View.VISIBLE);
            } else {
                leftStandby.setVisibility(View.VISIBLE);
                leftStandby.setText(cardData.leftStandby);
                leftUnitTv.setVisibility(View.INVISIBLE);
                leftTimeTv.setVisibility(View.INVISIBLE);
                leftStatus.setVisibility(View.INVISIBLE);
                leftWorkingIv.setVisibility(View.INVISIBLE);
            }
        }

        // Runs after the standby block, so a zero leftWorkingSrc hides the icon as GONE even when
        // the standby branch just made it visible; clearing the animation stops any spin left from
        // the previous bind.
        if (cardData.leftWorkingSrc == 0) {
            leftWorkingIv.setAnimation(null);
            leftWorkingIv.setVisibility(View.GONE);
        } else {
            leftWorkingIv.setVisibility(View.VISIBLE);
            leftWorkingIv.setImageDrawable(pluginContext.getResources().getDrawable(cardData.leftWorkingSrc));
            // A fresh animation is loaded from circleAnim for each bind and started on the icon.
            Animation operatingAnim = AnimationUtils.loadAnimation(pluginContext, cardData.circleAnim);
            leftWorkingIv.startAnimation(operatingAnim);
        }

        if (cardData.appointResId == 0) {
            // Clearing the compound drawable when the id is 0 stops a previous payload's icon from
            // staying beside the text.
            tvAppointTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            tvAppointTime.setCompoundDrawablesWithIntrinsicBounds(pluginContext.getResources()
                    .getDrawable(cardData.appointResId), null, null, null);
        }


        // Unlike the slot texts, an empty appointment time is GONE, so it takes no space.
        if (cardData.appointTime.equals("")) {// 无预约
            tvAppointTime.setVisibility(View.GONE);
        } else {
            tvAppointTime.setVisibility(View.VISIBLE);
            tvAppointTime.setText(cardData.appointTime);
        }

        // The right slot repeats the left slot's rules step for step, including the "000"
        // placeholder and the typeface choice.
        if (cardData.rightTime.equals("")) {// 无工作时间
            rightTimeTv.setText("000");
            rightTimeTv.setVisibility(View.INVISIBLE);
        } else {
            rightTimeTv.setTypeface(getTypeface("1"));
            rightTimeTv.setVisibility(View.VISIBLE);
            rightTimeTv.setText(cardData.rightTime);
        }

        if (cardData.rightUnit.equals("")) {// 无工作时间
            rightUnitTv.setText("000");
            rightUnitTv.setVisibility(View.INVISIBLE);
        } else {
            rightUnitTv.setVisibility(View.VISIBLE);
            rightUnitTv.setText(cardData.rightUnit);
        }

        if (cardData.rightStatus.equals("")) {// 无工作状态
            rightStatus.setVisibility(View.INVISIBLE);
        } else {
            rightStatus.setVisibility(View.VISIBLE);
            rightStatus.setText(cardData.rightStatus);
        }

        // As on the left, this runs after the time, unit and status blocks and decides their final
        // visibility, apart from the working icon, which the next block can still hide.
        if (cardData.rightStandby.equals("")) {// 无空闲状态
            rightStandby.setVisibility(View.INVISIBLE);
        } else {
            if (cardData.rightStandby.equals(pluginContext.getResources().getString(cardData.stopFailResId))) {
                rightStandby.setVisibility(View.INVISIBLE);
                rightUnitTv.setVisibility(View.VISIBLE);
                rightTimeTv.setVisibility(View.VISIBLE);
                rightStatus.setVisibility(View.VISIBLE);
                rightStatus.setText(cardData.rightStandby);
                rightWorkingIv.setVisibility(View.VISIBLE);
            } else {
                rightStandby.setVisibility(View.VISIBLE);
                rightStandby.setText(cardData.rightStandby);
                rightUnitTv.setVisibility(View.INVISIBLE);
                rightTimeTv.setVisibility(View.INVISIBLE);
                rightStatus.setVisibility(View.INVISIBLE);
                rightWorkingIv.setVisibility(View.INVISIBLE);
            }
        }

        if (cardData.rightWorkingSrc == 0) {
            rightWorkingIv.setAnimation(null);
            rightWorkingIv.setVisibility(View.GONE);
        } else {
            rightWorkingIv.setVisibility(View.VISIBLE);
            rightWorkingIv.setImageDrawable(pluginContext.getResources().getDrawable(cardData.rightWorkingSrc));
            Animation operatingAnim = AnimationUtils.loadAnimation(pluginContext, cardData.circleAnim);
            rightWorkingIv.startAnimation(operatingAnim);
        }

        // Bottom buttons are rebuilt last from the payload's function list into the bottom_btns
        // container.
        initBottomButtons(cardData.mPluginFunctions, bottomButtons);


    }

    public void bindFrontViews() {

    }

    @Override
    public int updateDevice(DataDevice device) {
        super.updateDevice(device);
        TextView nameText;
        if (device.mDeivceName != null && !device.mDeivceName.isEmpty()) {
            nameText = (TextView) cardView.findViewById(R.id.device_name);
            nameText.setText(device.mDeivceName);
        }
        return 0;
    }

    @Override
    public int dispatchNotice(Notice notice) {
        // Results are 0 for an applied or empty successful notice, 1 for a rejected one, 2 for ids
        // this card does not handle, and the base result for 75100.
        int pRet = 1;
        switch (notice.mId) {
            case 74102:
            case 75102:
            case 75210:
            case 75211:
                // Statuses other than 2, 3 and 1000000003 are rejected before the base class sees
                // the notice.
                if (notice.mStatus != 2 && notice.mStatus != 3 && notice.mStatus != 1000000003) {
                    pRet = 1;
                    break;
                }

                pRet = super.dispatchNotice(notice);
                if (pRet == 1) {
                    break;
                }

                // A zero result returns 0 even without data, leaving the views as they were; a
                // non-zero result returns 1.
                if (notice.mResult == 0) {
                    if (notice.mData != null) {
                        cardData = (DataPluginCardType9) notice.mData;
                        bindBackView();
                    }

                    pRet = 0;
                } else {
                    pRet = 1;
                }
                break;

            // This id is only passed to the base class; the card's views are not rebound.
            case 75100:
                pRet = super.dispatchNotice(notice);
                break;
            default:
                // Every other id returns 2 without reaching the base class, unlike CardType8,
                // which hands unknown ids to super.
                pRet = 2;
                break;
        }
        return pRet;
    }
}
