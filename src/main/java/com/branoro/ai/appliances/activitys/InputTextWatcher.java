package com.branoro.ai.appliances.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The feedback text box: the send button is selected (sends the text) while the box holds text,
 * and not selected (opens the image picker) while it is empty.
 */
public class InputTextWatcher implements TextWatcher {

    private final ActivityFeedback activity;

    public InputTextWatcher(ActivityFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.sendButton.setSelected(s.length() > 0);
    }
}
