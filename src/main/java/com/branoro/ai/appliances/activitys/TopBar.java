/*
 * A custom title bar view for an activity's action bar. It inflates a fixed layout and exposes
 * setters for a back button with left text, a title with an optional sliding arrow, right text or
 * icon, a temporary right icon and a red tip. It can also own two popups: a centre string list
 * opened and closed by toggleCenterPop, and a right list opened by toggleRightPop; each popup's
 * dismiss listener clears the matching open flag. Register the popups through
 * setOnCenterClickListener or setRightIconVisible first, because the toggle and change methods do
 * nothing while their popup is null. createTopBar builds a bar and installs it as the action bar's
 * custom view.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.activitys.views.MListPopupWindow;
import com.branoro.ai.appliances.activitys.views.MRListPopupWindow;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.List;

public class TopBar extends LinearLayout  {

	private ImageView mRedTip;
	private LinearLayout mBackButton;
	private TextView mTitle,mRightText,mLeftText;
	private ImageView mTitleImageView;
	private ImageView mTitleLeftIcon, mTitleRightIcon;
	private ImageView mTmpIcon;
	private ImageView mSlidingIv;
	private LinearLayout mLlCenter;
	private View mRightBtn;
	private MListPopupWindow mCenterPop;
	private MRListPopupWindow mRightPop;
	public static final int TITLE_POP_OPEN = 0;
	public static final int TITLE_POP_CLOSE = 1;
	public int mTitleState = TITLE_POP_OPEN;
	/**
	 * Tracks whether toggleCenterPop last opened the centre popup. The dismiss listener also
	 * clears it, so it stays in step when the popup closes from an outside touch or an item click.
	 */
	private boolean isCenterOpen = false;
	/**
	 * Set only by toggleRightPop and cleared only by the right popup's dismiss listener, so a
	 * second toggle while the popup is open does nothing.
	 */
	private boolean isRightOpen = false;
	private View mLayout;
	
	public TopBar(Context context) {
		super(context);
		init();
	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Inflates top_bar into this LinearLayout and caches its children. Every setter below
	 * dereferences these fields, so each id must exist in that layout.
	 */
	private void init() {
		inflate(getContext(), R.layout.top_bar, this);
		mLayout = findViewById(R.id.topLayout);
		mBackButton = (LinearLayout) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.title);
		mRightText = (TextView) findViewById(R.id.right_text);
		mLeftText = (TextView)findViewById(R.id.skipText);
		mTitleImageView = (ImageView) findViewById(R.id.title_image);
		mTitleLeftIcon = (ImageView) findViewById(R.id.arrow_left);
		mTitleRightIcon = (ImageView) findViewById(R.id.right_icon);
		mRedTip = (ImageView)findViewById(R.id.red_tip);
		mSlidingIv = (ImageView) findViewById(R.id.iv_sliding);
		mLlCenter = (LinearLayout) findViewById(R.id.ll_center);
		mRightBtn = findViewById(R.id.title_right);
		mTmpIcon = (ImageView) findViewById(R.id.tmp_icon);
	}
	public void setTransparentBackground() {
		// A colour of 0 is fully transparent ARGB. The shadow view under the bar is cleared the
		// same way so no edge stays visible.
		mLayout.setBackgroundColor(0);
		findViewById(R.id.iv_shadow).setBackgroundColor(0);
	}

	public void setTextColor(int color) {
	}
	
	public void setRightBtnVisibility(int visibility) {
		mRightBtn.setVisibility(visibility);
	}
	
	public TextView getRightButton() {
		return mRightText;
	}
	
	public void setRightTmpIcon(int res) {
		mTmpIcon.setImageResource(res);
		mTmpIcon.setVisibility(View.VISIBLE);
	}
	
	public void setRightTmpIconVisi(int visi) {
		mTmpIcon.setVisibility(visi);
	}

	/**
	 * The visibility goes to both the back button and the left text. Only VISIBLE also resets the
	 * arrow to the back selector, hides the red tip and restores the default back label; hiding
	 * leaves the icon and tip as they were.
	 */
	public void setBackButtonVisibility(int visible){
		mBackButton.setVisibility(visible);
		mLeftText.setVisibility(visible);
		if(visible == View.VISIBLE){
			mTitleLeftIcon.setImageResource(R.drawable.topbar_back_selector);
			mRedTip.setVisibility(View.GONE);
			mLeftText.setText(R.string.title_back);
		}
	}

	public void setTitle(String text) {
		setTitle(text, 0);
	}

	/**
	 * An empty or null title keeps the previous text. The sliding arrow appears, in its open
	 * state, only when homeList is above 1: for example 2 shows it, while 0 or 1 hides it.
	 */
	public void setTitle(String text, int homeList) {
		if (!TextUtils.isEmpty(text))
			mTitle.setText(text);
		if (homeList > 1) {
			mSlidingIv.setVisibility(View.VISIBLE);
			mSlidingIv.setImageResource(R.drawable.topbar_sliding_open);
		} else {
			mSlidingIv.setVisibility(View.GONE);
		}
	}

	/**
	 * The click listener is attached to the centre area only when non-null. The popup is built
	 * once, so later calls with a longer list keep the old data and item listener; use
	 * changePopData to refresh it. A list of zero or one entries drops the popup, and
	 * toggleCenterPop then does nothing.
	 */
	public void setOnCenterClickListener(OnClickListener l, List<String> list, MListPopupWindow.OnPopupWindowClickListener onItemClickListener) {
		if (l != null)
			mLlCenter.setOnClickListener(l);
		if (list == null || list.size() >1) {
			if (mCenterPop == null) {
				mCenterPop = new MListPopupWindow(getContext());
				mCenterPop.changeData(list, null);
				// Whatever closes the popup, the flag and the arrow are reset here, so the next
				// toggle opens it again.
				mCenterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						isCenterOpen = false;
						mSlidingIv.setImageResource(R.drawable.topbar_sliding_open);
					}
				});
				if(onItemClickListener != null){
					mCenterPop.setOnPopupWindowClickListener(onItemClickListener);
				}
			}
		} else {
			mCenterPop = null;
		}
	}
	
	public void changePopData(List<String> list) {
		if (mCenterPop != null)
			mCenterPop.changeData(list, null);
	}

	/**
	 * The direction comes from isCenterOpen, not from isShowing. Opening places the popup at the
	 * top centre of this view's window, moved down by the topbar_pop_center_offsetY dimension, and
	 * flips the arrow to its close image.
	 */
	public void toggleCenterPop() {
		if (mCenterPop != null) {
			if (isCenterOpen) {
				if (mCenterPop.isShowing())
					mCenterPop.dismiss();
				mSlidingIv.setImageResource(R.drawable.topbar_sliding_open);
				isCenterOpen = false;
			} else {
				if (!mCenterPop.isShowing())
					mCenterPop.showAtLocation(this, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, (int) getContext().getResources().getDimension(R.dimen.topbar_pop_center_offsetY));
				mSlidingIv.setImageResource(R.drawable.topbar_sliding_close);
				isCenterOpen = true;
			}
		}
	}

	public void setTipVisibility(int visible){
		mRedTip.setVisibility(visible);
	}

	public void setTipImage(int image){
		mRedTip.setImageResource(image);
	}

	/**
	 * Hides the left text and shows the given drawable resource in the left icon slot.
	 */
	public void setLeftIconVisible(int leftIcon) {
		mLeftText.setVisibility(View.GONE);
		mTitleLeftIcon.setImageResource(leftIcon);
	}

	public void setRightIconVisible(int rightIcon) {
		setRightIconVisible(rightIcon, false, null, null);
	}
	
	/**
	 * Each call replaces the right popup. With createPop false, mRightPop stays null, so an
	 * earlier popup is dropped and toggleRightPop does nothing. With createPop true, the adapter
	 * supplies the rows and the listener receives only the tapped position.
	 */
	public void setRightIconVisible(int rightIcon, boolean createPop, SimpleAdapter adapter, MRListPopupWindow.OnPopupWindowClickListener onItemClickListener) {
		mRightText.setVisibility(View.GONE);
		mTitleRightIcon.setVisibility(View.VISIBLE);
		mTitleRightIcon.setImageResource(rightIcon);
		mRightPop = null;
		if (createPop) {
			mRightPop = new MRListPopupWindow(getContext(), adapter);
			if (onItemClickListener != null)
				mRightPop.setOnPopupWindowClickListener(onItemClickListener);
			mRightPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					isRightOpen = false;
				}
			});
		}
	}
	
	/**
	 * This only opens the popup, as a drop-down under the right button shifted left by the
	 * topbar_pop_right_offsetX dimension. It closes through an outside touch or an item click,
	 * which clears isRightOpen via the dismiss listener.
	 */
	public void toggleRightPop() {
		if (!isRightOpen) {
			if (mRightPop != null && !mRightPop.isShowing()) {
				isRightOpen = true;
				mRightPop.showAsDropDown(mRightBtn, (int) -getContext().getResources().getDimension(R.dimen.topbar_pop_right_offsetX), 0);
			}
		}
	}

	public void setTitleImageViewVisible(){
		mTitle.setVisibility(View.GONE);
		mTitleImageView.setVisibility(View.VISIBLE);
	}

	public void setRightIconVisible(){
		mRightText.setVisibility(View.GONE);
		mTitleRightIcon.setVisibility(View.VISIBLE);
	}

	public void setRightText(String text){
		mRightText.setText(text);
	}

	public void setLeftText(String text){
		mLeftText.setText(text);
	}
	public void setLeftTextVisibility(int visible){
		mLeftText.setVisibility(visible);
	}
	public void setRightTextVisibility(int visible){
		mRightText.setVisibility(visible);
	}

	public void setRightIcon(int nResId){
		mTitleRightIcon.setImageResource(nResId);
	}

	/**
	 * One listener serves the back button, the right button area and the temporary icon, so the
	 * callback must tell them apart by view. A null listener is ignored, so listeners set earlier
	 * stay attached.
	 */
	public void setButtonClickListener(OnClickListener l){
		if(l != null) {
			mBackButton.setOnClickListener(l);
			mRightBtn.setOnClickListener(l);
			mTmpIcon.setOnClickListener(l);
		}
	}
	
	/**
	 * The same rule applies here for the right text and right icon views.
	 */
	public void setMainPageButtonClickListener(OnClickListener l){
		if(l != null) {
			mRightText.setOnClickListener(l);
			mTitleRightIcon.setOnClickListener(l);
		}
	}

	/**
	 * Creates a TopBar and installs it as the custom view of the activity's action bar.
	 */
	public static TopBar createTopBar(ActivityBase activity, String title,
			OnClickListener l) {
		// The bar is built with the application context rather than the activity.
		TopBar mTopBar = new TopBar(MideaApplication.getApplication());
		mTopBar.setBackButtonVisibility(View.VISIBLE);
		mTopBar.setTitle(title);
		mTopBar.setButtonClickListener(l);
		ActionBar actionBar = activity.getSupportActionBar();
		// setDisplayOptions replaces every display flag with DISPLAY_SHOW_CUSTOM alone, so the
		// default title and home views are hidden and only this bar shows.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.common_screen_title));
		actionBar.setCustomView(mTopBar,new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.setDisplayShowCustomEnabled(true);

		return mTopBar;
	}

}
