/*
 * A RelativeLayout whose background is a top-to-bottom translucent gradient that is recolored
 * while a ViewPager scrolls, using each page's ExDataDevice.endColor as that page's base color.
 * The caller passes the device list to setBaseColorList, then forwards pager scroll callbacks to
 * onPageScrolled. That method detects the drag direction, builds a 50-step palette between the
 * current and next page colors, picks an entry by scroll offset, and repaints through setBg. setBg
 * also stores the top color in startColor and reports it to an optional listener. setCurBg paints
 * fixed gradients outside of scrolling.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.branoro.ai.appliances.fragments.card.bean.ExDataDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description:Viewpager ListView GridView 切换时 自定义背景色
 */
public class CustomReinly extends RelativeLayout {

    /**
     * Palette length; a scroll offset from 0 to just under 1 maps to index 0 to 49.
     */
    private final static int COLOR_SPLIT = 50;

    private List<ExDataDevice> exDataDevices = new ArrayList<ExDataDevice>();

    /**
     * Current base RGB, used again whenever an offset of 0 gives no new palette entry.
     */
    private int color = 0x1697E6;

    /**
     * Previous offsetPixels, compared with the new value to tell which way the pager is moving.
     */
    private float lastValue = 0;

    private boolean isLeft = true;

    /**
     * Direction the current palette was built for; a mismatch with isLeft triggers a rebuild.
     */
    private boolean lastLeft = false;

    private List<Integer> colorList;

    private int size = 0;

    public int startColor = 0;

    ViewPagerBackgroundListener backgroundListener = null;

    public CustomReinly(Context context) {
        super(context);
    }

    public CustomReinly(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the first element, so the list must be non-empty.
     */
    public void setBaseColorList(List<ExDataDevice> exDataDevices) {
        this.exDataDevices = exDataDevices;
         /*
         * 基色
         */
        int colors = exDataDevices.get(0).endColor;

        // Going through floats and back through Color.rgb drops the alpha byte, leaving an opaque
        // RGB of the first device's color.
        float[] f = new float[]{Color.red(colors) / 255.0f, Color.green(colors) / 255.0f, Color.blue(colors) / 255.0f};
        color = Color.rgb((int) (f[0] * 255), (int) (f[1] * 255), (int) (f[2] * 255));
    }


    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Zero pixels means the pager has settled, so direction tracking resets and the next
        // movement rebuilds the palette.
        if (offsetPixels == 0) {
            lastValue = 0;
            isLeft = true;
            lastLeft = false;
        }
        if (lastValue > offsetPixels) {// 递减，右滑
            isLeft = false;
        } else if (lastValue < offsetPixels) {// 递加，左滑
            isLeft = true;
        } else if (lastValue == offsetPixels) {
        }
        // Rebuilds only when the direction changes and the jump exceeds 10 pixels, which filters
        // small jitter.
        if (isLeft != lastLeft && Math.abs(lastValue - offsetPixels) > 10) {
            if (isLeft && position < exDataDevices.size() - 1) {

                // Moving forward: the palette runs from this page's color toward the next page's.
                colorList = addTwoColor(exDataDevices.get(position).endColor, exDataDevices.get(position + 1).endColor, COLOR_SPLIT);
            } else if (!isLeft && position < exDataDevices.size() - 1) {
                // Built from the next color back to this one and then reversed, so index 0 again
                // lies near this page's color and offset keeps the same meaning in both
                // directions.
                colorList = addTwoColor(exDataDevices.get(position + 1).endColor, exDataDevices.get(position).endColor, COLOR_SPLIT);
                Collections.reverse(colorList);
            } else if (position >= exDataDevices.size() - 1) {
            }
            lastLeft = isLeft;
        }
        lastValue = offsetPixels;
        // Example: offset 0.3 gives index 15, fifteen of fifty steps from the current page's
        // color.
        int colorIndex = (int) (Math.abs(offset) * COLOR_SPLIT);
        // At offset 0 the previous color is kept rather than reading index 0.
        if (Math.abs(offset) != 0.0f) {
            if (Math.abs(offset) < 0.5) {

                if (colorList != null && colorList.size() > colorIndex) {
                    color = colorList.get(colorIndex);
                }
            } else {
                if (colorList != null && colorList.size() > colorIndex) {
                    color = colorList.get(colorIndex);
                }
            }
        }
        setBg(color);
    }


    public void setBg(int color) {
        // Same RGB at three alphas, from 0xaa at the top to 0xFa at the bottom, so the top stays
        // the most transparent.
        int startColor = Color.argb(0xaa, Color.red(color), Color.green(color), Color.blue(color));
        int centerColor = Color.argb(0xb4, Color.red(color), Color.green(color), Color.blue(color));
        int endColor = Color.argb(0xFa, Color.red(color), Color.green(color), Color.blue(color));
        this.startColor = startColor;
        if (backgroundListener != null) {
            backgroundListener.onBackgroundChange(startColor);
        }
        GradientDrawable gdd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, centerColor, endColor});
        setBackgroundDrawable(gdd);

    }

    /**
     * 只适合两种颜色的平滑过渡
     */
    private List<Integer> addTwoColor(int beginColor, int endColor, int step) {
        // Linear interpolation per channel; i stops at step-1, so the end color itself is never
        // reached. Example: red 1.0 to 0.0 over 50 steps gives 0.5 at i=25, which becomes 127.
        List<Integer> colorList = new ArrayList<Integer>();
        float[] begin = getRGBColorComponents(beginColor, null);
        float[] end = getRGBColorComponents(endColor, null);
        for (int i = 0; i < step; i++) {
            float[] f = new float[3];
            for (int j = 0; j < 3; j++) {
                f[j] = begin[j] - (begin[j] - end[j]) * (i) / step;
            }
            int color = Color.rgb((int) (f[0] * 255), (int) (f[1] * 255), (int) (f[2] * 255));
            colorList.add(color);
        }
        return colorList;
    }

    /**
     * 把RGB颜色转换为float
     */
    public float[] getRGBColorComponents(int color, float[] compArray) {
        // A passed array is filled in place and must hold at least three floats; with null a new
        // one is made.
        if (compArray == null) {
            compArray = new float[3];
        }
        compArray[0] = Color.red(color) / 255f;
        compArray[1] = Color.green(color) / 255f;
        compArray[2] = Color.blue(color) / 255f;

        return compArray;
    }


    public static interface ViewPagerBackgroundListener {
        void onBackgroundChange(int rgb);
    }

    public void setOnBackgroundChange(ViewPagerBackgroundListener backgroundListener) {
        this.backgroundListener = backgroundListener;
    }


    /**
     * 设置下指定背景色
     */
    public void setCurBg(int rgb) {
        // Single-color variant with a more transparent top (0x78) than setBg uses.
        int startColor = Color.argb(0x78, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        int endcolor = Color.argb(0xFa, Color.red(rgb), Color.green(rgb), Color.blue(rgb));

        GradientDrawable gdd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endcolor});
        setBackgroundDrawable(gdd);

    }

    /**
     * Top takes the first color at alpha 0xc8 and the bottom the second at 0xFa.
     */
    public void setCurBg(int rgb, int rgb1) {
        int startColor = Color.argb(0xc8, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        int endcolor = Color.argb(0xFa, Color.red(rgb1), Color.green(rgb1), Color.blue(rgb1));

        GradientDrawable gdd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endcolor});
        setBackgroundDrawable(gdd);
    }
}
