/*
 * SQLite store behind the SDK's data interfaces, opened on MSmartSDK's application context and
 * reopened when that context changes. Writes use insert-or-replace, so inserting an existing
 * primary key overwrites the whole row. Reads bind their arguments and map cursor columns by
 * position into DataUser, DataFamily, DataDevice and DataType objects. Devices join families only
 * through family_device and users only through family_user, and no foreign keys exist, so
 * deleteFamily and the device deletes remove link rows first and then drop device rows left
 * without a link. Each get...DB accessor returns this instance.
 */
package com.branoro.msmartsdk.common.content.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branoro.msmartsdk.common.content.DeviceTypeName;
import com.branoro.msmartsdk.common.content.FamilyUser;
import com.branoro.msmartsdk.common.content.User;
import com.branoro.msmartsdk.common.datas.DataAccount;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.datas.DataType;
import com.branoro.msmartsdk.common.datas.DataUser;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's local database (msmartsdk.db): users, accounts, families and their members,
 * appliances and their family links, appliance type names and type groups. One instance, built
 * on MSmartSDK's context; it serves every table interface itself.
 */
public class DBManager extends SQLiteOpenHelper implements IUserDB, IFamilyDB, IFamilyUserDB, IFamilyDeviceDB, IDeviceDB {

    private static final String DB_NAME = "msmartsdk.db";
    private static final int DB_VERSION = 1;
    /**
     * queryDevices reads these columns by index 0 to 13 and the family id at index 14, so any
     * change in order here must match its getters.
     */
    private static final String DEVICE_COLUMNS = "d.sn, d.device_id, d.ssid, d.name, d.description, d.ip, d.port, d.type, "
            + "d.sub_type, d.protocol_version, d.lan_online, d.wan_online, d.push_message, d.activated";
    /**
     * Swapped inside the lock; volatile so the read after the lock in getInstance sees the latest
     * instance.
     */
    private static volatile DBManager instance;

    /**
     * The context this helper was opened on, compared by reference in getInstance.
     */
    private final Context context;

    private DBManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** The database of the context the SDK was last initialised with. */
    public static DBManager getInstance() {
        Context context = MSmartSDK.getInstance().getAppContext();
        synchronized (DBManager.class) {
            // A different context object, even for the same app, closes this helper and opens a
            // new one on the same file.
            if (instance == null || instance.context != context) {
                if (instance != null) {
                    instance.close();
                }
                instance = new DBManager(context);
            }
        }
        return instance;
    }

    /**
     * Runs only when the file has no database yet; since no foreign keys are declared, the link
     * tables stay consistent only through the methods below.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (user_id INTEGER PRIMARY KEY, nick_name TEXT, sex TEXT, birthday TEXT, address TEXT, "
                + "telephone TEXT, avatar TEXT, email TEXT, mobile TEXT)");
        db.execSQL("CREATE TABLE account (user_id INTEGER PRIMARY KEY, account TEXT, password TEXT)");
        db.execSQL("CREATE TABLE family (family_id INTEGER PRIMARY KEY, family_number TEXT, family_name TEXT, family_desc TEXT, "
                + "family_address TEXT, family_coordinate TEXT)");
        // One row per family and user pair; inserting the pair again replaces its role and default
        // flag.
        db.execSQL("CREATE TABLE family_user (family_id INTEGER, user_id INTEGER, role_id INTEGER, is_default_family INTEGER, "
                + "PRIMARY KEY (family_id, user_id))");
        // Keyed by sn, not device_id, which updateDeviceId can rewrite later.
        db.execSQL("CREATE TABLE device (sn TEXT PRIMARY KEY, device_id TEXT, ssid TEXT, name TEXT, description TEXT, ip TEXT, "
                + "port INTEGER, type INTEGER, sub_type INTEGER, protocol_version INTEGER, lan_online INTEGER, wan_online INTEGER, "
                + "push_message TEXT, activated INTEGER)");
        // A device in two families has two rows here but a single device row.
        db.execSQL("CREATE TABLE family_device (family_id INTEGER, sn TEXT, PRIMARY KEY (family_id, sn))");
        db.execSQL("CREATE TABLE device_type_name (device_type INTEGER PRIMARY KEY, name_zh TEXT, name_en TEXT)");
        // manager and manager_device are only written, through insertManager and
        // insertManagerDevice; no query here reads them.
        db.execSQL("CREATE TABLE manager (manager_code INTEGER PRIMARY KEY, name_zh TEXT, name_en TEXT)");
        db.execSQL("CREATE TABLE manager_device (manager_code INTEGER, device_type INTEGER, PRIMARY KEY (manager_code, device_type))");
    }

    /**
     * Runs when DB_VERSION exceeds the version stored in the file; its body is empty, so existing
     * tables keep their version 1 layout.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each accessor returns this object under the type the caller needs.
     */
    public IDeviceDB getDeviceDB() { return this; }
    public IFamilyDB getFamilyDB() { return this; }
    public IUserDB getUserDB() { return this; }
    public IFamilyUserDB getFamilyUserDB() { return this; }
    public IFamilyDeviceDB getFamilyDeviceDB() { return this; }
    public DBManager getAccountDB() { return this; }
    public DBManager getDeviceTypeNameDB() { return this; }
    public DBManager getManagerDB() { return this; }
    public DBManager getManagerDeviceDB() { return this; }

