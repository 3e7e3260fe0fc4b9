/*
 * Asks for a name for a new remote and saves it through DeviceCompile with a type chosen by a
 * switch on the global IRConfig.deviceType. A name that is blank after trimming, or one already
 * stored, shows a toast and keeps the screen open. On success it returns to IRMainActivity and
 * finishes itself.
 */
package com.example.ir.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.ir.DBmanager.DeviceCompile;
import com.example.ir.config.IRConfig;
import com.example.ir.model.DeviceInfo;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.HelperLog;

/**
 * 添加一个空调
 */
public class UIAddACNameActivity extends BaseActivity {
  //控件
	private Button confirmButton;
	private EditText nameEdit;
	private DeviceCompile deviceCompile;
	
	@Override
	public void initViews() {
		super.initViews();	
		addLayout(R.layout.add_layout02);
		setTopBarTitle(R.string.ir_custom_contr_name);
		confirmButton=(Button)findViewById(R.id.add_name_confirm_btn);
		nameEdit=(EditText)findViewById(R.id.add_name_et);
		deviceCompile=new DeviceCompile(this);
	}
	
	@Override
	public void initListeners() {
		super.initListeners();
		confirmButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// super.onClick finishes the screen when the top bar back button is pressed; the code
		// below runs for every click.
		super.onClick(v);
		
		if(getDeviceType().equals(""))
		{
			HelperLog.log("adddd", "添加空调的版本是" + IRConfig.version);
		}
		HelperLog.log("adddd", "添加空调的版本是" + IRConfig.version);
		if (v==confirmButton) {
			// Trimming makes a whitespace-only entry count as empty.
			String mstring=nameEdit.getText().toString().trim();
			if(TextUtils.isEmpty(mstring)){
				 Toast.makeText(getApplicationContext(),R.string.ir_device_no_name, Toast.LENGTH_SHORT).show();
			}
			else if(deviceCompile.addDevice(new DeviceInfo(mstring,getDeviceType()))){				
			    Intent intent = new Intent();
				intent.setClass(this, IRMainActivity.class);
				// CLEAR_TOP brings an existing IRMainActivity to the front and finishes the
				// screens above it, such as the type chooser.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			else{
				Toast.makeText(this, R.string.ir_device_name_exist, Toast.LENGTH_SHORT).show();
			}		
		}
	}
	private static String getDeviceType() {
		String result="";
		switch (IRConfig.deviceType) {
		case 1:
			result = "";
			break;
		case 2:
			result = "";
			break;
		case 3:
			result = "";
			break;
		case 4:
			result = "";
			break;
		default:
			result = "";
			break;
		}

		return result;
	}
}
