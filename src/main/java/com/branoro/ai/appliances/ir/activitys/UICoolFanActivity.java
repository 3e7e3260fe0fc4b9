/*
 * Remote screen for a device stored as "冷风扇": each of its seven buttons sends one cool-fan command
 * through the DeviceIRConditioner instance from getInstance. The buttons are found in initUI and
 * bound in initListener. dc is set in initData, which BaseActivity runs last in onCreate, so it is
 * already set before any click can be handled.
 */
package com.branoro.ai.appliances.ir.activitys;

import android.view.View;
import android.widget.Button;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.ir.irsend.DeviceIRConditioner;

public class UICoolFanActivity extends BaseActivity {
    Button bt_cool1, bt_cool2, bt_cool3, bt_cool4, bt_cool5, bt_cool6, bt_open;
    DeviceIRConditioner dc;

    @Override
    public void initData() {
        super.initData();


        dc = DeviceIRConditioner.getInstance(this);

    }

    @Override
    public void initUI() {
        super.initUI();
        setCenterView(R.layout.cool_fan_layout);
        setTitleText(R.string.midea_air_conditioner_fans);

        bt_cool1 = (Button) findViewById(R.id.coolfaner1);
        bt_cool2 = (Button) findViewById(R.id.coolfaner2);
        bt_cool3 = (Button) findViewById(R.id.coolfaner3);
        bt_cool4 = (Button) findViewById(R.id.coolfaner4);
        bt_cool5 = (Button) findViewById(R.id.coolfaner5);
        bt_cool6 = (Button) findViewById(R.id.coolfaner6);
        // open is the power toggle and sends OPEN_OR_CLOSE.
        bt_open = (Button) findViewById(R.id.open);

    }

    @Override
    public void initListener() {
        super.initListener();
        bt_cool1.setOnClickListener(this);
        bt_cool2.setOnClickListener(this);
        bt_cool3.setOnClickListener(this);
        bt_cool4.setOnClickListener(this);
        bt_cool5.setOnClickListener(this);
        bt_cool6.setOnClickListener(this);
        bt_open.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatch is by view id, with one fixed command per button passed as the enum's int
        // value, and it does not depend on any device version. For example, coolfaner2 sends SWING
        // and coolfaner6 sends HUMIDIFICATION.
        switch (v.getId()) {
            case R.id.coolfaner1:
                dc.deviceCoolFanSend(DeviceIRConditioner.CoolFanCommand.TIMING.getInt());
                break;

            case R.id.coolfaner2:
                dc.deviceCoolFanSend(DeviceIRConditioner.CoolFanCommand.SWING.getInt());
                break;

            case R.id.coolfaner3:
                dc.deviceCoolFanSend(DeviceIRConditioner.CoolFanCommand.WIND_CLASS.getInt());
                break;

            case R.id.coolfaner4:
                dc.deviceCoolFanSend(DeviceIRConditioner.CoolFanCommand.STALL.getInt());
                break;
            case R.id.coolfaner5:
                dc.deviceCoolFanSend(DeviceIRConditioner.CoolFanCommand.ANION.getInt());
                break;

            case R.id.coolfaner6:
                dc.deviceCoolFanSend(DeviceIRConditioner.CoolFanCommand.HUMIDIFICATION.getInt());
                break;
            case R.id.open:
                dc.deviceCoolFanSend(DeviceIRConditioner.CoolFanCommand.OPEN_OR_CLOSE.getInt());
                break;

            default:
                break;
        }
    }

}
