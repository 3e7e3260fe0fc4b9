/*
 * Lists the devices stored through DeviceCompile, one row per device ID, and lets the user rename
 * or delete them. The rows come from a snapshot that getData takes when the adapter is built, and
 * reRead takes a new one. Global.compile switches every row between a view mode and an edit mode
 * with rename and delete icons. Rename and delete both change the database through DeviceCompile
 * and then send message 291 to IRMainActivity.myHandler; the adapter's own rows stay the same
 * until reRead runs.
 */
package com.branoro.ai.appliances.ir.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.ir.DBmanager.DeviceCompile;
import com.branoro.ai.appliances.ir.activitys.IRMainActivity;
import com.branoro.ai.appliances.ir.bean.Device;
import com.branoro.ai.appliances.ir.global.Global;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：编译界面适配器
 */
public class MyAdapter extends BaseAdapter {
    /**
     * Created from the activity in the constructor and used to inflate every row.
     */
    protected LayoutInflater mInflater = null;
    protected Activity mContext;
    /**
     * One map per device; getView reads only the "deviceId" key.
     */
    protected List<Map<String, Object>> data;

    public MyAdapter(Activity context) {
        mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // Rows are read once here; a later database change shows up only after reRead.
        this.data = getData();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row's map, the same value as getItemId.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置每项内容
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each row gets
        // its icons and listeners from scratch.
        View view = mInflater.inflate(R.layout.list_item, parent, false);
        // Mode 0 hides the rename icon and shows an arrow in the drop slot; any other value shows
        // the rename icon and turns the drop slot into the delete button.
        if (Global.compile == 0) {
            ((ImageView) view.findViewById(R.id.im_compile)).setVisibility(View.GONE);
            ((ImageView) view.findViewById(R.id.im_drop)).setImageResource(R.drawable.arrowright_common);
        } else {
            ((ImageView) view.findViewById(R.id.im_drop)).setImageResource(R.drawable.icon_2);
            ((ImageView) view.findViewById(R.id.im_compile)).setVisibility(View.VISIBLE);
        }
        // Captured as final so that the click listeners below can use this row's ID after getView
        // returns.
        final String id = (String) data.get(position).get("deviceId");
        ((TextView) view.findViewById(R.id.textview)).setText((String) data.get(position).get("deviceId"));
        // Set in both modes, but in mode 0 the icon is GONE and cannot be clicked.
        view.findViewById(R.id.im_compile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShow(id);
            }
        });

        // The delete action exists only in edit mode, so in mode 0 the arrow does nothing.
        if (Global.compile != 0) {
            view.findViewById(R.id.im_drop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceCompile dc = new DeviceCompile(mContext);
                    dc.deleteDevice(id);
                    // Only the database row is deleted here; the activity is told through message
                    // 291.
                    IRMainActivity.myHandler.sendEmptyMessage(291);
                }
            });
        }
        View divider = view.findViewById(R.id.divider);
        // Hides the divider under the last row: with 3 rows, position 2 is at least 3 - 1, so its
        // divider is hidden.
        if (position >= getCount() - 1) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 添加数据
     */
    private List<Map<String, Object>> getData() {
        // Builds a new list on each call, so reRead replaces the old rows instead of adding to
        // them.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        DeviceCompile dc = new DeviceCompile(mContext);
        List<Device> l = dc.getDeviceList();
        for (int i = 0; i < l.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Every row gets the same image resource.
            map.put("img", R.drawable.to1);
            map.put("deviceId", l.get(i).getDeviceID());
            list.add(map);
            // Logs each device's ID joined directly to its type, with no separator.
            HelperLog.e("deviceName", l.get(i).getDeviceID() + l.get(i).getDeviceType());
        }
        return list;
    }

    /**
     * 重新读数据库
     */
    public void reRead() {
        // Only swaps the list; the ListView redraws once the adapter is told its data changed.
        data = getData();
    }

    /**
     * 类描述：列表项控件
     */
    static class ViewHolder {
        public TextView deviceId;
    }

    /**
     * 弹Dialog
     *
     * @param id 设备id
     */
    @SuppressLint("NewApi")
    private void dialogShow(final String id) {
        // The dialog cannot be dismissed by cancelling (for example with the back key), so it
        // closes only through the two buttons.
        final Dialog builder = new Dialog(mContext, R.style.custom_dialog);
        builder.setCancelable(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_compile, null);
        builder.setContentView(view);
        final EditText et_name = (EditText) view.findViewById(R.id.dialog_name);
        // The current ID is shown as a hint, so the field starts empty and must be typed in.
        et_name.setHint(id);

        /**
         * 点击取消
         */
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        /**
         * 点击确定，判断是否重名，不重名则编译，更新列表
         */
        view.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceCompile dc = new DeviceCompile(mContext);
                // An empty name shows a toast and leaves the dialog open.
                if (et_name.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, R.string.ir_no_name, Toast.LENGTH_SHORT).show();
                } else if (dc.compileDevice(et_name.getText().toString(), id)) {
                    IRMainActivity.myHandler.sendEmptyMessage(291);
                    builder.dismiss();
                } else {
                    Toast.makeText(mContext, R.string.ir_name_exist, Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();
    }
}
