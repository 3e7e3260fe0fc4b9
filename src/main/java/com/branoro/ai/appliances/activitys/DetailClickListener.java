/*
 * Handles every click of the appliance detail screen. The rename and delete dialogs are created
 * the first time they are needed, kept on the activity and reused. Rename builds a copy of the
 * device and sends it by notice; the local device keeps its name until the reply arrives.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.utility.CMDialog;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utility.EditDialog;

/**
 * The appliance detail's clicks: top bar back and edit, activation, and the edit menu's rename and
 * delete. An active device is renamed on the server (73508), any other in the local database (73510).
 */
class DetailClickListener implements View.OnClickListener {
    /**
     * Fields on this activity, such as the dialogs, the menu and the device, are read and set
     * directly.
     */
    private final ActivityApplianceDetail activity;

    DetailClickListener(ActivityApplianceDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.finish();
                break;
            case R.id.title_right:
                activity.showDeviceMenu();
                break;
            case R.id.text_device_active: {
                // Activation runs on its own screen; the result comes back under REQUEST_ACTIVATE.
                Intent intent = new Intent(activity, ActivityApplianceAtivate.class);
                intent.putExtra("homeId", activity.homeId);
                intent.putExtra("deviceInfo", activity.device);
                activity.startActivityForResult(intent, ActivityApplianceDetail.REQUEST_ACTIVATE);
                break;
            }
            case R.id.menuitem_rename_device:
                activity.menuWindow.dismiss();
                // Created once; later clicks show the same dialog again.
                if (activity.renameDialog == null) {
                    activity.renameDialog = new EditDialog(activity, activity.getString(R.string.modify_device_alias),
                            activity.getString(R.string.rename_hint));
                    activity.renameDialog.setPositiveButton(new CMDialog.ButtonOnClickListener() {
                        @Override
                        public void buttonOnClickListener(View view) {
                            // The text is read when the button is pressed, not when the dialog is
                            // built.
                            rename(activity.renameDialog.getInputText());
                        }
                    });
                }
                activity.renameDialog.show();
                break;
            case R.id.menuitem_delete_device:
                activity.menuWindow.dismiss();
                // Built once, as with the rename dialog; confirming hands removal to the activity.
                if (activity.confirmDialog == null) {
                    activity.confirmDialog = new ConfirmDialog(activity, activity.getString(R.string.del_device),
                            activity.getString(R.string.sure_to_delete_device));
                    activity.confirmDialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.removeDevice();
                        }
                    });
                }
                activity.confirmDialog.show();
                break;
            default:
                break;
        }
    }

    /** Sends a copy of the device under the new name; the reply updates the name and closes the dialog. */
    private void rename(String name) {
        // An empty or null name sends nothing, and this method does not close the dialog.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        DataDevice device = activity.device;
        // Copies the identifying fields with the new name, leaving activity.device unchanged until
        // the reply.
        DataDevice renamed = new DataDevice();
        renamed.mActiveStatus = device.mActiveStatus;
        renamed.mDeivceName = name;
        renamed.mDeviceId = device.mDeviceId;
        renamed.mSn = device.mSn;
        renamed.mSsid = device.mSsid;
        renamed.mGroupId = device.mGroupId;
        renamed.mHomeId = device.mHomeId;
        // Only the exact text "true" counts as active; any other status, null included, is renamed
        // locally.
        if ("true".equals(device.mActiveStatus)) {
            activity.postNotice(new Notice(2, 3, 73508, (short) 102, renamed));
            activity.showProgress();
        } else {
            // The local rename shows no progress dialog.
            activity.postNotice(new Notice(2, 3, 73510, (short) 102, renamed));
        }
    }
}
