/*
 * Reads and writes user profiles and account records through the app's ContentResolver, converting
 * between cursor rows and DataUser or DataAcount objects. Single-row methods find a user-table row
 * by user_id and an account-table row by _id. updateHomeUsers compares a server member list with
 * the user ids HomeUserManager holds for a home and routes entries to insertUsers and updateUsers.
 * Those two pack many users into one ContentValues, with the entry index appended to each key, for
 * the batch URI. searchUsers and getUserInfo log query failures instead of throwing them.
 */
package com.branoro.ai.appliances.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.content.AccountContract;
import com.branoro.ai.appliances.content.UserContract;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.datas.DataModifyNickname;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.model.ModelBase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

public class UserManager extends ModelBase implements IResult {

    private final static String TAG = "UserManager";

    /**
     * Looks up an account by _id and returns only name, mail and phone from the first matching
     * row, or null when none matches.
     */
    public static DataAcount getAccount(String account) {
        String selection = "_id=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = account;
        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        DataAcount dataAcount = null;
        // The query sits outside the try, so an exception from it reaches the caller, unlike in
        // searchUsers and getUserInfo.
        cursor = resolver.query(AccountContract.CONTENT_URI,
                null, selection, selectionArgs, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                String username;
                String usermail;
                String userphone;

                int i = cursor.getColumnIndex("user_name");
                username = cursor.getString(i);
                i = cursor.getColumnIndex("user_mail");
                usermail = cursor.getString(i);
                i = cursor.getColumnIndex("user_phone");
                userphone = cursor.getString(i);

                dataAcount = new DataAcount();
                dataAcount.mUserName = username;
                dataAcount.mUserMail = usermail;
                dataAcount.mUserPhone = userphone;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataAcount;
    }

    /**
     * Returns every user whose name exactly equals the argument, or null (not an empty list) when
     * none match or the query throws.
     */
    public static ArrayList<DataUser> searchUsers(String name) {
        String selection = "name=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = name;
        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        ArrayList<DataUser> dataUserList = null;
        try {
            cursor = resolver.query(UserContract.CONTENT_URI, null, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int i = cursor.getColumnIndex("user_id");
                    String userId = cursor.getString(i);
                    i = cursor.getColumnIndex("name");
                    String name2 = cursor.getString(i);
                    i = cursor.getColumnIndex("sex");
                    String sex = cursor.getString(i);
                    i = cursor.getColumnIndex("age");
                    String age = cursor.getString(i);
                    i = cursor.getColumnIndex("nick_name");
                    String nickName = cursor.getString(i);
                    i = cursor.getColumnIndex("address");
                    String address = cursor.getString(i);
                    i = cursor.getColumnIndex("email");
                    String email = cursor.getString(i);
                    i = cursor.getColumnIndex("mobile");
                    String mobile = cursor.getString(i);
                    i = cursor.getColumnIndex("phone");
                    String phone = cursor.getString(i);
                    i = cursor.getColumnIndex("personal_sig");
                    String personalSignature = cursor.getString(i);
                    i = cursor.getColumnIndex("head_image");
                    String headImageUrl = cursor.getString(i);
                    // The constructor receives empty strings in its second and eleventh positions,
                    // since those values are not read from this table.
                    DataUser dataUser = new DataUser(userId, "", name2, nickName, age, sex, address,
                            mobile, phone, email, "", personalSignature, headImageUrl);
                    if (dataUserList == null) {
                        dataUserList = new ArrayList<DataUser>();
                    }
                    dataUserList.add(dataUser);
                }
            }
        } catch (Exception e) {
            HelperLog.log(TAG, "searchUser", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return dataUserList;
    }

    /**
     * Inserts one user row; returns 0 when the provider returns a URI and -1 when it returns null.
     */
    public static int insertUser(DataUser user) {

        ContentValues values = new ContentValues();
        values.put("user_id", user.mUserId);
        values.put("name", user.mName);
        values.put("age", user.mAge);
        values.put("sex", user.mSex);
        values.put("nick_name", user.mNickName);
        values.put("address", user.mAddress);
        values.put("email", user.mEmail);
        values.put("mobile", user.mMobile);
        values.put("phone", user.mPhone);
        values.put("personal_sig", user.mPersonalSignature);
        values.put("head_image", user.mHeadImageUrl);
        HelperLog.log("inviteMember", "insertUser:userid=" + user.mUserId);
        Uri uri = MainApplication.getInstance().getContentResolver()
                .insert(UserContract.CONTENT_URI, values);
        if (uri != null) {
            return 0;
        }
        return -1;
    }

    /**
     * Writes the new nickname to two tables: nick_name in the user table, found by user_id, and
     * user_name in the account table, found by _id. The same id is used for both.
     */
    public static void modifyNickname(DataModifyNickname data) {
        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("nick_name", data.mNickname);
        String[] selectionArgs = new String[1];
        selectionArgs[0] = data.mUserid;
        resolver.update(UserContract.CONTENT_URI, values,
                "user_id=?", selectionArgs);

        // Clearing matters: without it, the second update would also carry nick_name into the
        // account table.
        values.clear();
        values.put("user_name", data.mNickname);
        resolver.update(AccountContract.CONTENT_URI, values,
                "_id=?", selectionArgs);
    }

    /**
     * 根据用户Id获取用户信息
     */
    public static DataUser getUserInfo(String userId) {
        // A null id returns at once instead of being bound into the selection.
        if (userId == null) {
            return null;
        }
        String selection = "user_id=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = userId;
        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        DataUser dataUser = null;
        try {
            cursor = resolver.query(UserContract.CONTENT_URI, null, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                int i = cursor.getColumnIndex("user_id");
                String userId2 = cursor.getString(i);
                i = cursor.getColumnIndex("name");
                String name = cursor.getString(i);
                i = cursor.getColumnIndex("sex");
                String sex = cursor.getString(i);
                i = cursor.getColumnIndex("age");

                String age = cursor.getString(i);
                i = cursor.getColumnIndex("nick_name");
                String nickName = cursor.getString(i);
                i = cursor.getColumnIndex("address");
                String address = cursor.getString(i);
                i = cursor.getColumnIndex("email");
                String email = cursor.getString(i);
                i = cursor.getColumnIndex("mobile");
                String mobile = cursor.getString(i);
                i = cursor.getColumnIndex("phone");
                String phone = cursor.getString(i);
                i = cursor.getColumnIndex("personal_sig");
                String personalSignature = cursor.getString(i);
                i = cursor.getColumnIndex("head_image");
                String headImageUrl = cursor.getString(i);
                dataUser = new DataUser(userId2, "", name, nickName, age, sex, address, mobile,
                        phone, email, "", personalSignature, headImageUrl);
                // Returning from inside the try still runs the finally, so the cursor is closed on
                // this path too.
                return dataUser;
            }
        } catch (Exception e) {
            HelperLog.log(TAG, "getUserInfo", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached when no row matches or the query throws.
        return null;
    }

    /**
     * Changes only personal_sig for the given user id; other columns keep their values.
     */
    public static void updatePersonalSignature(String userId, String signature) {

        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("personal_sig", signature);
        String[] selectionArgs = new String[1];
        selectionArgs[0] = userId;
        resolver.update(UserContract.CONTENT_URI, values,
                "user_id=?", selectionArgs);
    }

    /**
     * Changes only head_image for the given user id; other columns keep their values.
     */
    public static void updateHeadImage(String userId, String headImageUrl) {

        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("head_image", headImageUrl);
        String[] selectionArgs = new String[1];
        selectionArgs[0] = userId;
        resolver.update(UserContract.CONTENT_URI, values,
                "user_id=?", selectionArgs);
    }

    /**
     * Splits a server member list for a home against the user ids stored locally for that home.
     * Entries whose id is stored go to updateList, the rest stay in insertList, and stored ids the
     * server omits are gathered into delList. Example: stored {u1, u2} and server [u1, u3, u1]
     * send both u1 entries to update, u3 to insert, and u2 to delList.
     */
    public static void updateHomeUsers(ArrayList<DataUser> userList, String homeId) {
        Boolean existFlag;
        ArrayList<DataUser> insertList, updateList;
        ArrayList<String> delList;
        String tmpUserId;

        delList = new ArrayList<String>();
        updateList = new ArrayList<DataUser>();
        // A copy of the server list, so removing matched entries leaves the caller's list
        // untouched.
        insertList = new ArrayList<DataUser>(userList);

        ArrayList<String> userIdsInHomeLcl = HomeUserManager.getUserIdsByHome(homeId);
        for (int i = 0; i < userIdsInHomeLcl.size(); i++) {
            tmpUserId = userIdsInHomeLcl.get(i);
            existFlag = false;
            // every entry with this id moves to the update list
            int j = 0;
            // j advances only when nothing was removed, because a removal shifts the next entry
            // into index j.
            while (j < insertList.size()) {
                DataUser dataUserTmp = insertList.get(j);
                // mUserId is dereferenced here, so a server entry with a null id throws.
                if (dataUserTmp.mUserId.equals(tmpUserId)) {
                    updateList.add(dataUserTmp);
                    insertList.remove(j);
                    existFlag = true;
                } else {
                    j++;
                }
            }

            if (!existFlag) {
                delList.add(tmpUserId);
            }
        }

        // Called even when insertList is empty, unlike updateUsers, which is guarded by a size
        // check.
        insertUsers(insertList);

        if (updateList.size() > 0) {
            updateUsers(updateList);
        }

    }


    /**
     * Batch update: each user's columns go under keys with its index appended, and args[i] carries
     * that user's id, so index i ties the values to their row. user_id itself is not written.
     */
    public static void updateUsers(ArrayList<DataUser> userList) {
        if (userList.size() > 0){
            ContentResolver resolver = MainApplication.getInstance().getContentResolver();
            ContentValues values = new ContentValues();
            DataUser userTmp;

            String[] args = new String[userList.size()];
            for (int i = 0; i < userList.size(); i++) {
                userTmp = userList.get(i);
                args[i] = userTmp.mUserId;

                values.put("address" + i, userTmp.mAddress);
                values.put("age" + i, userTmp.mAge);
                values.put("email" + i, userTmp.mEmail);
                values.put("mobile" + i, userTmp.mMobile);
                values.put("name" + i, userTmp.mName);
                values.put("nick_name" + i, userTmp.mNickName);
                values.put("phone" + i, userTmp.mPhone);
                values.put("sex" + i, userTmp.mSex);
                values.put("personal_sig" + i, userTmp.mPersonalSignature);
                values.put("head_image" + i, userTmp.mHeadImageUrl);
            }

            resolver.update(UserContract.BATCH_CONTENT_URI, values, "user_id=?", args);
        }
    }

    /**
     * 将用户信息插入到User表中
     */
    public static int insertUsers(ArrayList<DataUser> userList) {
        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();

        // Keys include user_id with the index appended, for example user_id0 and name0 for the
        // first user. An empty list still sends one insert with empty values.
        for (int i = 0; i < userList.size(); i++) {
            DataUser user = userList.get(i);

            values.put("user_id" + i, user.mUserId);
            values.put("address" + i, user.mAddress);
            values.put("age" + i, user.mAge);
            values.put("email" + i, user.mEmail);
            values.put("mobile" + i, user.mMobile);
            values.put("name" + i, user.mName);
            values.put("nick_name" + i, user.mNickName);
            values.put("phone" + i, user.mPhone);
            values.put("sex" + i, user.mSex);
            values.put("personal_sig" + i, user.mPersonalSignature);
            values.put("head_image" + i, user.mHeadImageUrl);
        }
        Uri uri = resolver.insert(UserContract.BATCH_CONTENT_URI, values);

        // Returns -1 when the provider returns no URI, otherwise 0.
        if (uri == null) {
            return -1;
        }
        return 0;
    }

    /**
     * 更新用户信息
     */
    public static int updateUser(DataUser user) {
        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();

        String[] args = new String[1];
        args[0] = user.mUserId;

        values.put("address", user.mAddress);
        values.put("age", user.mAge);
        values.put("email", user.mEmail);
        values.put("mobile", user.mMobile);
        values.put("name", user.mName);
        values.put("nick_name", user.mNickName);
        values.put("phone", user.mPhone);
        values.put("sex", user.mSex);
        values.put("personal_sig", user.mPersonalSignature);
        values.put("head_image", user.mHeadImageUrl);

        // Returns the provider's count of updated rows; user_id appears only in the selection,
        // never in the written values.
        return resolver.update(UserContract.CONTENT_URI, values, "user_id=?", args);
    }
}
