/*
 * Flips the shared password field of FragmentApplianceSetBase between plain and masked text, and
 * swaps the eye icon to match.
 */
package com.branoro.ai.appliances.fragments;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.branoro.ai.appliances.R;

/**
 * The eye of the appliance password: shows or hides the password.
 */
class EyeToggleListener implements View.OnClickListener {
    private final FragmentApplianceSetBase fragment;

    EyeToggleListener(FragmentApplianceSetBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The state comes from the field's current transformation, so a field not yet set to plain
        // text counts as hidden and the first tap shows it.
        boolean shown = fragment.mPasswordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod;
        fragment.mPasswordInput.setTransformationMethod(shown ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        ((android.widget.ImageView) v).setImageResource(shown ? R.drawable.image_button_password_hide
                : R.drawable.image_button_password_show);
    }
}
