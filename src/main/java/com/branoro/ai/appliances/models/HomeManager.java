/*
 * Reads and writes home records through the application's ContentResolver, covering the home
 * table, the home-user relation table and the home-device table. Read methods turn cursor rows
 * into DataHome objects and attach members from HomeUserManager; getHomeInfo also attaches groups
 * and devices. Write methods copy DataHome fields into ContentValues, and the batch variants pack
 * several homes into one ContentValues by adding each home's position to every column key.
 * resetHomeItems brings the local store in line with a server list for one user: it splits the
 * homes into delete, update and insert sets and applies them in that order. Every method is
 * static, and no state is shared beyond the MainApplication singleton.
 */
package com.branoro.ai.appliances.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.branoro.ai.appliances.content.HomeDeviceTable;
import com.branoro.ai.appliances.content.HomeTable;
import com.branoro.ai.appliances.content.HomeUserTable;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataGroup;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Home manager class
 * 
 */
public class HomeManager {
	/**
	 * TAG.
	 */
	private static final String TAG = "HomeManager";

	/**
	 * Retrieves a list of home from the local database.
	 * 
	 * @param userId
	 *            id of the user whose homes are read
	 * */
	public static ArrayList<DataHome> getLocalHomeList(int userId) {
		HelperLog.log(TAG, "getLocalHomeList",
				"userId=" + userId);
		// Returned as is when the resolver is null, the query fails or no rows match, so callers
		// get an empty list, never null.
		ArrayList<DataHome> homeList = new ArrayList<DataHome>();
		ContentResolver cr = MainApplication.getInstance()
				.getContentResolver();
		if (cr != null) {
			String[] projection = null;
			String[] selectionArgs = new String[] { String.valueOf(userId) };
			// Appending "Table_Home" to the home-user URI asks the provider for a joined read, and
			// the where clause below supplies the join condition and the user filter.
			Uri uri = Uri.withAppendedPath(HomeUserTable.CONTENT_URI,
					"Table_Home");
			// The clause has exactly one placeholder, the user id, which matches the single
			// element of selectionArgs.
			String where = "Table_Home_User.home_id=Table_Home.home_id AND "
					+ "Table_Home_User.user_id =? ";
			Cursor cursor = null;
			try {
				cursor = cr.query(uri, projection, where, selectionArgs, null);
				if (cursor != null && cursor.getCount() > 0) {
					HelperLog.log(TAG, "getLocalHomeList",
							"home count is:" + cursor.getCount());
					while (cursor.moveToNext()) {
						int homeId = cursor.getInt(cursor
								.getColumnIndex("home_id"));
						String homeNumber = cursor.getString(cursor
								.getColumnIndex("home_number"));
						String homeName = cursor.getString(cursor
								.getColumnIndex("home_name"));
						String homeDescription = cursor.getString(cursor
								.getColumnIndex("home_description"));
						String homeNickName = cursor.getString(cursor
								.getColumnIndex("home_nickname"));
						String homeCoordinate = cursor.getString(cursor
								.getColumnIndex("home_coordinate"));
						String homePassword = cursor.getString(cursor
								.getColumnIndex("home_password"));
						String homeAddress = cursor.getString(cursor
								.getColumnIndex("home_address"));
						String homeCreateTime = cursor.getString(cursor
								.getColumnIndex("home_create_time"));
						String isDefaultHome = cursor
								.getString(cursor
										.getColumnIndex("is_default_home"));
						// role_id comes from the relation row for this user, so the creator flag
						// is worked out per user rather than per home.
						int roleId = cursor.getInt(cursor
								.getColumnIndex("role_id"));
						// role 1001 marks the creator of the home
						boolean isCreator = false;
						if (roleId == 1001) {
							isCreator = true;
						} else {
							isCreator = false;
						}
						// Each home row triggers a separate member query, so the number of queries
						// grows with the number of homes.
						ArrayList<DataUser> memberList = HomeUserManager
								.getMemberList(homeId);
						DataHome homeTmp = new DataHome(homeId, homeNumber,
								homeName, homeDescription, homeNickName,
								homeCoordinate, homePassword, homeAddress,
								homeCreateTime, isCreator);
						// The role is kept as text, so 1001 becomes "1001".
						homeTmp.mRoleId = String.valueOf(roleId);
						homeTmp.mIsDefault = isDefaultHome;
						HelperLog.log(TAG, "getLocalHomeList",
								homeTmp.toString());

						homeTmp.mMemberList = memberList;
						// The default home is moved to the front. Rows A, B(default), C give [B,
						// A, C]. If A and C are both "true", the result is [C, A, B], with the
						// last one read first. The match is exact and case-sensitive, and a null
						// flag simply counts as not default.
						if ("true".equals(isDefaultHome)) {
							homeList.add(0, homeTmp);
						} else {
							homeList.add(homeTmp);
						}
					}
				}
			} catch (Exception e) {
				// Exceptions are logged, and the homes gathered before the failure are still
				// returned.
				HelperLog.log(TAG, "getLocalHomeList", e.getMessage());
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return homeList;
	}

	/**
	 * Runs the same joined query as getLocalHomeList but keeps only home_id, as text. Returns an
	 * empty list on a null resolver, no rows or an exception.
	 */
	private static ArrayList<String> getHomeListIdLocal(String userId) {
		ArrayList<String> homeList = new ArrayList<String>();
		ContentResolver cr = MainApplication.getInstance()
				.getContentResolver();
		if (cr != null) {
			String[] projection = null;
			String[] selectionArgs = new String[] { userId };
			Uri uri = Uri.withAppendedPath(HomeUserTable.CONTENT_URI,
					"Table_Home");
			String where = "Table_Home_User.home_id=Table_Home.home_id AND "
					+ "Table_Home_User.user_id =? ";
			Cursor cursor = null;
			try {
				cursor = cr.query(uri, projection, where, selectionArgs, null);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							// Read as text so it can be compared with the server ids in
							// resetHomeItems after parsing.
							String homeId = cursor.getString(cursor
									.getColumnIndex("home_id"));
							homeList.add(homeId);
						}
					}

				}
			} catch (Exception e) {
				HelperLog.log(TAG, "getHomeListIdLocal", e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return homeList;
	}

	/**
	 * Gets the home information according to the {@code homeId}
	 * 
	 * @param homeId
	 */
	public static DataHome getHomeInfo(String homeId) {
		// Stays null when no row matches, the resolver is null, or the query throws before the
		// first row is built, so callers must handle null.
		DataHome homeTmp = null;
		Cursor cursor = null;
		ContentResolver cr = MainApplication.getInstance()
				.getContentResolver();
		if (cr != null) {
			String[] selectionArgs = new String[] { String.valueOf(homeId) };
			try {
				cursor = cr.query(HomeTable.CONTENT_URI, null,
						"home_id=?", selectionArgs, null);
				if (cursor != null && cursor.getCount() > 0) {
					// Each matching row replaces homeTmp, so the last row read is the one
					// returned.
					while (cursor.moveToNext()) {
						int id = cursor.getInt(cursor
								.getColumnIndex("home_id"));
						String homeNumber = cursor.getString(cursor
								.getColumnIndex("home_number"));
						String homeName = cursor.getString(cursor
								.getColumnIndex("home_name"));
						String homeDescription = cursor.getString(cursor
								.getColumnIndex("home_description"));
						String homeNickName = cursor.getString(cursor
								.getColumnIndex("home_nickname"));
						String homeCoordinate = cursor.getString(cursor
								.getColumnIndex("home_coordinate"));
						String homePassword = cursor.getString(cursor
								.getColumnIndex("home_password"));
						String homeAddress = cursor.getString(cursor
								.getColumnIndex("home_address"));
						String homeCreateTime = cursor.getString(cursor
								.getColumnIndex("home_create_time"));
						// is_creator is stored as an integer. Only 1 counts as creator, and any
						// other value gives false.
						int isCreator = cursor.getInt(cursor
								.getColumnIndex("is_creator"));
						homeTmp = new DataHome(id, homeNumber, homeName,
								homeDescription, homeNickName, homeCoordinate,
								homePassword, homeAddress, homeCreateTime,
								isCreator == 1);
						HelperLog.log(TAG, "getHomeInfo",homeTmp.toString());
						HelperLog.log(TAG, "getHomeInfo", "get group for homeid="
								+ id);

						/* groups */
						ArrayList<DataGroup> groupList = GroupManager
								.getAllGroups();
						homeTmp.mGroupList = groupList;

						/* devices */
						ArrayList<DataDevice> allDevices = HomeGroupDeviceManager
								.getAllDevices(String.valueOf(id));
						homeTmp.mAllDevices = allDevices;

						// Each group gets a fresh list holding the devices whose mGroupId, parsed
						// as an integer, equals the group id; for example, group 3 collects
						// devices with mGroupId "3". With no devices, the groups keep whatever
						// device lists they already had. A non-numeric mGroupId throws
						// NumberFormatException, which the catch below handles, and the partly
						// filled home is still returned.
						if (homeTmp.mAllDevices.size() > 0) {
							for (int i = 0; i < homeTmp.mGroupList.size(); i++) {
								DataGroup group = homeTmp.mGroupList.get(i);
								group.mDeviceList = new ArrayList<DataDevice>();
								for (int j = 0; j < homeTmp.mAllDevices.size(); j++) {
									DataDevice device = homeTmp.mAllDevices.get(j);
									if (group.mGroupId == Integer
											.parseInt(device.mGroupId)) {
										group.mDeviceList.add(device);
									}
								}
							}
						}

						/* members */
						ArrayList<DataUser> memberList = HomeUserManager
								.getMemberList(id);
						homeTmp.mMemberList = memberList;
					}
				}
			} catch (Exception e) {
				// After logging, homeTmp is returned as far as it was built.
				HelperLog.log(TAG, "getHomeInfo", e.toString());
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return homeTmp;
	}

	public static String byteToString(byte b) {
		String str = "";
		return str;
	}

	/**
	 * Saves the home list to the local database.
	 * 
	 * @param homeList
	 */
	public static void saveHomeList(ArrayList<DataHome> homeList) {
		ContentResolver cr = MainApplication.getInstance()
				.getContentResolver();
		// All homes go into this one ContentValues. Keys carry the home's position, so the first
		// home writes "home_id0" and the second "home_id1". That suffix is the only thing that
		// tells the homes apart in the single insert.
		ContentValues cv = new ContentValues();
		// With a null list or resolver nothing is written. An empty list still reaches insert, but
		// with empty values.
		if (homeList != null) {
			if (cr != null) {
				int i = 0;
				for (DataHome home : homeList) {
					cv.put("home_id" + i, home.mHomeId);
					cv.put("home_number" + i, home.mHomeNumber);
					cv.put("home_name" + i, home.mHomeName);
					cv.put("home_description" + i,
							home.mHomeDescription);
					cv.put("home_nickname" + i, home.mHomeNickName);
					cv.put("home_address" + i, home.mHomeAddress);
					cv.put("home_coordinate" + i, home.mHomeCoordinate);
					cv.put("home_create_time" + i, home.mHomeCreateTime);
					cv.put("home_password" + i, home.mHomePassword);
					// The boolean is stored as 1 or 0, matching the isCreator == 1 test used when
					// reading.
					cv.put("is_creator" + i, home.mIsCreator ? 1 : 0);
					i++;
				}
				cr.insert(HomeTable.BATCH_URI, cv);
			}
		}
	}

	/**
	 * Adds the home as well as the information of the home user relation.
	 * 
	 * @param home
	 */
	public static int addHomeWithUser(DataHome home) {
		// Returns 0 on success and -1 when the resolver is null or the insert returns no Uri.
		int result = 0;
		ContentResolver cr = MainApplication.getInstance()
				.getContentResolver();
		if (cr != null) {
			ContentValues cv = new ContentValues();
			cv.put("home_id", home.mHomeId);
			cv.put("home_name", home.mHomeName);
			cv.put("home_nickname", home.mHomeNickName);
			cv.put("home_number", home.mHomeNumber);
			cv.put("home_address", home.mHomeAddress);
			cv.put("home_coordinate", home.mHomeCoordinate);
			// The create time is stamped as the current time in milliseconds, and
			// home.mHomeCreateTime is not used.
			cv.put("home_create_time", Calendar.getInstance()
					.getTimeInMillis());
			cv.put("home_password", home.mHomePassword);
			cv.put("home_description", home.mHomeDescription);
			cv.put("is_creator", home.mIsCreator ? 1 : 0);

			// The current session's user id and role go into the same ContentValues as the home
			// columns, so one insert at WITH_USER_URI carries both the home and its relation to
			// the user.
			cv.put("user_id", String.valueOf(MainApplication.getUserId()));
			cv.put("role_id", MainApplication.getRoleId());
			Uri uri = cr.insert(HomeTable.WITH_USER_URI, cv);
			if (uri == null) {
				result = -1;
			}
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * Inserts a new home in the database.
	 * 
	 * @param homeTmp
	 */
	public static void insertHome(DataHome homeTmp) {
		// Writes the same home columns as addHomeWithUser but no user or role, and ignores the
		// insert result.
		ContentResolver cr = MainApplication.getInstance()
				.getContentResolver();
		if (cr != null) {
			ContentValues cv = new ContentValues();
			cv.put("home_id", homeTmp.mHomeId);
			cv.put("home_name", homeTmp.mHomeName);
			cv.put("home_nickname", homeTmp.mHomeNickName);
			cv.put("home_number", homeTmp.mHomeNumber);
			cv.put("home_address", homeTmp.mHomeAddress);
			cv.put("home_coordinate", homeTmp.mHomeCoordinate);
			cv.put("home_create_time", Calendar.getInstance()
					.getTimeInMillis());
			cv.put("home_password", homeTmp.mHomePassword);
			cv.put("home_description", homeTmp.mHomeDescription);
			cv.put("is_creator", homeTmp.mIsCreator ? 1 : 0);
			cr.insert(HomeTable.CONTENT_URI, cv);
		}
	}

	/**
	 * Updates current home data to the database.
	 * 
	 * @param home
	 *            User home
	 */
	public static int updateHome(DataHome home) {
		ContentResolver cr = MainApplication.getInstance()
				.getContentResolver();
		// Every column is rewritten on the row whose home_id matches. The method returns the
		// number of rows updated, which is 0 when none match.
		ContentValues cv = new ContentValues();
		cv.put("home_id", String.valueOf(home.mHomeId));
		cv.put("home_name", home.mHomeName);
		cv.put("home_nickname", home.mHomeNickName);
		cv.put("home_number", home.mHomeNumber);
		cv.put("home_description", home.mHomeDescription);
		cv.put("home_address", home.mHomeAddress);
		cv.put("home_coordinate", home.mHomeCoordinate);
		// Keeps the home's own create time, unlike insertHome, which stamps the current time.
		cv.put("home_create_time", home.mHomeCreateTime);
		cv.put("home_password", home.mHomePassword);
		cv.put("is_creator", home.mIsCreator ? 1 : 0);
		String where = "home_id = ?";
		String[] selectionArgs = new String[] { String.valueOf(home.mHomeId) };
		int number = cr.update(HomeTable.CONTENT_URI, cv, where, selectionArgs);
		return number;
	}

	/**
	 * Deleted the home data according to the {@code home}
	 * 
	 * @param home
	 */
	public static void deleteHome(DataHome home) {
		ContentResolver cr = MainApplication.getInstance()
				.getContentResolver();
		String where = "home_id = ?";
		String[] selectionArgs = new String[] { String.valueOf(home.mHomeId) };
		// Removes the home row and then its relation rows with the same argument. Device rows are
		// left alone, unlike in deleteHomeById.
		cr.delete(HomeTable.CONTENT_URI, where, selectionArgs);
		cr.delete(HomeUserTable.CONTENT_URI, where, selectionArgs);
	}

	/**
	 * Refresh the home list, and inserts into the database
	 * 
	 * @param homeList
	 *            the newest network data of user homes
	 */
	public static void resetHomeItems(int userId,
			ArrayList<DataHome> homeList) {
		HelperLog.log(TAG, "resetHomeItems()", "function called");
		// These are the ids currently stored for this user, read through the home-user join.
		ArrayList<String> homeListIdLocal = getHomeListIdLocal(String
				.valueOf(userId));
		for (int i = 0; i < homeListIdLocal.size(); i++) {
			HelperLog.log(TAG, "local db list, homeidlist[" + i + "]"
					+ homeListIdLocal.get(i));
		}
		ArrayList<String> deleteHomeList = new ArrayList<String>();
		ArrayList<DataHome> updateHomeList = new ArrayList<DataHome>();
		// Starts as a copy of the server list so the caller's list is not changed. Each server
		// home that matches a local id is removed, so whatever remains is new on the server.
		ArrayList<DataHome> insertHomeList = new ArrayList<DataHome>(homeList);
		// Example: local ids "1" and "2" with server homes 2 and 3. "1" has no match and is
		// deleted, 2 matches and is updated, and 3 is left to insert.
		for (int i = 0; i < homeListIdLocal.size(); i++) {
			boolean isExist = false;
			String homeIdLocal = homeListIdLocal.get(i);
			for (int j = 0; j < insertHomeList.size(); j++) {
				DataHome homeServer = insertHomeList.get(j);
				// A non-numeric local id makes Integer.valueOf throw NumberFormatException, which
				// is not caught here and reaches the caller.
				if (homeServer.mHomeId == Integer.valueOf(homeIdLocal)) {
					updateHomeList.add(homeServer);
					// Removing the home and then breaking makes the index shift harmless, and it
					// lets each server home match at most one local id.
					insertHomeList.remove(j);
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				deleteHomeList.add(homeIdLocal);
			}

		}
		for (int i = 0; i < deleteHomeList.size(); i++) {
			HelperLog.log(TAG, "deleteHomeList[" + i + "]"
					+ deleteHomeList.get(i));
		}
		// Stale homes are deleted first, then matched homes are updated, then new homes are
		// inserted.
		deleteHomeList(deleteHomeList);
		for (int i = 0; i < updateHomeList.size(); i++) {
			HelperLog
					.log(TAG, "updateHomeList[" + i + "]" + updateHomeList.get(i));
		}
		updateHomeList(updateHomeList);
		for (int i = 0; i < insertHomeList.size(); i++) {
			HelperLog.log(TAG, "insertHomeList[" + i + "]"
					+ insertHomeList.get(i));
		}
		insertHomeList(insertHomeList);
		// Newly inserted homes also get relation rows through HomeUserManager for the current
		// user. Updated homes were found through the user join, so they already have relation rows
		// for this user.
		HomeUserManager.insertHomesForCurrentUser(insertHomeList);
	}

	private static void deleteHomeList(ArrayList<String> deleteHomeList) {
		if (deleteHomeList.size() > 0) {
			ContentResolver cr = MainApplication.getInstance()
					.getContentResolver();
			// Every id goes into selectionArgs, but each where clause has a single placeholder, so
			// how the ids are applied depends on the provider behind each BATCH_URI.
			String[] selectionArgs = new String[deleteHomeList.size()];
			for (int i = 0; i < deleteHomeList.size(); i++) {
				selectionArgs[i] = deleteHomeList.get(i);
			}
			String where = "home_id=?";
			cr.delete(HomeTable.BATCH_URI, where, selectionArgs);
			where = "home_id=?";
			cr.delete(HomeUserTable.BATCH_URI, where, selectionArgs);
			where = "home_Id=?";
			// The same ids also clear the home-device rows, so deleted homes leave no device links
			// behind.
			cr.delete(HomeDeviceTable.BATCH_URI, where, selectionArgs);
		}
	}

	private static void updateHomeList(ArrayList<DataHome> updateHomeList) {
		if (updateHomeList.size() > 0) {
			ContentValues cv = new ContentValues();
			ContentResolver cr = MainApplication.getInstance()
					.getContentResolver();
			// Argument i and the keys ending in i come from the same home, which keeps the ids and
			// values paired by position.
			String[] selectionArgs = new String[updateHomeList.size()];
			for (int i = 0; i < updateHomeList.size(); i++) {
				selectionArgs[i] = String.valueOf(updateHomeList.get(i).mHomeId);
				DataHome home = updateHomeList.get(i);
				cv.put("home_id" + i, home.mHomeId);
				cv.put("home_number" + i, home.mHomeNumber);
				cv.put("home_name" + i, home.mHomeName);
				cv.put("home_description" + i, home.mHomeDescription);
				cv.put("home_nickname" + i, home.mHomeNickName);
				cv.put("home_address" + i, home.mHomeAddress);
				cv.put("home_coordinate" + i, home.mHomeCoordinate);
				cv.put("home_create_time" + i, home.mHomeCreateTime);
				cv.put("home_password" + i, home.mHomePassword);
				cv.put("is_creator" + i, home.mIsCreator ? 1 : 0);
			}
			String where = "home_id=?";
			// The count is only logged and is not returned to resetHomeItems.
			int result = cr.update(HomeTable.BATCH_URI, cv, where, selectionArgs);
			HelperLog.log(TAG, "updateHomeItems", "update result: " + result);
		}

	}

	private static void insertHomeList(ArrayList<DataHome> insertHomeList) {
		// Uses the same index-suffix packing as saveHomeList, but an empty list skips the insert
		// entirely.
		if (insertHomeList.size() > 0) {
			ContentResolver cr = MainApplication.getInstance()
					.getContentResolver();
			ContentValues cv = new ContentValues();
			for (int i = 0; i < insertHomeList.size(); i++) {
				DataHome home = insertHomeList.get(i);
				cv.put("home_id" + i, home.mHomeId);
				cv.put("home_number" + i, home.mHomeNumber);
				cv.put("home_name" + i, home.mHomeName);
				cv.put("home_description" + i, home.mHomeDescription);
				cv.put("home_nickname" + i, home.mHomeNickName);
				cv.put("home_address" + i, home.mHomeAddress);
				cv.put("home_coordinate" + i, home.mHomeCoordinate);
				cv.put("home_create_time" + i, home.mHomeCreateTime);
				cv.put("home_password" + i, home.mHomePassword);
				cv.put("is_creator" + i, home.mIsCreator ? 1 : 0);
			}
			cr.insert(HomeTable.BATCH_URI, cv);
		}
	}

	/**
	 * Delete a home by id
	 * 
	 * @param homeId
	 *            id of home to be deleted
	 */
	public static int deleteHomeById(String homeId) {
		ContentResolver cr = MainApplication.getInstance()
				.getContentResolver();
		// Three deletes run in order: relation, then home, then device. Only the device delete's
		// count is returned, so 0 can mean the home had no devices even though its other rows were
		// removed.
		String whereHomeUser = "home_id = ?";
		String whereHome = "home_id = ?";
		String whereHomeInfo = "home_Id = ?";
		String[] selectionArgs = new String[] { homeId };
		// First delete the home-user relations
		cr.delete(HomeUserTable.CONTENT_URI, whereHomeUser, selectionArgs);
		// Then delete the home records
		cr.delete(HomeTable.CONTENT_URI, whereHome, selectionArgs);
		// Last delete the records of HomeDeviceTable
		int num = cr.delete(HomeDeviceTable.CONTENT_URI, whereHomeInfo,
				selectionArgs);
		return num;
	}

	/**
	 * Set default home.
	 * 
	 * @param userId
	 *            user id
	 * @param homeId
	 *            home to be selected as default home
	 */
	public static int setDefaultHome(int userId, String homeId) {
		// Returns the number of relation rows updated. Other homes of this user are not reset
		// here, so several homes can end up "true"; getLocalHomeList then puts the last such row
		// it reads first.
		int raw = 0;
		ContentResolver cr = MainApplication.getInstance()
				.getContentResolver();
		String where = "home_id = ? AND "
				+ "user_id=?";
		String[] selectionArgs = new String[] { homeId,
				String.valueOf(userId) };
		ContentValues cv = new ContentValues();
		cv.put("is_default_home", "true");
		raw = cr.update(HomeUserTable.CONTENT_URI, cv, where,
				selectionArgs);
		return raw;
	}

	/**
	 * Retrieves home data according to the {@code homeNumber}
	 * 
	 * @param homeNumber
	 *            Home number
	 */
	public static ArrayList<DataHome> searchHome(String homeNumber) {
		// Stays null when nothing matches or an error occurs; otherwise it holds at least one
		// home. getLocalHomeList returns an empty list in the same cases.
		ArrayList<DataHome> homeList = null;
		ContentResolver cr = MainApplication.getInstance()
				.getContentResolver();
		String[] selectionArgs = new String[] { homeNumber };
		String where = "home_number = ?  ";
		Cursor cursor = null;
		try {
			cursor = cr.query(HomeTable.CONTENT_URI, null, where,
					selectionArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String id = cursor.getString(cursor
							.getColumnIndex("home_id"));
					String homeName = cursor.getString(cursor
							.getColumnIndex("home_name"));
					String homeNickName = cursor.getString(cursor
							.getColumnIndex("home_nickname"));
					String homeNumberTmp = cursor.getString(cursor
							.getColumnIndex("home_number"));
					String homeDescription = cursor.getString(cursor
							.getColumnIndex("home_description"));
					String homeAddress = cursor.getString(cursor
							.getColumnIndex("home_address"));
					String homeCoordinate = cursor.getString(cursor
							.getColumnIndex("home_coordinate"));
					String homeCreateTime = cursor.getString(cursor
							.getColumnIndex("home_create_time"));
					String homePassword = cursor.getString(cursor
							.getColumnIndex("home_password"));
					int isCreator = cursor.getInt(cursor
							.getColumnIndex("is_creator"));

					// home_id is read as text and then parsed. This constructor takes two extra
					// string arguments, passed here as empty strings. Members and role are not
					// filled in.
					DataHome homeTmp = new DataHome(Integer.parseInt(id),
							homeNumberTmp, homeName, homeDescription,
							homeNickName, homeCoordinate, homePassword,
							homeAddress, homeCreateTime, "", "",
							isCreator == 1);
					if (homeList == null) {
						homeList = new ArrayList<DataHome>();
					}
					homeList.add(homeTmp);
				}
			}
		} catch (Exception e) {
			HelperLog.log(TAG, "searchHome", e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return homeList;
	}

	public static boolean isHomeExist(String homeId) {
		ContentResolver cr = MainApplication.getInstance()
				.getContentResolver();
		String[] selectionArgs = new String[] { homeId };
		String selection = "home_Id=?";
		Cursor cursor = null;
		// True only if at least one home row has this id. A failed query is logged and reported as
		// false.
		boolean isExist = false;
		try {
			cursor = cr
					.query(HomeTable.CONTENT_URI, null, selection,
							selectionArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				isExist = true;
			}
		} catch (Exception e) {
			HelperLog.log(TAG, "isHomeExist", e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return isExist;
	}
}
