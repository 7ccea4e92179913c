/*
 * Carries out each EmergencyInfoDao operation against a RoomDatabase by binding values into SQLite
 * statements and copying cursor rows into EmergencyInfo objects. The insert adapter and the two
 * counter-update statements are built once in the constructor and reused. The delete statement is
 * compiled on each call, because its placeholder count follows the list size. Every write runs
 * between beginTransaction and endTransaction and commits only once setTransactionSuccessful is
 * reached, so an exception rolls the change back and reaches the caller. Reads close their cursor
 * and release their query object in finally blocks.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmergencyInfoDao_Impl implements EmergencyInfoDao {
    // Database that supplies the connection and the transactions for every statement in this
    // class.
    private final RoomDatabase __db;

    // Binds one EmergencyInfo into the 14-column INSERT OR REPLACE statement; insert(list) runs it
    // once for each element.
    private final EntityInsertionAdapter<EmergencyInfo> __insertionAdapterOfEmergencyInfo;

    // Shared statements are reused across calls. Each acquire is paired with a release in a
    // finally block, so the statement goes back to the pool even when the update throws.
    private final SharedSQLiteStatement __preparedStmtOfInitNotiNumber;

    private final SharedSQLiteStatement __preparedStmtOfIncreaseNotiNumber;

    public EmergencyInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEmergencyInfo = new EntityInsertionAdapter<EmergencyInfo>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes used in bind below: index 1 is
                // emergencyId and index 14 is countryCode.
                return "INSERT OR REPLACE INTO `EmergencyInfo` (`emergencyId`,`mccList`,`contentsId`,`contents`,`descLink`,`descLinkUrl`,`offlineNotification`,`activeTime`,`maxNotiNumber`,`notiNumber`,`expirationDate`,`iniAtSameLocation`,`iniAtDifferentLocation`,`countryCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmergencyInfo value) {
                // Each nullable reference field binds NULL when it is null and its string
                // otherwise. SQLite bind indexes start at 1.
                if (value.emergencyId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.emergencyId);
                }
                if (value.mccList == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.mccList);
                }
                if (value.contentsId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.contentsId);
                }
                if (value.contents == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.contents);
                }
                if (value.descLink == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.descLink);
                }
                if (value.descLinkUrl == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.descLinkUrl);
                }
                // The Boolean becomes an integer: true binds 1, false binds 0 and null binds NULL.
                // This matches the read side, where any non-zero value reads back as true.
                final Integer _tmp;
                if (value.offlineNotification == null) {
                    _tmp = null;
                } else {
                    _tmp = value.offlineNotification ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
                if (value.activeTime == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.activeTime);
                }
                // Primitive fields cannot be null, so they are bound as longs with no check; an
                // int of 3 is stored as 3.
                stmt.bindLong(9, value.maxNotiNumber);
                stmt.bindLong(10, value.notiNumber);
                stmt.bindLong(11, value.expirationDate);
                stmt.bindLong(12, value.iniAtSameLocation);
                stmt.bindLong(13, value.iniAtDifferentLocation);
                if (value.countryCode == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.countryCode);
                }
            }
        };
        // Resets the counter on every row, because the statement has no WHERE clause.
        this.__preparedStmtOfInitNotiNumber = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE EmergencyInfo SET notiNumber = 0";
                return _query;
            }
        };
        // Has one placeholder, which each call fills with the emergency ID.
        this.__preparedStmtOfIncreaseNotiNumber = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE EmergencyInfo SET notiNumber = notiNumber+1 WHERE emergencyId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertEmergencyInfo(List<EmergencyInfo> emergencyInfo) throws Throwable {
        // The whole list goes in as one transaction. If any row throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back the rows already written.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfEmergencyInfo.insert(emergencyInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void initNotiNumber() throws Throwable {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released after the transaction
        // ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfInitNotiNumber.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfInitNotiNumber.release(_stmt);
        }
    }

    @Override
    public void increaseNotiNumber(String emergencyId) throws Throwable {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfIncreaseNotiNumber.acquire();
        // A null ID binds NULL, and emergencyId = NULL matches no row, so nothing is updated.
        int _argIndex = 1;
        if (emergencyId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, emergencyId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfIncreaseNotiNumber.release(_stmt);
        }
    }

    @Override
    public List<EmergencyInfo> getAll() throws Throwable {
        // The columns are listed explicitly, so their cursor positions are fixed, from 0 for
        // emergencyId to 13 for countryCode. The reads below use these numbers instead of looking
        // columns up by name.
        final String _sql = "SELECT `EmergencyInfo`.`emergencyId` AS `emergencyId`, `EmergencyInfo`.`mccList` AS `mccList`, `EmergencyInfo`.`contentsId` AS `contentsId`, `EmergencyInfo`.`contents` AS `contents`, `EmergencyInfo`.`descLink` AS `descLink`, `EmergencyInfo`.`descLinkUrl` AS `descLinkUrl`, `EmergencyInfo`.`offlineNotification` AS `offlineNotification`, `EmergencyInfo`.`activeTime` AS `activeTime`, `EmergencyInfo`.`maxNotiNumber` AS `maxNotiNumber`, `EmergencyInfo`.`notiNumber` AS `notiNumber`, `EmergencyInfo`.`expirationDate` AS `expirationDate`, `EmergencyInfo`.`iniAtSameLocation` AS `iniAtSameLocation`, `EmergencyInfo`.`iniAtDifferentLocation` AS `iniAtDifferentLocation`, `EmergencyInfo`.`countryCode` AS `countryCode` FROM EmergencyInfo";
        // The second argument is the number of bind arguments, zero here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false uses the cursor as returned instead of copying it into memory; null passes no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The list is sized to the row count up front. An empty table gives an empty list,
            // never null.
            final List<EmergencyInfo> _result = new ArrayList<EmergencyInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EmergencyInfo _item;
                _item = new EmergencyInfo();
                if (_cursor.isNull(0)) {
                    _item.emergencyId = null;
                } else {
                    _item.emergencyId = _cursor.getString(0);
                }
                if (_cursor.isNull(1)) {
                    _item.mccList = null;
                } else {
                    _item.mccList = _cursor.getString(1);
                }
                if (_cursor.isNull(2)) {
                    _item.contentsId = null;
                } else {
                    _item.contentsId = _cursor.getString(2);
                }
                if (_cursor.isNull(3)) {
                    _item.contents = null;
                } else {
                    _item.contents = _cursor.getString(3);
                }
                if (_cursor.isNull(4)) {
                    _item.descLink = null;
                } else {
                    _item.descLink = _cursor.getString(4);
                }
                if (_cursor.isNull(5)) {
                    _item.descLinkUrl = null;
                } else {
                    _item.descLinkUrl = _cursor.getString(5);
                }
                // The stored integer is read back as a Boolean: NULL stays null, 0 gives false,
                // and any other value, such as 1 or 2, gives true.
                final Integer _tmp;
                if (_cursor.isNull(6)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(6);
                }
                final Boolean _tmpOfflineNotification;
                if (_tmp == null) {
                    _tmpOfflineNotification = null;
                } else {
                    _tmpOfflineNotification = _tmp != 0;
                }
                _item.offlineNotification = _tmpOfflineNotification;
                if (_cursor.isNull(7)) {
                    _item.activeTime = null;
                } else {
                    _item.activeTime = _cursor.getString(7);
                }
                // These columns are read with no null check because the fields they fill are
                // primitives.
                _item.maxNotiNumber = _cursor.getInt(8);
                _item.notiNumber = _cursor.getInt(9);
                _item.expirationDate = _cursor.getLong(10);
                _item.iniAtSameLocation = _cursor.getInt(11);
                _item.iniAtDifferentLocation = _cursor.getInt(12);
                if (_cursor.isNull(13)) {
                    _item.countryCode = null;
                } else {
                    _item.countryCode = _cursor.getString(13);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // On every path, including an exception while copying rows, the cursor is closed and
            // the query object released.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void removeEmergencyList(List<String> emergencyIdList) throws Throwable {
        __db.assertNotSuspendingTransaction();
        // The SQL text depends on the list size. For three IDs it becomes DELETE FROM
        // EmergencyInfo WHERE emergencyId in (?,?,?), and the loop then binds the IDs to indexes
        // 1, 2 and 3.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM EmergencyInfo WHERE emergencyId in (");
        final int _inputSize = emergencyIdList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call rather than shared, because the number of placeholders
        // changes with the list.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : emergencyIdList) {
            // A null item binds NULL, which the IN test never matches, so that entry deletes
            // nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<EmergencyInfo> getEmergencyInCountry(String countryCode) throws Throwable {
        // SELECT * leaves the column order to the table, so the indexes are looked up by name
        // below.
        final String _sql = "SELECT * FROM EmergencyInfo WHERE countryCode = ?";
        // One bind argument, the country code.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null country binds NULL, so the query returns no rows.
        if (countryCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, countryCode);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws if a named column is absent, before any row is read.
            final int _cursorIndexOfEmergencyId = CursorUtil.getColumnIndexOrThrow(_cursor, "emergencyId");
            final int _cursorIndexOfMccList = CursorUtil.getColumnIndexOrThrow(_cursor, "mccList");
            final int _cursorIndexOfContentsId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentsId");
            final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
            final int _cursorIndexOfDescLink = CursorUtil.getColumnIndexOrThrow(_cursor, "descLink");
            final int _cursorIndexOfDescLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "descLinkUrl");
            final int _cursorIndexOfOfflineNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineNotification");
            final int _cursorIndexOfActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTime");
            final int _cursorIndexOfMaxNotiNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNotiNumber");
            final int _cursorIndexOfNotiNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "notiNumber");
            final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
            final int _cursorIndexOfIniAtSameLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "iniAtSameLocation");
            final int _cursorIndexOfIniAtDifferentLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "iniAtDifferentLocation");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
            final List<EmergencyInfo> _result = new ArrayList<EmergencyInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EmergencyInfo _item;
                _item = new EmergencyInfo();
                if (_cursor.isNull(_cursorIndexOfEmergencyId)) {
                    _item.emergencyId = null;
                } else {
                    _item.emergencyId = _cursor.getString(_cursorIndexOfEmergencyId);
                }
                if (_cursor.isNull(_cursorIndexOfMccList)) {
                    _item.mccList = null;
                } else {
                    _item.mccList = _cursor.getString(_cursorIndexOfMccList);
                }
                if (_cursor.isNull(_cursorIndexOfContentsId)) {
                    _item.contentsId = null;
                } else {
                    _item.contentsId = _cursor.getString(_cursorIndexOfContentsId);
                }
                if (_cursor.isNull(_cursorIndexOfContents)) {
                    _item.contents = null;
                } else {
                    _item.contents = _cursor.getString(_cursorIndexOfContents);
                }
                if (_cursor.isNull(_cursorIndexOfDescLink)) {
                    _item.descLink = null;
                } else {
                    _item.descLink = _cursor.getString(_cursorIndexOfDescLink);
                }
                if (_cursor.isNull(_cursorIndexOfDescLinkUrl)) {
                    _item.descLinkUrl = null;
                } else {
                    _item.descLinkUrl = _cursor.getString(_cursorIndexOfDescLinkUrl);
                }
                // Same integer-to-Boolean conversion as in getAll: NULL becomes null, 0 becomes
                // false and anything else becomes true.
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfOfflineNotification)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfOfflineNotification);
                }
                final Boolean _tmpOfflineNotification;
                if (_tmp == null) {
                    _tmpOfflineNotification = null;
                } else {
                    _tmpOfflineNotification = _tmp != 0;
                }
                _item.offlineNotification = _tmpOfflineNotification;
                if (_cursor.isNull(_cursorIndexOfActiveTime)) {
                    _item.activeTime = null;
                } else {
                    _item.activeTime = _cursor.getString(_cursorIndexOfActiveTime);
                }
                _item.maxNotiNumber = _cursor.getInt(_cursorIndexOfMaxNotiNumber);
                _item.notiNumber = _cursor.getInt(_cursorIndexOfNotiNumber);
                _item.expirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
                _item.iniAtSameLocation = _cursor.getInt(_cursorIndexOfIniAtSameLocation);
                _item.iniAtDifferentLocation = _cursor.getInt(_cursorIndexOfIniAtDifferentLocation);
                if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                    _item.countryCode = null;
                } else {
                    _item.countryCode = _cursor.getString(_cursorIndexOfCountryCode);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // No type converters are needed: every field maps directly onto an SQLite type, and the
    // Boolean is converted inline.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