    /**
     * On a primary key clash SQLite deletes the old row and inserts the new one, so columns
     * missing from values end up NULL rather than keeping old data; returns the new rowid, or -1
     * on error.
     */
    private long replace(String table, ContentValues values) {
        return getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ---- users and accounts ----

    @Override
    public long insertUser(User user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.getUser_id());
        values.put("nick_name", user.getNickName());
        values.put("sex", user.getSex());
        values.put("birthday", user.getBirthday());
        values.put("address", user.getAddress());
        values.put("telephone", user.getTelephone());
        values.put("avatar", user.getAvatar());
        values.put("email", user.getEmail());
        values.put("mobile", user.getMobile());
        return replace("user", values);
    }

    @Override
    public boolean deleteUser(Long userId) {
        // A null id becomes the text null, which matches no integer key, so nothing is deleted and
        // false is returned.
        return getWritableDatabase().delete("user", "user_id = ?", new String[]{String.valueOf(userId)}) > 0;
    }

    @Override
    public DataUser queryUserByAccount(String account) {
        // The account is tried against email and mobile; with several matches the first row the
        // cursor yields is used, and the DataUser carries the searched string, not a stored
        // column.
        Cursor c = getReadableDatabase().rawQuery("SELECT user_id, nick_name FROM user WHERE email = ? OR mobile = ?",
                new String[]{account, account});
        try {
            return c.moveToFirst() ? new DataUser(c.getLong(0), account, c.getString(1)) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Keyed by user_id, so a second insert for the same user replaces its account and password.
     */
    public long insertDataAccount(DataAccount account) {
        ContentValues values = new ContentValues();
        values.put("user_id", account.getUserId());
        values.put("account", account.getAccount());
        values.put("password", account.getPassword());
        return replace("account", values);
    }

    // ---- families ----

    @Override
    public List<DataFamily> queryAllFamilies(Long userId) {
        // The join keeps only families the user belongs to, ordered by id, each flagged with that
        // user's default setting.
        return queryFamilies("SELECT f.family_id, f.family_number, f.family_name, f.family_desc, f.family_address, "
                + "f.family_coordinate, fu.is_default_family FROM family f JOIN family_user fu ON f.family_id = fu.family_id "
                + "WHERE fu.user_id = ? ORDER BY f.family_id", String.valueOf(userId));
    }

    @Override
    public DataFamily queryFamilyByFamilyId(Long familyId) {
        // No user is known here, so a literal 0 fills the default column and the result never
        // reads as default.
        List<DataFamily> families = queryFamilies("SELECT family_id, family_number, family_name, family_desc, family_address, "
                + "family_coordinate, 0 FROM family WHERE family_id = ?", String.valueOf(familyId));
        return families.isEmpty() ? null : families.get(0);
    }

    /**
     * Expects six family columns and then a default flag at index 6, where only 1 counts as true.
     */
    private List<DataFamily> queryFamilies(String sql, String arg) {
        List<DataFamily> families = new ArrayList<DataFamily>();
        Cursor c = getReadableDatabase().rawQuery(sql, new String[]{arg});
        try {
            while (c.moveToNext()) {
                DataFamily family = new DataFamily(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5));
                family.setIsDefaultFamily(c.getInt(6) == 1);
                families.add(family);
            }
        } finally {
            c.close();
        }
        return families;
    }

    /**
     * family must hold family_id: getAsLong returns null for a missing key and unboxing it into
     * setFamily_id throws. Returns the family rowid, not the link's.
     */
    @Override
    public long insertFamily(Long userId, int roleId, ContentValues family, boolean isDefault) {
        long row = replace("family", family);
        FamilyUser familyUser = new FamilyUser();
        familyUser.setFamily_id(family.getAsLong("family_id"));
        familyUser.setUser_id(userId);
        familyUser.setRole_id(roleId);
        familyUser.setIs_default_family(isDefault);
        insertFamilyUser(familyUser);
        return row;
    }

    @Override
    public int updateFamilyEntity(ContentValues family) {
        // The family_id in the values locates the row and is written back unchanged; returns rows
        // changed, 0 for an unknown family.
        return getWritableDatabase().update("family", family, "family_id = ?", new String[]{family.getAsString("family_id")});
    }

    /**
     * Links go first so the sweep below sees this family's devices as unlinked; the result is true
     * only if the family row itself existed.
     */
    @Override
    public boolean deleteFamily(Long familyId) {
        String[] args = {String.valueOf(familyId)};
        SQLiteDatabase db = getWritableDatabase();
        db.delete("family_user", "family_id = ?", args);
        db.delete("family_device", "family_id = ?", args);
        // Sweeps the whole table: any device with no family_device row goes, including ones
        // orphaned earlier.
        db.delete("device", "sn NOT IN (SELECT sn FROM family_device)", null);
        return db.delete("family", "family_id = ?", args) > 0;
    }

    @Override
    public boolean deleteFamilyKeepAssignUserInUserTable(Long familyId, Long userId) {
        // Must run before deleteFamily drops the links the subqueries read. Example: users 1, 2
        // and 3 are in family 7, user 3 is also in family 8, and userId is 1; only user 2 is
        // deleted.
        getWritableDatabase().delete("user", "user_id != ? AND user_id IN (SELECT user_id FROM family_user WHERE family_id = ?) "
                        + "AND user_id NOT IN (SELECT user_id FROM family_user WHERE family_id != ?)",
                new String[]{String.valueOf(userId), String.valueOf(familyId), String.valueOf(familyId)});
        return deleteFamily(familyId);
    }

    @Override
    public long insertFamilyUser(FamilyUser familyUser) {
        ContentValues values = new ContentValues();
        values.put("family_id", familyUser.getFamily_id());
        values.put("user_id", familyUser.getUser_id());
        values.put("role_id", familyUser.getRole_id());
        // Stored as 1 or 0, matching the == 1 checks on read.
        values.put("is_default_family", familyUser.isIs_default_family() ? 1 : 0);
        return replace("family_user", values);
    }

    @Override
    public boolean deleteFamilyUser(Long familyId, Long userId) {
        return getWritableDatabase().delete("family_user", "family_id = ? AND user_id = ?",
                new String[]{String.valueOf(familyId), String.valueOf(userId)}) > 0;
    }

    @Override
    public FamilyUser queryFamilyUserByFamilyIdAndUserId(Long familyId, Long userId) {
        // Returns null when the pair has no row; the ids in the result come from the arguments,
        // not the cursor.
        Cursor c = getReadableDatabase().rawQuery("SELECT role_id, is_default_family FROM family_user WHERE family_id = ? AND user_id = ?",
                new String[]{String.valueOf(familyId), String.valueOf(userId)});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            FamilyUser familyUser = new FamilyUser();
            familyUser.setFamily_id(familyId);
            familyUser.setUser_id(userId);
            familyUser.setRole_id(c.getInt(0));
            familyUser.setIs_default_family(c.getInt(1) == 1);
            return familyUser;
        } finally {
            c.close();
        }
    }

