/*
 * Shows the saved infrared devices in a list and opens a remote screen for the type of the tapped
 * device, with an edit mode held in the shared static Global.compile (0 normal, 1 editing).
 * BaseActivity.onCreate calls initUI, then initListener, then initData, so the list, adapter and
 * add button exist before listeners are bound, and the handler is created after both. refreshList
 * is the one path that rereads the adapter and hides an empty list; it runs on resume, on each
 * edit-mode change and for every message that reaches myHandler.
 */
package com.branoro.ai.appliances.ir.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.ir.DBmanager.DeviceCompile;
import com.branoro.ai.appliances.ir.bean.Device;
import com.branoro.ai.appliances.ir.global.Global;
import com.branoro.ai.appliances.ir.irsend.DeviceIRConditioner;
import com.branoro.ai.appliances.ir.ui.adapter.MyAdapter;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.List;

/*
 * 主界面，库空时隐藏设备列表，否则显示设备列表
 */
public class IRMainActivity extends BaseActivity {

    DeviceCompile dc;

    private Button compile;//编辑按钮

    private Button compileOrsure;//切换编辑、确定
    DeviceIRConditioner deviceIRConditioner;
    private Button bt_add;//添加设备
    /**
     * Static and public, so it can be reached without a reference to this activity; any message,
     * whatever it holds, only triggers refreshList on the thread that created the handler.
     */
    public static Handler myHandler;
    static MyAdapter myAdapter;
    static ListView lv;
    private LayoutInflater layoutInflater;


    @Override
    public void initData() {
        super.initData();
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                refreshList();
                super.handleMessage(msg);
            }
        };

    }

    @Override
    public void initUI() {
        super.initUI();
        setCenterView(R.layout.device_list_layout);
        setTitleText(getResources().getString(R.string.infrared_control_list));
        setRightText(getResources().getString(R.string.title_edit));
        // 加载设备列表
        lv = (ListView) findViewById(R.id.devicelist);
        myAdapter = new MyAdapter(this);
        dc = new DeviceCompile(this);
        lv.setAdapter(myAdapter);
        // Sets the starting visibility: a null or empty device list hides the ListView. onResume
        // then calls refreshList, which applies the same rule from the adapter's count.
        List<Device> devices = new DeviceCompile(this).getDeviceList();
        if (devices != null && devices.size() > 0) {
            lv.setVisibility(View.VISIBLE);
        } else {
            lv.setVisibility(View.GONE);
        }

        bt_add = (Button) findViewById(R.id.bt_add);
    }

    @Override
    public void initListener() {
        super.initListener();
        bt_add.setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.left_btn).setOnClickListener(this);
        // 为列表项绑定监听事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row's text serves as the device name, and that name is the key used to look
                // up both the type and the version in DeviceCompile.
                TextView tvTemp = (TextView) view.findViewById(R.id.textview);
                String type = dc.getDevice(tvTemp.getText().toString()).getDeviceType();
                HelperLog.d(tvTemp.getText().toString(), type);
                // Taps only navigate outside edit mode, and a type other than the three listed
                // opens nothing. Each screen gets the stored version as the "deviceVersion" extra,
                // which UIFanActivity needs in order to pick its layout and command set.
                if (Global.compile == 0)// 非编辑状态
                {
                    if (type.equals("风扇")) {
                        Intent intent = new Intent(IRMainActivity.this, UIFanActivity.class);
                        intent.putExtra("deviceVersion", dc.getDeviceVersion(tvTemp.getText().toString()));
                        HelperLog.d("M86", dc.getDeviceVersion(tvTemp.getText().toString()) + "");
                        startActivity(intent);
                    } else if (type.equals("取暖器")) {
                        Intent intent = new Intent(IRMainActivity.this, UIWarmerActivity.class);
                        intent.putExtra("deviceVersion", dc.getDeviceVersion(tvTemp.getText().toString()));
                        startActivity(intent);
                    } else if (type.equals("冷风扇")) {
                        Intent intent = new Intent(IRMainActivity.this, UICoolFanActivity.class);
                        intent.putExtra("deviceVersion", dc.getDeviceVersion(tvTemp.getText().toString()));
                        startActivity(intent);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Adding only works outside edit mode; the add button is also hidden while editing.
            case R.id.bt_add://添加新设备
                // 进入选择红外类型界面
                if (Global.compile == 0) {
                    Intent intentAddDevice = new Intent(IRMainActivity.this, UISelectTypeActivity.class);
                    startActivity(intentAddDevice);
                }
                break;
            case R.id.right_btn://编辑
                // Toggles edit mode. Entering it hides the add button and leaving it shows the
                // button again; in both cases the list is refreshed.
                if (Global.compile == 0) {
                    Global.compile = 1;
                    setRightText(getResources().getString(R.string.finish));
                    bt_add.setVisibility(View.GONE);//编辑状态下不能添加设备

                } else {//退出编辑状态
                    Global.compile = 0;
                    setRightText(getResources().getString(R.string.title_edit));
                    bt_add.setVisibility(View.VISIBLE);

                }
                refreshList();
                break;
            case R.id.left_btn://取消编辑
                // The left button cancels edit mode when editing, and otherwise closes the screen.
                if (Global.compile == 1) {
                    Global.compile = 0;
                    setRightText(getResources().getString(R.string.title_edit));
                    bt_add.setVisibility(View.VISIBLE);
                    refreshList();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // Data is reread before notifying, so the count checked below is current; with zero
        // devices the list is hidden.
        myAdapter.reRead();
        myAdapter.notifyDataSetChanged();
        lv = (ListView) findViewById(R.id.devicelist);
        if (myAdapter.getCount() != 0)
            lv.setVisibility(View.VISIBLE);
        else
            lv.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume makes devices saved on the add screens appear when this
        // screen returns to the front.
        refreshList();
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first and closes the screen only on a second press. Like the
        // buttons, this path calls refreshList.
        if (Global.compile == 1) {
            Global.compile = 0;
            setRightText(getResources().getString(R.string.title_edit));
            bt_add.setVisibility(View.VISIBLE);
            refreshList();
        } else {
            super.onBackPressed();
        }
    }

}
