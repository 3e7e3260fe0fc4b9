/*
 * Shows a dialog with a title, a text field limited to 10 characters and two buttons. Texts and
 * listeners are stored in fields that onCreate copies into the views. Cancel dismisses the dialog
 * and then calls its listener; confirm only calls its listener, so the caller has to dismiss it.
 * The button text and the title listener take effect only when set before the views are built.
 */
package com.branoro.ai.appliances.utility;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.ai.appliances.R;

public class EditDialog extends CMDialog {
    public static final int ID_CONFIRM_BUTTON = R.id.button_right;
    public static final int ID_CANCEL_BUTTON = R.id.button_left;

    private String mEditHint;
    private EditText mEditText;
    private View.OnClickListener mTitleRightListener;

    /**
     * Applies the common dialog style; the public constructors chain through here.
     */
    private EditDialog(Context context) {
        super(context, R.style.common_dialog_style);
    }

    public EditDialog(Context context, String title, String editHint) {
        // Defaults the buttons to the app's cancel and OK strings.
        this(context, title, editHint, context.getString(R.string.dialog_cancel), context.getString(R.string.ok));
    }

    public EditDialog(Context context, String title, String editHint,
                      String negativeString, String positiveString) {
        this(context);
        mTitle = title;
        mEditHint = editHint;
        mNegativeString = negativeString;
        mPositiveString = positiveString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_dialog);
        TextView title = (TextView) findViewById(R.id.title);
        mEditText = (EditText) findViewById(R.id.edit_text);
        TextView negative = (TextView) findViewById(R.id.button_left);
        TextView positive = (TextView) findViewById(R.id.button_right);

        title.setText(mTitle);
        title.setOnClickListener(mTitleRightListener);
        mEditText.setHint(mEditHint);
        // Stops input at 10 characters unless setLength replaces this filter later.
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        mEditText.setFilters(filters);
        negative.setText(mNegativeString);
        positive.setText(mPositiveString);

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog closes even when no cancel listener is set.
                dismiss();
                if(mNegativeButtonClickListener != null) {
                    mNegativeButtonClickListener.buttonOnClickListener(v);
                }
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPositiveButtonClickListener != null) {
                    mPositiveButtonClickListener.buttonOnClickListener(v);
                }
            }
        });
    }

    /**
     * getInputText and setLength need the views, built by show() or by this call.
     */
    public EditText getEditText() {
        // Builds the views at once when asked before show(), so the field can be set up first.
        if (mEditText == null) {
            create();
        }
        return mEditText;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps mTitle in step, so a title set before show() reaches the title view in onCreate.
        mTitle = title == null ? null : title.toString();
        super.setTitle(title);
    }

    public void setConfirmButtonText(String text) {
        // Read only in onCreate, so a change after the views exist does not reach the button.
        mPositiveString = text;
    }

    /** The listener gets the button's view, whose id is ID_CONFIRM_BUTTON. */
    public void setConfirmClickListener(final View.OnClickListener listener) {
        setPositiveButton(new ButtonOnClickListener() {
            @Override
            public void buttonOnClickListener(View v) {
                listener.onClick(v);
            }
        });
    }

    /** The listener gets the button's view, whose id is ID_CANCEL_BUTTON. */
    public void setCancelClickListener(final View.OnClickListener listener) {
        setNegativeButton(new ButtonOnClickListener() {
            @Override
            public void buttonOnClickListener(View v) {
                listener.onClick(v);
            }
        });
    }

    /** The title bar has no button of its own here: the listener gets clicks on the title. */
    public void setTitleRightListener(View.OnClickListener listener) {
        // Read only in onCreate, so set it before show() for it to take effect.
        mTitleRightListener = listener;
    }

    public String getText() {
        return getInputText();
    }

    public String getInputText() {
        // mEditText stays null until the views are built, so calling this earlier throws a
        // NullPointerException.
        return mEditText.getText().toString();
    }

    public void setLength(int length) {
        // Replaces every filter on the field with this one length limit.
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        mEditText.setFilters(filters);
    }
}
