/*
 * A contract for the stretchy header of a pull-down list: it exposes the header view and its
 * height, sets tip and last-updated texts, runs or clears animations, shows or hides the arrow,
 * progress bar and last-updated text, and switches between four states.
 */
package com.branoro.ai.appliances.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Define the elastic action.
 * 
 */
public interface IPullDownElastic {

    /**
     * These are the state values meant for changeElasticState; the interface itself does not check
     * a passed state against them.
     */
    static final int RELEASE_To_REFRESH = 0;
    static final int PULL_To_REFRESH = 1;
    static final int REFRESHING = 2;
    static final int DONE = 3;

    // get the elastic layout.
    public View getElasticLayout();

    // set the last updated tip.
    public void setLastUpdateText(String lastUpdatedText);
    
    public int getElasticHeight();
    
    public void setTips(String tips);
    
    public void startAnimation(Animation animation);
    
    public void clearAnimation();
    
    public void changeElasticState(int state, boolean reverse);
    
    public void showLastUpdate(int visibility);
    
    public void showArrow(int visibility);
    
    public void showProgressBar(int visibility);
}
