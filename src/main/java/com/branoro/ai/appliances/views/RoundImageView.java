/*
 * An ImageView that draws its drawable cropped to a circle with a thin gray outline. onDraw
 * renders the drawable into an offscreen bitmap the size of the view, masks it with a black circle
 * bitmap using DST_IN, strokes the rim and keeps the result in a weak reference tied to the
 * drawable it came from. Later draws reuse that bitmap until the drawable changes or the bitmap is
 * collected. The circle's centre and radius come from the width alone. decodeSampledBitmap
 * separately loads an image from a Uri, downsampled toward an expected size.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.branoro.ai.appliances.utility.HelperLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class RoundImageView extends ImageView {

    private static String logTag = "RoundImageView";

    /**
     * Shared by the mask, outline and final draw passes, so it is reset before each one.
     */
    private Paint paint = new Paint();
    /**
     * A black circle bitmap built at the view's size when first needed, then reused for every
     * rebuild until it is recycled.
     */
    private Bitmap roundMask;

    /**
     * Held weakly so the rendered bitmap can be reclaimed; onDraw rebuilds it whenever get()
     * returns null.
     */
    private WeakReference<Bitmap> cachedBitmap;

    /**
     * The drawable that the cached bitmap was built from.
     */
    private Drawable cachedDrawable;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cache counts only if the current drawable is the same object it was built from, so
        // setting a new drawable forces a rebuild.
        Bitmap bitmap = cachedBitmap == null || cachedDrawable != getDrawable() ? null : cachedBitmap.get();

        if (bitmap == null || bitmap.isRecycled()) {

            Drawable drawable = getDrawable();

            if (drawable != null) {
                int dWidth = drawable.getIntrinsicWidth();
                int dHeight = drawable.getIntrinsicHeight();

                bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas drawCanvas = new Canvas(bitmap);

                // Scales the shorter side of the drawable to the view width. For example, a
                // 200x300 drawable in a 100-pixel-wide view gives scale 0.5 and bounds of 100x150,
                // with the extra height cut off by the bitmap edge.
                float scale = this.getWidth() * 1.0f / Math.min(dWidth, dHeight);
                HelperLog.log(logTag, "dWidth = " + dWidth + " :dHeight = " + dHeight);
                HelperLog.log(logTag, "scale = " + scale);
                drawable.setBounds(0, 0, (int) (dWidth * scale), (int) (dHeight * scale));
                drawable.draw(drawCanvas);

                if (roundMask == null || roundMask.isRecycled()) {
                    roundMask = getRoundBitmap();
                }

                paint.reset();
                paint.setFilterBitmap(false);
                // DST_IN keeps the drawn image only where the mask is opaque, so pixels outside
                // the circle become transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                drawCanvas.drawBitmap(roundMask, 0, 0, paint);

                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(Color.GRAY);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.0f);
                // The ring is drawn after masking so the rim stays visible. Centre and radius are
                // width/2, so in a non-square view the circle is fitted to the width.
                drawCanvas.drawCircle(this.getWidth() / 2, this.getWidth() / 2, this.getWidth() / 2, paint);

                paint.setXfermode(null);
                canvas.drawBitmap(bitmap, 0, 0, null);
                // Stores the bitmap with the drawable it came from, so the next onDraw can skip
                // the rendering above.
                cachedBitmap = new WeakReference<Bitmap>(bitmap);
                cachedDrawable = drawable;
            }
        }

        if (bitmap != null) {
            // Clears any transfer mode so the bitmap is drawn onto the view with plain
            // source-over.
            paint.setXfermode(null);
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    private Bitmap getRoundBitmap() {
        // The mask is as large as the view so it lines up with the rendered bitmap at (0,0); only
        // the circle is opaque.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(this.getWidth() / 2, this.getWidth() / 2, this.getWidth() / 2, paint);
        HelperLog.log(logTag, "getWidth() = " + getWidth() + " :getHeight() = " + getHeight());
        return bitmap;
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int expectedSize) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // In this first pass only the image dimensions are read into options, and no pixel memory
        // is allocated.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);

            final int width = options.outWidth;
            final int height = options.outHeight;
            int inSampleSize = 1;

            // The sample size comes from the longer side. For example, width 1000, height 800 and
            // expectedSize 300 give 1000/300+1 = 4, so the decoded bitmap is 250x200. Images
            // within expectedSize on both sides decode at full size.
            if (width > expectedSize || height > expectedSize) {
                if (width > height) {
                    inSampleSize = (width / expectedSize + 1);
                } else {
                    inSampleSize = (height / expectedSize + 1);
                }
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            if (inSampleSize > 1) {
                options.inSampleSize = inSampleSize;
            }
            inputStream.close();
            // The bounds pass has consumed the first stream, so the content is opened again for
            // the real decode.
            inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the Uri cannot be opened or read, because those exceptions are only printed.
        return bitmap;
    }
}
