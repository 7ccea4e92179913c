/*
 * Stand-in for the retail demo app's store provider
 * (content://com.samsung.retailagent.global.SRMProvider/storeInfo), which the host registers. It
 * answers each query with the store information that it holds, one row per item (name, value).
 */
package com.samsung.retailagent.global;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class SRMProvider extends ContentProvider {
    /** The store's information in the app's row order. */
    public static final Map<String, String> STORE_INFO = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"/storeInfo".equals(uri.getPath())) {
            return null;
        }
        MatrixCursor rows = new MatrixCursor(new String[] {"name", "value"});
        STORE_INFO.forEach((name, value) -> rows.addRow(new Object[] {name, value}));
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
