/*
 * Tablet variant of the configure screen that adds a title-bar action and sends results to the
 * activity's right-hand pane. gotoSuccess and setOtherNetwork swap the pane's fragment only when
 * the wanted one is not already there. connectAccessPoint fills in a network chosen elsewhere and
 * presses the action button for it. The context must be both a FragmentActivity and an
 * ActivityBase.
 */
package com.branoro.ai.appliances.configure.pad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.configure.ConfigureViewManager;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.fragments.pad.FragmentPadApplianceOtherNetwork;
import com.branoro.ai.appliances.fragments.pad.FragmentPadDeviceDetail;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.DataAccessPoint;

public class PadConfigureViewManager extends ConfigureViewManager {
    private final String TAG3 = "PadConfigureViewManager";

    private TextView actionText;
    private View.OnClickListener clickListener;

    public PadConfigureViewManager(Context context) {
        super(context);
        clickListener = new PadConfigureClickListener(this);
    }

    @Override
    public void initView(View rootView) {
        HelperLog.log(TAG3, "initView");
        // super.initView must run first so the inherited views exist before the title view gets
        // the PadConfigureClickListener built in the constructor.
        super.initView(rootView);
        actionText = (TextView) rootView.findViewById(R.id.appliance_configure_title_right);
        actionText.setOnClickListener(clickListener);
    }

    @Override
    protected void gotoSuccess(DataDevice device) {
        HelperLog.log(TAG3, "gotoSuccess");
        // Display the detail of the appliance unless it is already shown.
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.right);
        // The swap is skipped when the detail is already showing, but the broadcast at the end
        // goes out in both cases.
        if (f == null || !(f instanceof FragmentPadDeviceDetail)) {
            // The appliance detail.
            FragmentPadDeviceDetail detail = new FragmentPadDeviceDetail();
            Bundle data = new Bundle();
            data.putBoolean("isView", true);
            data.putSerializable("deviceInfo", device);
            // Home id and name are copied from the fragment now in the right pane, if there is one.
            if (f != null) {
                // Carries home id and name over from the pane's current fragment so the detail
                // stays on the same home.
                data.putString("homeId", f.getArguments().getString("homeId"));
                data.putString("homeName", f.getArguments().getString("homeName"));
            }
            detail.setArguments(data);
            // Two back-stack entries are popped before the detail replaces the pane.
            fm.popBackStack();
            fm.popBackStack();
            ((ActivityBase) context).replaceFragment(R.id.right, detail, TAG3);
        }
        // Uses the same action that PadConfiguredDeviceViewManager broadcasts after loading, so
        // listeners for it hear both events.
        context.sendBroadcast(new Intent(PadConfiguredDeviceViewManager.ACTION_CONFIG_DEVICE));
    }

    @Override
    protected void setOtherNetwork() {
        HelperLog.log(TAG3, "setOtherNetwork");
        // Display the other network page.
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.right);
        if (f == null || !(f instanceof FragmentPadApplianceOtherNetwork)) {
            ((ActivityBase) context).replaceFragment(R.id.right, new FragmentPadApplianceOtherNetwork(), TAG3);
        }
    }

    public void connectAccessPoint(byte security, String ssid, String pwd) {
        HelperLog.log(TAG3, "setOtherNetwork");
        passwordInput.setText(pwd);
        DataAccessPoint ap = new DataAccessPoint(ssid);
        // Any nonzero security byte becomes 2; with 0 the access point keeps what its constructor
        // set, and the check below reads that value to show or hide passwordBg.
        if (security != 0) {
            ap.security = 2;
        }
        adapter.setSelectedAccessPoint(ap);
        if (adapter.getSelectedAccessPoint().security != 0) {
            if (passwordBg != null) {
                passwordBg.setVisibility(View.VISIBLE);
            }
        } else {
            if (passwordBg != null) {
                passwordBg.setVisibility(View.GONE);
            }
        }
        // The click hands off to whatever listener the action button has, with SSID, security and
        // password now in place.
        actionButton.performClick();
    }

}
