package com.branoro.ai.appliances.fragments.pad;

import android.os.Bundle;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataUpdateVersion;

/**
 * Clicks of the pad software update list: check asks for the app's versions again (73904, whose
 * reply asks for the list), confirm goes back, a row's detail opens its version detail, and its
 * action installs a downloaded package or asks for the package url (73901, whose reply starts
 * the download).
 */
class SoftwareUpdateClickListener implements View.OnClickListener {
    private final FragmentSoftwareUpdate fragment;

    SoftwareUpdateClickListener(FragmentSoftwareUpdate fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DataUpdateVersion version = (DataUpdateVersion) v.getTag(R.id.tag_data);
        switch (v.getId()) {
            case R.id.check:
                fragment.postNotice(new Notice(2, 3, 73904, (short) 40, "0x00"), 15000L);
                fragment.showProgress();
                break;
            case R.id.confirm:
                fragment.getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.check_detail:
                FragmentVersionDetail detail = new FragmentVersionDetail();
                Bundle args = new Bundle();
                args.putBoolean(FragmentVersionDetail.LEFT_KEY, fragment.isLeft);
                args.putParcelable(FragmentVersionDetail.VERSION_INFO_KEY, version);
                detail.setArguments(args);
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.left, detail).addToBackStack("ActivityPadMain").commitAllowingStateLoss();
                break;
            case R.id.update_immediately:
                if (version.isFinished()) {
                    fragment.handler.sendMessage(fragment.handler.obtainMessage(0, version));
                } else if (!version.isLoading()) {
                    fragment.postNotice(new Notice(2, 3, 73901, (short) 40, version), 15000L);
                    fragment.showProgress();
                }
                break;
        }
    }
}
