/*
 * Gates a fragment's data loading behind an account login: when the host activity is created, the
 * fragment either loads at once or opens ActivityLogin and waits for its result. A cancelled login
 * closes the host activity and a successful one loads the data. Subclasses override initData to do
 * the actual loading.
 */
package com.branoro.ai.appliances.fragments.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branoro.ai.appliances.activitys.ActivityLogin;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

public class FragmentXBase extends FragmentMBase {
    /**
     * Request code that links the login activity's result back to onActivityResult.
     */
    private static final int REQUEST_LOGIN = 1;
    protected String TAG = this.getClass().getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (MainApplication.isAccountLogined() == false) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ActivityLogin.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            initData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            // Any result code other than cancel or OK leaves the fragment without initData being
            // called.
            if (resultCode == Activity.RESULT_CANCELED) {
                getActivity().finish();
            } else if (resultCode == Activity.RESULT_OK) {
                initData();
            }
        }
    }

    protected void initData() {
        HelperLog.i(TAG, "call initData");
    }
}
