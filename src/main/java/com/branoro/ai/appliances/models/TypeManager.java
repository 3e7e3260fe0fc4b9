/*
 * Reads and synchronises the appliance type table through the app's ContentResolver, using only
 * static methods and no shared state. Name lookups send group codes 0x01 to 0x0F to GroupManager
 * and every other code to the type table, where the device language picks the Chinese or English
 * name column. updateTypeTable compares a server list with getAllTypes and splits it into rows to
 * insert, update and delete. It issues those batch calls in that order, then hands the distinct
 * groups named by the server list to GroupManager. Batch writes pack many rows into one
 * ContentValues, appending the row index to each column key.
 */
package com.branoro.ai.appliances.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.content.TypeContract;
import com.branoro.ai.appliances.datas.DataGroup;
import com.branoro.ai.appliances.datas.DataType;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

public class TypeManager implements IResult {

	private final static String TAG = "TypeManager";

	/**
	 * Sentinel for getTypeList, compared ignoring case, that asks for every row instead of
	 * filtering by type.
	 */
	public final static String ALL_TYPE_CODE="0xFF";

	/**
	 * 查找家电类型的名称。
	 * <p/>
	 * 如果是分组（编码值在0x01～0x0F)，则查找分组。GroupManager.getGroupName()
	 * 如果是其它则在类型表中查找。
	 *
	 * @param type 家电类型，如0x00, 0x10 ...
	 */
	public static String getTypeName(String type) {
		String result = null;
		int code = Util.appTypeToInt(type);
		// Codes 1 through 15 are group codes. For example, a code of 5 is answered by
		// GroupManager, while 0 or 16 go to the type table query below.
		if (code < 0x01 || code > 0x0F) {
			ContentResolver resolver = MainApplication.getInstance().getContentResolver();
			String[] args = new String[1];
			args[0] = type;
			Cursor cursor = null;
			try {
				cursor = resolver.query(TypeContract.CONTENT_URI, null, "type=?", args, null);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						// Only the first matching row is read; any further rows with the same type
						// are ignored.
						cursor.moveToNext();
						if (Util.checkChineseLanguage()) {
							result = cursor.getString(cursor.getColumnIndex("name"));
						} else {
							result = cursor.getString(cursor.getColumnIndex("eng_name"));
						}
					}
				}
			} catch (Exception e) {
				// Any failure is logged and the method returns null, the same result as when no
				// row matches.
				HelperLog.log(TAG, "searchHome", e.getMessage());
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		} else {
			result = GroupManager.getGroupName(type);
		}
		return result;
	}

	/**
	 * Returns the rows for one type, or every row when type equals ALL_TYPE_CODE. The result is
	 * null, not an empty list, when nothing matches, the cursor is null or the query throws; a
	 * null type also lands in the catch, because equalsIgnoreCase is called inside the try.
	 */
	public static ArrayList<DataType> getTypeList(String type) {
		Cursor cursor = null;
		ContentResolver resolver = MainApplication.getInstance().getContentResolver();
		ArrayList<DataType> typeList = null;
		HelperLog.log(TAG, "getTypeName", "type=" + type);
		try {
			if (type.equalsIgnoreCase(TypeManager.ALL_TYPE_CODE)) {
				HelperLog.log(TAG, "getTypeName", "get all type list");
				cursor = resolver.query(TypeContract.CONTENT_URI, null, null, null, null);
				typeList = cursorToTypeList(cursor);
			} else {
				String[] args = new String[1];
				args[0] = type;
				cursor = resolver.query(TypeContract.CONTENT_URI, null, "type=?", args, null);
				typeList = cursorToTypeList(cursor);
			}
		} catch (Exception e) {
			HelperLog.log(TAG, "getTypeName", e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		HelperLog.log(TAG, "getTypeName", "typeList.count=" + (typeList == null ? 0 : typeList.size()));
		return typeList;
	}

	/**
	 * Turns every row into a DataType. Returns null rather than an empty list when the cursor is
	 * null or empty, and leaves the cursor open, so the caller must close it.
	 */
	private static ArrayList<DataType> cursorToTypeList(Cursor cursor) {
		ArrayList<DataType> typeList = null;
		String name;
		String englishName;
		String mangerCode;
		String type;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				HelperLog.log(TAG, "getTypeName", "cursor.count=" + cursor.getCount());
				while (cursor.moveToNext()) {
					name = cursor.getString(cursor.getColumnIndex("name"));
					englishName = cursor.getString(cursor.getColumnIndex("eng_name"));
					mangerCode = cursor.getString(cursor.getColumnIndex("group_id"));
					type = cursor.getString(cursor.getColumnIndex("type"));
					DataType dataType = new DataType(type, name, englishName, mangerCode);
					if (typeList == null) {
						typeList = new ArrayList<DataType>();
					}
					typeList.add(dataType);
				}
			}
		}
		return typeList;
	}

	/**
	 * 获取所有的家电 (get all types)
	 */
	public static ArrayList<DataType> getAllTypes() {
		Cursor cursor = null;
		// Unlike getTypeList, this starts with an empty list, so updateTypeTable gets an empty
		// list rather than null when the table has no rows.
		ArrayList<DataType> typeList = new ArrayList<DataType>();
		ContentResolver resolver = MainApplication.getInstance().getContentResolver();
		// The query runs outside the try, so an exception here reaches the caller; the try only
		// guarantees the cursor is closed.
		cursor = resolver.query(TypeContract.CONTENT_URI, null, null, null, null);
		try {

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {

						DataType dataType = new DataType();
						dataType.mEnglishName = cursor.getString(cursor.getColumnIndex("eng_name"));
						dataType.mName = cursor.getString(cursor.getColumnIndex("name"));
						dataType.mMangerCode = cursor.getString(cursor.getColumnIndex("group_id"));
						dataType.mType = cursor.getString(cursor.getColumnIndex("type"));

						if (typeList == null) {
							typeList = new ArrayList<DataType>();
						}
						typeList.add(dataType);
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return typeList;
	}

    /**
     * Reconciles the local type table with a server list. Local types found in the server list are
     * updated with the server's values, server types missing locally are inserted, and local types
     * missing from the server are deleted. Example: local {0x00, 0x10, 0x11} and server {0x11,
     * 0x12} give update 0x11, insert 0x12, delete 0x10. A null netTypeList throws at the first log
     * call.
     */
    public static void updateTypeTable(ArrayList<DataType> netTypeList) {
        Boolean existFlag;
        ArrayList<DataType>locTypeList, delList, insertList, updateList;
        DataType fridge, netType, locType;

        HelperLog.log(TAG, "updateTypeTable()", "function called, netTypeList.size: " + netTypeList.size());

        locTypeList = TypeManager.getAllTypes();

        delList = new ArrayList<DataType>();
        // Starts as a copy of the server list; each matched entry is removed, so what remains is
        // the server types with no local row.
        insertList = new ArrayList<DataType>(netTypeList);
        updateList = new ArrayList<DataType>();

        for (int i = 0; i < locTypeList.size(); i++) {
            fridge = locTypeList.get(i);

            // A local 0x00 row is never matched or deleted; if the server also lists 0x00, that
            // entry stays in insertList.
            if (fridge.mType.equalsIgnoreCase("0x00"))
                continue;

            existFlag = false;
            for (int j = 0; j < insertList.size(); j++) {
                netType = insertList.get(j);
                // Matching trims and ignores case, so " 0x1A" matches "0x1a". The break lets each
                // local row claim at most one server entry.
                if (fridge.mType.trim().equalsIgnoreCase(netType.mType.trim())) {
                    updateList.add(netType);
                    insertList.remove(j);
                    existFlag = true;
                    break;
                }
            }

            if (!existFlag) {
                delList.add(fridge);
            }
        }

        ArrayList<DataGroup> groupTmpList = new ArrayList<>();
        // 只更新在 net list 中就可以
        for (int i = 0; i < netTypeList.size(); i++) {
            netType = netTypeList.get(i);
            // One group per server type, built from its group code and Chinese and English group
            // names; repeats of the same group id are filtered below, keeping the first.
            DataGroup dataGroupTmp = new DataGroup(Util.appTypeToInt(netType.mMangerCode), netType.mManagerNameZh, netType.mManagerNameEn, "true", null);
            // Here existFlag being true means the group id is not yet in groupTmpList; the inner
            // loop clears it on a repeat.
            existFlag = true;
            for (DataGroup dataGroupTmp2 : groupTmpList) {
                if (dataGroupTmp2.mGroupId == dataGroupTmp.mGroupId) {
                    existFlag = false;
                    break;
                }
            }

            if (existFlag) {
                groupTmpList.add(dataGroupTmp);
            }
        }

        // Writes run in the order insert, delete, update, then groups, and each is skipped when
        // its list is empty.
        if (insertList.size() > 0) {
            insertTypes(insertList);
        }
        if (delList.size() > 0) {
            deleteTypes(delList);
        }

        if (updateList.size() > 0) {
            updateTypes(updateList);
        }

        if (groupTmpList.size() > 0) {
            GroupManager.updateGroupTable(groupTmpList);
        }
    }



    /**
     * Sends every collected type code as a selection argument in one delete on the batch URI, with
     * a single type=? clause.
     */
    private static void deleteTypes(ArrayList<DataType> typeList) {
        ContentResolver resolver = MainApplication.getInstance().getContentResolver();

        String[] args = new String[typeList.size()];
        for (int i = 0; i < typeList.size(); i++) {
            DataType dataType = typeList.get(i);
            args[i] = dataType.mType;
        }
        resolver.delete(TypeContract.BATCH_CONTENT_URI, "type=?", args);
    }

    /**
     * 插入家电 (insert all types)
     */
    public static void insertTypes(ArrayList<DataType> typeList) {
        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        if (typeList != null && resolver != null) {
            int i = 0;
            for (DataType type : typeList) {
                // Entries with a null or empty type are skipped without using up an index, so keys
                // stay contiguous. For [A, empty, B], A gets type0 and B gets type1.
                if (type.mType != null && !type.mType.isEmpty()) {
                    values.put("type" + i, type.mType);
                    values.put("eng_name" + i, type.mEnglishName);
                    values.put("name" + i, type.mName);
                    values.put("group_id" + i, type.mMangerCode);
                    i++;
                }
            }
            // The insert is sent even when no entry qualified, in which case values is empty.
            resolver.insert(TypeContract.BATCH_CONTENT_URI, values);
        }
    }

    /**
     * Packs every entry under indexed keys, like insertTypes, but does not skip empty types.
     * args[i] holds the type written under index i, so keys and selection arguments stay aligned.
     */
    public static void updateTypes(ArrayList<DataType> typeList) {
        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        String[] args = new String[typeList.size()];
        if (typeList != null && resolver != null) {
            int i = 0;
            for (DataType type : typeList) {
                values.put("type" + i, type.mType);
                values.put("eng_name" + i, type.mEnglishName);
                values.put("name" + i, type.mName);
                values.put("group_id" + i, type.mMangerCode);
                args[i] = type.mType;
                i++;
            }
            resolver.update(TypeContract.BATCH_CONTENT_URI, values, "type=?", args);
        }
    }
}
