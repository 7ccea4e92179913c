/*
 * Implements the DetectionDbInfoDao interface on Room for the DetectionDbInfo table, holding the
 * RoomDatabase and one insertion adapter built once in the constructor. Writes run inside explicit
 * transactions. Batch inserts go through the adapter, and deletes compile an IN statement sized to
 * the given list. Reads bind their arguments into a pooled RoomSQLiteQuery, run it with
 * DBUtil.query and copy each cursor row into a new DetectionDbInfo. The cursor is always closed
 * and the query returned to the pool in a finally block.
 */
package com.samsung.android.ipsgeofence.core.databases.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.ipsgeofence.core.databases.entity.DetectionDbInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DetectionDbInfoDao_Impl implements DetectionDbInfoDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<DetectionDbInfo> __insertionAdapterOfDetectionDbInfo;

    public DetectionDbInfoDao_Impl(@NonNull final RoomDatabase database) {
        this.__db = database;
        // The adapter compiles the INSERT text from createQuery and calls bind once per entity, so
        // the order of the columns in the SQL and the bind indices must stay in step.
        this.__insertionAdapterOfDetectionDbInfo = new EntityInsertionAdapter<DetectionDbInfo>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // nullif turns a defaultKey of 0 into NULL, so an unset key lets SQLite choose one
                // when the column is an integer primary key. OR ABORT makes a constraint clash
                // throw instead of replacing or skipping the row.
                return "INSERT OR ABORT INTO `DetectionDbInfo` (`defaultKey`,`bssid`,`point`,`avgRssi`,`freq`,`manageIndex`,`numAps`,`refPoint`,`geofenceLevel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, DetectionDbInfo detectionDbInfo) {
                // SQLite indices start at 1 and follow the column list above: 1 is defaultKey, 2
                // is bssid, and so on through 9, which is geofenceLevel.
                supportSQLiteStatement.bindLong(1, detectionDbInfo.defaultKey);
                supportSQLiteStatement.bindLong(2, detectionDbInfo.bssid);
                supportSQLiteStatement.bindDouble(3, detectionDbInfo.point);
                supportSQLiteStatement.bindDouble(4, detectionDbInfo.avgRssi);
                supportSQLiteStatement.bindLong(5, detectionDbInfo.freq);
                supportSQLiteStatement.bindLong(6, detectionDbInfo.manageIndex);
                supportSQLiteStatement.bindLong(7, detectionDbInfo.numAps);
                supportSQLiteStatement.bindDouble(8, detectionDbInfo.refPoint);
                supportSQLiteStatement.bindLong(9, detectionDbInfo.geofenceLevel);
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // The entity has no fields that need a Room type converter, so the list is empty.
        return Collections.emptyList();
    }

    @Override
    public void insertDetectionDbInfo(final List<DetectionDbInfo> list) throws Throwable {
        // Room's check rejects a blocking call made from inside a suspending transaction, where it
        // could deadlock.
        this.__db.assertNotSuspendingTransaction();
        // The whole list is inserted in one transaction. If one row aborts,
        // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
        // inserted.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDetectionDbInfo.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteAllDetectionDbInfoByManageIndexes(List<Long> list) throws Throwable {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM DetectionDbInfo WHERE manageIndex IN (");
        // A null list still gets one placeholder, bound to NULL below. IN (NULL) matches no row,
        // so the call deletes 0 rows. An empty list gives IN (), which SQLite treats as an empty
        // set.
        StringUtil.appendPlaceholders(newStringBuilder, list == null ? 1 : list.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        if (list == null) {
            compileStatement.bindNull(1);
        } else {
            int i = 1;
            for (Long l : list) {
                // A null element is bound as NULL, and it never matches a manageIndex.
                if (l == null) {
                    compileStatement.bindNull(i);
                } else {
                    compileStatement.bindLong(i, l);
                }
                i++;
            }
        }
        // The statement is compiled and bound before the transaction starts, so only the execute
        // step runs inside it.
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<DetectionDbInfo> getDetectionDbEntriesByBssids(List<Long> list) throws Throwable {
        int argCount;
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT * FROM DetectionDbInfo WHERE bssid IN (");
        int argIndex = 1;
        if (list == null) {
            argCount = 1;
        } else {
            argCount = list.size();
        }
        StringUtil.appendPlaceholders(newStringBuilder, argCount);
        newStringBuilder.append(")");
        // acquire takes the query from Room's pool, and the finally block below must release it.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), argCount);
        if (list == null) {
            acquire.bindNull(1);
        } else {
            for (Long l : list) {
                if (l == null) {
                    acquire.bindNull(argIndex);
                } else {
                    acquire.bindLong(argIndex, l);
                }
                argIndex++;
            }
        }
        this.__db.assertNotSuspendingTransaction();
        // The query runs outside a transaction, and the cursor is not cancellable.
        Cursor cursor = DBUtil.query(this.__db, acquire, false, null);
        try {
            // SELECT * leaves the column order to the table definition, so each index is found by
            // name, and a missing column throws.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "defaultKey");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "bssid");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "point");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "avgRssi");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "freq");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "manageIndex");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "numAps");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "refPoint");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "geofenceLevel");
            // The list is presized to the row count, and rows come back in whatever order SQLite
            // returns, since there is no ORDER BY.
            ArrayList<DetectionDbInfo> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DetectionDbInfo detectionDbInfo = new DetectionDbInfo();
                detectionDbInfo.defaultKey = cursor.getInt(columnIndexOrThrow);
                detectionDbInfo.bssid = cursor.getLong(columnIndexOrThrow2);
                detectionDbInfo.point = cursor.getDouble(columnIndexOrThrow3);
                detectionDbInfo.avgRssi = cursor.getDouble(columnIndexOrThrow4);
                detectionDbInfo.freq = cursor.getInt(columnIndexOrThrow5);
                detectionDbInfo.manageIndex = cursor.getLong(columnIndexOrThrow6);
                detectionDbInfo.numAps = cursor.getInt(columnIndexOrThrow7);
                detectionDbInfo.refPoint = cursor.getDouble(columnIndexOrThrow8);
                detectionDbInfo.geofenceLevel = cursor.getInt(columnIndexOrThrow9);
                arrayList.add(detectionDbInfo);
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the query happen even when mapping throws, so
            // neither leaks back into the pool in a used state.
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public DetectionDbInfo[] getDetectionDbEntriesByManageId(long manageIndex) throws Throwable {
        // One placeholder and one long argument; every row whose manageIndex equals the given
        // value is returned.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM DetectionDbInfo WHERE manageIndex = ?", 1);
        acquire.bindLong(1, manageIndex);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "defaultKey");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "bssid");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "point");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "avgRssi");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "freq");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "manageIndex");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "numAps");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "refPoint");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "geofenceLevel");
            // The array length equals the cursor's row count, and i fills it in step with
            // moveToNext, so every slot is set. No matching rows gives a zero-length array, not
            // null.
            DetectionDbInfo[] detectionDbInfoArr = new DetectionDbInfo[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                DetectionDbInfo detectionDbInfo = new DetectionDbInfo();
                detectionDbInfo.defaultKey = cursor.getInt(columnIndexOrThrow);
                detectionDbInfo.bssid = cursor.getLong(columnIndexOrThrow2);
                detectionDbInfo.point = cursor.getDouble(columnIndexOrThrow3);
                detectionDbInfo.avgRssi = cursor.getDouble(columnIndexOrThrow4);
                detectionDbInfo.freq = cursor.getInt(columnIndexOrThrow5);
                detectionDbInfo.manageIndex = cursor.getLong(columnIndexOrThrow6);
                detectionDbInfo.numAps = cursor.getInt(columnIndexOrThrow7);
                detectionDbInfo.refPoint = cursor.getDouble(columnIndexOrThrow8);
                detectionDbInfo.geofenceLevel = cursor.getInt(columnIndexOrThrow9);
                detectionDbInfoArr[i] = detectionDbInfo;
                i++;
            }
            return detectionDbInfoArr;
        } finally {
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public List<DetectionDbInfo> getAllDetectionDbEntry() throws Throwable {
        // Each column is aliased explicitly, which fixes its position, so the loop below reads
        // columns 0 to 8 by index without looking them up by name.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT `DetectionDbInfo`.`defaultKey` AS `defaultKey`, `DetectionDbInfo`.`bssid` AS `bssid`, `DetectionDbInfo`.`point` AS `point`, `DetectionDbInfo`.`avgRssi` AS `avgRssi`, `DetectionDbInfo`.`freq` AS `freq`, `DetectionDbInfo`.`manageIndex` AS `manageIndex`, `DetectionDbInfo`.`numAps` AS `numAps`, `DetectionDbInfo`.`refPoint` AS `refPoint`, `DetectionDbInfo`.`geofenceLevel` AS `geofenceLevel` FROM DetectionDbInfo", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, acquire, false, null);
        try {
            ArrayList<DetectionDbInfo> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DetectionDbInfo detectionDbInfo = new DetectionDbInfo();
                detectionDbInfo.defaultKey = cursor.getInt(0);
                detectionDbInfo.bssid = cursor.getLong(1);
                detectionDbInfo.point = cursor.getDouble(2);
                detectionDbInfo.avgRssi = cursor.getDouble(3);
                detectionDbInfo.freq = cursor.getInt(4);
                detectionDbInfo.manageIndex = cursor.getLong(5);
                detectionDbInfo.numAps = cursor.getInt(6);
                detectionDbInfo.refPoint = cursor.getDouble(7);
                detectionDbInfo.geofenceLevel = cursor.getInt(8);
                arrayList.add(detectionDbInfo);
            }
            return arrayList;
        } finally {
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public int getDetectionDbEntryNumber() throws Throwable {
        int i = 0;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DetectionDbInfo", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, acquire, false, null);
        try {
            // COUNT(*) returns exactly one row. The default of 0 stays only if the cursor has no
            // row at all.
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
            return i;
        } finally {
            cursor.close();
            acquire.release();
        }
    }
}
