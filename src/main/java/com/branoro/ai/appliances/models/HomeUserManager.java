/*
 * Reads and writes home-membership rows through the app's ContentResolver, where each row pairs a
 * home id with a user id, a role id and a default-home flag. Single-row calls use
 * HomeUserTable.HOME_USER_URI. Multi-row inserts put every row into one ContentValues with an
 * index suffix on each key ("home_id0", "user_id0", ...) and send it to HOME_USER_BATCH_URI.
 * Multi-row deletes and updates instead flatten (home id, user id) pairs into one
 * selection-argument array. syncHomeMembers compares a fetched member list with getUserIdsByHome,
 * then inserts, deletes and updates in that order. Each query closes its cursor in a finally
 * block.
 */
package com.branoro.ai.appliances.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.content.HomeUserTable;
import com.branoro.ai.appliances.datas.DataGetRoleInfo;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataHomeUser;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

public class HomeUserManager  implements IResult {
    private static final String logTag = "HomeUserManager";
    /**
     * Returns 0 when the provider's insert hands back a row Uri. Returns 1 when it does not, or
     * when no ContentResolver is available. The home, user and role ids are stored as Integer
     * values.
     */
    public static int addHomeMember(DataHomeUser homeUser)
    {
        HelperLog.log(logTag, "addHomeMember", homeUser.toString());
        int ret = 1;

        ContentResolver cr = MainApplication.getInstance().getContentResolver();

        if (cr != null) {
            ContentValues values = new ContentValues();
            values.put("home_id", Integer.valueOf(homeUser.mHomeId));
            values.put("user_id", Integer.valueOf(homeUser.mUserId));
            values.put("role_id", Integer.valueOf(homeUser.mRoleId));
            values.put("is_default_home", homeUser.mIsDefault);
            HelperLog.log(logTag, "addHomeMember", values.toString());
            Uri ur = cr.insert(HomeUserTable.HOME_USER_URI, values);
            // return the uri
            if(ur != null){
                ret = 0;
            }
            HelperLog.log(logTag, "addHomeMember", "ret=" + ret);
        }
        return ret;
    }
    /**
     * Joins the membership table with Table_User by appending "Table_User" to the membership URI
     * and matching user_id across both tables in the selection, filtered by the given home. The
     * list is created lazily, so it returns null rather than an empty list when there are no rows,
     * no resolver, or the query throws.
     */
    public static ArrayList<DataUser> getMemberList(int homeid)
    {
        ArrayList<DataUser> memberlist = null;
        Cursor cursor = null;

        HelperLog.log(logTag, "getMemberList", "get member list for homeid:" + homeid);
        ContentResolver cr = MainApplication.getInstance().getContentResolver();

        if (cr != null) {

            String[] selectionAgs = new String[]{
                    String.valueOf(homeid)
            };

            final Uri uri = Uri.withAppendedPath(HomeUserTable.HOME_USER_URI, "Table_User");
            final String defOrder = null;
            final String[] projection = null;
            final String selection = "Table_Home_User.user_id=Table_User.user_id AND Table_Home_User.home_id =? ";
            try {

                cursor = cr.query(uri, projection, selection, selectionAgs, defOrder);

                if (cursor != null && cursor.getCount() > 0) {
                    HelperLog.log(logTag, "getMemberList", "member count is:" + cursor.getCount());
                    while (cursor.moveToNext()) {

                        int userid = cursor.getInt(cursor.getColumnIndex("user_id"));
                        String nickname = cursor.getString(cursor.getColumnIndex("nick_name"));
                        String roleid = cursor.getString(cursor.getColumnIndex("role_id"));

                        DataUser member = new DataUser();
                        member.mUserId = String.valueOf(userid);
                        member.mName = nickname;
                        member.mRoleId = roleid;

                        HelperLog.log(logTag, "getMemberList", member.toString());
                        if (memberlist == null){
                            memberlist = new ArrayList<DataUser>();
                        }
                        // 房主在列表第一个
                        if (roleid != null && roleid.equals(MainApplication.getOwnerRoleId())){
                            memberlist.add(0, member);
                        } else {
                            memberlist.add(member);
                        }


                    }
                }
            } catch (Exception e) {

                HelperLog.log(logTag, "getMemberList", e.getMessage());

            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return memberlist;
    }
    /**
     * Every row gets role "1" and default flag "true" whatever the DataHomeUser holds. A null list
     * or null resolver inserts nothing.
     */
    public static void addHomeMembers(ArrayList<DataHomeUser> homeUserList)
    {


        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        if (homeUserList != null && cr != null) {
            int i = 0;
            for (DataHomeUser homeuser : homeUserList) {
                // The index suffix keeps rows apart in the single shared ContentValues. For two
                // users the keys are home_id0, user_id0, role_id0, is_default_home0, then the same
                // keys with suffix 1.
                values.put("home_id" + i, Integer.valueOf(homeuser.mHomeId));
                values.put("user_id" + i, Integer.valueOf(homeuser.mUserId));
                values.put("role_id" + i, "1");
                values.put("is_default_home" + i, "true");
                i++;
            }

            cr.insert(HomeUserTable.HOME_USER_BATCH_URI, values);
        }
    }

    /**
     * Returns 0 when at least one row matched both the home id and the user id, and -1 when
     * nothing was deleted.
     */
    public static int removeHomeMember(String homeid, String userid)
    {
        int ret = -1;
        ContentResolver cr;

        cr = MainApplication.getInstance().getContentResolver();
        String selection = "home_id=? AND user_id=?";

        String[] selectionArgs = new String[]{homeid, userid};
        HelperLog.log(logTag, "manager delete memver:");
        HelperLog.log(logTag, "selection=" + selection);
        for (int i = 0; i < selectionArgs.length; i++)
            HelperLog.log(logTag, "selectionAgs[" + i + "]=" + selectionArgs[i]);
        if (cr.delete(HomeUserTable.HOME_USER_URI, selection, selectionArgs) > 0) {
            HelperLog.log(logTag, "delete success");
            ret = 0;
        }

        return ret;
    }
    /**
     * Deletes every membership row of the home. Returns 0 if any row was removed and -1 if none
     * matched.
     */
    public static int removeAllHomeMembers(String homeId)
    {
        int ret = -1;

        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        String deleteSelect = "home_id=? ";

        String[] selectionAgs = new String[]{
                homeId
        };

        if (cr.delete(HomeUserTable.HOME_USER_URI, deleteSelect, selectionAgs) <= 0) {

        } else {
            ret = 0;

        }
        return ret;
    }
    /**
     * Same single-row insert as addHomeMember, but with no logging and no result.
     */
    public static void insertHomeUser(DataHomeUser homeUser) {
        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("user_id", Integer.valueOf(homeUser.mUserId));
        values.put("home_id", Integer.valueOf(homeUser.mHomeId));
        values.put("role_id", Integer.valueOf(homeUser.mRoleId));
        values.put("is_default_home", homeUser.mIsDefault);

        cr.insert(HomeUserTable.HOME_USER_URI, values);

    }

    /**
     * Queries the join URI. The extra "Table_User.user_id IS NOT NULL" term keeps only members
     * that have a matching user row. Null or empty ids are skipped. Returns an empty list when no
     * rows match and null when the query throws.
     */
    public static ArrayList<String> getUserIdsByHome(String homeId){

        Cursor cursor=null;
        try{
            ArrayList<String> ids = new ArrayList<String>();
            ContentResolver cr = MainApplication.getInstance().getContentResolver();
            String[] selectionArgsTemp = { homeId };

            cursor = cr.query(HomeUserTable.HOME_USER_JOIN_USER_URI, null,"Table_Home_User.home_id=? AND Table_Home_User.user_id=Table_User.user_id AND Table_User.user_id IS NOT NULL",selectionArgsTemp, null);

            if (cursor != null &&  cursor.getCount() > 0) {
                while(cursor.moveToNext()){
                    String tmp = cursor.getString(cursor.getColumnIndex("user_id"));
                    if (tmp != null && !tmp.equals("")){
                        ids.add(tmp);
                    }

                }
            }
            return ids;

        } catch (Exception e) {
            HelperLog.e("HomeUserManager", e.getMessage());
            return null;
        } finally {
            if(cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }

    }

    /**
     * Builds one (home id, user id) argument pair per user, in list order, for the two-placeholder
     * selection. For home "3" and users ["5","7"] the array is ["3","5","3","7"].
     */
    public static void removeHomeMembers(ArrayList<String> removeList, String homeid) {

        ContentResolver cr = MainApplication.getInstance().getContentResolver();

        String selection = "home_id=? AND user_id=?";
        String selectionArgs[] = new String[removeList.size() * 2];

        for (int i = 0; i < removeList.size(); i++) {
            selectionArgs[i * 2 + 0] = homeid;
            selectionArgs[i * 2 + 1] = removeList.get(i);
        }

        cr.delete(HomeUserTable.HOME_USER_BATCH_URI, selection, selectionArgs);

    }

    /**
     * Entries are skipped when the home id or the user's id is empty, but i still advances, so the
     * suffixes can have gaps. Skipping the second of three users leaves only keys ending in 0 and
     * 2. Ids are stored as strings and every row is marked not default.
     */
    public static void insertHomeUsers(ArrayList<DataUser> newMembers, String homeid){
        ContentValues values = new ContentValues();
        ContentResolver cr = MainApplication.getInstance().getContentResolver();

        for(int i=0;i<newMembers.size();i++){
            DataUser homeuser = newMembers.get(i);
            if (homeid.equals("") || homeuser.mUserId.equals("")){
                continue;
            }
            values.put("home_id" + i, homeid);
            values.put("user_id" + i, homeuser.mUserId);
            values.put("role_id" + i, homeuser.mRoleId);
            values.put("is_default_home" + i, "false");
        }

        cr.insert(HomeUserTable.HOME_USER_BATCH_URI, values);
    }

    /**
     * Uses the same pair layout as removeHomeMembers, with role_idN holding the new role for pair
     * N. Only the role column is sent.
     */
    public static void updateHomeUsers(ArrayList<DataUser> modList, String homeid) {

        HelperLog.log("memberlist", "updateHomeUserItems:" + "homeid=" + homeid + ",userList.count=" + modList.size());

        ContentValues values = new ContentValues();
        ContentResolver cr = MainApplication.getInstance().getContentResolver();

        String selection = "home_id=? AND user_id=?";
        String selectionArgs[] = new String[modList.size() * 2];
        for (int i = 0; i < modList.size(); i++) {
            DataUser homeser = modList.get(i);
            selectionArgs[i * 2 + 0] = homeid;
            selectionArgs[i * 2 + 1] = homeser.mUserId;
            values.put("role_id" + i, homeser.mRoleId);

            HelperLog.log("memberlist", "selectionArgs[0]=" + selectionArgs[i * 2 + 0]);
            HelperLog.log("memberlist", "selectionArgs[1]=" + selectionArgs[i * 2 + 1]);
            // The whole ContentValues is logged on each pass, so later passes also show the roles
            // already added.
            HelperLog.log("memberlist", "values=" + values);
        }

        cr.update(HomeUserTable.HOME_USER_BATCH_URI, values, selection, selectionArgs);
    }

    /**
     * Writes one row per home, all for the user id from MainApplication.getUserId(). Role and
     * default flag are taken from each DataHome.
     */
    public static void insertHomesForCurrentUser(ArrayList<DataHome> homeList){

        ContentValues values = new ContentValues();
        ContentResolver cr = MainApplication.getInstance().getContentResolver();

        for(int i=0;i<homeList.size();i++){
            DataHome home = homeList.get(i);
            values.put("home_id" + i, Integer.valueOf(home.mHomeId));
            values.put("user_id" + i, Integer.valueOf(MainApplication.getUserId()));
            values.put("role_id" + i, home.mRoleId);
            values.put("is_default_home" + i, home.mIsDefault);
        }

        cr.insert(HomeUserTable.HOME_USER_BATCH_URI, values);

    }
    /**
     * faNewUsers starts as a copy, so the caller's list is left unchanged. Each local id moves
     * every fetched entry with that id into modUsers, and the id goes to removeUsers if nothing
     * matched. What remains in faNewUsers is inserted. For local [1,2] and fetched [2,3]: user 2
     * is updated, user 1 is deleted and user 3 is inserted.
     */
    public static void syncHomeMembers(ArrayList<DataUser> memberList, String homeId) {

        ArrayList<String> removeUsers = new ArrayList<String>();
        ArrayList<DataUser> modUsers = new ArrayList<DataUser>();
        ArrayList<DataUser> faNewUsers = new ArrayList<DataUser>(memberList);

        ArrayList<String> localUsers = getUserIdsByHome(homeId);

        for (int i = 0; i < localUsers.size(); i++){
            HelperLog.log(HomeUserManager.logTag, "local home " + homeId + ", member [" + i + "], user id," + localUsers.get(i));
        }

        for(int i=0; i<localUsers.size(); i++){
            String localId = localUsers.get(i);
            Boolean findNewRole = false;
            int j = 0;
            // j only advances when nothing is removed. After remove(j), the next entry shifts into
            // index j and still gets checked, so duplicate entries for one id are all moved to
            // modUsers.
            while (j < faNewUsers.size()) {
                DataUser homeuser = faNewUsers.get(j);
                if (homeuser.mUserId.equals(localId)){
                    findNewRole = true;
                    modUsers.add(homeuser);
                    faNewUsers.remove(j);
                } else {
                    j++;
                }
            }
            if(!findNewRole){
                removeUsers.add(localId);
            }
        }

        for (int i = 0; i < faNewUsers.size(); i++){
            HelperLog.log(HomeUserManager.logTag, "insert," + faNewUsers.get(i).mUserId);
        }
        insertHomeUsers(faNewUsers, homeId);

        for (int i = 0; i < removeUsers.size(); i++){
            HelperLog.log(HomeUserManager.logTag, "delete," + removeUsers.get(i));
        }
        removeHomeMembers(removeUsers, homeId);

        for (int i = 0; i < modUsers.size(); i++){
            HelperLog.log(HomeUserManager.logTag, "update," + modUsers.get(i));
        }
        updateHomeUsers(modUsers, homeId);
    }
    /**
     * Instance method, unlike the rest of the class. It inserts one row with string ids and the
     * default flag "false".
     */
    public void insertMemberToHome(DataUser member, String homeId){
        HelperLog.log("inviteMember", "insertHomeUser:" + "userid=" + member.mUserId);
        HelperLog.log("inviteMember", "insertHomeUser:" + "roleid=" + member.mRoleId);
        HelperLog.log("inviteMember", "insertHomeUser:" + "homeid=" + homeId);

        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("user_id", member.mUserId);
        values.put("home_id", homeId);
        values.put("role_id", member.mRoleId);
        values.put("is_default_home", "false");

        cr.insert(HomeUserTable.HOME_USER_URI, values);

    }
    /**
     * Returns role_id from the first row matching both the home and the user. Returns null when no
     * row matches or the query throws.
     */
    public static String getRoleId(DataGetRoleInfo info) {
        ContentResolver cr;
        Cursor cursor = null;
        String[] selectionArgs = new String[]{
                info.mHomeId,
                info.mUserId
        };
        cr = MainApplication.getInstance().getContentResolver();
        try {
            cursor = cr.query(HomeUserTable.HOME_USER_URI, null, "home_id=? AND user_id=?", selectionArgs, null);
            if (cursor != null &&  cursor.getCount() > 0) {
                cursor.moveToNext();
                return cursor.getString(cursor.getColumnIndex("role_id"));
            }

        } catch (Exception e) {
            HelperLog.log(logTag, "searchHome", e.getMessage());

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }
}
