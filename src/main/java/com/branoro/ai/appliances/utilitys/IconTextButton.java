/*
 * A LinearLayout holding a single TextView that shows text with an optional left icon. Icon, icon
 * padding, text, size and color are read from the IconTextButton styleable attributes. Padding and
 * size fall back to app dimensions when they are 0.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;

public class IconTextButton extends LinearLayout {
	private Drawable icon;
	private CharSequence text;
	private float textSize;
	private int textColor;
	private int iconPadding;
	private TextView textView;
	public IconTextButton(Context context) {
		this(context, null);
	}
	public IconTextButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}
	public IconTextButton(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is passed only to obtainStyledAttributes, not to the LinearLayout superclass.
		super(context, attrs);

		textView = new TextView(context);
		addView(textView);
		// Starts from the new TextView's own color, so a missing color attribute keeps the themed
		// default.
		textColor = textView.getCurrentTextColor();
		
		TypedArray attr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IconTextButton, defStyle, 0);
		int count = attr.getIndexCount();
		for(int index = 0; index<count; index++ ){
			final int current = attr.getIndex(index);
			// The case values are positions in R.styleable.IconTextButton. Reordering that
			// attribute array changes which attribute each case reads.
			switch (current) {
			case 0:
				icon = attr.getDrawable(current);
				break;
			case 1:
				iconPadding = attr.getDimensionPixelOffset(current, 0);
				break;
			case 2:
				text = attr.getText(current);
				break;
			case 3:
				textSize = attr.getDimension(current, 0);
				break;
			case 4:
				textColor = attr.getColor(current, 0);
				break;
			default:
				break;
			}
		}
		attr.recycle();
		// A padding of 0, whether unset or given as 0 in XML, is replaced by the common default.
		if(iconPadding==0.0){
			iconPadding = getResources().getDimensionPixelOffset(R.dimen.common_drawable_padding);
		}
		if(icon != null){
			textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
			textView.setCompoundDrawablePadding(iconPadding);
		}
		textView.setText(text);
		
		// A size of 0 falls back to the default button text size. Pixel units are used because
		// getDimension already returns pixels.
		if(textSize == 0f){
			textSize = getResources().getDimension(R.dimen.common_textsize_type_button);
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setTextColor(textColor);
		textView.setSingleLine();
		
	}
	public void setText(CharSequence text){
		textView.setText(text);
	}
	public void setText(int textId){
		textView.setText(textId);
	}
	public void setIconLeft(int resId){
		// Id 0 removes the icon and its padding.
		if(resId == 0){
			textView.setCompoundDrawables(null, null, null, null);
			textView.setCompoundDrawablePadding(0);
		}else{
			textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
			textView.setCompoundDrawablePadding(iconPadding);
		}
	}
	public void setTextColor(int colr){
		textView.setTextColor(colr);
	}
}
