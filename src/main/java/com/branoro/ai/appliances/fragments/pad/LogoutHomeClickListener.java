package com.branoro.ai.appliances.fragments.pad;

import android.view.View;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHomeUser;
import com.branoro.ai.appliances.utilitys.MainApplication;

/**
 * The delete / quit button of the pad home info screen: the home's parent deletes the home
 * (73307), any other member quits it (73805).
 */
class LogoutHomeClickListener implements View.OnClickListener {
    private final FragmentPadFamilyInfo fragment;

    LogoutHomeClickListener(FragmentPadFamilyInfo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (MainApplication.isParent()) {
            fragment.deleteHome();
        } else {
            DataHomeUser user = new DataHomeUser(Integer.parseInt(fragment.homeId), MainApplication.getUserId(), MainApplication.getUserPassword());
            fragment.postNotice(new Notice(2, 3, 73805, (short) 104, user), 15000L);
        }
    }
}
