/*
 * Stores and reads GeofenceInfo rows in one SQLite table through a RoomDatabase, turning each DAO
 * call into parameterized SQL. Writes (batch insert, batch update, counter reset and the deletes)
 * each run inside a transaction that commits only once the statement has run without throwing.
 * Reads run one query and copy each cursor row into a new entity, id or count. Fixed-text writes
 * reuse shared statements that are released after every call, while list-taking methods build
 * their SQL per call with one placeholder per element. Null strings and null list elements are
 * bound as SQL NULL, which no equality or IN test matches.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfoMinimal;
import com.samsung.android.ipsgeofence.core.databases.entity.RegionIndexGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements GeofenceInfoDao synchronously: each method blocks the calling thread until its SQL
 * has run and, for reads, until every row has been copied out of the cursor. No state is kept
 * between calls except the database handle and the five reusable statements built in the
 * constructor, so one instance can serve many calls in turn.
 */
public final class GeofenceInfoDao_Impl implements GeofenceInfoDao {
  /**
   * Database used for every query, statement compilation and transaction below; all adapters and
   * shared statements are bound to this same instance, so their SQL runs on its connection.
   */
  private final RoomDatabase __db;

  /**
   * Insertion adapter whose statement text and binding order are fixed in the constructor; used
   * only by insertGeofenceInfo, which supplies the surrounding transaction.
   */
  private final EntityInsertionAdapter<GeofenceInfo> __insertionAdapterOfGeofenceInfo;

  /**
   * Update adapter keyed on manageIndex; used only by updateGeofenceInfoDb, which applies it to
   * each element of a list inside one transaction.
   */
  private final EntityDeletionOrUpdateAdapter<GeofenceInfo> __updateAdapterOfGeofenceInfo;

