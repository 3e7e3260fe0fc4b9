/*
 * Lays out cards two per row. Each card with an even index starts a new horizontal LinearLayout
 * row added to this layout, and each card with an odd index joins row itemCount / 2. The count
 * itemCount is the only record of where cards sit, so adding and removing both derive row indices
 * from it.
 */
package com.branoro.ai.appliances.activitys.pad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CardLinearLayout extends LinearLayout{
    
    /**
     * Kept so addCard can create new row layouts.
     */
    private Context context;
    private LinearLayout currentRow;
    /**
     * Number of cards placed; card n sits in row n / 2.
     */
    private int itemCount;

    public CardLinearLayout(Context context) {
        super(context);
        setContext(context);
    }

    public CardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }
    
    @SuppressLint("NewApi")
    public CardLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }
    
    private void setContext(Context context){
        this.context = context;
    }
    
    public void addCard(View child){
        // Example: count 0 starts row 0, count 1 joins row 0, count 2 starts row 1.
        if(itemCount % 2 == 0){
            currentRow = new LinearLayout(context);
            // A new LinearLayout is horizontal by default, so the two cards of a row sit side by
            // side across the full width.
            currentRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            currentRow.addView(child);
            addView(currentRow);
        }else{
            ((LinearLayout)getChildAt(itemCount / 2)).addView(child);
        }
        itemCount++;
    }
    
    public void removeAllCards(){
        // Empties each row before the rows themselves are removed.
        for(int i = 0; i < getChildCount() ; i++){
            ((LinearLayout)getChildAt(i)).removeAllViews();
        }
        removeAllViews();
        itemCount = 0;
    }
    
    public void removeCard(View child){
        // Acts only on a child that has a parent. The count is decremented first, so itemCount / 2
        // names the row of the last card; with 3 cards, itemCount becomes 2 and row 1 is used.
        if(child.getParent() != null){
            itemCount--;
            ((LinearLayout)getChildAt(itemCount / 2)).removeView(child);
            // After the decrement, an even count means the row held only this card, so the empty
            // row is removed; going from 4 to 3 keeps row 1 with one card.
            if(itemCount % 2 == 0){
                removeView(getChildAt(itemCount / 2));
            }
        }
    }
}
