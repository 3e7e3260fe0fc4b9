package com.branoro.ai.appliances.fragments.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the network typed in on the "other network" page and configures the appliance for it.
 */
class OtherNetworkChangeReceiver extends BroadcastReceiver {
    private final FragmentPadApplianceConfigure fragment;

    OtherNetworkChangeReceiver(FragmentPadApplianceConfigure fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.controller.connectAccessPoint(intent.getByteExtra(FragmentPadApplianceOtherNetwork.ENCRYPT_KEY, (byte) 0),
                intent.getStringExtra(FragmentPadApplianceOtherNetwork.SSID_KEY),
                intent.getStringExtra(FragmentPadApplianceOtherNetwork.PASSWORD_KEY));
    }
}
