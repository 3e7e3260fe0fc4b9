package com.branoro.ai.appliances.activitys;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The family screen that opened the current family detail page: the family list and member
 * screens put themselves here before they open a detail screen.
 */
public class FamilyActivity {

    private static final List<Activity> sActivityList = new ArrayList<Activity>();

    public static List<Activity> getActivityList() {
        return sActivityList;
    }
}
