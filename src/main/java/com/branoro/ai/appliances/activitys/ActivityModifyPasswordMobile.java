/*
 * Hosts FragmentModifyPasswordMobile under a top bar with a finish text and a back button. A
 * finish_button click calls the fragment's submitPassword, and a back_button click closes the
 * screen. onCreate either adds a new fragment or looks up the restored one in the container, so
 * passwordFragment is set in both cases before any click reaches onClick.
 */
package com.branoro.ai.appliances.activitys;

import android.os.Bundle;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityOutside;
import com.branoro.ai.appliances.fragments.FragmentModifyPasswordMobile;
import com.branoro.ai.appliances.utility.HelperLog;

public class ActivityModifyPasswordMobile extends ActivityOutside implements View.OnClickListener {

    private final String TAG = "ActivityModifyPasswordMobile";
    private TopBar topBar = null;
    private FragmentModifyPasswordMobile passwordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_password_mobile);

        initTopBar(getString(R.string.modify_psw), this);

        // After recreation passwordFragment is the restored fragment.
        if (savedInstanceState == null) {
            passwordFragment = new FragmentModifyPasswordMobile();
            addFragment(R.id.container, passwordFragment);
        } else {
            // The cast assumes the container holds a FragmentModifyPasswordMobile; any other
            // fragment there throws ClassCastException.
            passwordFragment = (FragmentModifyPasswordMobile) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    private void initTopBar(final String title, final View.OnClickListener onClickListener) {
        HelperLog.debug(TAG, "title = " + title);
        if (null == topBar) {
            topBar = (TopBar) findViewById(R.id.top_bar_modify_pwd);
        }
        // If the layout has no top_bar_modify_pwd view, the bar setup is skipped.
        if (null != topBar) {
            topBar.setTitle(title);
            topBar.setButtonClickListener(onClickListener);
            topBar.setBackButtonVisibility(View.VISIBLE);
            topBar.setRightText(getResources().getString(R.string.finish));
            topBar.setLeftText(getResources().getString(2131493644));
            topBar.setRightTextVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.finish_button:
                // Submission itself is done in the fragment; this only forwards the click.
                passwordFragment.submitPassword();
                break;
            case R.id.back_button:
                finish();
                break;
            default:
                break;
        }
    }
}
