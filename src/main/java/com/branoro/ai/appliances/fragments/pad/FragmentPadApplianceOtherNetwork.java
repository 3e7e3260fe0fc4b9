/*
 * Form for entering a network by hand: an SSID field, a password field inside a password area, and
 * a security dropdown filled from the wifi_security string array. One OtherNetworkClickListener
 * serves the SSID clear icon, the confirm button and the cancel text. A SecurityItemClickListener
 * receives this fragment together with the password area. The public constants name a broadcast
 * action and its extra keys, and FragmentPadApplianceConfigure registers a receiver for that
 * action.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.fragment.pad.FragmentPadChild;
import com.branoro.ai.appliances.utilitys.CustomerDropdown;

public class FragmentPadApplianceOtherNetwork extends FragmentPadChild {
    /**
     * FragmentPadApplianceConfigure filters its receiver on this action string.
     */
    public static final String ACTION_OTHER_NETWORK = "action.other.network";
    public static final String SSID_KEY = "ssid";
    public static final String PASSWORD_KEY = "password";
    public static final String ENCRYPT_KEY = "encrypt";
    EditText ssidInput;
    EditText passwordInput;
    /**
     * Starts at 0 and is package-visible; no method of this class writes it.
     */
    byte securityType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pad_appliance_other_network, container, false);
        bindViews(rootView);
        return rootView;
    }


    /**
     * As a field initialiser it runs when the fragment is constructed, so the listener already
     * exists when onCreateView calls bindViews.
     */
    private View.OnClickListener clickListener = new OtherNetworkClickListener(this);

    private void bindViews(View rootView) {
        ssidInput = (EditText) rootView.findViewById(R.id.ssid_input);
        passwordInput = (EditText) rootView.findViewById(R.id.password_input);

        RelativeLayout pwdParentView = (RelativeLayout) rootView.findViewById(R.id.password_area);
        CustomerDropdown securitySelect = (CustomerDropdown) rootView.findViewById(R.id.security);
        // Reads the string array through the attached activity's resources, so the fragment must
        // be attached at this point.
        securitySelect.setData(getActivity().getResources().getStringArray(R.array.wifi_security));
        ImageView ivClear = (ImageView) rootView.findViewById(R.id.ssid_remove_icon);
        ivClear.setOnClickListener(clickListener);
        Button confirmButton = (Button) rootView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(clickListener);
        // The item listener gets the password area view along with this fragment.
        securitySelect.setOnItemClickListener(new SecurityItemClickListener(this, pwdParentView));
        TextView cancelView = (TextView) rootView.findViewById(R.id.cancel);
        cancelView.setOnClickListener(clickListener);
    }


}
