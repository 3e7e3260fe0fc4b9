/*
 * A two-wheel picker for a time of day, with hours 00–23 on the left wheel and minutes 00–59 on
 * the right. initWheels runs from each constructor after the parent has inflated its views, builds
 * the zero-padded strings and binds them with their unit labels. The hour and minute methods map
 * onto the left and right wheel methods, and the string getters read back from the same arrays the
 * wheels were given.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.util.AttributeSet;

import com.branoro.ai.appliances.R;

public class MideaTimePickerView extends MideaPickerView{
	
	private String[] hours;
	private String[] minutes;
	
	public MideaTimePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWheels();
	}

	public MideaTimePickerView(Context context) {
		super(context);
		initWheels();
	}
	
	/**
	 * Builds total strings starting at start and stepping by step, zero-padded to numberDigit
	 * digits; for example, (0, 3, 5, 2) gives "00", "05", "10". Returns null when total is zero or
	 * negative.
	 */
	public String[] createNumberStrings(int start, int total, int step, int numberDigit) {
        
		String[] array = null;
		if (total > 0) {
			array = new String[total];
			String numberFormat = "%0" + numberDigit + "d";
			for (int i = 0; i < total; i++) {
				array[i] = String.format(numberFormat, start);
				start += step;
			}
		}
		return array;
	}
	
	public void initWheels() {
		// 24 hours and 60 minutes from 0 in steps of 1, each two digits wide, so the last entries
		// are "23" and "59".
		hours = createNumberStrings(0, 24, 1, 2);
		minutes = createNumberStrings(0, 60, 1, 2);
		setLeftWheelResources(hours);
		setLeftWheelUnit(R.string.hour);
		setRightWheelResources(minutes);
		setRightWheelUnit(R.string.minute);
	}
	
	@Override
    public void setTitle(int titleStr) {
    	super.setTitle(titleStr);
	}
    
    @Override
    public void setTitle(String title){
    	super.setTitle(title);
    }

	public void setHourSelection(int index) {
		super.setLeftWheelSelection(index);
	}
	
	public void setMinuteSelection(int index) {
		super.setRightWheelSelection(index);
	}
	
	public int getHourSelection(){
		return super.getLeftWheelSelection();
	}
	
	public int getMinuteSelection(){
		return super.getRightWheelSelection();
	}
	
	public String getHour(){
		return hours[getHourSelection()];
	}
	
	public String getMinute(){
		return minutes[getMinuteSelection()];
	}
	
	public String getTime(){
		// Joins the two padded parts; hour position 7 and minute position 5 give "07:05".
		return getHour() + ":" + getMinute();
	}
}
