/*
 * Keeps a lazily created, process-wide helper for an encrypted SQLite file that holds a single
 * row, ID 1, with an integer VALIDITY. In-process clients pair open() with close(). A reference
 * count opens the database with the IpsKeyStore key on the first open and closes it when the count
 * returns to zero, unless the provider flag defers that. getCountAndValue, insertValidity and
 * updateValidity act on the database that open() stored and return early when it is null. Key
 * failures while opening are counted in preferences, and the tenth triggers deletion of the
 * encrypted database and a registration job.
 */
package com.samsung.android.ipsgeofence.core.databases.contentprovider;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.JobIntentService;
import androidx.core.util.Pair;

import com.samsung.android.database.sqlite.SemSQLiteSecureOpenHelper;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.keystore.IpsKeyStore;
import com.samsung.android.ipsgeofence.core.sharedprefs.KeystoreErrorCountPrefs;

import java.io.File;

public class IpsProviderDbHelper extends SemSQLiteSecureOpenHelper {
    private static final String TAG = "[IPSA] IpsProviderDbHelper";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built helper.
     */
    private static volatile IpsProviderDbHelper instance;

    private static final String PROVIDER_DB_NAME = "IpsProvider.db";

    /**
     * Package-private so IpsProvider queries the same table.
     */
    static final String PROVIDER_DB_TABLE = "IpsInfo";
    private static final int PROVIDER_DB_VERSION = 1;

    private static final String ID = "ID";
    @VisibleForTesting
    static final String VALIDITY = "VALIDITY";

    @VisibleForTesting
    static final String DATABASE_PATH_CREATE =
            "CREATE TABLE " + PROVIDER_DB_TABLE + " (" + ID + " integer primary key, "
                    + VALIDITY + "  INTEGER);";

    @VisibleForTesting
    static final String DATABASE_PATH_DROP = "DROP TABLE IF EXISTS " + PROVIDER_DB_TABLE;

    private final @NonNull IpsKeyStore ipsKeyStore;
    private SQLiteDatabase db;
    @VisibleForTesting
    int clientCount;
    private final @NonNull File dbPath;
    private boolean providerOpened = false;

