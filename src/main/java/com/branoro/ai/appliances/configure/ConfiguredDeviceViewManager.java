/*
 * Shows the user's devices as a checkable list with a scanning footer, plus a blocking progress
 * dialog while devices are being added. The list and the selection come from setData. A row is
 * drawn as checked when selectedDevices holds an entry under the hash of that device's serial
 * number. initView must run before anything draws the list or touches the footer, because it
 * creates the inflater and views they use. setData must run before the adapter is asked for rows.
 * beginLoading and endLoading go in pairs: the first disables the list behind a dialog that cannot
 * be cancelled, and the second re-enables the list and closes the dialog.
 */
package com.branoro.ai.appliances.configure;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.HomeDevice;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.List;

public class ConfiguredDeviceViewManager {
    private final String tag = "ConfiguredDeviceViewManager";
    private LayoutInflater inflater;
    private LinearLayout loadingLayout;
    private TextView  scanText;
    /**
     * Created in the constructor, but it reads the devices and selectedDevices that setData
     * supplies later.
     */
    DeviceListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new DeviceItemClickListener(this);
    protected Context context;
    private ListView listView;
    List<HomeDevice> devices;
    /**
     * Keyed by device.sn.hashCode(), so two serial numbers with equal hash codes share one key.
     */
    SparseArray<HomeDevice> selectedDevices;
    private ProgressDialog progressDialog;

    public ConfiguredDeviceViewManager(Context context) {
        this.context = context;
        adapter = new DeviceListAdapter();
    }

    /**
     * Closes only the dialog and leaves the list's enabled state as it is, unlike endLoading.
     */
    public void dismissLoading(){
        dismissProgressDialog();
    }

    class DeviceListAdapter extends BaseAdapter {
        public DeviceListAdapter() {
        }

        @Override
        public int getCount() {
            // Reads devices directly, so setData must have supplied a list before the ListView
            // asks for its count.
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return getDevice(position);
        }

        public HomeDevice getDevice(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder caches the name TextView inside each recycled row, so findViewById runs
            // only once per inflated row.
            class ViewHolder {
                TextView nameView;
            }
            HelperLog.info(tag, "pos = " + position);
            ViewHolder viewHolder;
            // A new row is inflated only when the ListView has none to recycle; otherwise the
            // holder stored in the view's tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.configured_device_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            HomeDevice device = getDevice(position);
            HelperLog.info(tag, "convertView : " + convertView.hashCode() + "parent : " + parent.hashCode() + "holder : " + viewHolder.hashCode());
            viewHolder.nameView.setText(device.name);
            // The checkbox drawable goes on the right-hand side. It is chosen by looking up this
            // device's sn hash in selectedDevices: for example, a device whose sn is in the map
            // shows checkbox_checked, and any other shows checkbox_normal.
            if(devices != null && devices.size() > 0) {
                if(selectedDevices.get(device.sn.hashCode()) != null){
                    viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_checked, 0);
                }else{
                    viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_normal, 0);
                }
            }else{
                viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return convertView;
        }
    }

    /**
     * Stores both references as given; refreshList must be called afterwards to redraw the list
     * from them.
     */
    public void setData(List<HomeDevice> devices, SparseArray<HomeDevice> selectedDevices){
        this.devices = devices;
        this.selectedDevices =  selectedDevices;
    }

    public void initView(View view) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listView = (ListView)view.findViewById(R.id.id_list_view);
        // The footer is inflated without a parent, so addFooterView can take ownership of it. It
        // is added before setAdapter, which older ListView versions require.
        loadingLayout = (LinearLayout) inflater.inflate(
                R.layout.loading_item, null, false);
        scanText = (TextView) loadingLayout.findViewById(
                R.id.scan_appliance);
        listView.addFooterView(loadingLayout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * With action true, both the footer and the list are shown, and info is put into the
     * appliance_scan_appliance format string. With false, both are hidden, so no device rows stay
     * visible either.
     */
    public void showScanning(boolean action, String info){
        if(action){
            loadingLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            String s = context.getString(R.string.appliance_scan_appliance);
            scanText.setText(String.format(s, info));
            HelperLog.info(tag, "CONNECTIVITY_LISTEN notice : enable");
        }else{
            loadingLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            HelperLog.info(tag, "CONNECTIVITY_LISTEN notice : disable");
        }
    }

    public void refreshList(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the modal dialog first and then disables the list, so rows can't be tapped while
     * devices are being added.
     */
    public void beginLoading(){
        showProgressDialog();
        listView.setEnabled(false);
    }

    public void endLoading(){
        listView.setEnabled(true);
        dismissProgressDialog();
    }

    /**
     * Setting the field to null after dismiss makes the next showProgressDialog build a fresh
     * dialog. Exceptions are printed and not rethrown, so teardown goes on.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressDialog() {
        try {
            // An existing dialog is reused, and its message and flags are set again before each
            // show.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.setMessage(context.getResources().getText(R.string.adding));
            // The dialog cannot be cancelled, so only dismissProgressDialog closes it.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
