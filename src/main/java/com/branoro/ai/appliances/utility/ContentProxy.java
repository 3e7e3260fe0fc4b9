/*
 * Reads account, home and device records from the app's content provider and turns cursor rows
 * into DataAcount, DataHome and DataDevice objects. An account is found either by the configured
 * login name, matched as a mail address or a phone number, or by its numeric id. The no-argument
 * home query looks up that account, then loads its homes, and each home row in turn runs a
 * per-home device query. Join queries append the second table's name to the first table's URI and
 * put the join condition in the selection. Every method is static, the only shared field is the
 * log tag, and each one closes its cursor in a finally block.
 */
package com.branoro.ai.appliances.utility;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.branoro.ai.appliances.content.TableAcount;
import com.branoro.ai.appliances.content.TableDevice;
import com.branoro.ai.appliances.content.TableHome;
import com.branoro.ai.appliances.content.TableHomeGroupDevice;
import com.branoro.ai.appliances.content.TableHomeUser;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataHome;

import java.util.ArrayList;

public class ContentProxy {
	
	/**
	 * Tag passed to HelperLog by most methods here; the int-id account and home lookups print
	 * stack traces instead.
	 */
	private static String TAG = "ContentProxy";
	
	//Query account in DB.
	public static DataAcount queryAcount() {
		// The stored login name may be a mail address or a phone number; the String overload
		// decides which column to match.
		String name = PropertyManager.getConfig("login_acount");
		return queryAcount(name);
	}
	
	//Query account with mail or phone in DB.
	public static DataAcount queryAcount(String name) {
		DataAcount acount = null;
		ContentResolver resolver = MideaApplication.getResolver();
		String selection = "";
		if (RegularManager.checkMailRegular(name))
			selection = "user_mail=?";
		else
			selection = "user_phone=?";
		// The name is bound as a selection argument rather than concatenated into the selection
		// string.
		String[] selectionArgs = {name};
		Cursor cursor = null;
		
		try {
			cursor = resolver.query(TableAcount.URI_TABLE_USER_ACOUNT, null, selection, selectionArgs, null);
			if (null != cursor) {
				// Only the first matching row is read; moveToNext moves from the initial position
				// before the first row onto row 0.
				if (cursor.getCount() > 0) {
					cursor.moveToNext();
					acount = new DataAcount();
					// The _id column is read as text and parsed, so a non-numeric value throws and
					// lands in the catch below.
					acount.mUserId = Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id")));
					acount.mUserName = cursor.getString(cursor.getColumnIndex("user_name"));
					acount.mUserMail = cursor.getString(cursor.getColumnIndex("user_mail"));
					acount.mUserPhone = cursor.getString(cursor.getColumnIndex("user_phone"));
				}
			}
		} catch (Exception e) {
			// Failures are logged, not rethrown, so callers cannot tell a failed query from a
			// missing account except through the log.
			HelperLog.log(TAG, "queryAcount", e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}		
		return acount;
	}
	
	//Query account with userid in DB.
	public static DataAcount queryAcount(int userId) {
		DataAcount account = null;
		ContentResolver resolver = MideaApplication.getResolver();
		
		// Matches the primary key, so at most one row is expected; as above only the first row is
		// used.
		String selection = "_id=?";
		String[] selectionArgs = { String.valueOf(userId) };
		Cursor cursor = null;
	
		try {
			cursor = resolver.query(TableAcount.URI_TABLE_USER_ACOUNT, null, selection, selectionArgs, null);
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					cursor.moveToNext();
					account = new DataAcount();
					account.mUserId = Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id")));
					account.mUserName = cursor.getString(cursor.getColumnIndex("user_name"));
					account.mUserMail = cursor.getString(cursor.getColumnIndex("user_mail"));
					account.mUserPhone = cursor.getString(cursor.getColumnIndex("user_phone"));
				}
			}
		} catch (Exception e) {
			// Errors here go to the stack trace rather than HelperLog, and the method still
			// returns whatever account was built.
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}
		
