/*
 * A row of tab views, laid out horizontally or vertically, built from TabInfo entries, with
 * optional dividers taken from a styled attribute set. addTabs rebuilds every child, choosing a
 * text, text-over-icon or image tab for each entry, and then reapplies the stored selection
 * through setCurrentItem. Each tab carries its own index, and a shared click listener compares
 * that index with mSelectedTabIndex to fire either the reselected or the selected listener.
 * Divider margins are reserved during measurement and dividers are painted in onDraw. Both steps
 * are driven by hasDividerBeforeChild, so the two stay in agreement.
 */
package com.branoro.view;

import com.branoro.ai.appliances.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class PageTab extends LinearLayout {

    /**
     * Indices into LL; each must match the position of its attribute in that array.
     */
    private static final int LL_DIVIDER = 0;
    private static final int LL_SHOW_DIVIDER = 1;
    private static final int LL_DIVIDER_PADDING = 2;

    /**
     * Attributes read by the constructor; their order defines the LL_* indices, with
     * imageMarginBottom at position 3.
     */
    private static final int[] LL = new int[] { R.attr.divider, R.attr.showDividers, R.attr.dividerPadding, R.attr.imageMarginBottom};
    private static final int LL_IMAGE_MARGIN_BOTTOM = 3;
    /**
     * Used in place of a null TabInfo title so setText never receives null.
     */
    private static final CharSequence EMPTY_TITLE = "";

    /**
     * Bit flags; hasDividerBeforeChild consults only the LinearLayout.SHOW_DIVIDER_MIDDLE bit.
     */
    private int mShowDividers;
    /**
     * Inset in pixels, trimmed from both ends of every divider along the cross axis.
     */
    private int mDividerPadding;

    private int mImageMarginBottom;

    private Drawable mDivider;
    /**
     * Intrinsic size of mDivider, or 0 when there is none; it is both the margin reserved before a
     * child and the thickness of the painted bar.
     */
    private int mDividerHeight;
    private int mDividerWidth;

    /**
     * Written by setCurrentItem and read by the click listener to tell a reselect from a new
     * selection.
     */
    private int mSelectedTabIndex;

    private PageTab.OnTabReselectedListener mTabReselectedListener;
    private PageTab.OnTabSelectedListener mTabSelelctedListener;

    /**
     * Falls back to the theme's vpiTabPageIndicatorStyle for divider and padding values.
     */
    public PageTab(Context context) {
        this(context, null , R.attr.vpiTabPageIndicatorStyle);
    }

    public PageTab(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiTabPageIndicatorStyle);
    }

    /**
     * The divider, divider padding, show-dividers flags and image margin are read from the style
     * that defStyle refers to. The TypedArray is recycled once all four values are read.
     */
    public PageTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        TypedArray typedArray = context.obtainStyledAttributes(null, LL, defStyle, 0);
        // If the divider cannot be loaded, the row gets no divider instead of failing
        // construction.
        try {
            setDividerDrawable(typedArray.getDrawable(LL_DIVIDER));
        } catch(Exception ex) {
            setDividerDrawable(null);
        }

        mDividerPadding = typedArray.getDimensionPixelSize(LL_DIVIDER_PADDING, 0);
        mShowDividers = typedArray.getInteger(LL_SHOW_DIVIDER, 0);

        mImageMarginBottom = typedArray.getDimensionPixelSize(LL_IMAGE_MARGIN_BOTTOM, 0);
        typedArray.recycle();
    }

    /**
     * Returns early when the same drawable instance is set again. Otherwise it caches the
     * drawable's intrinsic size, lets onDraw run only when a divider exists, and requests layout
     * because the sizes feed the child margins.
     */
    @Override
    public void setDividerDrawable(Drawable divider) {
        if (divider == mDivider) {
            return;
        }
        mDivider = divider;

        if (divider != null) {
            mDividerWidth = divider.getIntrinsicWidth();
            mDividerHeight = divider.getIntrinsicHeight();
        } else {
            mDividerWidth = 0;
            mDividerHeight = 0;
        }
        setWillNotDraw(divider == null);
        requestLayout();
    }

    public void setOnTabReselectedListener (PageTab.OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    public void setOnTabSelectedListener (PageTab.OnTabSelectedListener listener) {
        mTabSelelctedListener = listener;
    }

    /**
     * Before each child is measured, writes the divider thickness into the child's leading margin
     * when a divider precedes it. For example, in a horizontal row of three visible children with
     * a 2 px divider, children 1 and 2 get leftMargin 2 while child 0 keeps its own value.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int childIndex = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams)child.getLayoutParams();
        if (hasDividerBeforeChild(childIndex)) {
            if (orientation == VERTICAL) {
                params.topMargin = mDividerHeight;
            } else {
                params.leftMargin = mDividerWidth;
            }
        }

        final int count = getChildCount();
        if (childIndex == count -1 && hasDividerBeforeChild(count)) {
            if (orientation == VERTICAL) {
                params.bottomMargin = mDividerHeight;

            } else {
                params.rightMargin = mDividerWidth;
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    /**
     * Dividers are painted before super.onDraw; orientation picks which helper places them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mDivider != null) {
            if (getOrientation() == VERTICAL) {
                drawDividersVertical(canvas);
            } else {
                drawDividersHorizontal(canvas);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Builds a FrameLayout holding an ImageView with the icon and, above it, a TabView whose label
     * sits bottom-centre; the TabView also takes the icon as its background when iconResId is
     * nonzero. The frame, not the TabView, becomes the direct child. setSelected on the frame
     * reaches the TabView through ViewGroup's selection dispatch, and clicks still land on the
     * TabView, which carries the index.
     */
    private void addTabTextBg(int index, CharSequence strResId,int iconResId, int weight, boolean red) {
    	FrameLayout frameLayout=new FrameLayout(getContext());
    	
    	TabView tabNameView = new TabView(getContext());
    	tabNameView.red=red;
    	tabNameView.mIndex = index;
        tabNameView.setFocusable(true);
        tabNameView.setOnClickListener(mTabClickListener);
        tabNameView.setText(strResId);
        tabNameView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        tabNameView.setTextColor(getResources().getColorStateList(R.color.page_title_center_color));
        
        if (iconResId != 0) {
        	tabNameView.setBackgroundResource(iconResId);
		}
        
        ImageView imageView=new ImageView(getContext());
        imageView.setImageResource(iconResId);
        frameLayout.addView(imageView);
        
        // The label view wraps its width and fills the frame's height, so the bottom gravity puts
        // the text at the frame's foot.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        params1.gravity=Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        
        
        frameLayout.addView(tabNameView, params1);
        
    	// Width 0 plus a weight splits the row by weight; weights 1, 2, 1 give the middle tab half
    	// the width.
    	LayoutParams params = new LayoutParams(0, LayoutParams.FILL_PARENT, weight);
    	frameLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        addView(frameLayout, params);
    }
    
    /**
     * Plain text tab added straight into the row; a nonzero icon is drawn above the text as the
     * top compound drawable.
     */
    private void addTab(int index, CharSequence strResId,int iconResId, int weight, boolean red) {
        TabView tabNameView = new TabView(getContext());
        tabNameView.red=red;
        tabNameView.mIndex = index;
        tabNameView.setFocusable(true);
        tabNameView.setOnClickListener(mTabClickListener);
        tabNameView.setText(strResId);
        if (iconResId != 0) {
        	tabNameView.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
		}
        LayoutParams params = new LayoutParams(0, LayoutParams.FILL_PARENT, weight);
        addView(tabNameView, params);
    }

    /**
     * Image-only tab. It alone gets the long-click listener, and the click listener does not move
     * the selection for it.
     */
    private void addImageTab(int index, int resId, int weight) {
    	TabImageView tabImg = new TabImageView(getContext());
    	tabImg.mIndex = index;
    	tabImg.setImageResource(resId);
    	tabImg.setFocusable(true);
    	tabImg.setOnClickListener(mTabClickListener);
    	tabImg.setOnLongClickListener(mTabLongClickListener);
        LayoutParams params = new LayoutParams(0, LayoutParams.FILL_PARENT, weight);
        addView(tabImg,params);
	}

    /**
     * Replaces every child with one tab per entry, in list order, so a tab's index equals its list
     * position. A null list leaves the current tabs untouched. After the rebuild, the selection is
     * reapplied and the selected listener is called even when the index did not change.
     */
    public void addTabs(List<TabInfo> tabList) {
        if (tabList != null) {
            removeAllViews();
            for(int i = 0; i < tabList.size(); i++) {
                TabInfo tabInfo = tabList.get(i);
                CharSequence title = tabInfo.title;
                if (title == null) {
                    title = EMPTY_TITLE;
                }

                int iconResId = tabInfo.iconResId;
                int tabType = tabInfo.tabType;
                // Any type other than image or text-over-icon, including TAB_TYPE_DEFAULT, falls
                // through to addTab.
                if (tabType == TabInfo.TAB_TYPE_IMAGE) {
                	addImageTab(i, iconResId, tabInfo.weight);
                }else if (tabType==TabInfo.TAB_TYPE_TEXT_DTOP) {
					addTabTextBg(i, title, iconResId, tabInfo.weight,tabInfo.red);
				}else {
					addTab(i, title, iconResId, tabInfo.weight,tabInfo.red);
				}
            }
            // The old selection survives a rebuild; an index at or above the new size drops to the
            // last tab. With an empty list a stored index of 0 or more becomes -1, which selects
            // nothing and is passed to the listener as is.
            if (mSelectedTabIndex >= tabList.size()) {
                mSelectedTabIndex = tabList.size() - 1;
            }
            setCurrentItem(mSelectedTabIndex);
            if (mTabSelelctedListener != null) {
                mTabSelelctedListener.onTabSelected(mSelectedTabIndex);
            }
            requestLayout();
        }
    }

    /**
     * Wraps the array as a fixed-size list and delegates; a null array is ignored just like a null
     * list.
     */
    public void addTabs(TabInfo[] tabs) {
        if (tabs != null) {
            List<TabInfo> tabList = Arrays.asList(tabs);
            addTabs(tabList);
        }
    }

    /**
     * Marks only the child at item as selected and clears the rest; an out-of-range item such as
     * -1 leaves every child unselected. No listener is called here.
     */
    public void setCurrentItem(int item) {
        mSelectedTabIndex = item;
        final int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
        }
    }

    /**
     * For each visible child that hasDividerBeforeChild accepts, draws a bar across the margin
     * reserved for it. A child with top 50 and topMargin 2 gets a bar from y 48 to 50.
     */
    private void drawDividersVertical(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    final int top = child.getTop() - lp.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }

        if (hasDividerBeforeChild(count)) {
            final View child = getChildAt(count - 1);
            int bottom;
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - mDividerHeight;
            } else {
                bottom = child.getBottom();
            }
            drawHorizontalDivider(canvas, bottom);
        }
    }

    /**
     * Same as drawDividersVertical, but along x: each bar starts at child.getLeft() minus
     * leftMargin and is mDividerWidth wide.
     */
    private void drawDividersHorizontal(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    final int left = child.getLeft() - lp.leftMargin;
                    drawVerticalDivider(canvas, left);
                }
            }
        }
        // draw divider at last child if need
        if (hasDividerBeforeChild(count)) {
            final View child = getChildAt(count - 1);
            int right;
            if (child == null) {
                right = getWidth() - getPaddingRight() - mDividerWidth;
            } else {
                right = child.getRight();
            }
            drawVerticalDivider(canvas, right);
        }
    }

    /**
     * Spans the inner width less mDividerPadding on each side; a 300 px view with no padding and a
     * divider padding of 10 gets a bar from x 10 to 290.
     */
    private void drawHorizontalDivider(Canvas canvas, int top) {
        mDivider.setBounds(getPaddingLeft() + mDividerPadding, top, getWidth() - getPaddingRight() - mDividerPadding, top + mDividerHeight);
        mDivider.draw(canvas);
    }

    /**
     * Spans the inner height less mDividerPadding at top and bottom, starting at left and
     * mDividerWidth wide.
     */
    private void drawVerticalDivider(Canvas canvas, int left) {
        mDivider.setBounds(left, getPaddingTop() + mDividerPadding, left + mDividerWidth, getHeight() - getPaddingBottom() - mDividerPadding);
        mDivider.draw(canvas);
    }

    /**
     * True only when the middle-divider flag is set, the index is neither 0 nor the child count,
     * and at least one earlier child is not GONE. Because GONE children are skipped when looking
     * back, no divider precedes the first visible tab; with child 0 GONE, child 1 gets none.
     */
    private boolean hasDividerBeforeChild(int childIndex) {
        if (childIndex == 0 || childIndex == getChildCount() || (mShowDividers & LinearLayout.SHOW_DIVIDER_MIDDLE) == 0) {
            return false;
        }
        boolean hasVisibleViewBefore = false;
        for (int i = childIndex - 1; i >= 0; i--) {
            if (getChildAt(i).getVisibility() != GONE) {
                hasVisibleViewBefore = true;
                break;
            }
        }
        return hasVisibleViewBefore;
    }

    /**
     * Describes one tab for addTabs. Its fields are public and mutable, and a change shows only
     * after the next addTabs call. Image tabs ignore title and red.
     */
    public static class TabInfo {

        public static final int TAB_WEIGHT_DEFAULT = 1;
        public static final int TAB_TYPE_DEFAULT = 1;
        public static final int TAB_TYPE_IMAGE = 2;
        /**
         * Builds a frame with the icon behind the text, via addTabTextBg.
         */
        public static final int TAB_TYPE_TEXT_DTOP = 3;

        public CharSequence title;
        public int iconResId;
        public int weight = TAB_WEIGHT_DEFAULT;
        public boolean red = false;
        public int tabType = TAB_TYPE_DEFAULT;

    }

    /**
     * Text tab that keeps its list index and, when red is set, paints a small red dot over the
     * top-right after the text.
     */
    private class TabView extends TextView implements ViewIndex {
        private int mIndex;
        private boolean red;
        private Paint paint = new Paint();
        private int leftWidth = 0;

        public TabView(Context context) {
            super(context, null, R.attr.vpiTabPageIndicatorStyle);
            paint.setColor(0xFFFF0000);
            // The dot radius is 8 dp converted to pixels and halved. The cast comes before the
            // division, so density 1.5 gives 12 / 2 = 6 and density 1.33 gives 10 / 2 = 5.
            leftWidth = (int) (8 * getContext().getResources().getDisplayMetrics().density)/2;
        }

        @Override
        public int getIndex() {
            return mIndex;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if(red) {
                // The centre is a fixed 30 px in from the right edge and 30 px down, whatever the
                // density.
                canvas.drawCircle(getWidth() - 30, 30, leftWidth, paint);
            }
        }
    }

    /**
     * Sets the red-dot flag of the child at tabPosition, cast to TabView, and invalidates it so
     * onDraw repaints.
     */
    public void setRedTipStatus(int tabPosition, boolean status) {
        for(int i = 0; i < getChildCount(); i++) {
            ((TabView)getChildAt(tabPosition)).red = status;
            ((TabView)getChildAt(tabPosition)).invalidate();
        }
    }

    /**
     * Long-pressing an image tab reports it as selected without touching mSelectedTabIndex or any
     * child's selected state. Returning true consumes the press, so no click follows.
     */
    private View.OnLongClickListener mTabLongClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			if (v instanceof ViewIndex) {
                ViewIndex tabIndex = ((ViewIndex)v);
                final int newSelected = tabIndex.getIndex();
                if (mTabSelelctedListener != null) {
                    mTabSelelctedListener.onTabSelected(newSelected);
                }
            }
			return true;
		}
	};
	
    /**
     * For text tabs, the selection moves to the tapped index before any listener runs, while image
     * tabs leave it where it was. The same index with a reselect listener fires onTabReselected,
     * and a different index fires onTabSelected. Since image taps never update mSelectedTabIndex,
     * tapping image tab 2 twice while tab 0 is selected fires onTabSelected(2) both times.
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view instanceof ViewIndex) {
                ViewIndex tabIndex = ((ViewIndex)view);
                final int oldSelected = mSelectedTabIndex;
                final int newSelected = tabIndex.getIndex();
                if (!(view instanceof TabImageView)) {
                	setCurrentItem(newSelected);
				}
                
                if (oldSelected == newSelected && mTabReselectedListener != null) {
                    mTabReselectedListener.onTabReselected(newSelected);

                } else if (newSelected != oldSelected && mTabSelelctedListener != null) {
                    mTabSelelctedListener.onTabSelected(newSelected);
                    
                }
            }
        }
    };
    
    /**
     * Image tab styled by vpiTabPageIndicatorStyleImg, carrying its list index for the shared
     * listeners.
     */
    private class TabImageView extends ImageButton implements ViewIndex {

        private int mIndex;

        public TabImageView(Context context) {
            super(context, null, R.attr.vpiTabPageIndicatorStyleImg);
        }

        @Override
        public int getIndex() {
            return mIndex;
        }
    }
    
    /**
     * 提供ImageView和TextView的共性操作：获取INDEX
     * 
     */
    private interface ViewIndex {
        public int getIndex();
    }

    /**
     * Called when the tab that is already selected is clicked again.
     */
    public interface OnTabReselectedListener {
        public void onTabReselected(int index);
    }

    /**
     * Called with the new index from clicks, long clicks on image tabs, and each addTabs call.
     */
    public interface OnTabSelectedListener {
        public void onTabSelected(int index);
    }

}
