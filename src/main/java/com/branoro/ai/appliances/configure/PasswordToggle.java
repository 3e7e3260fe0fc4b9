/*
 * Switches a view manager's password field between hidden and plain text, and updates the eye icon
 * to match.
 */
package com.branoro.ai.appliances.configure;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import com.branoro.ai.appliances.R;

/**
 * The eye button of a view manager's password field: shows or hides the password.
 */
class PasswordToggle implements View.OnClickListener {
    private final ViewManager manager;

    PasswordToggle(ViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // The current state is read from the field's transformation, not kept in a flag. A field
        // that uses any other transformation, or none, is treated as hidden, so the click reveals
        // it.
        boolean shown = manager.passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod;
        manager.passwordInput.setTransformationMethod(shown ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        ((ImageView) v).setImageResource(shown ? R.drawable.image_button_password_hide
                : R.drawable.image_button_password_show);
    }
}
