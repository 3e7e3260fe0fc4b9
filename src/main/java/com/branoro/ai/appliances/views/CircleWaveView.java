/*
 * Draws three concentric rings that grow from the centre and fade as they grow. Each ring's size
 * comes from the time since start(). While started, every draw schedules the next one 50 ms later.
 * Before start, the rings are drawn once at fixed sizes.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that grow from the centre and fade, shown while an appliance is being configured.
 */
public class CircleWaveView extends View {
    private static final long PERIOD = 2000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int waveColor = Color.rgb(0x33, 0x99, 0xff);
    /**
     * A value of -1 means start() has not run yet.
     */
    private long startTime = -1;

    public CircleWaveView(Context context) {
        super(context);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int color) {
        waveColor = color;
        invalidate();
    }

    public void start() {
        startTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The largest ring just touches the shorter side of the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The phase is the position within the 2000 ms cycle, from 0 up to 1. For example, 500 ms
        // after start gives 0.25. Before start it stays 0.
        float phase = startTime < 0 ? 0 : (System.currentTimeMillis() - startTime) % PERIOD / (float) PERIOD;
        for (int i = 0; i < 3; i++) {
            // The rings are a third of a cycle apart. At phase 0.25 they sit at 0.25, 0.583 and
            // 0.917 of the radius.
            float f = (phase + i / 3f) % 1f;
            paint.setColor(waveColor);
            // setColor also sets the alpha from the colour, so setAlpha must come after it. A ring
            // at 0.25 of the radius is drawn with alpha 191.
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * f, paint);
        }
        // The self-rescheduling redraw runs only after start(), which drives the animation.
        if (startTime >= 0) {
            postInvalidateDelayed(50);
        }
    }
}
