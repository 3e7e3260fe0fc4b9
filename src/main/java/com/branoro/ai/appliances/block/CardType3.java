/*
 * Builds a device card from type-3 plugin data: a title, a background, up and down big-text lines
 * with a divider, and function buttons. dispatchNotice accepts qualifying notices, stores their
 * payload in cardData and redraws through bindBackView and initCard. That redraw needs the view
 * tree from inflateCardView and a non-null cardData.
 */
package com.branoro.ai.appliances.block;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPluginCardType3;
import com.branoro.ai.appliances.utilitys.DrawableLoader;

@SuppressLint("NewApi")
public class CardType3 extends CardType {

    /**
     * Payload from the last accepted notice; it is null until then.
     */
    private DataPluginCardType3 cardData;

    public CardType3(Context context, INoticeExchanger exchanger, String deviceId, byte status, String deviceTypeName, byte deviceType, short model, boolean timerEnable, boolean enable3d, Handler handler) {
        super(context, exchanger, deviceId, status, deviceTypeName, deviceType, model, timerEnable, enable3d, handler);
    }

    private void bindBackView() {
        initCard();
        bindFrontViews();
    }

    @Override
    public void inflateCardView() {
        cardView = (LinearLayout) layoutInflater.inflate(R.layout.card_type3, null);
        flipContainer = (FrameLayout) cardView.findViewById(R.id.container);
    }

    public void initCard() {
        clearFrontBackground();
        TextView deviceName = (TextView) cardView.findViewById(R.id.device_name);
        // Despite the variable name, this is the bottom_btns container that receives the function
        // buttons.
        LinearLayout propertyIcons = (LinearLayout) cardView.findViewById(R.id.bottom_btns);
        TextView upRightBig = (TextView) cardView.findViewById(R.id.up_right_big);
        TextView downRightBig = (TextView) cardView.findViewById(R.id.down_right_big);
        ImageView deviceVerticalLine = (ImageView) cardView.findViewById(R.id.divider);
        // 设置title
        deviceName.setText(this.deviceName);

        if (cardData.mBackground != 0) {
            frontView.setBackgroundDrawable(DrawableLoader.getInstance().loadDrawable(pluginContext,
                    cardData.mBackground, cardData.mPackage));
        }
        // The divider is shown only when at least one content entry exists, whether or not those
        // entries carry text.
        if (cardData.mPluginType3Content == null || cardData.mPluginType3Content.size() == 0) {
            deviceVerticalLine.setVisibility(View.GONE);
        } else {
            deviceVerticalLine.setVisibility(View.VISIBLE);
        }
        // 设置内容
        for (int i = 0; cardData.mPluginType3Content != null && i < cardData.mPluginType3Content.size(); i++) {
            DataPluginCardType3.PluginType3Content content = cardData.mPluginType3Content.get(i);
            if (content == null) {
                break;
            }
            if (content.mUpOrDown) {
                if (!TextUtils.isEmpty(content.mRightBigText)) {
                    upRightBig.setText(content.mRightBigText);
                    upRightBig
                            .setTypeface(getTypeface(content.mRightBigText));
                }

            } else {
                if (!TextUtils.isEmpty(content.mRightBigText)) {
                    downRightBig.setText(content.mRightBigText);
                    downRightBig.setTypeface(getTypeface(content.mRightBigText));
                }
            }
        }

        // Function buttons are built by the base class from mPluginFunctions.
        initBottomButtons(cardData.mPluginFunctions, propertyIcons);
    }

    public void bindFrontViews() {
    }

    /**
     * Refreshes the title only for a non-empty device name, and always returns 0.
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
     * For the listed ids with a listed status, a 1 from the base class is passed on. A zero result
     * stores any non-null data, redraws and returns 0. Any other status or result returns 1, and
     * unlisted ids go to the base class.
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
                                // The payload must be a DataPluginCardType3, or the cast throws.
                                cardData = (DataPluginCardType3) notice.mData;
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
