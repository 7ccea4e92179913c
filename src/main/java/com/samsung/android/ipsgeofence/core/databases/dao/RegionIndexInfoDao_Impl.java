/*
 * Database access object for the RegionIndexInfo table, whose rows are grouped by client package
 * name. Reads take a pooled RoomSQLiteQuery, bind the arguments, run it through DBUtil.query, and
 * in finally close the cursor and release the query. Writes first assert that no suspending
 * transaction is open, then run inside beginTransaction, setTransactionSuccessful and
 * endTransaction, so a failure rolls back. The two fixed delete statements are shared
 * SharedSQLiteStatement objects acquired and released on each call, while methods taking a list
 * build their IN clause at call time.
 */
package com.samsung.android.ipsgeofence.core.databases.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.ipsgeofence.core.databases.entity.RegionIndexInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RegionIndexInfoDao_Impl implements RegionIndexInfoDao {
    /**
     * Every query, statement and transaction in this class goes through this database.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<RegionIndexInfo> __insertionAdapterOfRegionIndexInfo;
    private final SharedSQLiteStatement __preparedStmtOfDeleteRegionIndexInfoByClientName;
    private final SharedSQLiteStatement __preparedStmtOfDeleteOldRegionIndexInfosByClientNameWithCount;

    public RegionIndexInfoDao_Impl(@NonNull final RoomDatabase database) {
        this.__db = database;
        // INSERT OR REPLACE together with nullif(?, 0) means a defaultKey of 0 becomes NULL, so
        // SQLite assigns a new key; a nonzero key such as 5 replaces the row that already has key
        // 5.
        this.__insertionAdapterOfRegionIndexInfo = new EntityInsertionAdapter<RegionIndexInfo>(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `RegionIndexInfo` (`defaultKey`,`regionIndex`,`time`,`clientPackageName`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, RegionIndexInfo regionIndexInfo) {
                statement.bindLong(1, regionIndexInfo.defaultKey);
                statement.bindLong(2, regionIndexInfo.regionIndex);
                statement.bindLong(3, regionIndexInfo.time);
                // Unlike the query methods below, this does not route a null name to bindNull.
                statement.bindString(4, regionIndexInfo.clientPackageName);
            }
        };
        this.__preparedStmtOfDeleteRegionIndexInfoByClientName = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM RegionIndexInfo WHERE clientPackageName = ?";
            }
        };
        // The subquery picks the countToDelete oldest rows of one client by time, and the outer
        // delete removes those rows by key; for a client with times 10, 20 and 30 and a count of
        // 2, the rows at 10 and 20 go. In SQLite a negative LIMIT means no limit, so that would
        // delete all of the client's rows.
        this.__preparedStmtOfDeleteOldRegionIndexInfosByClientNameWithCount = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM RegionIndexInfo WHERE defaultKey IN (SELECT defaultKey FROM RegionIndexInfo WHERE clientPackageName = ? ORDER BY time ASC LIMIT ?)";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // All entity columns are integers or strings, so this DAO needs no type converters.
        return Collections.emptyList();
    }

    /**
     * A null value is bound as SQL NULL, and since NULL never equals anything under =, a null name
     * matches no row.
     */
    private static void bindString(SupportSQLiteProgram statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public int getCountByClientName(String cName) throws Throwable {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM RegionIndexInfo WHERE clientPackageName = ?", 1);
        bindString(acquire, 1, cName);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, acquire, false, null);
        try {
            // COUNT(*) always yields one row, and the 0 fallback only covers a cursor with no
            // rows.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            // release hands the query back to Room's shared pool, so it must not be used after
            // this.
            acquire.release();
        }
    }

    @Override
    public List<RegionIndexInfo> getRegionIndexInfoListByClientName(String cName) throws Throwable {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM RegionIndexInfo WHERE clientPackageName = ?", 1);
        bindString(acquire, 1, cName);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Each column is located by name once before the loop, so the column order of SELECT *
            // does not matter; a missing column throws.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "defaultKey");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "regionIndex");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "clientPackageName");
            ArrayList<RegionIndexInfo> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                RegionIndexInfo regionIndexInfo = new RegionIndexInfo();
                // defaultKey is read as an int, while the other number columns are read as longs.
                regionIndexInfo.defaultKey = cursor.getInt(columnIndexOrThrow);
                regionIndexInfo.regionIndex = cursor.getLong(columnIndexOrThrow2);
                regionIndexInfo.time = cursor.getLong(columnIndexOrThrow3);
                regionIndexInfo.clientPackageName = cursor.getString(columnIndexOrThrow4);
                arrayList.add(regionIndexInfo);
            }
            return arrayList;
        } finally {
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public List<Long> getAllRegionIndexSetByClientNameList(List<String> cNameList) throws Throwable {
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT DISTINCT regionIndex FROM RegionIndexInfo WHERE clientPackageName IN (");
        // A null list still gets one placeholder, bound to NULL below, giving IN (NULL), which
        // matches nothing. For example, ["a", "b"] builds IN (?,?) with "a" at index 1 and "b" at
        // index 2.
        int argCount = cNameList == null ? 1 : cNameList.size();
        StringUtil.appendPlaceholders(newStringBuilder, argCount);
        newStringBuilder.append(")");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), argCount);
        if (cNameList == null) {
            acquire.bindNull(1);
        } else {
            int argIndex = 1;
            for (String cName : cNameList) {
                bindString(acquire, argIndex, cName);
                argIndex++;
            }
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, acquire, false, null);
        try {
            ArrayList<Long> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Each distinct regionIndex becomes one entry, and a NULL value becomes a null
                // Long.
                arrayList.add(cursor.isNull(0) ? null : cursor.getLong(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public int deleteRegionIndexInfoListByClientNameAndRegionIndexList(String cName, List<Long> regionIndexList) throws Throwable {
        // The statement is compiled fresh on every call because the number of placeholders depends
        // on the list size.
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM RegionIndexInfo WHERE clientPackageName = ? AND regionIndex IN (");
        StringUtil.appendPlaceholders(newStringBuilder, regionIndexList == null ? 1 : regionIndexList.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        bindString(compileStatement, 1, cName);
        if (regionIndexList == null) {
            compileStatement.bindNull(2);
        } else {
            // Index 1 holds the name, so list values start at 2; the list [7, 9] binds 7 to index
            // 2 and 9 to index 3.
            int i = 2;
            for (Long regionIndex : regionIndexList) {
                if (regionIndex == null) {
                    compileStatement.bindNull(i);
                } else {
                    compileStatement.bindLong(i, regionIndex);
                }
                i++;
            }
        }
        this.__db.beginTransaction();
        try {
            // The result is the number of rows removed, which is 0 when nothing matched.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteRegionIndexInfoByClientName(String cName) throws Throwable {
        this.__db.assertNotSuspendingTransaction();
        // The outer finally releases the shared statement even if the transaction throws, so the
        // next caller can acquire it.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteRegionIndexInfoByClientName.acquire();
        bindString(acquire, 1, cName);
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteRegionIndexInfoByClientName.release(acquire);
        }
    }

    @Override
    public void deleteOldRegionIndexInfosByClientNameWithCount(String cName, int countToDelete) throws Throwable {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteOldRegionIndexInfosByClientNameWithCount.acquire();
        bindString(acquire, 1, cName);
        // countToDelete fills the LIMIT placeholder of the subquery.
        acquire.bindLong(2, countToDelete);
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteOldRegionIndexInfosByClientNameWithCount.release(acquire);
        }
    }

    @Override
    public void insertRegionIndexInfoList(List<RegionIndexInfo> regionIndexInfos) throws Throwable {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All rows are written in one transaction, so either every row is stored or, on
            // failure, none is.
            this.__insertionAdapterOfRegionIndexInfo.insert(regionIndexInfos);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