    // ---- appliances ----

    @Override
    public List<DataType> queryAllTypes() {
        List<DataType> types = new ArrayList<DataType>();
        // Only device_type_name is read; the INTEGER type is narrowed back to a byte.
        Cursor c = getReadableDatabase().rawQuery("SELECT device_type, name_zh, name_en FROM device_type_name", null);
        try {
            while (c.moveToNext()) {
                types.add(new DataType((byte) c.getInt(0), c.getString(1), c.getString(2)));
            }
        } finally {
            c.close();
        }
        return types;
    }

    @Override
    public long insertDeviceTypeName(DeviceTypeName typeName) {
        ContentValues values = new ContentValues();
        values.put("device_type", typeName.getDeviceType());
        values.put("name_zh", typeName.getNameZh());
        values.put("name_en", typeName.getNameEn());
        return replace("device_type_name", values);
    }

    /**
     * Queried by the signed value as text: (byte) 0xAC is looked up as -84, the same value
     * insertDeviceTypeName stored.
     */
    public DeviceTypeName queryDeviceTypeByDeviceType(byte deviceType) {
        Cursor c = getReadableDatabase().rawQuery("SELECT name_zh, name_en FROM device_type_name WHERE device_type = ?",
                new String[]{String.valueOf(deviceType)});
        try {
            return c.moveToFirst() ? new DeviceTypeName(deviceType, c.getString(0), c.getString(1)) : null;
        } finally {
            c.close();
        }
    }

