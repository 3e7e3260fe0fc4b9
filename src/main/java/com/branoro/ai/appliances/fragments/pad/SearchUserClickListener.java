/*
 * Click handler of FragmentPadSearchUser. The return view pops the back stack, and search sends
 * the trimmed nickname as a DataUser in notice 73201, showing progress while the reply is awaited.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.view.View;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataUser;

/**
 * Clicks of the pad user search: the title goes back, search looks the nickname up (73201).
 */
class SearchUserClickListener implements View.OnClickListener {
    private final FragmentPadSearchUser fragment;

    SearchUserClickListener(FragmentPadSearchUser fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_view:
                fragment.getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_search_user:
                String name = fragment.userNameInput.getText().toString().trim();
                // A blank or all-space name only shows the input_valid_info toast and sends
                // nothing.
                if (name.isEmpty()) {
                    Toast.makeText(fragment.getActivity(), R.string.input_valid_info, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only mName is set on the DataUser, and progress is shown before the post, which
                // is given a 15000 wait.
                DataUser user = new DataUser();
                user.mName = name;
                fragment.showProgress();
                fragment.postNotice(new Notice(2, 3, 73201, (short) 19, user), 15000L);
                break;
        }
    }
}
