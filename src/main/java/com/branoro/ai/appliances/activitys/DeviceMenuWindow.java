package com.branoro.ai.appliances.activitys;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The appliance detail's edit menu (rename, delete), dropped down under the top bar's right button.
 */
class DeviceMenuWindow extends PopupWindow {

    DeviceMenuWindow(ActivityApplianceDetail activity, View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
