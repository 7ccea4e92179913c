/*
 * Runs the three WifiInfoDao operations on the RoomDatabase passed in: insert, delete by a list of
 * location ids, and select by such a list. Both list operations build an IN clause with one
 * placeholder per id and bind each id by position. The delete and the insert each run in a
 * transaction of their own, and the select copies cursor columns by index into new WifiInfo
 * objects.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of WifiInfoDao, in the form of EmergencyInfoDao_Impl.
 */
public final class WifiInfoDao_Impl implements WifiInfoDao {
    private final RoomDatabase __db;

    /**
     * Created once in the constructor. Its statement inserts or replaces by the bssid primary key,
     * so a bssid already stored under another location is moved to the new one.
     */
    private final EntityInsertionAdapter<WifiInfo> __insertionAdapterOfWifiInfo;

    public WifiInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWifiInfo = new EntityInsertionAdapter<WifiInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `WifiInfo` (`bssid`,`locationId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WifiInfo value) {
                stmt.bindLong(1, value.bssid);
                // A null locationId is stored as SQL NULL and is then never found by the IN
                // filters, since NULL equals nothing.
                if (value.locationId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.locationId);
                }
            }
        };
    }

    @Override
    public void insertWifiInfo(List<WifiInfo> wifiInfo) throws Throwable {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfWifiInfo.insert(wifiInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void removeWifiListInLocation(List<String> locationIdList) throws Throwable {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM WifiInfo WHERE locationId in (");
        // Two location ids give "IN (?,?)"; an empty list leaves no placeholders and deletes
        // nothing.
        StringUtil.appendPlaceholders(_stringBuilder, locationIdList.size());
        _stringBuilder.append(")");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (String _item : locationIdList) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Without setTransactionSuccessful, endTransaction rolls the delete back, so a failing
        // delete changes no row.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<WifiInfo> getWifiListInLocationList(List<String> locationIdList) throws Throwable {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT bssid, locationId FROM WifiInfo WHERE locationId in (");
        // Kept in a variable so that the placeholder count and the number of arguments acquired
        // always match.
        final int _inputSize = locationIdList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        for (String _item : locationIdList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<WifiInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // bssid is read as a long from column 0. locationId is null-checked because that
                // column allows NULL.
                _result.add(new WifiInfo(_cursor.getLong(0), _cursor.isNull(1) ? null : _cursor.getString(1)));
            }
            return _result;
        } finally {
            // Runs even if reading throws, so the cursor is closed and the pooled query returned.
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
