/*
 * Reads and writes ClientInfo rows through a Room database. The constructor builds three reusable
 * statement helpers: an insert-or-replace, an update keyed on clientPackageName, and a delete by
 * name. The write methods drive these helpers inside their own transactions. Each read method
 * acquires a pooled query, binds its argument, walks the cursor and maps rows back into ClientInfo
 * objects. The instance methods run synchronously on the caller's thread and share the single
 * RoomDatabase in __db. The fourteen columns are bound and read in one fixed order, and the
 * insert, update and getAll code all depend on that order.
 */
package com.samsung.android.ipsgeofence.core.databases.dao;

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

import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no state besides the database and the three statement helpers. All of them are created
 * once in the constructor and reused by every call.
 */
public final class ClientInfoDao_Impl implements ClientInfoDao {
  /**
   * Database whose transactions and query pool every method uses; it is supplied by the caller of
   * the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole ClientInfo entities with INSERT OR REPLACE, so an insert that hits a uniqueness
   * conflict replaces the existing row instead of failing.
   */
  private final EntityInsertionAdapter<ClientInfo> __insertionAdapterOfClientInfo;

  /**
   * Rewrites every column of the row whose clientPackageName equals the entity's own; an entity
   * with no matching row changes nothing.
   */
  private final EntityDeletionOrUpdateAdapter<ClientInfo> __updateAdapterOfClientInfo;

