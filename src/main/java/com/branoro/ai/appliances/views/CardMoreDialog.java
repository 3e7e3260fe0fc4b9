/*
 * Shows a dialog with revise, delete and cancel buttons for the id passed to the constructor. The
 * layout is inflated and the buttons are wired in onCreate. Any button press first dismisses the
 * dialog. Revise and delete then report TYPE_REVISE or TYPE_DEL with that id through the callback,
 * while cancel reports nothing.
 */
package com.branoro.ai.appliances.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.branoro.ai.appliances.R;

public class CardMoreDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "CardMoreDialog";
    public final static int TYPE_REVISE = 1;
    public final static int TYPE_DEL = 2;

    private String mId;
    private Context mContext;
    private Button mReviseBtn;
    private Button mDelBtn;
    private Button mCancelBtn;

    private CardMoreDialogCallback mCallback;

    public CardMoreDialog(Context context, String id, CardMoreDialogCallback callback) {
        super(context, R.style.card_more_dialog);
        mContext = context;
        mId = id;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_card_more_dialog);

        mReviseBtn = (Button)findViewById(R.id.more_revise_card_name);
        mDelBtn = (Button)findViewById(R.id.more_delete_card);
        mCancelBtn = (Button)findViewById(R.id.more_cancel);

        mReviseBtn.setOnClickListener(this);
        mDelBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    /**
     * Dismisses only while showing, so a repeated call does nothing.
     */
    public void onDimiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is already dismissed when the callback runs; with a null callback, presses
        // only close the dialog.
        onDimiss();
        switch (v.getId()) {
            case R.id.more_revise_card_name:
                if (mCallback != null) {
                    mCallback.onDialogCallback(TYPE_REVISE, mId);
                }
                break;
            case R.id.more_delete_card:
                if (mCallback != null) {
                    mCallback.onDialogCallback(TYPE_DEL, mId);
                }
                break;
            case R.id.more_cancel:
                break;
        }
    }

    /**
     * Receives 1 for revise or 2 for delete, together with the id given at construction.
     */
    public interface CardMoreDialogCallback {
        void onDialogCallback(int type, String id);
    }
}
