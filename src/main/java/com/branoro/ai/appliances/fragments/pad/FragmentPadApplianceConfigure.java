/*
 * Pad child screen that configures appliances for a home. onCreate builds a PadConfigureController
 * with a PadConfigureViewManager, gives it the "homeId" argument and registers a receiver for
 * FragmentPadApplianceOtherNetwork.ACTION_OTHER_NETWORK broadcasts. onCreateView lets the
 * controller prepare the inflated layout, then wires the confirm button and the add-WLAN row to
 * one shared listener. The controller is refreshed on each resume and sees every notice first.
 * onDestroy unregisters the receiver and destroys the controller.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.configure.pad.PadConfigureController;
import com.branoro.ai.appliances.configure.pad.PadConfigureViewManager;
import com.branoro.ai.appliances.fragment.pad.FragmentPadChild;
import com.branoro.ai.appliances.utility.HelperLog;

public class FragmentPadApplianceConfigure extends FragmentPadChild {
    protected RelativeLayout addWlanView;
    protected Button confirmButton;
    PadConfigureController controller;
    private final String TAG = "FragmentPadApplianceConfigure";
    private View.OnClickListener clickListener = new ApplianceConfirmClickListener(this);
    private BroadcastReceiver networkReceiver = new OtherNetworkChangeReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller must exist before onCreateView, which calls controller.initView on it.
        controller = new PadConfigureController(this, getActivity(), new PadConfigureViewManager(this.getActivity()));
        Bundle homeInfo = getArguments();
        // Arguments must be set before onCreate; a missing "homeId" key passes null to the
        // controller.
        controller.setHomeId(homeInfo.getString("homeId"));
        IntentFilter filter = new IntentFilter();
        filter.addAction(FragmentPadApplianceOtherNetwork.ACTION_OTHER_NETWORK);
        // Registered in onCreate and unregistered in onDestroy, so broadcasts are received for the
        // fragment's whole life, not only while it is visible.
        getActivity().registerReceiver(networkReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pad_appliance_configure, container, false);
        controller.initView(rootView);
        confirmButton = (Button) rootView.findViewById(R.id.bottom_button_confirm);
        confirmButton.setOnClickListener(clickListener);
        addWlanView = (RelativeLayout) rootView.findViewById(R.id.add_wlan);
        addWlanView.setOnClickListener(clickListener);
        return rootView;
    }

    @Override
    public void onResume() {

        HelperLog.info(TAG, "onResume！");
        // The controller refreshes before super.onResume runs, on the first display as well as on
        // later returns.
        controller.refresh();
        super.onResume();
    }

    @Override
    public void onDestroy() {

        HelperLog.info(TAG, "ondestroy！");
        // Unregistering here pairs with the registration in onCreate; it needs the fragment to
        // still be attached to its activity.
        getActivity().unregisterReceiver(networkReceiver);
        controller.destroy();
        super.onDestroy();
    }

    @Override
    protected int handleNotice(Notice notice) {
        HelperLog.info(TAG, "doDisposeNotice : " + notice);
        int result = this.controller.handleNotice(notice);
        // 2: the controller leaves the notice to the parent
        if (2 == result) {
            // Any other result, including 0, is returned as the controller gave it.
            return super.handleNotice(notice);
        }
        return result;
    }

}
