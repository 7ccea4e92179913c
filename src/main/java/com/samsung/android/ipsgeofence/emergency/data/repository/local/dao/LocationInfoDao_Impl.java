/*
 * Reads, deletes and inserts LocationInfo rows, each a location id, an emergency id, latitude,
 * longitude and radius, on the RoomDatabase passed in. The two reads and the delete all filter by
 * a list of emergency ids, with one "?" per id and each id bound by position. Reads copy cursor
 * columns by index into the results. The delete and the insert each run in a transaction of their
 * own on that database, so either all of their rows change or none do. Inserts reuse one adapter
 * whose statement replaces a conflicting row.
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
 * Room implementation of LocationInfoDao, in the form of EmergencyInfoDao_Impl.
 */
public final class LocationInfoDao_Impl implements LocationInfoDao {
    private final RoomDatabase __db;

    /**
     * Built once per DAO. Its createQuery text and its bind method both fix the column order 1 to
     * 5, so the two must stay in step.
     */
    private final EntityInsertionAdapter<LocationInfo> __insertionAdapterOfLocationInfo;

    public LocationInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocationInfo = new EntityInsertionAdapter<LocationInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `LocationInfo` (`locationId`,`emergencyId`,`lat`,`lng`,`radius`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocationInfo value) {
                stmt.bindString(1, value.locationId);
                // A null emergencyId is bound as SQL NULL. Such a row never matches the
                // emergencyId IN (...) filters below, because a comparison with NULL is unknown.
                if (value.emergencyId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.emergencyId);
                }
                stmt.bindDouble(3, value.lat);
                stmt.bindDouble(4, value.lng);
                // radius is an int and is widened to a long for binding; it is read back through
                // getInt(4).
                stmt.bindLong(5, value.radius);
            }
        };
    }

    /** The query with one placeholder per emergency id, its ids bound. */
    private RoomSQLiteQuery inEmergencyList(String select, List<String> emergencyList) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(select).append(" from LocationInfo WHERE emergencyId in (");
        // One placeholder per element, so a list of 3 ids gives "IN (?,?,?)". An empty list gives
        // "IN ()", which SQLite accepts and which matches no row.
        StringUtil.appendPlaceholders(_stringBuilder, emergencyList.size());
        _stringBuilder.append(")");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), emergencyList.size());
        // SQLite parameters are 1-based, so the first id goes to index 1.
        int _argIndex = 1;
        for (String _item : emergencyList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        return _statement;
    }

    @Override
    public List<LocationInfo> getLocationListInEmergencyList(List<String> emergencyList) throws Throwable {
        // The cursor indexes 0 to 4 below rely on this column order.
        final RoomSQLiteQuery _statement = inEmergencyList("SELECT locationId, emergencyId, lat, lng, radius", emergencyList);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<LocationInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new LocationInfo(_cursor.getString(0), _cursor.isNull(1) ? null : _cursor.getString(1),
                        _cursor.getDouble(2), _cursor.getDouble(3), _cursor.getInt(4)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getLocationIdListInEmergency(List<String> emergencyList) throws Throwable {
        final RoomSQLiteQuery _statement = inEmergencyList("SELECT locationId", emergencyList);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void removeLocationListInEmergency(List<String> emergencyList) throws Throwable {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE from LocationInfo WHERE emergencyId in (");
        StringUtil.appendPlaceholders(_stringBuilder, emergencyList.size());
        _stringBuilder.append(")");
        // The SQL text depends on the list size, so the statement is compiled on every call
        // instead of being kept.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (String _item : emergencyList) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The delete commits only when executeUpdateDelete returns. If it throws, endTransaction
        // runs without setTransactionSuccessful and rolls the delete back.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertLocationInfo(List<LocationInfo> locationInfo) throws Throwable {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows go in inside one transaction: if any row fails, none of the list is stored.
            __insertionAdapterOfLocationInfo.insert(locationInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Empty because every column maps to a String, double or int, none of which needs a type
     * converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
