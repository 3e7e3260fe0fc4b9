/*
 * Shows a one-button alert built from text or string resources. Each showDialog call builds a new
 * dialog, and OK has no listener, so it only dismisses.
 */
package com.branoro.ai.appliances.utilitys;

import android.app.AlertDialog;
import android.content.Context;

import com.branoro.ai.appliances.R;

/** A title, a message and an OK button. */
public class NotifyDialog {

	private final Context mContext;
	private final CharSequence mTitle;
	private final CharSequence mMessage;

	public NotifyDialog(Context context, int titleRes, int messageRes) {
		// Resolves both resource ids at once, so a bad id fails here rather than in showDialog.
		this(context, context.getString(titleRes), context.getString(messageRes));
	}

	public NotifyDialog(Context context, CharSequence title, CharSequence message) {
		mContext = context;
		mTitle = title;
		mMessage = message;
	}

	public void showDialog() {
		new AlertDialog.Builder(mContext).setTitle(mTitle).setMessage(mMessage).setPositiveButton(R.string.ok, null).show();
	}
}
