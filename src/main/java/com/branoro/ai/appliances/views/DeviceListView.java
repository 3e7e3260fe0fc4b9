/*
 * A vertical list of device cards inside a ScrollView, driven by a DeviceAdapter. setAdapter
 * builds one empty FrameLayout per adapter item and registers this view as the adapter's callback,
 * so later callBack calls insert, remove or clear frames and keep their index tags in step.
 * Lifting a finger schedules a delayed check that tells the adapter, frame by frame, whether each
 * one is inside the visible scroll window. Scrolling to the very bottom calls scrollToBottom once,
 * and completeLoad must be called before it can fire again.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.adapter.DeviceAdapter;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ViewCallback;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

public class DeviceListView extends ScrollView implements ViewCallback, android.view.View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "DeviceListView";
    private OnItemClickListener mOnItemClickListener;
    private DeviceAdapter mAdapter;
    private LinearLayout mFragmentContainer;
    private int mCardHeight;
    private int mMargin;
    private Context mContext;
    private Resources mResources;
    private LinearLayout.LayoutParams mLayoutParams;
    private int mAddHeight;
    private int footerVisibility;
    private boolean loading = false;
    private ScrollListener mListener;
    private AdapterDataSetObserver mDataSetObserver;
    private boolean loadOnce;
    private static int scrollViewHeight;
    private int mborderTop;
    private int mborderBottom;
    private int mItemHeight; // item height = item margin + card height
    private int mSumItemHeight = 0; // total item height

    /**
     * Built without a Looper argument, so it runs on the thread that constructed the view; the
     * message code is ignored and every message triggers one visibility pass.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d(TAG, "==================>getScrollY " + getScrollY() +
                    " scrollViewHeight " + (getScrollY() + scrollViewHeight));
            // need to check current visible item
            checkVisibleItem();
        }
    };

    public DeviceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public DeviceListView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void initView(){
        mResources = mContext.getResources();
        mAddHeight = mResources.getDimensionPixelSize(R.dimen.card_add_height);
        mCardHeight = mResources.getDimensionPixelSize(R.dimen.card_height);
        mMargin = mResources.getDimensionPixelSize(R.dimen.common_content_margin30);

        // The height checkVisibleItem assumes for each child: the card plus the top margin that
        // addFragmentLayout gives it, since no bottom margin is set.
        mItemHeight = mCardHeight + mMargin;

        mFragmentContainer = new LinearLayout(mContext);
        mFragmentContainer.setOrientation(LinearLayout.VERTICAL);
        mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mFragmentContainer, mLayoutParams);
        setOnTouchListener(this);
    }

    /**
     * A null adapter is ignored. Frames are created for the adapter's current count before
     * notifyData, so the adapter finds a frame for every index.
     */
    public void setAdapter(DeviceAdapter adapter) {
        if (adapter != null) {
            this.mAdapter = adapter;
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
            mAdapter.setCallback(this);
            initFragmentLayout();
        }
    }

    private void initFragmentLayout(){
        int size = mAdapter.getCount();
        for(int i = 0; i < size; i++){
            addFragmentLayout(i);
        }
        mAdapter.notifyData();
    }

    private void addFragmentLayout(int index) {
        FrameLayout mFragment = new FrameLayout(mContext);
        // Margins go on the left, top and right only, matching the item height of mCardHeight +
        // mMargin used by checkVisibleItem.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mCardHeight);
        layoutParams.setMargins(mMargin, mMargin, mMargin, 0);
        mFragment.setId(R.id.id_device_fragment + index);
        // The tag is the position that onClick reports and that resViewPosition renumbers after a
        // removal.
        mFragment.setTag(index);
        mFragment.setOnClickListener(this);
        mFragmentContainer.addView(mFragment,index, layoutParams);
    }

    private void addFooterFragmentLayout() {
        FrameLayout mFragment = new FrameLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mAddHeight);
        layoutParams.setMargins(mMargin, mMargin, mMargin, 0);
        int id = R.id.mobile_modify_password_tips;
        mFragment.setId(id);
        // Tag -1 makes a footer click report position -1, and the keyed tag is how resViewPosition
        // recognises the footer.
        mFragment.setTag(-1);
        mFragment.setTag(id, "footer");
        mFragment.setOnClickListener(this);
        // footerVisibility starts at 0, which equals View.VISIBLE, so only a hidden state stored
        // earlier by setFooterViewVisible is applied to a newly added footer.
        if(footerVisibility != 0){
            mFragment.setVisibility(footerVisibility);
        }
        mFragmentContainer.addView(mFragment,layoutParams);
    }

    public void setFooterViewVisible(int visibility) {
        if(mFragmentContainer != null){
            footerVisibility = visibility;
            // Assumes the last child is the footer. With no children, only the stored value changes.
            View last = mFragmentContainer.getChildAt(mFragmentContainer.getChildCount() -1);
            if(last != null){
                last.setVisibility(visibility);
            }
            invalidate();
        }
    }

    /**
     * Renumbers tags from initIndex and skips the last child when it is the footer. Removing 1 from
     * [0,1,2,footer] gives [0,1,footer], with the old 2 retagged as 1.
     */
    private void resViewPosition(int initIndex){
        int size = mFragmentContainer.getChildCount();
        View last = mFragmentContainer.getChildAt(size - 1);
        if(last != null && last.getTag(R.id.mobile_modify_password_tips) != null){
            size--;
        }
        for(int i = initIndex; i < size; i++){
            FrameLayout frame = (FrameLayout) mFragmentContainer.getChildAt(i);
            frame.setTag(i);
        }
    }

    /**
     * Result codes: 1 removes the frame at the given index and retags the rest, 2 inserts a frame,
     * 4 appends the footer, 5 removes every frame including the footer.
     */
    @Override
    public void callBack(ModelData data) {
        int result = data.result;
        switch (result){
            case 1:
                int removeIndex = (Integer) data.data;
                LogUtil.d("info", "remve index " + mFragmentContainer.getChildCount());
                if(mFragmentContainer.getChildAt(removeIndex) != null) {
                    mFragmentContainer.removeViewAt(removeIndex);
                }
                resViewPosition(removeIndex);
                break;
            case 2:
                // The insert index is two below the adapter's count, so a count of 5 puts the new
                // frame at index 3 and the adapter then fills that one position.
                int position = mAdapter.getCount() - 2;
                addFragmentLayout(position);
                mAdapter.notifyData(position);
                break;
            case 4:
                addFooterFragmentLayout();
                mAdapter.notifyFooterData();
                break;
            case 5:
                mFragmentContainer.removeAllViews();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Casts the tag to Integer, so every clickable child must carry an int tag as the two
            // add methods set.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public interface ScrollListener{
        void onAutoLoad(int x, int y, int oldx, int oldy);
        void scrollToBottom();
        void stopScroll(int scrollY);
    }

    public void setScrollListener(ScrollListener listener){
        this.mListener = listener;
    }

    /**
     * A data change only redraws the container; it does not add or remove frames, which happens
     * solely through callBack.
     */
    class AdapterDataSetObserver extends DataSetObserver{

        @Override
        public void onChanged() {
            refreshView();
        }

        @Override
        public void onInvalidated() {

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false below leaves normal ScrollView scrolling intact. Each lift queues its
        // own delayed check, so several quick lifts give several passes.
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                // after 1 seconds recheck visible item
                handler.sendEmptyMessageDelayed(100, 1000);
                break;
        }
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // report every scroll change to the listener
        if(mListener != null){
            mListener.onAutoLoad(l,t,oldl,oldt);
        }

        // 如果当前的滚动位置到MyScrollView的高度等于我们布局中的高度，这就让它执行加载下一页
        LinearLayout ll = (LinearLayout) getChildAt(0);
        // Equality holds only when the bottom edge of the viewport lands exactly on the bottom of
        // the content. The loading flag stops repeated scrollToBottom calls while the user stays
        // there.
        if (getMeasuredHeight() + t == ll.getMeasuredHeight() && !loading) {
            loading = true;
            LogUtil.d(TAG, "start load");
            if (mListener != null) {
                mListener.scrollToBottom();
            }
        }
    }

    public void completeLoad(){
        LogUtil.d(DeviceListView.TAG, "complete");
        loading = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(changed && ! loadOnce) {
            // The field is static, so the height from the last instance laid out is the one every
            // instance uses in checkVisibleItem.
            scrollViewHeight = getHeight();
        }
    }

    public void refreshView(){
        mFragmentContainer.invalidate();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Skipping super for a focused WebView keeps the ScrollView from jumping to bring it into
        // view.
        if(focused instanceof WebView){
            //do nothing
        } else {
            super.requestChildFocus(child, focused);
        }
    }

    /**
     * Every child is treated as mItemHeight tall. With mItemHeight 300, scrollY 400 and a window
     * of 1000, child 0 spans 0 to 300 and is reported hidden (true), child 1 spans 300 to 600 and
     * is visible (false), and child 5 starts at 1500, past 1400, so it is hidden.
     */
    private void checkVisibleItem() {
        if (mFragmentContainer != null) {
            mSumItemHeight = 0;
            for (int i = 0; i < mFragmentContainer.getChildCount(); i++) {
                mborderTop = mSumItemHeight;
                mSumItemHeight += mItemHeight;
                mborderBottom = mSumItemHeight;
                if (mborderBottom > getScrollY() && mborderTop < getScrollY() + scrollViewHeight) {
                    LogUtil.d(TAG,"visible " + i);
                    mAdapter.getView(i, false, mFragmentContainer.getChildAt(i));
                } else {
                    LogUtil.d(TAG,"unvisible " + i);
                    mAdapter.getView(i, true, mFragmentContainer.getChildAt(i));
                }
            }

        }
    }
}
