/*
 * Acts as the remote panel for an air-cooler fan, where each of seven buttons sends one fixed
 * CoolFanCommand code. The conditioner comes from DeviceIRConditioner.getInstance in initIntent.
 * BaseActivity calls initIntent after initViews and initListeners, but still during onCreate, so
 * the conditioner is set before any click can arrive.
 */
package com.example.ir.activitys;

import android.view.View;
import android.widget.Button;

import com.example.ir.irsend.DeviceIRConditioner;
import com.branoro.ai.appliances.R;

public class UICoolFanActivity extends BaseActivity {
	Button coolFan1Button;
	Button coolFan2Button;
	Button coolFan3Button;
	Button coolFan4Button;
	Button coolFan5Button;
	Button coolFan6Button;
	Button openButton;
	/**
	 * Holds the IR sender used by onClick, assigned in initIntent.
	 */
	DeviceIRConditioner conditioner;

	@Override
	public void initIntent() {
		super.initIntent();
		conditioner = DeviceIRConditioner.getInstance(this);
	}

	@Override
	public void initViews() {
		super.initViews();
		addLayout(R.layout.cool_fan_layout);
		setTopBarTitle(R.string.midea_air_conditioner_fans);

		coolFan1Button = (Button) findViewById(R.id.coolfaner1);
		coolFan2Button = (Button) findViewById(R.id.coolfaner2);
		coolFan3Button = (Button) findViewById(R.id.coolfaner3);
		coolFan4Button = (Button) findViewById(R.id.coolfaner4);
		coolFan5Button = (Button) findViewById(R.id.coolfaner5);
		coolFan6Button = (Button) findViewById(R.id.coolfaner6);
		// The power button shares the "open" id with the fan screen's power button.
		openButton = (Button) findViewById(R.id.open);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		coolFan1Button.setOnClickListener(this);
		coolFan2Button.setOnClickListener(this);
		coolFan3Button.setOnClickListener(this);
		coolFan4Button.setOnClickListener(this);
		coolFan5Button.setOnClickListener(this);
		coolFan6Button.setOnClickListener(this);
		openButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Passes the click to BaseActivity first so the top bar back button still finishes the
		// screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.coolfaner1:
			// Each button maps to exactly one command. Codes are sent through getInt, whereas the
			// fan screen sends getByte values.
			conditioner.sendCommand(DeviceIRConditioner.CoolFanCommand.TIMING.getInt());
			break;
		case R.id.coolfaner2:
			conditioner.sendCommand(DeviceIRConditioner.CoolFanCommand.SWING.getInt());
			break;
		case R.id.coolfaner3:
			conditioner.sendCommand(DeviceIRConditioner.CoolFanCommand.WIND_CLASS.getInt());
			break;
		case R.id.coolfaner4:
			conditioner.sendCommand(DeviceIRConditioner.CoolFanCommand.STALL.getInt());
			break;
		case R.id.coolfaner5:
			conditioner.sendCommand(DeviceIRConditioner.CoolFanCommand.ANION.getInt());
			break;
		case R.id.coolfaner6:
			conditioner.sendCommand(DeviceIRConditioner.CoolFanCommand.HUMIDIFICATION.getInt());
			break;
		// Power is a single toggle command rather than separate on and off codes.
		case R.id.open:
			conditioner.sendCommand(DeviceIRConditioner.CoolFanCommand.OPEN_OR_CLOSE.getInt());
			break;
		default:
			break;
		}
	}
}
