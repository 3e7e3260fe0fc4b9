/*
 * Dialog that collects a QQ number and a phone number. Values passed to setUserInfo before the
 * layout exists are kept as defaults and applied in onCreate; later calls write straight into the
 * fields. Confirm dismisses the dialog and hands both texts to the callback if one is set. Cancel
 * only dismisses.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.CMDialog;

public class FdEditDialog  extends CMDialog{
    Context context;
    private String defaultQq;
    private String defaultPhone;
    FeedbackInfoListener callback;
    EditText qqEdit;
    EditText phoneEdit;

    public FdEditDialog(Context context){
        super(context, R.style.CustomerUpdateDialog);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fb_userinfo);
        TextView ok = (TextView) findViewById(R.id.confirm_yes);
        TextView cancel = (TextView) findViewById(R.id.confirm_no);
        qqEdit = (EditText) findViewById(R.id.edit_qq);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        // Null or empty defaults become an empty field.
        qqEdit.setText( TextUtils.isEmpty(defaultQq) ? "" : defaultQq );
        phoneEdit.setText( TextUtils.isEmpty(defaultPhone) ? "" : defaultPhone );

        // The cursor goes to the end of the QQ text if there is any. Otherwise it goes to the end
        // of the phone text if that is filled.
        if(qqEdit.getText().length() > 0){//有QQ无条件选择QQ
            qqEdit.setSelection(qqEdit.getText().length());
        } else if(qqEdit.getText().length() == 0 && phoneEdit.getText().length() > 0){//显示Phone
            phoneEdit.setSelection( phoneEdit.getText().length() );
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts are read after dismiss. The callback receives empty strings, never
                // null, for blank fields.
                dismiss();
                if(callback != null){
                    String qq = qqEdit.getText().toString();
                    String phone = phoneEdit.getText().toString();
                    callback.onUserInfo(qq, phone );
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置用户信息的回调
     * @param callback
     */
    public void setCallback (FeedbackInfoListener callback){
        this.callback = callback;
    }

    public void setUserInfo(String qq , String phone){
        // qqEdit stays null until onCreate has run, so the values are only stored here.
        if(qqEdit == null){//未加载布局
            defaultQq = qq;
            defaultPhone = phone;
        } else {
            qqEdit.setText(TextUtils.isEmpty(qq) ? "" : qq);
            phoneEdit.setText( TextUtils.isEmpty(phone) ? "" : phone );
            if(qqEdit.getText().length() > 0){
                qqEdit.setSelection(qqEdit.getText().length());
            }else if(qqEdit.getText().length() == 0 && phoneEdit.getText().length() > 0){
                phoneEdit.setSelection(phoneEdit.getText().length());
            }
        }
    }

    public interface FeedbackInfoListener{

        void onUserInfo(String qq, String phone);
    }
}
