/*
 * Draws a two-sided device card from DataPluginCardType11 data. Each side, left and right, has a
 * time, a unit, a status, a standby text and an animated working icon. The card also has a logo, a
 * lock-style title icon, an appointment line and a single standby message that can replace both
 * sides. dispatchNotice accepts four notice ids with three status values, stores the notice data
 * in cardData and redraws through initCard. updateDevice changes only the device name text.
 */
package com.branoro.ai.appliances.block;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPluginCardType11;
import com.branoro.ai.appliances.utilitys.DrawableLoader;

@SuppressLint("NewApi")
public class CardType11 extends CardType
{
    /**
     * Replaced by each successful notice that carries data; initCard reads it and must not run
     * while it is null.
     */
    private DataPluginCardType11 cardData;

    public CardType11(Context context, INoticeExchanger nexchanger, String name,
            byte type, String pName, byte imodel, short providerId,
            boolean monitor, boolean isScope, Handler main) {
        super(context, nexchanger, name, type, pName, imodel, providerId,
                monitor, isScope, main);
    }

    /**
     * 根据卡片数据刷新界面.
     */
    private void bindBackView() {
        initCard();
        bindFrontViews();  
    }

    /**
     * Needs an inflated cardView and a non-null cardData. Every string field compared with equals
     * below must also be non-null.
     */
    public void initCard() {
        TextView deviceNameText = (TextView) cardView
                .findViewById(R.id.device_name);
        ImageView iv_appoint = (ImageView) cardView.findViewById(R.id.iv_appoint);
        TextView appointTimeTx = (TextView) cardView.findViewById(R.id.tv_appoint_time);

        ImageView lockView = (ImageView) cardView.findViewById(R.id.lock_iv);
        ImageView leftUpView = (ImageView) cardView.findViewById(R.id.left_up_iv);
        ImageView rightUpView = (ImageView) cardView.findViewById(R.id.right_up_iv);
 
        TextView leftTime = (TextView) cardView.findViewById(R.id.left_time_tv);
        TextView leftUnit = (TextView) cardView.findViewById(R.id.left_time_unit_tv);
        TextView leftStatus = (TextView) cardView.findViewById(R.id.left_status_tv);
        TextView leftStandy = (TextView) cardView.findViewById(R.id.left_standby_tv);
        ImageView leftWorkingView = (ImageView) cardView.findViewById(R.id.left_working_iv);
        
        TextView rightTime = (TextView) cardView.findViewById(R.id.right_time_tv);
        TextView rightUnit = (TextView) cardView.findViewById(R.id.right_time_unit_tv);
        TextView rightStatus = (TextView) cardView.findViewById(R.id.right_status_tv);
        TextView rightStandy = (TextView) cardView.findViewById(R.id.right_standby_tv);
        ImageView rightWorkingView = (ImageView) cardView.findViewById(R.id.right_working_iv);
        
        ImageView leftLogo = (ImageView) cardView.findViewById(R.id.logo_iv);
        LinearLayout bottomBtns = (LinearLayout) cardView
                .findViewById(R.id.bottom_btns);
        TextView empty1 = (TextView) cardView.findViewById(R.id.tv_single);
        TextView empty2 = (TextView) cardView.findViewById(R.id.tv_single_tip);
        deviceNameText.setText(this.deviceName);

        if (cardData.mBackground != 0) {
            frontView.setBackgroundDrawable(
                    DrawableLoader.getInstance().getDrawable(pluginContext,
                            cardData.mBackground,
                            cardData.mPackage));
        }
        
        // The logo is set as the view's background, and only for a non-zero id, so a zero id
        // leaves the earlier logo in place.
        if (cardData.logoSrc != 0) {
            leftLogo.setBackgroundDrawable(pluginContext.getResources().getDrawable(cardData.logoSrc));
        }
        
        // A non-zero standby string resource shows one message and hides the divider and both side
        // panels with INVISIBLE, so the layout keeps its size. Zero brings the panels back.
        if(cardData.standbyStringResId != 0 ){
        	String text = pluginContext.getResources().getString(cardData.standbyStringResId);
        	empty1.setVisibility(View.VISIBLE);
        	empty1.setText(text);
        	cardView.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
            cardView.findViewById(R.id.left_info).setVisibility(View.INVISIBLE);
            cardView.findViewById(R.id.right_info).setVisibility(View.INVISIBLE);
        }else{
        	empty1.setVisibility(View.INVISIBLE);
        	cardView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            cardView.findViewById(R.id.left_info).setVisibility(View.VISIBLE);
            cardView.findViewById(R.id.right_info).setVisibility(View.VISIBLE);
        }
        
        // The standby tip is shown or hidden on its own, apart from the standby message above.
        if(cardData.standbyTipStringResId != 0){
        	String text = pluginContext.getResources().getString(cardData.standbyTipStringResId);
        	empty2.setVisibility(View.VISIBLE);
        	empty2.setText(text);
        }else{
        	empty2.setVisibility(View.INVISIBLE);
        }
        
        
        // titleIvSrc decides the icon in the lock view; 0 hides it but keeps its space.
        if(cardData.titleIvSrc == 0) {
        	lockView.setVisibility(View.INVISIBLE);
        } else {
        	lockView.setVisibility(View.VISIBLE);
        	lockView.setImageDrawable(pluginContext.getResources().getDrawable(cardData.titleIvSrc));
        }
        
        // The corner icons are replaced only for non-zero ids; zero leaves the previous image.
        if(cardData.leftUpIv != 0) {
        	leftUpView.setImageDrawable(pluginContext.getResources().getDrawable(cardData.leftUpIv));
        }
        
        if(cardData.rightUpIv != 0) {
        	rightUpView.setImageDrawable(pluginContext.getResources().getDrawable(cardData.rightUpIv));
        }

        if(cardData.leftTime.equals("")) {
        	// An empty time sets the placeholder "000" and hides the view with INVISIBLE, so it
        	// still takes layout space.
        	leftTime.setText("000");
        	leftTime.setVisibility(View.INVISIBLE);
        } else {
        	// The typeface is applied only when there is a time to show.
        	leftTime.setTypeface(getTypeface("1"));
        	leftTime.setVisibility(View.VISIBLE);
        	leftTime.setText(cardData.leftTime);
        }
        
        if(cardData.leftUnit.equals("")) {
        	leftUnit.setText("000");
        	leftUnit.setVisibility(View.INVISIBLE);
        } else {
        	leftUnit.setVisibility(View.VISIBLE);
        	leftUnit.setText(cardData.leftUnit);
        }
        
        if(cardData.leftStatus.equals("")) {
        	leftStatus.setVisibility(View.INVISIBLE);
        } else {
        	leftStatus.setVisibility(View.VISIBLE);
        	leftStatus.setText(cardData.leftStatus);
        }
        
        // Standby text on a side hides that side's time, unit, status and working icon. The
        // working-icon step that follows still runs, and sets the icon VISIBLE again when
        // leftWorkingSrc is non-zero.
        if(cardData.leftStandby.equals("")) {
        	leftStandy.setVisibility(View.INVISIBLE);
        } else {
        	leftStandy.setVisibility(View.VISIBLE);
        	leftStandy.setText(cardData.leftStandby);
        	
        	leftUnit.setVisibility(View.INVISIBLE);
        	leftTime.setVisibility(View.INVISIBLE);
        	leftStatus.setVisibility(View.INVISIBLE);
        	leftWorkingView.setVisibility(View.INVISIBLE);
        }
        
        if(cardData.leftWorkingSrc == 0) {
        	// Clearing the animation before GONE leaves nothing attached to the hidden icon.
        	leftWorkingView.setAnimation(null);
        	leftWorkingView.setVisibility(View.GONE);
        } else {
        	leftWorkingView.setVisibility(View.VISIBLE);
        	leftWorkingView.setImageDrawable(pluginContext.getResources().getDrawable(cardData.leftWorkingSrc));
        	// The animation restarts from the circleAnim resource on every refresh; the right side
        	// uses the same resource.
        	leftWorkingView.startAnimation(AnimationUtils.loadAnimation(pluginContext, cardData.circleAnim));
        }
        
        if (cardData.appointResId == 0) {
        	appointTimeTx.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
        	// The appointment icon is drawn left of the text; id 0 removes it.
        	appointTimeTx.setCompoundDrawablesWithIntrinsicBounds(
                    pluginContext.getResources().getDrawable(cardData.appointResId),
                    null, null, null);
        }
        
        if(cardData.appointTime.equals("")) {
        	appointTimeTx.setVisibility(View.GONE);
        } else {
        	appointTimeTx.setVisibility(View.VISIBLE);
        	appointTimeTx.setText(cardData.appointTime);
        }
        
        // The right side follows the same rules as the left: "000" placeholder, INVISIBLE when
        // empty, and typeface only when there is text.
        if(cardData.rightTime.equals("")) {
        	rightTime.setText("000");
        	rightTime.setVisibility(View.INVISIBLE);
        } else {
        	rightTime.setTypeface(getTypeface("1"));
        	rightTime.setVisibility(View.VISIBLE);
        	rightTime.setText(cardData.rightTime);
        }
        
        if(cardData.rightUnit.equals("")) {
        	rightUnit.setText("000");
        	rightUnit.setVisibility(View.INVISIBLE);
        } else {
        	rightUnit.setVisibility(View.VISIBLE);
        	rightUnit.setText(cardData.rightUnit);
        }
        
        if(cardData.rightStatus.equals("")) {
        	rightStatus.setVisibility(View.INVISIBLE);
        } else {
        	rightStatus.setVisibility(View.VISIBLE);
        	rightStatus.setText(cardData.rightStatus);
        }
        // Right-side standby hides the right time, unit, status and working icon; the step below
        // can show the icon again.
        if(cardData.rightStandby.equals("")) {
        	rightStandy.setVisibility(View.INVISIBLE);
        } else {
        	rightStandy.setVisibility(View.VISIBLE);
        	rightStandy.setText(cardData.rightStandby);
        	
        	rightUnit.setVisibility(View.INVISIBLE);
        	rightTime.setVisibility(View.INVISIBLE);
        	rightStatus.setVisibility(View.INVISIBLE);
        	rightWorkingView.setVisibility(View.INVISIBLE);
        }
        // A zero id clears the right animation and removes the icon from the layout with GONE.
        if(cardData.rightWorkingSrc == 0) {
        	rightWorkingView.setAnimation(null);
        	rightWorkingView.setVisibility(View.GONE);
        } else {
        	rightWorkingView.setVisibility(View.VISIBLE);
        	rightWorkingView.setImageDrawable(pluginContext.getResources().getDrawable(cardData.rightWorkingSrc));
        	rightWorkingView.startAnimation(AnimationUtils.loadAnimation(pluginContext, cardData.circleAnim));
        }
        
        // The bottom buttons come from the plugin functions in the same data.
        initBottomButtons(cardData.mPluginFunctions,bottomBtns);
    }

