/*
 * Tablet variant of the configured-device screen: once the base loading ends it broadcasts
 * ACTION_CONFIG_DEVICE and pops one back-stack entry, which requires the context to be a
 * FragmentActivity.
 */
package com.branoro.ai.appliances.configure.pad;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.branoro.ai.appliances.configure.ConfiguredDeviceViewManager;

public class PadConfiguredDeviceViewManager extends ConfiguredDeviceViewManager {
    public static final String ACTION_CONFIG_DEVICE = "action.config.device";

    private final String TAG = "PadConfiguredDeviceViewManager";

    public PadConfiguredDeviceViewManager(Context context) {
        super(context);
    }

    @Override
    public void endLoading() {
        super.endLoading();
        context.sendBroadcast(new Intent(ACTION_CONFIG_DEVICE));
        ((FragmentActivity) context).getSupportFragmentManager().popBackStack();
    }
}
