/*
 * Shows one device's details in the right pane of a tablet layout and lets the user rename it,
 * delete it or open its activation screen. onCreate reads the home id, device, view flag and home
 * name from the arguments and posts a 73313 request, and the reply chooses the group name shown.
 * onResume posts 73513 with the serial number so the activation button is refreshed. One shared
 * clickListener handles taps from the title, the popup menu, the activate button and the dialog
 * buttons, switching on the view id. Requests go out through postNotice, and their replies come
 * back in handleNotice, which updates the views, dismisses the progress dialog and broadcasts
 * rename or delete actions for other screens.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataGroup;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utility.EditDialog;
import com.branoro.ai.appliances.utilitys.IconTextButton;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

public class FragmentPadDeviceDetail extends FragmentPadMaster {

    DataDevice device;
    private View rootView;

    private TextView titleDoneText;
    private TextView editTitleView;
    private TextView nameText;
    private TextView familyText;
    private TextView groupText;
    private IconTextButton activeButton;
    private ImageView successImage;
    PopupWindow menuPopup;
    String homeId;
    EditDialog renameDialog;
    ConfirmDialog confirmDialog;
    /**
     * Starts true, but onCreate replaces it with the "isView" argument, which defaults to false
     * when the argument is absent.
     */
    private Boolean isViewMode = true;
    private String homeName;
    private String familyName;
    public static final String applianceNameKey = "appliance_name";
    public static final String applianceFamilyKey = "appliance_family";
    public static final String applianceGroupKey = "appliance_group";
    /**
     * initViews reads and clears the same "is_add" string as a literal rather than through this
     * constant.
     */
    public static final String isAddKey = "is_add";
    /**
     * Used as the type of the 73313 request, and the 73313 reply is only used when its mType
     * equals this value.
     */
    public static final int homeNoticeType = 100;
    /**
     * Sent after a successful rename with the replied device in the "device" extra.
     */
    public static final String renameDeviceAction = "action.rename.device";
    /**
     * Sent by closeFragment after a delete; FragmentPadDeviceList listens for it and asks for its
     * device list again.
     */
    public static final String deleteDeviceAction = "action.delete.device";
    public static final String activeDeviceAction = "action.active.device";
    private static final String logTag = "ActivityApplianceDetail";
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before the fragment is created, because getArguments() is
        // dereferenced directly here.
        homeId = getArguments().getString("homeId");
        device = (DataDevice) getArguments().getSerializable("deviceInfo");
        isViewMode = getArguments().getBoolean("isView", false);
        homeName = getArguments().getString("homeName");
        // The reply to this request is searched in handleNotice for the group holding this device,
        // and that group's name replaces the homeName text.
        Notice noticeHome = new Notice(2, 3, 73313, (short) homeNoticeType, homeId);
        postNotice(noticeHome);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pad_device_detail, container, false);
        initViews();
        // One level deeper than the 3 set by FragmentPadDeviceList, which opens this fragment.
        mLevel = 4;
        return rootView;
    }

    private void initViews() {
        editTitleView = (TextView) rootView.findViewById(R.id.title_text_edit);
        // The edit title is shown only while editing is enabled, and showMenu uses it as the
        // anchor of the popup menu.
        if (editTitleView != null)
            if (MainApplication.isEditEnabled()) {
                editTitleView.setVisibility(View.VISIBLE);
                editTitleView.setOnClickListener(clickListener);
            } else {
                editTitleView.setVisibility(View.GONE);
            }
        titleDoneText = (TextView) rootView.findViewById(R.id.title_text);
        titleDoneText.setOnClickListener(clickListener);
        activeButton = (IconTextButton) rootView.findViewById(R.id.text_device_active);
        if (activeButton != null)
            if (device != null && device.mActiveStatus.equals("true")) {

                activeButton.setEnabled(false);
                activeButton.setIconLeft(R.drawable.icon_done);
                activeButton.setTextColor(getResources().getColor(R.color.edit_hint_color));
                activeButton.setText(getResources().getString(R.string.already_active));
            } else {

                activeButton.setOnClickListener(clickListener);
            }


        nameText = (TextView) rootView.findViewById(R.id.name);
        familyText = (TextView) rootView.findViewById(R.id.appliance_belong_to_family_input);
        groupText = (TextView) rootView.findViewById(R.id.appliance_belong_to_group_input);
        successImage = (ImageView) rootView.findViewById(R.id.add_success);


        // Shows the appliance_add_success message built around the device name. View mode later
        // replaces it with the plain name.
        nameText.setText(getString(R.string.appliance_add_success, device.mDeivceName));
        familyText.setText(MainApplication.getFamilyName());

        // The list passes its group name as "homeName", so this text shows until the 73313 reply
        // finds the device's actual group.
        groupText.setText(homeName);
        // The flag is cleared in the arguments once the image is shown, so rebuilding the view,
        // for example after coming back from the activation screen, does not show the success
        // image again.
        if (getArguments().getBoolean("is_add", false)) {
            successImage.setVisibility(View.VISIBLE);
            getArguments().putBoolean("is_add", false);
        }
        // Opened from the device list, isView is true, so the success image is hidden and the name
        // appears without the success wording.
        if (isViewMode) {
            if (successImage != null)
                successImage.setVisibility(View.GONE);
            nameText.setText(device.mDeivceName);
        }

    }

    final void showMenu() {


        View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.device_menu, null);
        TextView renameitem = (TextView) menuView.findViewById(R.id.menuitem_rename_device);
        TextView deleteItem = (TextView) menuView.findViewById(R.id.menuitem_delete_device);
        renameitem.setOnClickListener(clickListener);
        deleteItem.setOnClickListener(clickListener);

        // The popup is built once and reused on later calls. Being focusable and outside-touchable
        // with a background lets a tap outside it close it.
        if (menuPopup == null) {
            menuPopup = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {

                public boolean onTouchEvent(MotionEvent event) {

                    return false;
                }
            };
            menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);
        }
        // Drops down under the edit title, which is where the tap that opened it came from.
        menuPopup.showAsDropDown(editTitleView, 0, 0);
        menuPopup.update();

    }

    /**
     * Every clickable view in this screen and in its dialogs shares this listener. The dialog
     * buttons are told apart by the fixed ids in EditDialog and ConfirmDialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_text_edit:
                    showMenu();
                    break;
                case R.id.menuitem_rename_device:
                    menuPopup.dismiss();
                    // The rename dialog is built lazily and only once. It is prefilled with the
                    // current name, and the cursor is placed after the last character.
                    if (renameDialog == null) {
                        renameDialog = new EditDialog(getActivity(), device.mDeivceName, getResources().getString(R.string.rename_hint));
                        renameDialog.setConfirmButtonText(getResources().getString(R.string.modify));
                        renameDialog.setCancelClickListener(clickListener);
                        renameDialog.setConfirmClickListener(clickListener);
                        renameDialog.setTitleRightListener(clickListener);
                        renameDialog.setTitle(getResources().getString(R.string.modify_device_alias));
                        renameDialog.getEditText().setSelection(renameDialog.getEditText().getText().length());
                    }
                    renameDialog.show();
                    break;
                case R.id.menuitem_delete_device:
                    menuPopup.dismiss();
                    handleMenuAction();
                    break;
                case R.id.text_device_active: {
                    // the appliance's activation, in the same pane
                    FragmentPadDeviceActive active = new FragmentPadDeviceActive();
                    // Passes on the same arguments bundle, so the activation fragment receives the
                    // same home id, device and flags.
                    active.setArguments(getArguments());
                    replaceFragment(R.id.right, active, logTag);
                    break;
                }


                // The field of the reused dialog is emptied before the dialog is dismissed.
                case EditDialog.ID_CANCEL_BUTTON:
                    renameDialog.getEditText().setText("");
                    renameDialog.dismiss();
                    break;

                case EditDialog.ID_CONFIRM_BUTTON: {
                    String modifyNickname = renameDialog.getText();

                    // The edited name goes into a copy of the device, so the device field keeps
                    // its old name until the 73508 reply confirms the change.
                    DataDevice mani = new DataDevice();
                    mani.mActiveStatus = device.mActiveStatus;
                    mani.mDeivceName = modifyNickname;
                    mani.mDeviceId = device.mDeviceId;
                    mani.mSn = device.mSn;
                    mani.mSsid = device.mSsid;
                    mani.mGroupId = device.mGroupId;
                    mani.mHomeId = device.mHomeId;

                    Notice notice = new Notice(2, 3, 73508, (short) 102, mani);
                    postNotice(notice);

                    // Dismissed by the 73508 reply with status 3, whatever its result.
                    showProgress();


                }
                break;

                case R.id.title_text:
                    // Pops synchronously, going back to the device list.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                    break;

                case ConfirmDialog.ID_CANCEL_BUTTON:
                    confirmDialog.cancel();
                    break;

                case ConfirmDialog.ID_CONFIRM_BUTTON:
                    // Follows the same logic as handleMenuAction: active devices are deleted
                    // through 73506 with progress shown, and other devices through 73509.
                    if (device.mActiveStatus.equals("true")) {
                        Notice notice = new Notice(2, 3, 73506, (short) 102, device);
                        postNotice(notice, 15000L);
                        showProgress();
                    } else {
                        Notice notice = new Notice(2, 3, 73509, (short) 102, device);

                        postNotice(notice);

                    }
                    break;
            }

        }


    };


    /**
     * Deletes the device straight from the menu, without a confirmation. If mActiveStatus is
     * "true", it posts 73506 with 15000L as an extra argument and shows progress. Any other status
     * posts 73509 and shows no progress dialog, so the 73509 reply has none to dismiss.
     */
    final void handleMenuAction() {
        if (device.mActiveStatus.equals("true")) {
            postNotice(new Notice(2, 3, 73506, (short) 102, device), 15000L);

            showProgress();
        } else {

            postNotice(new Notice(2, 3, 73509, (short) 102, device));

        }


    }


    /**
     * Each handled id acts only on replies whose mStatus is 3. 73313 returns 0 when the device's
     * group was found and 1 otherwise, 73513 returns 2, the other handled ids return 0, and all
     * other ids go to the superclass.
     */
    @Override
    protected int handleNotice(Notice m) {
        switch (m.mId) {


            // This is the rename reply. Result 0 applies the new name, and results 5 or 94, 40, -1
            // and 42 each show a different message.
            case 73508: {
                if (m.mStatus == 3) {
                    dismissProgress();
                    if (m.mResult == 0) {


                        if (m.mData != null && m.mData instanceof DataDevice) {
                            // This local shadows the field, so the field `device` is updated
                            // explicitly. The broadcast below carries the reply object.
                            DataDevice device = (DataDevice) m.mData;
                            String modifyNickname = device.mDeivceName;
                            // Updating the field lets later rename and delete requests carry the
                            // new name.
                            this.device.mDeivceName = modifyNickname;
                            if (nameText != null) {

                                nameText.setText(device.mDeivceName);
                                device.mDeivceName = modifyNickname;
                            }

                            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                            renameDialog.getEditText().setText("");
                            renameDialog.dismiss();
                            Intent renameIntent = new Intent(renameDeviceAction);
                            renameIntent.putExtra("device", device);
                            getActivity().sendBroadcast(renameIntent);
                        }

                    } else if (m.mResult == 5 || m.mResult == 94) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.account_is_out), Toast.LENGTH_SHORT).show();


                    } else if (m.mResult == 40) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.toke_expired), Toast.LENGTH_SHORT).show();


                    } else if (m.mResult == -1) {
                        // For result -1 the reply data is read as a DataDevice, and its mErrorMsg
                        // is shown as the toast. Null data shows nothing.
                        if (m.mData != null) {
                            DataDevice response = (DataDevice) m.mData;
                            Toast.makeText(getActivity().getApplicationContext(), response.mErrorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else if (m.mResult == 42) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.unknown_device), Toast.LENGTH_SHORT).show();


                    }
                }
                return 0;
            }

            // A successful 73510 reply updates the name text, closes the rename dialog and
            // broadcasts the rename like 73508 does. Unlike 73508, it neither changes the device
            // field nor dismisses the progress dialog.
            case 73510: {
                if (m.mStatus == 3) {
                    if (m.mResult == 0 && m.mData != null && m.mData instanceof DataDevice) {
                        DataDevice device = (DataDevice) m.mData;
                        String modifyNickname = device.mDeivceName;
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                        renameDialog.getEditText().setText("");
                        renameDialog.dismiss();
                        if (nameText != null) {
                            nameText.setText(modifyNickname);

                        }

                        Intent renameIntent = new Intent(renameDeviceAction);
                        renameIntent.putExtra("device", device);
                        getActivity().sendBroadcast(renameIntent);
                    } else if (m.mResult == -1) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
                    }
                }


                return 0;
            }

            // This is the reply to deleting an active device. Each listed result dismisses the
            // progress dialog, and success also closes the fragment through closeFragment.
            case 73506: {
                if (m.mStatus == 3) {
                    if (m.mResult == 0) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                        dismissProgress();
                        closeFragment();

                    } else if (m.mResult == 5 || m.mResult == 94) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.account_is_out), Toast.LENGTH_SHORT).show();
                        dismissProgress();


                    } else if (m.mResult == 40) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.toke_expired), Toast.LENGTH_SHORT).show();
                        dismissProgress();


                    } else if (m.mResult == -1) {
                        // The progress dialog is dismissed only inside this null check, so a -1
                        // reply without data leaves the dialog showing.
                        if (m.mData != null) {
                            DataDevice response = (DataDevice) m.mData;
                            Toast.makeText(getActivity().getApplicationContext(), response.mErrorMsg, Toast.LENGTH_SHORT).show();
                            dismissProgress();
                        }
                    } else if (m.mResult == 42) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.unknown_device), Toast.LENGTH_SHORT).show();
                        dismissProgress();


                    }
                }
                return 0;
            }


            // This is the reply to deleting an inactive device. No progress dialog is involved, so
            // success only shows a message and closes the fragment.
            case 73509: {
                if (m.mStatus == 3) {
                    if (m.mResult == 0) {

                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                        closeFragment();

                    } else if (m.mResult == -1) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                    }
                }


                return 0;
            }


            case 73313: {
                // Stays 1 unless some group's device list holds a device whose serial number
                // equals this one.
                int result = 1;
                if (m.mStatus == 3) {
                    if (m.mResult == 0 && m.mType == homeNoticeType) {

                        if (m.mData != null) {
                            DataHome response = (DataHome) m.mData;
                            if (response != null && response.mGroupList != null) {
                                ArrayList<DataGroup> groupList = response.mGroupList;
                                // stop at the first group holding this device
                                groupSearch:
                                for (DataGroup group : groupList) {
                                    if (group.mDeviceList != null) {
                                        for (DataDevice tempDevice : group.mDeviceList) {

                                            // The first group holding a device with this device's
                                            // serial number wins. Example: with groups A {sn X} and
                                            // B {sn Y} for device Y, the group text becomes "B".
                                            if (device.mSn.equals(tempDevice.mSn)) {
                                                groupText.setText(group.mGroupName);
                                                result = 0;
                                                break groupSearch;
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }


                return result;

            }
            // Re-finds the activate button and applies the same active or inactive styling as
            // initViews, using the device from the reply.
            case 73513: {
                if (m.mStatus == 3) {
                    if (m.mResult == 0 && m.mData != null && m.mData instanceof DataDevice) {

                        DataDevice device = (DataDevice) m.mData;
                        activeButton = (IconTextButton) findViewById(R.id.text_device_active);
                        if (activeButton != null)
                            if (device.mActiveStatus.equals("true")) {

                                activeButton.setEnabled(false);
                                activeButton.setIconLeft(R.drawable.icon_done);
                                activeButton.setTextColor(getResources().getColor(R.color.edit_hint_color));
                                activeButton.setText(getResources().getString(R.string.already_active));

                            } else {

                                activeButton.setOnClickListener(clickListener);
                            }

                    }
                }
                return 2;

            }
        }

        return super.handleNotice(m);
    }

    /**
     * The broadcast makes the device list ask for its devices again. popBackStack is asynchronous,
     * so the pop happens after this method returns.
     */
    private void closeFragment() {
        Intent nicknameSuccessIntent = new Intent(deleteDeviceAction);
        getActivity().sendBroadcast(nicknameSuccessIntent);
        getActivity().getSupportFragmentManager().popBackStack();

    }

    /**
     * Setting the field to null makes showProgress build a new dialog next time. Any exception
     * thrown by dismiss is ignored.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reuses an existing dialog when there is one. Being cancelable, the dialog can be closed by
     * the user before any reply arrives.
     */
    final void showProgress() {
        try {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.doing));
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // Posted on every resume, so returning from the activation fragment refreshes the activate
        // button through the 73513 reply.
        postNotice(new Notice(2, 3, 73513, (short) 102, device.mSn));
        super.onResume();
    }


    /**
     * Home-group and membership deletions finish this screen keyed by the home id. An
     * appliance/active push finishes it keyed by the device id.
     */
    @Override
    public int handleDataPush(DataPushMsg p) {

        super.handleDataPush(p);
        if (p.mId.equals("homegroup/delete")) {
            finishViaDataPush(homeId, p);

        } else if (p.mId.equals("homegroup/member/delete")) {
            finishViaDataPush(homeId, p);
        } else if (p.mId.equals("appliance/active")) {
            finishViaDataPush(device.mDeviceId, p);
        }
        return 0;
    }


}
