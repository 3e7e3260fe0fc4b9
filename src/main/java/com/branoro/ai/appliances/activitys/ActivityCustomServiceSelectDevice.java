/*
 * Lets the user pick one of their devices, scan a QR code for it, and upload the device's SN
 * together with the scanned code. The list comes from ModelDeviceManager.getDeviceList. Tapping a
 * row stores it in deviceInfo and launches ActivityCapture. Its "result" extra arrives in
 * onActivityResult, which opens a dialog showing the device name and code. The dialog's right
 * button uploads, and uploadStatus switches the dialog to a success or retry state. Device ids
 * that uploaded successfully are kept in the DEVICE_UPLOAD_STATUS preferences under "uploadList".
 * DeviceAdapter shows an uploaded marker for every row whose id is in that set.
 */
package com.branoro.ai.appliances.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.DeviceInfo;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelDeviceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityCustomServiceSelectDevice extends ActivityMBase {
    /**
     * sp name
     */
    public static final String DEVICE_UPLOAD_STATUS = "device_upload_status";
    /**
     * Used only as the number formatted into the upload-success message.
     */
    private static final int MIN = 2;
    private static final int REQ_QRCODE = 1;

    private ListView deviceList;
    /**
     * Starts empty, so the adapter reports zero rows and the empty view shows until the list
     * loads. When data arrives the whole list is replaced, not changed in place.
     */
    private List<DeviceInfo> deviceInfoList = new ArrayList<>();
    private DeviceAdapter adapter;
    /**
     * Device chosen by the last row tap. onActivityResult and the upload callbacks both read it,
     * so a new tap changes which device a later scan applies to.
     */
    private DeviceInfo deviceInfo;
    private AlertDialog dialog;
    private SharedPreferences sharedPreferences;
    /**
     * storage upload success device id
     */
    private Set<String> uploadList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_service_select_device);

        initUi();
        initData();
    }

    public void initUi() {
        deviceList = (ListView) findViewById(R.id.device_list);
        deviceList.setEmptyView(findViewById(R.id.device_empty));
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityCustomServiceSelectDevice.this, ActivityCapture.class);
                intent.putExtra("type", 1);
                deviceInfo = (DeviceInfo) parent.getItemAtPosition(position);
                startActivityForResult(intent, REQ_QRCODE);
            }
        });
        adapter = new DeviceAdapter();
        deviceList.setAdapter(adapter);
        sharedPreferences = getSharedPreferences(DEVICE_UPLOAD_STATUS, MODE_PRIVATE);
        // Falls back to an empty set when nothing has been saved yet. The returned set is only
        // read; uploadStatus copies it before adding.
        uploadList = sharedPreferences.getStringSet("uploadList", new HashSet<String>());
    }

    @Override
    public void initData() {
        // Passes true as the first argument. A null or non-zero result leaves the current list as
        // it is, and errors are ignored.
        ModelDeviceManager.getInstance().getDeviceList(true, new ModelCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(ModelData data) {
                if (data != null && data.result == 0) {
                    // Unchecked cast of the model payload. The adapter reads this field on every
                    // call, so reassigning it and notifying is enough to refresh the list.
                    deviceInfoList = (List<DeviceInfo>) data.data;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan or any other request code does nothing. deviceInfo must also be set,
        // because the dialog and the upload both use it.
        if (requestCode == REQ_QRCODE && resultCode == RESULT_OK) {
            if (data.hasExtra("result") && deviceInfo != null) {
                final String qrcode = data.getStringExtra("result");
                dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle(R.string.custom_service_upload_title);
                View view = LayoutInflater.from(this).inflate(R.layout.activity_custom_service_dialog, null);
                dialog.setView(view);
                final ProgressBar bar = (ProgressBar) view.findViewById(R.id.upload_progress);
                final TextView status = (TextView) view.findViewById(R.id.upload_status);
                final View buts = view.findViewById(R.id.button_container);
                final View statusLine = view.findViewById(R.id.status_line);
                // The left button just closes the dialog; the right button starts the upload with
                // the scanned qrcode and the chosen device's SN.
                Button left = (Button) view.findViewById(R.id.left);
                final Button right = (Button) view.findViewById(R.id.right);
                TextView name = (TextView) view.findViewById(R.id.device_name);
                TextView code = (TextView) view.findViewById(R.id.device_code);
                name.setText(deviceInfo.deviceName);
                code.setText(qrcode);
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ModelDeviceManager.getInstance().uploadDevice(deviceInfo.SN, qrcode, new ModelCallback() {
                            @Override
                            public void onStart() {
                                // While uploading, the buttons are hidden and a progress bar with
                                // status text takes their place, so the same dialog cannot start
                                // the upload twice.
                                statusLine.setVisibility(View.VISIBLE);
                                buts.setVisibility(View.GONE);
                                bar.setVisibility(View.VISIBLE);
                                status.setVisibility(View.VISIBLE);
                                status.setText(R.string.custom_service_uploading);
                            }

                            @Override
                            public void onFinish(ModelData data) {
                                uploadStatus(true);
                            }

                            @Override
                            public void onError(int errorcode, String errorMsg) {
                                uploadStatus(false);
                                showErrorMsg(errorcode, errorMsg);
                            }
                        });
                    }
                });
                // setCancelable(false) stops back presses and outside touches from cancelling, but
                // this listener still dismisses on back-key release. Back therefore closes the
                // dialog while outside touches do not.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean result = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            dialog.dismiss();
                            result = true;
                        }
                        return result;
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Updates the upload dialog after the upload succeeded or failed.
     */
    private void uploadStatus(boolean success) {
        // The views are looked up again through the dialog because the ones found in
        // onActivityResult are local variables there.
        ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.upload_progress);
        TextView status = (TextView) dialog.findViewById(R.id.upload_status);
        View buts = dialog.findViewById(R.id.button_container);
        if (success) {
            // Copies into a new set before adding, because the set returned by getStringSet must
            // not be modified; storing a fresh instance makes the edit get written.
            uploadList = new HashSet<String>(uploadList);
            uploadList.add(deviceInfo.deviceId);
            // commit writes synchronously, so the id is saved before the list redraws with the
            // uploaded marker.
            sharedPreferences.edit().putStringSet("uploadList", uploadList).commit();
            adapter.notifyDataSetChanged();
            bar.setVisibility(View.GONE);
            status.setText(String.format(getResources().getString(R.string.custom_service_upload_suc), MIN));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_done);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            status.setCompoundDrawables(drawable, null, null, null);
            status.setCompoundDrawablePadding(8);
            // The success dialog closes itself after two seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 2 * 1000);
        } else {
            // Failure brings the buttons back and relabels the right one. Its listener is still
            // the upload, so tapping it retries with the same device and code.
            buts.setVisibility(View.VISIBLE);
            Button right = (Button) dialog.findViewById(R.id.right);
            View statusLine = dialog.findViewById(R.id.status_line);
            statusLine.setVisibility(View.GONE);
            right.setText(R.string.custom_service_upload_failure);

        }
    }

    /**
     * A new row view is inflated on every getView call, and every row reports id 0. The uploaded
     * marker depends only on whether the row's device id is in uploadList.
     */
    class DeviceAdapter extends BaseAdapter {

        LayoutInflater inflater = LayoutInflater.from(ActivityCustomServiceSelectDevice.this);

        @Override
        public int getCount() {
            return deviceInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return deviceInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceInfo deviceInfo = deviceInfoList.get(position);
            View view = inflater.inflate(R.layout.item_custom_service_select_device, null);
            TextView name = (TextView) view.findViewById(R.id.device_name);
            TextView upload = (TextView) view.findViewById(R.id.device_upload);
            name.setText(deviceInfo.deviceName);
            if (uploadList.contains(deviceInfo.deviceId)) {
                upload.setVisibility(View.VISIBLE);
            } else {
                upload.setVisibility(View.GONE);
            }
            view.setTag(deviceInfo.deviceId);
            return view;
        }
    }
}
