/*
 * Renders a device card from plugin data of type DataPluginCardType8. dispatchNotice accepts data
 * notices, stores the payload in cardData and calls bindBackView, which runs initCard to fill the
 * inflated card_type8 layout. initCard reads cardData and the inherited views, so inflateCardView
 * must have run and a data notice must have arrived first. A dialog described by the data is shown
 * on each bind and kept in dialog3 until it is replaced or released. updateDevice separately
 * overwrites the shown device name.
 */
package com.branoro.ai.appliances.block;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPluginCardType8;
import android.app.AlertDialog;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.DrawableLoader;

public class CardType8 extends CardType {
    /**
     * Latest payload from an accepted notice; it stays null until dispatchNotice assigns it, and
     * initCard dereferences it without a check.
     */
    private DataPluginCardType8 cardData;
    private final String logTag = "CardType8";
    /**
     * Holds the dialog from the last bind so a later bind or release can dismiss it.
     */
    private AlertDialog dialog3 = null;

    public CardType8(Context context, INoticeExchanger exchanger, String selecttitle, byte sizeType,
                     String device_type_name,
                     byte viewType, short itemswidth, boolean enableFlip, boolean enableUpdate,Handler mHandler) {
        super(context, exchanger, selecttitle, sizeType, device_type_name, viewType, itemswidth, enableFlip,
                enableUpdate,mHandler);
    }

    /**
     * Refreshes the card views from the latest plugin data.
     */
    private void bindBackView() {
        // bindFrontViews is empty here, so the refresh is entirely initCard.
        initCard();
        bindFrontViews();
    }

    @Override
    public void inflateCardView() {
        cardView = (LinearLayout) layoutInflater.inflate(R.layout.card_type8, null);
        // flipContainer is looked up inside the new cardView, so it must be read after the inflate
        // above.
        flipContainer = (FrameLayout) cardView.findViewById(R.id.container);
    }

    public void initCard() {
        // The background is reset first, so a payload whose mBackground is 0 leaves whatever
        // clearFrontBackground produced rather than the previous payload's drawable.
        clearFrontBackground();
        TextView deviceName = (TextView) cardView.findViewById(R.id.device_name);
        TextView mainValue = (TextView) cardView.findViewById(R.id.main_value);
        TextView mainValueUnit = (TextView) cardView.findViewById(R.id.main_value_unit);
        TextView subName = (TextView) cardView.findViewById(R.id.sub_name);
        TextView subValue = (TextView) cardView.findViewById(R.id.sub_value);
        LinearLayout propertyIcons = (LinearLayout) cardView.findViewById(R.id.property_icons);
        LinearLayout bottomBtns = (LinearLayout) cardView.findViewById(R.id.bottom_btns);

        deviceName.setText(this.deviceName);
        if (!TextUtils.isEmpty(cardData.mMainValue)) {
            mainValue.setVisibility(View.VISIBLE);
            try {
                // The size is derived from the value text itself; if sizing or styling throws, the
                // catch below still applies the typeface and text, keeping the default size.
                mainValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTitleTextSize(cardData.mMainValue));
                mainValue.setTypeface(getTypeface(cardData.mMainValue));
                mainValue.setText(cardData.mMainValue);
            } catch (Exception e) {
                e.printStackTrace();
                mainValue.setTypeface(getTypeface(cardData.mMainValue));
                mainValue.setText(cardData.mMainValue);
            }
        } else {
            mainValue.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(cardData.mSubValue)) {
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

        // mSubName is a string resource id in pluginContext, and 0 means no sub name, so the view
        // is hidden.
        if (cardData.mSubName != 0) {
            subName.setVisibility(View.VISIBLE);
            subName.setText(pluginContext.getResources().getString(cardData.mSubName));
        } else {
            subName.setVisibility(View.GONE);
        }

        if (cardData.mBackground != 0) {
            frontView.setBackgroundDrawable(DrawableLoader.getInstance().loadDrawable(pluginContext, cardData.mBackground, cardData.mPackage));
        }

        // The row is rebuilt on every bind; without clearing it, each new notice would append
        // another set of icons and labels.
        propertyIcons.removeAllViews();

        for (int i = 0; cardData.mPropertyIcons != null && i < cardData.mPropertyIcons.size(); i++) {
            // The first null entry ends the loop, so entries after it are never shown even if they
            // are non-null.
            if (cardData.mPropertyIcons.get(i) == null) {
                break;
            }

            // Each entry may add an icon, a white 16sp label, both, or nothing, in list order.
            if (cardData.mPropertyIcons.get(i).mPropertyIcon != 0) {
                ImageView icon = new ImageView(context);
                icon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                icon.setImageDrawable(pluginContext.getResources().getDrawable(cardData.mPropertyIcons.get(i).mPropertyIcon));

                propertyIcons.addView(icon);
            }

            if (!TextUtils.isEmpty(cardData.mPropertyIcons.get(i).mPropertyName)) {
                TextView text = new TextView(context);
                text.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                text.setTextColor(0xffffffff);
                text.setText(cardData.mPropertyIcons.get(i).mPropertyName);
                text.setTextSize(16);

                propertyIcons.addView(text);
            }
        }

        initBottomButtons(cardData.mPluginFunctions, bottomBtns);

        if (cardData.mDialogSetting != null) {

            // Only one settings dialog is kept: a visible one is dismissed before the reference is
            // replaced, otherwise it would stay on screen with no way to close it from here.
            if (dialog3 != null && dialog3.isShowing()) {
                dialog3.dismiss();
            }

            dialog3 = createDialog(cardData.mDialogSetting);
            dialog3.show();
        }
    }

    public void bindFrontViews() {

    }

    @Override
    public int updateDevice(DataDevice device) {
        // The base class handles the device first; the name is then replaced only by a non-empty
        // name, and the result is always 0.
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
        int pRet = 0;
        switch (notice.mId) {
            case 74102:
            case 75102:
            case 75210:
            case 75211:
                // Only statuses 2, 3 and 1000000003 are handled for these ids; any other status
                // reaches pRet = 1 below without calling the base class.
                if (notice.mStatus == 2 || notice.mStatus == 3 || notice.mStatus == 1000000003) {
                    pRet = super.dispatchNotice(notice);
                    HelperLog.log(logTag, "CardType1 doDisposeNotice,notice:" + ",pRet == RESULT_NG:" + (pRet == 1), notice);
                    // A result of 1 from the base class is passed through and the payload is
                    // ignored.
                    if (pRet == 1) {
                        break;
                    }

                    // A zero result returns 0 even when mData is null; the views are then left as
                    // they were.
                    if (notice.mResult == 0) {
                        if (notice.mData != null) {
                            cardData = (DataPluginCardType8) notice.mData;
                            HelperLog.log(logTag, "notice.mData != null:", cardData);
                            bindBackView();
                        }

                        pRet = 0;
                        break;
                    }
                }
                // Reached on an unhandled status or a non-zero mResult, both reported as 1.
                pRet = 1;
                break;
            default:
                // All other notice ids are left to the base class and its result is returned
                // unchanged.
                pRet = super.dispatchNotice(notice);
                break;
        }
        return pRet;
    }

    @Override
    public void release() {
        super.release();
        // Dismisses any visible dialog and drops the reference, so a later release is a no-op for
        // the dialog.
        if (null != dialog3) {
            if (dialog3.isShowing()) {
                dialog3.dismiss();
            }
            dialog3 = null;
        }
    }
}
