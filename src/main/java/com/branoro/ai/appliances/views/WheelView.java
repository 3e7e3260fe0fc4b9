/*
 * A Gallery used as a picker wheel. With scroll cycle on, D-pad left on the first item jumps to
 * the last item, and right on the last item jumps to the first. All other keys behave as in
 * Gallery.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * Picker wheel of MideaPickerView: a Gallery of texts whose centred item is the selection.
 * With scroll cycle on, stepping past either end wraps around.
 */
@SuppressWarnings("deprecation")
public class WheelView extends Gallery {
    private boolean scrollCycle;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollCycle(boolean cycle) {
        scrollCycle = cycle;
    }

    public void selectItem(int index, boolean animate) {
        setSelection(index, animate);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int count = getCount();
        // With a count of 5, LEFT at position 0 selects 4 and RIGHT at position 4 selects 0. An
        // empty wheel never wraps.
        if (scrollCycle && count > 0) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && getSelectedItemPosition() == 0) {
                setSelection(count - 1);
                // Returning true consumes the key, so Gallery does not also move the selection.
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && getSelectedItemPosition() == count - 1) {
                setSelection(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
