/*
 * A title bar view that inflates a layout with a left button, a centered title, a right button, an
 * extra "tmp" button, a tip marker and a status-bar-height spacer. The constructors read styled
 * attributes into fields in init, then initView applies them to the inflated children, routes
 * their clicks to this view, and initPopwindow builds the right-side dropdown from a label array
 * and a parallel icon array. Left, right and tmp clicks go to the registered listener; with none,
 * left finishes the host Activity and right toggles the dropdown. Title clicks toggle a center
 * popup that exists only after changePopData. Opening either popup dims the host through
 * fadeBackActivity(0.6f), and each dismiss listener restores it with 1.0f.
 */
package com.branoro.ai.appliances.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityHomeInfo;
import com.branoro.ai.appliances.activitys.ActivityMain;
import com.branoro.ai.appliances.activitys.views.MListPopupWindow;
import com.branoro.ai.appliances.activitys.views.MRListPopupWindow;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:通用的标题栏>>左边按钮 标题 右边按钮 中间按钮
 */
public class CommonTopBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Chooses the image button over the text button on the left; read from attributes only when
     * the left side is visible, so a hidden side keeps the text default.
     */
    private boolean isLeftImgBut = false;

    /**
     * Chooses the text button over the image button on the right; read from attributes only when
     * the right side is visible.
     */
    private boolean isRightTextBut = false;

    /**
     * Visibility of the status-bar spacer; forced to GONE below KitKat in init.
     */
    private int topVisiable;

    private ImageButton leftImgBut;

    private TextView leftTextBut;

    private ImageButton rightBut;

    private TextView rightTextBut;

    private ImageButton tmpBut;

    private TextView title;

    private ImageView rightTip;

    private View top;

    private String titleText;

    private int leftVisiable;

    private int rightVisiable;

    private int tmpVisiable;

    private int titleColor;

    private Drawable leftButDrawable;

    private Drawable rightButDrawable;

    private Drawable tmpButDrawable;

    /**
     * Labels for the right dropdown rows; rightSrcArray holds the icon for each row at the same
     * index.
     */
    private CharSequence[] rightArray;

    private CharSequence[] centerArray;

    /**
     * Filled only when the icon array has exactly as many entries as rightArray; otherwise rows
     * get icon 0.
     */
    private int[] rightSrcArray;

    private View left;

    private View right;

    /**
     * Set when the right dropdown is shown and cleared by its dismiss listener, so a second tap
     * while it is open does nothing.
     */
    private boolean isRightOpen;

    private MRListPopupWindow mRightPop;

    private boolean isCenterOpen;

    private MListPopupWindow mCenterPop;

    private String rightText;

    private ButtonLeftClickListener buttonLeftClickListener;

    private ButtonRightClickListener buttonRightClickListener;

    private ButtonTmpClickListener buttonTmpClickListener;

    /**
     * Kept here because the center popup may not exist yet; changePopData attaches it each time it
     * loads data.
     */
    private MListPopupWindow.OnPopupWindowClickListener mCenterListener;

    /**
     * Both constructors run the same attribute parsing and inflation.
     */
    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CommonTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Description:初始化属性
     *
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        // In the layout editor nothing is inflated, so every view field stays null there.
        if (isInEditMode()) return;
        // Attributes are read by their index in the CommonTopBar styleable array; visibilities
        // default to GONE.
        TypedArray p = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTopBar);
        topVisiable = p.getInt(0, View.GONE);
        leftVisiable = p.getInt(1, View.GONE);
        rightVisiable = p.getInt(2, View.GONE);
        tmpVisiable = p.getInt(3, View.GONE);
        titleText = p.getString(7);
        leftButDrawable = p.getDrawable(8);
        rightButDrawable = p.getDrawable(9);
        tmpButDrawable = p.getDrawable(10);
        rightArray = p.getTextArray(11);
        centerArray = p.getTextArray(13);
        rightText = p.getString(6);
        // Falls back to the default icon array when no icon resource attribute is given.
        int id = p.getResourceId(12, R.array.device_right_src);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            topVisiable = View.GONE;
        }
        TypedArray ar = getContext().getResources().obtainTypedArray(id);
        int len = ar.length();
        // Example: three labels and three icons fill rightSrcArray; three labels and two icons
        // leave it null, so every row gets image 0.
        if (rightArray != null && len == rightArray.length) {
            rightSrcArray = new int[len];
            for (int i = 0; i < len; i++) {
                rightSrcArray[i] = ar.getResourceId(i, 0);
            }
        }
        ar.recycle();

        if (rightVisiable == View.VISIBLE) {
            isRightTextBut = p.getBoolean(5, false);
        }

        if (leftVisiable == View.VISIBLE) {
            isLeftImgBut = p.getBoolean(4, false);
        }
        // The typed array is recycled only after the last read, including the two booleans below.
        p.recycle();
        initView();
    }

    /**
     * Description:初始化View
     */
    private void initView() {

        // Inflated with no root and attached later by addView, so it becomes child 0, which
        // setBgTransable relies on.
        View contentView = inflate(getContext(), R.layout.common_top_bar, null);
        left = contentView.findViewById(R.id.top_bar_left);
        right = contentView.findViewById(R.id.top_bar_right);
        title = (TextView) contentView.findViewById(R.id.top_bar_title);
        leftTextBut = (TextView) contentView.findViewById(R.id.top_bar_left_def);
        leftImgBut = (ImageButton) contentView.findViewById(R.id.top_bar_left_img);
        rightTextBut = (TextView) contentView.findViewById(R.id.top_bar_right_text);
        rightBut = (ImageButton) contentView.findViewById(R.id.top_bar_right_but);
        rightTip = (ImageView) contentView.findViewById(R.id.top_bar_right_tips);
        tmpBut = (ImageButton) contentView.findViewById(R.id.top_bar_tmp_but);
        top = contentView.findViewById(R.id.margin_view);
        // The spacer is as tall as the status bar, so the bar contents sit below it when the
        // spacer is visible.
        LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(getContext()));

        top.setLayoutParams(marginParams);
        if (leftButDrawable != null) {
            leftImgBut.setImageDrawable(leftButDrawable);
        }

        if (rightButDrawable != null) {
            rightBut.setImageDrawable(rightButDrawable);
        }

        if (tmpButDrawable != null) {
            tmpBut.setImageDrawable(tmpButDrawable);
        }

        // An empty or absent title attribute keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }

        // Attribute visibilities apply to the containers; the branches below then pick which
        // button is shown inside each one.
        top.setVisibility(topVisiable);
        left.setVisibility(leftVisiable);
        right.setVisibility(rightVisiable);
        tmpBut.setVisibility(tmpVisiable);

        if (isRightTextBut) {
            rightBut.setVisibility(GONE);
            rightTextBut.setVisibility(VISIBLE);
            rightTextBut.setText(rightText);
        } else {
            rightBut.setVisibility(VISIBLE);
            rightTextBut.setVisibility(GONE);
        }

        if (isLeftImgBut) {
            leftTextBut.setVisibility(GONE);
            leftImgBut.setVisibility(VISIBLE);
        } else {
            leftTextBut.setVisibility(VISIBLE);
            leftImgBut.setVisibility(GONE);
        }

        // Listeners go on the left and right containers, not the inner buttons, so onClick
        // switches on the container ids.
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        tmpBut.setOnClickListener(this);
        title.setOnClickListener(this);
        addView(contentView);

        // Runs last because the dismiss listener and dropdown anchoring depend on the views just
        // created.
        initPopwindow();
    }

    /**
     * Description: 显示状态栏高度
     */
    public void showMarginTop() {
        top.setVisibility(View.VISIBLE);
    }

    /**
     * Description: 隐藏状态栏高度
     */
    public void hideMarginTop() {
        top.setVisibility(View.GONE);
    }

    /**
     * Description: 设置右边按钮PopWindow数据
     *
     * @param array
     * @param src
     */
    public void setRightArray(int array, int src) {
        // Replaces the labels and rebuilds the dropdown as a new object, so a listener set earlier
        // through setOnRightItemClickListener must be set again. If the icon count differs from
        // the label count, the earlier rightSrcArray is kept.
        rightArray = getContext().getResources().getTextArray(array);
        TypedArray ar = getContext().getResources().obtainTypedArray(src);
        int len = ar.length();
        if (rightArray != null && len == rightArray.length) {
            rightSrcArray = new int[len];
            for (int i = 0; i < len; i++) {
                rightSrcArray[i] = ar.getResourceId(i, 0);
            }
        }
        ar.recycle();
        initPopwindow();
    }

    private void initPopwindow() {
        //右边按钮 PopWindow
        if (rightArray != null && rightArray.length > 0) {
            // Each row is a map whose "img" and "txt" keys SimpleAdapter binds to iv_icon and txt
            // in the row layout.
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            int i = 0;
            for (CharSequence s : rightArray) {
                Map<String, Object> map = new HashMap<String, Object>();
                // The bounds check lets a shorter or missing icon array fall back to 0 instead of
                // indexing past the end.
                map.put("img", rightSrcArray != null && i < rightSrcArray.length ? rightSrcArray[i] : 0);
                map.put("txt", s);
                list.add(map);
                i++;
            }
            SimpleAdapter pa = new SimpleAdapter(getContext(), list, R.layout.pop_menu_item_type2, new String[]{"img", "txt"}, new int[]{R.id.iv_icon, R.id.txt});
            mRightPop = new MRListPopupWindow(getContext(), pa);
            // A dismiss from any cause (outside tap, item pick) resets the open flag and removes
            // the dimming.
            mRightPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isRightOpen = false;
                    fadeBackActivity(1.0f);
                }
            });
        }

        //中间按钮 PopWindow
        if (centerArray != null && centerArray.length > 0) {
        }

    }

    /**
     * True switches to white text and the "_select" images, false restores the default colors and
     * images. The title arrow is only swapped when a center popup exists, so a bar without one
     * gets no arrow.
     */
    public void changeStyle(boolean isFadeTopBar) {
        if (isFadeTopBar) {
            title.setTextColor(0xffffffff);
            leftImgBut.setImageResource(R.drawable.top_bar_left_record_select);
            leftTextBut.setTextColor(getResources().getColor(R.color.white));
            rightBut.setImageResource(R.drawable.top_bar_right_add_select);
            if (mCenterPop != null) {
                Drawable rightDrawable =  getResources().getDrawable(R.drawable.topbar_sliding_selector_select);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // intrinsic size first.
                rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                title.setCompoundDrawables(null, null, rightDrawable, null);
                title.setCompoundDrawablePadding(16);
            }
        } else {
            title.setTextColor(getResources().getColor(R.color.topbar_title_text_color));
            leftImgBut.setImageResource(R.drawable.top_bar_left_record);
            leftTextBut.setTextColor(getResources().getColor(R.color.topbar_title_text_color));
            rightBut.setImageResource(R.drawable.top_bar_right_add);
            if (mCenterPop != null) {
                Drawable rightDrawable =  getResources().getDrawable(R.drawable.topbar_sliding_selector);
                rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                title.setCompoundDrawables(null, null, rightDrawable, null);
                title.setCompoundDrawablePadding(16);
            }
        }
    }

    /**
     * Creates the center popup once and adds the dropdown arrow to the title at the same time;
     * later calls reuse it.
     */
    private void initCenterPop() {
        if (mCenterPop == null) {
            Drawable rightDrawable =  getResources().getDrawable(R.drawable.topbar_sliding_selector);
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
            title.setCompoundDrawables(null, null, rightDrawable, null);
            title.setCompoundDrawablePadding(16);
            mCenterPop = new MListPopupWindow(getContext());
            mCenterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isCenterOpen = false;
                    title.setSelected(false);
                    fadeBackActivity(1.0f);
                }
            });

        }
    }

    /**
     * Removes the arrow and drops the popup, so title taps do nothing until changePopData creates
     * a new one.
     */
    public void releaseCenterPop() {
        title.setCompoundDrawables(null, null, null, null);
        mCenterPop = null;
    }

    public void setOnCenterItemClickListener(MListPopupWindow.OnPopupWindowClickListener l) {
        mCenterListener = l;
    }

    /**
     * Uses mRightPop directly, so a non-empty right label array must have been supplied through
     * attributes or setRightArray first.
     */
    public void setOnRightItemClickListener(MRListPopupWindow.OnPopupWindowClickListener l) {
        mRightPop.setOnPopupWindowClickListener(l);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left:
                if (buttonLeftClickListener != null) {
                    buttonLeftClickListener.leftClick();
                } else {
                    // Default left action closes the screen, but only when the view's context is
                    // an Activity.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
                break;
            case R.id.top_bar_right:
                if (buttonRightClickListener != null) {
                    buttonRightClickListener.rightClick();
                } else {
                    toggleRightPop();
                }
                break;
            case R.id.top_bar_tmp_but:
                if (buttonTmpClickListener != null) {
                    buttonTmpClickListener.tmpClick();
                }
                break;
            case R.id.top_bar_title:
                toggleCenterPop();
                break;
            default:
                break;

        }
    }

    /**
     * 右边弹出popWindow
     */
    private void toggleRightPop() {
        // The flag and isShowing check together keep a tap from showing the dropdown twice.
        if (!isRightOpen && mRightPop != null && !mRightPop.isShowing()) {
            isRightOpen = true;
            // Anchored under the right container and shifted left by a dimension resource.
            mRightPop.showAsDropDown(right, -(int) getContext().getResources().getDimension(2131165445), 0);
            fadeBackActivity(0.6f);
        }
    }

    /**
     * Creates the center popup on first use, then loads the new labels and images. The listener
     * set through setOnCenterItemClickListener is attached here, so it takes effect only at the
     * next call.
     */
    public void changePopData(List<String> stringList, List<Integer> imgList) {
        HelperLog.i("ActivityMain", "changePopData:" + stringList);
        if (centerArray == null) {
            centerArray = new String[stringList.size()];
        }
        stringList.toArray(centerArray);
        initCenterPop();

        if (mCenterPop != null) {
            mCenterPop.changeData(stringList, imgList);
            mCenterPop.setOnPopupWindowClickListener(mCenterListener);
        }
    }

    /**
     * 中间点击弹出popWindow
     */
    public void toggleCenterPop() {
        // Does nothing until changePopData has created the popup; the title's selected state
        // follows the open flag so its selector drawable shows open or closed.
        if (mCenterPop != null) {
            if (isCenterOpen) {
                if (mCenterPop.isShowing()) {
                    mCenterPop.dismiss();
                }
                // Closing by a second title tap dismisses directly, and the dismiss listener
                // restores the dimming.
                isCenterOpen = false;
                title.setSelected(false);
            } else {
                if (!mCenterPop.isShowing()) {
                    mCenterPop.showAtLocation(this, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, (int) getContext().getResources().getDimension(2131165443));
                }
                isCenterOpen = true;
                title.setSelected(true);
                fadeBackActivity(0.6f);
            }
        }
    }

    /**
     * Casts the context to Activity, so the bar must live in one. Alpha 1.0 fades out and hides
     * the host's dim layer, and any other value shows it. Only the two activities checked below
     * have a dim layer; in others nothing changes.
     */
    private void fadeBackActivity(float alpha) {
        Activity activity = (Activity) getContext();
        String activityName = activity.getComponentName().getClassName();
        Animation fadeAnim = new Animation() {
        };

        if (activityName.equals(ActivityMain.class.getName())) {
            if (alpha == 1.0f) {
                fadeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_layer_hide);
                ActivityMain.fadeLayer.setVisibility(View.INVISIBLE);
            } else {
                fadeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_layer_show);
                ActivityMain.fadeLayer.setVisibility(View.VISIBLE);
            }
            ActivityMain.fadeLayer.startAnimation(fadeAnim);
        } else if (activityName.equals(ActivityHomeInfo.class.getName())) {
            if (alpha == 1.0f) {
                fadeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_layer_hide);
                ActivityHomeInfo.fadeLayer.setVisibility(View.INVISIBLE);
            } else {
                fadeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_layer_show);
                ActivityHomeInfo.fadeLayer.setVisibility(View.VISIBLE);
            }
            ActivityHomeInfo.fadeLayer.startAnimation(fadeAnim);
        }
    }


    /**
     * 隐藏 / 显示 左边按钮
     */
    public void showLeftBut(int visiable) {
        left.setVisibility(visiable);
    }

    /**
     * 隐藏 / 显示 右边按钮
     */
    public void showRightBut(int visiable) {
        right.setVisibility(visiable);
    }

    /**
     * Reports the container's current visibility, which showRightBut may have changed since the
     * attributes were read.
     */
    public int getRightVisiable() {
        return right.getVisibility();
    }

    /**
     * 隐藏 / 显示 第四个按钮
     */
    public void showTmpBut(int visiable) {
        tmpBut.setVisibility(visiable);
    }

    /**
     * 设置标题
     *
     * @param titleResId
     */
    public void setTitle(int titleResId) {
        title.setText(titleResId);
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    /**
     * 隐藏 / 显示 有效信息提醒
     */
    public void showRightTip(int visiable) {
        rightTip.setVisibility(visiable);
    }

    public void setButtonLeftClickListener(ButtonLeftClickListener buttonLeftClickListener) {
        this.buttonLeftClickListener = buttonLeftClickListener;
    }

    public void setButtonTmpClickListener(ButtonTmpClickListener buttonTmpClickListener) {
        this.buttonTmpClickListener = buttonTmpClickListener;
    }

    public void setButtonRightClickListener(ButtonRightClickListener buttonRightClickListener) {
        this.buttonRightClickListener = buttonRightClickListener;
    }

    /**
     * Child 0 is the content view added in initView, so this clears the bar's own background.
     */
    public void setBgTransable() {
        getChildAt(0).setBackgroundColor(0x00000000);
    }

    public interface ButtonLeftClickListener {
        void leftClick();
    }

    public interface ButtonRightClickListener {
        void rightClick();
    }

    public interface ButtonTmpClickListener {
        void tmpClick();
    }
}
