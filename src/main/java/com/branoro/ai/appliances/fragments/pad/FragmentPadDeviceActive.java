/*
 * Screen that activates a device by serial code. onCreate reads "homeId" and a serialized
 * DataDevice "deviceInfo" from the arguments. Tapping the code field, QR icon or arrow starts
 * ActivityCapture through the host activity with REQUEST_CODE_SCAN. The scan result comes back
 * through onActivityResult, is reduced with Util.getSn, shown in the field and submitted.
 * Submitting copies the argument device's fields into a new DataDevice carrying the code as mSn,
 * posts it as a notice with id 73503 and shows a progress dialog. handleNotice reports that
 * notice's outcome, and handleDataPush ends the screen on home-group or activation pushes.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityCapture;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;

/**
 * 设备激活界面
 */

public class FragmentPadDeviceActive extends FragmentPadMaster {
    private static final String TAG = "ActivityApplianceAtivate";
    public final static int SCAN_REQUEST_CODE_UNUSED = 100;
    /**
     * The scan is started with the activity's startActivityForResult, so the result goes to the
     * activity first and reaches this fragment's onActivityResult only if the activity passes it
     * on.
     */
    public static final int REQUEST_CODE_SCAN = 1111;
    private TextView titleView;
    private EditText activationCodeInput;
    private EditText serialInput;
    private String scannedCode = null;
    private ProgressDialog progressDialog;
    private String homeId;
    private String pendingSn;
    private ImageView qrIcon;
    private ImageView arrowIcon;
    private DataDevice device;

    private View.OnClickListener clickListener = new ActiveClickListener(this);
    private View rootView;

    /**
     * Reads the fragment's homeId and device when clicked; ids other than the three listed do
     * nothing.
     */
    class ScanLaunchListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_erweima:
                case R.id.arrow:
                case R.id.activation_code_input:

                    Intent intent = new Intent(getActivity(), ActivityCapture.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, an ActivityCapture already in the task is
                    // reused and the activities above it are cleared.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("homeId", homeId);
                    intent.putExtra("deviceInfo", device);
                    // The same value 4 that onCreateView stores in the inherited mLevel.
                    intent.putExtra("activityLevel", 4);

                    getActivity().startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle homeInfo = getArguments();
        homeId = homeInfo.getString("homeId");
        // getArguments must not be null; device is null when "deviceInfo" is absent, and later
        // code such as submitScannedCode dereferences it.
        device = (DataDevice) homeInfo.getSerializable("deviceInfo");
        if (device != null) {
            byte type = device.mDeviceType;
            device.mDeviceType = type;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pad_device_active, container, false);
        bindViews();

        // Set after bindViews, on every view creation.
        mLevel = 4;
        return rootView;
    }

    private void bindViews() {

        titleView = (TextView) rootView.findViewById(R.id.cancel);
        titleView.setOnClickListener(clickListener);
        activationCodeInput = (EditText) rootView.findViewById(R.id.activation_code_input);
        // Made clickable so a tap on the code field opens the scanner, like the two icons.
        activationCodeInput.setClickable(true);
        activationCodeInput.setOnClickListener(new ScanLaunchListener());

        qrIcon = (ImageView) rootView.findViewById(R.id.img_erweima);
        // The icons are null-checked because the layout may lack them, while the code field is
        // used without a check.
        if (qrIcon != null) {
            qrIcon.setOnClickListener(new ScanLaunchListener());
        }

        arrowIcon = (ImageView) rootView.findViewById(R.id.arrow);
        if (arrowIcon != null) {
            arrowIcon.setOnClickListener(new ScanLaunchListener());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                // On RESULT_OK, data must carry a "result" extra; Util.getSn reduces it before it
                // is shown in the field.
                if (resultCode == getActivity().RESULT_OK) {
                    String result = data.getStringExtra("result");
                    result = Util.getSn(result);
                    activationCodeInput.setText(result);
                    scannedCode = result;
                    // submitScannedCode reads the code back from the field, so the text just set
                    // is what gets sent.
                    submitScannedCode();
                } else if (resultCode == getActivity().RESULT_CANCELED) {
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_scan_result), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The text field, not scannedCode, is the source. Example: field "ABC" gives scannedCode "ABC"
     * and one notice is posted, while an empty field gives a toast and posts nothing.
     */
    private void submitScannedCode() {
        // 获取序列号
        String input = activationCodeInput.getText().toString();
        if (input.equals("")) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.input_valid_info, Toast.LENGTH_SHORT).show();
            return;
        } else {
            scannedCode = input;
        }

        if (scannedCode != null) {
            DataDevice data = new DataDevice();
            data.mSn = scannedCode;
            data.mHomeId = homeId;
            // Every other field comes from the argument device, which must be non-null here; its
            // serial moves to mReferSn and the new code becomes mSn.
            data.mDeviceType = device.mDeviceType;
            data.mDeivceName = device.mDeivceName;
            data.mSsid = device.mSsid;
            data.mDeviceId = device.mDeviceId;
            data.mGroupId = device.mGroupId;
            data.mReferSn = device.mSn;
            data.mDeviceSubType = device.mDeviceSubType;
            // 73503 is the id that handleNotice matches; the second argument is 15 * 1000L =
            // 15000.
            postNotice(new Notice(2, 3, 73503, (short) 102, data), 15 * 1000L);
            showProgress();
        }
    }

