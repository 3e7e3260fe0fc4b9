/*
 * Builds a device card from type-2 plugin data. inflateCardView creates the view tree. Each
 * qualifying notice that dispatchNotice accepts stores its payload in cardData and redraws the
 * card through bindBackView and initCard. initCard needs both cardView and cardData set, and it
 * writes into frontView and pluginContext, which the base class holds. updateDevice only replaces
 * the title.
 */
package com.branoro.ai.appliances.block;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.branoro.ai.appliances.datas.DataPluginCardType2;
import com.branoro.ai.appliances.utilitys.DrawableLoader;
import com.branoro.ai.appliances.utilitys.MainApplication;

@SuppressLint("NewApi")
public class CardType2 extends CardType {

    /**
     * Latest payload taken from a notice. It stays null until the first accepted notice, so
     * initCard must not run before then.
     */
    private DataPluginCardType2 cardData;

    public CardType2(Context context, INoticeExchanger exchanger, String deviceId, byte status, String deviceTypeName, byte deviceType, short model, boolean timerEnable, boolean enable3d, Handler handler) {
        super(context, exchanger, deviceId, status, deviceTypeName, deviceType, model, timerEnable, enable3d, handler);
    }

    private void bindBackView() {
        initCard();
        bindFrontViews();
    }

    @Override
    public void inflateCardView() {
        // Inflated without a parent. flipContainer is looked up inside this tree, so it is only
        // valid after this call.
        cardView = (ViewGroup) layoutInflater.inflate(R.layout.card_type2, null);
        flipContainer = (FrameLayout) cardView.findViewById(R.id.container);
    }

    /**
     * Rebuilds every view from cardData on each accepted notice, with no null check on cardData.
     * clearFrontBackground runs first, and a background is only set again below when mBackground
     * is nonzero.
     */
    public void initCard() {
        clearFrontBackground();
        TextView deviceName = (TextView) cardView.findViewById(R.id.device_name);
        TextView mainValue = (TextView) cardView.findViewById(R.id.main_value);
        TextView subName = (TextView) cardView.findViewById(R.id.sub_name);
        TextView subValue = (TextView) cardView.findViewById(R.id.sub_value);
        ImageView mainImage = (ImageView) cardView.findViewById(R.id.main_image);
        LinearLayout propertyIcons = (LinearLayout) cardView.findViewById(R.id.property_icons);
        LinearLayout bottomBtn = (LinearLayout) cardView.findViewById(R.id.bottom_btns);

        // 设置title
        deviceName.setText(this.deviceName);
        // 设置主图标
        if (cardData.mMainImage != 0) {
            mainImage.setVisibility(View.VISIBLE);
            mainImage.setImageDrawable(pluginContext.getResources().getDrawable(cardData.mMainImage));
            mainValue.setVisibility(View.GONE);
        } else {
            mainImage.setVisibility(View.GONE);
        }
        // 设置主值显示
        if (TextUtils.isEmpty(cardData.mMainValue)) {
            mainValue.setVisibility(View.GONE);
        } else {
            // 支持重设大小
            mainValue.setTextSize(getTitleTextSize(cardData.mMainValue));
            mainValue.setTypeface(getTypeface(cardData.mMainValue));
            mainValue.setText(cardData.mMainValue);
            mainValue.setVisibility(View.VISIBLE);
            mainImage.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(cardData.mSubValue)) {
            subValue.setVisibility(View.GONE);
        } else {
            subValue.setVisibility(View.VISIBLE);
            subValue.setText(cardData.mSubValue);
        }
        // 设置副标题
        if (cardData.mSubName != 0) {
            subName.setVisibility(View.VISIBLE);
            subName.setText(pluginContext.getResources().getString(cardData.mSubName));
        } else {
            subName.setVisibility(View.GONE);
        }

        // 设置动态背景
        if (cardData.mBackground != 0) {
            frontView.setBackgroundDrawable(DrawableLoader.getInstance().loadDrawable(pluginContext,
                    cardData.mBackground, cardData.mPackage));
        }
        // 设置工控图标
        propertyIcons.removeAllViews();
        bottomBtn.removeAllViews();
        // The loop stops at the first null entry, so entries after it are never shown. Each entry
        // can add an icon, a label, both or nothing.
        for (int i = 0; cardData.mPropertyIcons != null && i < cardData.mPropertyIcons.size(); i++) {
            if (cardData.mPropertyIcons.get(i) == null) {
                break;
            }
            if (cardData.mPropertyIcons.get(i).mPropertyIcon != 0) {
                View iconLayout = new ImageView(context);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iconLayout.setLayoutParams(params);
                ((ImageView) iconLayout).setImageDrawable(pluginContext.getResources().getDrawable(cardData.mPropertyIcons.get(i).mPropertyIcon));
                propertyIcons.addView(iconLayout);
            }
            if (!TextUtils.isEmpty(cardData.mPropertyIcons.get(i).mPropertyName)) {
                // Labels are opaque white. On a pad, their size is read in pixels from an app
                // dimension resource. Otherwise it is 16 in setTextSize's default scaled-pixel
                // unit.
                View textViewLayout = new TextView(context);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewLayout.setLayoutParams(params);
                ((TextView) textViewLayout).setTextColor(0xffffffff);
                ((TextView) textViewLayout).setText(cardData.mPropertyIcons.get(i).mPropertyName);
                // 平板
                if (MainApplication.isPad()) {
                    ((TextView) textViewLayout).setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.common_textsize_type3));
                } else {
                    ((TextView) textViewLayout).setTextSize(16f);
                }
                propertyIcons.addView(textViewLayout);
            }
        }

        initBottomButtons(cardData.mPluginFunctions, bottomBtn);
    }

    public void bindFrontViews() {
    }

    /**
     * The base handling runs first. The title changes only for a non-null, non-empty name, and 0
     * is returned whatever the base call gave.
     */
    @Override
    public int updateDevice(DataDevice data) {
        super.updateDevice(data);
        if (data.mDeivceName != null && !data.mDeivceName.isEmpty()) {
            TextView deviceName = (TextView) cardView.findViewById(R.id.device_name);
            deviceName.setText(data.mDeivceName);
        }
        return 0;
    }

    /**
     * For the listed ids with a listed status, the base class sees the notice first, and its 1 is
     * passed on. Otherwise, a zero result stores non-null data, redraws and returns 0. Null data
     * also returns 0 with the card unchanged. Any other status or result falls through to return
     * 1. Other ids go to the base class.
     */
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
                        if (notice.mResult == 0) {
                            if (notice.mData != null) {
                                // The payload must be a DataPluginCardType2, or the cast throws.
                                cardData = (DataPluginCardType2) notice.mData;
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

    @Override
    public void release() {
        super.release();
    }

}
