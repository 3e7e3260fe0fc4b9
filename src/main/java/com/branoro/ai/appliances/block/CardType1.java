/*
 * Draws a device card from DataPluginCardType1 data carried inside notices. dispatchNotice filters
 * notices by id and status and lets the base class check them first. When a notice succeeds and
 * carries data, it stores that data in cardData and redraws through bindBackView, which calls
 * initCard and then the empty bindFrontViews. inflateCardView must run before any redraw, because
 * initCard looks up every view inside cardView. updateDevice changes only the device name text.
 */
package com.branoro.ai.appliances.block;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPluginCardType1;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.DrawableLoader;

@SuppressLint("NewApi")
public class CardType1 extends CardType
{
    /**
     * Tag used for the debug lines written in dispatchNotice.
     */
    private final String logTag2 = "CardType";
    /**
     * Set only in dispatchNotice and null until a qualifying notice with data arrives, so initCard
     * must not run before then.
     */
    private DataPluginCardType1 cardData;

    public CardType1(Context context, INoticeExchanger nexchanger, String name,
            byte type, String pName, byte imodel, short providerId,
            boolean monitor, boolean isScope, Handler main) {
        super(context, nexchanger, name, type, pName, imodel, providerId,
                monitor, isScope, main);
    }

    /**
     * 根据卡片数据刷新界面.
     */
    private void bindBackView() {
        // initCard fills every view from cardData, then bindFrontViews runs, which does nothing in
        // this class.
        initCard();
        bindFrontViews();
    }

