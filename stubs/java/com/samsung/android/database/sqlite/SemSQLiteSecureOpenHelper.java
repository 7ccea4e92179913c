/*
 * Stand-in for the vendor platform class com.samsung.android.database.sqlite.SemSQLiteSecureOpenHelper:
 * an SQLiteOpenHelper whose databases are opened with a key. Here the data is stored in a plain
 * SQLite file through the platform's SQLiteOpenHelper; the key is not used for encryption.
 */
package com.samsung.android.database.sqlite;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class SemSQLiteSecureOpenHelper extends SQLiteOpenHelper {
    public SemSQLiteSecureOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SemSQLiteSecureOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
            DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public SQLiteDatabase getWritableDatabase(byte[] password) {
        return getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase(byte[] password) {
        return getReadableDatabase();
    }
}
