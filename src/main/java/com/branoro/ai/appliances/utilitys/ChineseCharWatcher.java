/*
 * TextWatcher for an EditText that removes a character before the cursor when the text saved in
 * beforeTextChanged contains a character in the U+4E00 to U+9FA5 range. afterTextChanged does the
 * check and the edit, then, if an ImageView was given, shows it only while the field is non-empty.
 */
package com.branoro.ai.appliances.utilitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseCharWatcher implements TextWatcher {
    private CharSequence temp;  //监听前的文本
    private EditText mEditText;
    private ImageView mButton;
    private int editStart;    //光标开始位置
    private int editEnd;      //光标结束位置
    //汉字的正则表达式
    private String reg = "[\\\u4e00-\\\u9fa5]";

    /**
     *构造方法
     * @param editText 控件
     */
    public ChineseCharWatcher(EditText editText) {
        mEditText = editText;
    }

    public ChineseCharWatcher(EditText editText, ImageView imageView) {
        mEditText = editText;
        mButton = imageView;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved here so afterTextChanged can test it after the edit is applied.
        temp = s;
    }


    @Override
    public void afterTextChanged(Editable s) {
        editStart = mEditText.getSelectionStart();
        editEnd = mEditText.getSelectionEnd();

        // editStart must be above zero, since the delete below starts at editStart - 1.
        if (editStart > 0 && isHanzi(temp.toString())) {
            if (s.length() != 0) {
                // With editStart and editEnd both 5, this deletes the single character at index 4,
                // the one just before the cursor.
                s.delete(editStart - 1, editEnd);    //删除输入的汉字
            }
            int tempSelection = editStart;  //记录光标的位置
            // The cursor position is restored right after, using the start value saved before this
            // call.
            mEditText.setText(s);         //重新设置内容
            mEditText.setSelection(tempSelection); //设置光标原来的位置
        }

        if(null != mButton){
            if(mEditText.getText().toString().length() > 0){
                mButton.setVisibility(View.VISIBLE);
            } else {
                mButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断是否有汉字
     * @param str
     * @return
     */
    public boolean isHanzi(String str) {
        // find stops at the first match, so a single character in the range is enough to return
        // true.
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        boolean result = false;
        while (m.find()) {
            result = true;
            break;
        }
        return result;
    }
}
