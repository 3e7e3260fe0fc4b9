/*
 * Draws several stacked sine-wave outlines across the view, with an optional centred text tip
 * above them. postWave starts or stops a runnable that, about every 16 ms, rebuilds the wave paths
 * from the current bounds and amplitudes and then invalidates; onDraw only strokes those prepared
 * paths. setAValue sets the tallest amplitude and derives the smaller ones from it. mOffset keeps
 * the phase fixed, so the curves change shape only when the amplitudes change.
 */
package com.branoro.view;

import com.branoro.ai.appliances.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class Wave extends View {

    /**
     * Text drawn by onDraw while tip is true.
     */
    private String speakTip = "\u8bf7\u8bf4\u8bdd";
    private Paint paint;

    public final int DEFAULT_WAVE_ALPHA = 50; // 波纹的透明值
    private final double PI2 = 2 * Math.PI;
    private int amplitude1 = 1; // 振幅
    private int amplitude2 = 1;
    private int amplitude3 = 1;
    private int amplitude4 = 1;
    private int amplitude5 = 1;
    private int amplitude6 = 1;
    /**
     * startWave multiplies this by the view's width, so 0.6 on a 1000 px view gives one period
     * every 600 px.
     */
    private float waveLength = 0.6f; // 波长是屏幕宽度的倍数
    private float mWaveLength; // 波长
    private float mWaveMultiple; // 波长倍数
    private float X_SPACE = 30; // X的偏移量,每隔30个像素画一条线
    /**
     * Bounds copied from getLeft, getTop, getRight and getBottom by startWave; bottom sits 2 px
     * lower so each path's closing edge falls just past the view.
     */
    private int right;
    private int top;
    private int left;
    private int bottom;
    /**
     * Sampling stops here, one X_SPACE past right, so each curve reaches the right edge.
     */
    private float mMaxRight;
    /**
     * Angular frequency PI2 / mWaveLength, so sin completes one cycle per mWaveLength pixels.
     */
    private double omega;
    /**
     * Each path starts at (left, bottom), traces a wave and drops back to (right, bottom); they
     * are stroked, not filled.
     */
    private Path mAboveWavePath = new Path();
    private Path mBlowWavePath = new Path();
    private Path mMiddleWavePath = new Path();
    private Path mMiddleWavePath2 = new Path();
    private Path mMiddleWavePath3 = new Path();
    private Path mMiddleWavePath4 = new Path();
    private Path mMiddleWavePath5 = new Path();
    private Paint mWavePaint = new Paint();
    private RefreshProgressRunnable mRefreshProgressRunnable;

    private float mOffset = 0.3f;

    /**
     * Rounds to the nearest pixel: 25 dp at density 2.0 gives (int)(50 + 0.5) = 50.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public Wave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * After chaining, sets up a 40 px white paint for the tip text and the stroke paint for the
     * waves.
     */
    public Wave(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.waveViewStyle);
        paint = new Paint();
        paint.setTextSize(40f);
        paint.setColor(0xffffffff);
        initializeWaveSize();
        initializePainters();
    }

    public void toggleSpeakTip(boolean show) {
        tip = show;
    }

    private boolean tip;

    /**
     * The tip is centred with the width right - left from startWave, with its baseline at y 40.
     * All seven paths are then stroked with one paint.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tip) {
            canvas.drawText(speakTip, (right - left - paint.measureText(speakTip)) / 2,
                    40, paint);
        }
        canvas.drawPath(mBlowWavePath, mWavePaint);
        canvas.drawPath(mAboveWavePath, mWavePaint);
        canvas.drawPath(mMiddleWavePath, mWavePaint);
        canvas.drawPath(mMiddleWavePath2, mWavePaint);
        canvas.drawPath(mMiddleWavePath3, mWavePaint);
        canvas.drawPath(mMiddleWavePath4, mWavePaint);
        canvas.drawPath(mMiddleWavePath5, mWavePaint);
    }

    public void initializeWaveSize() {
        mWaveMultiple = waveLength;
    }

    /**
     * White, anti-aliased 5 px stroke at alpha DEFAULT_WAVE_ALPHA out of 255.
     */
    public void initializePainters() {
        mWavePaint.setColor(Color.WHITE);
        mWavePaint.setAlpha(DEFAULT_WAVE_ALPHA);
        mWavePaint.setStyle(Paint.Style.STROKE);
        mWavePaint.setStrokeWidth(5);
        mWavePaint.setAntiAlias(true);
    }


    /**
     * Largest amplitude setAValue keeps: 25 dp in pixels, the same offset that sets each wave's
     * centre line.
     */
    public int getMaxYValue() {
        return dip2px(getContext(), 25);
    }

    /**
     * Clamps the input to between 1 and 25 dp in pixels, then takes each lower amplitude by
     * subtracting a growing step of 6, 9, 13, 17 and 21 dp. The subtractions chain on unclamped
     * values, and the 1 dp floor is applied after all of them. At density 1, an input of 60 gives
     * 25, 19, 10, -3, -20 and -41, which end as 25, 19, 10, 1, 1 and 1.
     */
    public void setAValue(int amplitude) {
        if (amplitude > dip2px(getContext(), 25))
            amplitude = dip2px(getContext(), 25);
        else if (amplitude <= 0)
            amplitude = dip2px(getContext(), 1);

        amplitude1 = amplitude;
        amplitude2 = amplitude1 - dip2px(getContext(), 6);
        amplitude3 = amplitude2 - dip2px(getContext(), 9);
        amplitude4 = amplitude3 - dip2px(getContext(), 13);
        amplitude5 = amplitude4 - dip2px(getContext(), 17);
        amplitude6 = amplitude5 - dip2px(getContext(), 21);

        if (amplitude2 <= 0)
            amplitude2 = dip2px(getContext(), 1);
        if (amplitude3 <= 0)
            amplitude3 = dip2px(getContext(), 1);
        if (amplitude4 <= 0)
            amplitude4 = dip2px(getContext(), 1);
        if (amplitude5 <= 0)
            amplitude5 = dip2px(getContext(), 1);
        if (amplitude6 <= 0)
            amplitude6 = dip2px(getContext(), 1);
    }

    /**
     * Calls startWave first so the bounds and omega follow the current size, then rebuilds every
     * path as y = amplitude * sin(omega * x + mOffset) + 25 dp, sampled every X_SPACE px from x =
     * -100. With a 600 px wavelength at x = 150, the phase is about 1.571 + 0.3 and sin about
     * 0.955, so amplitude 25 at density 1 gives y of about 48.9.
     */
    private void calculatePath() {
        startWave();

        mAboveWavePath.reset();
        mBlowWavePath.reset();
        mMiddleWavePath.reset();
        mMiddleWavePath2.reset();
        mMiddleWavePath3.reset();
        mMiddleWavePath4.reset();
        mMiddleWavePath5.reset();

        mAboveWavePath.moveTo(left, bottom);

        float y;
        for (float i = -100; i <= mMaxRight; i += X_SPACE) {
            y = (float) (amplitude1 * Math.sin(omega * i + mOffset) + dip2px(getContext(), 25));
            mAboveWavePath.lineTo(i, y);
        }
        mAboveWavePath.lineTo(right, bottom);

        mBlowWavePath.moveTo(left, bottom);
        for (float i = -100; i <= mMaxRight; i += X_SPACE) {
            y = (float) (amplitude2 * Math.sin(omega * i + mOffset) + dip2px(getContext(), 25));
            mBlowWavePath.lineTo(i, y);
        }
        mBlowWavePath.lineTo(right, bottom);

        mMiddleWavePath.moveTo(left, bottom);
        for (float i = -100; i <= mMaxRight; i += X_SPACE) {
            y = (float) (amplitude3 * Math.sin(omega * i + mOffset) + dip2px(getContext(), 25));
            mMiddleWavePath.lineTo(i, y);
        }
        mMiddleWavePath.lineTo(right, bottom);

        mMiddleWavePath2.moveTo(left, bottom);
        for (float i = -100; i <= mMaxRight; i += X_SPACE) {
            y = (float) (amplitude4 * Math.sin(omega * i + mOffset) + dip2px(getContext(), 25));
            mMiddleWavePath2.lineTo(i, y);
        }
        mMiddleWavePath2.lineTo(right, bottom);

        mMiddleWavePath3.moveTo(left, bottom);
        for (float i = -100; i <= mMaxRight; i += X_SPACE) {
            y = (float) (amplitude5 * Math.sin(omega * i + mOffset) + dip2px(getContext(), 25));
            mMiddleWavePath3.lineTo(i, y);
        }
        mMiddleWavePath3.lineTo(right, bottom);

        mMiddleWavePath4.moveTo(left, bottom);
        for (float i = -100; i <= mMaxRight; i += X_SPACE) {
            y = (float) (amplitude6 * Math.sin(omega * i + mOffset) + dip2px(getContext(), 25));
            mMiddleWavePath4.lineTo(i, y);
        }
        mMiddleWavePath4.lineTo(right, bottom);

        mMiddleWavePath5.moveTo(left, bottom);
        for (float i = -100; i <= mMaxRight; i += X_SPACE) {
            y = (float) (amplitude2 * Math.sin(omega * i + mOffset) + dip2px(getContext(), 25));
            mMiddleWavePath5.lineTo(i, y);
        }
        mMiddleWavePath5.lineTo(right, bottom);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Removing any pending runnable before posting a new one keeps at most one refresh loop
     * running; false just stops it.
     */
    public void postWave(boolean wave) {
        if (!wave) {
            removeCallbacks(mRefreshProgressRunnable);
        } else {
            removeCallbacks(mRefreshProgressRunnable);
            mRefreshProgressRunnable = new RefreshProgressRunnable();
            post(mRefreshProgressRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Rebuilds the paths, invalidates, then reposts itself so each cycle aims at 16 ms including
     * the work. 5 ms of work gives an 11 ms delay, and work over 16 ms gives 0.
     */
    private class RefreshProgressRunnable implements Runnable {

        public void run() {
            synchronized (Wave.this) {
                final long start = System.currentTimeMillis();
                calculatePath();
                invalidate();
                long gap = 16 - (System.currentTimeMillis() - start);
                postDelayed(this, gap < 0 ? 0 : gap);
            }
        }
    }

    /**
     * On first focus, prepares geometry and omega; while the view has no width, mWaveLength stays
     * 0, so a later focus tries again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && mWaveLength == 0) {
            startWave();
        }
    }

    /**
     * Does nothing while the width is 0, leaving the earlier values in place. Until the first call
     * succeeds, omega is 0 and every path is a horizontal line.
     */
    private void startWave() {
        if (getWidth() != 0) {
            int width = getWidth();
            mWaveLength = mWaveMultiple * width;

            top = getTop();
            left = getLeft();
            right = getRight();
            bottom = getBottom() + 2;

            mMaxRight = right + X_SPACE;
            omega = PI2 / mWaveLength;
        }
    }
}