    public long insertManager(ContentValues manager) {
        return replace("manager", manager);
    }

    public long insertManagerDevice(ContentValues managerDevice) {
        return replace("manager_device", managerDevice);
    }

    @Override
    public DataDevice queryDeviceByDeviceId(String deviceId) {
        // For a device in several families, the scalar subquery yields the first family_id SQLite
        // finds.
        List<DataDevice> devices = queryDevices("SELECT " + DEVICE_COLUMNS + ", (SELECT family_id FROM family_device fd WHERE fd.sn = d.sn) "
                + "FROM device d WHERE d.device_id = ?", deviceId);
        return devices.isEmpty() ? null : devices.get(0);
    }

    @Override
    public List<DataDevice> queryAllDevicesByUserId(Long userId) {
        // Joins through both link tables; GROUP BY d.sn keeps one row per device, reporting the
        // family_id of whichever matching row SQLite picks.
        return queryDevices("SELECT " + DEVICE_COLUMNS + ", fd.family_id FROM device d JOIN family_device fd ON d.sn = fd.sn "
                + "JOIN family_user fu ON fd.family_id = fu.family_id WHERE fu.user_id = ? GROUP BY d.sn", String.valueOf(userId));
    }

    @Override
    public List<DataDevice> queryAllDevicesByFamilyId(Long familyId) {
        return queryDevices("SELECT " + DEVICE_COLUMNS + ", fd.family_id FROM device d JOIN family_device fd ON d.sn = fd.sn "
                + "WHERE fd.family_id = ?", String.valueOf(familyId));
    }

    @Override
    public List<DataDevice> queryAllDevicesByFamilyId(String familyId) {
        // Long.valueOf throws NumberFormatException for null or non-numeric text such as abc.
        return queryAllDevicesByFamilyId(Long.valueOf(familyId));
    }

