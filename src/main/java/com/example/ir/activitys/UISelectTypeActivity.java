/*
 * Lets the user pick the kind of remote to add. It records the choice in the global
 * IRConfig.deviceType: 1 for air conditioner, 4 for air-cooler fan, 3 for fan and 2 for oil
 * heater. It then opens the next step of the add flow. Only the air-cooler fan goes straight to
 * naming, and it also fixes the protocol version.
 */
package com.example.ir.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.example.ir.config.IRConfig;
import com.branoro.ai.appliances.R;

/**
 * 
 * 加入哪一类型的遥控
 */

public class UISelectTypeActivity extends BaseActivity {

	Button coolerButton;
	Button coolFanButton;
	Button fanButton;
	Button hoterButton;

	@Override
	public void initIntent() {
		super.initIntent();
	}

	@Override
	public void initViews() {
		super.initViews();
		addLayout(R.layout.typechooser);
		setTopBarTitle(R.string.ir_add_new_contr_title);
		coolerButton = (Button) findViewById(R.id.add_type_cooler_btn);
		coolFanButton = (Button) findViewById(R.id.add_type_coolfan_btn);
		fanButton = (Button) findViewById(R.id.add_type_fan_btn);
		hoterButton = (Button) findViewById(R.id.add_type_hoter_btn);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		coolerButton.setOnClickListener(this);
		coolFanButton.setOnClickListener(this);
		fanButton.setOnClickListener(this);
		hoterButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// super.onClick keeps the top bar back button working.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_type_cooler_btn:// 空调
			IRConfig.deviceType = 1;
			startActivity(new Intent(this, UIaddACActivity.class));
			break;
		case R.id.add_type_coolfan_btn:// 空调扇

			// The air-cooler path skips straight to UIAddACNameActivity. The version is set here
			// because addDevice stores IRConfig.version with the new row.
			IRConfig.deviceType = 4;
			// 空调扇打开的协议为2
			IRConfig.version = 2;
			startActivity(new Intent(this, UIAddACNameActivity.class));
			break;
		case R.id.add_type_fan_btn:// 风扇
			// Fan and oil heater open the same UIaddControlActivity; only deviceType tells them
			// apart.
			IRConfig.deviceType = 3;
			startActivity(new Intent(this, UIaddControlActivity.class));
			break;
			
		case R.id.add_type_hoter_btn://油汀暖风机
			IRConfig.deviceType = 2;
			startActivity(new Intent(this, UIaddControlActivity.class));
			break;
		
		}
	}

}
