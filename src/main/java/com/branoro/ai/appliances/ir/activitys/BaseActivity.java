package com.branoro.ai.appliances.ir.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.views.CommonTopBar;

/**
 * Base screen for the IR pages. onCreate always runs initUI, then initListener, then initData, so
 * a subclass override must call super and may only bind listeners to views it found in initUI.
 */
public class BaseActivity extends Activity implements View.OnClickListener{
    protected CommonTopBar mTopBar;
    public Intent intent;

    private RelativeLayout rlt_center;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_base holds the top bar and the rlt_center container; subclasses never call
        // setContentView and put their page in through setCenterView.
        setContentView(R.layout.activity_base);
        // initUI must come first because rlt_center and mTopBar are null until it runs, and
        // setCenterView and setTitleText use them.
        initUI();
        initListener();
        initData();
    }
    public void initUI() {
        mTopBar = (CommonTopBar)findViewById(R.id.common_top_bar);

        rlt_center = (RelativeLayout)findViewById(R.id.rlt_center);


    }
    /*
     * The Event Listener must be Focus on this Method.
     *
     * The object must have its more than one of the Event Listener.
     */
    public void initListener() {

    }
    /*
     * The data must be focus on this method.
     */
    public void initData() {
        intent = new Intent();

    }
    /**
     * Add the Center View.
     *
     * @param layoutId
     */
    public void setCenterView(int layoutId) {
        // With a null parent, the root layout params from the XML are dropped. The size is set
        // here instead, so the page fills rlt_center.
        View v = this.getLayoutInflater().inflate(layoutId, null);
        rlt_center.addView(v, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Set the Title Text
     *
     * @param titleTextId
     *            resource id
     */
    protected void setTitleText(int titleTextId) {
        mTopBar.setTitle(getString(titleTextId));
    }

    /**
     * Set the Title Text
     *
     * @param titleText
     *            char sequence
     */
    protected void setTitleText(CharSequence titleText) {
        mTopBar.setTitle(titleText.toString());
    }

    /**
     * Right text hook; does nothing here.
     *
     * @param titleTextId
     *            resource id
     */
    protected void setRightText(int titleTextId) {
    }

    /**
     * Right text hook; does nothing here.
     *
     * @param titleText
     *            char sequence
     */
    protected void setRightText(CharSequence titleText) {
    }

    public void setTopDismiss(){
        mTopBar.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {

    }
}
