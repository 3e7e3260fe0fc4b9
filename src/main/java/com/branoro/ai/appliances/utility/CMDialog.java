/*
 * Dialog base that holds a title, two button texts and two click listeners for subclasses to bind
 * in their own layouts. The setters only store the listeners; showing the texts and attaching the
 * listeners to views is left to subclasses.
 */
package com.branoro.ai.appliances.utility;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Base of the app's two-button dialogs: texts and listeners that each subclass's layout uses. */
public class CMDialog extends Dialog {

	/**
	 * Called with the clicked button's view.
	 */
	public interface ButtonOnClickListener {
		void buttonOnClickListener(View v);
	}

	protected String mTitle;
	protected String mNegativeString;
	protected String mPositiveString;
	protected ButtonOnClickListener mNegativeButtonClickListener;
	protected ButtonOnClickListener mPositiveButtonClickListener;

	public CMDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setPositiveButton(ButtonOnClickListener listener) {
		mPositiveButtonClickListener = listener;
	}

	public void setNegativeButton(ButtonOnClickListener listener) {
		mNegativeButtonClickListener = listener;
	}
}
