/*
 * Click handler of FragmentModifyPassword that works directly on its two password inputs, its eye
 * icon and its accountPassword field. Finish checks the passwords, stores the new one in
 * accountPassword, shows progress and posts the change as notice 73209.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.utilitys.MainApplication;

/**
 * Clicks of the pad password screen: the title goes back, the eye shows or hides the passwords,
 * finish checks both passwords and sends the change (73209).
 */
class ModifyPasswordClickListener implements View.OnClickListener {
    private final FragmentModifyPassword fragment;

    ModifyPasswordClickListener(FragmentModifyPassword fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_title:
                // The keyboard is hidden before the pop so it does not stay open over the previous
                // screen.
                fragment.hideKeyboard();
                fragment.getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.imgEye:
                // The new-password field's current method decides the state. If the passwords are
                // shown, both fields are masked again and the icon switches to the hide image;
                // otherwise both are shown. The two fields always switch together.
                boolean shown = fragment.newPasswordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod;
                fragment.eyeIcon.setImageResource(shown ? R.drawable.image_button_password_hide : R.drawable.image_button_password_show);
                fragment.oldPasswordInput.setTransformationMethod(shown ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                fragment.newPasswordInput.setTransformationMethod(shown ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                break;
            case R.id.finish:
                String oldPassword = fragment.oldPasswordInput.getText().toString();
                String newPassword = fragment.newPasswordInput.getText().toString();
                // The checks run in order: an empty old or new password first, then a length of 6
                // to 16 for the new one only. For example, a 5-character new password gets
                // password_too_short, 17 gets password_too_long, and 6 or 16 passes.
                if (oldPassword.isEmpty() || newPassword.isEmpty()) {
                    fragment.showToastById(R.string.input_password);
                } else if (newPassword.length() < 6) {
                    fragment.showToastById(R.string.password_too_short);
                } else if (newPassword.length() > 16) {
                    fragment.showToastById(R.string.password_too_long);
                } else {
                    // The user id is sent as a string, and the old and new passwords go as typed,
                    // without the encoding used at login.
                    DataUser user = new DataUser(String.valueOf(MainApplication.getUserId()));
                    user.mOldPsw = oldPassword;
                    user.mNewPsw = newPassword;
                    fragment.accountPassword = newPassword;
                    fragment.showProgress();
                    fragment.postNotice(new Notice(2, 3, 73209, (short) 19, user), 15000L);
                }
                break;
        }
    }
}