    @Override
    protected int handleNotice(Notice notice) {

        switch (notice.mId) {
            case 73503:
                // Only status 3 acts, but every 73503 notice is answered with 2 below.
                if (notice.mStatus == 3) {
                    if (notice.mResult == 0) {
                        //激活成功
                        if (notice.mData != null) {
                            DataDevice deviceInfo = (DataDevice) notice.mData;
                            HelperLog.info("DeviceActive","Active Success");
                            // Marks the argument device as active, then pops this fragment off the
                            // activity's back stack.
                            device.mActiveStatus = "true";
                            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.active_success), Toast.LENGTH_SHORT).show();
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    } else if (notice.mResult == 5 || notice.mResult == 94) {
                        // Results 5 and 94 show the same resource id.
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(2131493451), Toast.LENGTH_SHORT).show();
                    } else if (notice.mResult == 40) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(2131493449), Toast.LENGTH_SHORT).show();
                    } else if (notice.mResult == -1) {

                        // For -1 the payload is cast to DataDevice, and its mErrorMsg is appended
                        // to the failure text.
                        if (notice.mData != null) {
                            DataDevice deviceInfo = (DataDevice) notice.mData;
                            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.active_failed) + ":" + deviceInfo.mErrorMsg, Toast.LENGTH_SHORT).show();
                            // Error code 3117 also leaves the screen after the toast; other codes
                            // keep it open.
                            if (deviceInfo.mErrorCode == 3117) {
                                getActivity().getSupportFragmentManager().popBackStack();

                            }
                        }

                    } else if (notice.mResult == 42) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(2131493450), Toast.LENGTH_SHORT).show();

                    }
                    // Any non-zero result, matched or not, clears the code field so a new scan is
                    // needed.
                    if (notice.mResult != 0) {
                        if (activationCodeInput != null) {
                            activationCodeInput.setText("");
                        }
                    }
                    // Dismissed for every status-3 result, after the toast or pop above.
                    dismissProgress();
                }
                return 2;
            default:
                return super.handleNotice(notice);
        }


    }

    /**
     * Nulling the field makes the next showProgress create a new dialog.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * An existing dialog is reused, but its message and flags are set again on each call; it can
     * be cancelled with back.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(getResources().getText(R.string.activiting));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    public int handleDataPush(DataPushMsg msg) {
        // The parent handles the push first; this method always returns 0.
        super.handleDataPush(msg);
        if (msg.mId.equals("homegroup/delete")) {
            // Both home-group pushes pass homeId, while the activation push passes
            // device.mDeviceId, so device must be non-null for that case.
            finishViaDataPush(homeId, msg);
        } else if (msg.mId.equals("homegroup/member/delete")) {
            finishViaDataPush(homeId, msg);
        } else if (msg.mId.equals("appliance/active")) {
            finishViaDataPush(device.mDeviceId, msg);
        }
        return 0;
    }
}
