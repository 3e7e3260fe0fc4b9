/*
 * Static helpers that read and write a content-provider link table tying homes, groups and devices
 * together, always through the resolver fetched from the application singleton on each call. Batch
 * writes pack many rows into one ContentValues, with the row index appended to each key, and send
 * them to a batch URI. Single rows, queries, deletes and the move update use other URIs. Queries
 * close their cursors in finally blocks and log exceptions, so callers get whatever was built
 * before a failure.
 */
package com.branoro.ai.appliances.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.content.ContentUris;
import com.branoro.ai.appliances.content.DeviceTable;
import com.branoro.ai.appliances.content.GroupUris;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataDeviceReactice;
import com.branoro.ai.appliances.datas.DataGroup;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataHomeGroupDevice;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

public class HomeGroupDeviceManager implements IResult {
	private static final String LOG_TAG = "HomeGroupDeviceManager";
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private HomeGroupDeviceManager() {		
	}
	
	/**
	 * Returns 0 on success and 1 when items or the resolver is null or the insert yields no URI.
	 * An empty list still sends one insert with no keys.
	 */
	public static int insertHomeGroupDevices(ArrayList<DataHomeGroupDevice> items) {
		int ret = 0;
		ContentResolver resolver = MainApplication.getInstance().getContentResolver();
		ContentValues values = new ContentValues();
		int suffix = 0;
		if (items != null && resolver != null) {
			// each row gets its own set of keys, marked by the row index
			for (DataHomeGroupDevice item : items) {
				values.put("home_Id" + suffix, item.mHomeId);
				values.put("group_id" + suffix, item.mGroupId);
				values.put("dev_id" + suffix, item.mDeviceId);
				suffix++;
			}
			Uri uri = resolver.insert(ContentUris.BATCH_INSERT_URI, values);
			if (uri != null) {
			} else {
				ret = 1;
			}
		}else{
			ret = 1;
		}
		return ret;
	}
	
	/**
	 * Inserts one row per home and group pair, using dev_id "-1" instead of a real device; the
	 * insert result is ignored.
	 */
	public static void insertHomeGroupDeviceItems(ArrayList<DataHome>homeList){
		ContentResolver resolver = MainApplication.getInstance().getContentResolver();
		ContentValues values = new ContentValues();
		ArrayList<DataGroup>groupList = GroupManager.getAllGroups();
		HelperLog.log(LOG_TAG, "insertHomeGroupDeviceItems()", "groupList is");
		for (DataGroup group : groupList) {
			HelperLog.log(LOG_TAG, "all group " + group.toString());
		}
		int suffix = 0;
		// Both lists must be non-empty, otherwise nothing is inserted.
		if (homeList != null && resolver != null && homeList.size()>0 && groupList.size()>0) {	
			// Rows are numbered home by home: 2 homes and 3 groups give suffixes 0 to 5, with home
			// 0 taking 0 to 2.
			for (int i = 0; i < homeList.size(); i++) {
				DataHome home = homeList.get(i);
				for (int j = 0; j < groupList.size(); j++) {
					values.put("home_Id"+suffix, home.mHomeId);
					values.put("group_id"+suffix, groupList.get(j).mGroupId);
					values.put("dev_id"+suffix, "-1");
					suffix++;
				}
			}
			HelperLog.log(LOG_TAG, "insertHomeGroupDeviceItems()", "insert values " + values);
			resolver.insert(ContentUris.BATCH_INSERT_URI, values);
		}
	}
	
	/**
	 * Builds DataGroup objects from matching link rows; an empty list means no resolver, no match
	 * or a logged exception.
	 */
	public static ArrayList<DataGroup> getGroupList(int homeId){
		ArrayList<DataGroup> groupList = new ArrayList<DataGroup>();
		ContentResolver resolver = MainApplication.getInstance().getContentResolver();
		Cursor c = null;
		if(resolver != null){
			// The second condition compares two columns of the same row, so only rows whose
			// group_id equals the home id qualify.
			String selection = "home_Id=? AND home_Id=group_id";
			String[] selectionargs =new String[]{String.valueOf(homeId)};
			try{
				c = resolver.query(ContentUris.CONTENT_URI, null, selection, selectionargs, null);
				if(c != null && c.getCount() > 0){
					while(c.moveToNext()){
						int groupid = c.getInt(c.getColumnIndex("_id"));
						String groupName = c.getString(c.getColumnIndex("group_name"));
						String isSystemGroup = c.getString(c.getColumnIndex("is_system_group"));
						String groupEngName = c.getString(c.getColumnIndex("group_eng_name"));
						DataGroup group = new DataGroup(groupid, groupName, groupEngName, isSystemGroup, null);
						groupList.add(group);
					}
				}
			}catch(Exception e){
				HelperLog.log(LOG_TAG, "getGroupList", e.getMessage());
			}finally{
				if(c != null && !c.isClosed()){
					c.close();
				}
			}
		}
		return groupList;

	}
	
