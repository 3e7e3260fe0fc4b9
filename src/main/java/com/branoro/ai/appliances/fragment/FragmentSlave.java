/*
 * Fragment base that adds a loading dialog the user cannot cancel, and shows a toast for failed
 * device commands reported by notices 74102 and 75104.
 */
package com.branoro.ai.appliances.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataBodyDevAppliances;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.utility.HelperLog;

public abstract class FragmentSlave extends FragmentBase {
    private static final String TAG = "FragmentSlave";

    /**
     * Created in onCreate because the dialog needs the host activity; the null checks in the show
     * and dismiss helpers cover earlier calls.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getText(R.string.loading));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        // Dismissed before the superclass teardown so the dialog window does not stay on screen
        // once the fragment goes away.
        dismissProgressDialog();
        super.onDestroy();
    }


    protected void showProgressDialog() {
        // The isShowing checks mean a repeated show or dismiss call does nothing.
        if (mProgressDialog != null && !mProgressDialog.isShowing())
            mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }


    @Override
    protected int doDisposeNotice(Notice notice) {
        int ret = 2;
        switch (notice.mId) {
            // For these two ids, status 3 or 1000000003 consumes the notice: it returns 0, so
            // disposeNotice skips dispatch. Any other status returns 2 and the notice is
            // dispatched. A zero mResult is consumed with no toast.
            case 74102:
            case 75104:
                if (notice.mStatus == 3 || notice.mStatus == 1000000003) {
                    if (notice.mResult != 0) {
                        if (notice.mData != null && notice.mType == 31) {
                            // A type 31 notice must carry a DataMessageAppliances; any other
                            // payload class throws here, and disposeNotice returns 17.
                            DataMessageAppliances message = (DataMessageAppliances) notice.mData;
                            if (message.mDataBody != null && message.mDataBody instanceof DataBodyDevAppliances) {
                                DataBodyDevAppliances dataDev = (DataBodyDevAppliances) message.mDataBody;
                                if (dataDev.mCommandType == 2) {
                                    // Only command type 2 shows a toast, picked by mResult: 5
                                    // shows the time-out text, 40 the network-error text, and any
                                    // other nonzero code, say 7, the generic failure text.
                                    if (notice.mResult == 5) {
                                        Toast.makeText(getActivity(), R.string.time_out_message, Toast.LENGTH_SHORT)
                                                .show();
                                    } else if (notice.mResult == 40) {
                                        Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity(), R.string.opfailed_message, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } else {
                                    HelperLog.d(TAG, "doDisposeNotice DEVICE_IO !2:" + notice);
                                }
                            } else {
                                HelperLog.d(TAG, "doDisposeNotice DEVICE_IO !devbody:" + notice);
                            }
                        } else {
                            HelperLog.d(TAG, "doDisposeNotice DEVICE_IO !message:" + notice);
                        }
                    }
                    ret = 0;
                }
                break;
            default:
                // Other ids fall through to FragmentBase, which logs them and returns 2.
                ret = super.doDisposeNotice(notice);
                break;
        }
        return ret;
    }

}
