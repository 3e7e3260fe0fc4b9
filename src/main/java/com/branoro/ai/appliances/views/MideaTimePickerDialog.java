/*
 * A dialog that wraps a MideaTimePickerView: the constructor builds the picker and installs it
 * with setView, and every other method forwards to it. Hour and minute selections are positions
 * 0–23 and 0–59. getHour, getMinute and getTime return two-digit strings, for example "07:05".
 */
package com.branoro.ai.appliances.views;

import android.content.Context;

public class MideaTimePickerDialog extends MideaDialog{
	
	MideaTimePickerView pickerView;
	
	public MideaTimePickerDialog(Context context){
		super(context);
		pickerView = new MideaTimePickerView(context);
		setView(pickerView);
	}
	
    @Override
    public void setTitle(int titleStr) {
    	this.pickerView.setTitle(titleStr);
	}
    
    public void setTitleText(String title){
    	this.pickerView.setTitle(title);
    }

	public void setHourSelection(int index) {
		pickerView.setHourSelection(index);
	}
	
	public void setMinuteSelection(int index) {
		pickerView.setMinuteSelection(index);
	}
	
	public int getHourSelection(){
		return pickerView.getHourSelection();
	}
	
	public int getMinuteSelection(){
		return pickerView.getMinuteSelection();
	}
	
	public String getHour(){
		return pickerView.getHour();
	}
	
	public String getMinute(){
		return pickerView.getMinute();
	}
	
	public String getTime(){
		return pickerView.getTime();
	}
}
