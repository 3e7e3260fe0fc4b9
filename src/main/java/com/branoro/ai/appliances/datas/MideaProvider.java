package com.branoro.ai.appliances.datas;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.branoro.ai.appliances.content.MideaContent;

public class MideaProvider extends ContentProvider implements MideaContent {

    private static final int VERSIONS = 1000;

    public static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private MideaDatabaseHelper mMideaHelper;

    /**
     * Each thread has its own slot; only the thread that runs onCreate has the helper set.
     */
    private final ThreadLocal<MideaDatabaseHelper> mDbHelper = new ThreadLocal<MideaDatabaseHelper>();

    static {
        sUriMatcher.addURI("com.branoro.ai.appliances", TableVersion.TABLE_NAME, VERSIONS);
    }

    @Override
    public boolean onCreate() {
        mMideaHelper = MideaDatabaseHelper.getInstance(getContext());
        mDbHelper.set(mMideaHelper);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        mDbHelper.get().getReadableDatabase();
        sUriMatcher.match(uri);

        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        sUriMatcher.match(uri);

        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = -1;
        SQLiteDatabase db = mDbHelper.get().getWritableDatabase();
        // Any other URI leaves id at -1, and db.insert also returns -1 on failure, so a returned
        // URI ending in /-1 means no row was written.
        switch (sUriMatcher.match(uri)) {
            case VERSIONS:
                id = db.insert(TableVersion.TABLE_NAME, null, values);
                break;
        }

        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        mDbHelper.get().getWritableDatabase();
        sUriMatcher.match(uri);

        return -1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        mDbHelper.get().getWritableDatabase();
        sUriMatcher.match(uri);

        return -1;
    }
}
