package com.branoro.ai.appliances.utility;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.ai.appliances.R;

public class EditDialog extends CMDialog {
    private String mEditHint;
    private EditText mEditText;

    /**
     * Only applies the dialog style; the public constructors fill in the texts.
     */
    private EditDialog(Context context) {
        super(context, R.style.common_dialog_style);
    }

    public EditDialog(Context context, String title, String editHint) {
        // Defaults the buttons to the cancel and OK strings.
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
        mEditText.setHint(mEditHint);
        // Input is capped at 10 characters unless setLength replaces the filter.
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        mEditText.setFilters(filters);
        negative.setText(mNegativeString);
        positive.setText(mPositiveString);

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button dismisses before notifying its listener.
                dismiss();
                if(mNegativeButtonClickListener != null) {
                    mNegativeButtonClickListener.buttonOnClickListener(v);
                }
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button never dismisses, so its listener must call dismiss() itself.
                if(mPositiveButtonClickListener != null) {
                    mPositiveButtonClickListener.buttonOnClickListener(v);
                }
            }
        });
    }

    /**
     * Null until onCreate has run; the same precondition applies to getInputText and setLength.
     */
    public EditText getEditText() {
        return mEditText;
    }

    public String getInputText() {
        return mEditText.getText().toString();
    }

    public void setLength(int length) {
        // Replaces every filter on the field, not just the length cap.
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        mEditText.setFilters(filters);
    }
}
