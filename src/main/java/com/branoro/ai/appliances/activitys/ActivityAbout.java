package com.branoro.ai.appliances.activitys;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;

import java.util.Calendar;

/**
 * About: the installed version, what the software does, and the copyright.
 */
public class ActivityAbout extends ActivityMBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        String version;
        try {
            // If the package lookup fails, the version is left blank rather than stopping the
            // screen.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.version_info)).setText(getString(R.string.about_version, version));
        // The year is read from the device clock each time the screen is created.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        ((TextView) findViewById(R.id.copyright_text)).setText(getString(R.string.formater_copy_right, year));
    }
}
