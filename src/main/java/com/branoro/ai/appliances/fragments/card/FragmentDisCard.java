/*
 * Wraps another fragment inside a card layout. newInstance or setValue stores the child, and once
 * the view exists it is placed into the R.id.fragment container through the child fragment
 * manager. showLoadingProgress forwards a flag to the child when the child is a
 * FragmentLoadingCard.
 */
package com.branoro.ai.appliances.fragments.card;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branoro.ai.appliances.R;

public class FragmentDisCard extends Fragment {
    private LinearLayout mLayout;
    private View mView;
    private Resources mResources;
    private Fragment mFragment;
    private FragmentTransaction mFragmentTransaction;

    /**
     * An instance method that returns a new wrapper rather than this one; the child is kept in a
     * field, not in fragment arguments.
     */
    public FragmentDisCard newInstance(Fragment fragment) {
        final FragmentDisCard FragmentDisCard = new FragmentDisCard();
        FragmentDisCard.setValue(fragment);
        return FragmentDisCard;
    }


    public void setValue(Fragment fragment) {
        mFragment = fragment;
    }

   public Fragment getChildFragment(){
       return mFragment;
   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_card, container, false);
        mLayout = (LinearLayout) mView.findViewById(R.id.card_layout);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mResources = getActivity().getResources();
        try {

            mFragmentTransaction = getChildFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.fragment, mFragment);
            // commitAllowingStateLoss lets the replace go through even after the host's state was
            // saved; a NullPointerException in these steps is caught and only printed.
            mFragmentTransaction.commitAllowingStateLoss();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the child is a FragmentLoadingCard.
     */
    public void showLoadingProgress(boolean isShow) {
        if (mFragment != null && mFragment instanceof FragmentLoadingCard) {
            FragmentLoadingCard downFragment = (FragmentLoadingCard) mFragment;
            downFragment.isStopShowProgress(isShow);
        }
    }

}
