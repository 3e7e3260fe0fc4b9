/*
 * Lets the user add a remote either by typing its model code or by starting the guided test flow
 * in UIaddControlActivity. On confirm, the text is trimmed and upper-cased, then checked three
 * ways: empty, remote-type format, and IR-type format. The first check that fails shows its toast
 * and stops. A code that passes is classified by checkRemoteType, and a known class is forwarded
 * with the code to UIAddACNameActivity.
 */
package com.branoro.ai.appliances.ir.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.ir.InputVerifyUtil;
import com.branoro.ai.appliances.ir.global.Global;

public class UIaddACActivity extends BaseActivity {
	Button bt_auto, bt_sure;
	AutoCompleteTextView et_type;
	/**
	 * Extra keys that nextStep puts on the intent it starts.
	 */
	protected static final String EXTRA_IR_HAVE_REMOTE_TYPE = "IR_HAVE_REMOTE_TYPE";
	protected static final String EXTRAR_INFRARED_DEVCIE_TYPE = "INFRARED_DEVCIE_TYPE";
	protected static final String EXTRAR_INFRARED_DEVCIE_TYPE_INT = "INFRARED_DEVCIE_TYPE_INT";

	@Override
	public void initUI() {
		super.initUI();

		setCenterView(R.layout.addac_layout);
		bt_auto = (Button) findViewById(R.id.bt_ac_auto);
		bt_sure = (Button) findViewById(R.id.bt_ac_sure);
		et_type = (AutoCompleteTextView) findViewById(R.id.editText1);
		setTitleText(R.string.ir_add_new_contr);

	}

	@Override
	public void initListener() {
		super.initListener();
		bt_auto.setOnClickListener(this);
		bt_sure.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);

		if (arg0.getId() == R.id.bt_ac_auto) {
			startActivity(new Intent(this, UIaddControlActivity.class));
		}
		if (arg0.getId() == R.id.bt_ac_sure) {
			// Normalises input such as " ab12c " to "AB12C" before any check runs.
			String type = et_type.getText().toString().trim().toUpperCase();
			if (TextUtils.isEmpty(type)) {

				Toast.makeText(getApplicationContext(), R.string.remote_input_null, Toast.LENGTH_SHORT).show();
				return;
			}

			if (InputVerifyUtil.checkRemoteControlType(type) == InputVerifyUtil.Check_Result_Error) {

				Toast.makeText(getApplicationContext(), R.string.check_remote_type_error, Toast.LENGTH_SHORT).show();
				return;
			}

			if (InputVerifyUtil.checkIsIRControlType(type) == InputVerifyUtil.Check_Result_Error) {

				Toast.makeText(getApplicationContext(), R.string.check_remote_type, Toast.LENGTH_SHORT).show();
				return;
			}

			// -1 means the code matched no list and no fallback rule, so the user gets an error
			// toast instead of moving on.
			int irType = checkRemoteType(type);
			if (irType != -1) {
				nextStep(type, irType);
			} else {
				Toast.makeText(getApplicationContext(), R.string.remote_input_error, Toast.LENGTH_SHORT).show();

			}
		}

	}

	/**
	 * Classifies a model code by checking three resource string arrays in order: the first array
	 * yields 1, and the second or third yields 2. Later matches overwrite earlier ones, so a code
	 * listed in both the first and second arrays ends up as 2. As a side effect, the result,
	 * including -1, is also stored in Global.deviceVersion.
	 */
	public int checkRemoteType(String type) {

		int typeInt = -1;
		type = type.toUpperCase();

		String[] biaoZhun = getResources().getStringArray(R.array.yaokongqi_xinghao_biaozhun);
		for (String temp : biaoZhun) {
			if (type.equalsIgnoreCase(temp)) {
				typeInt = 1;
				break;
			}
		}
		String[] shuShi = getResources().getStringArray(R.array.yaokongqi_xinghao_shushi);
		for (String temp : shuShi) {
			if (type.equalsIgnoreCase(temp)) {
				typeInt = 2;
				break;
			}
		}
		String[] gaoji = getResources().getStringArray(R.array.yaokongqi_xinghao_gaoji);
		for (String temp : gaoji) {
			if (type.equalsIgnoreCase(temp)) {
				typeInt = 2;
				break;
			}
		}
		// With no list match, any code that passes checkIsIRControlType is treated as class 1.
		if(typeInt==-1){//字母+数字+字母,这种规则下，我们默认是标准版本
			
			if(InputVerifyUtil.checkIsIRControlType(type)==InputVerifyUtil.Check_Result_Pass){
				
				typeInt=1;
			}
		}

		Global.deviceVersion = typeInt;
		return typeInt;

	}

	private void nextStep(String type, int irType) {

		Intent intent = new Intent(this, UIAddACNameActivity.class);
		intent.putExtra(EXTRA_IR_HAVE_REMOTE_TYPE, true);
		intent.putExtra(EXTRAR_INFRARED_DEVCIE_TYPE, type);
		intent.putExtra(EXTRAR_INFRARED_DEVCIE_TYPE_INT, irType);
		startActivity(intent);

	}

}
