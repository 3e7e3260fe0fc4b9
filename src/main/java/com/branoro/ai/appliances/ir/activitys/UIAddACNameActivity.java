/*
 * Names a new device and saves it, taking the type from Global.add_type, which the type chooser
 * sets, and the name from the text field. A blank name shows a toast. If addDevice returns false,
 * a "name exists" toast is shown. A successful save returns to the device list.
 */
package com.branoro.ai.appliances.ir.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.ir.DBmanager.DeviceCompile;
import com.branoro.ai.appliances.ir.bean.Device;
import com.branoro.ai.appliances.ir.global.Global;
import com.branoro.ai.appliances.utility.HelperLog;

public class UIAddACNameActivity extends BaseActivity {
    private Button bt_Sure;//确定添加

    private EditText et_Name;// 红外万能遥控器名称

    private DeviceCompile dc;//数据库

    @Override
    public void initUI() {
        super.initUI();
        setCenterView(R.layout.add_layout02);
        setTitleText(R.string.ir_custom_contr_name);

        bt_Sure = (Button) findViewById(R.id.add_name_confirm_btn);
        et_Name = (EditText) findViewById(R.id.add_name_et);
        dc = new DeviceCompile(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        bt_Sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (getType().equals("空调")) {
            HelperLog.d("adddd", "添加空调的版本是" + Global.deviceVersion);
        }
        HelperLog.d("adddd", "添加空调的版本是" + Global.deviceVersion);
        if (v == bt_Sure) {
            String devicename = et_Name.getText().toString().trim();
            // The name is trimmed first, so a name made only of spaces counts as empty.
            if (TextUtils.isEmpty(devicename)) {
                Toast.makeText(getApplicationContext(), R.string.ir_device_no_name, Toast.LENGTH_SHORT).show();
            } else if (dc.addDevice(new Device(devicename, getType()))) {//设备名唯一性保存数据库

                Intent intent = new Intent();
                intent.setClass(this, IRMainActivity.class);
                // CLEAR_TOP brings an existing IRMainActivity to the front and closes the add
                // screens above it, and finish removes this one. IRMainActivity.onResume then
                // refreshes the list so it includes the new device.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);

                finish();
            } else
                Toast.makeText(this, R.string.ir_device_name_exist, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Maps the code in Global.add_type to the type string stored with the device and later matched
     * in IRMainActivity: 1 gives "空调", 2 "取暖器", 3 "风扇" and 4 "冷风扇", and any other value falls back
     * to "空调". For example, the cool fan button sets 4, so the device is saved as "冷风扇" and opens
     * UICoolFanActivity when tapped.
     */
    private static String getType() {
        String str = "";
        switch (Global.add_type) {
            case 1:
                str = "空调";
                break;
            case 2:
                str = "取暖器";
                break;
            case 3:
                str = "风扇";
                break;
            case 4:
                str = "冷风扇";
                break;
            default:
                str = "空调";
                break;
        }
        return str;
    }
}