    private List<DataDevice> queryDevices(String sql, String arg) {
        List<DataDevice> devices = new ArrayList<DataDevice>();
        Cursor c = getReadableDatabase().rawQuery(sql, new String[]{arg});
        try {
            while (c.moveToNext()) {
                DataDevice device = new DataDevice();
                device.setSN(c.getString(0));
                device.setDeviceId(c.getString(1));
                device.setSSID(c.getString(2));
                device.setName(c.getString(3));
                device.setDescription(c.getString(4));
                device.setIP(c.getString(5));
                device.setPort(c.getInt(6));
                device.setType((byte) c.getInt(7));
                // Narrowing casts wrap values outside the target range: a stored type of 300 reads
                // back as 44.
                device.setSubType((short) c.getInt(8));
                device.setProtocolVersion((byte) c.getInt(9));
                // Status flags count as true only when stored as 1.
                device.setLanOnlineStatus(c.getInt(10) == 1);
                device.setWanOnlineStatus(c.getInt(11) == 1);
                device.setPushMessage(c.getString(12));
                device.setActivateStatus(c.getInt(13) == 1);
                // Index 14 is NULL for a device with no family link, which maps to
                // DataFamily.INVALID_FAMILY_ID.
                device.setFamilyId(c.isNull(14) ? DataFamily.INVALID_FAMILY_ID : c.getLong(14));
                devices.add(device);
            }
        } finally {
            c.close();
        }
        return devices;
    }

    @Override
    public long insertDevice(Long familyId, ContentValues device, boolean activated) {
        // A copy, so adding the activated flag leaves the caller's values unchanged.
        ContentValues values = new ContentValues(device);
        values.put("activated", activated ? 1 : 0);
        // The replace rewrites the whole device row; the link added next leaves links to other
        // families in place.
        long row = replace("device", values);
        ContentValues link = new ContentValues();
        link.put("family_id", familyId);
        link.put("sn", device.getAsString("sn"));
        replace("family_device", link);
        return row;
    }

    @Override
    public long insertDevice(String familyId, ContentValues device, boolean activated) {
        return insertDevice(Long.valueOf(familyId), device, activated);
    }

    @Override
    public int updateDevice(ContentValues device) {
        // sn must be present: it locates the row and is written back unchanged; returns rows
        // changed.
        return getWritableDatabase().update("device", device, "sn = ?", new String[]{device.getAsString("sn")});
    }

    /**
     * Drops only this family's link, then the device row if no other family links it; true when a
     * link was removed.
     */
    @Override
    public boolean deleteDevice(Long familyId, String sn) {
        SQLiteDatabase db = getWritableDatabase();
        int links = db.delete("family_device", "family_id = ? AND sn = ?", new String[]{String.valueOf(familyId), sn});
        db.delete("device", "sn = ? AND sn NOT IN (SELECT sn FROM family_device)", new String[]{sn});
        return links > 0;
    }

    @Override
    public boolean deleteDevice(String familyId, String sn) {
        return deleteDevice(Long.valueOf(familyId), sn);
    }

    /**
     * Removes the device from every family and deletes its row outright; true when any link
     * existed.
     */
    @Override
    public boolean deleteFamilyDeviceBySN(String sn) {
        SQLiteDatabase db = getWritableDatabase();
        int links = db.delete("family_device", "sn = ?", new String[]{sn});
        db.delete("device", "sn = ?", new String[]{sn});
        return links > 0;
    }

    /**
     * String.valueOf stores every value as text, e.g. true becomes 1 then "1"; INTEGER column
     * affinity turns numeric text back into a number, so the == 1 reads still match. Returns rows
     * changed, 0 for an unknown sn.
     */
    private int updateDeviceColumn(String sn, String column, Object value) {
        ContentValues values = new ContentValues();
        values.put(column, String.valueOf(value));
        return getWritableDatabase().update("device", values, "sn = ?", new String[]{sn});
    }

    @Override
    public int updateDeviceId(String sn, String deviceId) {
        return updateDeviceColumn(sn, "device_id", deviceId);
    }

    @Override
    public int updateWanOnlineStatus(String sn, boolean online) {
        return updateDeviceColumn(sn, "wan_online", online ? 1 : 0);
    }

    @Override
    public int updateLanOnlineStatus(String sn, boolean online) {
        return updateDeviceColumn(sn, "lan_online", online ? 1 : 0);
    }

    @Override
    public int updateActivateStatus(String sn, boolean activated) {
        return updateDeviceColumn(sn, "activated", activated ? 1 : 0);
    }
}
