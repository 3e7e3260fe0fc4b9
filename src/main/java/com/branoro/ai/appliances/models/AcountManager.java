/*
 * Stores and checks local user accounts through the app's ContentResolver. login finds a row by
 * mail or phone and compares its password, and register inserts a row only when hasAcount finds
 * none. The update and get methods change or read single columns of the row picked by _id. Every
 * method is static and gets its resolver from MainApplication.getInstance(), so the only state
 * they share is the provider's data. insertTestData fills the group, type and version tables with
 * defaults when they are empty, and parseAcount builds a DataAcount from a JSON string holding a
 * uid and a nickname.
 */
package com.branoro.ai.appliances.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.branoro.ai.appliances.common.INotice;
import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeManager;
import com.branoro.ai.appliances.content.AccountContract;
import com.branoro.ai.appliances.content.GroupUris;
import com.branoro.ai.appliances.content.HomeUserContract;
import com.branoro.ai.appliances.content.TypeContract;
import com.branoro.ai.appliances.content.VersionContract;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.datas.DataGroup;
import com.branoro.ai.appliances.datas.DataType;
import com.branoro.ai.appliances.datas.DataVersionInfo;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 用户账号管理
 */
public class AcountManager implements INotice, IResult {
    private static final String logTag = "AcountManager";

    /**
     * The constructor is private and every member is static, so the class is never instantiated
     * and is called as AcountManager.method().
     */
    private AcountManager() {

    }