    private IpsProviderDbHelper(@NonNull Context context) {
        super(
                context,
                PROVIDER_DB_NAME,
                null,
                PROVIDER_DB_VERSION
        );

        // Resolved once so exists() can check for the file without opening it.
        dbPath = context.getDatabasePath(PROVIDER_DB_NAME);
        LogUtil.dv(TAG, "IpsProviderDbHelper : dbPath=", dbPath.toString());

        this.clientCount = 0;
        this.ipsKeyStore = IpsKeyStore.getInstance();
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_PATH_CREATE);
    }

    /**
     * An upgrade discards the stored validity row rather than migrating it.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DATABASE_PATH_DROP);
        onCreate(db);
    }

    @VisibleForTesting
    public static void clearInstance() {
        // Only the reference is dropped; an open database is not closed here.
        instance = null;
    }

    /**
     * Only the context from the first call is used; contexts passed later are ignored.
     */
    public static IpsProviderDbHelper getInstance(Context context) {
        if (null == instance) {
            synchronized ((IpsProviderDbHelper.class)) {
                if (null == instance) {
                    instance = new IpsProviderDbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only the first client actually opens the database, and later calls return whatever the field
     * holds. For example, two opens give clientCount 2 with one underlying open. The count is
     * incremented even when opening fails and null is returned.
     */
    public synchronized SQLiteDatabase open() {
        this.clientCount++;
        LogUtil.i(TAG, "open : clientCount=" + this.clientCount);

        if (this.clientCount == 1) {
            try {
                this.db = this.getWritableDatabase(this.ipsKeyStore.getKey());
                // Caps the file at 5,242,880 bytes, which is 5 MiB.
                this.db.setMaximumSize(5242880L);

                LogUtil.i(TAG, "open : DB is opened");
            } catch (Exception exception) {
                exception.printStackTrace();


                // The failure count lives in KeystoreErrorCountPrefs, so it accumulates across
                // calls rather than resetting with this object.
                int count = KeystoreErrorCountPrefs.getInstance().getPrefs();
                count++;

                KeystoreErrorCountPrefs.getInstance().changePrefs(count);

                LogUtil.e(TAG, "open : Fatal - key store error count=" + count);

                // Fires only at exactly 10: a stored 9 becomes 10 and triggers recovery, while a
                // stored 10 becomes 11 and does not.
                if (count == 10) {
                    LogUtil.e(TAG, "open : Fatal - Max key store error count");

                    IpsKeyStore.deleteEncryptedDbIfExists();

                    Context context = CommonUtil.getApplicationContext();
                    // The registration task is addressed by class name with job id 550 and an
                    // empty intent.
                    JobIntentService.enqueueWork(context, new ComponentName(context,
                                    "com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous.ClientRegistrationRequestTask"),
                                    550, new Intent());
                }
                return null;
            }
        }

        return this.db;
    }

    @Override
    public synchronized void close() {
        // Example: two clients close in turn, 2 to 1 (nothing happens) and then 1 to 0 (the
        // database is closed). With the provider flag set, reaching 0 only clears the flag. The
        // next close then drops the count to -1 and, since the flag is now clear, closes the
        // database.
        this.clientCount--;
        LogUtil.i(TAG, "close : clientCount=" + this.clientCount);

        if (!isProviderOpened()) {
            if (this.clientCount <= 0) {
                if (null != this.db) {
                    // Resets a negative count so the next open() sees 1 and reopens the database.
                    this.clientCount = 0;
                    this.db.close();
                    LogUtil.i(TAG, "close : DB is closed");
                }
            }
        } else {
            if (this.clientCount == 0) {
                LogUtil.i(TAG, "close : Provider opened! PathDB will be close next time!");
                setProviderOpened(false);
            }
        }
    }

    public boolean exists() {
        // Only checks that the file exists; it says nothing about whether the table or the key is
        // usable.
        boolean result = dbPath != null && dbPath.exists();
        LogUtil.i(TAG, "exists : result=" + result);
        return result;
    }

    /**
     * Returns (row count, VALIDITY) for ID 1. The result is (0, 0) when open() has not stored a
     * database, and validity stays 0 when no row exists or the read throws.
     */
    public @NonNull Pair<Integer, Integer> getCountAndValue() {
        int count = 0;
        int validity = 0;

        if (null == this.db) {
            LogUtil.e(TAG, "getCountAndValue : null db");
            return new Pair<>(count, validity);
        }

        Cursor cursor = null;
        try {
            // Marked successful only when no exception occurs. endTransaction in the finally block
            // commits or rolls back either way, and the cursor is closed there too.
            this.db.beginTransaction();
            String whereClause = ID + "=?";
            String[] whereArgs = {Long.toString(1)};
            cursor = this.db.query(
                    PROVIDER_DB_TABLE,
                    null,
                    whereClause,
                    whereArgs,
                    null,
                    null,
                    null,
                    null
            );

            if (null == cursor) {
                LogUtil.w(TAG, "getCountAndValue : cursor is null");
                return new Pair<>(count, validity);
            }

            // Because ID is the primary key, this is either 0 or 1.
            count = cursor.getCount();
            if (cursor.moveToFirst()) {
                validity = cursor.getInt(cursor.getColumnIndexOrThrow(VALIDITY));
            } else {
                LogUtil.i(TAG, "getCountAndValue : cursor.moveToFirst is false");
            }

            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, "getCountAndValue : Exception");
            e.printStackTrace();
        } finally {
            this.db.endTransaction();

            if (null != cursor) {
                cursor.close();
            }
        }

        return new Pair<>(count, validity);
    }

    public SQLiteDatabase getReadable() {
        // Opens with the same key as open() but does not touch clientCount, so close() accounting
        // ignores it.
        return super.getReadableDatabase(ipsKeyStore.getKey());
    }

    private boolean isProviderOpened() {
        return providerOpened;
    }

    /**
     * Synchronized on the same lock as open() and close(), so the flag changes in order with them.
     */
    public synchronized void setProviderOpened(boolean providerOpened) {
        this.providerOpened = providerOpened;
    }

    /**
     * Requires a prior open(). Call it only when no row exists; updateValidity changes an existing
     * row.
     */
    public void insertValidity(int validity) {
        LogUtil.i(TAG, "insertValidity : validity=" + validity);

        long index = -1;
        if (null == this.db) {
            LogUtil.e(TAG, "insertValidity : null db");
            return;
        }

        try {
            this.db.beginTransaction();

            ContentValues newValue = new ContentValues();
            newValue.put(ID, 1);
            newValue.put(VALIDITY, validity);
            // A second insert of ID 1 breaks the primary key, so insert returns -1 and that index
            // is logged.
            index = this.db.insert(PROVIDER_DB_TABLE, null, newValue);

            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, "insertValidity : exception");
            e.printStackTrace();
        } finally {
            this.db.endTransaction();
        }

        LogUtil.i(TAG, "insertValidity : index=" + index);
    }

    public void updateValidity(int validity) {
        LogUtil.i(TAG, "updateValidity : validity=" + validity);

        if (null == this.db) {
            LogUtil.e(TAG, "updateValidity : null db");
            return;
        }

        try {
            this.db.beginTransaction();

            ContentValues newValue = new ContentValues();
            newValue.put(ID, 1);
            newValue.put(VALIDITY, validity);
            String whereClause = ID + "=?";
            String[] whereArgs = {Long.toString(1)};
            // Affects zero rows when ID 1 does not exist yet, so the value is silently not stored.
            this.db.update(PROVIDER_DB_TABLE, newValue, whereClause, whereArgs);

            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, "updateValidity : exception");
            e.printStackTrace();
        } finally {
            this.db.endTransaction();
        }
    }
}
