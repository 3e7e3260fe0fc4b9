/*
 * Two-button prompt whose title, message, cancel label and layout variant are stored by setValue
 * and applied in onCreate, so setValue must be called before the first show. mType selects the
 * variant: 3 hides the checkbox but keeps its space, 4 shows it, and 5 hides the checkbox, divider
 * and cancel button and leaves one button with a fixed label. Any other value leaves the inflated
 * layout unchanged. Either button dismisses the dialog and then reports TYPE_CANCEL or TYPE_UPDATE
 * to the callback, together with the checkbox state.
 */
package com.branoro.ai.appliances.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utilitys.StringUtil;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "UpdateDialog";
    private String mTitle;
    private String mInfo;
    private String mId;
    private int    mType;
    private String mBtn;

    /**
     * TYPE_UPDATE and TYPE_CANCEL are the result codes passed to the callback, while the
     * TYPE_ACTION_ values are layout variants passed to setValue.
     */
    public static final int TYPE_UPDATE = 1; // 更新
    public static final int TYPE_CANCEL = 2; // 取消
    public static final int TYPE_ACTION_UPDATE_INFO = 3; // 这个类别隐藏CheckBox

    public static final int TYPE_ACTION_UPDATE = 4; // 出现CheckBox

    public static final int TYPE_ACTION_SINGLEBTN_DIALOG = 5;

    private TextView mTitleTxt;
    private TextView mTitleInfoTxt;
    private CheckBox mCheckBox;
    private Button mUpdateBtn;
    private Button mCancelBtn;

    private CardMoreDialogCallback mCallback;
    private Context mContext;
    private View mLineView;

    public interface CardMoreDialogCallback{
        void onDialogCallback(int type,boolean isChecked);
    }

    /**
     * Only stores the values; with a null callback a button click just dismisses the dialog.
     */
    public void setValue(String title,String info,String btn,int type,CardMoreDialogCallback callback){
        mTitle = title;
        mInfo = info;
        mType = type;
        mBtn = btn;
        mCallback = callback;
    }

    public UpdateDialog(Context context) {
        super(context, R.style.card_more_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        mCheckBox = (CheckBox) findViewById(R.id.update_dialog_cb);
        mTitleTxt = (TextView) findViewById(R.id.update_dialog_title);
        mTitleInfoTxt = (TextView) findViewById(R.id.update_dialog_info);
        mUpdateBtn = (Button) findViewById(R.id.update_dialog_update);
        mCancelBtn = (Button) findViewById(R.id.update_dialog_cancel);
        mLineView = findViewById(R.id.divider_line);
        mUpdateBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the checkbox's space in the layout.
        if(mType == TYPE_ACTION_UPDATE_INFO){
            mCheckBox.setVisibility(View.INVISIBLE);
        }else if(mType == TYPE_ACTION_UPDATE){
            mCheckBox.setVisibility(View.VISIBLE);
        }else if(mType == TYPE_ACTION_SINGLEBTN_DIALOG){
            mCheckBox.setVisibility(View.INVISIBLE);
            mLineView.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.GONE);
            mUpdateBtn.setText("确定");
        }

        mTitleTxt.setText(mTitle);
        mTitleInfoTxt.setText(mInfo);
        // A non-empty btn replaces the cancel label; in single-button mode it goes to the hidden
        // cancel button.
        if(StringUtil.isNotEmpty(mBtn)){
            mCancelBtn.setText(mBtn);
        }
    }

    /**
     * Dismisses only while the dialog is showing, so a call on a hidden dialog does nothing.
     */
    public void onDimiss(){
        if(isShowing()){
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, and the checkbox state is read from
        // the view even when the checkbox is hidden.
        onDimiss();
        switch (v.getId()) {
            case R.id.update_dialog_cancel:
                if (mCallback != null) {
                    mCallback.onDialogCallback(this.TYPE_CANCEL,mCheckBox.isChecked());
                }
                break;
            case R.id.update_dialog_update:
                if (mCallback != null) {
                    mCallback.onDialogCallback(this.TYPE_UPDATE,mCheckBox.isChecked());
                }
                break;
            default:
                break;
        }
    }
}