		return account;
	}
	
	public static ArrayList<DataHome> queryHomes() {
		DataAcount dataAcount = queryAcount();
		// Returns null when no account is found, whereas the String overload returns an empty list
		// when nothing matches, so callers must handle both.
		return (dataAcount == null) ? null : queryHomes(String.valueOf(dataAcount.mUserId));
	}
	
	public static ArrayList<DataHome> queryHomes(String userId) {
		HelperLog.log(TAG, "getLocalHomeList", "userId=" + userId);
		Cursor cursor = null;
		ArrayList<DataHome> list_Home = new ArrayList<DataHome>();
		
		// Unlike most methods here, the resolver comes from the application object directly; a
		// null resolver yields an empty list, not null.
		ContentResolver resolver = MideaApplication.getApplication().getContentResolver();
		if (null == resolver)
			return list_Home;
		
		// The selection both joins Table_Home_User to Table_Home on home_id and filters by the
		// user, so only homes linked to that user come back.
		String selection = "Table_Home_User.home_id=Table_Home.home_id AND Table_Home_User.user_id =? ";
		String[] selectionAgs = {userId};
		// The URI path names both tables, which is how the join query is addressed to the
		// provider.
		Uri uri = Uri.withAppendedPath(TableHomeUser.URI_TABLE_HOME_USER, "Table_Home");
		
		try {
			cursor = resolver.query(uri, null, selection, selectionAgs, null);
			if (null != cursor &&  cursor.getCount() > 0) {
				HelperLog.log(TAG, "getLocalHomeList", "home count is:" + cursor.getCount());
				while(cursor.moveToNext()) {
					int homeId = cursor.getInt(cursor.getColumnIndex("home_id"));
					String homeNum = cursor.getString(cursor.getColumnIndex("home_number"));						
					String homeName = cursor.getString(cursor.getColumnIndex("home_name"));						
					String homeDescribe = cursor.getString(cursor.getColumnIndex("home_description"));
					String homeNickName = cursor.getString(cursor.getColumnIndex("home_nickname"));
					String homeCoordinate = cursor.getString(cursor.getColumnIndex("home_coordinate"));
					String homePassword = cursor.getString(cursor.getColumnIndex("home_password"));
					String homeAddress = cursor.getString(cursor.getColumnIndex("home_address"));
					String homeCreateTime = cursor.getString(cursor.getColumnIndex("home_create_time"));
					String isDefaultHome = cursor.getString(cursor.getColumnIndex("is_default_home"));
					// The constructor takes nine of the columns; the default flag is set on the
					// object separately.
					DataHome dataHome = new DataHome(homeId, homeNum, homeName, homeDescribe, homeNickName, homeCoordinate, homePassword, homeAddress, homeCreateTime);
					dataHome.mIsDefault = isDefaultHome;
					HelperLog.log(TAG, "getLocalHomeList", dataHome.toString());
					//get devices of each home.
					DataDevice[] lDevices = null;
					// The single-argument device query does not catch parse errors, so they are
					// caught here: the home keeps no device list and the loop goes on to the next
					// home.
					try {
						lDevices = queryDevices(String.valueOf(homeId));
					} catch (Exception e) {
						HelperLog.log(TAG, "getLocalHomeList", e.getMessage());
					}
					// mAllDevices is only assigned when at least one device exists; otherwise it
					// keeps whatever DataHome gives it by default.
					if (lDevices != null && lDevices.length > 0) {
						dataHome.mAllDevices = new ArrayList<DataDevice>();						
						for (int i = 0 ;i < lDevices.length ;i ++) {
							dataHome.mAllDevices.add(lDevices[i]);
						}
					}
					// The default home is put at index 0; if several rows say "true", the last one
					// read ends up first. A null is_default_home is treated as not default.
					if ("true".equals(isDefaultHome))
						list_Home.add(0, dataHome);
					else
						list_Home.add(dataHome);
				}
			}
		} catch (Exception e) {
			// An exception while reading a home row ends the loop early; homes already added are
			// still returned.
			HelperLog.log(TAG, "getLocalHomeList", e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}			
		
		return list_Home;
	}
	
	//Query home in DB with homeid.
	public static DataHome queryHome(String homeId) {
		// Only home_id, home_name and home_description are copied; the other DataHome fields stay
		// at their defaults.
		DataHome home = null;
		ContentResolver resolver = MideaApplication.getResolver();
		
		String selection = "home_id=?";
		String[] selectionArgs = { homeId };
		Cursor cursor = null;
		
		try {
			cursor= resolver.query(TableHome.URI_TABLE_HOME, null, selection, selectionArgs, null);
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					cursor.moveToNext();
					home = new DataHome();
					// home_id is read as text and parsed, so a non-numeric value is caught below.
					home.mHomeId = Integer.valueOf(cursor.getString(cursor.getColumnIndex("home_id")));
					home.mHomeName = cursor.getString(cursor.getColumnIndex("home_name"));
					home.mHomeDescription = cursor.getString(cursor.getColumnIndex("home_description"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return home;
	}
	
	//Query device in DB with homeid.
	public static DataDevice[] queryDevices(String homeId) {
		// Returns null, not an empty array, when the resolver is null or no device row matches.
		DataDevice[] device = null;
		ArrayList<DataDevice> lDevices = new ArrayList<DataDevice> ();	
		ContentResolver resolver = MideaApplication.getResolver();
		if (null == resolver)
			return device;
		
		// Joins the home/group/device link table to Table_Device on dev_id = _id, filtered by
		// home.
		String selection = "Table_Home_Group_Device.home_Id =? AND Table_Home_Group_Device.dev_id = Table_Device._id";
		String[] selectionAgs = new String[] {homeId};
		Uri uri = Uri.withAppendedPath(TableHomeGroupDevice.URI_TABLE_HOME_GROUP_DEVICE, "Table_Device");
		// The query runs outside the try, and the try has no catch, so query or parse errors reach
		// the caller; the finally still closes the cursor.
		Cursor cursor = resolver.query(uri, null, selection, selectionAgs, null);
		
		try {
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					while(cursor.moveToNext()) {
						String deviceId = cursor.getString(cursor.getColumnIndex("device_Id"));
						String deviceName = cursor.getString(cursor.getColumnIndex("device_name"));
						// device_type is stored as text and parsed to a byte; a null or a value
						// outside -128..127 throws NumberFormatException.
						byte deviceType = Byte.valueOf(cursor.getString(cursor.getColumnIndex("device_type")));
						String ssid = cursor.getString(cursor.getColumnIndex("device_ssid"));
						// protocal_version is parsed the same way, with the same range and null
						// behaviour.
						byte protocolVersion = Byte.valueOf(cursor.getString(cursor.getColumnIndex("protocal_version")));
						
						String deviceDescription = cursor.getString(cursor.getColumnIndex("device_description"));
						String active = cursor.getString(cursor.getColumnIndex("device_active"));
						String sn = cursor.getString(cursor.getColumnIndex("device_sn"));
						String sSubType = cursor.getString(cursor.getColumnIndex("device_sub_type"));
						// A missing sub-type counts as "0", so subType becomes 0 instead of
						// throwing on null.
						if (sSubType == null)
							sSubType = "0";
						// The parse fails for values outside -32768..32767, such as "40000".
						short subType = Short.valueOf(sSubType);
						String groupId = cursor.getString(cursor.getColumnIndex("group_id"));
						DataDevice dataDevice = new DataDevice();
						dataDevice.mDeviceId = deviceId;
						dataDevice.mDeviceType = deviceType;
						dataDevice.mDeivceName = deviceName;
						dataDevice.mSsid = ssid;
						dataDevice.mProtocolVersion = protocolVersion;
						dataDevice.mDeviceDescription = deviceDescription;
						dataDevice.mDeviceSubType = subType;
						dataDevice.mActiveStatus = active;
						dataDevice.mSn = sn;
						dataDevice.mGroupId = groupId;
						if (lDevices == null)
							lDevices = new ArrayList<DataDevice>();
						lDevices.add(dataDevice);
					}
					// The array is sized exactly to the rows read; two matching rows give a
					// length-2 array.
					device = lDevices.toArray(new DataDevice[lDevices.size()]);
				}
			}
		} finally {
			// Closes without the isClosed check used elsewhere; the cursor is only closed here.
			if (null != cursor)
				cursor.close();
		}		
		return device;
	}
	
	//Query device in DB with groupid.
	public static DataDevice[] queryDevices(String homeId, String groupId) {
		DataDevice[] devices = null;
		ArrayList<DataDevice> lDevices = new ArrayList<DataDevice> ();
		ContentResolver resolver = MideaApplication.getResolver();
		
		if (null == resolver)
			return devices;
		
		// Same join as the home query, with an extra group_id filter bound as the second argument.
		String selection = "Table_Home_Group_Device.home_Id =? AND Table_Home_Group_Device.group_id =? AND Table_Home_Group_Device.dev_id = Table_Device._id";
		String[] selectionAgs = new String[] {homeId, groupId};
		Uri uri = Uri.withAppendedPath(TableHomeGroupDevice.URI_TABLE_HOME_GROUP_DEVICE, "Table_Device");
		// As in the single-argument overload, an exception from the query call itself is not
		// caught because it happens before the try.
		Cursor cursor = resolver.query(uri, null, selection, selectionAgs, null);
		
		try {
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					while(cursor.moveToNext()) {
						String deviceId = cursor.getString(cursor.getColumnIndex("device_Id"));						
						String deviceName = cursor.getString(cursor.getColumnIndex("device_name"));						
						byte deviceType = Byte.valueOf(cursor.getString(cursor.getColumnIndex("device_type")));						
						String ssid = cursor.getString(cursor.getColumnIndex("device_ssid"));						
						byte protocolVersion = Byte.valueOf(cursor.getString(cursor.getColumnIndex("protocal_version")));						
						String deviceDescription = cursor.getString(cursor.getColumnIndex("device_description"));
						String active = cursor.getString(cursor.getColumnIndex("device_active"));
						String sn = cursor.getString(cursor.getColumnIndex("device_sn"));
						String sSubType = cursor.getString(cursor.getColumnIndex("device_sub_type"));
						if (sSubType == null)
							sSubType = "0";
						short subType = Short.valueOf(sSubType);	
						
						String mGroupId = cursor.getString(cursor.getColumnIndex("group_id"));						
						DataDevice device = new DataDevice();
						device.mDeviceId = deviceId;
						device.mDeviceType = deviceType;
						device.mDeivceName = deviceName;
						device.mSsid = ssid;
						device.mProtocolVersion = protocolVersion;
						device.mDeviceDescription = deviceDescription;
						device.mDeviceSubType = subType;
						device.mActiveStatus = active;
						device.mSn = sn;
						device.mGroupId = mGroupId;
						if (lDevices == null)
							lDevices = new ArrayList<DataDevice>();
						lDevices.add(device);
					}
					// If a row fails to parse, this line is never reached and devices stays null,
					// even though earlier rows were read.
					devices = lDevices.toArray(new DataDevice[lDevices.size()]);
				}
			}
		} catch (Exception e) {
			// Parse errors are logged here and null is returned; unlike the single-argument
			// overload, they do not propagate.
			HelperLog.log(TAG, "queryDevices", e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}			
		
		return devices;
	}
	
	//Query device in DB with deviceid.
	public static DataDevice queryDevice(String deviceid) {
		DataDevice device = null;
		ContentResolver resolver = MideaApplication.getResolver();
		if (null == resolver)
			return device;
		
		// Filters Table_Device directly by device_Id, with no join, so group_id is not available
		// and mGroupId stays unset.
		String selection = "device_Id=?";
		String[] selectionAgs = new String[] {deviceid};
		Cursor cursor = resolver.query(TableDevice.URI_TABLE_DEVICE, null, selection, selectionAgs, null);
		
		try {
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					// Every matching row builds a new object that replaces the previous one, so
					// with duplicates the last row wins.
					while(cursor.moveToNext()) {
						String deviceId = cursor.getString(cursor.getColumnIndex("device_Id"));						
						String deviceName = cursor.getString(cursor.getColumnIndex("device_name"));						
						byte deviceType = Byte.valueOf(cursor.getString(cursor.getColumnIndex("device_type")));						
						String ssid = cursor.getString(cursor.getColumnIndex("device_ssid"));						
						byte protocolVersion = Byte.valueOf(cursor.getString(cursor.getColumnIndex("protocal_version")));						
						String deviceDescription = cursor.getString(cursor.getColumnIndex("device_description"));
						String active = cursor.getString(cursor.getColumnIndex("device_active"));
						String sn = cursor.getString(cursor.getColumnIndex("device_sn"));
						String sSubType = cursor.getString(cursor.getColumnIndex("device_sub_type"));
						if (sSubType == null)
							sSubType = "0";
						short subType = Short.valueOf(sSubType);						
						device = new DataDevice();
						device.mDeviceId = deviceId;
						device.mDeviceType = deviceType;
						device.mDeivceName = deviceName;
						device.mSsid = ssid;
						device.mProtocolVersion = protocolVersion;
						device.mDeviceDescription = deviceDescription;
						device.mDeviceSubType = subType;		
						device.mActiveStatus = active;
						device.mSn = sn;
					}
				}
			}
		} catch (Exception e) {
			// A parse failure on a later row still returns the device built from the earlier row.
			HelperLog.log(TAG, "queryDevice", e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}			
		
		return device;
	}
	
	//Query creator id of a home in DB.
	public static int queryCreatorId(String homeId) {
		// -1 is returned when no creator row exists or the query fails.
		int lHomeUserId = -1;
		ContentResolver resolver = MideaApplication.getApplication().getContentResolver();
		Cursor cursor = null;
		String selection = "home_id=? AND role_id=?";
		// The role id for the creator comes from MideaApplication.getParentDBID(); rows must match
		// both the home and that role.
		String[] selectionArgs = new String[] {homeId, MideaApplication.getParentDBID()};
		
		try {
			cursor = resolver.query(TableHomeUser.URI_TABLE_HOME_USER, null, selection, selectionArgs, null);
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					cursor.moveToNext();
					// Only the first matching row's user_id is used, parsed from text; a
					// non-numeric value is caught and -1 is returned.
					String sUserId = cursor.getString(cursor.getColumnIndex("user_id"));
					lHomeUserId = Integer.valueOf(sUserId);
				}
			}
		} catch (Exception e) {
			HelperLog.log(TAG, "getCreatorId", e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}
		
		return lHomeUserId;
	}
}
