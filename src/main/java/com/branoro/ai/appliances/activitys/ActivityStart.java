/*
 * Shows a three-page first-launch guide in a ViewPager. The three pages are inflated once into
 * mViewList, and the adapter hands out those same views by position. The button on the third page
 * clears the first-launch flag, saves the preferences, opens the main screen and finishes this
 * one.
 */
package com.branoro.ai.appliances.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MideaPreferences;

import java.util.ArrayList;

public class ActivityStart extends Activity {
	private static final String TAG = "ActivityStart";
	private ViewPager mViewPager;
	private LayoutInflater mInflater;
	private ArrayList<View> mViewList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HelperLog.i(TAG, "show start pages");
		
		setContentView(R.layout.activity_start);
		initView();
	}

	private void initView() {
		 mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	        // The order of adds is the page order, because the adapter looks pages up by index in
	        // this list.
	        mViewList = new ArrayList<View>();
	        View view;
	        view = mInflater.inflate(R.layout.activity_start_page_one, null, false);
	        mViewList.add(view);
	        view = mInflater.inflate(R.layout.activity_start_page_two, null, false);
	        mViewList.add(view);
	        view = mInflater.inflate(R.layout.activity_start_page_three, null, false);
			// Only the third page has the button, so the guide can be left only from the last
			// page.
			Button btn = (Button) view.findViewById(R.id.experience_immediately);
			btn.setOnClickListener( new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The first-launch flag is cleared and saved before leaving, which marks the
					// guide as seen.
					MideaPreferences.getInstance(ActivityStart.this).setFirstLauncher(false);
					MideaPreferences.getInstance(ActivityStart.this).save();
					startActivityToMain();

				}
				
			});
			
	        mViewList.add(view);

		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mViewPager.setAdapter(new StartPagerAdapter());
	}
	
	/**
	 * Opens the login screen with the toautologin extra and finishes this activity.
	 */
	private void startLogin(boolean toAutoLogin) {
		Intent intent = new Intent(this,ActivityLogin.class);
		intent.putExtra("toautologin", toAutoLogin);
		startActivity(intent);
		finish();
	}

	public class StartPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// The count is fixed at 3 and must equal the number of views added in initView, since
			// instantiateItem indexes mViewList by position.
			return 3;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The pager keeps the returned view as the page key; isViewFromObject compares it by
			// identity, and destroyItem removes it from the container.
			View view = mViewList.get(position);
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	
	private void startActivityToMain() {
		Intent intent = new Intent(this,ActivityMain.class);
		startActivity(intent);
		// Finishing removes the guide from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}
}
