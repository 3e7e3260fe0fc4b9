/*
 * Serves the main screen's tab fragments by index from the list given at construction.
 */
package com.branoro.ai.appliances.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's pages, one fragment a tab.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list is held as passed, so its size is the page count and position i is always
     * fragments.get(i).
     */
    private final List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
