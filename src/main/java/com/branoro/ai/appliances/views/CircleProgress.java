/*
 * Draws a progress indicator: a background image, an icon image while progress is 0, and for
 * positive progress a ring arc from twelve o'clock with a percentage label. The constructor reads
 * sizes and colors from styled attributes and builds the paints. onDraw recenters on every pass
 * and shrinks the images, never enlarging them, to fit the view. Both images are decoded once and
 * shared across instances through static weak references. setProgress stores the value and
 * schedules a redraw.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.branoro.ai.appliances.R;

import java.lang.ref.WeakReference;

public class CircleProgress extends View {

    /**
     * Fixed at 100 with no setter, so progress acts as a percentage.
     */
    private int mTotalProgress = 100;// 总进度
    private int mProgress;// 当前进度
    private float mStrokeWidth;// 画笔宽度
    private float mRadius;// 大圆半径
    private float mRingRadius;// 圆环半径
    private int mXCenter;// 圆心x坐标
    private int mYCenter;// 圆心y坐标
    private int mCircleColor;// 圆形颜色
    private int mRingColor;// 圆环颜色
    private int mFontColor;// 字体颜色

    private Paint mCirclePaint;// 画圆形的画笔
    private Paint mRingPaint;// 画圆环的画笔
    private Paint mTextPaint;// 画进度文字画笔

    private float mTxtHeight;// 文字高度
    private float mTxtWidth;// 文字宽度

    /**
     * Static weak references let instances share decoded bitmaps and still allow collection once
     * no view holds them; the instance fields below keep them alive for this view.
     */
    private static WeakReference<Bitmap> bitmapR = null;
    private static WeakReference<Bitmap> cloudBitmapR = null;
    private Bitmap bitmap = null;
    private Bitmap cloudBitmap = null;

    /**
     * Reused on every scaled draw so onDraw allocates no rects; left and top of the source rect
     * stay 0.
     */
    private Rect scaleRectSrc = new Rect();
    private RectF scaleRectDst = new RectF();

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    /**
     * 初始化属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressView, 0,
                0);
        // Indices 0 to 4 of the styleable array are read as radius, stroke width, and circle, ring
        // and font colors. The dimension defaults are 80 and 10 pixels, and each color defaults to
        // 0xFFFFFFFF.
        mRadius = typeArray.getDimension(0, 80);
        mStrokeWidth = typeArray.getDimension(1, 10);
        mCircleColor = typeArray.getColor(2, 0xFFFFFFFF);
        mRingColor = typeArray.getColor(3, 0xFFFFFFFF);
        mFontColor = typeArray.getColor(4, 0xFFFFFFFF);
        typeArray.recycle();

        // The ring's centerline sits half a stroke outside mRadius, so the stroke's inner edge
        // lies on mRadius: radius 80 and stroke 10 give 85, painting from 80 to 90.
        mRingRadius = mRadius + mStrokeWidth / 2;
    }

    /**
     * 初始化各种画笔
     */
    private void initVariable() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mFontColor);
        // Text size is half the radius, which is 40 for the default radius of 80.
        mTextPaint.setTextSize(mRadius / 2);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Height from ascent to descent, rounded up; onDraw moves the baseline down by a quarter
        // of it below the center.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The center is recomputed on each draw, so size changes need no extra handling.
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;
        // Each bitmap is taken from the shared weak reference if it is still alive; otherwise it
        // is decoded again and published for other instances.
        if(bitmap == null) {
            if(bitmapR != null) {
                bitmap = bitmapR.get();
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_progress_view);
                bitmapR = new WeakReference<>(bitmap);
            }
        }
        if(cloudBitmap == null) {
            if(cloudBitmapR != null) {
                cloudBitmap = cloudBitmapR.get();
            }
            if (cloudBitmap == null) {
                cloudBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_progress_download_icon);
                cloudBitmapR = new WeakReference<>(cloudBitmap);
            }
        }

        // Fits the background image inside the view using the smaller of the width and height
        // ratios, never above 1. Example: a 100x300 view with a 200x200 image gives 0.5 from the
        // width; the height ratio is not needed, so scale stays 0.5.
        float scale = 1.0f;
        if(getWidth() < bitmap.getWidth()) {
            scale = (float)getWidth() / (float)bitmap.getWidth();
        }
        if(getHeight() < bitmap.getHeight()) {
            float scaleTmp = (float)getHeight() / (float)bitmap.getHeight();
            if(scaleTmp < scale) {
                scale = scaleTmp;
            }
        }

        // Exactly 1.0 means the image fits, so it is drawn at its own size, centered; otherwise
        // both images go through the scaled destination rectangle.
        if(scale == 1.0f) {
            canvas.drawBitmap(bitmap, mXCenter - bitmap.getWidth() / 2, mYCenter - bitmap.getHeight() / 2, null);
            // Progress 0 shows the icon; negative progress shows neither the icon nor the ring.
            if(mProgress == 0) {
                canvas.drawBitmap(cloudBitmap, mXCenter - cloudBitmap.getWidth() / 2, mYCenter - cloudBitmap.getHeight() / 2, null);
            }

            if (mProgress > 0) {
                RectF oval = new RectF(); // RectF对象
                oval.left = mXCenter - mRingRadius; // 左边
                oval.top = mYCenter - mRingRadius; // 上边
                oval.right = mXCenter - mRingRadius + mRingRadius * 2; // 右边
                oval.bottom = mYCenter - mRingRadius + mRingRadius * 2; // 下边

                // Start angle -90 is twelve o'clock and the sweep runs clockwise: 25 of 100 sweeps
                // 90 degrees.
                canvas.drawArc(oval, -90, 360 * ((float) mProgress / mTotalProgress), false, mRingPaint); // 绘制圆弧

                String txt = mProgress + "%";
                mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
                // x centers the measured label width; y puts the baseline a quarter of the text
                // height below the center.
                canvas.drawText(txt, mXCenter - mTxtWidth / 2, mYCenter + mTxtHeight / 4, mTextPaint);
            }
        } else {
            scaleRectSrc.right = bitmap.getWidth();
            scaleRectSrc.bottom = bitmap.getHeight();

            // The destination keeps the aspect ratio: a 200x200 image at scale 0.5 becomes
            // 100x100, centered on the view center.
            float scaleW = (float)bitmap.getWidth()*scale;
            float scaleH = (float)bitmap.getHeight()*scale;
            scaleRectDst.left = mXCenter - scaleW/2.0f;
            scaleRectDst.top = mYCenter - scaleH/2.0f;
            scaleRectDst.right = scaleRectDst.left + scaleW;
            scaleRectDst.bottom = scaleRectDst.top + scaleH;

            canvas.drawBitmap(bitmap, scaleRectSrc, scaleRectDst, null);
            if(mProgress == 0) {
                // The source and destination rects are recomputed for the icon's own size before
                // it is drawn at the same scale.
                scaleRectSrc.right = cloudBitmap.getWidth();
                scaleRectSrc.bottom = cloudBitmap.getHeight();
                scaleW = (float)cloudBitmap.getWidth()*scale;
                scaleH = (float)cloudBitmap.getHeight()*scale;
                scaleRectDst.left = mXCenter - scaleW/2.0f;
                scaleRectDst.top = mYCenter - scaleH/2.0f;
                scaleRectDst.right = scaleRectDst.left + scaleW;
                scaleRectDst.bottom = scaleRectDst.top + scaleH;

                canvas.drawBitmap(cloudBitmap, scaleRectSrc, scaleRectDst, null);
            }

            if (mProgress > 0) {
                RectF oval = new RectF(); // RectF对象
                // Only the ring radius follows the scale; stroke width and text size stay as set
                // in initVariable.
                float scaleRingRadius = mRingRadius * scale;
                oval.left = mXCenter - scaleRingRadius; // 左边
                oval.top = mYCenter - scaleRingRadius; // 上边
                oval.right = mXCenter - scaleRingRadius + scaleRingRadius * 2; // 右边
                oval.bottom = mYCenter - scaleRingRadius + scaleRingRadius * 2; // 下边

                canvas.drawArc(oval, -90, 360 * ((float) mProgress / mTotalProgress), false, mRingPaint); // 绘制圆弧
                String txt = mProgress + "%";
                mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
                canvas.drawText(txt, mXCenter - mTxtWidth / 2, mYCenter + mTxtHeight / 4, mTextPaint);
            }
        }
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int progress) {
        mProgress = progress;
        // postInvalidate schedules the redraw on the UI thread, so this may be called from any
        // thread; the value is not clamped.
        postInvalidate();
    }
}
