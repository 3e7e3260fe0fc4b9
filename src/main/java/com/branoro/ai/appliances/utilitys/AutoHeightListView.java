/*
 * A ListView that asks for all the height its rows need instead of scrolling. This lets it sit
 * inside another scrolling container and show every row. It also holds private helpers for a shake
 * animation and the status bar height.
 */
package com.branoro.ai.appliances.utilitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;

public class AutoHeightListView extends ListView {

    private Handler handler = new Handler();

    public AutoHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHeightListView(Context context) {
        this(context, null);
    }
    
    private Animation createShakeAnimation(int count) {
    	// Moves from (0,0) to (10,10) pixels. The CycleInterpolator repeats the motion count times
    	// within 1000 ms; for example, count 3 gives three back-and-forth shakes in one second.
    	TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 10);
    	final long animationTime = 1000;
		shake.setInterpolator(new CycleInterpolator(count));
		shake.setDuration(animationTime);
		return shake;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限，展开全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private  static int getStatusBarHeight(Context context){
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        // frame.top is 0 before the window is laid out. The fallback reads the platform's internal
        // status_bar_height dimension by reflection. Any failure is printed and 0 is returned.
        if(statusBarHeight == 0){
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusBarHeight= context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        
        return statusBarHeight;
    }
}
