/*
 * Pad child screen for the appliance connect step. A ConnectController, built in onCreate with a
 * PadConnectViewManager and given the "homeId" argument, prepares the inflated layout, refreshes
 * on every resume and is destroyed with the fragment. Only the confirm button is wired here, to an
 * ApplianceConnectClickListener that holds this fragment. Notices go to the controller first and
 * reach FragmentPadChild only when it answers 2.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.configure.ConnectController;
import com.branoro.ai.appliances.configure.pad.PadConnectViewManager;
import com.branoro.ai.appliances.fragment.pad.FragmentPadChild;
import com.branoro.ai.appliances.utility.HelperLog;

public class FragmentPadApplianceConnect extends FragmentPadChild {

    protected Button confirmButton;
    ConnectController controller;
    private final String TAG = "FragmentPadApplianceConnect";
    private View.OnClickListener clickListener = new ApplianceConnectClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because onCreateView calls initView on it; getArguments must return
        // a Bundle here.
        controller = new ConnectController(this, getActivity(), new PadConnectViewManager(this.getActivity()));
        Bundle homeInfo = getArguments();
        controller.setHomeId(homeInfo.getString("homeId"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pad_appliance_connect, container, false);
        controller.initView(rootView);
        confirmButton = (Button) rootView.findViewById(R.id.bottom_button_confirm);
        confirmButton.setOnClickListener(clickListener);
        return rootView;
    }

    @Override
    public void onResume() {

        HelperLog.info(TAG, "onResume！");
        // Runs before super.onResume on every resume, including the first one after the view is
        // created.
        controller.refresh();
        super.onResume();
    }

    @Override
    public void onDestroy() {

        HelperLog.info(TAG, "ondestroy！");
        // The controller is destroyed before super.onDestroy.
        controller.destroy();
        super.onDestroy();
    }

    @Override
    protected int handleNotice(Notice notice) {
        HelperLog.info(TAG, "doDisposeNotice : " + notice);
        int result = this.controller.handleNotice(notice);
        // 2: the controller leaves the notice to the parent
        if (2 == result) {
            return super.handleNotice(notice);
        }
        // Results other than 2 go back to the caller unchanged.
        return result;
    }

}
