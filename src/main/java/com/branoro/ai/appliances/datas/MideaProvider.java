/*
 * Exposes the helper's tables through a ContentProvider. Each operation picks the table names out
 * of the URI path by looking every segment up in MideaDatabaseHelper.columns, then works on those
 * tables. insert and update split indexed value keys into rows with rows() and keep each table's
 * own columns with columnsOf. delete and update split selection arguments per row with argsPerRow.
 * Every write ends with a change notification on the request URI, and query registers that URI on
 * its cursor so open cursors see those changes.
 */
package com.branoro.ai.appliances.datas;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.branoro.ai.appliances.content.MideaContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's tables under content://com.branoro.ai.appliances/&lt;table&gt;[/&lt;table&gt;][/keyword].
 * Two tables in the path query their join (the caller's selection joins them). Values whose keys
 * end in an index ("home_id0", "home_id1"...) are one row per index; a selection with k "?" then
 * takes k arguments per row. An insert under CONFIG returns the URI followed by each row's SN.
 */
public class MideaProvider extends ContentProvider implements MideaContent {

    /**
     * Match code for the version table, the only path registered with sUriMatcher; the other
     * methods find tables through tables() instead of the matcher.
     */
    private static final int VERSIONS = 1000;
    private static final String CONFIG = "CONFIG";
    /**
     * A lazy prefix followed by trailing digits: "home_id12" gives name "home_id" and index 12.
     * Any key ending in a digit is treated as indexed, and a key with none goes to the plain row.
     */
    private static final Pattern INDEXED_KEY = Pattern.compile("^(.*?)(\\d+)$");

    public static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private MideaDatabaseHelper mMideaHelper;

    static {
        sUriMatcher.addURI("com.branoro.ai.appliances", TableVersion.TABLE_NAME, VERSIONS);
    }

    @Override
    public boolean onCreate() {
        // This is the same singleton UserManager uses, so the provider and UserManager work on one
        // database.
        mMideaHelper = MideaDatabaseHelper.getInstance(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> tables = tables(uri);
        if (tables.isEmpty()) {
            return null;
        }
        // Joining names with ", " gives SQLite's implicit cross join, for example "Table_Home,
        // Table_Device" for a path naming both. Without a selection that links the tables, every
        // pair of rows comes back.
        Cursor cursor = mMideaHelper.getReadableDatabase().query(TextUtils.join(", ", tables), projection, selection,
                selectionArgs, null, null, sortOrder);
        // Registering the URI lets the notifyChange calls in insert, update and delete reach
        // observers of this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // The match result is discarded, and null is returned for every URI.
        sUriMatcher.match(uri);

        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stays -1 when no table in the path received any column, including when the path names no
        // table at all.
        long id = -1;
        SQLiteDatabase db = mMideaHelper.getWritableDatabase();
        List<String> tables = tables(uri);
        StringBuilder sns = new StringBuilder();
        // All rows of one call commit together. An exception from any insert skips
        // setTransactionSuccessful, so endTransaction rolls every row back.
        db.beginTransaction();
        try {
            // One pass per row from rows(). For example, {name0:a, name1:b, city:x} gives two
            // rows, {name:a, city:x} and {name:b, city:x}.
            for (ContentValues row : rows(values)) {
                // The last table of a join path is written first; an earlier table with a dev_id
                // column then points at the new row.
                long previous = -1;
                for (int i = tables.size() - 1; i >= 0; i--) {
                    // columnsOf drops the keys this table lacks, so one row can feed several
                    // tables that have different columns.
                    ContentValues cv = columnsOf(tables.get(i), row);
                    // The link is filled only when a table further right actually got a row and
                    // the caller gave no dev_id of its own.
                    if (previous != -1 && MideaDatabaseHelper.columns(tables.get(i)).containsKey("dev_id")
                            && !cv.containsKey("dev_id")) {
                        cv.put("dev_id", previous);
                    }
                    // A table with none of the row's columns is skipped and leaves previous
                    // unchanged, so the next link points at a row further right.
                    if (cv.size() > 0) {
                        // CONFLICT_REPLACE removes any row whose key clashes and writes the new
                        // one, so inserting an existing key overwrites it. The returned rowid
                        // feeds the next table's dev_id.
                        previous = db.insertWithOnConflict(tables.get(i), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                        id = previous;
                    }
                }
                // device_sn is read from the full row, not the filtered columns, so it is appended
                // even when no table stores it.
                if (row.containsKey("device_sn")) {
                    sns.append('/').append(row.getAsString("device_sn"));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        // For example, two rows with device_sn A1 and B2 under a CONFIG path return the request
        // URI with "/A1/B2" appended. With no device_sn the URI comes back unchanged.
        if (uri.getPathSegments().contains(CONFIG)) {
            return Uri.parse(uri.toString() + sns);
        }
        // db.insert returns -1 on failure, so a returned URI ending in /-1 means no row was written.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> tables = tables(uri);
        if (tables.isEmpty()) {
            // -1 rather than 0 tells the caller the path named no known table.
            return -1;
        }
        SQLiteDatabase db = mMideaHelper.getWritableDatabase();
        int count = 0;
        // on a join path the selection names rows of its last table; rows of the tables before it
        // that point at them (dev_id) go with them
        String last = tables.get(tables.size() - 1);
        // Each argument group is one delete pass. With selection "_id=?" and args {3, 7}, rows 3
        // and 7 go in two passes and their counts are added.
        for (String[] args : argsPerRow(selection, selectionArgs)) {
            for (String table : tables.subList(0, tables.size() - 1)) {
                if (MideaDatabaseHelper.columns(table).containsKey("dev_id")) {
                    // The subquery reuses the caller's selection, so that selection may only name
                    // columns of the last table, and the same args fill its "?". Dependent rows go
                    // first because the subquery would find nothing once the last table's rows are
                    // deleted.
                    count += db.delete(table, "dev_id IN (SELECT _id FROM " + last
                            + (TextUtils.isEmpty(selection) ? "" : " WHERE " + selection) + ")", args);
                }
            }
            count += db.delete(last, selection, args);
        }
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> tables = tables(uri);
        if (tables.isEmpty()) {
            // -1 rather than 0 tells the caller the path named no known table.
            return -1;
        }
        SQLiteDatabase db = mMideaHelper.getWritableDatabase();
        List<ContentValues> rows = rows(values);
        List<String[]> argsPerRow = argsPerRow(selection, selectionArgs);
        int count = 0;
        // Rows and argument groups are paired by index, and the shorter list repeats its last
        // element. Two rows with one group update both under the same args; one row with three
        // groups writes the same values three times.
        for (int i = 0; i < Math.max(rows.size(), argsPerRow.size()); i++) {
            // Only the first table of the path is updated; values for other tables in the path are
            // dropped by columnsOf.
            ContentValues cv = columnsOf(tables.get(0), rows.get(Math.min(i, rows.size() - 1)));
            if (cv.size() > 0) {
                count += db.update(tables.get(0), cv, selection, argsPerRow.get(Math.min(i, argsPerRow.size() - 1)));
            }
        }
        notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** The path segments that name tables, in order. */
    private static List<String> tables(Uri uri) {
        List<String> tables = new ArrayList<String>();
        for (String segment : uri.getPathSegments()) {
            // Segments that are not table names, such as CONFIG or a keyword, are skipped. A table
            // named twice appears twice.
            if (MideaDatabaseHelper.columns(segment) != null) {
                tables.add(segment);
            }
        }
        return tables;
    }

    /** Splits indexed keys into one row per index; values without index form a single row. */
    private static List<ContentValues> rows(ContentValues values) {
        // TreeMap orders rows by numeric index, so "x10" follows "x2".
        TreeMap<Integer, ContentValues> indexed = new TreeMap<Integer, ContentValues>();
        ContentValues plain = new ContentValues();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            Matcher m = INDEXED_KEY.matcher(entry.getKey());
            if (m.matches()) {
                // Integer.valueOf throws NumberFormatException for a digit run beyond int range,
                // such as an eleven-digit suffix.
                Integer index = Integer.valueOf(m.group(2));
                if (!indexed.containsKey(index)) {
                    indexed.put(index, new ContentValues());
                }
                put(indexed.get(index), m.group(1), entry.getValue());
            } else {
                put(plain, entry.getKey(), entry.getValue());
            }
        }
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (ContentValues row : indexed.values()) {
            // Unindexed values are copied into every indexed row. putAll overwrites a same-named
            // key that came from an indexed entry, so "name" beats "name0".
            row.putAll(plain);
            rows.add(row);
        }
        // With no indexed keys the plain values form the single row. Empty values give one empty
        // row, which columnsOf reduces to nothing to write.
        if (rows.isEmpty()) {
            rows.add(plain);
        }
        return rows;
    }

    /** The selection arguments cut into one group per row, as many as the selection has "?". */
    private static List<String[]> argsPerRow(String selection, String[] selectionArgs) {
        List<String[]> groups = new ArrayList<String[]>();
        // Counts "?" by the length difference, so "a=? AND b=?" gives k=2. A "?" inside a quoted
        // literal counts too.
        int k = selection == null ? 0 : selection.length() - selection.replace("?", "").length();
        // The args stay one group when there are no placeholders or no more args than one row
        // needs, for example k=2 with 2 args.
        if (selectionArgs == null || k == 0 || selectionArgs.length <= k) {
            groups.add(selectionArgs);
            return groups;
        }
        // Arguments past the last full group are dropped: k=2 with 5 args gives groups {0,1} and
        // {2,3}, and the fifth is ignored.
        for (int i = 0; i + k <= selectionArgs.length; i += k) {
            String[] group = new String[k];
            System.arraycopy(selectionArgs, i, group, 0, k);
            groups.add(group);
        }
        return groups;
    }

    private static ContentValues columnsOf(String table, ContentValues row) {
        Map<String, String> columns = MideaDatabaseHelper.columns(table);
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Object> entry : row.valueSet()) {
            // columns comes from MideaDatabaseHelper and is non-null only for registered names;
            // every call here passes a name that came from tables().
            if (columns.containsKey(entry.getKey())) {
                put(cv, entry.getKey(), entry.getValue());
            }
        }
        return cv;
    }

    private static void put(ContentValues cv, String key, Object value) {
        // ContentValues has no put for a plain Object, so the value is copied by runtime type.
        // Float and Double widen to double, other Numbers become long, and anything else is stored
        // as its toString text.
        if (value == null) {
            cv.putNull(key);
        } else if (value instanceof byte[]) {
            cv.put(key, (byte[]) value);
        } else if (value instanceof Boolean) {
            cv.put(key, (Boolean) value);
        } else if (value instanceof Double || value instanceof Float) {
            cv.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            cv.put(key, ((Number) value).longValue());
        } else {
            cv.put(key, value.toString());
        }
    }
}
