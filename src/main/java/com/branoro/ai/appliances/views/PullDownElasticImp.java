/*
 * Supplies the pull-to-refresh header view and the controls for each of its parts. The layout is
 * inflated once in the constructor and its child views are looked up there. Each interface method
 * then sets text, visibility or an animation on one of those views. The visibility arguments are
 * View visibility constants passed straight through.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branoro.ai.appliances.R;

/**
 * The pull-to-refresh header of PullDownScrollView: an arrow, a spinner, the tip and the time of
 * the last refresh.
 */
public class PullDownElasticImp implements IPullDownElastic {
    private final View elasticLayout;
    private final ImageView arrow;
    private final ProgressBar progressBar;
    private final TextView tips;
    private final TextView lastUpdate;

    public PullDownElasticImp(Context context) {
        // With a null root, the layout_ attributes of the inflated root are not applied. The
        // caller that adds the view gives it its layout params.
        elasticLayout = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, null);
        arrow = (ImageView) elasticLayout.findViewById(R.id.head_arrowImageView);
        progressBar = (ProgressBar) elasticLayout.findViewById(R.id.head_progressBar);
        tips = (TextView) elasticLayout.findViewById(R.id.refresh_hint);
        lastUpdate = (TextView) elasticLayout.findViewById(R.id.refresh_time);
    }

    @Override
    public View getElasticLayout() {
        return elasticLayout;
    }

    @Override
    public void setLastUpdateText(String lastUpdatedText) {
        lastUpdate.setText(lastUpdatedText);
    }

    @Override
    public int getElasticHeight() {
        // Passing UNSPECIFIED as both specs measures the header at its natural height, so this
        // works before the header is attached or laid out.
        elasticLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return elasticLayout.getMeasuredHeight();
    }

    @Override
    public void setTips(String tipsText) {
        tips.setText(tipsText);
    }

    @Override
    public void startAnimation(Animation animation) {
        // Only the arrow is animated. The rest of the header stays still.
        arrow.startAnimation(animation);
    }

    @Override
    public void clearAnimation() {
        // Stops the arrow animation, for example when the arrow is hidden in favour of the
        // progress bar.
        arrow.clearAnimation();
    }

    @Override
    public void changeElasticState(int state, boolean reverse) {
    }

    @Override
    public void showLastUpdate(int visibility) {
        lastUpdate.setVisibility(visibility);
    }

    @Override
    public void showArrow(int visibility) {
        arrow.setVisibility(visibility);
    }

    @Override
    public void showProgressBar(int visibility) {
        progressBar.setVisibility(visibility);
    }
}