  /**
   * Reusable statement for resetEventCounters; it is acquired and released around each call so the
   * compiled statement can be handed out again on the next one.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetEventCounters;

  /**
   * Reusable statement that removes every row owned by one clientPackageName; only
   * deleteGeofencesByClient uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteGeofencesByClient;

  /**
   * Reusable statement that removes the rows of one client in one regionIndex; only
   * deleteGeofencesByRegionIndex uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteGeofencesByRegionIndex;

  /**
   * Builds the adapters and shared statements once per DAO. Each one only records its SQL text
   * here; the statement is compiled when first acquired, so building this object does not touch
   * the database and the SQL is not checked until a method is first called.
   */
  public GeofenceInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceInfo = new EntityInsertionAdapter<GeofenceInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE means a row that conflicts with a uniqueness constraint is deleted and
        // the new row stored in its place, so inserting a geofence with an existing key overwrites
        // it instead of failing the batch. The 29 placeholders are filled by position in bind, so
        // this column list and bind must be changed together.
        return "INSERT OR REPLACE INTO `GeofenceInfo` (`manageIndex`,`clientPackageName`,`groupId`,`updateDate`,`geofenceId`,`storeName`,`tag`,`regionIndex`,`latitude`,`longitude`,`totalReports`,`nearbyApNumbers`,`geofenceEventType`,`geofenceLevel`,`interEnterEventInterval`,`interExitEventInterval`,`maxEnterEventPerDay`,`maxExitEventPerDay`,`geofencingStartTime`,`geofencingEndTime`,`geofenceStartDate`,`geofenceExpirationDate`,`enterEventCnt`,`exitEventCnt`,`lastEnterEventTime`,`lastExitEventTime`,`statusType`,`isFineDetected`,`dailyActiveTimeList`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final GeofenceInfo value) {
        // manageIndex is bound as stored in the object, so the caller's value is written to that
        // column; the same column is the match key used by updates and many lookups below.
        stmt.bindLong(1, value.manageIndex);
        // Each nullable string column gets an explicit NULL bind when the field is null, so the
        // column holds SQL NULL and the read paths map it back to a Java null instead of text.
        if (value.clientPackageName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.clientPackageName);
        }
        if (value.groupId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.groupId);
        }
        stmt.bindLong(4, value.updateDate);
        if (value.geofenceId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.geofenceId);
        }
        if (value.storeName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.storeName);
        }
        if (value.tag == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.tag);
        }
        stmt.bindLong(8, value.regionIndex);
        // Coordinates are bound as doubles, so the stored REAL keeps the full precision of the
        // Java field; the read paths take them back with getDouble.
        stmt.bindDouble(9, value.latitude);
        stmt.bindDouble(10, value.longitude);
        stmt.bindLong(11, value.totalReports);
        stmt.bindLong(12, value.nearbyApNumbers);
        stmt.bindLong(13, value.geofenceEventType);
        stmt.bindLong(14, value.geofenceLevel);
        stmt.bindLong(15, value.interEnterEventInterval);
        stmt.bindLong(16, value.interExitEventInterval);
        stmt.bindLong(17, value.maxEnterEventPerDay);
        stmt.bindLong(18, value.maxExitEventPerDay);
        stmt.bindLong(19, value.geofencingStartTime);
        stmt.bindLong(20, value.geofencingEndTime);
        stmt.bindLong(21, value.geofenceStartDate);
        stmt.bindLong(22, value.geofenceExpirationDate);
        stmt.bindLong(23, value.enterEventCnt);
        stmt.bindLong(24, value.exitEventCnt);
        stmt.bindLong(25, value.lastEnterEventTime);
        stmt.bindLong(26, value.lastExitEventTime);
        stmt.bindLong(27, value.statusType);
        // The boolean is stored as 1 for true and 0 for false because SQLite has no boolean type;
        // the read paths turn any non-zero value back into true.
        final int _tmp = value.isFineDetected ? 1 : 0;
        stmt.bindLong(28, _tmp);
        // dailyActiveTimeList is stored as one string exactly as held in the field; no parsing or
        // conversion happens here, and a null field becomes SQL NULL.
        if (value.dailyActiveTimeList == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.dailyActiveTimeList);
        }
      }
    };
    this.__updateAdapterOfGeofenceInfo = new EntityDeletionOrUpdateAdapter<GeofenceInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // UPDATE OR ABORT rolls back just this statement on a constraint conflict and raises an
        // error, which propagates out of updateGeofenceInfoDb before the transaction is marked
        // successful. Placeholders 1 to 29 set the columns; placeholder 30 selects the row by
        // manageIndex.
        return "UPDATE OR ABORT `GeofenceInfo` SET `manageIndex` = ?,`clientPackageName` = ?,`groupId` = ?,`updateDate` = ?,`geofenceId` = ?,`storeName` = ?,`tag` = ?,`regionIndex` = ?,`latitude` = ?,`longitude` = ?,`totalReports` = ?,`nearbyApNumbers` = ?,`geofenceEventType` = ?,`geofenceLevel` = ?,`interEnterEventInterval` = ?,`interExitEventInterval` = ?,`maxEnterEventPerDay` = ?,`maxExitEventPerDay` = ?,`geofencingStartTime` = ?,`geofencingEndTime` = ?,`geofenceStartDate` = ?,`geofenceExpirationDate` = ?,`enterEventCnt` = ?,`exitEventCnt` = ?,`lastEnterEventTime` = ?,`lastExitEventTime` = ?,`statusType` = ?,`isFineDetected` = ?,`dailyActiveTimeList` = ? WHERE `manageIndex` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final GeofenceInfo value) {
        // manageIndex is written back into itself at position 1; because the WHERE clause uses the
        // same value, an update never moves a row to a different key.
        stmt.bindLong(1, value.manageIndex);
        if (value.clientPackageName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.clientPackageName);
        }
        if (value.groupId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.groupId);
        }
        stmt.bindLong(4, value.updateDate);
        if (value.geofenceId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.geofenceId);
        }
        if (value.storeName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.storeName);
        }
        if (value.tag == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.tag);
        }
        stmt.bindLong(8, value.regionIndex);
        stmt.bindDouble(9, value.latitude);
        stmt.bindDouble(10, value.longitude);
        stmt.bindLong(11, value.totalReports);
        stmt.bindLong(12, value.nearbyApNumbers);
        stmt.bindLong(13, value.geofenceEventType);
        stmt.bindLong(14, value.geofenceLevel);
        stmt.bindLong(15, value.interEnterEventInterval);
        stmt.bindLong(16, value.interExitEventInterval);
        stmt.bindLong(17, value.maxEnterEventPerDay);
        stmt.bindLong(18, value.maxExitEventPerDay);
        stmt.bindLong(19, value.geofencingStartTime);
        stmt.bindLong(20, value.geofencingEndTime);
        stmt.bindLong(21, value.geofenceStartDate);
        stmt.bindLong(22, value.geofenceExpirationDate);
        stmt.bindLong(23, value.enterEventCnt);
        stmt.bindLong(24, value.exitEventCnt);
        stmt.bindLong(25, value.lastEnterEventTime);
        stmt.bindLong(26, value.lastExitEventTime);
        stmt.bindLong(27, value.statusType);
        final int _tmp = value.isFineDetected ? 1 : 0;
        stmt.bindLong(28, _tmp);
        if (value.dailyActiveTimeList == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.dailyActiveTimeList);
        }
        // Position 30 is the WHERE key; with an entity whose manageIndex has no row, the UPDATE
        // matches nothing and the element is skipped without error.
        stmt.bindLong(30, value.manageIndex);
      }
    };
    this.__preparedStmtOfResetEventCounters = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets both counters on every row whose statusType equals the third argument; rows with
        // any other status keep their counters.
        final String _query = "UPDATE GeofenceInfo SET enterEventCnt = ?, exitEventCnt = ? WHERE statusType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGeofencesByClient = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes all rows of one client in a single statement; a null name binds NULL and, since
        // equality with NULL is never true, deletes nothing.
        final String _query = "DELETE FROM GeofenceInfo WHERE clientPackageName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGeofencesByRegionIndex = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Narrows the per-client delete to a single regionIndex; placeholder 1 is the client name
        // and placeholder 2 the region.
        final String _query = "DELETE FROM GeofenceInfo WHERE clientPackageName = ? AND regionIndex = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction, so either every row is stored or, if any insert
   * throws, none are. Returns the SQLite row id of each inserted row in list order; an empty list
   * inserts nothing and returns an empty list. Example: three new geofences yield three ids, one
   * per element.
   */
  @Override
  public List<Long> insertGeofenceInfo(final List<GeofenceInfo> geofenceInfoList) {
    // Rejects the call when the thread is inside a suspending transaction, where this blocking
    // transaction could not safely share the connection.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and runs the insert once per element and collects the row ids; the
      // result is captured before commit so it can be returned after endTransaction.
      final List<Long> _result = __insertionAdapterOfGeofenceInfo.insertAndReturnIdsList(geofenceInfoList);
      // Marks the transaction for commit; if an exception escapes before this, endTransaction in
      // the finally block rolls every inserted row back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites enterEventCnt with initialCount and exitEventCnt with initialCount_1 for rows whose
   * statusType equals standingStatus. Example: (0, 0, 2) zeroes both counters on every status-2
   * row and leaves others alone. Nothing is returned, so the number of rows changed is not visible
   * to the caller.
   */
  @Override
  public void resetEventCounters(final int initialCount, final int initialCount_1,
      final int standingStatus) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, or a fresh one if another caller is holding it, so
    // concurrent calls do not overwrite each other's bound values.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetEventCounters.acquire();
    // Arguments are bound before the transaction starts; the order 1, 2, 3 follows the
    // placeholders in the query text: enter count, exit count, status.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, initialCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, initialCount_1);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, standingStatus);
    // The outer finally releases the statement even when the update or the commit throws, so the
    // shared statement is not left marked as in use.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetEventCounters.release(_stmt);
    }
  }

  /**
   * Applies the update adapter to each element in one transaction; a failure on any element rolls
   * back the whole list. The affected-row count returned by the adapter is dropped, so callers
   * cannot tell which elements matched an existing row.
   */
  @Override
  public void updateGeofenceInfoDb(final List<GeofenceInfo> geofenceInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one UPDATE per element, rebinding the statement each time; elements are handled in
      // list order, so if the list holds two entries with the same manageIndex, the later one's
      // values are what remain.
      __updateAdapterOfGeofenceInfo.handleMultiple(geofenceInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every geofence of one client and returns nothing; the shared statement is acquired and
   * bound before the transaction and released after it, as in resetEventCounters.
   */
  @Override
  public void deleteGeofencesByClient(final String clientPackageName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGeofencesByClient.acquire();
    int _argIndex = 1;
    if (clientPackageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientPackageName);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteGeofencesByClient.release(_stmt);
    }
  }

  /**
   * Deletes the client's rows whose geofenceId is in the list and returns how many rows were
   * removed. The SQL is assembled per call because the number of placeholders depends on the list
   * length. Example: client "a" with ids ["x","y"] gives "... clientPackageName = ? AND geofenceId
   * IN (?,?)" and three bound values.
   */
  @Override
  public int deleteGeofencesByGeofenceIdList(final String clientName,
      final List<String> geofenceIdList) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM GeofenceInfo WHERE clientPackageName = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND geofenceId IN (");
    // A null list still gets one placeholder, bound to NULL below; "IN (NULL)" matches no row, so
    // a null list deletes nothing. An empty list gets no placeholders and an empty IN list, which
    // SQLite treats as matching nothing.
    final int _inputSize = geofenceIdList == null ? 1 : geofenceIdList.size();
    // Appends one "?" per element, comma-separated; each element becomes one host parameter, so
    // the list length is bounded by SQLite's limit on parameters per statement.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly rather than through a shared statement, because the SQL text changes with
    // the list length and could not be reused across calls with different sizes.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (clientName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientName);
    }
    // List values start at position 2 because position 1 holds the client name; the loop then
    // advances one position per element, null elements binding NULL and matching nothing.
    _argIndex = 2;
    if (geofenceIdList == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : geofenceIdList) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is returned only after the
      // commit mark; if it throws, the transaction is rolled back and no count is returned.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes rows by manageIndex alone, with no client filter, so ids owned by any client are
   * removed. Example: [4, 9] builds "... manageIndex IN (?,?)", binds 4 at position 1 and 9 at
   * position 2, and returns 2 if both rows existed.
   */
  @Override
  public int deleteGeofencesByManageIdList(final List<Long> manageIdList) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM GeofenceInfo WHERE manageIndex IN (");
    // As with the other list methods, null produces one NULL placeholder and an empty list an
    // empty IN list; both delete nothing and return 0.
    final int _inputSize = manageIdList == null ? 1 : manageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (manageIdList == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // Without a fixed leading argument the list fills positions from 1; a null element binds
      // NULL, which no manageIndex equals.
      for (Long _item : manageIdList) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes one client's rows in one region and returns the count removed. Unlike the list
   * variants it reuses the shared statement, since its SQL text has exactly two placeholders on
   * every call.
   */
  @Override
  public int deleteGeofencesByRegionIndex(final String clientPackageName, final long regionIndex) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGeofencesByRegionIndex.acquire();
    int _argIndex = 1;
    if (clientPackageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientPackageName);
    }
    _argIndex = 2;
    // regionIndex is bound as a long at position 2, after the client name; a region with no rows
    // for this client returns 0.
    _stmt.bindLong(_argIndex, regionIndex);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally so the shared statement is freed whether the delete
      // succeeded, failed or the commit threw.
      __preparedStmtOfDeleteGeofencesByRegionIndex.release(_stmt);
    }
  }

  /**
   * Deletes one client's rows whose regionIndex is in the list and returns the count. Example:
   * client "a", regions [1, 3] builds "... clientPackageName = ? AND regionIndex IN (?,?)" with
   * "a" at 1, 1 at 2 and 3 at 3.
   */
  @Override
  public int deleteGeofencesByRegionIndexList(final String clientPackageName,
      final List<Long> regionIndexList) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM GeofenceInfo WHERE clientPackageName = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND regionIndex IN (");
    // Null gives one placeholder bound to NULL, so nothing matches; an empty list yields an empty
    // IN list that also matches nothing.
    final int _inputSize = regionIndexList == null ? 1 : regionIndexList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (clientPackageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientPackageName);
    }
    _argIndex = 2;
    if (regionIndexList == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Long _item : regionIndexList) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads every row of the table into new GeofenceInfo objects, with no filter or ORDER BY, so the
   * order of the returned list is whatever SQLite yields. An empty table gives an empty list.
   */
  @Override
  public List<GeofenceInfo> getAll() {
    // The column list is spelled out in a fixed order, which is what lets the reader below use
    // constant positions 0 to 28 instead of looking columns up by name.
    final String _sql = "SELECT `GeofenceInfo`.`manageIndex` AS `manageIndex`, `GeofenceInfo`.`clientPackageName` AS `clientPackageName`, `GeofenceInfo`.`groupId` AS `groupId`, `GeofenceInfo`.`updateDate` AS `updateDate`, `GeofenceInfo`.`geofenceId` AS `geofenceId`, `GeofenceInfo`.`storeName` AS `storeName`, `GeofenceInfo`.`tag` AS `tag`, `GeofenceInfo`.`regionIndex` AS `regionIndex`, `GeofenceInfo`.`latitude` AS `latitude`, `GeofenceInfo`.`longitude` AS `longitude`, `GeofenceInfo`.`totalReports` AS `totalReports`, `GeofenceInfo`.`nearbyApNumbers` AS `nearbyApNumbers`, `GeofenceInfo`.`geofenceEventType` AS `geofenceEventType`, `GeofenceInfo`.`geofenceLevel` AS `geofenceLevel`, `GeofenceInfo`.`interEnterEventInterval` AS `interEnterEventInterval`, `GeofenceInfo`.`interExitEventInterval` AS `interExitEventInterval`, `GeofenceInfo`.`maxEnterEventPerDay` AS `maxEnterEventPerDay`, `GeofenceInfo`.`maxExitEventPerDay` AS `maxExitEventPerDay`, `GeofenceInfo`.`geofencingStartTime` AS `geofencingStartTime`, `GeofenceInfo`.`geofencingEndTime` AS `geofencingEndTime`, `GeofenceInfo`.`geofenceStartDate` AS `geofenceStartDate`, `GeofenceInfo`.`geofenceExpirationDate` AS `geofenceExpirationDate`, `GeofenceInfo`.`enterEventCnt` AS `enterEventCnt`, `GeofenceInfo`.`exitEventCnt` AS `exitEventCnt`, `GeofenceInfo`.`lastEnterEventTime` AS `lastEnterEventTime`, `GeofenceInfo`.`lastExitEventTime` AS `lastExitEventTime`, `GeofenceInfo`.`statusType` AS `statusType`, `GeofenceInfo`.`isFineDetected` AS `isFineDetected`, `GeofenceInfo`.`dailyActiveTimeList` AS `dailyActiveTimeList` FROM GeofenceInfo";
    // Takes a pooled query object with zero arguments; it is returned to the pool in the finally
    // block and must not be used after release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database without copying the cursor and with no cancellation
    // signal, so the call blocks until SQLite has produced the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These positions must follow the SELECT list exactly; reordering the selected columns
      // without renumbering here would read values into the wrong fields.
      final int _cursorIndexOfManageIndex = 0;
      final int _cursorIndexOfClientPackageName = 1;
      final int _cursorIndexOfGroupId = 2;
      final int _cursorIndexOfUpdateDate = 3;
      final int _cursorIndexOfGeofenceId = 4;
      final int _cursorIndexOfStoreName = 5;
      final int _cursorIndexOfTag = 6;
      final int _cursorIndexOfRegionIndex = 7;
      final int _cursorIndexOfLatitude = 8;
      final int _cursorIndexOfLongitude = 9;
      final int _cursorIndexOfTotalReports = 10;
      final int _cursorIndexOfNearbyApNumbers = 11;
      final int _cursorIndexOfGeofenceEventType = 12;
      final int _cursorIndexOfGeofenceLevel = 13;
      final int _cursorIndexOfInterEnterEventInterval = 14;
      final int _cursorIndexOfInterExitEventInterval = 15;
      final int _cursorIndexOfMaxEnterEventPerDay = 16;
      final int _cursorIndexOfMaxExitEventPerDay = 17;
      final int _cursorIndexOfGeofencingStartTime = 18;
      final int _cursorIndexOfGeofencingEndTime = 19;
      final int _cursorIndexOfGeofenceStartDate = 20;
      final int _cursorIndexOfGeofenceExpirationDate = 21;
      final int _cursorIndexOfEnterEventCnt = 22;
      final int _cursorIndexOfExitEventCnt = 23;
      final int _cursorIndexOfLastEnterEventTime = 24;
      final int _cursorIndexOfLastExitEventTime = 25;
      final int _cursorIndexOfStatusType = 26;
      final int _cursorIndexOfIsFineDetected = 27;
      final int _cursorIndexOfDailyActiveTimeList = 28;
      // Sizing the list by the cursor's row count avoids regrowth while rows are appended.
      final List<GeofenceInfo> _result = new ArrayList<GeofenceInfo>(_cursor.getCount());
      // Each row becomes a new GeofenceInfo; string columns are checked for NULL so a stored NULL
      // becomes a Java null instead of being read as text.
      while(_cursor.moveToNext()) {
        final GeofenceInfo _item;
        _item = new GeofenceInfo();
        // manageIndex is read with getLong, matching the bindLong used when writing, so large key
        // values survive the round trip.
        _item.manageIndex = _cursor.getLong(_cursorIndexOfManageIndex);
        if (_cursor.isNull(_cursorIndexOfClientPackageName)) {
          _item.clientPackageName = null;
        } else {
          _item.clientPackageName = _cursor.getString(_cursorIndexOfClientPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.updateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        if (_cursor.isNull(_cursorIndexOfGeofenceId)) {
          _item.geofenceId = null;
        } else {
          _item.geofenceId = _cursor.getString(_cursorIndexOfGeofenceId);
        }
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _item.storeName = null;
        } else {
          _item.storeName = _cursor.getString(_cursorIndexOfStoreName);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.regionIndex = _cursor.getLong(_cursorIndexOfRegionIndex);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.totalReports = _cursor.getInt(_cursorIndexOfTotalReports);
        _item.nearbyApNumbers = _cursor.getInt(_cursorIndexOfNearbyApNumbers);
        _item.geofenceEventType = _cursor.getInt(_cursorIndexOfGeofenceEventType);
        _item.geofenceLevel = _cursor.getInt(_cursorIndexOfGeofenceLevel);
        _item.interEnterEventInterval = _cursor.getInt(_cursorIndexOfInterEnterEventInterval);
        _item.interExitEventInterval = _cursor.getInt(_cursorIndexOfInterExitEventInterval);
        _item.maxEnterEventPerDay = _cursor.getInt(_cursorIndexOfMaxEnterEventPerDay);
        _item.maxExitEventPerDay = _cursor.getInt(_cursorIndexOfMaxExitEventPerDay);
        _item.geofencingStartTime = _cursor.getInt(_cursorIndexOfGeofencingStartTime);
        _item.geofencingEndTime = _cursor.getInt(_cursorIndexOfGeofencingEndTime);
        _item.geofenceStartDate = _cursor.getLong(_cursorIndexOfGeofenceStartDate);
        _item.geofenceExpirationDate = _cursor.getLong(_cursorIndexOfGeofenceExpirationDate);
        _item.enterEventCnt = _cursor.getInt(_cursorIndexOfEnterEventCnt);
        _item.exitEventCnt = _cursor.getInt(_cursorIndexOfExitEventCnt);
        _item.lastEnterEventTime = _cursor.getLong(_cursorIndexOfLastEnterEventTime);
        _item.lastExitEventTime = _cursor.getLong(_cursorIndexOfLastExitEventTime);
        _item.statusType = _cursor.getInt(_cursorIndexOfStatusType);
        final int _tmp;
        // The stored 0 or 1 is read as an int and any non-zero value is taken as true.
        _tmp = _cursor.getInt(_cursorIndexOfIsFineDetected);
        _item.isFineDetected = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfDailyActiveTimeList)) {
          _item.dailyActiveTimeList = null;
        } else {
          _item.dailyActiveTimeList = _cursor.getString(_cursorIndexOfDailyActiveTimeList);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if reading a row throws, so
      // neither the cursor nor the pooled object leaks.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts one client's rows per regionIndex. Example: rows in regions 3, 3 and 5 give two
   * RegionIndexGroup items, (3, 2) and (5, 1). A null or unknown client yields an empty list.
   */
  @Override
  public List<RegionIndexGroup> getAllRegionIndexGroupByClient(final String clientPackageName) {
    // GROUP BY returns one row per distinct regionIndex among the client's rows; there is no ORDER
    // BY, so callers cannot rely on group order.
    final String _sql = "SELECT regionIndex, COUNT(*) as count FROM GeofenceInfo WHERE clientPackageName = ? GROUP BY regionIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientPackageName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are constants because the query selects exactly regionIndex then count, in that
      // order.
      final int _cursorIndexOfRegionIndex = 0;
      final int _cursorIndexOfCount = 1;
      final List<RegionIndexGroup> _result = new ArrayList<RegionIndexGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RegionIndexGroup _item;
        _item = new RegionIndexGroup();
        _item.regionIndex = _cursor.getLong(_cursorIndexOfRegionIndex);
        // COUNT(*) is read as an int; each group holds at least one row, so a present group never
        // reports 0.
        _item.count = _cursor.getInt(_cursorIndexOfCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose geofenceLevel is strictly below locationLevel. Example: locationLevel 2
   * returns levels 0 and 1 but not 2. The filter is the only condition, so rows of every client
   * are included.
   */
  @Override
  public List<GeofenceInfo> getAllWifiGeofences(final int locationLevel) {
    // SELECT * leaves column order to the table definition, so the reader below finds each column
    // by name instead of by fixed position.
    final String _sql = "SELECT * FROM GeofenceInfo WHERE geofenceLevel < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, locationLevel);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the named column is absent from the result, so a column renamed in
      // the table fails here on the first query instead of producing wrong values.
      final int _cursorIndexOfManageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "manageIndex");
      final int _cursorIndexOfClientPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientPackageName");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
      final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfRegionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "regionIndex");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTotalReports = CursorUtil.getColumnIndexOrThrow(_cursor, "totalReports");
      final int _cursorIndexOfNearbyApNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "nearbyApNumbers");
      final int _cursorIndexOfGeofenceEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventType");
      final int _cursorIndexOfGeofenceLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceLevel");
      final int _cursorIndexOfInterEnterEventInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interEnterEventInterval");
      final int _cursorIndexOfInterExitEventInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interExitEventInterval");
      final int _cursorIndexOfMaxEnterEventPerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxEnterEventPerDay");
      final int _cursorIndexOfMaxExitEventPerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxExitEventPerDay");
      final int _cursorIndexOfGeofencingStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofencingStartTime");
      final int _cursorIndexOfGeofencingEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofencingEndTime");
      final int _cursorIndexOfGeofenceStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceStartDate");
      final int _cursorIndexOfGeofenceExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceExpirationDate");
      final int _cursorIndexOfEnterEventCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "enterEventCnt");
      final int _cursorIndexOfExitEventCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "exitEventCnt");
      final int _cursorIndexOfLastEnterEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEnterEventTime");
      final int _cursorIndexOfLastExitEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExitEventTime");
      final int _cursorIndexOfStatusType = CursorUtil.getColumnIndexOrThrow(_cursor, "statusType");
      final int _cursorIndexOfIsFineDetected = CursorUtil.getColumnIndexOrThrow(_cursor, "isFineDetected");
      final int _cursorIndexOfDailyActiveTimeList = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyActiveTimeList");
      // From here the row-to-object mapping is the same as in getAll, using the looked-up
      // positions instead of constants.
      final List<GeofenceInfo> _result = new ArrayList<GeofenceInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeofenceInfo _item;
        _item = new GeofenceInfo();
        _item.manageIndex = _cursor.getLong(_cursorIndexOfManageIndex);
        if (_cursor.isNull(_cursorIndexOfClientPackageName)) {
          _item.clientPackageName = null;
        } else {
          _item.clientPackageName = _cursor.getString(_cursorIndexOfClientPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.updateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        if (_cursor.isNull(_cursorIndexOfGeofenceId)) {
          _item.geofenceId = null;
        } else {
          _item.geofenceId = _cursor.getString(_cursorIndexOfGeofenceId);
        }
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _item.storeName = null;
        } else {
          _item.storeName = _cursor.getString(_cursorIndexOfStoreName);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.regionIndex = _cursor.getLong(_cursorIndexOfRegionIndex);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.totalReports = _cursor.getInt(_cursorIndexOfTotalReports);
        _item.nearbyApNumbers = _cursor.getInt(_cursorIndexOfNearbyApNumbers);
        _item.geofenceEventType = _cursor.getInt(_cursorIndexOfGeofenceEventType);
        _item.geofenceLevel = _cursor.getInt(_cursorIndexOfGeofenceLevel);
        _item.interEnterEventInterval = _cursor.getInt(_cursorIndexOfInterEnterEventInterval);
        _item.interExitEventInterval = _cursor.getInt(_cursorIndexOfInterExitEventInterval);
        _item.maxEnterEventPerDay = _cursor.getInt(_cursorIndexOfMaxEnterEventPerDay);
        _item.maxExitEventPerDay = _cursor.getInt(_cursorIndexOfMaxExitEventPerDay);
        _item.geofencingStartTime = _cursor.getInt(_cursorIndexOfGeofencingStartTime);
        _item.geofencingEndTime = _cursor.getInt(_cursorIndexOfGeofencingEndTime);
        _item.geofenceStartDate = _cursor.getLong(_cursorIndexOfGeofenceStartDate);
        _item.geofenceExpirationDate = _cursor.getLong(_cursorIndexOfGeofenceExpirationDate);
        _item.enterEventCnt = _cursor.getInt(_cursorIndexOfEnterEventCnt);
        _item.exitEventCnt = _cursor.getInt(_cursorIndexOfExitEventCnt);
        _item.lastEnterEventTime = _cursor.getLong(_cursorIndexOfLastEnterEventTime);
        _item.lastExitEventTime = _cursor.getLong(_cursorIndexOfLastExitEventTime);
        _item.statusType = _cursor.getInt(_cursorIndexOfStatusType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFineDetected);
        _item.isFineDetected = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfDailyActiveTimeList)) {
          _item.dailyActiveTimeList = null;
        } else {
          _item.dailyActiveTimeList = _cursor.getString(_cursorIndexOfDailyActiveTimeList);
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
   * Returns the distinct groupId values of one client. If some of its rows have a NULL groupId,
   * DISTINCT collapses them into one row, so the list can contain a single null element.
   */
  @Override
  public List<String> getAllPromotionSetByClient(final String clientPackageName) {
    // DISTINCT removes duplicate groupIds across the client's rows; with no ORDER BY the list
    // order is not defined.
    final String _sql = "SELECT DISTINCT groupId FROM GeofenceInfo WHERE clientPackageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientPackageName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Only one column is selected, so position 0 is used directly; a NULL value is added to
        // the list as null rather than skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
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
   * Returns manageIndex of every row for one client in one region, in the same pair of conditions
   * that deleteGeofencesByRegionIndex removes, so calling this first shows which ids that delete
   * would remove.
   */
  @Override
  public List<Long> getManageIdListByRegionIndex(final String clientPackageName,
      final long regionIndex) {
    final String _sql = "SELECT manageIndex FROM GeofenceInfo WHERE clientPackageName = ? AND regionIndex = ?";
    // Two arguments are reserved: the client name at 1 and the region at 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (clientPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientPackageName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, regionIndex);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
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
   * Returns manageIndex of the client's rows whose regionIndex is in the list. Example: client "a"
   * with regions [2, 7] runs "... clientPackageName = ? AND regionIndex IN (?,?)" with three
   * arguments.
   */
  @Override
  public List<Long> getManageIdListByRegionIndexList(final String clientPackageName,
      final List<Long> regionIndexList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT manageIndex FROM GeofenceInfo WHERE clientPackageName = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND regionIndex IN (");
    // A null list becomes one NULL placeholder and returns no ids; an empty list gives an empty IN
    // list and also returns no ids.
    final int _inputSize = regionIndexList == null ? 1 : regionIndexList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The pooled query needs the exact argument count: one for the client name plus one per
    // placeholder. Example: regions [2, 7] give 1 + 2 = 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (clientPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientPackageName);
    }
    _argIndex = 2;
    if (regionIndexList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Long _item : regionIndexList) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getLong(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns full rows for one client whose geofenceId is in the list; ids not present for that
   * client are simply absent from the result, so the result can be shorter than the list and is
   * not in list order.
   */
  @Override
  public List<GeofenceInfo> getGeofenceByClientNameAndGeofenceIds(final String clientPackageName,
      final List<String> geofenceIdList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM GeofenceInfo WHERE clientPackageName = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND geofenceId IN (");
    // A null list yields one NULL placeholder and therefore no rows; an empty list yields an empty
    // IN list, also with no rows.
    final int _inputSize = geofenceIdList == null ? 1 : geofenceIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Argument count is the client name plus one per id, matching the placeholders appended above.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (clientPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientPackageName);
    }
    _argIndex = 2;
    if (geofenceIdList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : geofenceIdList) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is produced under the same pooled query, so the query object stays in use until
    // the finally block releases it after every row is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfManageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "manageIndex");
      final int _cursorIndexOfClientPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientPackageName");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
      final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfRegionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "regionIndex");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTotalReports = CursorUtil.getColumnIndexOrThrow(_cursor, "totalReports");
      final int _cursorIndexOfNearbyApNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "nearbyApNumbers");
      final int _cursorIndexOfGeofenceEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventType");
      final int _cursorIndexOfGeofenceLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceLevel");
      final int _cursorIndexOfInterEnterEventInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interEnterEventInterval");
      final int _cursorIndexOfInterExitEventInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interExitEventInterval");
      final int _cursorIndexOfMaxEnterEventPerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxEnterEventPerDay");
      final int _cursorIndexOfMaxExitEventPerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxExitEventPerDay");
      final int _cursorIndexOfGeofencingStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofencingStartTime");
      final int _cursorIndexOfGeofencingEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofencingEndTime");
      final int _cursorIndexOfGeofenceStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceStartDate");
      final int _cursorIndexOfGeofenceExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceExpirationDate");
      final int _cursorIndexOfEnterEventCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "enterEventCnt");
      final int _cursorIndexOfExitEventCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "exitEventCnt");
      final int _cursorIndexOfLastEnterEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEnterEventTime");
      final int _cursorIndexOfLastExitEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExitEventTime");
      final int _cursorIndexOfStatusType = CursorUtil.getColumnIndexOrThrow(_cursor, "statusType");
      final int _cursorIndexOfIsFineDetected = CursorUtil.getColumnIndexOrThrow(_cursor, "isFineDetected");
      final int _cursorIndexOfDailyActiveTimeList = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyActiveTimeList");
      final List<GeofenceInfo> _result = new ArrayList<GeofenceInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeofenceInfo _item_1;
        _item_1 = new GeofenceInfo();
        _item_1.manageIndex = _cursor.getLong(_cursorIndexOfManageIndex);
        if (_cursor.isNull(_cursorIndexOfClientPackageName)) {
          _item_1.clientPackageName = null;
        } else {
          _item_1.clientPackageName = _cursor.getString(_cursorIndexOfClientPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item_1.groupId = null;
        } else {
          _item_1.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item_1.updateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        if (_cursor.isNull(_cursorIndexOfGeofenceId)) {
          _item_1.geofenceId = null;
        } else {
          _item_1.geofenceId = _cursor.getString(_cursorIndexOfGeofenceId);
        }
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _item_1.storeName = null;
        } else {
          _item_1.storeName = _cursor.getString(_cursorIndexOfStoreName);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item_1.tag = null;
        } else {
          _item_1.tag = _cursor.getString(_cursorIndexOfTag);
        }
        _item_1.regionIndex = _cursor.getLong(_cursorIndexOfRegionIndex);
        _item_1.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item_1.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item_1.totalReports = _cursor.getInt(_cursorIndexOfTotalReports);
        _item_1.nearbyApNumbers = _cursor.getInt(_cursorIndexOfNearbyApNumbers);
        _item_1.geofenceEventType = _cursor.getInt(_cursorIndexOfGeofenceEventType);
        _item_1.geofenceLevel = _cursor.getInt(_cursorIndexOfGeofenceLevel);
        _item_1.interEnterEventInterval = _cursor.getInt(_cursorIndexOfInterEnterEventInterval);
        _item_1.interExitEventInterval = _cursor.getInt(_cursorIndexOfInterExitEventInterval);
        _item_1.maxEnterEventPerDay = _cursor.getInt(_cursorIndexOfMaxEnterEventPerDay);
        _item_1.maxExitEventPerDay = _cursor.getInt(_cursorIndexOfMaxExitEventPerDay);
        _item_1.geofencingStartTime = _cursor.getInt(_cursorIndexOfGeofencingStartTime);
        _item_1.geofencingEndTime = _cursor.getInt(_cursorIndexOfGeofencingEndTime);
        _item_1.geofenceStartDate = _cursor.getLong(_cursorIndexOfGeofenceStartDate);
        _item_1.geofenceExpirationDate = _cursor.getLong(_cursorIndexOfGeofenceExpirationDate);
        _item_1.enterEventCnt = _cursor.getInt(_cursorIndexOfEnterEventCnt);
        _item_1.exitEventCnt = _cursor.getInt(_cursorIndexOfExitEventCnt);
        _item_1.lastEnterEventTime = _cursor.getLong(_cursorIndexOfLastEnterEventTime);
        _item_1.lastExitEventTime = _cursor.getLong(_cursorIndexOfLastExitEventTime);
        _item_1.statusType = _cursor.getInt(_cursorIndexOfStatusType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFineDetected);
        _item_1.isFineDetected = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfDailyActiveTimeList)) {
          _item_1.dailyActiveTimeList = null;
        } else {
          _item_1.dailyActiveTimeList = _cursor.getString(_cursorIndexOfDailyActiveTimeList);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns full rows whose manageIndex is in the list and which also belong to the given client,
   * so ids owned by another client are left out even if they exist.
   */
  @Override
  public List<GeofenceInfo> getGeofenceByClientNameAndManageIds(final String clientPackageName,
      final List<Long> manageIdList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM GeofenceInfo WHERE clientPackageName = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND manageIndex IN (");
    // Null becomes one NULL placeholder and matches nothing; the argument count below is 1 plus
    // this size.
    final int _inputSize = manageIdList == null ? 1 : manageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (clientPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientPackageName);
    }
    _argIndex = 2;
    if (manageIdList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Long _item : manageIdList) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // The client name sits at position 1 and the ids from position 2 onward, in list order.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfManageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "manageIndex");
      final int _cursorIndexOfClientPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientPackageName");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
      final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfRegionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "regionIndex");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTotalReports = CursorUtil.getColumnIndexOrThrow(_cursor, "totalReports");
      final int _cursorIndexOfNearbyApNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "nearbyApNumbers");
      final int _cursorIndexOfGeofenceEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventType");
      final int _cursorIndexOfGeofenceLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceLevel");
      final int _cursorIndexOfInterEnterEventInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interEnterEventInterval");
      final int _cursorIndexOfInterExitEventInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interExitEventInterval");
      final int _cursorIndexOfMaxEnterEventPerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxEnterEventPerDay");
      final int _cursorIndexOfMaxExitEventPerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxExitEventPerDay");
      final int _cursorIndexOfGeofencingStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofencingStartTime");
      final int _cursorIndexOfGeofencingEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofencingEndTime");
      final int _cursorIndexOfGeofenceStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceStartDate");
      final int _cursorIndexOfGeofenceExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceExpirationDate");
      final int _cursorIndexOfEnterEventCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "enterEventCnt");
      final int _cursorIndexOfExitEventCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "exitEventCnt");
      final int _cursorIndexOfLastEnterEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEnterEventTime");
      final int _cursorIndexOfLastExitEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExitEventTime");
      final int _cursorIndexOfStatusType = CursorUtil.getColumnIndexOrThrow(_cursor, "statusType");
      final int _cursorIndexOfIsFineDetected = CursorUtil.getColumnIndexOrThrow(_cursor, "isFineDetected");
      final int _cursorIndexOfDailyActiveTimeList = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyActiveTimeList");
      final List<GeofenceInfo> _result = new ArrayList<GeofenceInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeofenceInfo _item_1;
        _item_1 = new GeofenceInfo();
        _item_1.manageIndex = _cursor.getLong(_cursorIndexOfManageIndex);
        if (_cursor.isNull(_cursorIndexOfClientPackageName)) {
          _item_1.clientPackageName = null;
        } else {
          _item_1.clientPackageName = _cursor.getString(_cursorIndexOfClientPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item_1.groupId = null;
        } else {
          _item_1.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item_1.updateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        if (_cursor.isNull(_cursorIndexOfGeofenceId)) {
          _item_1.geofenceId = null;
        } else {
          _item_1.geofenceId = _cursor.getString(_cursorIndexOfGeofenceId);
        }
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _item_1.storeName = null;
        } else {
          _item_1.storeName = _cursor.getString(_cursorIndexOfStoreName);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item_1.tag = null;
        } else {
          _item_1.tag = _cursor.getString(_cursorIndexOfTag);
        }
        _item_1.regionIndex = _cursor.getLong(_cursorIndexOfRegionIndex);
        _item_1.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item_1.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item_1.totalReports = _cursor.getInt(_cursorIndexOfTotalReports);
        _item_1.nearbyApNumbers = _cursor.getInt(_cursorIndexOfNearbyApNumbers);
        _item_1.geofenceEventType = _cursor.getInt(_cursorIndexOfGeofenceEventType);
        _item_1.geofenceLevel = _cursor.getInt(_cursorIndexOfGeofenceLevel);
        _item_1.interEnterEventInterval = _cursor.getInt(_cursorIndexOfInterEnterEventInterval);
        _item_1.interExitEventInterval = _cursor.getInt(_cursorIndexOfInterExitEventInterval);
        _item_1.maxEnterEventPerDay = _cursor.getInt(_cursorIndexOfMaxEnterEventPerDay);
        _item_1.maxExitEventPerDay = _cursor.getInt(_cursorIndexOfMaxExitEventPerDay);
        _item_1.geofencingStartTime = _cursor.getInt(_cursorIndexOfGeofencingStartTime);
        _item_1.geofencingEndTime = _cursor.getInt(_cursorIndexOfGeofencingEndTime);
        _item_1.geofenceStartDate = _cursor.getLong(_cursorIndexOfGeofenceStartDate);
        _item_1.geofenceExpirationDate = _cursor.getLong(_cursorIndexOfGeofenceExpirationDate);
        _item_1.enterEventCnt = _cursor.getInt(_cursorIndexOfEnterEventCnt);
        _item_1.exitEventCnt = _cursor.getInt(_cursorIndexOfExitEventCnt);
        _item_1.lastEnterEventTime = _cursor.getLong(_cursorIndexOfLastEnterEventTime);
        _item_1.lastExitEventTime = _cursor.getLong(_cursorIndexOfLastExitEventTime);
        _item_1.statusType = _cursor.getInt(_cursorIndexOfStatusType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFineDetected);
        _item_1.isFineDetected = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfDailyActiveTimeList)) {
          _item_1.dailyActiveTimeList = null;
        } else {
          _item_1.dailyActiveTimeList = _cursor.getString(_cursorIndexOfDailyActiveTimeList);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one client's rows in one group. Both values use equality, so a null groupId binds NULL
   * and returns no rows, even if rows with a NULL groupId exist.
   */
  @Override
  public List<GeofenceInfo> getGeofenceByClientNameAndGroupId(final String clientPackageName,
      final String groupId) {
    // The SQL text is fixed, so a constant argument count of two is reserved.
    final String _sql = "SELECT * FROM GeofenceInfo WHERE clientPackageName = ? AND groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (clientPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientPackageName);
    }
    _argIndex = 2;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfManageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "manageIndex");
      final int _cursorIndexOfClientPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientPackageName");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
      final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfRegionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "regionIndex");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTotalReports = CursorUtil.getColumnIndexOrThrow(_cursor, "totalReports");
      final int _cursorIndexOfNearbyApNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "nearbyApNumbers");
      final int _cursorIndexOfGeofenceEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventType");
      final int _cursorIndexOfGeofenceLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceLevel");
      final int _cursorIndexOfInterEnterEventInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interEnterEventInterval");
      final int _cursorIndexOfInterExitEventInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interExitEventInterval");
      final int _cursorIndexOfMaxEnterEventPerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxEnterEventPerDay");
      final int _cursorIndexOfMaxExitEventPerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxExitEventPerDay");
      final int _cursorIndexOfGeofencingStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofencingStartTime");
      final int _cursorIndexOfGeofencingEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofencingEndTime");
      final int _cursorIndexOfGeofenceStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceStartDate");
      final int _cursorIndexOfGeofenceExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceExpirationDate");
      final int _cursorIndexOfEnterEventCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "enterEventCnt");
      final int _cursorIndexOfExitEventCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "exitEventCnt");
      final int _cursorIndexOfLastEnterEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEnterEventTime");
      final int _cursorIndexOfLastExitEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExitEventTime");
      final int _cursorIndexOfStatusType = CursorUtil.getColumnIndexOrThrow(_cursor, "statusType");
      final int _cursorIndexOfIsFineDetected = CursorUtil.getColumnIndexOrThrow(_cursor, "isFineDetected");
      final int _cursorIndexOfDailyActiveTimeList = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyActiveTimeList");
      final List<GeofenceInfo> _result = new ArrayList<GeofenceInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeofenceInfo _item;
        _item = new GeofenceInfo();
        _item.manageIndex = _cursor.getLong(_cursorIndexOfManageIndex);
        if (_cursor.isNull(_cursorIndexOfClientPackageName)) {
          _item.clientPackageName = null;
        } else {
          _item.clientPackageName = _cursor.getString(_cursorIndexOfClientPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.updateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        if (_cursor.isNull(_cursorIndexOfGeofenceId)) {
          _item.geofenceId = null;
        } else {
          _item.geofenceId = _cursor.getString(_cursorIndexOfGeofenceId);
        }
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _item.storeName = null;
        } else {
          _item.storeName = _cursor.getString(_cursorIndexOfStoreName);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.regionIndex = _cursor.getLong(_cursorIndexOfRegionIndex);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.totalReports = _cursor.getInt(_cursorIndexOfTotalReports);
        _item.nearbyApNumbers = _cursor.getInt(_cursorIndexOfNearbyApNumbers);
        _item.geofenceEventType = _cursor.getInt(_cursorIndexOfGeofenceEventType);
        _item.geofenceLevel = _cursor.getInt(_cursorIndexOfGeofenceLevel);
        _item.interEnterEventInterval = _cursor.getInt(_cursorIndexOfInterEnterEventInterval);
        _item.interExitEventInterval = _cursor.getInt(_cursorIndexOfInterExitEventInterval);
        _item.maxEnterEventPerDay = _cursor.getInt(_cursorIndexOfMaxEnterEventPerDay);
        _item.maxExitEventPerDay = _cursor.getInt(_cursorIndexOfMaxExitEventPerDay);
        _item.geofencingStartTime = _cursor.getInt(_cursorIndexOfGeofencingStartTime);
        _item.geofencingEndTime = _cursor.getInt(_cursorIndexOfGeofencingEndTime);
        _item.geofenceStartDate = _cursor.getLong(_cursorIndexOfGeofenceStartDate);
        _item.geofenceExpirationDate = _cursor.getLong(_cursorIndexOfGeofenceExpirationDate);
        _item.enterEventCnt = _cursor.getInt(_cursorIndexOfEnterEventCnt);
        _item.exitEventCnt = _cursor.getInt(_cursorIndexOfExitEventCnt);
        _item.lastEnterEventTime = _cursor.getLong(_cursorIndexOfLastEnterEventTime);
        _item.lastExitEventTime = _cursor.getLong(_cursorIndexOfLastExitEventTime);
        _item.statusType = _cursor.getInt(_cursorIndexOfStatusType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFineDetected);
        _item.isFineDetected = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfDailyActiveTimeList)) {
          _item.dailyActiveTimeList = null;
        } else {
          _item.dailyActiveTimeList = _cursor.getString(_cursorIndexOfDailyActiveTimeList);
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
   * Returns rows whose client is in the first list and whose region is in the second, i.e. every
   * combination of listed clients and regions. Example: clients ["a","b"] and regions [1, 2, 3]
   * produce "clientPackageName IN (?,?) AND regionIndex IN (?,?,?)" with five arguments.
   */
  @Override
  public List<GeofenceInfo> getGeofenceInfoListByClientNameListAndRegionIndexList(
      final List<String> clientPackageNameList, final List<Long> regionIndexList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM GeofenceInfo WHERE clientPackageName IN (");
    // A null client list still takes one placeholder, bound to NULL, which makes the whole query
    // return nothing.
    final int _inputSize = clientPackageNameList == null ? 1 : clientPackageNameList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND regionIndex IN (");
    // Sized separately from the client list; a null region list likewise takes one NULL
    // placeholder.
    final int _inputSize_1 = regionIndexList == null ? 1 : regionIndexList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Total arguments are the two list sizes added together, with no fixed argument before them.
    final int _argCount = 0 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (clientPackageNameList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : clientPackageNameList) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // Region values start right after the last client placeholder. Example: two clients put the
    // regions at positions 3, 4 and 5; an empty client list puts them from 1.
    _argIndex = 1 + _inputSize;
    if (regionIndexList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Long _item_1 : regionIndexList) {
        if (_item_1 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item_1);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfManageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "manageIndex");
      final int _cursorIndexOfClientPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientPackageName");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
      final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfRegionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "regionIndex");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTotalReports = CursorUtil.getColumnIndexOrThrow(_cursor, "totalReports");
      final int _cursorIndexOfNearbyApNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "nearbyApNumbers");
      final int _cursorIndexOfGeofenceEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventType");
      final int _cursorIndexOfGeofenceLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceLevel");
      final int _cursorIndexOfInterEnterEventInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interEnterEventInterval");
      final int _cursorIndexOfInterExitEventInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interExitEventInterval");
      final int _cursorIndexOfMaxEnterEventPerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxEnterEventPerDay");
      final int _cursorIndexOfMaxExitEventPerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxExitEventPerDay");
      final int _cursorIndexOfGeofencingStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofencingStartTime");
      final int _cursorIndexOfGeofencingEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofencingEndTime");
      final int _cursorIndexOfGeofenceStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceStartDate");
      final int _cursorIndexOfGeofenceExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceExpirationDate");
      final int _cursorIndexOfEnterEventCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "enterEventCnt");
      final int _cursorIndexOfExitEventCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "exitEventCnt");
      final int _cursorIndexOfLastEnterEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEnterEventTime");
      final int _cursorIndexOfLastExitEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExitEventTime");
      final int _cursorIndexOfStatusType = CursorUtil.getColumnIndexOrThrow(_cursor, "statusType");
      final int _cursorIndexOfIsFineDetected = CursorUtil.getColumnIndexOrThrow(_cursor, "isFineDetected");
      final int _cursorIndexOfDailyActiveTimeList = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyActiveTimeList");
      final List<GeofenceInfo> _result = new ArrayList<GeofenceInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeofenceInfo _item_2;
        _item_2 = new GeofenceInfo();
        _item_2.manageIndex = _cursor.getLong(_cursorIndexOfManageIndex);
        if (_cursor.isNull(_cursorIndexOfClientPackageName)) {
          _item_2.clientPackageName = null;
        } else {
          _item_2.clientPackageName = _cursor.getString(_cursorIndexOfClientPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item_2.groupId = null;
        } else {
          _item_2.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item_2.updateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        if (_cursor.isNull(_cursorIndexOfGeofenceId)) {
          _item_2.geofenceId = null;
        } else {
          _item_2.geofenceId = _cursor.getString(_cursorIndexOfGeofenceId);
        }
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _item_2.storeName = null;
        } else {
          _item_2.storeName = _cursor.getString(_cursorIndexOfStoreName);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item_2.tag = null;
        } else {
          _item_2.tag = _cursor.getString(_cursorIndexOfTag);
        }
        _item_2.regionIndex = _cursor.getLong(_cursorIndexOfRegionIndex);
        _item_2.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item_2.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item_2.totalReports = _cursor.getInt(_cursorIndexOfTotalReports);
        _item_2.nearbyApNumbers = _cursor.getInt(_cursorIndexOfNearbyApNumbers);
        _item_2.geofenceEventType = _cursor.getInt(_cursorIndexOfGeofenceEventType);
        _item_2.geofenceLevel = _cursor.getInt(_cursorIndexOfGeofenceLevel);
        _item_2.interEnterEventInterval = _cursor.getInt(_cursorIndexOfInterEnterEventInterval);
        _item_2.interExitEventInterval = _cursor.getInt(_cursorIndexOfInterExitEventInterval);
        _item_2.maxEnterEventPerDay = _cursor.getInt(_cursorIndexOfMaxEnterEventPerDay);
        _item_2.maxExitEventPerDay = _cursor.getInt(_cursorIndexOfMaxExitEventPerDay);
        _item_2.geofencingStartTime = _cursor.getInt(_cursorIndexOfGeofencingStartTime);
        _item_2.geofencingEndTime = _cursor.getInt(_cursorIndexOfGeofencingEndTime);
        _item_2.geofenceStartDate = _cursor.getLong(_cursorIndexOfGeofenceStartDate);
        _item_2.geofenceExpirationDate = _cursor.getLong(_cursorIndexOfGeofenceExpirationDate);
        _item_2.enterEventCnt = _cursor.getInt(_cursorIndexOfEnterEventCnt);
        _item_2.exitEventCnt = _cursor.getInt(_cursorIndexOfExitEventCnt);
        _item_2.lastEnterEventTime = _cursor.getLong(_cursorIndexOfLastEnterEventTime);
        _item_2.lastExitEventTime = _cursor.getLong(_cursorIndexOfLastExitEventTime);
        _item_2.statusType = _cursor.getInt(_cursorIndexOfStatusType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFineDetected);
        _item_2.isFineDetected = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfDailyActiveTimeList)) {
          _item_2.dailyActiveTimeList = null;
        } else {
          _item_2.dailyActiveTimeList = _cursor.getString(_cursorIndexOfDailyActiveTimeList);
        }
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns full rows for the listed manageIndex values across all clients; ids with no row are
   * absent, so the result can be shorter than the list.
   */
  @Override
  public List<GeofenceInfo> getGeofenceByManageIdList(final List<Long> manageIdList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM GeofenceInfo WHERE manageIndex IN (");
    final int _inputSize = manageIdList == null ? 1 : manageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Argument count equals the number of placeholders, one per id, or one when the list is null.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (manageIdList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Long _item : manageIdList) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfManageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "manageIndex");
      final int _cursorIndexOfClientPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientPackageName");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
      final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfRegionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "regionIndex");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTotalReports = CursorUtil.getColumnIndexOrThrow(_cursor, "totalReports");
      final int _cursorIndexOfNearbyApNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "nearbyApNumbers");
      final int _cursorIndexOfGeofenceEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceEventType");
      final int _cursorIndexOfGeofenceLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceLevel");
      final int _cursorIndexOfInterEnterEventInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interEnterEventInterval");
      final int _cursorIndexOfInterExitEventInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interExitEventInterval");
      final int _cursorIndexOfMaxEnterEventPerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxEnterEventPerDay");
      final int _cursorIndexOfMaxExitEventPerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxExitEventPerDay");
      final int _cursorIndexOfGeofencingStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofencingStartTime");
      final int _cursorIndexOfGeofencingEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "geofencingEndTime");
      final int _cursorIndexOfGeofenceStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceStartDate");
      final int _cursorIndexOfGeofenceExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceExpirationDate");
      final int _cursorIndexOfEnterEventCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "enterEventCnt");
      final int _cursorIndexOfExitEventCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "exitEventCnt");
      final int _cursorIndexOfLastEnterEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEnterEventTime");
      final int _cursorIndexOfLastExitEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExitEventTime");
      final int _cursorIndexOfStatusType = CursorUtil.getColumnIndexOrThrow(_cursor, "statusType");
      final int _cursorIndexOfIsFineDetected = CursorUtil.getColumnIndexOrThrow(_cursor, "isFineDetected");
      final int _cursorIndexOfDailyActiveTimeList = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyActiveTimeList");
      final List<GeofenceInfo> _result = new ArrayList<GeofenceInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeofenceInfo _item_1;
        _item_1 = new GeofenceInfo();
        _item_1.manageIndex = _cursor.getLong(_cursorIndexOfManageIndex);
        if (_cursor.isNull(_cursorIndexOfClientPackageName)) {
          _item_1.clientPackageName = null;
        } else {
          _item_1.clientPackageName = _cursor.getString(_cursorIndexOfClientPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item_1.groupId = null;
        } else {
          _item_1.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item_1.updateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        if (_cursor.isNull(_cursorIndexOfGeofenceId)) {
          _item_1.geofenceId = null;
        } else {
          _item_1.geofenceId = _cursor.getString(_cursorIndexOfGeofenceId);
        }
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _item_1.storeName = null;
        } else {
          _item_1.storeName = _cursor.getString(_cursorIndexOfStoreName);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item_1.tag = null;
        } else {
          _item_1.tag = _cursor.getString(_cursorIndexOfTag);
        }
        _item_1.regionIndex = _cursor.getLong(_cursorIndexOfRegionIndex);
        _item_1.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item_1.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item_1.totalReports = _cursor.getInt(_cursorIndexOfTotalReports);
        _item_1.nearbyApNumbers = _cursor.getInt(_cursorIndexOfNearbyApNumbers);
        _item_1.geofenceEventType = _cursor.getInt(_cursorIndexOfGeofenceEventType);
        _item_1.geofenceLevel = _cursor.getInt(_cursorIndexOfGeofenceLevel);
        _item_1.interEnterEventInterval = _cursor.getInt(_cursorIndexOfInterEnterEventInterval);
        _item_1.interExitEventInterval = _cursor.getInt(_cursorIndexOfInterExitEventInterval);
        _item_1.maxEnterEventPerDay = _cursor.getInt(_cursorIndexOfMaxEnterEventPerDay);
        _item_1.maxExitEventPerDay = _cursor.getInt(_cursorIndexOfMaxExitEventPerDay);
        _item_1.geofencingStartTime = _cursor.getInt(_cursorIndexOfGeofencingStartTime);
        _item_1.geofencingEndTime = _cursor.getInt(_cursorIndexOfGeofencingEndTime);
        _item_1.geofenceStartDate = _cursor.getLong(_cursorIndexOfGeofenceStartDate);
        _item_1.geofenceExpirationDate = _cursor.getLong(_cursorIndexOfGeofenceExpirationDate);
        _item_1.enterEventCnt = _cursor.getInt(_cursorIndexOfEnterEventCnt);
        _item_1.exitEventCnt = _cursor.getInt(_cursorIndexOfExitEventCnt);
        _item_1.lastEnterEventTime = _cursor.getLong(_cursorIndexOfLastEnterEventTime);
        _item_1.lastExitEventTime = _cursor.getLong(_cursorIndexOfLastExitEventTime);
        _item_1.statusType = _cursor.getInt(_cursorIndexOfStatusType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFineDetected);
        _item_1.isFineDetected = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfDailyActiveTimeList)) {
          _item_1.dailyActiveTimeList = null;
        } else {
          _item_1.dailyActiveTimeList = _cursor.getString(_cursorIndexOfDailyActiveTimeList);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns ids of one client's rows whose geofenceExpirationDate is strictly below updatedDate.
   * Example: with updatedDate 100, a row expiring at 99 is returned and one expiring at 100 is
   * not.
   */
  @Override
  public List<Long> getManageIdListOfExpiredGeofences(final String clientPackageName,
      final long updatedDate) {
    // The date comes first in the query, so it is bound at position 1 and the client name at 2,
    // the reverse of the method's parameter order.
    final String _sql = "SELECT manageIndex FROM GeofenceInfo WHERE geofenceExpirationDate < ? AND clientPackageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // updatedDate is compared as a long against the stored expiration date; both must use the same
    // unit for the comparison to mean anything.
    _statement.bindLong(_argIndex, updatedDate);
    _argIndex = 2;
    if (clientPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientPackageName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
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
   * Returns ids of one client's rows whose groupId is in the list; rows with a NULL groupId are
   * never returned, since NULL matches nothing in an IN list.
   */
  @Override
  public List<Long> getManageIdListByGroupIds(final String clientPackageName,
      final List<String> groupIdList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT manageIndex FROM GeofenceInfo WHERE clientPackageName = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND groupId IN (");
    // A null list gives one NULL placeholder and no ids; the argument count below is this size
    // plus one for the client name.
    final int _inputSize = groupIdList == null ? 1 : groupIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (clientPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientPackageName);
    }
    _argIndex = 2;
    if (groupIdList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : groupIdList) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getLong(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns ids of one client's rows whose geofenceId is in the list; this selects the same rows
   * that deleteGeofencesByGeofenceIdList removes for the same arguments.
   */
  @Override
  public List<Long> getManageIdListByGeofenceIds(final String clientPackageName,
      final List<String> geofenceIdList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT manageIndex FROM GeofenceInfo WHERE clientPackageName = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND geofenceId IN (");
    // Null becomes one NULL placeholder and returns no ids; an empty list returns none either.
    final int _inputSize = geofenceIdList == null ? 1 : geofenceIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (clientPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientPackageName);
    }
    _argIndex = 2;
    if (geofenceIdList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : geofenceIdList) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getLong(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the number of rows in the whole table. COUNT(*) always yields exactly one row, so the
   * 0 fallback below only covers a cursor that unexpectedly has no rows.
   */
  @Override
  public int getCountGeofenceInfo() {
    final String _sql = "SELECT COUNT(*) FROM GeofenceInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // moveToFirst is true when the single count row exists; the count is then read from position
      // 0 as an int.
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
   * Counts one client's rows; a null name binds NULL, matches nothing and returns 0.
   */
  @Override
  public int getCountGeofencesByClient(final String clientPackageName) {
    final String _sql = "SELECT COUNT(*) FROM GeofenceInfo WHERE clientPackageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientPackageName);
    }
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
   * Returns every manageIndex owned by one client, the same rows deleteGeofencesByClient would
   * remove; the list order is not defined.
   */
  @Override
  public List<Long> getManageIdListByClient(final String clientPackageName) {
    final String _sql = "SELECT manageIndex FROM GeofenceInfo WHERE clientPackageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientPackageName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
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
   * Reads only id, key, coordinates and level for the listed manageIndex values, avoiding the full
   * 29-column mapping. Ids with no row are absent; a null list yields one NULL placeholder and an
   * empty result.
   */
  @Override
  public List<GeofenceInfoMinimal> getMinimalGeofenceInfoByManageIds(
      final List<Long> manageIdList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The five columns are selected in a fixed order, which the constant positions below depend
    // on: geofenceId 0, manageIndex 1, latitude 2, longitude 3, geofenceLevel 4.
    _stringBuilder.append("SELECT geofenceId, manageIndex, latitude, longitude, geofenceLevel FROM GeofenceInfo WHERE manageIndex IN (");
    final int _inputSize = manageIdList == null ? 1 : manageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (manageIdList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Long _item : manageIdList) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions follow the SELECT list above; changing that list means renumbering these
      // constants.
      final int _cursorIndexOfGeofenceId = 0;
      final int _cursorIndexOfManageIndex = 1;
      final int _cursorIndexOfLatitude = 2;
      final int _cursorIndexOfLongitude = 3;
      final int _cursorIndexOfGeofenceLevel = 4;
      final List<GeofenceInfoMinimal> _result = new ArrayList<GeofenceInfoMinimal>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeofenceInfoMinimal _item_1;
        _item_1 = new GeofenceInfoMinimal();
        if (_cursor.isNull(_cursorIndexOfGeofenceId)) {
          _item_1.geofenceId = null;
        } else {
          _item_1.geofenceId = _cursor.getString(_cursorIndexOfGeofenceId);
        }
        _item_1.manageIndex = _cursor.getLong(_cursorIndexOfManageIndex);
        _item_1.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item_1.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item_1.geofenceLevel = _cursor.getInt(_cursorIndexOfGeofenceLevel);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the minimal fields of every row whose clientPackageName equals ownerKey; a null
   * ownerKey binds NULL and returns an empty list.
   */
  @Override
  public List<GeofenceInfoMinimal> getMinimalGeofenceInfoByPackageName(final String ownerKey) {
    // "IN (?)" with a single placeholder matches exactly like "= ?", so only rows of that one
    // client are returned.
    final String _sql = "SELECT geofenceId, manageIndex, latitude, longitude, geofenceLevel FROM GeofenceInfo WHERE clientPackageName IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ownerKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGeofenceId = 0;
      final int _cursorIndexOfManageIndex = 1;
      final int _cursorIndexOfLatitude = 2;
      final int _cursorIndexOfLongitude = 3;
      final int _cursorIndexOfGeofenceLevel = 4;
      final List<GeofenceInfoMinimal> _result = new ArrayList<GeofenceInfoMinimal>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeofenceInfoMinimal _item;
        _item = new GeofenceInfoMinimal();
        if (_cursor.isNull(_cursorIndexOfGeofenceId)) {
          _item.geofenceId = null;
        } else {
          _item.geofenceId = _cursor.getString(_cursorIndexOfGeofenceId);
        }
        _item.manageIndex = _cursor.getLong(_cursorIndexOfManageIndex);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.geofenceLevel = _cursor.getInt(_cursorIndexOfGeofenceLevel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the type converters this DAO requires; the list is empty because every field maps to a
   * plain SQLite long, double or string, with booleans handled inline as 0 or 1.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
