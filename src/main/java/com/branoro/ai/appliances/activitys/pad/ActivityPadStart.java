/*
 * Runs the pad start screen and sends the user either through a first-launch introduction or
 * straight to login. The choice rests on a first-launch flag from MideaPreferences. If the flag is
 * unset, ActivityPadLogin opens with auto login and this screen closes. On first launch, the
 * screen builds three intro pages into a ViewPager and creates a LoginNoticeHandler presenter. It
 * then posts a Notice and sends itself message 200109, which dispatchMessage turns into
 * presenter.start(). Incoming notices are forwarded to the presenter through dispatchNotice.
 */
package com.branoro.ai.appliances.activitys.pad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityOutside;
import com.branoro.ai.appliances.activitys.LoginNoticeHandler;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.MideaPreferences;

import java.util.ArrayList;

public class ActivityPadStart extends ActivityOutside {

    /**
     * Assigned only on the first-launch path in onCreate, so it stays null when the screen goes
     * straight to login.
     */
    LoginNoticeHandler presenter;

    /**
     * Filled in onCreate before initPages, which reads widthPixels from it.
     */
    private DisplayMetrics displayMetrics;

    private LayoutInflater inflater;
    private ViewPager viewPager;
    /**
     * Holds the three intro views in display order; StartPagerAdapter serves them by index.
     */
    private ArrayList<View> pageViews;

    /**
     * Adapter over prebuilt views, so nothing is inflated during paging. The page view itself is
     * the key object: it is added on instantiate, removed on destroy and matched by identity.
     */
    public class StartPagerAdapter extends PagerAdapter {

        // 销毁arg1位置的界面
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View)arg2);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        // 获取当前窗体界面数
        @Override
        public int getCount() {
            // Matches the three views added in initPages; a larger count would make
            // instantiateItem index past the end of pageViews.
            return 3;
        }

        // 初始化arg1位置的界面
        @Override
        public Object instantiateItem(View arg0, int arg1) {

            // The same view instance is added back each time the pager recreates this position
            // after destroyItem removed it.
            View page = pageViews.get(arg1);
            ((ViewPager) arg0).addView(page);
            return page;
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return (arg0 == arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is kept, and restoreState ignores what it is given.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the branch, so pad mode applies on both the intro path and the direct-login
        // path.
        MainApplication.setIsPad(true);

        MideaPreferences session = MideaPreferences.getInstance(this);
        // True shows the intro; false opens login at once.
        if(session.isFirstLauncher()){
            setContentView(R.layout.activity_start);
            // Answers the version check below and is started by message 200109.
            presenter = new LoginNoticeHandler(this);

            // Posted right after the presenter exists; the reply comes back through dispatchNotice
            // to that presenter.
            postNotice(new Notice(2, 3, 0x000120B0, (short) 40, "0x00"));

            // Must be filled before initPages, whose width check reads widthPixels.
            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Runs after setContentView because it looks up the pager in activity_start.
            initPages();

            // Handled by the 200109 case in dispatchMessage, which starts the presenter.
            getHandler().sendEmptyMessage(200109);
        }else{
            // Passed on as the "isAuto" extra; this activity then finishes.
            openLogin(true);
        }
    }

    private void initPages() {

        pageViews = new ArrayList<View>();
        View pageOne = inflater.inflate(R.layout.activity_start_page_one, null, false);
        // 文字宽度超出内容区域时，减小上边距
        TextView appliancesManagement = (TextView) pageOne.findViewById(R.id.appliances_management);
        // Example: widthPixels 1080 with a margin of 40 leaves 1000 px; a measured text width of
        // 1050 exceeds it, so the top margin becomes start_first_text_margin_top minus one line
        // height.
        float textWidth = appliancesManagement.getPaint().measureText(getString(R.string.appliances_management));
        if (textWidth > displayMetrics.widthPixels - getResources().getDimensionPixelSize(R.dimen.common_content_margin) * 2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appliancesManagement.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.start_first_text_margin_top) - appliancesManagement.getLineHeight();
        }
        pageViews.add(pageOne);

        View pageTwo = inflater.inflate(R.layout.activity_start_page_two, null, false);
        pageViews.add(pageTwo);

        View pageThree = inflater.inflate(R.layout.activity_start_page_three, null, false);
        Button experienceImmediatelyButton = (Button) pageThree.findViewById(R.id.experience_immediately);
        // Forces the button to fit its text, overriding the width from the page layout.
        experienceImmediatelyButton.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        experienceImmediatelyButton.setOnClickListener(new ExperienceClickListener(this));
        pageViews.add(pageThree);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter reads pageViews, so it is set only after all three pages are in the list.
        viewPager.setAdapter(new StartPagerAdapter());
    }

    @Override
    protected int dispatchNotice(Notice notice) {
        // Forwards every notice to the presenter and returns its result unchanged.
        return presenter.handleNotice(notice);
    }

    /** 
     * open Activity, Login
    */ 
    void openLogin(boolean auto){
        // The auto flag travels as the boolean extra "isAuto".
        Intent intent = new Intent(this, ActivityPadLogin.class);
        intent.putExtra("isAuto", auto);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from login does not return
        // here.
        finish();
    }

    @Override
    protected int dispatchMessage(Message msg) {

        switch (msg.what) {
            // Consumes 200109 and returns 0 without calling super; any other message falls through
            // to the superclass.
            case 200109:
                if (presenter != null) {
                    presenter.start();
                }
                return 0;
        }

        return super.dispatchMessage(msg);
    }

}
