/*
 * Draws a green square outline, 4 pixels wide, centred in the view, with sides two thirds of the
 * view's shorter dimension. drawViewfinder only asks for a redraw.
 */
package com.branoro.ai.appliances.scancode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame over the camera preview that the code is to be held in.
 */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 1080x1920 view: side = 1080*2/3 = 720, left = (1080-720)/2 = 180, top =
        // (1920-720)/2 = 600. Integer division rounds down.
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}
