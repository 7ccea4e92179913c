/*
 * Implements the DAO by binding arguments to SQL statements and mapping cursor rows back to
 * objects. Writes use reusable prepared statements or an insertion adapter, and each write runs in
 * its own transaction that commits only if execution completes. Each read acquires a pooled query
 * object, binds the store id where needed and runs it through DBUtil.query. Every read closes the
 * cursor and releases the query in finally, so an exception leaks neither.
 */
package com.samsung.android.ipsgeofence.geopush.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.ipsgeofence.geopush.database.entity.CollectedWiFiFootprint;
import com.samsung.android.ipsgeofence.geopush.database.entity.MaxDistWiFiFootprintInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CollectedWiFiFootprintDao_Impl implements CollectedWiFiFootprintDao {
    private final RoomDatabase __db;

    /**
     * Compiles the INSERT OR REPLACE statement once and binds each entity into it.
     */
    private final EntityInsertionAdapter<CollectedWiFiFootprint> __insertionAdapterOfCollectedWiFiFootprint;

    /**
     * Shared statements are compiled once and handed out by acquire(). Each caller must release()
     * its statement when done so the next call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteItemByStoreIdAndTimestamp;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public CollectedWiFiFootprintDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCollectedWiFiFootprint = new EntityInsertionAdapter<CollectedWiFiFootprint>(__db) {
            public String createQuery() {
                // OR REPLACE means a footprint whose storeId and timestamp match an existing row
                // overwrites that row instead of failing on the primary key.
                return "INSERT OR REPLACE INTO `CollectedWiFiFootprint` (`timestamp`,`storeId`,`lat`,`lng`,`locSrc`,`dist`,`scannedWiFiAPs`) VALUES (?,?,?,?,?,?,?)";
            }

            // Parameter indices follow the column order of the INSERT above, from 1 = timestamp
            // through 7 = scannedWiFiAPs.
            public void bind(SupportSQLiteStatement stmt, CollectedWiFiFootprint value) {
                stmt.bindLong(1, value.timestamp);
                if (value.storeId == null) {
                    // The storeId column is NOT NULL with no default, so binding null here makes
                    // the insert fail with a constraint error.
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.storeId);
                }
                stmt.bindDouble(3, value.lat);
                stmt.bindDouble(4, value.lng);
                stmt.bindLong(5, value.locSrc);
                stmt.bindDouble(6, value.dist);
                if (value.scannedWiFiAPs == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.scannedWiFiAPs);
                }
            }
        };
        this.__preparedStmtOfDeleteItemByStoreIdAndTimestamp = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // With a single bound value, IN (?) behaves like =. Because storeId and timestamp
                // form the primary key, at most one row matches.
                String query = "DELETE FROM CollectedWiFiFootprint WHERE storeId IN (?) AND timestamp IN (?)";
                return query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                String query = "DELETE FROM CollectedWiFiFootprint";
                return query;
            }
        };
    }

    /**
     * setTransactionSuccessful is reached only if the insert does not throw; otherwise
     * endTransaction rolls the insert back.
     */
    public void insertCollectedWiFiFootprint(CollectedWiFiFootprint footPrint) {
        // Room check that rejects this blocking call when made inside a suspending coroutine
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCollectedWiFiFootprint.insert(footPrint);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public int deleteItemByStoreIdAndTimestamp(String storeId, long timestamp) {
        this.__db.assertNotSuspendingTransaction();
        // Arguments are bound to the shared statement before the transaction starts. Releasing it
        // in finally returns it for reuse even if execution throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteItemByStoreIdAndTimestamp.acquire();
        if (storeId == null) {
            // A NULL storeId never equals anything in SQL, so in that case the delete removes
            // nothing and returns 0.
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, storeId);
        }
        _stmt.bindLong(2, timestamp);
        this.__db.beginTransaction();
        try {
            // Number of rows deleted, which is 0 or 1 given the primary key.
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteItemByStoreIdAndTimestamp.release(_stmt);
        }
    }

    public int getCountCollectedWiFiFootprintbyStoreId(String storeId) {
        // Counts the rows for one store. For example, three footprints stored for a store give 3,
        // and a null storeId matches nothing and gives 0.
        String _sql = "SELECT COUNT(*) FROM CollectedWiFiFootprint WHERE storeId IN (?)";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (storeId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, storeId);
        }
        this.__db.assertNotSuspendingTransaction();
        // The false flag tells DBUtil not to copy the cursor into memory, and null means there is
        // no cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _result;
            // COUNT(*) always returns exactly one row, so the 0 branch is only a fallback.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public MaxDistWiFiFootprintInfo getFootprintWithMaximumDistByStoreId(String storeId) {
        // Sorting by dist descending and reading only the first row yields the largest-distance
        // footprint. For stored dists 5.0, 12.5 and 8.0, the row with 12.5 is returned. Among
        // equal dists, the query does not fix which row comes first.
        String _sql = "SELECT storeId, timestamp, dist FROM CollectedWiFiFootprint WHERE storeId IN (?) ORDER BY dist DESC";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (storeId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, storeId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Stays null when the store has no rows, so callers must handle a null result.
            MaxDistWiFiFootprintInfo _result = null;
            if (_cursor.moveToFirst()) {
                _result = new MaxDistWiFiFootprintInfo();
                if (_cursor.isNull(0)) {
                    _result.storeId = null;
                } else {
                    _result.storeId = _cursor.getString(0);
                }
                _result.timestamp = _cursor.getLong(1);
                _result.dist = _cursor.getDouble(2);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public List<CollectedWiFiFootprint> getAll() throws Throwable {
        // Explicit aliases fix the column order, which lets the index variables below be the
        // constants 0 through 6.
        String _sql = "SELECT `CollectedWiFiFootprint`.`timestamp` AS `timestamp`, `CollectedWiFiFootprint`.`storeId` AS `storeId`, `CollectedWiFiFootprint`.`lat` AS `lat`, `CollectedWiFiFootprint`.`lng` AS `lng`, `CollectedWiFiFootprint`.`locSrc` AS `locSrc`, `CollectedWiFiFootprint`.`dist` AS `dist`, `CollectedWiFiFootprint`.`scannedWiFiAPs` AS `scannedWiFiAPs` FROM CollectedWiFiFootprint";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfTimestamp = 0;
            int _cursorIndexOfStoreId = 1;
            int _cursorIndexOfLat = 2;
            int _cursorIndexOfLng = 3;
            int _cursorIndexOfLocSrc = 4;
            int _cursorIndexOfDist = 5;
            int _cursorIndexOfScannedWiFiAPs = 6;
            // Sized to the row count. An empty table gives an empty list, not null.
            List<CollectedWiFiFootprint> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                CollectedWiFiFootprint _item = new CollectedWiFiFootprint();
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfStoreId)) {
                    _item.storeId = null;
                } else {
                    _item.storeId = _cursor.getString(_cursorIndexOfStoreId);
                }
                _item.lat = _cursor.getDouble(_cursorIndexOfLat);
                _item.lng = _cursor.getDouble(_cursorIndexOfLng);
                _item.locSrc = _cursor.getInt(_cursorIndexOfLocSrc);
                _item.dist = _cursor.getDouble(_cursorIndexOfDist);
                if (_cursor.isNull(_cursorIndexOfScannedWiFiAPs)) {
                    _item.scannedWiFiAPs = null;
                } else {
                    _item.scannedWiFiAPs = _cursor.getString(_cursorIndexOfScannedWiFiAPs);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes every row in one transaction and discards the deleted count. Unlike clearAllTables
     * on the database, it neither checkpoints nor vacuums the file.
     */
    public void deleteAll() throws Throwable {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, since every bound field is written as a long, double or
        // String.
        return Collections.emptyList();
    }
}
