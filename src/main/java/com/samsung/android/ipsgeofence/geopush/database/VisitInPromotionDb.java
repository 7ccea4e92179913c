/*
 * Defines the Room database holding the promotion table at version 4 and builds it once, as a
 * process-wide singleton, from the application context. Room runs the migrations in a chain from
 * the stored version: 1 to 2 rebuilds the table with a guIdPromotionId primary key and rewrites
 * each key through SaTokenUtil.getDbId, 2 to 3 renames the expiry column, and 3 to 4 adds two
 * columns. Each migration works inside its own transaction and logs a SQLException instead of
 * throwing it.
 */
package com.samsung.android.ipsgeofence.geopush.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.Converters;
import com.samsung.android.ipsgeofence.geopush.database.dao.PromotionDbInfoDao;
import com.samsung.android.ipsgeofence.geopush.database.entity.PromotionDbInfo;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import java.util.Objects;

@TypeConverters(Converters.class)
@Database(entities = {PromotionDbInfo.class}, version = 4)
public abstract class VisitInPromotionDb extends RoomDatabase {

    private static final String TAG = "[IPSA] VisitInPromotionDb";
    private static final String DB_NAME = "PromotionDb";
    private static final String TABLE_NAME = "PromotionDbInfo";

    // The database is built on the first call, because the holder's static initialiser runs only
    // when SingletonHolder is first used.
    @NonNull
    public static VisitInPromotionDb getInstance() {
        return SingletonHolder.getInstance20();
    }

    public abstract PromotionDbInfoDao promotionDbInfoDao();

    public static class SingletonHolder {
        private static final VisitInPromotionDb instance;

        static {
            Context context = CommonUtil.getApplicationContext();
            // Throws if the application context is not yet set, which makes the holder's class
            // initialisation fail.
            Objects.requireNonNull(context);
            // fallbackToDestructiveMigration lets Room drop and recreate the tables when no
            // registered migration path covers the stored version, which loses the stored
            // promotions; the three migrations cover every step from 1 to 4.
            instance = Room.databaseBuilder(context, VisitInPromotionDb.class, VisitInPromotionDb.DB_NAME)
                    .fallbackToDestructiveMigration()
                    .addMigrations(VisitInPromotionDb.MIGRATION_1_2, VisitInPromotionDb.MIGRATION_2_3,
                            VisitInPromotionDb.MIGRATION_3_4)
                    .build();
        }

        private SingletonHolder() {}

        public static VisitInPromotionDb getInstance20() {
            return instance;
        }
    }

