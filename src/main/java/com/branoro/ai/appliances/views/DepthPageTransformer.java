package com.branoro.ai.appliances.views;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

//PageTransformer  自带的转换动画 API
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.45f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        // Positions beyond +1 are not handled, so those pages keep their last transform.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            ViewHelper.setAlpha(view, 0);

        } else if (position <= 0) {
            // [-1,0]
            ViewHelper.setAlpha(view, 1 + position);
            // The page moves against the slide by 60% of it. At -0.5 on a 1000 px page it shifts
            // 300 px right.
            ViewHelper.setTranslationX(view, -pageWidth * position * 0.6f);

            // Scale runs linearly from MIN_SCALE at -1 to 1 at 0. For example, -0.5 gives 0.45 +
            // 0.55 × 0.5 = 0.725.
            float scaleFactor1 = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 + position);
            view.setScaleX(scaleFactor1);
            view.setScaleY(scaleFactor1);

        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            ViewHelper.setAlpha(view, 1 - position);

            // Counteract the default slide transition
            ViewHelper.setTranslationX(view,  -pageWidth * position    *0.6f);

            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor2 =  (MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position)));
            view.setScaleX(scaleFactor2);
            view.setScaleY(scaleFactor2);

        }
    }
}
