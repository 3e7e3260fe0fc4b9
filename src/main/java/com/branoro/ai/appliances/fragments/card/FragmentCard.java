/*
 * Wraps another fragment inside a card layout. The wrapped fragment is stored by setValue or
 * newInstance. Once this card's view is created, the wrapped fragment is placed into the
 * R.id.fragment container through the child fragment manager. getChildFragment exposes the wrapped
 * fragment, and showLoadingProgress forwards a flag to it only when it is a FragmentLoadingCard.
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

public class FragmentCard extends Fragment {
    private View mView;

    private Fragment mFragment;

    private FragmentTransaction mFragmentTransaction;

    private Resources mResources;

    private LinearLayout mLayout;

    public FragmentCard newInstance(Fragment fragment) {
        FragmentCard fcard = new FragmentCard();
        fcard.setValue(fragment);
        return fcard;
    }

    public void setValue(Fragment fragment) {
        // This must run before onViewCreated, because the transaction there places whatever
        // mFragment holds at that moment.
        mFragment = fragment;
    }

    public Fragment getChildFragment() {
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
            // commitAllowingStateLoss lets the commit go through even after the activity's state
            // has been saved, but the change may then be lost on restore.
            mFragmentTransaction.commitAllowingStateLoss();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void showLoadingProgress(boolean isShow){
        // isShow is passed through unchanged; when mFragment is null or of another type, the call
        // does nothing.
        if(mFragment!=null && mFragment instanceof FragmentLoadingCard){
            ((FragmentLoadingCard) mFragment).isStopShowProgress(isShow);
        }
    }
}
