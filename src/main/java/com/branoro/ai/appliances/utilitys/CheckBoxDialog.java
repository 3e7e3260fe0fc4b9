/*
 * Dialog with a checkbox-style text and two buttons; each button runs the matching listener from
 * CMDialog if one is set, then dismisses. The checkbox has no callback of its own, so callers read
 * its state through getCheckView once onCreate has run.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.CMDialog;

public class CheckBoxDialog extends CMDialog {
    private TextView mCheckView;

    public CheckBoxDialog(Context context) {
        super(context, R.style.dialog_basemodule_theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkbox_with_dialog);

        mCheckView = (TextView) findViewById(R.id.checkbox_choose);
        TextView buttonLeftView = (TextView) findViewById(R.id.left_button);
        TextView buttonRightView = (TextView) findViewById(R.id.right_button);
        mCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tick state lives only in the view's selected flag; callers check isSelected
                // on the returned view.
                v.setSelected(!v.isSelected());
            }
        });
        buttonLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeButtonClickListener != null) {
                    mNegativeButtonClickListener.buttonOnClickListener(v);
                }
                // Dismisses even with no listener set, so either button always closes the dialog.
                dismiss();
            }
        });
        buttonRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveButtonClickListener != null) {
                    mPositiveButtonClickListener.buttonOnClickListener(v);
                }
                dismiss();
            }
        });
    }

    /**
     * Returns null until onCreate has run, since the view is looked up there.
     */
    public TextView getCheckView() {
        return mCheckView;
    }
}
