/*
 * A tip card shown as a fragment: a tap anywhere on it opens ActivityBindMobile, removes the
 * fragment and hides the view that holds it. The delete icon gets a CloseClickListener built with
 * this fragment.
 */
package com.branoro.ai.appliances.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityBindMobile;
import com.branoro.ai.appliances.utility.HelperLog;

public class FragmentEmailAccountBindTips extends Fragment
        implements View.OnClickListener {
    private static final String TAG = "FragmentEmailAccountBindTips";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_email_bind_mobile_tips, container, false);
        ImageView delete = (ImageView) v.findViewById(R.id.delete);
        delete.setOnClickListener(new CloseClickListener(this));
        // The whole card is the click target and is handled by onClick.
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity().getApplicationContext(), ActivityBindMobile.class);
        startActivity(intent);
        HelperLog.info(TAG, "click binding_now");

        android.support.v4.app.FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(this);
        // commit() is carried out later, so getView() on the next line still returns this
        // fragment's view and its parent container can be hidden.
        ft.commit();
        ((View) getView().getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
