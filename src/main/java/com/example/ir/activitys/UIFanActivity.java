/*
 * Acts as the remote panel for an electric fan, whose layout and command set depend on the
 * protocol version passed in the "deviceVersion" extra. Version 2 and above use fan_layout and
 * NewFanCommand or NewHotCommand codes. Lower versions use fan_layout_old and OldFanCommand codes.
 * Within the newer set, version 111 sends NewFanCommand codes for the speed and timing buttons
 * where other versions send NewHotCommand codes. Every click goes to BaseActivity first for the
 * back button and then maps to one or two commands.
 */
package com.example.ir.activitys;

import android.view.View;
import android.widget.Button;

import com.example.ir.irsend.DeviceIRConditioner;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.HelperLog;

public class UIFanActivity extends BaseActivity {
	Button openButton;
	Button fan1Button;
	Button fan2Button;
	Button fan3Button;
	Button fan4Button;
	Button fan5Button;
	Button fan6Button;
	DeviceIRConditioner conditioner;
	int deviceVersion;

	@Override
	public void initIntent() {
		super.initIntent();

		conditioner = DeviceIRConditioner.getInstance(this);

		// getExtras must return a non-null Bundle here. A missing "deviceVersion" key yields 0,
		// which selects the older protocol.
		deviceVersion = getIntent().getExtras().getInt("deviceVersion");
		HelperLog.log("--", deviceVersion + "");
	}

