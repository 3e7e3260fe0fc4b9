/*
 * Shows the homes of the user named in the launching intent, each followed by its devices, in one
 * flat list, and opens the device-detail or device-binding screens. Each onResume runs loadHomes,
 * which reads homes and their devices on a background thread. It then swaps the result into
 * homeDeviceMap on the UI thread and refreshes DevicesAdapter. The adapter, item clicks, the
 * scroll listener and updateDividers each walk homeDeviceMap with the same index arithmetic, where
 * list row p shows flattened entry p + 1. onPause drops homes, so addDevice only sees the list
 * loaded since the last resume.
 */
package com.branoro.ai.appliances.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityDevicesList extends ActivityInside implements View.OnClickListener {
	private static final String TAG = "ActivityDevicesList";
	ListView devicesListView;
	DevicesAdapter adapter;
	/**
	 * Index into selectedHomes picked in the addDevice dialog. It is kept across calls so the
	 * dialog reopens on the last choice.
	 */
	int selectedHomeIndex = 0;
	/**
	 * Set by loadHomes on its background thread and set to null in onPause, so every reader must
	 * handle null.
	 */
	ArrayList<DataHome> homes;
	/**
	 * Maps each home to its listed devices; row order follows this HashMap's key iteration order,
	 * not the order of homes. It is refilled on the UI thread in onPostExecute and set to null in
	 * onDestroy.
	 */
	HashMap<DataHome, ArrayList<DataDevice>> homeDeviceMap = new HashMap<DataHome, ArrayList<DataDevice>>();
	
	private TopBar topBar;
    private ProgressDialog progressDialog;
    
    int userId;
    String userName;
    String userPassword;
    
    /**
     * Homes the user created, in the same order as the names offered in addDevice, so dialog index
     * i picks entry i.
     */
    ArrayList<DataHome> selectedHomes;
    
    TextView title1;
    TextView title2;
    View emptyView;
    
    
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_devices_list);
		
		// -1 is the default when the extra is absent, and the check below treats it as no user.
		userId = getIntent().getIntExtra("userId", -1);
		
		if (userId == -1) finish();
		
		initViews();
		
		initDeviceTypeMap();
	}

	/**
	 * Keys are device type bytes and values are icon groups that getView turns into drawables: 1
	 * kitchen, 2 air, 3 secure, 4 wash. A type missing from the map gets the secure icon.
	 */
	private HashMap<Byte, Integer> deviceTypeIconMap = null;
	private void initDeviceTypeMap() {
		deviceTypeIconMap = new HashMap<Byte, Integer>();
		
		// The casts make each key a boxed Byte, so a lookup only finds an entry when it is made
		// with a Byte as well.
		int i = 2;
		deviceTypeIconMap.put((byte) 0xAC, i);
        deviceTypeIconMap.put((byte) 0xFA, i);
        deviceTypeIconMap.put((byte) 0xFC, i);
        deviceTypeIconMap.put((byte) 0xA1, i);
        deviceTypeIconMap.put((byte) 0xFD, i);
        deviceTypeIconMap.put((byte) 0xFB, i);
        deviceTypeIconMap.put((byte) 0xFE, i);
        deviceTypeIconMap.put((byte) 0xCC, i);
        deviceTypeIconMap.put((byte) 0xB0, 1);
        deviceTypeIconMap.put((byte) 0xB1, 1);
        deviceTypeIconMap.put((byte) 0xB3, 1);
        deviceTypeIconMap.put((byte) 0xB4, 1);
        deviceTypeIconMap.put((byte) 0xB6, 1);
        deviceTypeIconMap.put((byte) 0xB9, 1);
        deviceTypeIconMap.put((byte) 0xCA, 1);
        deviceTypeIconMap.put((byte) 0xE1, 1);
        deviceTypeIconMap.put((byte) 0xEA, 1);
        deviceTypeIconMap.put((byte) 0xEB, 1);
        deviceTypeIconMap.put((byte) 0xEC, 1);
        deviceTypeIconMap.put((byte) 0xEF, 1);
        deviceTypeIconMap.put((byte) 0xB2, 1);
        deviceTypeIconMap.put((byte) 0xB7, 1);
        deviceTypeIconMap.put((byte) 0xED, 1);
        deviceTypeIconMap.put((byte) 0xBA, 1);
        deviceTypeIconMap.put((byte) 0xB5, 1);
        deviceTypeIconMap.put((byte) 0xDB, 4);
        deviceTypeIconMap.put((byte) 0xDA, 4);
        deviceTypeIconMap.put((byte) 0xE2, 3);
        deviceTypeIconMap.put((byte) 0xE3, 3);
        deviceTypeIconMap.put((byte) 0xCD, 3);
        deviceTypeIconMap.put((byte) 0xB8, 3);
        deviceTypeIconMap.put((byte) 0x10, 3);
        deviceTypeIconMap.put((byte) 0x11, 3);
        deviceTypeIconMap.put((byte) 0x13, 3);
        deviceTypeIconMap.put((byte) 0x14, 3);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume because onPause discards homes, so returning from a detail or
		// binding screen rebuilds the list.
		loadHomes();
		
	}
	
	private void initViews() {
		setupTopBar(getString(R.string.my_devices_list), this);
		
		emptyView = findViewById(android.R.id.empty);
		devicesListView = (ListView) findViewById(R.id.devices_list);
		title1 = (TextView) findViewById(R.id.title_1);
		title2 = (TextView) findViewById(R.id.title_2);
		// The adapter reads homeDeviceMap directly, which stays empty until the first load, so the
		// list starts with zero rows.
		adapter = new DevicesAdapter();
		devicesListView.setAdapter(adapter);
		
		// Tapping the empty-state area starts adding a device, the same as the top bar's right
		// button (see onClick).
		findViewById(R.id.rl_empty).setOnClickListener(this);
		
		devicesListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row p holds flattened entry p + 1 (see getView). Only device entries open the
				// detail screen; header taps do nothing.
				Object item = adapter.getItem(position + 1);
				if (item != null && item instanceof DataDevice) {
					Intent intent = new Intent(ActivityDevicesList.this, ActivityDeviceDetail.class);
					intent.putExtra("device", (DataDevice) item);
					// The row's home is the nearest header above it.
					int header = position;
					while (!(adapter.getItem(header) instanceof DataHome)) header--;
					// Example: homes A with 2 devices and B with 1 give [A, a1, a2, B, b1].
					// Tapping row 3 opens b1 (entry 4), and the walk from index 3 stops at B.
					// Entry 0 is always a header, so the walk ends there at the latest.
					DataHome home = (DataHome) adapter.getItem(header);
					intent.putExtra("deviceName", ((DataDevice) item).mDeivceName);
					intent.putExtra("homeId", home.mHomeId);
					intent.putExtra("homeName", home.mHomeName);
					// This is the number of homes in the map, not the number of devices.
					intent.putExtra("homeSize", homeDeviceMap.size());
					intent.putExtra("isCreator", home.mIsCreator);
                    ActivityDevicesList.this.startActivity(intent);
				}
				
			}
		});
		
		devicesListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				int preState = scrollState;

                // check if scroll has stopped
				
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    scrollState = -1;
                	
                    // The first visible row shows entry first + 1, so title1 gets that device's
                    // name, or the list title when that entry is a home header.
                    int first = devicesListView.getFirstVisiblePosition();

                    if (first < devicesListView.getCount() - 1) {
                        Object itemFirst = adapter.getItem(first + 1);
                        if (itemFirst instanceof DataDevice){
                        	title1.setTextColor(getResources().getColor(R.color.btn_main_blue_pressed));
                            title1.setText(((DataDevice) itemFirst).mDeivceName);
                        } else {
                            title1.setTextColor(getResources().getColor(R.color.btn_main_blue_pressed));
                            title1.setText(getResources().getString(R.string.my_devices_list));
                        }
                    }

                } else if ((scrollState == OnScrollListener.SCROLL_STATE_FLING ||
                        scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                        && preState != OnScrollListener.SCROLL_STATE_IDLE) {
                	
                    // While the list is moving, title2 gets the same lookup that title1 gets when
                    // the list is idle.
                    int first = devicesListView.getFirstVisiblePosition();

                    if (first < devicesListView.getCount() - 1) {
                        Object itemFirst = adapter.getItem(first + 1);
                        if (itemFirst instanceof DataDevice){
                            title2.setTextColor(getResources().getColor(R.color.btn_main_blue_pressed));
                            title2.setText(((DataDevice) itemFirst).mDeivceName);
                        } else {
                            title2.setTextColor(getResources().getColor(R.color.btn_main_blue_pressed));
                            title2.setText(getResources().getString(R.string.my_devices_list));
                        }
                    }
                }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	private void setupTopBar(String strTitle,
            View.OnClickListener btnlistener) {
		// Looked up once and cached; the null check keeps this harmless in a layout without the
		// bar.
		if (topBar == null) {
			topBar = (TopBar) findViewById(R.id.topBar_index);
		}
		if (topBar != null) {
			topBar.setTextColor(getResources().getColor(R.color.all_red));
			topBar.setTitle(strTitle);
			topBar.setButtonClickListener(btnlistener);
			topBar.setBackButtonVisibility(View.VISIBLE);
			topBar.setRightIconVisible(R.drawable.topbar_right_selector);
		}
	}
	
	/**
	 * 显示一个进度对话框。
	 */
	final void showProgressDialog() {
	    try {
	        // Created once and reused until dismissProgressDialog nulls it. It cannot be cancelled
	        // by the user, so it stays up until the load finishes.
	        if (progressDialog == null) {
	            progressDialog = new ProgressDialog(this);
	            progressDialog.setMessage(getResources().getText(R.string.getting_info));
	            progressDialog.setCancelable(false);
	            progressDialog.setIndeterminate(true);
	            }
	        if (!progressDialog.isShowing()) {
	            progressDialog.show();
		        }
	        } catch (Exception e) {
	        e.printStackTrace();
	        }
	    }
	final void dismissProgressDialog() {
	    try {
	        if (progressDialog != null) {
	            progressDialog.dismiss();
	            // Nulling the dialog makes the next showProgressDialog build a fresh one.
	            progressDialog = null;
	            }
	        } catch (Exception e) {
	        e.printStackTrace();
	        }
	     }
	
	private void loadHomes() {
		new AsyncTask<Void, Void, Void>() {
			// Filled only on the background thread and copied over in onPostExecute, so the
			// adapter never reads a half-built map.
			HashMap<DataHome, ArrayList<DataDevice>> loaded = new HashMap<DataHome, ArrayList<DataDevice>>();
			protected void onPreExecute() {
				showProgressDialog();
			}
			@Override
			protected Void doInBackground(Void... params) {
				Home home = new Home();
				
				// The cached home list is tried first; a null result falls back to
				// getHomesByUSERID.
				homes = home.getHomeListCacheByUserId(userId);
				if (homes == null) {
					homes = home.getHomesByUSERID(userId);
				}
				
				for (DataHome myHome : homes) {
					// Each home gets its own list even when the device query returns null, so its
					// header still appears with a count of 0.
					ArrayList<DataDevice> deviceList = new ArrayList<DataDevice>();
					
					ArrayList<DataDevice> devices = new Device().queryModelDatas(myHome.mHomeId);
					if (devices != null) {
						for (DataDevice tmp : devices) {
							// Devices of these two type codes are left out of both the rows and
							// each home's count.
							if (tmp.mDeviceType == 0x16 || tmp.mDeviceType == 0x17) continue;
							deviceList.add(tmp);
						}
					}
					loaded.put(myHome, deviceList);
				}
				
				return null;
			}
			
			protected void onPostExecute(Void result) {
				// homeDeviceMap is null only after onDestroy, which has already dismissed the
				// dialog.
				if (homeDeviceMap == null) return;
				// Refilling the same map keeps the adapter's reference valid. notifyDataSetChanged
				// must follow so the list re-reads getCount.
				homeDeviceMap.clear();
				homeDeviceMap.putAll(loaded);
				adapter.notifyDataSetChanged();
				dismissProgressDialog();
				// The empty view is shown when there are no homes and hidden otherwise.
				if (homes != null && homes.size() == 0) {
				    findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
				} else {
				    findViewById(R.id.rl_empty).setVisibility(View.GONE);
				}
			}
		}.execute(new Void[0]);
	}
	
	/**
	 * Cached child views of one row layout. Every row contains both a home header and a device
	 * layout and shows one of them.
	 */
	class ViewHolder {
		RelativeLayout deviceLayout;
		LinearLayout homeLayout;
		TextView deviceNameView;
		TextView homeNameView;
		TextView devicesSizeView;
		ImageView iconView;
	}
	
	/**
	 * Presents homeDeviceMap as one flat sequence: each home followed by its devices, in the map's
	 * key order. getItem takes that flattened index, while getCount and getView work in list rows,
	 * which start one entry later.
	 */
	class DevicesAdapter extends BaseAdapter {
		private ArrayList<Integer> sectionPositions = new ArrayList<Integer>();

		@Override
		public int getCount() {
			// Counts one entry per home plus one per device, then drops one because row 0 starts
			// at entry 1. Example: homes with 2 and 1 devices give 5 entries and 4 rows; an empty
			// map gives 0.
			sectionPositions.clear();
			int size = 0;
			for (DataHome home : homeDeviceMap.keySet()) {
				sectionPositions.add(++size);
				
				size += homeDeviceMap.get(home).size();;
			}
			return size > 0 ? size - 1 : 0;
		}

		@Override
		public Object getItem(int position) {
			// Each pass leaves sectionSize at the current home's header index and itemSize at its
			// last device index. In [A, a1, a2, B, b1], A gives 0 and 2 and B gives 3 and 4, so
			// position 4 returns b1 (index 4 - 3 - 1 = 0). Positions past the end return null.
			int sectionSize = -1, itemSize = -1;
			for (DataHome home : homeDeviceMap.keySet()) {
				sectionSize ++;
				itemSize ++;
				ArrayList<DataDevice> des = homeDeviceMap.get(home);
				itemSize += des.size();
				
				if (position == sectionSize) {
					return home;
				} else if (position > sectionSize && position <= itemSize) {
					int itemIndex = position - sectionSize - 1;
					return des.get(itemIndex);
				}
				
				// Steps past this home's devices so the next increment lands on the next header.
				sectionSize += des.size();;
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; click handling uses the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row position maps to entry position + 1, which skips the first home's header. Row 0
			// is therefore the first home's first device, or the second header when that home has
			// no devices.
			Object obj = getItem(position + 1);
			ViewHolder holder;
			
			if (obj != null) {
				// A recycled row is reused through its tag. Both layouts are switched on every
				// bind because a recycled row may last have shown the other kind.
				if (convertView == null) {
					convertView = View.inflate(ActivityDevicesList.this, R.layout.devices_list_item, null);
					holder = new ViewHolder();
					
					holder.deviceLayout = (RelativeLayout) convertView.findViewById(R.id.device);
					holder.homeLayout = (LinearLayout) convertView.findViewById(R.id.home);
					holder.deviceNameView = (TextView) convertView.findViewById(R.id.device_name);
					holder.homeNameView = (TextView) convertView.findViewById(R.id.home_name);
					holder.devicesSizeView = (TextView) convertView.findViewById(R.id.devices_size);
					holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				if (obj instanceof DataHome) {
					holder.deviceLayout.setVisibility(View.GONE);
					holder.homeLayout.setVisibility(View.VISIBLE);
					
					DataHome home = (DataHome) obj;
					ArrayList<DataDevice> des = homeDeviceMap.get(home);
					
					// The header shows how many devices were kept for this home after the type
					// filter in loadHomes.
					int size = des.size();
					
					holder.homeNameView.setText(home.mHomeName);
					holder.devicesSizeView.setText(String.valueOf(size));
					
				} else {
					DataDevice device = (DataDevice) obj;
					
					// Types missing from the map, and any group outside 1 to 4, get the secure
					// icon.
					Integer iconType = deviceTypeIconMap.get(device.mDeviceType);
					if (iconType != null) {
						switch (iconType) {
						case 1: holder.iconView.setImageResource(R.drawable.device_kitchen); break;
						case 2: holder.iconView.setImageResource(R.drawable.device_air); break;
						case 3: holder.iconView.setImageResource(R.drawable.device_secure); break;
						case 4: holder.iconView.setImageResource(R.drawable.device_wash); break;
						default: holder.iconView.setImageResource(R.drawable.device_secure); break;
						}
					} else {
						holder.iconView.setImageResource(R.drawable.device_secure);
					}
					holder.deviceLayout.setVisibility(View.VISIBLE);
					holder.homeLayout.setVisibility(View.GONE);
					
					holder.deviceNameView.setText(device.mDeivceName);
				}
				
				// Dividers use the same flattened index that getItem was given above.
				updateDividers(convertView, position + 1);
			}
			
			return convertView;
		}
		
		/**
		 * Headers show only the top divider, the last device of a home only the bottom one, and
		 * other devices the middle one. The final row is entry getCount() and has its bottom
		 * divider hidden; for example, with 4 rows, row 3 is entry 4.
		 */
		private void updateDividers(View v, int position) {
			View divider_top = v.findViewById(R.id.divider_top);
			View divider = v.findViewById(R.id.divider);
			View divider_bottom = v.findViewById(R.id.divider_bottom);
			
			int sectionPosition = -1;
			int itemPosition = -1;
			
			for (DataHome home : homeDeviceMap.keySet()) {
				sectionPosition++;
				itemPosition++;
				
				ArrayList<DataDevice> list = homeDeviceMap.get(home);
				itemPosition += list.size();

				if (position == sectionPosition) {
					divider_top.setVisibility(View.VISIBLE);
					divider.setVisibility(View.GONE);
					divider_bottom.setVisibility(View.GONE);
				}

				if (position > sectionPosition && position <= itemPosition) {
					int itemIndex = position - sectionPosition - 1;
					if (itemIndex == list.size() - 1) {
						divider_top.setVisibility(View.GONE);
						divider.setVisibility(View.GONE);
						divider_bottom.setVisibility(View.VISIBLE);
					} else {
						divider_top.setVisibility(View.GONE);
						divider.setVisibility(View.VISIBLE);
						divider_bottom.setVisibility(View.GONE);
					}
				}

				sectionPosition += list.size();
			}
			
			if (position == getCount()) {
				divider_bottom.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The top bar's right button and the empty-state area both lead to adding a device.
		case R.id.topBar_btn_right_1:
		case R.id.rl_empty:
			addDevice();
			break;
		case R.id.topBar_btn_left_1: finish(); break;
		}
	}
	
	private void addDevice() {
        ArrayList<String> list = new ArrayList<String>();
        // Only homes the user created are offered. Names and homes are appended together, so list
        // index i names selectedHomes entry i.
        if (selectedHomes == null) {
        	selectedHomes = new ArrayList<DataHome>();
        } else {
        	selectedHomes.clear();
        }
        
        if (homes != null)
	        for (DataHome home : homes) {
	            if (home == null) continue;
	            if (home.mIsCreator) {
	            	selectedHomes.add(home);
	            	
	                list.add(home.mHomeName);
	            }
	        }
        
        // Several creator homes need a choice, one goes straight to binding, and none shows a hint
        // near the top of the screen.
        if (list.size() > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_select_home_title);

            final String[] items = list.toArray(new String[0]);
            // The stored choice can point past the list when there are now fewer creator homes
            // than before; it then falls back to the first.
            if (selectedHomeIndex >= items.length) selectedHomeIndex = 0;
            builder.setSingleChoiceItems(items, selectedHomeIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The choice is stored as soon as an item is tapped, even if the dialog is
                    // then cancelled; the positive button reads it.
                    selectedHomeIndex = which;
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	Intent intent = new Intent(ActivityDevicesList.this, ActivityBindDeviceSelectWLAN.class);
                    DataHome home = selectedHomes.get(selectedHomeIndex);
                    HelperLog.debug(TAG, "selectedHomeIndex = " + selectedHomeIndex + ", selected home = " + home);
                    // Home and user ids are sent as strings, and the password comes from
                    // MainApplication.
                    intent.putExtra("homeId", String.valueOf(home.mHomeId));
                    intent.putExtra("homeName", home.mHomeName);
                    intent.putExtra("userId", String.valueOf(userId));
                    intent.putExtra("userPsw", MainApplication.getUserPassword());
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("取消", null);

            builder.show();
        } else if (list.size() == 1) {
            Intent intent = new Intent(ActivityDevicesList.this, ActivityBindDeviceSelectWLAN.class);
            DataHome home = selectedHomes.get(0);
            HelperLog.debug(TAG, "size = 1, create home = " + home);
            intent.putExtra("homeId", String.valueOf(home.mHomeId));
            intent.putExtra("homeName", home.mHomeName);
            intent.putExtra("userId", String.valueOf(userId));
            intent.putExtra("userPsw", MainApplication.getUserPassword());
            startActivity(intent);
        } else {
            Toast toast = Toast.makeText(this, R.string.no_family_add_device, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, (int)getResources().getDimension(R.dimen.empty_add_device_tips));
            toast.show();
        }
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// homes is dropped on pause and reloaded in onResume.
		if (homes != null) {
		    homes.clear();
		    homes = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing before the maps are nulled also covers a load still running, whose
		// onPostExecute then returns early.
		dismissProgressDialog();
		
		if (deviceTypeIconMap != null) {
			deviceTypeIconMap.clear();
			deviceTypeIconMap = null;
		}
		
		if (homeDeviceMap != null) {
			homeDeviceMap.clear();
			homeDeviceMap = null;
		}
	}
}
