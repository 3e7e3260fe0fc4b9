package com.branoro.ai.appliances.utilitys;

import android.widget.EditText;

/** The mail and password fields' name for ChineseCharWatcher: keeps Chinese characters out. */
public class EditTextWatcher extends ChineseCharWatcher {

	public EditTextWatcher(EditText editText) {
		super(editText);
	}
}
