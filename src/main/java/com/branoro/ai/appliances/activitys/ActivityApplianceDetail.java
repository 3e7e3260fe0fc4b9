/*
 * Shows the detail screen for one device passed in through the intent, together with the home and
 * group names it belongs to. onCreate reads the extras, builds the views, then posts a notice
 * carrying homeId. Later replies arrive in handleNotice, matched by notice id, and update the
 * group label, the activation button or the name, or close the screen after a delete. onResume
 * posts a notice with the device serial number, and its reply refreshes the activation button.
 * removeDevice picks one of two delete notices by activation status; only the active path shows a
 * progress dialog, which the matching reply dismisses.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataGroup;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utility.EditDialog;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.IconTextButton;
import com.branoro.ai.appliances.utilitys.MainApplication;

public class ActivityApplianceDetail extends ActivityInside {

    private static final String TAG = "ActivityApplianceDetail";
    private TopBar topBar;
    private ProgressDialog progressDialog;
    /**
     * Disabled and shown as "already active" once the device is active; otherwise it gets
     * clickListener. Updated from initViews, onActivityResult and the 73513 reply.
     */
    private IconTextButton activeButton;
    private TextView nameView,familyView,groupView;
    ImageView addSuccessView;
    DataDevice device;
    String homeId;
    private String homeName;
    private String groupName;
    public static final String EXTRA_APPLIANCE_FAMILY = "appliance_family";
    public static final String EXTRA_APPLIANCE_GROUP = "appliance_group";
    public static final String EXTRA_APPLIANCE_NAME = "appliance_name";
    public static final String EXTRA_IS_ADD = "is_add";
    public static final int REQUEST_ACTIVATE = 100;
    /**
     * The default only holds until onCreate, which replaces it with the "isView" extra or false
     * when that extra is absent.
     */
    private boolean isViewMode = true;
    ConfirmDialog confirmDialog;
    EditDialog renameDialog;
    PopupWindow menuWindow;
    /**
     * One listener instance is shared by the top bar, the activation button and both device menu
     * items.
     */
    private View.OnClickListener clickListener = new DetailClickListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appliance_detail);	
    	// Extras read here are homeId, the serialized DataDevice under "deviceInfo", the "isView"
    	// flag and the display names of the home and group.
    	homeId = this.getIntent().getStringExtra("homeId");
		device = (DataDevice)this.getIntent().getSerializableExtra("deviceInfo");
        isViewMode = this.getIntent().getBooleanExtra("isView", false);
        homeName = this.getIntent().getStringExtra("homeName");
        groupName = this.getIntent().getStringExtra("groupName");
        mLevel = 4;
		// Views are built before the home notice is posted, because the 73313 reply writes into
		// groupView.
		initViews();
		this.postNotice(new Notice(2, 3, 73313, (short)100,homeId));

    }

    private void initViews() {
        topBar = TopBar.createTopBar(this, getString(R.string.appliance_detail_title), clickListener);
        // Only when MainApplication reports a parent user does the top bar show the edit text;
        // otherwise the right text is hidden.
        if(MainApplication.isParent()){
        	HelperLog.debug("ActivityApplianceDetail", "is parent");
        	topBar.setRightText(getString(R.string.title_edit));
        	topBar.setRightTextVisibility(View.VISIBLE);
        }else{
        	topBar.setRightTextVisibility(View.GONE);
        }
        activeButton = (IconTextButton)findViewById(R.id.text_device_active);
        // Comparing against the literal "true" means a null status is treated as inactive instead
        // of throwing.
        if(device!=null && "true".equals(device.mActiveStatus)){
        	activeButton.setEnabled(false);
        	activeButton.setIconLeft(R.drawable.icon_done);
        	activeButton.setTextColor(getResources().getColor(R.color.edit_hint_color));
            activeButton.setText(getResources().getString(R.string.already_active));
        }else{
        	// Only an inactive device's button gets a click action; an active one is left disabled
        	// with no listener.
        	activeButton.setOnClickListener(clickListener);
        }
        nameView = (TextView)findViewById(R.id.name);
        familyView = (TextView)findViewById(R.id.appliance_belong_to_family_input);
        groupView = (TextView)findViewById(R.id.appliance_belong_to_group_input);
        addSuccessView = (ImageView) findViewById(R.id.add_success);
        // Reads device.mDeivceName without a null check, so a "deviceInfo" extra is required here.
        nameView.setText(getString(R.string.appliance_add_success, device.mDeivceName));
        familyView.setText(homeName);
        groupView.setText(groupName);
        // The success badge is shown at most once per intent: the flag is then written back as
        // false, so a later read of the held intent sees false.
        if (this.getIntent().getBooleanExtra(EXTRA_IS_ADD, false)) {
            addSuccessView.setVisibility(View.VISIBLE);
            this.getIntent().putExtra(EXTRA_IS_ADD, false);
        }
        // View mode overrides the add flow: the badge is hidden even if it was just shown, and the
        // formatted success text is replaced by the bare device name.
        if(isViewMode){
        	if(addSuccessView!=null)
        		addSuccessView.setVisibility(View.GONE);
        	nameView.setText(device.mDeivceName);
        }
    }
    
    @Override
    public void onBackPressed() {
    	this.finish();
    }

	/**
	 * The popup window is created on the first call and reused afterwards, anchored under the top
	 * bar's right button at offset 0,0.
	 */
	final void showDeviceMenu(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View deviceOptionsView = inflater.inflate(R.layout.device_menu, null);
		TextView tv1 = (TextView) deviceOptionsView.findViewById(R.id.menuitem_rename_device);
		TextView tv2 = (TextView) deviceOptionsView.findViewById(R.id.menuitem_delete_device);
		tv1.setOnClickListener(clickListener);
		tv2.setOnClickListener(clickListener);
		if (menuWindow == null) {
			menuWindow = new DeviceMenuWindow(this, deviceOptionsView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        
			menuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
			menuWindow.setFocusable(true);
			menuWindow.setOutsideTouchable(true);
		}

        menuWindow.showAsDropDown(topBar.getRightButton(), 0, 0);
        menuWindow.update();
	}
			
	/**
	 * Requires device and device.mActiveStatus to be non-null. An active device posts notice 73506
	 * with an extra 15000L argument and shows progress; an inactive one posts 73509 with no
	 * progress dialog.
	 */
	final void removeDevice(){
        if(device.mActiveStatus.equals("true")){
        	this.postNotice(new Notice(2, 3, 73506, (short) 102, device),15000L);
        	this.showProgress();
		}else{
			this.postNotice(new Notice(2, 3, 73509, (short) 102, device));
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, before the result code or request code is checked.
        setChainViaDataPush(resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ACTIVATE:
                    // The returned intent must carry a DataDevice under "data". Its mDeviceId is
                    // copied into the local device, which is also marked "true", so a later
                    // removeDevice takes the active path.
                    DataDevice d = (DataDevice) data.getSerializableExtra("data");
                    activeButton.setEnabled(false);
                    activeButton.setIconLeft(R.drawable.icon_done);
                    activeButton.setTextColor(getResources().getColor(R.color.edit_hint_color));
                    device.mActiveStatus = "true";
                    device.mDeviceId = d.mDeviceId;
                    if (activeButton != null)
                        activeButton.setText(getResources().getString(R.string.already_active));
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	protected int handleNotice(Notice msg) {
		// The return value depends on the case: 73313 gives 1 unless a matching group is found
		// (then 0), 73513 always gives 2, the default case returns the superclass result, and the
		// other cases give 0.
		int ret = 0;
		switch(msg.mId) {
			// Reply to the notice posted in onCreate; only a status 3, result 0 reply of type 100
			// with a DataHome payload is searched.
			case 73313:
				ret = 1;
				if(msg.mStatus==3 && msg.mResult==0){
					if(msg!=null && msg.mType==100){
						if(msg.mData != null){
							DataHome homeInfo = (DataHome) msg.mData;
							if(homeInfo!=null && homeInfo.mGroupList!=null){
								// stop at the first group that contains this device
								groups:
								for(DataGroup group : homeInfo.mGroupList){
									if(group.mDeviceList!=null){
										for(DataDevice device1 : group.mDeviceList){
											// Devices are matched by serial number mSn. Example:
											// groups A (no match) and B (holds the same mSn) set
											// the label to B's name and return 0; with no match
											// the label keeps the intent's groupName and 1 is
											// returned.
											if(device!=null && device.mSn.equals(device1.mSn)){
												groupView.setText(group.mGroupName);
												ret = 0;
												break groups;
											}
										}
									}
								}
							}
						}
					}
				}
				break;
				// Reply to the active-device delete. Result 0 closes the screen with a result;
				// results 5/94, 40 and 42 show fixed string resources; -1 shows the payload's own
				// error message.
				case 73506:
					if(msg.mStatus==3){
						if(msg.mResult==0){
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
							dismissProgress();
							finishWithResult();
						}else if(msg.mResult==5 || msg.mResult==94){
							Toast.makeText(getApplicationContext(), getResources().getString(2131493451), Toast.LENGTH_SHORT).show();
							dismissProgress();
						} else if (msg.mResult == 40) {
                            Toast.makeText(getApplicationContext(), getResources().getString(2131493449), Toast.LENGTH_SHORT).show();
							dismissProgress();
						} else if (msg.mResult == -1) {
							if(msg.mData!=null){
								DataDevice dd = (DataDevice) msg.mData;
								Toast.makeText(getApplicationContext(), dd.mErrorMsg, Toast.LENGTH_SHORT).show();
								dismissProgress();
								// With error code 3201 the screen also closes, but without
								// finishWithResult, so no result intent is set.
								if (dd.mErrorCode == 3201)
									finish();
							}
                        } else if (msg.mResult == 42) {
                            Toast.makeText(getApplicationContext(), getResources().getString(2131493450), Toast.LENGTH_SHORT).show();
							dismissProgress();
                        }
					}
					break;
				// Reply to the inactive-device delete. No progress was shown on this path, so
				// nothing is dismissed here.
				case 73509:	
					if(msg.mStatus==3){
						if(msg.mResult==0){
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
							finishWithResult();
						}
					}else if(msg.mResult==-1){
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
					}
					break;
				// Rename reply: progress is dismissed first, whatever the result. A success needs
				// renameDialog to exist, since its text is cleared and it is dismissed.
				case 73508:
					if(msg.mStatus==3){
						dismissProgress();
						if(msg.mResult==0){
							if (msg.mData != null && msg.mData instanceof DataDevice) {
								String deviceName = ((DataDevice) msg.mData).mDeivceName;
								if (nameView != null)
									nameView.setText(deviceName);
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
								renameDialog.getEditText().setText("");
								renameDialog.dismiss();
							}
						}else if(msg.mResult==5 || msg.mResult==94){
							Toast.makeText(getApplicationContext(), getResources().getString(2131493451), Toast.LENGTH_SHORT).show();
							
						} else if (msg.mResult == 40) {
                            Toast.makeText(getApplicationContext(), getResources().getString(2131493449), Toast.LENGTH_SHORT).show();
                        } else if (msg.mResult == -1) {
							if(msg.mData!=null){
								DataDevice dd = (DataDevice) msg.mData;
								Toast.makeText(getApplicationContext(), dd.mErrorMsg, Toast.LENGTH_SHORT).show();
							}
                        } else if (msg.mResult == 42) {
                            Toast.makeText(getApplicationContext(), getResources().getString(2131493450), Toast.LENGTH_SHORT).show();
                        }
					}
					break;
				// Second rename reply id. It updates the name only on status 3, result 0 with a
				// DataDevice payload, and leaves the progress dialog alone.
				case 73510:
					if(msg.mStatus==3){
						if(msg.mResult==0){
							if (msg.mData != null && msg.mData instanceof DataDevice) {
								String deviceName = ((DataDevice) msg.mData).mDeivceName;
								
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
								renameDialog.getEditText().setText("");
								renameDialog.dismiss();
								if (nameView != null)
									nameView.setText(deviceName);
							}
						}
					}else if(msg.mResult==-1){ 
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
					}
					break;
				// Reply to the serial-number notice from onResume. The button is looked up again
				// and restyled from the freshly returned activation status.
				case 73513:
					if(msg.mStatus == 3){
						if(msg.mResult == 0 && msg!=null 
								&& msg.mData!=null 
								&& msg.mData instanceof DataDevice){
							DataDevice device1 = (DataDevice)msg.mData;
							activeButton = (IconTextButton)findViewById(R.id.text_device_active);
							if(activeButton!=null){
								if(device1.mActiveStatus.equals("true")){
									activeButton.setEnabled(false);
									activeButton.setIconLeft(R.drawable.icon_done);
									activeButton.setTextColor(getResources().getColor(R.color.edit_hint_color));
									activeButton.setText(getResources().getString(R.string.already_active));
								}else{
									activeButton.setOnClickListener(clickListener);
								}
							}
						}
					}
					ret = 2;
					break;
                case 74608:
                    HelperLog.debug("ActivityApplianceDetail", "ID_DATA_PUSH_DATABASE_HOME_LISTEN", msg);
                    // The data-push cases only act on status 1000000003 with result 0 and pass the
                    // payload to handleForOther.
                    if (msg.mStatus == 1000000003 && msg.mResult == 0) {
                        handleForOther((DataPushDatabaseMsg) msg.mData);
                    }
                    break;
                case 74612:
                    if (msg.mStatus == 1000000003 && msg.mResult == 0 && msg.mData != null) {
                        handleForOther((DataPushDatabaseMsg) msg.mData);
                    }
                    break;
                case 74610:
                    HelperLog.debug("ActivityApplianceDetail", "ID_DATA_PUSH_DATABASE_HOMEUSER_LISTEN", msg);
                    if (msg.mStatus == 1000000003 && msg.mResult == 0) {
                        DataPushDatabaseMsg dpdb = (DataPushDatabaseMsg) msg.mData;
                        // Only "homegroup/member/delete" is handled here; other pushes go to the
                        // superclass, whose return value is discarded, so 0 is returned.
                        if (dpdb.mId.equals("homegroup/member/delete"))
                            handleForOther(dpdb);
                        else
                            super.handleNotice(msg);
                    }
                    break;
                default:
                    ret = super.handleNotice(msg);
                    break;
		}
		
		return ret;
	}
	
	/**
	 * The result code passed to setResult is REQUEST_ACTIVATE (100), not RESULT_OK, with an intent
	 * naming ActivityDeviceList; a caller must test for 100 to see a delete.
	 */
	private void finishWithResult() {
		Intent intent = new Intent(ActivityApplianceDetail.this,ActivityDeviceList.class);
		ActivityApplianceDetail.this.setResult(REQUEST_ACTIVATE, intent);		
		ActivityApplianceDetail.this.finish();
	}
	
	/**
	 * Setting the field to null makes the next showProgress build a new dialog; exceptions from
	 * dismiss are printed and swallowed.
	 */
	private void dismissProgress() {
		try {
            if (progressDialog != null) { 
    			progressDialog.dismiss();
    			progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Reuses an existing dialog if one is still held. It is cancelable, so the user can close it
	 * before the delete reply arrives.
	 */
	final void showProgress() {
		try {
    		if(progressDialog == null){
    			progressDialog = new ProgressDialog(this);
    		}
    		progressDialog.setMessage(getResources().getString(R.string.doing));
    		progressDialog.setCancelable(true);
    		progressDialog.setIndeterminate(true);
    		progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    @Override
    protected void handleForOther(DataPushDatabaseMsg msg) {
        // The superclass handling runs first. Home-group deletes then close the screen keyed by
        // homeId, and "appliance/active" closes it keyed by the device id.
        super.handleForOther(msg);
        if (msg.mId.equals("homegroup/delete") || 
                msg.mId.equals("homegroup/member/delete"))
            finishViaDataPush(homeId, msg);
        else if (msg.mId.equals("appliance/active"))
            finishViaDataPush(device.mDeviceId, msg);
    }

    @Override
    protected void onResume() {
		// The notice is posted before super.onResume on every resume, so the activation state is
		// re-queried each time the screen returns.
		this.postNotice(new Notice(2, 3, 73513, (short) 102, device.mSn));
        super.onResume();
    }
}
