/*
 * Shows the mobile password change screen: a top bar with a back label and a visible "finish"
 * label, and a FragmentPadModifyPasswordMobile in the container. Tapping "finish" asks the
 * fragment to submit the new password; tapping back finishes the activity.
 */
package com.branoro.ai.appliances.activitys.pad;

import android.os.Bundle;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityOutside;
import com.branoro.ai.appliances.activitys.TopBar;
import com.branoro.ai.appliances.fragments.pad.FragmentPadModifyPasswordMobile;

public class ActivityPadModifyPasswordMobile extends ActivityOutside implements View.OnClickListener {
    private TopBar topBar;
    private FragmentPadModifyPasswordMobile modifyFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTopBar(getString(R.string.modify_psw), this);
        setContentView(R.layout.activity_pad_modify_password_mobile);
        if(savedInstanceState == null){
            modifyFragment = new FragmentPadModifyPasswordMobile();
            addFragment(R.id.container,modifyFragment);
        } else {
            // After recreation the fragment manager restores the fragment, so it is looked up
            // again here; without this, modifyFragment would be null and the "finish" tap would
            // fail.
            modifyFragment = (FragmentPadModifyPasswordMobile) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        
    }    
    
    private void setupTopBar(String text,View.OnClickListener listener) {
        topBar = TopBar.createTopBar(this, text, listener);
        topBar.setLeftText(getResources().getString(R.string.back));
        topBar.setRightText(getString(R.string.finish));        
        topBar.setRightTextVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.title_right:
            // The fragment does the submitting; this activity stays open until its own code or a
            // back tap ends it.
            modifyFragment.submitPassword();           
            break;

        case R.id.back:
            finish();
            break;
        }
        
    }
}
