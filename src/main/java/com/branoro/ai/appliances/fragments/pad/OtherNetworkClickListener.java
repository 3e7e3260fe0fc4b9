/*
 * Click handler of the pad other-network page. The remove icon only clears the SSID, and confirm
 * with a blank SSID does nothing and keeps the page open. Confirm with a name broadcasts it, and
 * then that button and every other button pop the page.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.content.Intent;
import android.view.View;

import com.branoro.ai.appliances.R;

/**
 * Buttons of the pad "other network" page: clear the SSID, hand the network typed in to the
 * configure page (broadcast ACTION_OTHER_NETWORK) and close, or just close.
 */
class OtherNetworkClickListener implements View.OnClickListener {
    private final FragmentPadApplianceOtherNetwork fragment;

    OtherNetworkClickListener(FragmentPadApplianceOtherNetwork fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ssid_remove_icon) {
            fragment.ssidInput.setText("");
            return;
        }
        if (v.getId() == R.id.confirm_button) {
            String ssid = fragment.ssidInput.getText().toString().trim();
            if (ssid.isEmpty()) {
                return;
            }
            // setPackage limits the broadcast to this app. The SSID is trimmed but the password is
            // sent as typed, and securityType is the list position chosen, where 0 means an open
            // network.
            fragment.getActivity().sendBroadcast(new Intent(FragmentPadApplianceOtherNetwork.ACTION_OTHER_NETWORK)
                    .setPackage(fragment.getActivity().getPackageName())
                    .putExtra(FragmentPadApplianceOtherNetwork.SSID_KEY, ssid)
                    .putExtra(FragmentPadApplianceOtherNetwork.PASSWORD_KEY, fragment.passwordInput.getText().toString())
                    .putExtra(FragmentPadApplianceOtherNetwork.ENCRYPT_KEY, fragment.securityType));
        }
        fragment.getFragmentManager().popBackStack();
    }
}
