package com.branoro.ai.appliances.fragments;

/**
 * The eye of the router password in the configure step: shows or hides the password.
 */
class PasswordEyeClickListener extends EyeToggleListener {
    PasswordEyeClickListener(FragmentApplianceConfigure fragment) {
        super(fragment);
    }
}
