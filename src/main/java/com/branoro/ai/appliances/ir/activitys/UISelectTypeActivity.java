/*
 * Lets the user pick the kind of device to add and stores the choice in the shared Global.add_type
 * before opening the next step. That step reads the value when it saves the device.
 */
package com.branoro.ai.appliances.ir.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.ir.global.Global;

public class UISelectTypeActivity extends BaseActivity {
    Button btn_cooler, btn_coolfan, btn_hoter, btn_fan;

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initUI() {
        super.initUI();
        setCenterView(R.layout.typechooser);
        setTitleText(R.string.ir_add_new_contr_title);
        btn_cooler = (Button) findViewById(R.id.add_type_cooler_btn);
        btn_coolfan = (Button) findViewById(R.id.add_type_coolfan_btn);
        btn_fan = (Button) findViewById(R.id.add_type_fan_btn);
        btn_hoter = (Button) findViewById(R.id.add_type_hoter_btn);
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_cooler.setOnClickListener(this);
        btn_coolfan.setOnClickListener(this);
        btn_fan.setOnClickListener(this);
        btn_hoter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The codes match UIAddACNameActivity.getType: cooler 1, heater 2, fan 3, cool fan 4. The
        // global is written before startActivity so the next screen sees it. Cooler opens
        // UIaddACActivity, fan and heater open UIaddControlActivity, and cool fan goes straight to
        // naming with Global.deviceVersion set to 2.
        switch (v.getId()) {
            case R.id.add_type_cooler_btn:
                Global.add_type = 1;
                startActivity(new Intent(this, UIaddACActivity.class));
                break;
            case R.id.add_type_fan_btn:
                Global.add_type = 3;
                startActivity(new Intent(this, UIaddControlActivity.class));
                break;
            case R.id.add_type_hoter_btn:
                Global.add_type = 2;
                startActivity(new Intent(this, UIaddControlActivity.class));
                break;
            case R.id.add_type_coolfan_btn:
                Global.add_type = 4;
                Global.deviceVersion = 2;
                startActivity(new Intent(this, UIAddACNameActivity.class));
                break;
            default:
                break;
        }
    }

}
