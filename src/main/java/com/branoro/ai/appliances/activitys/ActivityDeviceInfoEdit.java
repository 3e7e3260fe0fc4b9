/*
 * Lets the user type a new name for the device passed in the "device" extra, checks it, sends it
 * to the device manager and returns it to the caller. The checks run in order on the trimmed text:
 * at most 10 characters, not empty, then RegularManager.checkName. Each failed check shows its own
 * toast, and nothing is sent. On success the new name goes back as "deviceName" with RESULT_OK and
 * the screen closes; on failure a toast is shown and the screen stays open.
 */
package com.branoro.ai.appliances.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.DeviceInfo;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelDeviceManager;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.views.CommonTopBar;

public class ActivityDeviceInfoEdit extends ActivityMBase {
	private DeviceInfo mDevice;
	private EditText mDeviceEdit;
	private CommonTopBar mTopbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_edit_name);
		mDevice=(DeviceInfo)getIntent().getSerializableExtra("device");
		mTopbar=(CommonTopBar) findViewById(R.id.common_top_bar);
		mTopbar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {
			
			@Override
			public void rightClick() {
				// Trimming comes before the length checks, so "  Lamp  " counts as 4 characters
				// and an input of only spaces hits the empty-name prompt. The length is in UTF-16
				// units, so 10 Chinese characters pass and 11 do not.
				final String deviceName=mDeviceEdit.getText().toString().trim();
				if(deviceName.length()<=10){	
					if(deviceName.length() > 0){
						if(RegularManager.checkName(deviceName)){
					        ModelDeviceManager.getInstance().modifyDeviceName(mDevice.deviceId, deviceName, new ModelCallback() {
								
								@Override
								public void onStart() {
									
								}
								
								@Override
								public void onFinish(ModelData data) {
									// The result is set before finish so that ActivityDeviceInfo
									// gets the trimmed name in its onActivityResult.
									Toast.makeText(ActivityDeviceInfoEdit.this, R.string.modify_success, Toast.LENGTH_SHORT).show();		
									Intent intent=new Intent();
									intent.putExtra("deviceName", deviceName);
									setResult(Activity.RESULT_OK, intent);
									finish();
								}
								@Override
								public void onError(int errorcode, String errorMsg) {
									Toast.makeText(ActivityDeviceInfoEdit.this, R.string.modify_failed, Toast.LENGTH_SHORT).show();
								}
							});
						}else{
							/* 新设备名含有非法字符 */
							Toast.makeText(getApplicationContext(), R.string.devicename_illegal, Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(getApplicationContext(), R.string.input_rename, Toast.LENGTH_SHORT).show();
					}
				}else{
					/* 新设备名字符长度过长 */
					Toast.makeText(getApplicationContext(), R.string.devicename_too_long, Toast.LENGTH_SHORT).show();
				
				}
				
			}
		});
		
	
		// The click listener above reads this field only when the button is clicked, after
		// onCreate has set it. The field starts filled with the current name.
		mDeviceEdit=(EditText) findViewById(R.id.device_name);
		mDeviceEdit.setText(mDevice.deviceName);
	}
	
	

}
