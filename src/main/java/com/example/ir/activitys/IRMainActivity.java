/*
 * Lists the stored remote controls and toggles an edit mode kept in the global IRConfig.editMode,
 * where 0 is normal and 1 is edit. The right top-bar text switches between "edit" and "finish". In
 * edit mode the add button is hidden and add clicks are ignored. The list reloads through the
 * adapter on every resume and after each mode toggle, and it is hidden when empty.
 */
package com.example.ir.activitys;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.example.ir.DBmanager.DeviceCompile;
import com.example.ir.config.IRConfig;
import com.example.ir.irsend.DeviceIRConditioner;
import com.example.ir.model.DeviceInfo;
import com.example.ir.ui.adapter.DeviceListAdapter;
import com.branoro.ai.appliances.R;

import java.util.List;

public class IRMainActivity extends BaseActivity {
	static ListView listView;
	static DeviceListAdapter adapter;
	DeviceCompile deviceCompile;
	DeviceIRConditioner conditioner;
	public static Handler handler;
	private LayoutInflater inflater;
	private Button addButton;
	private Button doneButton;
	private Button editButton;

	@Override
	public void initIntent() {
		super.initIntent();

       // The handler is static and is replaced by a new DeviceHandler bound to this instance each
       // time the activity is created.
       handler=new DeviceHandler(this);	
	}

	@Override
	public void initViews() {
		super.initViews();
		addLayout(R.layout.device_list_layout);	
		setTopBarTitle(getResources().getString(R.string.infrared_control_list));
		setTopBarRightText(getResources().getString(R.string.title_edit));
		listView = (ListView) findViewById(R.id.devicelist);
		adapter = new DeviceListAdapter(this);
	    deviceCompile = new DeviceCompile(this);   
	    listView.setAdapter(adapter); 		
		// A second DeviceCompile is opened here only to decide the initial visibility. onResume
		// later recomputes visibility from the adapter count.
		List<DeviceInfo> iname = new DeviceCompile(this).getAllDevices();
		if (iname != null && iname.size() > 0) {
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
		}
			
		// Assigned in initViews, which BaseActivity calls before initListeners, so the listener
		// registration below finds it set.
		addButton =(Button)findViewById(R.id.bt_add);
	
	}
	
	@Override
	public void initListeners() {
		super.initListeners();
		addButton.setOnClickListener(this);
		listView.setOnItemClickListener(new DeviceItemClickListener(this));	
		}
	@Override
	public void onClick(View v) {
		// This override does not call super.onClick, so the back button is handled here.
		switch (v.getId())
		{
		
		case R.id.titlebar_btn_back:
			// In edit mode, back leaves edit mode and restores the add button instead of closing
			// the screen.
			if (IRConfig.editMode==1) {				
				IRConfig.editMode = 0;
				setTopBarRightText(getResources().getString(R.string.title_edit));	
				addButton.setVisibility(View.VISIBLE);
				refreshDeviceList();
				}
			else{
				finish();
			}
			break;
		case R.id.titlebar_btn_right:
			if (IRConfig.editMode==0) {
				IRConfig.editMode = 1;	
				setTopBarRightText(getResources().getString(R.string.finish));					
				addButton.setVisibility(View.GONE);			
			}else{
				IRConfig.editMode = 0;		
				setTopBarRightText(getResources().getString(R.string.title_edit));	
				addButton.setVisibility(View.VISIBLE);		
			}
			// Reloads the list after either toggle so the items are redrawn for the new mode.
			refreshDeviceList();
			break;
		case R.id.bt_add:
			// New remotes can be added only outside edit mode.
			if (IRConfig.editMode==0) {
				Intent intent=new Intent(this,UISelectTypeActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	public void refreshDeviceList() {
		adapter.reloadData();
		adapter.notifyDataSetChanged();

		listView = (ListView) findViewById(R.id.devicelist);
		// Shows the list when the adapter has rows, for example 3, and hides it when the count is
		// 0.
		if (adapter.getCount() != 0) {
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
		}
		}
	@Override
	protected void onResume() {
		super.onResume();
		refreshDeviceList();
		}
	@Override
	public void onBackPressed() {
		// Mirrors the top-bar back handling, but this path does not call refreshDeviceList.
		if (IRConfig.editMode==1) {				
			IRConfig.editMode = 0;
			setTopBarRightText(getResources().getString(R.string.title_edit));	
			addButton.setVisibility(View.VISIBLE);
		}else{
			super.onBackPressed();
		}
		
	}
		}
