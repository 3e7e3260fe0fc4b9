/*
 * Tablet variant of the connect screen that adds a title-bar action and, when the base flow moves
 * to configuration, shows the access-point configuration fragment in the right pane. The title
 * text's listener is a PadConnectClickListener made in the constructor and attached in initView
 * after super.initView binds the inherited views.
 */
package com.branoro.ai.appliances.configure.pad;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.configure.ConnectViewManager;
import com.branoro.ai.appliances.fragments.pad.FragmentPadApplianceConfigure;
import com.branoro.ai.appliances.utility.HelperLog;

public class PadConnectViewManager extends ConnectViewManager {
    private final String TAG = "PadConnectViewManager";

    private TextView actionText;
    private View.OnClickListener clickListener;

    public PadConnectViewManager(Context context) {
        super(context);
        clickListener = new PadConnectClickListener(this);
    }

    @Override
    public void initView(View rootView) {
        HelperLog.log(TAG, "initView");
        super.initView(rootView);
        actionText = (TextView) rootView.findViewById(R.id.appliance_configure_title_right);
        actionText.setOnClickListener(clickListener);
    }

    @Override
    protected void gotoConfigure() {
        HelperLog.log(TAG, "gotoConfigure");
        // The base step runs before the pane is swapped.
        super.gotoConfigure();
        Fragment f = ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.right);
        // Nothing is replaced when the configure fragment already fills the pane; otherwise the
        // new one gets the current fragment's home id and name, or an empty bundle if the pane is
        // empty.
        if (f == null || !(f instanceof FragmentPadApplianceConfigure)) {
            // Display the configuration page for scanning access points.
            FragmentPadApplianceConfigure configure = new FragmentPadApplianceConfigure();
            Bundle data = new Bundle();
            if (f != null) {
                data.putString("homeId", f.getArguments().getString("homeId"));
                data.putString("homeName", f.getArguments().getString("homeName"));
            }
            configure.setArguments(data);
            ((ActivityBase) context).replaceFragment(R.id.right, configure, TAG);
        }
    }

}