    // Copies the rows into a new table whose key column guIdPromotionId is filled from the old
    // promotionId column, then swaps the tables and indexes the key.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LogUtil.i(TAG, "MIGRATION_1_2");
            database.beginTransaction();
            Cursor cursor = null;
            try {
                database.execSQL(
                        "CREATE TABLE PromotionDbInfo_new (" +
                                "guIdPromotionId TEXT NOT NULL, " +
                                "isCouponIssueChecked INTEGER NOT NULL DEFAULT 0, " +
                                "isCouponIssued INTEGER NOT NULL DEFAULT 0, " +
                                "couponExpTime INTEGER NOT NULL DEFAULT 0, " +
                                "couponId TEXT, " +
                                "couponTitle TEXT, " +
                                "isCanceled INTEGER NOT NULL DEFAULT 0, " +
                                "impressionLog INTEGER NOT NULL DEFAULT 0, " +
                                "clickLog INTEGER NOT NULL DEFAULT 0, " +
                                "actionLog INTEGER NOT NULL DEFAULT 0, " +
                                "PRIMARY KEY(guIdPromotionId))");
                database.execSQL("INSERT INTO PromotionDbInfo_new (" +
                        "guIdPromotionId, isCouponIssueChecked, isCouponIssued, couponExpTime, " +
                        "couponId, couponTitle, isCanceled, impressionLog, clickLog, actionLog) " +
                        "SELECT promotionId, isCouponIssueChecked, isCouponIssued, couponExpTime, " +
                        "couponId, couponTitle, isCanceled, impressionLog, clickLog, actionLog FROM PromotionDbInfo");
                database.execSQL("DROP TABLE PromotionDbInfo");
                database.execSQL("ALTER TABLE PromotionDbInfo_new RENAME TO PromotionDbInfo");
                database.execSQL("CREATE INDEX guIdPromotionId_index ON PromotionDbInfo (guIdPromotionId)");

                //migration to dbId
                cursor = database.query("SELECT * FROM PromotionDbInfo");
                // On a null or closed cursor the method returns before setTransactionSuccessful,
                // so endTransaction in finally rolls back every statement of this migration.
                if (cursor == null || cursor.isClosed()) {
                    LogUtil.w(TAG, "cursor size == 0");
                    return; //go to finally
                }
                int indexGuidPromotionId = cursor.getColumnIndexOrThrow("guIdPromotionId");
                // Each key is replaced by SaTokenUtil.getDbId(prevId). With CONFLICT_REPLACE, if
                // the new key equals another row's key, that other row is deleted and this one
                // takes its place; affectedCnt is the number of rows the update changed.
                while (cursor.moveToNext()) {
                    String prevId = cursor.getString(indexGuidPromotionId);
                    String dbId = SaTokenUtil.getDbId(prevId);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("guIdPromotionId", dbId);
                    int affectedCnt = database.update(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, contentValues, "guIdPromotionId = ?", new Object[]{prevId});
                    LogUtil.d(TAG, "change previous value : " + prevId + " into " + dbId + " at " + affectedCnt);
                }
                // Reached only when every statement succeeded; without this call endTransaction
                // rolls everything back.
                database.setTransactionSuccessful();
            } catch (SQLException e) {
                LogUtil.e(TAG, "MIGRATION_1_2 : exception=" + e.toString());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                database.endTransaction();
            }
        }
    };

    // Copies couponExpTime into promotionExpTime and keeps every other column as it was.
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LogUtil.i(TAG, "MIGRATION_2_3");
            database.beginTransaction();
            try {
                // Only the name changes. From here on, the values are read as promotion expiry by
                // the expiration check in PromotionDbUtil. The table is rebuilt so that the rename
                // also works where the system SQLite has no RENAME COLUMN.
                database.execSQL(
                        "CREATE TABLE PromotionDbInfo_new (" +
                                "guIdPromotionId TEXT NOT NULL, " +
                                "isCouponIssueChecked INTEGER NOT NULL DEFAULT 0, " +
                                "isCouponIssued INTEGER NOT NULL DEFAULT 0, " +
                                "promotionExpTime INTEGER NOT NULL DEFAULT 0, " +
                                "couponId TEXT, " +
                                "couponTitle TEXT, " +
                                "isCanceled INTEGER NOT NULL DEFAULT 0, " +
                                "impressionLog INTEGER NOT NULL DEFAULT 0, " +
                                "clickLog INTEGER NOT NULL DEFAULT 0, " +
                                "actionLog INTEGER NOT NULL DEFAULT 0, " +
                                "PRIMARY KEY(guIdPromotionId))");
                database.execSQL("INSERT INTO PromotionDbInfo_new (" +
                        "guIdPromotionId, isCouponIssueChecked, isCouponIssued, promotionExpTime, " +
                        "couponId, couponTitle, isCanceled, impressionLog, clickLog, actionLog) " +
                        "SELECT guIdPromotionId, isCouponIssueChecked, isCouponIssued, couponExpTime, " +
                        "couponId, couponTitle, isCanceled, impressionLog, clickLog, actionLog FROM PromotionDbInfo");
                database.execSQL("DROP TABLE PromotionDbInfo");
                database.execSQL("ALTER TABLE PromotionDbInfo_new RENAME TO PromotionDbInfo");
                // Dropping the old table also dropped its index, so the index is created again on
                // the renamed table.
                database.execSQL("CREATE INDEX guIdPromotionId_index ON PromotionDbInfo (guIdPromotionId)");
                database.setTransactionSuccessful();
            } catch (SQLException e) {
                LogUtil.e(TAG, "MIGRATION_2_3 : exception=" + e.toString());
            } finally {
                database.endTransaction();
            }
        }
    };

    // Adds couponSerial as nullable text and a new couponExpTime column that is 0 for every
    // existing row; MIGRATION_2_3 had already moved the earlier couponExpTime values into
    // promotionExpTime.
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LogUtil.i(TAG, "MIGRATION_3_4");
            // Both columns are added in one transaction, so a failure on the second also undoes
            // the first.
            database.beginTransaction();
            try {
                database.execSQL("ALTER TABLE PromotionDbInfo ADD COLUMN couponSerial TEXT DEFAULT ''");
                database.execSQL("ALTER TABLE PromotionDbInfo ADD COLUMN couponExpTime INTEGER NOT NULL DEFAULT 0");
                database.setTransactionSuccessful();
            } catch (SQLException e) {
                LogUtil.e(TAG, "MIGRATION_3_4 : exception=" + e.toString());
            } finally {
                database.endTransaction();
            }
        }
    };
}