	@Override
	public void initViews() {
		super.initViews();

		// Read again here because BaseActivity calls initViews before initIntent, so the field is
		// still unset at this point.
		deviceVersion = getIntent().getExtras().getInt("deviceVersion");
		// For example, version 2 or 111 loads fan_layout, while 0 or 1 loads fan_layout_old.
		if (deviceVersion >= 2) {
			addLayout(R.layout.fan_layout);
		} else {
			addLayout(R.layout.fan_layout_old);
		}
		setTopBarTitle(R.string.midea_electric_fan);

		// Every lookup targets whichever layout was just inflated, so each id must exist in both
		// layouts for initListeners to succeed.
		openButton = (Button) findViewById(R.id.open);
		fan1Button = (Button) findViewById(R.id.faner1);
		fan2Button = (Button) findViewById(R.id.faner2);
		fan3Button = (Button) findViewById(R.id.faner3);
		fan4Button = (Button) findViewById(R.id.faner4);
		fan5Button = (Button) findViewById(R.id.faner5);
		fan6Button = (Button) findViewById(R.id.faner6);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		openButton.setOnClickListener(this);
		fan1Button.setOnClickListener(this);
		fan2Button.setOnClickListener(this);
		fan3Button.setOnClickListener(this);
		fan4Button.setOnClickListener(this);
		fan5Button.setOnClickListener(this);
		fan6Button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The first branch handles protocol 2 and above; the else branch below handles older
		// versions.
		if (deviceVersion >= 2) {
			switch (v.getId()) {
			case R.id.open:				
				if (deviceVersion >= 2) {
					conditioner
					.sendCommand(DeviceIRConditioner.NewFanCommand.OPEN_OR_CLOSE
							.getByte());
					
				} else {
					conditioner
							.sendCommand(DeviceIRConditioner.OldFanCommand.OPEN_OR_CLOSE
									.getByte());
				}
				break;
			case R.id.faner2:
				if (deviceVersion >= 2) {
				   // With version 111, faner2 sends NewFanCommand.SPEED; any other version of 2 or
				   // more sends NewHotCommand.ADD.
				   if(deviceVersion == 111)
				   {
					   conditioner
						.sendCommand(DeviceIRConditioner.NewFanCommand.SPEED
								  .getByte());
				   }
				    else 
						conditioner
				        .sendCommand(DeviceIRConditioner.NewHotCommand.ADD
						.getByte());	
					
				} else {
					conditioner
							.sendCommand(DeviceIRConditioner.OldFanCommand.ADD
									.getByte());
				}
				
				break;
			case R.id.faner1:
				if (deviceVersion >= 2) {
					// faner1 is the decrease counterpart: SPEED_JIAN for version 111,
					// NewHotCommand.REDUCE otherwise.
					if(deviceVersion == 111)
					{
						conditioner
						.sendCommand(DeviceIRConditioner.NewFanCommand.SPEED_JIAN
								.getByte());	
					}
					else 
					   conditioner
				      .sendCommand(DeviceIRConditioner.NewHotCommand.REDUCE
						     .getByte());
					
				} else {
					conditioner
							.sendCommand(DeviceIRConditioner.OldFanCommand.OPEN_OR_CLOSE
									.getByte());
				}
				
				break;
			case R.id.faner3:
				if (deviceVersion >= 2) {
					// faner3 sends ORDER for version 111 and NewHotCommand.TIMING for other new
					// versions.
					if(deviceVersion == 111)
					{
						conditioner
						.sendCommand(DeviceIRConditioner.NewFanCommand.ORDER
								.getByte());
					}
					else 
					     conditioner
				         .sendCommand(DeviceIRConditioner.NewHotCommand.TIMING
						     .getByte());
					
				} else {
					conditioner
							.sendCommand(DeviceIRConditioner.OldFanCommand.TIMING
									.getByte());
				}
				
				break;
			case R.id.faner4:
				if (deviceVersion >= 2) {
					conditioner
							.sendCommand(DeviceIRConditioner.NewFanCommand.SHARK_HEAD
									.getByte());
				} 
				break;
				
			case R.id.faner5:
				if (deviceVersion >= 2) {
					conditioner
							.sendCommand(DeviceIRConditioner.NewFanCommand.FAN_MODEL
									.getByte());
				} else {
					conditioner
							.sendCommand(DeviceIRConditioner.OldFanCommand.REDUCE
									.getByte());
				}			
				break;
			case R.id.faner6:
				// faner6 sends two codes back to back, FAN_MODEL then MODEL, in that order.
				if (deviceVersion >= 2) {
					conditioner
							.sendCommand(DeviceIRConditioner.NewFanCommand.FAN_MODEL
									.getByte());
					conditioner
					.sendCommand(DeviceIRConditioner.NewFanCommand.MODEL
							.getByte());
				
				}
				break;
			default:
				break;
			}
		} else {
			// The older protocol maps faner1 to ADD and faner2 to REDUCE, the reverse of the
			// increase and decrease order in the newer branch.
			switch (v.getId()) {
			case R.id.open:
				conditioner
						.sendCommand(DeviceIRConditioner.OldFanCommand.OPEN_OR_CLOSE
								.getByte());
				break;
			case R.id.faner2:
				conditioner
						.sendCommand(DeviceIRConditioner.OldFanCommand.REDUCE
								.getByte());
				break;
			case R.id.faner1:
				conditioner
						.sendCommand(DeviceIRConditioner.OldFanCommand.ADD
								.getByte());
				break;
			case R.id.faner3:
				conditioner
						.sendCommand(DeviceIRConditioner.OldFanCommand.ECO
								.getByte());
				break;
			case R.id.faner4:
				conditioner
				        .sendCommand(DeviceIRConditioner.OldFanCommand.ECO_ELE
								.getByte());
				break;
			case R.id.faner6:
				conditioner
				.sendCommand(DeviceIRConditioner.OldFanCommand.TIMING
						.getByte());
				break;
			// faner7 and faner8 appear only in this older mapping.
			case R.id.faner7:
				conditioner
				.sendCommand(DeviceIRConditioner.OldFanCommand.SETTING
						.getByte());
				break;
			case R.id.faner8:
				conditioner
				.sendCommand(DeviceIRConditioner.OldFanCommand.HUMIDIFICATION
						.getByte());
				break;
			default:
				break;
			}
		}
	}

}
