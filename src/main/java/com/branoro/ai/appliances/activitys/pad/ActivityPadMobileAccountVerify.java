/*
 * Shows the mobile account verification screen: a top bar with a back label and a
 * FragmentPadMobileAccountVerify in the container. The fragment is added only on a fresh start;
 * after recreation the fragment manager restores it, and verifyFragment stays null. Tapping back
 * finishes the activity.
 */
package com.branoro.ai.appliances.activitys.pad;

import android.os.Bundle;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityOutside;
import com.branoro.ai.appliances.activitys.TopBar;
import com.branoro.ai.appliances.fragments.pad.FragmentPadMobileAccountVerify;

public class ActivityPadMobileAccountVerify extends ActivityOutside implements View.OnClickListener {
    private TopBar topBar;
    private FragmentPadMobileAccountVerify verifyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTopBar(getResources().getString(R.string.account_verify), this); 
        setContentView(R.layout.activity_pad_mobile_account_verify);
        if(savedInstanceState == null){
            verifyFragment = new FragmentPadMobileAccountVerify();
            addFragment(R.id.container,verifyFragment);
        }
        
    }    
    
    private void setupTopBar(String text,View.OnClickListener listener) {
        topBar = TopBar.createTopBar(this, text, listener);
        topBar.setLeftText(getResources().getString(R.string.back));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.back:
            // Only the back control is handled; other clicks are ignored.
            finish();
            break;
        }
        
    }
    
    
}
