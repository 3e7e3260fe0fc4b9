/*
 * Phone version of the device list that closes its activity as soon as loading ends.
 */
package com.branoro.ai.appliances.configure;

import android.app.Activity;
import android.content.Context;

public class PhoneConfiguredDeviceViewManager extends ConfiguredDeviceViewManager {
    private final String tag = "PhoneConfiguredDeviceViewManager";

    public PhoneConfiguredDeviceViewManager(Context context) {
        super(context);
    }

    @Override
    public void endLoading(){
        super.endLoading();
        ((Activity)context).finish();
    }
}
