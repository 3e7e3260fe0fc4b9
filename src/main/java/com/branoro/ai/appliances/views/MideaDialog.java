/*
 * Confirmation dialog that collects its text, buttons and an optional custom view through setters,
 * either directly or through the nested Builder. The stored values are applied to the views only
 * when onCreate runs on the first show. initViews reads every stored field and fills the layout.
 * It also wires both buttons so that each click dismisses the dialog and then calls the matching
 * DialogInterface listener, with 0 for the left button or 1 for the right. The fields are copied
 * into the views only once, so setter calls made after the first show do not change what is
 * displayed.
 */
package com.branoro.ai.appliances.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;

public class MideaDialog extends Dialog {
    /**
     * The int overloads use this context to turn string resource ids into text.
     */
    private Context mContext;

    private String mLeftText;
    private String mRightText;
    private String mMessage;
    private String mTitleText;

    /**
     * Either listener may be null, and a click then only dismisses the dialog.
     */
    private DialogInterface.OnClickListener mListenerLeft;
    private DialogInterface.OnClickListener mListenerRight;
    private TextView mTitleTxt;

    private boolean isSingleButton = false;
    private boolean isHideButtons;

    /**
     * Custom content view: when it is non-null it replaces the content container's children, and
     * mMessage is not applied.
     */
    private View mView;
    private LinearLayout contentContainer;

    public MideaDialog(final Context context) {
        super(context, R.style.MyDialog);
        mContext = context;
    }
    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * The resource id is resolved here, so an unknown id throws Resources.NotFoundException at
     * this call rather than when the dialog is shown.
     */
    public void setMessage(int message) {
        mMessage = mContext.getResources().getString(message);
    }

    public void setButton0(String text, final DialogInterface.OnClickListener listener) {
        mLeftText = text;
        mListenerLeft = listener;
    }

    public void setButton1(String text, final DialogInterface.OnClickListener listener) {
        mRightText = text;
        mListenerRight = listener;
    }

    public void setButton0(int text, final DialogInterface.OnClickListener listener) {
        mLeftText = mContext.getResources().getString(text);
        mListenerLeft = listener;
    }

    public void setButton1(int text, final DialogInterface.OnClickListener listener) {
        mRightText = mContext.getResources().getString(text);
        mListenerRight = listener;
    }

    public void setmTitle(String txt){
        mTitleText = txt;
    }

    /**
     * Overrides the framework setter without calling super, so the text goes to the layout's own
     * title view and not to the window title.
     */
    public void setTitle(CharSequence title) {
        mTitleText = title.toString();
    }

    public void setSingleButton(boolean isSingle) {
        this.isSingleButton = isSingle;
    }

    public void hideButtons() {
        this.isHideButtons = true;
    }

    /**
     * Runs once from onCreate after setContentView, so every findViewById lookup resolves against
     * the confirm-dialog layout.
     */
    private void initViews() {
        Button mLeftButton = (Button) findViewById(R.id.button_left_1);
        View divideLine = findViewById(R.id.divider_line);
        Button mRightButton = (Button) findViewById(R.id.button_right_1);
        TextView mMessageText = (TextView) findViewById(R.id.message);
        View buttonContainer = findViewById(R.id.button_container);
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        TextView mTitleTxt = (TextView) findViewById(R.id.content_title);

        // Without a custom view the message text is used; with one, the container is emptied first
        // so that only that view is shown.
        if(mView == null){
            if (mMessage != null) {
                mMessageText.setText(mMessage);
            }
        }else{
            contentContainer.removeAllViews();
            contentContainer.addView(mView);
        }

        // Single-button mode hides the left button and the divider and gives the right button the
        // centered background.
        if (isSingleButton) {
            mLeftButton.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);
            mRightButton.setBackgroundResource(R.drawable.selector_dialog_button_center);
        }
        // Hiding the buttons removes the whole container, and this outcome does not depend on the
        // button texts set below.
        if(isHideButtons) {
            buttonContainer.setVisibility(View.GONE);
        }

        // Each button ends up visible only when its text was set, so a dialog with no button texts
        // shows no buttons.
        mLeftButton.setVisibility(View.GONE);
        if (mLeftText != null) {
            mLeftButton.setText(mLeftText);
            mLeftButton.setVisibility(View.VISIBLE);
        }

        mRightButton.setVisibility(View.GONE);
        if (mRightText != null) {
            mRightButton.setText(mRightText);
            mRightButton.setVisibility(View.VISIBLE);
        }

        // The title view is checked because the layout may not contain it; a null mTitleText
        // simply leaves the view empty.
        if(mTitleTxt != null){
            mTitleTxt.setText(mTitleText);
        }
        // The dialog is dismissed before the listener runs, and the listener receives this dialog
        // with index 0.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListenerLeft != null) {
                    mListenerLeft.onClick(MideaDialog.this, 0);
                }
            }
        });
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListenerRight != null) {
                    mListenerRight.onClick(MideaDialog.this, 1);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_confirm_dialog);
        initViews();
    }

    /**
     * Every call is forwarded to one dialog created in the constructor, and create returns that
     * same instance without showing it.
     */
    public static class Builder {
        private MideaDialog mDialog;

        public Builder(final Context context) {
            mDialog = new MideaDialog(context);
        }

        public MideaDialog create() {
            return mDialog;
        }

        public Builder setMessage(String message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setMessage(int message) {
            mDialog.setMessage(message);
            return this;
        }

        /**
         * The negative button maps to the left slot (index 0), and the positive button to the
         * right slot (index 1).
         */
        public Builder setNagativeButton(String text, DialogInterface.OnClickListener listener) {
            mDialog.setButton0(text, listener);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mDialog.setButton1(text, listener);
            return this;
        }

        public Builder setNagativeButton(int text, DialogInterface.OnClickListener listener) {
            mDialog.setButton0(text, listener);
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            mDialog.setButton1(text, listener);
            return this;
        }

        public Builder setView(View view){
            mDialog.setView(view);
            return this;
        }

        public Builder setSingleButton(boolean isSingle) {
            mDialog.setSingleButton(isSingle);
            return this;
        }

        public Builder hideButtons(){
            mDialog.hideButtons();
            return this;
        }

    }

    public void setView(View v) {
        mView = v;
    }
}
