/*
 * Declares the main Room database, version 7, which holds the ClientInfo and RegionIndexInfo
 * tables. It also manages a single shared instance that is opened with a key from IpsKeyStore
 * through a secure open-helper factory. Explicit migrations cover versions 3 through 7. Any other
 * version gap falls back to dropping and recreating the tables. destroyInstance closes the
 * instance and clears it so the next getMainDb builds a fresh one.
 */
package com.samsung.android.ipsgeofence.core.databases.database;

import android.content.Context;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.RegionIndexInfoDao;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.RegionIndexInfo;
import com.samsung.android.ipsgeofence.core.databases.keystore.IpsKeyStore;
import com.samsung.android.ipsgeofence.core.databases.supportSQLite.SupportSQLiteSecureOpenHelperFactory;
import com.samsung.android.ipsgeofence.core.sharedprefs.LastMCSGeofenceRequestBackoffMngPrefs;

@Database(entities = {ClientInfo.class, RegionIndexInfo.class}, version = 7)
public abstract class IpsGeofenceMainDb extends RoomDatabase {
    private static final String TAG = "[IPSA-C] IpsGeofenceMainDb";
    // Shared instance. It is read and written only inside the class-locked methods getMainDb and
    // destroyInstance.
    private static IpsGeofenceMainDb instance;
    private static final String DB_NAME = "IpsGeofenceMainDb_release";

    public abstract ClientInfoDao clientInfoDao();
    public abstract RegionIndexInfoDao regionIndexInfoDao();

    public static synchronized IpsGeofenceMainDb getMainDb() {
        if (instance == null) {
            // With no key, null is returned and nothing is cached, so a later call tries again
            // once a key exists.
            byte[] key = IpsKeyStore.getInstance().getKey();
            if (key == null) {
                LogUtil.e(TAG, "getMainDb : DB key is null");
                return null;
            }
            LogUtil.i(TAG, "getMainDb");

            try {
                Context context = CommonUtil.getApplicationContext();
                // A file at version 3 reaches 7 by running all four migrations in order. A start
                // version with no registered path, such as 1 or 2, falls back to a destructive
                // reset that drops existing rows.
                RoomDatabase.Builder<IpsGeofenceMainDb> builder = Room.databaseBuilder(context, IpsGeofenceMainDb.class, DB_NAME)
                        .fallbackToDestructiveMigration()
                        .addMigrations(MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7);
                // The key is handed to the custom factory, so every connection this database opens
                // goes through it.
                builder.openHelperFactory(new SupportSQLiteSecureOpenHelperFactory(key));
                instance = builder.build();
            } catch (Exception e) {
                LogUtil.e(TAG, "getMainDb : DB error/exception. e=" + e.toString());
            }
        }
        return instance;
    }

    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LogUtil.i(TAG,  "************ main db migration occurs: 3 -> 4");
            // The default of 0 lets the NOT NULL column be added to a table that already holds
            // rows; each existing row gets 0.
            database.execSQL("ALTER TABLE ClientInfo  ADD COLUMN geofenceRequestFailedNumber INTEGER default 0 NOT NULL");
        }
    };

    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LogUtil.i(TAG,  "************ main db migration occurs: 4 -> 5");
            // Version 5 no longer keeps GeofenceInfo in this database. Both history columns are
            // reset to empty strings on every ClientInfo row.
            database.execSQL("DROP TABLE GeofenceInfo");
            database.execSQL("UPDATE ClientInfo  SET cacheUpdateHistory = ''");
            database.execSQL("UPDATE ClientInfo  SET registrationUpdateHistory = ''");
        }
    };

    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LogUtil.i(TAG, "MIGRATION_5_6");
            // If the update throws SQLException, the transaction is never marked successful, so
            // the reset is rolled back. The exception is only logged, so the migration still
            // returns normally and the path to 7 continues.
            database.beginTransaction();
            try {
                database.execSQL("UPDATE ClientInfo  SET cacheUpdateHistory = '', registrationUpdateHistory = ''");
                database.setTransactionSuccessful();
            } catch (SQLException e) {
                LogUtil.i(TAG, "Migration Exception : " + e.toString());
            } finally {
                database.endTransaction();
            }
        }
    };

    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LogUtil.i(TAG, "MIGRATION_6_7");
            // The stored region index of the last request is reset to 0 before any schema work and
            // is not undone if the transaction below fails.
            LastMCSGeofenceRequestBackoffMngPrefs.getInstance().setRegionIndexOfLastRequest(0L);
            database.beginTransaction();
            try {
                String STATEMENT_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS RegionIndexInfo" +
                        " (" +
                        "defaultKey" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "regionIndex" + " INTEGER NOT NULL, " +
                        "time" + " INTEGER NOT NULL, " +
                        "clientPackageName" + " TEXT NOT NULL" +
                        ")";

                // The three indexes must exist for the RegionIndexInfo table to match what Room
                // expects at version 7.
                String STATEMENT_CREATE_INDEX_REGION_INDEX = "CREATE INDEX IF NOT EXISTS `region_index` ON `RegionIndexInfo` (`regionIndex`)";
                String STATEMENT_CREATE_INDEX_PACKAGE_NAME  = "CREATE INDEX IF NOT EXISTS `package_name_index` ON `RegionIndexInfo` (`clientPackageName`)";
                String STATEMENT_CREATE_INDEX_IDENTIFICATION = "CREATE INDEX IF NOT EXISTS `identification_index` ON `RegionIndexInfo` (`clientPackageName`"
                        + ", `regionIndex`)";

                database.execSQL(STATEMENT_CREATE_TABLE);
                database.execSQL(STATEMENT_CREATE_INDEX_REGION_INDEX);
                database.execSQL(STATEMENT_CREATE_INDEX_PACKAGE_NAME);
                database.execSQL(STATEMENT_CREATE_INDEX_IDENTIFICATION);
                database.setTransactionSuccessful();
            } catch (SQLException e) {
                LogUtil.i(TAG, "Migration Exception : " + e.toString());
                // Unlike 5→6, the exception is rethrown after the rollback, so opening the
                // database fails instead of continuing with the table missing.
                throw e;
            } finally {
                database.endTransaction();
            }
        }
    };

    // This closes the open instance and drops the cached reference, so the next getMainDb builds a
    // new instance.
    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.close();
        }
        instance = null;
    }
}
