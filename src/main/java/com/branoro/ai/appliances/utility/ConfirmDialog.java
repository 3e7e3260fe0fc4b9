/*
 * A confirmation dialog built on CMDialog's fields. The constructors fill the title, message and
 * button texts, and onCreate binds them to the confirm_dialog layout and wires both buttons. A
 * listener set with setLinsenter takes clicks on either button before anything else, and then
 * nothing dismisses the dialog. Otherwise cancel dismisses and then calls the negative listener,
 * while OK calls the positive listener without dismissing, or else dismisses and calls the confirm
 * listener.
 */
package com.branoro.ai.appliances.utility;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.R;

/**
 * A title, a message and cancel/OK buttons. Cancel dismisses; OK runs the positive listener
 * (which dismisses when it wants to) or the confirm listener after dismissing.
 */
public class ConfirmDialog extends CMDialog {

	public static final int ID_CANCEL_BUTTON = R.id.dialog_cancel;
	public static final int ID_CONFIRM_BUTTON = R.id.dialog_ok;

	/** Gets a click on either button. */
	public interface OnDialogItemClick {
		void onClick(View view);
	}

	private String mMessage;
	/**
	 * An opaque object the caller attaches to find out which item the dialog was for; the dialog
	 * never reads it.
	 */
	private Object mTag;
	private View.OnClickListener mConfirmListener;
	private OnDialogItemClick mItemClick;

	public ConfirmDialog(Context context) {
		// Empty title and message with the default cancel and OK texts; the message view is then
		// hidden.
		this(context, "", "");
	}

	public ConfirmDialog(Context context, String title, String message) {
		this(context, title, message, context.getString(R.string.dialog_cancel), context.getString(R.string.ok));
	}

	public ConfirmDialog(Context context, String title, String positiveString, String negativeString) {
		// The positive text comes before the negative one here, and they are passed on in swapped
		// order to match the five-argument constructor.
		this(context, title, "", negativeString, positiveString);
	}

	public ConfirmDialog(Context context, String title, String message, String negativeString, String positiveString) {
		super(context, R.style.common_dialog_style);
		mTitle = title;
		mMessage = message;
		mNegativeString = negativeString;
		mPositiveString = positiveString;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_dialog);
		((TextView) findViewById(R.id.title)).setText(mTitle);
		TextView message = (TextView) findViewById(R.id.message);
		message.setText(mMessage);
		// A null or empty message hides the view, so a title-only dialog has no blank gap.
		message.setVisibility(mMessage == null || mMessage.length() == 0 ? View.GONE : View.VISIBLE);
		TextView negative = (TextView) findViewById(ID_CANCEL_BUTTON);
		TextView positive = (TextView) findViewById(ID_CONFIRM_BUTTON);
		negative.setText(mNegativeString);
		positive.setText(mPositiveString);
		negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an item listener set, the dialog stays open and the negative listener is
				// skipped.
				if (mItemClick != null) {
					mItemClick.onClick(v);
					return;
				}
				// Dismissed before the negative listener runs, so that listener can open another
				// dialog.
				dismiss();
				if (mNegativeButtonClickListener != null) {
					mNegativeButtonClickListener.buttonOnClickListener(v);
				}
			}
		});
		positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClick != null) {
					mItemClick.onClick(v);
				} else if (mPositiveButtonClickListener != null) {
					mPositiveButtonClickListener.buttonOnClickListener(v);
				} else {
					// Without any listener, OK just closes the dialog.
					dismiss();
					if (mConfirmListener != null) {
						mConfirmListener.onClick(v);
					}
				}
			}
		});
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		mConfirmListener = listener;
	}

	public void setLinsenter(OnDialogItemClick listener) {
		mItemClick = listener;
	}

	/** Sets the message from a format with one %s, such as "Delete home %s?". */
	public void setFormattedMessage(String format, String arg) {
		// For example, format "Delete home %s?" with arg "Kitchen" gives "Delete home Kitchen?".
		// The text view is filled only in onCreate, so this must run before the dialog is first
		// shown.
		mMessage = String.format(format, arg);
	}

	public void setTAG(Object tag) {
		mTag = tag;
	}

	public Object getTAG() {
		return mTag;
	}
}
