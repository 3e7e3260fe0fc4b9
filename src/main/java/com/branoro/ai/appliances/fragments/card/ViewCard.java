/*
 * Wraps an already inflated card layout and gives callers one object to fill it. The constructor
 * looks up the title, info text, bottom button and three containers by id once. The other methods
 * set text or append views built in code to the center and bottom containers. Every add method
 * appends, so the clear methods are how a container is emptied before it is filled again.
 */
package com.branoro.ai.appliances.fragments.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utilitys.DisplayUtil;
import com.branoro.ai.appliances.utilitys.StringUtil;

import java.io.Serializable;

public class ViewCard implements Serializable {
    /**
     * These two constants are the only values setStyle accepts.
     */
    public static final int WITH_CENTER_TEXT = 0;
    public static final int WITH_CENTER_VIEW = 1;

    private View mView;
    private LinearLayout mTopContainerLinely, mCenterContainerLinely,
            mBottomContainerLinely;
    private Context mContext;
    private TextView mTitleTxt, mInfoTxt;
    private Resources mResources;
    private int mStyle = WITH_CENTER_TEXT;
    private Button mBtn;

    /**
     * setTitle, setTitleInfo and the clear methods check their views for null, so they tolerate a
     * layout that lacks those ids.
     */
    public ViewCard(Context context, View view) {
        super();
        mView = view;
        mContext = context;
        mResources = mContext.getResources();
        mTopContainerLinely = (LinearLayout) mView.findViewById(R.id.card_top_container);
        mCenterContainerLinely = (LinearLayout) mView.findViewById(R.id.card_center_container);
        mBottomContainerLinely = (LinearLayout) mView.findViewById(R.id.card_bottom_container);
        mTitleTxt = (TextView) mView.findViewById(R.id.card_title);
        mInfoTxt = (TextView) mView.findViewById(R.id.card_info);
        mBtn = (Button) mView.findViewById(R.id.card_bottom_btn);
    }

    /**
     * Stores the style, then rejects anything other than WITH_CENTER_TEXT or WITH_CENTER_VIEW with
     * IllegalArgumentException.
     */
    public void setStyle(int style) {
        mStyle = style;
        switch (mStyle) {
            case WITH_CENTER_TEXT:
            case WITH_CENTER_VIEW:
                break;
            default:
                throw new IllegalArgumentException(
                        "Custom title bar: no such style");
        }

    }

    /**
     * A null or empty text leaves the current title unchanged rather than clearing it.
     */
    public void setTitle(String text) {
        if (null != mTitleTxt) {
            if (!TextUtils.isEmpty(text)) {
                mTitleTxt.setText(text);
            }
        }
    }

    public void setTitleInfo(String text) {
        if (null != mInfoTxt) {
            if (!TextUtils.isEmpty(text)) {
                mInfoTxt.setText(text);
            }
        }
    }

    /**
     * Builds a clickable TextView with the icon above the title and appends it to the center
     * container, and icon must not be null. The given id is applied so a shared click listener can
     * tell these views apart.
     */
    public View addCenteIconContainer(String title, Drawable icon,
                                      final int id, View.OnClickListener clickListener) {
        TextView text = new TextView(mContext);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first. Without this the icon could draw at zero size.
        icon.setBounds(0, 0,
                icon.getMinimumWidth(),
                icon.getMinimumHeight());
        text.setCompoundDrawables(null, icon, null, null);
        text.setCompoundDrawablePadding((int) mResources.getDimension(R.dimen.card_btn_text_margin_top));
        if (!TextUtils.isEmpty(title)) {
            text.setText(title);
        }
        text.setId(id);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        text.setGravity(Gravity.CENTER);
        mCenterContainerLinely.addView(text, params);
        text.setClickable(true);
        text.setOnClickListener(clickListener);
        return text;
    }

    public void addCenteContainer(View v) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // getDimension returns pixels as a float, which is truncated to int for the bottom margin.
        int margin = (int) mResources.getDimension(R.dimen.common_content_margin50);
        params.setMargins(0, 0, 0, margin);
        mCenterContainerLinely.addView(v, params);
    }

    public View addDrawableBottomContainerWithDrawable(String title, Drawable icon,
                                                       final int id, View.OnClickListener clickListener) {
        Button btn = new Button(mContext);
        if (!TextUtils.isEmpty(title)) {
            btn.setText(title);
        }
        icon.setBounds(0, 0,
                icon.getMinimumWidth(),
                icon.getMinimumHeight());
        btn.setCompoundDrawables(null, icon, null, null);
        btn.setCompoundDrawablePadding((int) mResources.getDimension(R.dimen.card_btn_text_margin_top));
        // Removing the default button background leaves only the icon and text showing.
        btn.setBackgroundDrawable(null);
        // getDimension gives pixels while setTextSize(float) expects sp, so the value is converted
        // with px2sp.
        btn.setTextSize(DisplayUtil.px2sp(mContext, mResources
                .getDimension(R.dimen.card_btn_text_size)));
        btn.setTextColor(mResources
                .getColor(R.color.white));
        // Weight 1 lets each added button take an equal share of the container's spare space.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        btn.setClickable(true);
        btn.setOnClickListener(clickListener);
        btn.setGravity(Gravity.CENTER);
        btn.setId(id);
        mBottomContainerLinely.addView(btn, params);
        return btn;
    }

    public View addBottomContainerWithBackground(String title, int resourceBackground,
                                                 final int id, View.OnClickListener clickListener) {
        Button btn = new Button(mContext);
        if (!TextUtils.isEmpty(title)) {
            // Text color and size are applied only when there is a title, so a button without one
            // shows just its background.
            btn.setText(title);
            btn.setTextColor(mResources
                    .getColor(R.color.white));
            btn.setTextSize(DisplayUtil.px2sp(mContext, mResources
                    .getDimension(R.dimen.card_progress_text)));
        }
        btn.setBackgroundResource(resourceBackground);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        int margin = (int) mResources.getDimension(R.dimen.common_content_margin50);
        params.setMargins(margin, 0, margin, 0);
        btn.setClickable(true);
        btn.setOnClickListener(clickListener);
        btn.setGravity(Gravity.CENTER);
        btn.setId(id);
        mBottomContainerLinely.addView(btn, params);
        return btn;
    }

    public void setBottomBtnListener(View.OnClickListener clickListener) {
        mBtn.setOnClickListener(clickListener);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setBottomBtnVisible(int visible) {
        mBtn.setVisibility(visible);
    }

    public void setBottomBtnTxt(String txt) {
        if (StringUtil.isNotEmpty(txt)) {
            mBtn.setText(txt);
        }
    }


    /**
     * Does nothing when the container was not found or is already empty, and the same holds for
     * clearBottomContainer.
     */
    public void clearCenterContainer() {
        if (mCenterContainerLinely != null
                && mCenterContainerLinely.getChildCount() != 0) {
            mCenterContainerLinely.removeAllViews();
        }
    }

    public void clearBottomContainer() {
        if (mBottomContainerLinely != null
                && mBottomContainerLinely.getChildCount() != 0) {
            mBottomContainerLinely.removeAllViews();
        }
    }
}
