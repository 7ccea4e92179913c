/*
 * Serves one encrypted table to other apps through a read-only content provider. query gets the
 * shared IpsProviderDbHelper and flags it as provider-opened before reading. The flag tells the
 * helper's close() to leave the database open while a returned cursor may still be in use. It then
 * returns a cursor over the IpsInfo table. getType, insert, delete and update change nothing and
 * report null or zero.
 */
package com.samsung.android.ipsgeofence.core.databases.contentprovider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

public class IpsProvider extends ContentProvider {
    private static final String TAG = "[IPSA] IpsProvider";
    private Context mContext;
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Cached here because query later casts this context to Application when CommonUtil has
        // none registered.
        mContext = getContext();
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        LogUtil.i(TAG, "query");
        // Registers the application only when none is set, so that code reaching the context
        // through CommonUtil has one even if the provider runs first.
        if (CommonUtil.isApplicationNull()) {
            CommonUtil.setApplication((Application) mContext);
        }
        IpsProviderDbHelper ipsProviderDbHelper = IpsProviderDbHelper.getInstance(mContext);
        if (ipsProviderDbHelper == null) {
            LogUtil.w(TAG, "query : ipsProviderDbHelper is null");
            return null;
        }
        try {
            // Set before the read so that the helper's close() skips closing the database. The
            // next close() that brings the client count to zero clears the flag.
            ipsProviderDbHelper.setProviderOpened(true);
            SQLiteDatabase db = ipsProviderDbHelper.getReadable();
            this.db = db;
            // The uri and sortOrder arguments are ignored, so every query reads the single IpsInfo
            // table in default order. The caller owns the returned cursor and must close it.
            Cursor cursor = db.query(IpsProviderDbHelper.PROVIDER_DB_TABLE, projection, selection, selectionArgs, null, null, null);
            return cursor;
        } catch (SQLiteDatabaseCorruptException | SQLiteCantOpenDatabaseException | SQLiteDatabaseLockedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Writes from outside are not supported: insert returns null, and delete and update below
        // report 0 rows.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }


}