  /**
   * Single reusable DELETE statement; each acquire must be paired with a release so the next
   * caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteClientInfo;

  /**
   * Updates each given entity within one transaction, so either all rows change or, if any
   * statement throws, none do.
   */
  @Override
  public void updateClientInfo(ClientInfo... clientInfo) {
    // Fails fast when called inside a suspending transaction, before a blocking transaction is
    // opened on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfClientInfo.handleMultiple(clientInfo);
      // Marking success before endTransaction is what commits; an exception skips this line and
      // endTransaction then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, even when handleMultiple throws.
      __db.endTransaction();
    }
  }

  /**
   * Same as the varargs overload but takes a list; an empty list opens and commits a transaction
   * that changes nothing.
   */
  @Override
  public void updateClientInfo(List<? extends ClientInfo> clientInfoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfClientInfo.handleMultiple(clientInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Only builds the statement helpers; no SQL runs until a DAO method is called.
   */
  public ClientInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClientInfo = new EntityInsertionAdapter<ClientInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here fixes placeholder positions 1 to 14 that bind fills in; a column
        // added or moved must be changed in both places.
        return "INSERT OR REPLACE INTO `ClientInfo` (`clientPackageName`,`broadcastReceiverName`,`automaticUpdate`,`dbManagementPeriod`,`minimumNotificationInterval`,`cacheUpdateHistory`,`registrationUpdateHistory`,`nearbyPlaceRequested`,`radiusSetting`,`lastManagementTime`,`lastBroadcastTime`,`lastGeofenceDataRequestTime`,`geofenceWithStatusRequested`,`geofenceRequestFailedNumber`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final ClientInfo entity) {
        // Text columns may be NULL and are bound with bindNull; the remaining fields are
        // primitives and always bound as integers, so for example a radiusSetting of 50 goes to
        // position 9 as 50.
        if (entity.clientPackageName == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.clientPackageName);
        }
        if (entity.broadcastReceiverName == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.broadcastReceiverName);
        }
        // int fields are widened to long by bindLong, while the three time fields are already long
        // and pass through unchanged.
        statement.bindLong(3, entity.automaticUpdate);
        statement.bindLong(4, entity.dbManagementPeriod);
        statement.bindLong(5, entity.minimumNotificationInterval);
        if (entity.cacheUpdateHistory == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.cacheUpdateHistory);
        }
        if (entity.registrationUpdateHistory == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.registrationUpdateHistory);
        }
        statement.bindLong(8, entity.nearbyPlaceRequested);
        statement.bindLong(9, entity.radiusSetting);
        statement.bindLong(10, entity.lastManagementTime);
        statement.bindLong(11, entity.lastBroadcastTime);
        statement.bindLong(12, entity.lastGeofenceDataRequestTime);
        statement.bindLong(13, entity.geofenceWithStatusRequested);
        statement.bindLong(14, entity.geofenceRequestFailedNumber);
      }
    };
    this.__updateAdapterOfClientInfo = new EntityDeletionOrUpdateAdapter<ClientInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // UPDATE OR ABORT stops the current statement on a constraint violation, and the resulting
        // exception then unwinds the caller's transaction.
        return "UPDATE OR ABORT `ClientInfo` SET `clientPackageName` = ?,`broadcastReceiverName` = ?,`automaticUpdate` = ?,`dbManagementPeriod` = ?,`minimumNotificationInterval` = ?,`cacheUpdateHistory` = ?,`registrationUpdateHistory` = ?,`nearbyPlaceRequested` = ?,`radiusSetting` = ?,`lastManagementTime` = ?,`lastBroadcastTime` = ?,`lastGeofenceDataRequestTime` = ?,`geofenceWithStatusRequested` = ?,`geofenceRequestFailedNumber` = ? WHERE `clientPackageName` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final ClientInfo entity) {
        if (entity.clientPackageName == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.clientPackageName);
        }
        if (entity.broadcastReceiverName == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.broadcastReceiverName);
        }
        statement.bindLong(3, entity.automaticUpdate);
        statement.bindLong(4, entity.dbManagementPeriod);
        statement.bindLong(5, entity.minimumNotificationInterval);
        if (entity.cacheUpdateHistory == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.cacheUpdateHistory);
        }
        if (entity.registrationUpdateHistory == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.registrationUpdateHistory);
        }
        statement.bindLong(8, entity.nearbyPlaceRequested);
        statement.bindLong(9, entity.radiusSetting);
        statement.bindLong(10, entity.lastManagementTime);
        statement.bindLong(11, entity.lastBroadcastTime);
        statement.bindLong(12, entity.lastGeofenceDataRequestTime);
        statement.bindLong(13, entity.geofenceWithStatusRequested);
        statement.bindLong(14, entity.geofenceRequestFailedNumber);
        // Position 15 is the WHERE key, the entity's own clientPackageName, so the row is located
        // by the same value written into position 1. A null name binds NULL, and `= NULL` matches
        // no row.
        if (entity.clientPackageName == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.clientPackageName);
        }
      }
    };
    this.__preparedStmtOfDeleteClientInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Plain name match; deleting a name that is absent affects zero rows without error.
        final String _query = "DELETE FROM ClientInfo WHERE clientPackageName = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts every given entity in one transaction; with the REPLACE strategy an existing
   * conflicting row is overwritten rather than raising an error.
   */
  @Override
  public void insertClientInfo(ClientInfo... clientInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfClientInfo.insert(clientInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteClientInfo(String clientName) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement; it must go back through release in the outer finally, which
    // runs even if the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteClientInfo.acquire();
    int _argIndex = 1;
    // A null name is bound as SQL NULL, and since clientPackageName = NULL is never true, nothing
    // is deleted.
    if (clientName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientName);
    }
    try {
      __db.beginTransaction();
      try {
        // Returns the affected row count, which this method discards.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteClientInfo.release(_stmt);
    }
  }

  /**
   * Loads every row with no ordering clause, so list order is whatever SQLite returns; an empty
   * table yields an empty list, never null.
   */
  @Override
  public List<ClientInfo> getAll() {
    // The explicit column list fixes each column's position, which is why the indexes below are
    // constants rather than looked up by name.
    final String _sql = "SELECT `ClientInfo`.`clientPackageName` AS `clientPackageName`, `ClientInfo`.`broadcastReceiverName` AS `broadcastReceiverName`, `ClientInfo`.`automaticUpdate` AS `automaticUpdate`, `ClientInfo`.`dbManagementPeriod` AS `dbManagementPeriod`, `ClientInfo`.`minimumNotificationInterval` AS `minimumNotificationInterval`, `ClientInfo`.`cacheUpdateHistory` AS `cacheUpdateHistory`, `ClientInfo`.`registrationUpdateHistory` AS `registrationUpdateHistory`, `ClientInfo`.`nearbyPlaceRequested` AS `nearbyPlaceRequested`, `ClientInfo`.`radiusSetting` AS `radiusSetting`, `ClientInfo`.`lastManagementTime` AS `lastManagementTime`, `ClientInfo`.`lastBroadcastTime` AS `lastBroadcastTime`, `ClientInfo`.`lastGeofenceDataRequestTime` AS `lastGeofenceDataRequestTime`, `ClientInfo`.`geofenceWithStatusRequested` AS `geofenceWithStatusRequested`, `ClientInfo`.`geofenceRequestFailedNumber` AS `geofenceRequestFailedNumber` FROM ClientInfo";
    // Acquires a pooled query with zero argument slots; it returns to the pool through release in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passes maybeCopy false and a null cancellation signal, so the cursor reads the database
    // directly and cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes 0 to 13 follow the SELECT list order; reordering that list without changing these
      // reads the wrong columns.
      final int _cursorIndexOfClientPackageName = 0;
      final int _cursorIndexOfBroadcastReceiverName = 1;
      final int _cursorIndexOfAutomaticUpdate = 2;
      final int _cursorIndexOfDbManagementPeriod = 3;
      final int _cursorIndexOfMinimumNotificationInterval = 4;
      final int _cursorIndexOfCacheUpdateHistory = 5;
      final int _cursorIndexOfRegistrationUpdateHistory = 6;
      final int _cursorIndexOfNearbyPlaceRequested = 7;
      final int _cursorIndexOfRadiusSetting = 8;
      final int _cursorIndexOfLastManagementTime = 9;
      final int _cursorIndexOfLastBroadcastTime = 10;
      final int _cursorIndexOfLastGeofenceDataRequestTime = 11;
      final int _cursorIndexOfGeofenceWithStatusRequested = 12;
      final int _cursorIndexOfGeofenceRequestFailedNumber = 13;
      // Pre-sized to the row count so the list does not grow while filling.
      final List<ClientInfo> _result = new ArrayList<ClientInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClientInfo _item;
        _item = new ClientInfo();
        // Nullable text columns are checked with isNull first so that a stored NULL stays null
        // instead of going through getString.
        if (_cursor.isNull(_cursorIndexOfClientPackageName)) {
          _item.clientPackageName = null;
        } else {
          _item.clientPackageName = _cursor.getString(_cursorIndexOfClientPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfBroadcastReceiverName)) {
          _item.broadcastReceiverName = null;
        } else {
          _item.broadcastReceiverName = _cursor.getString(_cursorIndexOfBroadcastReceiverName);
        }
        // Integer columns go straight into the entity's primitive fields; the three time columns
        // are read with getLong to keep their full range.
        _item.automaticUpdate = _cursor.getInt(_cursorIndexOfAutomaticUpdate);
        _item.dbManagementPeriod = _cursor.getInt(_cursorIndexOfDbManagementPeriod);
        _item.minimumNotificationInterval = _cursor.getInt(_cursorIndexOfMinimumNotificationInterval);
        if (_cursor.isNull(_cursorIndexOfCacheUpdateHistory)) {
          _item.cacheUpdateHistory = null;
        } else {
          _item.cacheUpdateHistory = _cursor.getString(_cursorIndexOfCacheUpdateHistory);
        }
        if (_cursor.isNull(_cursorIndexOfRegistrationUpdateHistory)) {
          _item.registrationUpdateHistory = null;
        } else {
          _item.registrationUpdateHistory = _cursor.getString(_cursorIndexOfRegistrationUpdateHistory);
        }
        _item.nearbyPlaceRequested = _cursor.getInt(_cursorIndexOfNearbyPlaceRequested);
        _item.radiusSetting = _cursor.getInt(_cursorIndexOfRadiusSetting);
        _item.lastManagementTime = _cursor.getLong(_cursorIndexOfLastManagementTime);
        _item.lastBroadcastTime = _cursor.getLong(_cursorIndexOfLastBroadcastTime);
        _item.lastGeofenceDataRequestTime = _cursor.getLong(_cursorIndexOfLastGeofenceDataRequestTime);
        _item.geofenceWithStatusRequested = _cursor.getInt(_cursorIndexOfGeofenceWithStatusRequested);
        _item.geofenceRequestFailedNumber = _cursor.getInt(_cursorIndexOfGeofenceRequestFailedNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement returns the pooled query only after its
      // rows are no longer read; both steps run even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose clientPackageName equals the name, or null when none matches or
   * the name is null.
   */
  @Override
  public ClientInfo getClientInfoByName(String clientName) {
    // SELECT * gives no fixed column order, so positions are found by name below.
    final String _sql = "SELECT * FROM ClientInfo WHERE clientPackageName = ?";
    // One argument slot, for the name placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the result lacks the column, so a schema mismatch fails
      // loudly rather than reading the wrong field.
      final int _cursorIndexOfClientPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientPackageName");
      final int _cursorIndexOfBroadcastReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastReceiverName");
      final int _cursorIndexOfAutomaticUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "automaticUpdate");
      final int _cursorIndexOfDbManagementPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "dbManagementPeriod");
      final int _cursorIndexOfMinimumNotificationInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumNotificationInterval");
      final int _cursorIndexOfCacheUpdateHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheUpdateHistory");
      final int _cursorIndexOfRegistrationUpdateHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationUpdateHistory");
      final int _cursorIndexOfNearbyPlaceRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "nearbyPlaceRequested");
      final int _cursorIndexOfRadiusSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "radiusSetting");
      final int _cursorIndexOfLastManagementTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastManagementTime");
      final int _cursorIndexOfLastBroadcastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastBroadcastTime");
      final int _cursorIndexOfLastGeofenceDataRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastGeofenceDataRequestTime");
      final int _cursorIndexOfGeofenceWithStatusRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceWithStatusRequested");
      final int _cursorIndexOfGeofenceRequestFailedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceRequestFailedNumber");
      final ClientInfo _result;
      // Only the first row is mapped; any further matches are ignored.
      if (_cursor.moveToFirst()) {
        _result = new ClientInfo();
        if (_cursor.isNull(_cursorIndexOfClientPackageName)) {
          _result.clientPackageName = null;
        } else {
          _result.clientPackageName = _cursor.getString(_cursorIndexOfClientPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfBroadcastReceiverName)) {
          _result.broadcastReceiverName = null;
        } else {
          _result.broadcastReceiverName = _cursor.getString(_cursorIndexOfBroadcastReceiverName);
        }
        _result.automaticUpdate = _cursor.getInt(_cursorIndexOfAutomaticUpdate);
        _result.dbManagementPeriod = _cursor.getInt(_cursorIndexOfDbManagementPeriod);
        _result.minimumNotificationInterval = _cursor.getInt(_cursorIndexOfMinimumNotificationInterval);
        if (_cursor.isNull(_cursorIndexOfCacheUpdateHistory)) {
          _result.cacheUpdateHistory = null;
        } else {
          _result.cacheUpdateHistory = _cursor.getString(_cursorIndexOfCacheUpdateHistory);
        }
        if (_cursor.isNull(_cursorIndexOfRegistrationUpdateHistory)) {
          _result.registrationUpdateHistory = null;
        } else {
          _result.registrationUpdateHistory = _cursor.getString(_cursorIndexOfRegistrationUpdateHistory);
        }
        _result.nearbyPlaceRequested = _cursor.getInt(_cursorIndexOfNearbyPlaceRequested);
        _result.radiusSetting = _cursor.getInt(_cursorIndexOfRadiusSetting);
        _result.lastManagementTime = _cursor.getLong(_cursorIndexOfLastManagementTime);
        _result.lastBroadcastTime = _cursor.getLong(_cursorIndexOfLastBroadcastTime);
        _result.lastGeofenceDataRequestTime = _cursor.getLong(_cursorIndexOfLastGeofenceDataRequestTime);
        _result.geofenceWithStatusRequested = _cursor.getInt(_cursorIndexOfGeofenceWithStatusRequested);
        _result.geofenceRequestFailedNumber = _cursor.getInt(_cursorIndexOfGeofenceRequestFailedNumber);
      } else {
        // When no row is found the caller gets null and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the automaticUpdate value of the named client, or 0 when no row matches, so a missing
   * client and a stored 0 look the same to the caller.
   */
  @Override
  public int checkAutomaticUpdate(String clientName) {
    final String _sql = "SELECT automaticUpdate FROM ClientInfo WHERE clientPackageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the only selected column, automaticUpdate.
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

  /**
   * EXISTS always yields exactly one row holding 1 or 0, so the else branch below only acts as a
   * guard; the value is turned into a boolean by comparing it with zero.
   */
  @Override
  public boolean clientExists(String clientName) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM ClientInfo WHERE clientPackageName = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * COUNT(*) always returns one row, which holds 0 for an empty table.
   */
  @Override
  public int getCountClients() {
    final String _sql = "SELECT COUNT(*) FROM ClientInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  /**
   * Counts rows whose automaticUpdate equals mode exactly; for rows holding 1, 1 and 0, mode 1
   * gives 2 and mode 2 gives 0.
   */
  @Override
  public int getCountClientsByMode(int mode) {
    final String _sql = "SELECT COUNT(*) FROM ClientInfo WHERE automaticUpdate = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // mode is bound as an integer with no range check, so any int is accepted.
    _statement.bindLong(_argIndex, mode);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  @Override
  public int getCountGeofenceWithStatusRequested() {
    // Any value above zero counts, so rows holding 1 and 3 are both counted while 0 and negative
    // values are not.
    final String _sql = "SELECT COUNT(*) FROM ClientInfo WHERE geofenceWithStatusRequested > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  /**
   * Uses the same row mapping as getAll, but with SELECT * and a filter on automaticUpdate, so
   * column positions are resolved by name; no match gives an empty list.
   */
  @Override
  public List<ClientInfo> getClientInfoListByMode(int mode) {
    final String _sql = "SELECT * FROM ClientInfo WHERE automaticUpdate = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mode);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClientPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientPackageName");
      final int _cursorIndexOfBroadcastReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastReceiverName");
      final int _cursorIndexOfAutomaticUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "automaticUpdate");
      final int _cursorIndexOfDbManagementPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "dbManagementPeriod");
      final int _cursorIndexOfMinimumNotificationInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumNotificationInterval");
      final int _cursorIndexOfCacheUpdateHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheUpdateHistory");
      final int _cursorIndexOfRegistrationUpdateHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationUpdateHistory");
      final int _cursorIndexOfNearbyPlaceRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "nearbyPlaceRequested");
      final int _cursorIndexOfRadiusSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "radiusSetting");
      final int _cursorIndexOfLastManagementTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastManagementTime");
      final int _cursorIndexOfLastBroadcastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastBroadcastTime");
      final int _cursorIndexOfLastGeofenceDataRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastGeofenceDataRequestTime");
      final int _cursorIndexOfGeofenceWithStatusRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceWithStatusRequested");
      final int _cursorIndexOfGeofenceRequestFailedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceRequestFailedNumber");
      final List<ClientInfo> _result = new ArrayList<ClientInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClientInfo _item;
        _item = new ClientInfo();
        if (_cursor.isNull(_cursorIndexOfClientPackageName)) {
          _item.clientPackageName = null;
        } else {
          _item.clientPackageName = _cursor.getString(_cursorIndexOfClientPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfBroadcastReceiverName)) {
          _item.broadcastReceiverName = null;
        } else {
          _item.broadcastReceiverName = _cursor.getString(_cursorIndexOfBroadcastReceiverName);
        }
        _item.automaticUpdate = _cursor.getInt(_cursorIndexOfAutomaticUpdate);
        _item.dbManagementPeriod = _cursor.getInt(_cursorIndexOfDbManagementPeriod);
        _item.minimumNotificationInterval = _cursor.getInt(_cursorIndexOfMinimumNotificationInterval);
        if (_cursor.isNull(_cursorIndexOfCacheUpdateHistory)) {
          _item.cacheUpdateHistory = null;
        } else {
          _item.cacheUpdateHistory = _cursor.getString(_cursorIndexOfCacheUpdateHistory);
        }
        if (_cursor.isNull(_cursorIndexOfRegistrationUpdateHistory)) {
          _item.registrationUpdateHistory = null;
        } else {
          _item.registrationUpdateHistory = _cursor.getString(_cursorIndexOfRegistrationUpdateHistory);
        }
        _item.nearbyPlaceRequested = _cursor.getInt(_cursorIndexOfNearbyPlaceRequested);
        _item.radiusSetting = _cursor.getInt(_cursorIndexOfRadiusSetting);
        _item.lastManagementTime = _cursor.getLong(_cursorIndexOfLastManagementTime);
        _item.lastBroadcastTime = _cursor.getLong(_cursorIndexOfLastBroadcastTime);
        _item.lastGeofenceDataRequestTime = _cursor.getLong(_cursorIndexOfLastGeofenceDataRequestTime);
        _item.geofenceWithStatusRequested = _cursor.getInt(_cursorIndexOfGeofenceWithStatusRequested);
        _item.geofenceRequestFailedNumber = _cursor.getInt(_cursorIndexOfGeofenceRequestFailedNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no type converter classes, so an empty list is returned.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
