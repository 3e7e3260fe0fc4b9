/*
 * Remote screen for devices stored as "风扇". The "deviceVersion" extra from IRMainActivity selects
 * both the layout and the command table. Version 2 and above uses fan_layout and the new command
 * sets: version 111 sends fan speed and order codes from three buttons, and other versions send
 * NewHotCommand codes from those buttons. Lower versions use fan_layout_old and the old command
 * set. Each click sends byte codes through the DeviceIRConditioner sender: one code per button,
 * except faner6 on new versions, which sends two.
 */
package com.branoro.ai.appliances.ir.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.ir.irsend.DeviceIRConditioner;
import com.branoro.ai.appliances.utility.HelperLog;

public class UIFanActivity extends BaseActivity {

    Button bt_faner1, bt_faner2, bt_faner3, bt_faner4, bt_faner5, bt_faner6,
            bt_open;
    DeviceIRConditioner dc;
    /**
     * Read from the intent's extras, so this screen must be started with the "deviceVersion"
     * extra, as IRMainActivity does. Without extras, getExtras() returns null and reading the
     * value throws.
     */
    int fanVersion;

    @Override
    public void initData() {
        super.initData();
        dc = DeviceIRConditioner.getInstance(this);
        Intent intent = getIntent();
        fanVersion = intent.getExtras().getInt("deviceVersion");
        HelperLog.d("--",fanVersion+"");
    }

    @Override
    public void initUI() {
        super.initUI();
        // Read here as well because BaseActivity calls initUI before initData, and the layout
        // choice already needs the version.
        Intent intent = getIntent();
        fanVersion = intent.getExtras().getInt("deviceVersion");
        if (fanVersion >= 2) {
            setCenterView(R.layout.fan_layout);
        } else {
            setCenterView(R.layout.fan_layout_old);
        }

        setTitleText(R.string.midea_electric_fan);

        // Both layouts must contain open and faner1 to faner6, because initListener binds each of
        // them with no null check.
        bt_open = (Button) findViewById(R.id.open);
        bt_faner1 = (Button) findViewById(R.id.faner1);
        bt_faner2 = (Button) findViewById(R.id.faner2);
        bt_faner3 = (Button) findViewById(R.id.faner3);
        bt_faner4 = (Button) findViewById(R.id.faner4);
        bt_faner5 = (Button) findViewById(R.id.faner5);
        bt_faner6 = (Button) findViewById(R.id.faner6);

    }

    @Override
    public void initListener() {
        super.initListener();
        bt_open.setOnClickListener(this);
        bt_faner1.setOnClickListener(this);
        bt_faner2.setOnClickListener(this);
        bt_faner3.setOnClickListener(this);
        bt_faner4.setOnClickListener(this);
        bt_faner5.setOnClickListener(this);
        bt_faner6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // On new versions, faner1, faner2 and faner3 send NewFanCommand SPEED_JIAN, SPEED and
        // ORDER when the version is exactly 111, and NewHotCommand REDUCE, ADD and TIMING for any
        // other version. For example, faner2 sends NewHotCommand.ADD at version 2 and
        // NewFanCommand.SPEED at version 111.
        if (fanVersion >= 2) {
            switch (v.getId()) {
                case R.id.open:
                    if (fanVersion >= 2) {
                        dc.deviceFanSend(DeviceIRConditioner.NewFanCommand.OPEN_OR_CLOSE.getByte());
                    } else {
                        dc.deviceFanSend(DeviceIRConditioner.OldFanCommand.OPEN_OR_CLOSE.getByte());
                    }
                    break;

                case R.id.faner2:
                    if (fanVersion >= 2) {
                        if (fanVersion == 111) {
                            dc.deviceFanSend(DeviceIRConditioner.NewFanCommand.SPEED.getByte());
                        } else {
                            dc.deviceFanSend(DeviceIRConditioner.NewHotCommand.ADD.getByte());
                        }
                    } else {
                        dc.deviceFanSend(DeviceIRConditioner.OldFanCommand.ADD.getByte());
                    }
                    break;

                case R.id.faner1:
                    if (fanVersion >= 2) {
                        if (fanVersion == 111) {
                            dc.deviceFanSend(DeviceIRConditioner.NewFanCommand.SPEED_JIAN.getByte());
                        } else {
                            dc.deviceFanSend(DeviceIRConditioner.NewHotCommand.REDUCE.getByte());
                        }
                    } else {
                        dc.deviceFanSend(DeviceIRConditioner.OldFanCommand.OPEN_OR_CLOSE.getByte());
                    }
                    break;

                case R.id.faner3:
                    if (fanVersion >= 2) {
                        if (fanVersion == 111) {
                            dc.deviceFanSend(DeviceIRConditioner.NewFanCommand.ORDER.getByte());
                        } else {
                            dc.deviceFanSend(DeviceIRConditioner.NewHotCommand.TIMING.getByte());
                        }
                    } else {
                        dc.deviceFanSend(DeviceIRConditioner.OldFanCommand.TIMING.getByte());
                    }
                    break;
                case R.id.faner4:
                    if (fanVersion >= 2) {
                        dc.deviceFanSend(DeviceIRConditioner.NewFanCommand.SHARK_HEAD.getByte());
                    }
                    break;
                case R.id.faner5:
                    if (fanVersion >= 2) {
                        dc.deviceFanSend(DeviceIRConditioner.NewFanCommand.FAN_MODEL.getByte());
                    } else {
                        dc.deviceFanSend(DeviceIRConditioner.OldFanCommand.REDUCE.getByte());
                    }
                    break;
                case R.id.faner6:
                    // Sends two codes in a row, FAN_MODEL first and then MODEL.
                    if (fanVersion >= 2) {
                        dc.deviceFanSend(DeviceIRConditioner.NewFanCommand.FAN_MODEL.getByte());
                        dc.deviceFanSend(DeviceIRConditioner.NewFanCommand.MODEL.getByte());
                    }
                    break;
                default:
                    break;
            }
        } else {
            // On old versions, faner1 sends ADD, faner2 REDUCE, faner3 ECO, faner4 ECO_ELE and
            // faner6 TIMING. faner5 has no case here, so it sends nothing.
            switch (v.getId()) {
                case R.id.open:
                    dc.deviceFanSend(DeviceIRConditioner.OldFanCommand.OPEN_OR_CLOSE.getByte());
                    break;

                case R.id.faner2:
                    dc.deviceFanSend(DeviceIRConditioner.OldFanCommand.REDUCE.getByte());
                    break;

                case R.id.faner1:
                    dc.deviceFanSend(DeviceIRConditioner.OldFanCommand.ADD.getByte());
                    break;

                case R.id.faner3:
                    dc.deviceFanSend(DeviceIRConditioner.OldFanCommand.ECO.getByte());
                    break;
                case R.id.faner4:
                    dc.deviceFanSend(DeviceIRConditioner.OldFanCommand.ECO_ELE.getByte());
                    break;
                case R.id.faner6:
                    dc.deviceFanSend(DeviceIRConditioner.OldFanCommand.TIMING.getByte());
                    break;
                case R.id.faner7:
                    dc.deviceFanSend(DeviceIRConditioner.OldFanCommand.SETTING.getByte());
                    break;
                case R.id.faner8:
                    dc.deviceFanSend(DeviceIRConditioner.OldFanCommand.HUMIDIFICATION.getByte());
                    break;
                default:
                    break;
            }
        }
    }

}
