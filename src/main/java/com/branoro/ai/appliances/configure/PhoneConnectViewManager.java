/*
 * Phone version of the connect screen. Moving on to configuring also replaces the fragment in
 * R.id.middle with FragmentApplianceConfigure. This requires the context to be an ActivityBase.
 */
package com.branoro.ai.appliances.configure;

import android.app.Activity;
import android.content.Context;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.fragments.FragmentApplianceConfigure;
import com.branoro.ai.appliances.utility.HelperLog;

public class PhoneConnectViewManager extends ConnectViewManager {
    private final String tag = "PhoneConnectViewManager";

    public PhoneConnectViewManager(Context context) {
        super(context);
    }

    @Override
    protected void gotoConfigure(){
        HelperLog.info(tag, "gotoConfigure");
        // The base class changes the views first; then the fragment is replaced so the configure
        // step takes over the same container.
        super.gotoConfigure();
        ((ActivityBase)((Activity)context)).replaceFragment(R.id.middle, new FragmentApplianceConfigure());
    }
}
