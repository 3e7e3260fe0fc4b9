/*
 * Runs first and only routes to the next screen: it sets up Baidu Mobile Stats with the app's
 * channel, sends statistics at app start, marks the app as not running on a tablet, then opens
 * ActivityLogin with the auto-login flag and finishes itself with a fade transition. It sets no
 * layout of its own.
 */
package com.branoro.ai.appliances.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utilitys.ChannelUtils;
import com.branoro.ai.appliances.utilitys.MainApplication;

public class ActivityPrepare extends Activity {
	/**
	 * Extra key that ActivityLogin receives; this screen always sets it to true.
	 */
	public static final String TO_AUTO_LOGIN="toautologin";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    	String mChannel = ChannelUtils.getChannelConfig(this);
			// The channel from ChannelUtils is passed to StatService before the send strategy is
			// set, so the statistics carry that channel.
			StatService.setAppChannel(this,mChannel,true);
			StatService.setSendLogStrategy(this,SendStrategyEnum.APP_START,0);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float heightInches = (float) dm.heightPixels / dm.densityDpi;
			float widthInches = (float) dm.widthPixels / dm.densityDpi;
			MainApplication.setIsPad(false);
			Intent intent=new Intent(ActivityPrepare.this, ActivityLogin.class);
			intent.putExtra(TO_AUTO_LOGIN,true);
		startActivity(intent);
		// The fade animations must be set right after startActivity to apply to this transition.
		ActivityPrepare.this.overridePendingTransition (R.anim.fade_activity_show,
					R.anim.fade_activity_hide);
			// Finishing removes this screen from the back stack, so back from the login screen
			// does not return here.
			finish();
	}

}
