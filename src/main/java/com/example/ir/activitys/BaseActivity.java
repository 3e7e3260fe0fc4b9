/*
 * Serves as the base screen for the IR activities. onCreate sets a shared layout with a top bar
 * and a center container, then calls initViews, initListeners and initIntent in that order, and
 * subclasses override these hooks. Subclasses inflate their own content into the center area with
 * addLayout and adjust the top bar through the setTopBar helpers. The activity is itself the click
 * listener, and its onClick finishes it when the top bar back button is pressed.
 */
package com.example.ir.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.TopBar;

public class BaseActivity extends Activity implements View.OnClickListener{
	
	protected TopBar topBar;
	public Intent intent;
	private RelativeLayout centerLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		
		// Because initIntent runs last, anything a subclass sets in initIntent is not yet
		// available inside its initViews or initListeners.
		initViews();
		initListeners();
		initIntent();
	}
	
	public void initViews() {
		// The null check lets a subclass assign topBar itself before calling super.initViews.
		if(topBar == null){
			topBar = (TopBar) findViewById(R.id.topBar);
		}

		if(topBar != null){
			topBar.setTextColor(getResources().getColor(R.color.all_yellow));
			topBar.setTitle(getString(R.string.midea_customer_service));
			// Routes top bar button clicks to this activity's onClick, which subclasses override.
			topBar.setButtonClickListener(this);
			topBar.setBackButtonVisibility(View.VISIBLE);
		}
		
		
		// addLayout adds into this container, so it works only after super.initViews has run.
		centerLayout = (RelativeLayout) findViewById(R.id.rlt_center);
	}
	
	 public  void initListeners() {
	 
	 }
	
	 public  void initIntent() {
		 // Replaces the field with a new empty Intent; it is not the Intent that started the
		 // activity.
		 intent = new Intent();
		 
	 }
	 
	public void addLayout(int layoutId) {
		// Inflated without a parent and then added with MATCH_PARENT in both directions, so the
		// content fills the center area.
		View view = getLayoutInflater().inflate(layoutId, null);
		centerLayout.addView(view,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	protected void setTopBarTitle(int resId) {
		topBar.setTitle(getString(resId));
	}
	
	protected void setTopBarTitle(CharSequence title) {
		topBar.setTitle(title.toString());
	}

	protected void setTopBarLeftText(int resId) {
		topBar.setLeftText(getString(resId));
	}
	
	protected void setTopBarLeftText(CharSequence text) {
		topBar.setLeftText(text.toString());
	}
	
	protected void setTopBarRightText(int resId) {
		topBar.setRightText(getString(resId));
	}
	
	protected void setTopBarRightText(CharSequence text) {
		topBar.setRightText(text.toString());
		// Only this CharSequence overload also makes the right text visible; the resource-id
		// overload leaves visibility unchanged.
		topBar.setRightTextVisibility(View.VISIBLE);
	}
	
	protected void setTopBarLeftTextVisibility(int visibility) {
		topBar.setLeftTextVisibility(visibility);
	}

	protected void setTopBarRightButtonVisibility(int visibility) {
		topBar.setRightBtnVisibility(visibility);
	}

	protected void setTopBarLeftIconVisibility(int visibility) {
		topBar.setLeftIconVisible(visibility);
	}

    protected void setTopBarRightIcon(int resId) {
        topBar.setRightIcon(resId);
    }

	public void hideTopBar() {
		topBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Other ids fall through untouched, so subclasses that call super.onClick still close on
		// back and handle their own buttons.
		case R.id.titlebar_btn_back:
			finish();
			break;
		}
	}
}
