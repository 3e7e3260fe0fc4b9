/*
 * A picker with a title and two WheelView columns, each with a unit label and subtitle, inflated
 * from layout_dialog_picker. initViews inflates the layout into this view and caches its children.
 * setLeftWheelResources and setRightWheelResources then bind string arrays through
 * StringWheelAdapter. The selection setters and string getters index those same arrays, so a
 * wheel's items must be set before either is used. The right column can be hidden for single-wheel
 * use.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.R;

public class MideaPickerView extends MideaFrameLayout{
	private View leftWheelLayout;
	
	private View rightWheelLayout;
	
	private WheelView leftWheel;
	
	private TextView titleView;
	
	private WheelView rightWheel;
	
	private TextView leftUnitView;
	
	private TextView rightUnitView;
	
	private TextView leftSubTitleView;
	
	private TextView rightSubTitleView;
	
	private String[] leftItems;
	
	private String[] rightItems;
	
	private StringWheelAdapter leftAdapter;
	
	private StringWheelAdapter rightAdapter;
	
	private Context context;
	
	public MideaPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public MideaPickerView(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		// With this view as root, the layout's contents are attached directly under this frame,
		// and the lookups below search that tree.
		inflate(context, R.layout.layout_dialog_picker, this);
		this.context = context;
		titleView = (TextView) this.findViewById(R.id.dialog_title_1);
		View view = this.findViewById(R.id.wheel_panel);
		leftWheelLayout = view.findViewById(R.id.wheel_layout_left);
		leftWheel = (WheelView) leftWheelLayout.findViewById(R.id.wheel_left);
		leftUnitView = (TextView) leftWheelLayout.findViewById(R.id.text_left);
		// The right column's container is kept so setSingleWheelMode can hide its wheel, unit and
		// subtitle together.
		rightWheelLayout = view.findViewById(R.id.wheel_layout_right);
		rightWheel = (WheelView) rightWheelLayout.findViewById(R.id.wheel_right);
		rightUnitView = (TextView) rightWheelLayout.findViewById(R.id.text_right);
		leftSubTitleView = (TextView) leftWheelLayout.findViewById(R.id.sub_title_left);
		rightSubTitleView = (TextView) rightWheelLayout.findViewById(R.id.sub_title_right);
	}
	
	public void setTitle(int titleStr) {
		titleView.setText(titleStr);
		// Setting a title also makes the title view visible.
		titleView.setVisibility(View.VISIBLE);
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}
	
	public void setLeftWheelResources(String[] items) {
		// Null or empty arrays are ignored, leaving any earlier items and adapter in place.
		if(items != null && items.length > 0) {
			this.leftItems = items;
			leftAdapter = new StringWheelAdapter(context, this.leftItems);
			leftWheel.setAdapter(leftAdapter);
			// Each new item set resets the unselected alpha to 0.4 and turns scroll cycling back
			// on, overriding an earlier setLeftWheelCycling(false).
			leftWheel.setUnselectedAlpha(0.4f);
			leftWheel.setScrollCycle(true);
		}
	}
	
	
	public void setRightWheelResources(String[] items) {
		if(items != null && items.length > 0) {
			this.rightItems = items;
			rightAdapter = new StringWheelAdapter(context, this.rightItems);
			rightWheel.setAdapter(rightAdapter);
			rightWheel.setUnselectedAlpha(0.4f);
			rightWheel.setScrollCycle(true);
		}
	}
	
	/**
	 * 单位实用Resources获取
	 * @param unitResourceId
	 * @see #setRightWheelUnit(int)
	 */
	public void setLeftWheelUnit(int unitResourceId){
		leftUnitView.setText(unitResourceId);
	}
	
	/**
	 * 单位实用Resources获取
	 * @param unitResourceId
	 * @see #setLeftWheelUnit(int)
	 */
	public void setRightWheelUnit(int unitResourceId){
		rightUnitView.setText(unitResourceId);
	}
	
	public void setLeftWheelUnit(String leftWheelUnit){
		leftUnitView.setText(leftWheelUnit);
	}
	
	public void setRightWheelUnit(String rightWheelUnit){
		rightUnitView.setText(rightWheelUnit);
	}
	
	public void setLeftWheelSubTitle(String leftWheelSubTitle) {
		leftSubTitleView.setText(leftWheelSubTitle);
	}
	
	public void setRightWheelSubTitle(String rightWheelSubTitle) {
		rightSubTitleView.setText(rightWheelSubTitle);
	}
	
	public void setLeftWheelSubTitle(int resourceId) {
		leftSubTitleView.setText(resourceId);
	}
	
	public void setRightWheelSubTitle(int resourceId) {
		rightSubTitleView.setText(resourceId);
	}
	
	public void setLeftWheelSelection(int index) {
		// Only the upper bound is checked: with 24 items, index 23 is applied and 24 is ignored.
		// leftItems must already be set.
		if(index < leftItems.length) {
			leftWheel.selectItem(index, true);
		}
	}
	
	public void setRightWheelSelection(int index) {
		// Same rule as the left wheel: the index must be below rightItems.length, and rightItems
		// must already be set.
		if(index < rightItems.length) {
			rightWheel.selectItem(index, true);
		}
	}
	
	public int getLeftWheelSelection() {
		return leftWheel.getSelectedItemPosition();
	}
	
	public int getRightWheelSelection() {
		return rightWheel.getSelectedItemPosition();
	}
	
	public void setSingleWheelMode(boolean isSingleWheel) {
    	if(isSingleWheel) {
	    	// Only the right column's visibility changes; its items and selection stay as they
	    	// were.
	    	rightWheelLayout.setVisibility(GONE);
    	} else {
    		rightWheelLayout.setVisibility(VISIBLE);
    	}
    }
	
	public String getCurrentItemStringLeft() {
		// Reads the text from the stored array at the wheel's position; for example, position 5 of
		// the items "00" to "59" gives "05".
		return leftItems[getLeftWheelSelection()];
	}
	
	public String getCurrentItemStringRight() {
		return rightItems[getRightWheelSelection()];
	}
	
	public void setLeftWheelCycling(boolean isCycling) {
		// Setting resources turns cycling on again, so call this after setting the wheel's items
		// or the choice is overwritten.
		leftWheel.setScrollCycle(isCycling);
	}
	
	public void setRightWheelCycling(boolean isCycling) {
		rightWheel.setScrollCycle(isCycling);
	}
}
