/*
 * Shows one device's home and name, taken from the serialized "home" and "device" intent extras,
 * and lets the owner of that home rename or delete the device. Renaming opens the edit screen for
 * a result under MODIFY_DEVICE_NAME, and onActivityResult writes the returned name into mDevice
 * and the name label. Deleting goes through a confirm dialog and then the device manager; on
 * success it sends a broadcast with the device id and closes the screen. HomeInfo.isParent gates
 * both actions: for a shared home the delete button is hidden and rename clicks do nothing.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.DeviceInfo;
import com.branoro.ai.appliances.datas.HomeInfo;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelDeviceManager;
import com.branoro.ai.appliances.utility.CMDialog;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.views.CommonTopBar;

public class ActivityDeviceInfo extends ActivityMBase implements View.OnClickListener {
	private TextView mDeviceHomeTv;
	private TextView mDeviceNameTv;
	private HomeInfo mHome;
	private DeviceInfo mDevice;
	private CommonTopBar mTopbar;
	private static final int MODIFY_DEVICE_NAME = 10;
	private ImageView mArrowRight;
	
	private ConfirmDialog mDeleteDialog;
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_info);
		mTopbar=(CommonTopBar) findViewById(R.id.common_top_bar);

		// Both extras are read without null checks, so callers must put a HomeInfo under "home"
		// and a DeviceInfo under "device"; the title and labels below use them straight away.
		mHome=(HomeInfo)getIntent().getSerializableExtra("home");
		mDevice=(DeviceInfo)getIntent().getSerializableExtra("device");
		

		mTopbar.setTitle(mHome.familyName);
		
		
		mDeviceHomeTv=(TextView) findViewById(R.id.device_home);
		mDeviceNameTv=(TextView) findViewById(R.id.device_name);
		mDeviceHomeTv.setText(mHome.familyName);
		mDeviceNameTv.setText(mDevice.deviceName);
		
		mArrowRight = (ImageView)findViewById(R.id.arrowRight);
		/* 删除/修改设备 */
		Button entermain=(Button) findViewById(R.id.enter_plugin_main);
		Button delDevice=(Button) findViewById(R.id.del_device);
		Button moveHome=(Button) findViewById(R.id.move_device_home);
		// The delete button gets a listener only in this branch, so for a shared home the
		// del_device case in onClick is never reached.
		if(mHome.isParent){
			/* 普通Home，显示箭头 */
			mArrowRight.setVisibility(View.VISIBLE);
			// 仅当家庭所属人确实是当前家庭的主时，修改删除键才显示，否则不显示
			delDevice.setVisibility(View.VISIBLE);
			delDevice.setOnClickListener(this);
		}
		else{
			/* 共享的Home，不显示箭头 */
			delDevice.setVisibility(View.GONE);
			mArrowRight.setVisibility(View.INVISIBLE);
		}
		
		// The rename row is clickable in both branches; onClick checks isParent again, so on a
		// shared home the click is ignored.
		findViewById(R.id.modify_device_name).setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.modify_device_name:
			/* 设备重命名 */
			if(mHome.isParent){
				Intent intent=new Intent(this,ActivityDeviceInfoEdit.class);
				intent.putExtra("device", mDevice);
				this.startActivityForResult(intent, MODIFY_DEVICE_NAME);
			}
			break;
		case R.id.del_device:
			 // The dialog and its positive listener are built on the first delete click and reused
			 // on later clicks.
			 if (mDeleteDialog == null) {
			     mDeleteDialog = new ConfirmDialog(ActivityDeviceInfo.this,getString(R.string.del_device),getString(R.string.sure_to_delete_device));
	             /* 删除设备对话框的确认操作 */
	             mDeleteDialog.setPositiveButton(new CMDialog.ButtonOnClickListener() {
	                 @Override
	                 public void buttonOnClickListener(View v) {
	                	 doDelete();
                         // The dialog closes as soon as the delete request is started; the outcome
                         // arrives later in the callback.
                         if (mDeleteDialog.isShowing()){
                        	 mDeleteDialog.dismiss();
                         }
	                 }
	             });

	         }
	        /* 显示删除设备对话框 */
	        if (!mDeleteDialog.isShowing()){
	        	mDeleteDialog.show();
	        }
			break;
		
		}
	}
	/* 确认删除 */
	private void doDelete() {
		// onStart does nothing; on error only the error message is shown and the screen stays open
		// so the user can try again.
		ModelDeviceManager.getInstance().deleteDevice(mDevice.deviceId, new ModelCallback() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinish(ModelData data) {
				
				// On success it broadcasts this action with the deleted "deviceID" and a "type" of
				// 1 before finishing, so listeners can update their own views.
				Intent in=new Intent("com.branoro.ai.appliances.fragments.sendcard");
				in.putExtra("deviceID", mDevice.deviceId);
				in.putExtra("type", 1);
				sendBroadcast(in);
				showStringMsg(R.string.delete_success);
				finish();
			}
			
			@Override
			public void onError(int errorcode, String errorMsg) {
				 showErrorMsg(errorcode, errorMsg);
			}
		});
	
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the rename request is handled; backing out of the edit screen
		// leaves the shown name and mDevice unchanged.
		if (requestCode == MODIFY_DEVICE_NAME && resultCode == RESULT_OK) {
			/* 设备名修改返回 */
			String deviceName=data.getStringExtra("deviceName");
			mDevice.deviceName=deviceName;
			mDeviceNameTv.setText(deviceName);
		}
	}
	
     
}