	/**
	 * Returns 0 if at least one insert produced a URI, otherwise 1.
	 */
	public static int insertDeviceIntoGroups(String homeId, byte devType, String devId){
		int result = 1;
		ArrayList<Bundle>devTypeList = getSystemGroupDeviceTypes();
		if(devTypeList != null && devTypeList.size()>0){
			// A device joins every system group whose device_type bytes contain devType. If type 3
			// is listed by two groups, two rows are inserted, and a byte listed twice in one group
			// inserts twice.
			for (Bundle bundle : devTypeList) {
				if(bundle != null){
					byte[]deviceType = bundle.getByteArray("device_type");
					for (int i = 0; i < deviceType.length; i++) {
						if(devType == deviceType[i]){
							ContentResolver resolver = MainApplication.getInstance().getContentResolver();
							if(resolver != null){
								String groupId = bundle.getString("group_id");
								ContentValues cv = new ContentValues();
								cv.put("home_Id", homeId);
								cv.put("group_id", groupId);
								cv.put("dev_id", devId);
								Uri uri = resolver.insert(ContentUris.CONTENT_URI, cv);
								if(uri != null){
									result = 0;
								}
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Each bundle carries group_name, device_type and group_id, the keys that
	 * insertDeviceIntoGroups reads back.
	 */
	public static ArrayList<Bundle> getSystemGroupDeviceTypes() {
		ArrayList<Bundle> devTypeList = new ArrayList<Bundle>();
		ContentResolver resolver = MainApplication.getInstance().getContentResolver();
		Cursor c = null;
		if (resolver != null) {
			String selection = "is_system_group=?";
			// The flag is compared as the text "true", so rows storing it in another form are not
			// returned.
			String[] selectionArgs = new String[] {"true"};
			try {
				c = resolver.query(GroupUris.CONTENT_URI, null, selection, selectionArgs, null);
				if (c != null && c.getCount() > 0) {
					while (c.moveToNext()) {
						String groupName = c.getString(c.getColumnIndex("group_name"));
						byte[] deviceType = c.getBlob(c.getColumnIndex("device_type"));
						String groupId = c.getString(c.getColumnIndex("group_id"));
						Bundle bundle = new Bundle();
						bundle.putString("group_name",groupName);
						bundle.putByteArray("device_type",deviceType);
						bundle.putString("group_id", groupId);
						devTypeList.add(bundle);
					}
				}
			} catch (Exception e) {
				HelperLog.log(LOG_TAG, "getDevType", e.getMessage());
			}finally{
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return devTypeList;
	}
	
	/**
	 * Joins the link table with the device table and keeps only rows the caller's role may see.
	 */
	public static ArrayList<DataDevice> getAllDevices(String homeId){
		int groupId;
		ArrayList<DataDevice> deviceList = new ArrayList<DataDevice>();
		ContentResolver resolver = MainApplication.getInstance().getContentResolver();
		Cursor c = null;
		if(resolver != null){
			// Appending the table name to the URI selects the joined query; the selection then
			// matches the link table's dev_id to the device table's _id.
			String subPath = "Table_Device";
			String selection = "Table_Home_Group_Device.dev_id = Table_Device._id AND Table_Home_Group_Device.home_Id=?";
			String[]selectionArg = new String[]{homeId};
			Uri devUri = Uri.withAppendedPath(ContentUris.CONTENT_URI, subPath);
			try{
				// A non-numeric homeId throws here, is caught and logged, and an empty list is
				// returned.
				int roleId = AcountManager.queryRole(Integer.valueOf(homeId), MainApplication.getUserId());
				c = resolver.query(devUri, null, selection, selectionArg, null);
				if(c != null && c.getCount() > 0){
					while(c.moveToNext()){
						String devId = c.getString(c.getColumnIndex("device_Id"));
						String devName = c.getString(c.getColumnIndex("device_name"));
						// Type and protocol version are stored as text and parsed as bytes. A
						// value that is not a number or is above 127 throws, ending the loop with
						// the devices read so far.
						byte devType = Byte.valueOf(c.getString(c.getColumnIndex("device_type")));
						String ssid = c.getString(c.getColumnIndex("device_ssid"));
						byte protoVer = Byte.valueOf(c.getString(c.getColumnIndex("protocal_version")));
						String devDescription = c.getString(c.getColumnIndex("device_description"));
						String devActiveStatus = c.getString(c.getColumnIndex("device_active"));
						String sortkey = c.getString(c.getColumnIndex("sort_key"));
						String deviceSN = c.getString(c.getColumnIndex("device_sn"));
						String devSubType = c.getString(c.getColumnIndex("device_sub_type"));
						// A missing sub type is read as 0 rather than failing Short.valueOf.
						if(devSubType == null){
							devSubType = "0";
						}
						short deviceSubType = Short.valueOf(devSubType);
						groupId = c.getInt(c.getColumnIndex("group_id"));
						// the first role sees every device, the second one only active devices
						if(roleId == Integer.valueOf(MainApplication.getAdminRoleId())||roleId == Integer.valueOf(MainApplication.getMemberRoleId())&& devActiveStatus.equalsIgnoreCase("true")){			
							DataDevice device = new DataDevice();
							device.mHomeId = homeId;
							device.mDeviceId = devId;
							device.mDeviceType = devType;
							device.mDeivceName = devName;
							device.mSsid = ssid;
							device.mProtocolVersion = protoVer;
							device.mDeviceDescription = devDescription;
							device.mDeviceSubType = deviceSubType;
							device.mActiveStatus = devActiveStatus;
							device.mSn = deviceSN;
							device.mGroupId = String.valueOf(groupId);
							device.mSortKey = sortkey;
							deviceList.add(device);
						}
					}
				}
			}catch(Exception e){
				HelperLog.log(LOG_TAG, "getAllDevices", e.getMessage());
			}finally{
				if(c != null && !c.isClosed()){
					c.close();
				}
			}
		}
		return deviceList;
	}
	
	/**
	 * Writes four rows with group ids 1 to 4 and dev_id "-1" in one batch. The return value is -1
	 * whatever the insert does.
	 */
	public static int insertDefaultGroups(String homeId){
		ContentResolver resolver = MainApplication.getInstance().getContentResolver();
		ContentValues values = new ContentValues();
		for (int i = 0; i < 4;  i++) {
			values.put("dev_id"+i, "-1");
			values.put("group_id"+i, i+1);
			values.put("home_Id"+i, homeId);
		}
		resolver.insert(ContentUris.BATCH_INSERT_URI, values);
		return -1;
	}
	
	/**
	 * Removes every link row of the home, including the "-1" placeholder rows.
	 */
	public static void deleteHomeGroupDevices(String homeId){
		ContentResolver resolver = MainApplication.getInstance().getContentResolver();
		String selection = "home_Id=?";
		String[] selectionArgs = new String[]{homeId};
		resolver.delete(ContentUris.CONTENT_URI, selection, selectionArgs);
	}
	
	
	/**
	 * Goes through DELETE_DEVICE_URI rather than CONTENT_URI, with both the home and the device id
	 * in the selection.
	 */
	public static void deleteDeviceFromHome(String homeId, String deviceId){
		ContentResolver resolver = MainApplication.getInstance().getContentResolver();
		String selection = "home_Id=? AND dev_id=?";
		String[] selectionArgs = new String[]{homeId,deviceId};
		resolver.delete(ContentUris.DELETE_DEVICE_URI, selection, selectionArgs);
	}
	
	/**
	 * Returns 0 if at least one link row moved to the new home, and -1 when the device is unknown,
	 * no row matched or an exception was logged.
	 */
	public static int moveDevice(DataDeviceReactice datas){
		Cursor c = null;
		int ret = -1;
		HelperLog.log(LOG_TAG, "moveDevice",datas.toString());
		String oldHomeId = datas.mOldHomeId;
		String newHomeId = datas.mNewHomeId;
		String devId = datas.mDeviceId;
		ContentResolver resolver = MainApplication.getInstance().getContentResolver();
		String selection = "device_Id=?";
		String[] selectionArgs = new String[]{devId};
		try {
			c = resolver.query(DeviceTable.CONTENT_URI, null, selection, selectionArgs, null);
			if(c != null){
				if(c.getCount()>0){
					HelperLog.log(LOG_TAG, "moveDevice","device exist in tableDevice");
					// Only the first matching device row is used.
					c.moveToNext();
					// The link table stores the device table's _id, not device_Id, matching the
					// join in getAllDevices.
					String _id = c.getString(c.getColumnIndex("_id"));
					String selection_Device = "dev_id=? AND home_Id=?";
					String[] selectionARgs_Device = new String[]{_id,oldHomeId};
					ContentValues cv = new ContentValues();
					cv.put("home_Id", newHomeId);
					// Only rows under the old home change, so links the device already has in
					// other homes stay as they are.
					int rows = resolver.update(ContentUris.CONTENT_URI, cv, selection_Device, selectionARgs_Device);
					if(rows > 0){
						ret = 0;
					}
				}
			}
		} catch (Exception e) {
			HelperLog.log(LOG_TAG, "",e.getMessage());
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return ret;
	}

}