    public void bindFrontViews() { 

    }

    /**
     * 创建View.
     */
    @Override
    public void inflateCardView() {
        // Inflated without a parent view; this class looks up no flip container.
        cardView = (ViewGroup)layoutInflater.inflate(R.layout.card_type11, null);
    }

    /**
     * 维护当前卡片信息.
     * @return 结果
     */
    @Override
    public int updateDevice(DataDevice deviceInfo) {
        // Returns 0 whatever the base class returns. The name changes only for a non-null,
        // non-empty name.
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
                // For the listed ids, any other status returns 1 without calling the base class.
                if (notice.mStatus == 2
                        || notice.mStatus == 3
                        || notice.mStatus == 1000000003) {
                	// A base-class result of 1 stops handling before cardData is replaced.
                	int pRet = super.dispatchNotice(notice);
                    if (pRet == 1) {
                        return 1;
                    }
                    // mResult 0 returns 0 even when no data came with it, and then nothing is
                    // redrawn.
                    if (notice.mResult == 0) {
                        if (notice.mData != null) {
                            cardData = (DataPluginCardType11) notice.mData;
                            bindBackView();
                        }

                        return 0;
                    }
                    return 1;
                }
                ret = 1;
                break;
            default:
            	// Unlisted ids are not passed to the base class; they return 2.
            	ret = 2;
            	break;
        }

        return ret;
    }   
}
