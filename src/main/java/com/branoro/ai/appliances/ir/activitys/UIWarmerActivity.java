/*
 * Shows a remote for one kind of IR device, with its layout and buttons chosen by the int extra
 * "deviceVersion": version 2 gets a six-button layout, and any other value gets a four-button one.
 * initUI picks the layout and looks up only the buttons that layout contains. initListener
 * registers the same subset, so it must run after initUI. onClick turns each button id into a
 * command byte and sends it through the shared DeviceIRConditioner with deviceHotSend.
 * warmerVersion is the state that keeps these three steps in agreement.
 */
package com.branoro.ai.appliances.ir.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.ir.irsend.DeviceIRConditioner;
import com.branoro.ai.appliances.utility.HelperLog;

public class UIWarmerActivity extends BaseActivity{
	DeviceIRConditioner deviceIRConditioner;
	Button bt_1, bt_2, bt_3, bt_4, bt_5, bt_6,bt_open;
	int warmerVersion;

	@Override
	public void initData() {
		super.initData();

		Intent intent = getIntent();
		// The launching intent must carry extras. A missing "deviceVersion" key reads as 0, which
		// selects the four-button layout.
		warmerVersion = intent.getExtras().getInt("deviceVersion");
		deviceIRConditioner = DeviceIRConditioner.getInstance(this);

	}

	@Override
	public void initUI() {
		super.initUI();

		Intent intent = getIntent();
		warmerVersion = intent.getExtras().getInt("deviceVersion");
		if (warmerVersion == 2) {
			setCenterView(R.layout.warmer_layout);
			HelperLog.d("M86", "22222222");
		} else {
			setCenterView(R.layout.warmer_layout_old);
			HelperLog.d("M86", "11111111111");
		}
		setTitleText(R.string.midea_heater);
		deviceIRConditioner = DeviceIRConditioner.getInstance(this);
		bt_2 = (Button) findViewById(R.id.bt2);
		bt_3 = (Button) findViewById(R.id.bt3);
		// Only the buttons in the chosen layout are looked up, and the others stay null. Listener
		// setup and click handling must therefore branch on the same version value.
		if (warmerVersion == 2) {
			bt_1 = (Button) findViewById(R.id.bt1);
			bt_5 = (Button) findViewById(R.id.bt5);
			bt_6 = (Button) findViewById(R.id.bt6);
			bt_open = (Button) findViewById(R.id.open);
		}else{
			bt_4 = (Button) findViewById(R.id.bt4);
			bt_open = (Button) findViewById(R.id.open);
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		bt_2.setOnClickListener(this);
		bt_3.setOnClickListener(this);
		if (warmerVersion == 2) {
			bt_6.setOnClickListener(this);
			bt_open.setOnClickListener(this);
			bt_5.setOnClickListener(this);
			bt_1.setOnClickListener(this);
		}else{
			bt_open.setOnClickListener(this);
			bt_4.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		// Button ids mean different commands in each layout. For example, bt2 sends
		// NewHotCommand.REDUCE in version 2 but OldHotCommand.TIMING otherwise. This is why
		// dispatch splits on the version first and on the id second.
		if (warmerVersion == 2) {
			switch (arg0.getId()) {
			case R.id.open:

				if (warmerVersion == 2) {//新版暖风机
					deviceIRConditioner.deviceHotSend(DeviceIRConditioner.NewHotCommand.OPEN_OR_CLOSE.getByte());
				}else{
					deviceIRConditioner.deviceHotSend(DeviceIRConditioner.OldFanCommand.OPEN_OR_CLOSE.getByte());
				}

				break;
			case R.id.bt1:

				if (warmerVersion == 2) { //新版
					deviceIRConditioner.deviceHotSend(DeviceIRConditioner.NewHotCommand.ADD.getByte());
				}
				break;
			case R.id.bt2:

				if (warmerVersion == 2) {//新版
					deviceIRConditioner.deviceHotSend(DeviceIRConditioner.NewHotCommand.REDUCE.getByte());
				}
				break;
			case R.id.bt3:
				if (warmerVersion == 2) {//新版
					deviceIRConditioner.deviceHotSend(DeviceIRConditioner.NewHotCommand.TIMING.getByte());
				}else{
					deviceIRConditioner.deviceHotSend(DeviceIRConditioner.OldHotCommand.TIMING.getByte());
				}
				break;

			case R.id.bt5:
				if (warmerVersion == 2) {
					deviceIRConditioner.deviceHotSend(DeviceIRConditioner.NewHotCommand.Model.getByte());
				}else{
					deviceIRConditioner.deviceHotSend(DeviceIRConditioner.OldHotCommand.HUMIDIFICATION.getByte());
				}
				break;
			case R.id.bt6:
				if (warmerVersion == 2) {//新版
					deviceIRConditioner.deviceHotSend(DeviceIRConditioner.NewHotCommand.SHAKE.getByte());
				}
				break;
			}
		}else{
			// In the four-button layout, bt3 sends the constant-temperature command and bt4 sends
			// the humidification command. Ids from the other layout (bt1, bt5, bt6) are ignored
			// here.
			switch (arg0.getId()) {
			case R.id.open:
				deviceIRConditioner.deviceHotSend(DeviceIRConditioner.OldHotCommand.OPEN_OR_CLOSE.getByte());
				break;
			case R.id.bt2:
				deviceIRConditioner.deviceHotSend(DeviceIRConditioner.OldHotCommand.TIMING.getByte());
				break;
			case R.id.bt3:
				deviceIRConditioner.deviceHotSend(DeviceIRConditioner.OldHotCommand.CONSTANT_TEM.getByte());
				break;

			case R.id.bt4:
				deviceIRConditioner.deviceHotSend(DeviceIRConditioner.OldHotCommand.HUMIDIFICATION.getByte());
				break;
			}

		}

	}
}
