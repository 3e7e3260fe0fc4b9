/*
 * Draws a grey full ring with a coloured arc over it whose length is the progress fraction, plus
 * an optional percentage in the middle. animate runs a ValueAnimator from the bar's current
 * progress to a stop value. On each frame the animator calls setProgress, which stores the value
 * and invalidates so onDraw repaints the arc. The stop value is kept as the marker progress.
 */
package com.branoro.ai.appliances.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows the progress of configuring an appliance; animate moves it to the next stop.
 */
public class HoloCircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * A fraction where 1 is a full circle. setProgress does not clamp it.
     */
    private float progress;
    private float markerProgress;
    private boolean markerEnabled = true;
    private boolean thumbEnabled = true;
    private boolean textVisible;
    private int progressColor = Color.rgb(0x33, 0x99, 0xff);
    private int progressBackgroundColor = Color.LTGRAY;
    private ValueAnimator animator;

    public HoloCircularProgressBar(Context context) {
        super(context);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarkerEnabled(boolean enabled) {
        markerEnabled = enabled;
    }

    public void setThumbEnabled(boolean enabled) {
        thumbEnabled = enabled;
    }

    public void setTextVisible(boolean visible) {
        textVisible = visible;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void setProgressBackgroundColor(int color) {
        progressBackgroundColor = color;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Updates the value and redraws. The animator calls this on every frame.
     */
    public void setProgress(float value) {
        progress = value;
        invalidate();
    }

    /** The stop value of the last animation. */
    public float getMarkerProgress() {
        return markerProgress;
    }

    /** Moves bar's progress from where it is to stop (0..1) in duration ms. */
    public void animate(final HoloCircularProgressBar bar, Animator.AnimatorListener listener, float stop, int duration) {
        // Cancelling the previous animator makes it deliver its cancel and end callbacks to any
        // listener it was given.
        stopAnimation();
        // The stop value is recorded before the animation runs, so getMarkerProgress returns the
        // target even while the animation is still moving.
        markerProgress = stop;
        // The animator starts from the given bar's progress and updates that bar, which need not
        // be this view.
        animator = ValueAnimator.ofFloat(bar.getProgress(), stop);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bar.setProgress((Float) animation.getAnimatedValue());
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void clearAnimation() {
        // Also stops the progress animator, because the view's own clearAnimation does not touch a
        // ValueAnimator.
        stopAnimation();
        super.clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side. For a 120 px view the stroke is 10, the
        // oval runs from 10 to 110, and the ring stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The style is reset to STROKE on every draw because the text step below leaves the paint
        // set to FILL.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(progressBackgroundColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        // Starts at -90 degrees, which is the top, and sweeps clockwise. A progress of 0.25 gives
        // a 90-degree arc.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
        if (textVisible) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(stroke * 2);
            // The percentage is truncated, so 0.456 shows as 45%. The baseline sits half a stroke
            // below the centre.
            canvas.drawText((int) (progress * 100) + "%", getWidth() / 2f, getHeight() / 2f + stroke / 2, paint);
        }
    }
}