    /**
     * Returns 0 when the stored password matches, 20010 when it does not, and -1 when no row is
     * found, the resolver is null or the query throws. On a match it also writes mUserId and
     * mUserName back into the argument; on 20010 those fields are filled as well.
     */
    public static int login(DataAcount dataAcount) {
        Cursor cursor = null;
        String where = null;
        Context c = MainApplication.getInstance();
        String whereArgs[] = null;
        int result = -1;
        ContentResolver resolver = c.getContentResolver();
        if (resolver != null) {
            HelperLog.log(logTag, "userLogin", "mail = "
                    + dataAcount.mUserMail + ", phone "
                    + dataAcount.mUserPhone);
            // Mail wins over phone: mail "" and phone "123" gives "user_phone = ? " with args
            // {"123"}. If both are empty, where stays null and the query has no filter, so the
            // first row of the whole table is checked.
            if (dataAcount.mUserMail == null || dataAcount.mUserMail.isEmpty()) {
                if (dataAcount.mUserPhone != null
                        && !dataAcount.mUserPhone.isEmpty()) {
                    where = "user_phone = ? ";
                    whereArgs = new String[]{dataAcount.mUserPhone};
                }
            } else {
                where = "user_mail = ? ";
                whereArgs = new String[]{dataAcount.mUserMail};
            }
            Uri uri = AccountContract.CONTENT_URI;
            try {
                String[] projection = null;
                cursor = resolver.query(uri, projection, where, whereArgs,
                        null);
                if (cursor != null
                        && cursor.getCount() > 0) {
                    // The cursor starts before the first row, so one moveToNext lands on the first
                    // match, and only that row is used.
                    cursor.moveToNext();
                    dataAcount.mUserId = cursor.getInt(cursor
                            .getColumnIndex("_id"));
                    dataAcount.mUserName = cursor.getString(cursor
                            .getColumnIndex("user_name"));
                    String psw = cursor.getString(cursor
                            .getColumnIndex("user_psw"));
                    // A null stored password makes equals throw here; the catch below logs it and
                    // result stays -1.
                    if (psw.equals(dataAcount.mUserPsw)) {
                        result = 0;
                    } else {
                        HelperLog.log(logTag, "userLogin", "password error.");
                        result = 20010;
                    }
                } else {
                    // 无此用户
                    HelperLog.log(
                            logTag,
                            "userLogin",
                            "there is no acount in db:" + dataAcount.mUserMail
                                    + dataAcount.mUserPhone);
                    result = -1;
                }
            } catch (Exception e) {
                // result is set only at the end of the try, so any exception leaves the -1 it
                // started with.
                HelperLog.log(logTag, "userLogin", e.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * 通知添加用户到的系统中
     *
     * @return 0:注册成功 20004:用户已存在 20005:保存用户信息到系统失败
     */
    public static int register(DataAcount dataAcount) {
        // result starts at 0, so a null dataAcount or a null resolver returns 0, the same code as
        // a successful registration.
        int result = 0;
        Context c = MainApplication.getInstance();
        ContentResolver resolver = c.getContentResolver();
        if (dataAcount != null && resolver != null) {
            // The global user account is set before the duplicate check. It becomes the mail, or
            // the phone when the mail is empty, even when the method then returns 20004.
            MainApplication.setUserAccount(dataAcount.mUserMail != null
                    && !dataAcount.mUserMail.isEmpty() ? dataAcount.mUserMail
                    : dataAcount.mUserPhone);
            // 先查询该用户是否已经本地保存
            boolean has = hasAcount(dataAcount);
            if (!has) {
                ContentValues values = new ContentValues();
                values.put("user_name",
                        dataAcount.mUserName);
                values.put("user_mail",
                        dataAcount.mUserMail);
                // The user_psw column gets mEncodePsw here, while updateAcount and saveAcounts
                // write mUserPsw.
                values.put("user_psw",
                        dataAcount.mEncodePsw);
                values.put("user_phone",
                        dataAcount.mUserPhone);
                Uri uri = resolver
                        .insert(AccountContract.CONTENT_URI, values);
                // ContentResolver.insert returns null when the provider does not create the row,
                // and that maps to 20005.
                if (uri != null) {
                    result = 0;
                } else {
                    result = 20005;
                }
            } else {
                result = 20004;
            }
        }
        return result;
    }

    /**
     * 通过邮箱或者手机号码判断用户是否已经保存数据库
     *
     * @return true 已保存 false 未保存
     */
    private static boolean hasAcount(DataAcount user) {
        Cursor cursor = null;
        Context c = MainApplication.getInstance();
        String where = null;
        String[] whereArgs = null;
        // The phone branch runs whenever the mail is null or empty, even if the phone is also
        // null.
        if (user.mUserMail != null && !user.mUserMail.isEmpty()) {
            where = "user_mail = ?";
            whereArgs = new String[]{user.mUserMail};
        } else {
            where = "user_phone = ?";
            whereArgs = new String[]{user.mUserPhone};
        }
        ContentResolver resolver = c.getContentResolver();
        if (resolver != null) {
            try {
                String[] projection = null;
                cursor = resolver.query(AccountContract.CONTENT_URI,
                        projection, where,
                        whereArgs, null);
                if (cursor != null
                        && cursor.getCount() > 0) {
                    // Returning inside try still runs the finally block, so the cursor is closed
                    // on this path as well.
                    return true;
                }
            } catch (Exception e) {
                HelperLog.log(logTag, "queryAcount", e.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        // false also covers a null resolver and a query that threw, so register treats those cases
        // as "not saved yet".
        return false;
    }

    public static void insertTestData() {
        Cursor cursor = null;
        try {
            Context c = MainApplication.getInstance();
            ContentResolver resolver = c.getContentResolver();
            String[] projection = null;
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = null;
            cursor = resolver.query(GroupUris.CONTENT_URI,
                    projection, selection, selectionArgs, sortOrder);
            // A null cursor or a table with no rows both count as empty and trigger seeding.
            if (cursor == null || (cursor != null && cursor.getCount() <= 0)) {
                ArrayList<DataGroup> dataGroups = new ArrayList<DataGroup>();
                dataGroups.add(new DataGroup(1, "空气管家",
                        "Air Assistant", "true", null));
                dataGroups.add(new DataGroup(2, "营养管家",
                        "Nutrition Assistant", "true", null));
                dataGroups.add(new DataGroup(3, "水管家", "Water Assistant",
                        "true", null));
                dataGroups.add(new DataGroup(4, "安全管家",
                        "Security Assistant", "true", null));
                dataGroups.add(new DataGroup(5, "能源管家",
                        "Energy Assistant", "true", null));
                dataGroups.add(new DataGroup(6, "娱乐管家",
                        "Entertainment Assistant", "true", null));
                // The six default groups are not inserted here; they go into a Notice posted
                // through the NoticeManager singleton, with its numeric arguments passed as they
                // stand.
                Notice notice = new Notice(3,
                        3, 73401,
                        (short) 101, dataGroups);
                NoticeManager.getInstance().postNotice(notice);
            }
            // The cursor is closed before the variable is reused, so the group cursor is not lost
            // when the type query replaces it.
            if (cursor != null) {
                cursor.close();
            }
            cursor = resolver.query(TypeContract.CONTENT_URI,
                    projection, selection, selectionArgs, sortOrder);
            // 如果没有类型,则保存默认值到数据库
            if (cursor == null || (cursor != null && cursor.getCount() <= 0)) {
                DataType dataType = new DataType("0x00", "主应用",
                        "main application");
                ArrayList<DataType> dataTypes = new ArrayList<DataType>();
                dataTypes.add(dataType);
                // Seeding of the types table is handed to TypeManager.insertTypes, with one
                // default entry.
                TypeManager.insertTypes(dataTypes);
            }
            if (cursor != null) {
                cursor.close();
            }
            // This last cursor is not closed inside the try; the finally block closes it.
            cursor = resolver
                    .query(VersionContract.CONTENT_URI,
                            projection, selection,
                            selectionArgs, sortOrder);
            if (cursor == null
                    || (cursor != null && cursor.getCount() <= 0)) {
                DataVersionInfo dataVersionInfo = new DataVersionInfo(1, "0x00",
                        "主应用");
                VersionManager.insertVersion(dataVersionInfo);
            }
        } catch (Exception e) {
            // One catch covers all three steps, so an exception in the group or type step skips
            // the steps after it.
            HelperLog.log(logTag, "setTestData", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sends every account to the batch URI in a single insert instead of one insert per account.
     */
    public static void saveAcounts(ArrayList<DataAcount> acounts) {
        Context c = MainApplication.getInstance();
        ContentResolver resolver = c
                .getContentResolver();
        // One ContentValues holds all accounts, and each column key gets the account's list index
        // as a suffix. For two accounts that is _id0 … user_phone0 and _id1 … user_phone1, ten
        // entries in all.
        ContentValues values = new ContentValues();
        if (acounts != null && resolver != null) {
            int i = 0;
            for (DataAcount acount : acounts) {
                values.put("_id" + i, acount.mUserId);
                values.put("user_name" + i,
                        acount.mUserName);
                values.put("user_mail" + i,
                        acount.mUserMail);
                values.put("user_psw" + i,
                        acount.mUserPsw);
                values.put("user_phone" + i,
                        acount.mUserPhone);
                i++;
            }
            // An empty but non-null list still makes this call, with an empty ContentValues.
            resolver.insert(AccountContract.BATCH_URI,
                    values);
        }
    }

    /**
     * 更新用户在系统本地的用户信息
     */
    public static int updateAcount(DataAcount dataAcount) {
        // Stays -1 only when the resolver is null; otherwise it is the row count from update,
        // which is 0 when no row has this _id.
        int result = -1;
        Context c = MainApplication.getInstance();
        // Updates go to UPDATE_URI, not to CONTENT_URI as updatePassword and updateMail use.
        Uri uri = AccountContract.UPDATE_URI;
        String where = "_id = ? ";
        String[] whereArgs = new String[]{
                String.valueOf(dataAcount.mUserId)};
        ContentValues values = new ContentValues();
        // The _id is written into the values as well as used in the where clause, so the row keeps
        // the same id.
        values.put("_id", dataAcount.mUserId);
        values.put("user_name",
                dataAcount.mUserName);
        values.put("user_mail",
                dataAcount.mUserMail);
        values.put("user_psw",
                dataAcount.mUserPsw);
        values.put("user_phone",
                dataAcount.mUserPhone);
        ContentResolver resolver = c.getContentResolver();
        if (resolver != null) {
            result = resolver.update(uri, values, where, whereArgs);
        }
        return result;
    }

    /**
     * 解析京东用户信息
     */
    public static DataAcount parseAcount(String jsonStr) {
        // Returns null when parsing fails for any reason, so callers must check the result.
        DataAcount acount = null;
        try {
            JSONTokener jsonParser = new JSONTokener(jsonStr);
            // 此时还未读取任何json文本，直接读取就是一个JsonObject对象。
            // 如果此时的读取顺序是错误的就会报错。
            JSONObject userJson = (JSONObject) jsonParser.nextValue();
            // getString throws JSONException when uid or user_nick is missing; the catch turns
            // that into a null return.
            String userId = userJson.getString("uid");
            String userName = userJson.getString("user_nick");
            // Only the two JD fields are set; every other field of the new DataAcount keeps its
            // default value.
            acount = new DataAcount();
            acount.mJDUid = userId;
            acount.mJDNickname = userName;
        } catch (Exception e) {
            HelperLog.log(logTag, "parseAcount", e.getMessage());
        }
        return acount;
    }

    /**
     * 修改密码
     *
     * @param userId
     * @param userPsw
     * @return 0 更新成功 -1数据库更新失败
     */
    public static int updatePassword(String userId, String userPsw) {
        Context c = MainApplication.getInstance();
        ContentResolver resolver = c.getContentResolver();
        String where = "_id = ? ";
        String[] whereArgs = new String[]{userId};
        ContentValues values = new ContentValues();
        values.put("user_psw", userPsw);
        // The update matches by _id, which is given as a string. Any positive row count gives 0,
        // and zero rows gives -1.
        int rows = resolver.update(
                AccountContract.CONTENT_URI, values, where, whereArgs);
        return rows > 0 ? 0 : -1;
    }

    /**
     * 通过用户Id获取用户密码
     *
     * @return 密码
     */
    public static String getPassword(String userId) {
        String password = null;
        Cursor cursor = null;
        Context c = MainApplication.getInstance();
        ContentResolver resolver = c.getContentResolver();
        if (resolver != null) {
            String where = "_id = ? ";
            String[] whereArgs = new String[]{userId};
            try {
                String[] projection = null;
                cursor = resolver.query(AccountContract.CONTENT_URI,
                        projection, where, whereArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    // Reads only the first matching row; password stays null when no row matches
                    // or the query throws.
                    cursor.moveToFirst();
                    password = cursor.getString(cursor
                            .getColumnIndex("user_psw"));
                }
            } catch (Exception e) {
                HelperLog.log(logTag, "getUserPassword", e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return password;
    }

    /**
     * Uses the same pattern as updatePassword, but on the user_mail column: 0 when at least one
     * row changed, -1 otherwise.
     */
    public static int updateMail(String userId, String mail) {
        Context c = MainApplication.getInstance();
        ContentResolver resolver = c.getContentResolver();
        String where = "_id = ? ";
        String[] whereArgs = new String[]{userId};
        ContentValues values = new ContentValues();
        values.put("user_mail", mail);
        int rows = resolver.update(
                AccountContract.CONTENT_URI, values, where, whereArgs);
        return rows > 0 ? 0 : -1;
    }

    /**
     * 通过邮箱输出用户Id为userId
     */
    public static String getUserIdByMail(String userMail) {
        String userId = null;
        Cursor cursor = null;
        Context context = MainApplication.getInstance();
        ContentResolver resolver = context.getContentResolver();
        String where = "user_mail=?";
        String[] whereArgs = new String[]{userMail};
        try {
            String[] projection = null;
            cursor = resolver.query(AccountContract.CONTENT_URI,
                    projection, where, whereArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                // The integer _id column is read with getString, so the id comes back as text and
                // is null when no row has this mail.
                userId = cursor.getString(cursor
                        .getColumnIndex("_id"));
            }
        } catch (Exception e) {
            HelperLog.log(logTag, "getUserId", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return userId;
    }

    /**
     * 查询系统内用户的角色
     */
    public static int queryRole(int homeId, int userId) {
        // The default role is parsed before the try block, so a non-numeric default would throw
        // out of this method instead of being logged.
        int roleId = Integer.valueOf(MainApplication.getDefaultRoleId());
        Cursor cursor = null;
        ContentResolver resolver = MainApplication
                .getInstance().getContentResolver();
        try {
            String[] projection = null;
            String selection = "home_id=? AND user_id=?";
            String[] selectionArgs = new String[]{
                    String.valueOf(homeId), String.valueOf(userId)};
            String sortOrder = null;
            cursor = resolver.query(
                    HomeUserContract.CONTENT_URI, projection, selection,
                    selectionArgs, sortOrder);
            if (cursor != null
                    && cursor.getCount() > 0) {
                cursor.moveToNext();
                roleId = cursor.getInt(cursor
                        .getColumnIndex("role_id"));
                HelperLog.log(logTag, "queryRole", "homeid="
                        + homeId + ",acountid="
                        + userId + ",roleid="
                        + roleId);
            }
        } catch (Exception e) {
            HelperLog.log(logTag, "queryRole", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // An exception from the query or from the column read is logged. If role_id was not read
        // yet, the default is returned.
        return roleId;
    }
}
