/*
 * Pad child screen listing the configured devices of a home. Unlike the other configure screens,
 * it builds its ConfiguredDeviceController with a PadConfiguredDeviceViewManager inside
 * onCreateView and passes both the "homeId" argument and the inflated root to controller.init. The
 * cancel and add texts share one ConfiguredDeviceClickListener. Notices go to the controller first
 * and fall to FragmentPadChild only when it answers 2, and the controller is destroyed in
 * onDestroy.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.configure.ConfiguredDeviceController;
import com.branoro.ai.appliances.configure.pad.PadConfiguredDeviceViewManager;
import com.branoro.ai.appliances.fragment.pad.FragmentPadChild;
import com.branoro.ai.appliances.utility.HelperLog;

public class FragmentPadConfiguredDevice extends FragmentPadChild {
    public static final String ACTION_CONFIG_DEVICE = "action.config.device";
    private static final String TAG = "FragmentPadConfiguredDevice";
    private TextView actionTextView;
    private TextView addTextView;
    ConfiguredDeviceController controller;
    private View.OnClickListener clickListener = new ConfiguredDeviceClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pad_appliance_configured_device, container, false);
        // A new controller is built on each onCreateView call.
        controller = new ConfiguredDeviceController(this, getActivity(), new PadConfiguredDeviceViewManager(getActivity()));
        // Arguments must hold a Bundle; a missing "homeId" key passes null to init.
        controller.init(getArguments().getString("homeId"), rootView);
        actionTextView = (TextView) rootView.findViewById(R.id.cancel);
        actionTextView.setOnClickListener(clickListener);
        addTextView = (TextView) rootView.findViewById(R.id.add_text);
        addTextView.setOnClickListener(clickListener);
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Relies on onCreateView having assigned controller.
        controller.destroy();
        super.onDestroy();
    }

    @Override
    protected synchronized int handleNotice(Notice notice) {
        HelperLog.info(TAG, "doDisposeNotice : " + notice);
        int result = this.controller.handleNotice(notice);
        // 2: the controller leaves the notice to the parent
        if (2 == result) {
            return super.handleNotice(notice);
        }
        return result;
    }

}