    /**
     * Finds each view inside cardView on every call, so the layout must already be inflated. The
     * front background is cleared first, so a card whose data has no background shows the cleared
     * one and not a stale image.
     */
    public void initCard() {
        clearFrontBackground();
        TextView deviceNameText = (TextView) cardView
                .findViewById(R.id.device_name);
        TextView mainValue = (TextView) cardView.findViewById(R.id.main_value);
        TextView mainValueUnit = (TextView) cardView
                .findViewById(R.id.main_value_unit);
        TextView subName = (TextView) cardView.findViewById(R.id.sub_name);
        TextView subValue = (TextView) cardView.findViewById(R.id.sub_value);
        LinearLayout mPropertyIcons = (LinearLayout) cardView
                .findViewById(R.id.property_icons);
        LinearLayout btnsLayout = (LinearLayout) cardView
                .findViewById(R.id.bottom_btns);
        
        // On tablets the property icon row is centred vertically; on phones the layout's own
        // gravity stays.
        if(MainApplication.isTablet()){
        	mPropertyIcons.setGravity(Gravity.CENTER_VERTICAL);
        }

        deviceNameText.setText(this.deviceName);

        // 主要数据
        if (!TextUtils.isEmpty(cardData.mMainValue)) {
            // Runs only when the main value is non-empty, otherwise the previous text stays.
            // Tablets size the text in raw pixels and phones in scaled sp, and both sizes and the
            // typeface depend on the value's text.
            if (MainApplication.isTablet()) {
                mainValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizePixel(cardData.mMainValue));
            } else {
                mainValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTitleTextSize(cardData.mMainValue));
            }
            mainValue.setTypeface(getTypeface(cardData.mMainValue));
            mainValue.setText(cardData.mMainValue);
        }

        // 次要数据
        if (TextUtils.isEmpty(cardData.mSubValue)) {
            // GONE removes the empty sub value from the layout entirely, so it takes no space.
            subValue.setVisibility(View.GONE);
        } else {
            subValue.setVisibility(View.VISIBLE);
            subValue.setText(cardData.mSubValue);
        }

        if (TextUtils.isEmpty(cardData.mMainUnit)) {
            mainValueUnit.setVisibility(View.GONE);
        } else {
            mainValueUnit.setVisibility(View.VISIBLE);
            mainValueUnit.setText(cardData.mMainUnit);
        }

        // 次要数据名称
        if (cardData.mSubName == 0) {
            // mSubName is a string resource id looked up in the plugin's resources; 0 means there
            // is no sub name and the label is hidden.
            subName.setVisibility(View.GONE);
        } else {
            subName.setVisibility(View.VISIBLE);
            subName.setText(pluginContext.getResources().getString(
                    cardData.mSubName));
        }

        // A zero id skips the call and leaves the background cleared at the start of this method.
        if (cardData.mBackground != 0) {
            frontView.setBackgroundDrawable(DrawableLoader.getInstance().getDrawable(
                    pluginContext, cardData.mBackground, cardData.mPackage));
        }

        // The row is rebuilt from scratch on each refresh; without this, icons and labels from
        // earlier refreshes would pile up.
        mPropertyIcons.removeAllViews();

        // A null list adds nothing. The loop stops at the first null entry instead of skipping it,
        // so for entries [a, null, b] only a is drawn. Each entry may add an image, a white text
        // label, or both, in that order.
        for (int i = 0; cardData.mPropertyIcons != null
                && i < cardData.mPropertyIcons.size()
                && cardData.mPropertyIcons.get(i) != null; i++) {
            if (cardData.mPropertyIcons.get(i).mPropertyIcon != 0) {
                View mImageView = new ImageView(context);
                ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mImageView.setLayoutParams(mLayoutParams);
                ((ImageView) mImageView).setImageDrawable(pluginContext
                        .getResources().getDrawable(
                                cardData.mPropertyIcons.get(i).mPropertyIcon));

                mPropertyIcons.addView(mImageView);
            }

            if (!TextUtils.isEmpty(cardData.mPropertyIcons.get(i).mPropertyName)) {
                View mTextView = new TextView(context);
                ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mTextView.setLayoutParams(mLayoutParams);
                ((TextView) mTextView).setTextColor(Color.WHITE);
                ((TextView) mTextView)
                        .setText(cardData.mPropertyIcons.get(i).mPropertyName);
                // Tablet labels use a dimension resource in pixels, and phone labels use 16 sp.
                if(MainApplication.isTablet()){
                	((TextView) mTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.common_textsize_type3));
                }else{
                	((TextView) mTextView).setTextSize(16);
                }
                mPropertyIcons.addView(mTextView);
            }
        }

        // The button row at the bottom is built from the plugin functions in the same data.
        initBottomButtons(cardData.mPluginFunctions, btnsLayout);
    }

    public void bindFrontViews() {

    }

    /**
     * 创建View.
     */
    @Override
    public void inflateCardView() {
        // Inflated without a parent view. The flip container is looked up inside the new layout.
        cardView = (ViewGroup)layoutInflater.inflate(R.layout.card_type1, null);
        flipContainer = (FrameLayout) cardView.findViewById(R.id.container);
    }

    /**
     * 维护当前卡片信息.
     * @return 结果
     */
    @Override
    public int updateDevice(DataDevice deviceInfo) {
        // Returns 0 whatever the base class returns. The name view changes only when the new name
        // is non-null and non-empty.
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
            	// For these four ids, only the three listed status values are processed; any other
            	// status returns 1 without calling the base class.
            	if (notice.mStatus == 2
                        || notice.mStatus == 3
                        || notice.mStatus == 1000000003) {
            		// A base-class result of 1 means failure, so the method stops before touching
            		// cardData.
            		boolean isNG = super.dispatchNotice(notice) == 1;
                    HelperLog.debug(logTag2,
                            "CardType1 doDisposeNotice,notice:" + notice
                                    + ",pRet == RESULT_NG:" + isNG);
                    if (isNG) {
                        return 1;
                    }
                    // mResult 0 counts as success and returns 0 even when no data came with it; in
                    // that case nothing is redrawn.
                    if (notice.mResult == 0) {
                        if (notice.mData != null) {
                            cardData = (DataPluginCardType1) notice.mData;
                            HelperLog.debug(logTag2, "notice.mData != null:"
                                    + cardData);
                            bindBackView();
                        }

                        return 0;
                    }
                    return 1;
                }
                ret = 1;
                break;
            default:
            	// Ids not listed above are handled entirely by the base class, and its result is
            	// returned.
            	ret = super.dispatchNotice(notice);
            	break;
        }

        return ret;
    }

    /**
     * 释放资源.
     */
    @Override
    public void release() {
        super.release();
    }
    
}
