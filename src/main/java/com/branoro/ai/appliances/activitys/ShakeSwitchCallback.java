package com.branoro.ai.appliances.activitys;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

/**
 * The "shake" switch of the general settings: keeps the choice in the default preferences under
 * the key "shake_on_off".
 */
public class ShakeSwitchCallback implements CompoundButton.OnCheckedChangeListener {

    private final ActivityGenerallySetting activity;

    public ShakeSwitchCallback(ActivityGenerallySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("shake_on_off", isChecked).apply();
    }
}
