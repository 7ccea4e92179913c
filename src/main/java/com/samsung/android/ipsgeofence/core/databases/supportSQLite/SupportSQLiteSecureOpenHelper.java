/*
 * Adapts a password-protected secure SQLite helper to the androidx SupportSQLiteOpenHelper
 * interface, so code written against that interface can open an encrypted database. The outer
 * class forwards every call to one OpenHelper. OpenHelper opens the raw database with the stored
 * password and wraps it in a SupportSQLiteSecureDatabase. The wrapper lives in a one-element array
 * that the corruption handler also reads, so both see the same wrapper. Lifecycle hooks from the
 * superclass are passed on to the androidx Callback with the wrapped database. If an open runs an
 * upgrade or downgrade, the connection is closed and opened again, and onOpen is delivered only on
 * an open that did not migrate.
 */
package com.samsung.android.ipsgeofence.core.databases.supportSQLite;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.samsung.android.database.sqlite.SemSQLiteSecureOpenHelper;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

public class SupportSQLiteSecureOpenHelper implements SupportSQLiteOpenHelper {
    /**
     * The single helper that all interface methods forward to.
     */
    private final OpenHelper mDelegate;

    public static class OpenHelper extends SemSQLiteSecureOpenHelper {
        final SupportSQLiteOpenHelper.Callback mCallback;
        /**
         * One-slot holder for the current wrapper, shared by reference with the corruption lambda;
         * an array is used so the lambda sees later assignments, since the slot is still empty
         * when the super constructor runs.
         */
        final SupportSQLiteSecureDatabase[] mDbRef;
        /**
         * Set by onUpgrade or onDowngrade while super opens the database, and read by the getters
         * once that open returns.
         */
        private boolean mMigrated;
        final byte[] passWord;

        public OpenHelper(Context context, String name, SupportSQLiteSecureDatabase[] dbRef, SupportSQLiteOpenHelper.Callback callback, byte[] password) {
            // No cursor factory is passed; the lambda reads dbRef[0] when corruption happens, not
            // at construction, so it finds whatever wrapper exists by then.
            super(context, name, null, callback.version, db -> {
                // Corruption is only reported once a wrapped database exists
                SupportSQLiteSecureDatabase wrapped = dbRef[0];
                if (wrapped != null) {
                    callback.onCorruption(wrapped);
                }
            });
            this.mCallback = callback;
            this.mDbRef = dbRef;
            this.passWord = password;
        }

        @Override
        public synchronized void close() {
            super.close();
            // Clearing the slot makes the next open build a fresh wrapper, and it makes the
            // corruption handler skip reporting until one exists.
            this.mDbRef[0] = null;
        }

        public synchronized SupportSQLiteDatabase getReadableSupportDatabase() {
            SQLiteDatabase wrappedDb;
            // Reset before opening, so only a migration during this call can trigger the reopen
            // below.
            this.mMigrated = false;
            wrappedDb = null;
            try {
                wrappedDb = super.getReadableDatabase(this.passWord);
            } catch (SQLiteCantOpenDatabaseException | SQLiteDatabaseCorruptException e) {
                LogUtil.e("[IPSA] SupportSQLiteSecOpenHelp", "Fatal - SQLiteCantOpenDatabaseException: " + e.toString());
            }
            // A migrated connection is closed and opened again; the recursive call resets
            // mMigrated first, so it returns directly unless another migration hook fires.
            if (this.mMigrated) {
                close();
                return getReadableSupportDatabase();
            }
            return getWrappedDb(wrappedDb);
        }

        /**
         * Hands back the same wrapper to the getters and to every callback for one open
         * connection, so callbacks and callers share one object.
         */
        public SupportSQLiteSecureDatabase getWrappedDb(SQLiteDatabase db) {
            // Reuses the existing wrapper while it is open; one closed elsewhere, as the corruption
            // handler does, is replaced. A null db leaves the slot unchanged.
            if ((this.mDbRef[0] == null || !this.mDbRef[0].isOpen()) && db != null) {
                SupportSQLiteSecureDatabase[] dbRef = this.mDbRef;
                SupportSQLiteSecureDatabase supportSQLiteSecureDatabase = new SupportSQLiteSecureDatabase(db);
                dbRef[0] = supportSQLiteSecureDatabase;
            }
            return this.mDbRef[0];
        }

        public synchronized SupportSQLiteDatabase getWritableSupportDatabase() {
            SQLiteDatabase wrappedDb;
            this.mMigrated = false;
            wrappedDb = null;
            try {
                wrappedDb = super.getWritableDatabase(this.passWord);
            } catch (SQLiteCantOpenDatabaseException | SQLiteDatabaseCorruptException e) {
                LogUtil.e("[IPSA] SupportSQLiteSecOpenHelp", "SQLiteCantOpenDatabaseException: " + e.toString());
            }
            // Same close-and-reopen after migration as the readable path.
            if (this.mMigrated) {
                close();
                return getWritableSupportDatabase();
            }
            return getWrappedDb(wrappedDb);
        }

        public void onConfigure(SQLiteDatabase db) {
            // Usually the first hook of an open, so this is where the slot first gets a wrapper
            // for the new connection.
            this.mCallback.onConfigure(getWrappedDb(db));
        }

        public void onCreate(SQLiteDatabase db) {
            this.mCallback.onCreate(getWrappedDb(db));
        }

        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Marks the open as migrated so that onOpen is skipped and the getter reopens the
            // connection.
            this.mMigrated = true;
            this.mCallback.onDowngrade(getWrappedDb(db), oldVersion, newVersion);
        }

        public void onOpen(SQLiteDatabase db) {
            // Skipped after a migration because this connection is about to be closed; the
            // callback gets onOpen on the reopened one instead.
            if (!this.mMigrated) {
                this.mCallback.onOpen(getWrappedDb(db));
            }
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            this.mMigrated = true;
            this.mCallback.onUpgrade(getWrappedDb(db), oldVersion, newVersion);
        }
    }

    public SupportSQLiteSecureOpenHelper(Context context, String name, SupportSQLiteOpenHelper.Callback callback, byte[] password) {
        this.mDelegate = createDelegate(context, name, callback, password);
    }

    private OpenHelper createDelegate(Context context, String name, SupportSQLiteOpenHelper.Callback callback, byte[] password) {
        return new OpenHelper(context, name, new SupportSQLiteSecureDatabase[1], callback, password);
    }

    @Override
    public void close() {
        this.mDelegate.close();
    }

    @Override
    public String getDatabaseName() {
        // The cast only selects the superclass method; the name is the one passed at construction.
        return ((SemSQLiteSecureOpenHelper) this.mDelegate).getDatabaseName();
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        return this.mDelegate.getReadableSupportDatabase();
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return this.mDelegate.getWritableSupportDatabase();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        ((SemSQLiteSecureOpenHelper) this.mDelegate).setWriteAheadLoggingEnabled(enabled);
    }
}
