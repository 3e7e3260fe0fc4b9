/*
 * Hosts FragmentMobileAccountVerify under a top bar titled with the account_verify string, and
 * closes when the top bar's back button is clicked. The fragment is added only on a first
 * creation; after recreation the fragment manager keeps the restored fragment and
 * accountVerifyFragment stays null.
 */
package com.branoro.ai.appliances.activitys;

import android.os.Bundle;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityOutside;
import com.branoro.ai.appliances.fragments.FragmentMobileAccountVerify;

// Mobile account verify activity
public class ActivityMobileAccountVerify extends ActivityOutside implements View.OnClickListener {
    private FragmentMobileAccountVerify accountVerifyFragment;
    private TopBar topBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_account_verify);

        initTopBar(getResources().getString(R.string.account_verify), this);

        if (savedInstanceState == null) {
            accountVerifyFragment = new FragmentMobileAccountVerify();
            addFragment(R.id.container, accountVerifyFragment);
        }
    }

    private void initTopBar(final String title, final View.OnClickListener onClickListener) {
        if (topBar == null)
            topBar = (TopBar) findViewById(R.id.top_bar_title);
        // If the layout has no top_bar_title view, the bar setup is skipped rather than failing.
        if (topBar != null) {
            topBar.setTitle(title);
            topBar.setBackButtonVisibility(View.VISIBLE);
            topBar.setButtonClickListener(onClickListener);
        }
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();
        switch (viewId) {
        case R.id.back_button:
            finish();
            break;

        default:
            break;
        }
    }
}
