/*
 * Implements the EventLoggingLocationSource DAO on a RoomDatabase with prepared SQL. The
 * constructor builds four objects once: an insert adapter, an update adapter and two shared delete
 * statements. Each DAO method wraps its work in an RxJava Completable or Single, so the work runs
 * only on subscribe, on whatever scheduler the caller chooses. Writes run inside a transaction.
 * The two deletes share execute(), and insert and update share bindEntity(), which binds the seven
 * columns.
 */
package com.samsung.android.ipsgeofence.geopush.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.ipsgeofence.geopush.database.entity.EventLoggingLocationSource;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

public final class EventLoggingLocationSourceDao_Impl implements EventLoggingLocationSourceDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<EventLoggingLocationSource> __insertionAdapterOfEventLoggingLocationSource;
    private final EntityDeletionOrUpdateAdapter<EventLoggingLocationSource> __updateAdapterOfEventLoggingLocationSource;
    /**
     * Shared statements are compiled on first use and handed out by acquire(). Only one caller
     * holds the cached statement at a time until release().
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public EventLoggingLocationSourceDao_Impl(@NonNull final RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfEventLoggingLocationSource = new EntityInsertionAdapter<EventLoggingLocationSource>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // The seven placeholders match bind indexes 1 to 7 in bindEntity(). OR REPLACE is
                // how insert()'s REPLACE conflict strategy appears in the SQL.
                return "INSERT OR REPLACE INTO `EventLoggingLocationSource` (`promotionAndBranchId`,`locationSource`,`latitude`,`longitude`,`dist`,`storeId`,`scannedWifiInfo`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, EventLoggingLocationSource entity) {
                bindEntity(statement, entity);
            }
        };
        this.__updateAdapterOfEventLoggingLocationSource = new EntityDeletionOrUpdateAdapter<EventLoggingLocationSource>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // The eighth placeholder is the WHERE key. With OR ABORT, a constraint conflict
                // fails this statement and undoes its changes.
                return "UPDATE OR ABORT `EventLoggingLocationSource` SET `promotionAndBranchId` = ?,`locationSource` = ?,`latitude` = ?,`longitude` = ?,`dist` = ?,`storeId` = ?,`scannedWifiInfo` = ? WHERE `promotionAndBranchId` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, EventLoggingLocationSource entity) {
                bindEntity(statement, entity);
                // The entity's own id is bound as the WHERE key, so the row rewritten is the one
                // whose id equals it. Index 1 writes that same id back.
                statement.bindString(8, entity.getPromotionAndBranchId());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM EventLoggingLocationSource WHERE promotionAndBranchId = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM EventLoggingLocationSource";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because every column binds directly as text, long or
        // double.
        return Collections.emptyList();
    }

    /**
     * Binds in the order of the INSERT column list: 1 is the id, 2 is locationSource as a long, 3
     * to 5 are latitude, longitude and dist as doubles, and 6 and 7 are the two optional texts.
     */
    private static void bindEntity(SupportSQLiteStatement statement, EventLoggingLocationSource entity) {
        statement.bindString(1, entity.getPromotionAndBranchId());
        statement.bindLong(2, entity.getLocationSource());
        statement.bindDouble(3, entity.getLatitude());
        statement.bindDouble(4, entity.getLongitude());
        statement.bindDouble(5, entity.getDist());
        // storeId and scannedWifiInfo are the only fields checked for null, and a null is stored
        // as SQL NULL.
        if (entity.getStoreId() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getStoreId());
        }
        if (entity.getScannedWifiInfo() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getScannedWifiInfo());
        }
    }

    /**
     * Shared by delete() and deleteAll(). A null id means the statement has no placeholder to
     * bind, which is the deleteAll() case. The statement runs in its own transaction and is always
     * released, even when the delete throws.
     */
    private Completable execute(SharedSQLiteStatement sharedStatement, String promotionAndBranchId) {
        return Completable.fromAction(() -> {
            SupportSQLiteStatement acquire = sharedStatement.acquire();
            if (promotionAndBranchId != null) {
                acquire.bindString(1, promotionAndBranchId);
            }
            try {
                // The delete commits only if setTransactionSuccessful() is reached. An exception
                // skips that call, and endTransaction() then rolls back.
                this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    this.__db.setTransactionSuccessful();
                } finally {
                    this.__db.endTransaction();
                }
            } finally {
                // Releasing the statement makes it available again to the next acquire(). Without
                // this, later calls would each compile a fresh statement.
                sharedStatement.release(acquire);
            }
        });
    }

    @Override
    public Completable delete(String promotionAndBranchId) {
        return execute(this.__preparedStmtOfDelete, promotionAndBranchId);
    }

    @Override
    public Completable deleteAll() {
        return execute(this.__preparedStmtOfDeleteAll, null);
    }

    @Override
    public Single<EventLoggingLocationSource> get(String promotionAndBranchId) {
        return Single.fromCallable(() -> {
            // Takes a pooled query with one argument slot. release() in the finally block returns
            // it to the pool.
            RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM EventLoggingLocationSource WHERE promotionAndBranchId = ?", 1);
            if (promotionAndBranchId == null) {
                acquire.bindNull(1);
            } else {
                acquire.bindString(1, promotionAndBranchId);
            }
            Cursor cursor = DBUtil.query(this.__db, acquire, false, null);
            try {
                // An empty result becomes an error of the Single instead of a null value. For
                // example, get("x") with no matching row fails with "no location source for x".
                // Only the first row is ever read.
                if (!cursor.moveToFirst()) {
                    throw new NoSuchElementException("no location source for " + promotionAndBranchId);
                }
                // Columns are looked up by name, so their order in the table does not matter. A
                // missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
                return new EventLoggingLocationSource(
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "promotionAndBranchId")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "locationSource")),
                        cursor.getDouble(CursorUtil.getColumnIndexOrThrow(cursor, "latitude")),
                        cursor.getDouble(CursorUtil.getColumnIndexOrThrow(cursor, "longitude")),
                        cursor.getDouble(CursorUtil.getColumnIndexOrThrow(cursor, "dist")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "storeId")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "scannedWifiInfo")));
            } finally {
                // The cursor is closed before the query goes back to the pool.
                cursor.close();
                acquire.release();
            }
        });
    }

    @Override
    public Completable insert(EventLoggingLocationSource eventLoggingLocationSource) {
        return Completable.fromAction(() -> {
            // Same pattern as execute(): the row is written only if no exception happens before
            // setTransactionSuccessful().
            this.__db.beginTransaction();
            try {
                this.__insertionAdapterOfEventLoggingLocationSource.insert(eventLoggingLocationSource);
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        });
    }

    @Override
    public Completable update(EventLoggingLocationSource eventLoggingLocationSource) {
        return Completable.fromAction(() -> {
            this.__db.beginTransaction();
            try {
                // handle() returns the number of rows changed, and that count is dropped here. So
                // updating an id that has no row still completes without an error.
                this.__updateAdapterOfEventLoggingLocationSource.handle(eventLoggingLocationSource);
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        });
    }
}
