/*
 * Adds a remote by test-firing a command and asking the user whether the device reacted.
 * Global.add_type selects the sender: type 1 uses MAir, and types 2 to 4 use deviceHotSend,
 * deviceFanSend and deviceCoolFanSend. The test button sends a probe command and opens a yes/no
 * dialog, while the open button only sends a power toggle. The dialog's answer sets
 * Global.deviceVersion, then opens UIAddACNameActivity and finishes this screen.
 */
package com.branoro.ai.appliances.ir.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.ir.bean.MAir;
import com.branoro.ai.appliances.ir.global.Global;
import com.branoro.ai.appliances.ir.irsend.DeviceIRConditioner;

public class UIaddControlActivity extends BaseActivity{
	private Button bt_check, bt_open;
	/**
	 * testTimeCount starts at 1 and counts dialog rounds, which only matter when deviceType is 3.
	 */
	private int deviceType, testTimeCount = 1;
	private MAir mair;
	DeviceIRConditioner deviceIRConditioner;

	@Override
	public void initUI() {
		super.initUI();
		setCenterView(R.layout.add_layout01);
		setTitleText(R.string.ir_add_new_contr);
		bt_check = (Button) findViewById(R.id.add_test_btn);
		bt_open = (Button) findViewById(R.id.add_open_btn);
		deviceIRConditioner = DeviceIRConditioner.getInstance(this);
		deviceType = Global.add_type;
		mair = new MAir();
		mair.initIrControl(this, 2);
	}

	@Override
	public void initListener() {
		super.initListener();
		bt_check.setOnClickListener(this);
		bt_open.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);

		// Compares view references rather than ids. Only the test button leads to the dialog.
		if(arg0 == bt_check){
			switch (deviceType) {
			case 1:
				mair.testOpen();
				break;
			case 2:
				deviceIRConditioner.deviceHotSend(DeviceIRConditioner.NewHotCommand.SHAKE.getByte());
				break;
			case 3:
				deviceIRConditioner.deviceFanSend(DeviceIRConditioner.NewFanCommand.SHARK_HEAD.getByte());
				break;
			case 4:
				deviceIRConditioner.deviceCoolFanSend(DeviceIRConditioner.CoolFanCommand.STALL.getInt());
				break;
			}

			dialogShow();
		}
		if(arg0 == bt_open){
			switch (deviceType) {
			case 1:
				mair.testOpen();
				break;
			case 2:
				deviceIRConditioner.deviceHotSend(DeviceIRConditioner.NewHotCommand.OPEN_OR_CLOSE.getByte());
				break;
			case 3:
				deviceIRConditioner.deviceFanSend(DeviceIRConditioner.NewFanCommand.OPEN_OR_CLOSE.getByte());
				break;
			case 4:
				deviceIRConditioner.deviceCoolFanSend(DeviceIRConditioner.CoolFanCommand.OPEN_OR_CLOSE.getInt());
				break;
			}
		}

	}

	private void dialogShow() {
		final Dialog builder = new Dialog(this, R.style.custom_dialog);
		// A non-cancelable dialog forces an explicit yes or no, so every round ends in one of the
		// two handlers below.
		builder.setCancelable(false);
		View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_check, null);

		builder.setContentView(dialogLayout);

		dialogLayout.findViewById(R.id.dialog_no).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
				// "No" gives 1, except on a type 3 second round. Example: yes on the first round,
				// then no, gives 111.
				if(deviceType == 3 && testTimeCount != 1){
					Global.deviceVersion = 111;
				}else{
					Global.deviceVersion = 1;
				}
				startActivity(new Intent(UIaddControlActivity.this, UIAddACNameActivity.class));
				finish();
			}
		});
		dialogLayout.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set to 2 up front. A type 3 second round overwrites it with 112, and a type 3
				// first round opens a new dialog without leaving.
				Global.deviceVersion = 2;

				boolean next = true;
				if(deviceType == 3){
					if(testTimeCount == 1){
						// 风扇特殊处理
						next = false;
						// Each round dismisses the old dialog and builds a fresh one.
						// testTimeCount becomes 2 before the re-show, so the next "yes" goes to
						// the 112 branch.
						builder.dismiss();
						deviceIRConditioner.deviceFanSend(DeviceIRConditioner.NewHotCommand.ADD.getByte());
						testTimeCount++;
						dialogShow();
					}else{
						next = true;
						Global.deviceVersion = 112;
					}
				}

				if(next){
					builder.dismiss();
					startActivity(new Intent(UIaddControlActivity.this, UIAddACNameActivity.class));
					finish();
				}
			}
		});
		builder.show();
	}


}
