/*
 * Gathers the adds and removes of one pager update into a single transaction, opened by the first
 * instantiateItem or destroyItem and committed in finishUpdate. It also tracks the primary page,
 * so that only that page has its menu and user-visible hint turned on.
 */
package com.branoro.ai.appliances.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A FragmentPagerAdapter whose dropped pages are removed rather than detached, so a page the
 * adapter answers POSITION_NONE for is built again through getItem.
 */
public abstract class CustomFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fm;
    /**
     * The open transaction of the current update pass; it is null between passes.
     */
    private FragmentTransaction transaction;
    private Fragment primary;

    public CustomFragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // A fragment from getItem that is still added is removed and committed at once, because
        // adding an already added fragment throws; a new transaction then takes the add.
        if (fragment.isAdded()) {
            transaction.remove(fragment);
            transaction.commitNowAllowingStateLoss();
            transaction = fm.beginTransaction();
        }
        transaction.add(container.getId(), fragment);
        // Pages other than the primary start with menu and visibility hint off until
        // setPrimaryItem picks them.
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        transaction.remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Acting only on a change turns the old primary off before the new one on, and repeated
        // calls for the same page do nothing.
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // commitNow runs the batch at once, so the fragments' views exist before the pager
            // matches them through isViewFromObject.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches the view its fragment created.
        return ((Fragment) object).getView() == view;
    }
}
