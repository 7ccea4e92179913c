/*
 * Implements the promotion DAO on top of a RoomDatabase. The constructor builds one insertion
 * adapter, one update adapter and four reusable shared statements; each method binds its
 * arguments, runs the SQL and maps any rows back into PromotionDbInfo objects. Every write follows
 * the same order: assert the caller is not in a suspending transaction, begin a transaction,
 * execute, mark it successful, then end it, so a thrown error rolls the work back. Reads bind into
 * a pooled RoomSQLiteQuery, walk a cursor, and close the cursor and release the query in a finally
 * block.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.ipsgeofence.geopush.database.entity.PromotionDbInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PromotionDbInfoDao_Impl implements PromotionDbInfoDao {
  // Database that owns every statement and transaction used here; all methods run their work
  // through it.
  private final RoomDatabase __db;

  // Binds one entity to the INSERT OR REPLACE statement and is reused by every insertPromotionInfo
  // call.
  private final EntityInsertionAdapter<PromotionDbInfo> __insertionAdapterOfPromotionDbInfo;

  // Binds one entity to the keyed UPDATE statement used by updatePromotionInfo.
  private final EntityDeletionOrUpdateAdapter<PromotionDbInfo> __updateAdapterOfPromotionDbInfo;

  // Reusable compiled statements: acquire hands one out and release returns it, so each method
  // releases what it acquired in a finally block to keep it reusable for later calls.
  private final SharedSQLiteStatement __preparedStmtOfDeletePromotionInfoByDbId;

  private final SharedSQLiteStatement __preparedStmtOfDeletePromotionInfoByCouponId;

  private final SharedSQLiteStatement __preparedStmtOfSetIsCanceledForAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPromotionDbInfo;

  public PromotionDbInfoDao_Impl(@NonNull RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromotionDbInfo = new EntityInsertionAdapter<PromotionDbInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Twelve placeholders in this column order; bind below must fill indexes 1 to 12 in the
        // same order, so adding or moving a column means changing both.
        return "INSERT OR REPLACE INTO `PromotionDbInfo` (`guIdPromotionId`,`isCouponIssueChecked`,`isCouponIssued`,`promotionExpTime`,`couponId`,`couponTitle`,`isCanceled`,`impressionLog`,`clickLog`,`actionLog`,`couponSerial`,`couponExpTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, PromotionDbInfo value) {
        // A null string field is bound as SQL NULL rather than as text; the other string columns
        // follow the same rule.
        if (value.guIdPromotionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.guIdPromotionId);
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; the readers below turn any
        // non-zero value back into true.
        _tmp = value.isCouponIssueChecked ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isCouponIssued ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        // Long fields are bound as they are, with no conversion.
        stmt.bindLong(4, value.promotionExpTime);
        if (value.couponId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.couponId);
        }
        if (value.couponTitle == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.couponTitle);
        }
        final int _tmp_2;
        _tmp_2 = value.isCanceled ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.impressionLog ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.clickLog ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.actionLog ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        if (value.couponSerial == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.couponSerial);
        }
        stmt.bindLong(12, value.couponExpTime);
      }
    };
    this.__updateAdapterOfPromotionDbInfo = new EntityDeletionOrUpdateAdapter<PromotionDbInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The thirteenth placeholder is the WHERE key, so an entity only touches the row with its
        // own guIdPromotionId; with no such row nothing changes, and a constraint clash aborts the
        // statement.
        return "UPDATE OR ABORT `PromotionDbInfo` SET `guIdPromotionId` = ?,`isCouponIssueChecked` = ?,`isCouponIssued` = ?,`promotionExpTime` = ?,`couponId` = ?,`couponTitle` = ?,`isCanceled` = ?,`impressionLog` = ?,`clickLog` = ?,`actionLog` = ?,`couponSerial` = ?,`couponExpTime` = ? WHERE `guIdPromotionId` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, PromotionDbInfo value) {
        if (value.guIdPromotionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.guIdPromotionId);
        }
        final int _tmp;
        _tmp = value.isCouponIssueChecked ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isCouponIssued ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.promotionExpTime);
        if (value.couponId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.couponId);
        }
        if (value.couponTitle == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.couponTitle);
        }
        final int _tmp_2;
        _tmp_2 = value.isCanceled ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.impressionLog ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.clickLog ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.actionLog ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        if (value.couponSerial == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.couponSerial);
        }
        stmt.bindLong(12, value.couponExpTime);
        // Index 13 repeats the key for the WHERE clause; it is read from the same field as index
        // 1, so this update can never change a row's key.
        if (value.guIdPromotionId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.guIdPromotionId);
        }
      }
    };
    // The four fixed statements below have at most one parameter and no variable parts, which lets
    // each be compiled once and shared across calls.
    this.__preparedStmtOfDeletePromotionInfoByDbId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM PromotionDbInfo WHERE guIdPromotionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePromotionInfoByCouponId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM PromotionDbInfo WHERE couponId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetIsCanceledForAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE PromotionDbInfo SET isCanceled = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPromotionDbInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM PromotionDbInfo";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The mapped fields are strings, longs and booleans, all handled inline, so no type converters
    // are needed.
    return Collections.emptyList();
  }

  @Override
  public void deleteAllPromotionDbInfo() throws Throwable {
    // Removes every row inside one transaction; the shared statement is released in the outer
    // finally even when execution or commit fails.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPromotionDbInfo.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Marking success before endTransaction makes the delete commit; if executeUpdateDelete
        // throws, this is skipped and endTransaction rolls back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllPromotionDbInfo.release(_stmt);
    }
  }

  @Override
  public void deletePromotionInfoByCouponId(String couponId) throws Throwable {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePromotionInfoByCouponId.acquire();
    int _argIndex = 1;
    // A null coupon id binds NULL, and since couponId = NULL is never true in SQL, nothing is
    // deleted in that case.
    if (couponId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, couponId);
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
      __preparedStmtOfDeletePromotionInfoByCouponId.release(_stmt);
    }
  }

  @Override
  public void deletePromotionInfoByDbId(String guIdPromotionId) throws Throwable {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePromotionInfoByDbId.acquire();
    int _argIndex = 1;
    // A null key binds NULL as in the coupon case, so it removes no row.
    if (guIdPromotionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guIdPromotionId);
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
      __preparedStmtOfDeletePromotionInfoByDbId.release(_stmt);
    }
  }

  @Override
  public void deletePromotionInfosByDbIdList(List<String> guIdPromotionIdList) throws Throwable {
    __db.assertNotSuspendingTransaction();
    // The IN list length changes from call to call, so the SQL is built and compiled each time
    // instead of coming from a shared statement.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM PromotionDbInfo WHERE guIdPromotionId IN (");
    // A null list still gets one placeholder, bound to NULL below, so the SQL stays valid and
    // matches no row. For example three ids give IN (?,?,?) with the ids bound at indexes 1, 2 and
    // 3, and an empty list gives IN () with nothing bound.
    final int _inputSize = guIdPromotionIdList == null ? 1 : guIdPromotionIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (guIdPromotionIdList == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // Each element takes the next index in list order; a null element binds NULL and matches
      // nothing.
      for (String _item : guIdPromotionIdList) {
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
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PromotionDbInfo> getAll() throws Throwable {
    // The select list fixes the column order, which is why the cursor indexes below are the
    // constants 0 to 11; reordering this list means renumbering them.
    final String _sql = "SELECT `PromotionDbInfo`.`guIdPromotionId` AS `guIdPromotionId`, `PromotionDbInfo`.`isCouponIssueChecked` AS `isCouponIssueChecked`, `PromotionDbInfo`.`isCouponIssued` AS `isCouponIssued`, `PromotionDbInfo`.`promotionExpTime` AS `promotionExpTime`, `PromotionDbInfo`.`couponId` AS `couponId`, `PromotionDbInfo`.`couponTitle` AS `couponTitle`, `PromotionDbInfo`.`isCanceled` AS `isCanceled`, `PromotionDbInfo`.`impressionLog` AS `impressionLog`, `PromotionDbInfo`.`clickLog` AS `clickLog`, `PromotionDbInfo`.`actionLog` AS `actionLog`, `PromotionDbInfo`.`couponSerial` AS `couponSerial`, `PromotionDbInfo`.`couponExpTime` AS `couponExpTime` FROM PromotionDbInfo";
    // No arguments are bound; the pooled query object is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cancellation signal is null, so this read cannot be cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuIdPromotionId = 0;
      final int _cursorIndexOfIsCouponIssueChecked = 1;
      final int _cursorIndexOfIsCouponIssued = 2;
      final int _cursorIndexOfPromotionExpTime = 3;
      final int _cursorIndexOfCouponId = 4;
      final int _cursorIndexOfCouponTitle = 5;
      final int _cursorIndexOfIsCanceled = 6;
      final int _cursorIndexOfImpressionLog = 7;
      final int _cursorIndexOfClickLog = 8;
      final int _cursorIndexOfActionLog = 9;
      final int _cursorIndexOfCouponSerial = 10;
      final int _cursorIndexOfCouponExpTime = 11;
      // The list is presized to the row count; an empty table gives an empty list, never null.
      final List<PromotionDbInfo> _result = new ArrayList<PromotionDbInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PromotionDbInfo _item;
        _item = new PromotionDbInfo();
        if (_cursor.isNull(_cursorIndexOfGuIdPromotionId)) {
          _item.guIdPromotionId = null;
        } else {
          _item.guIdPromotionId = _cursor.getString(_cursorIndexOfGuIdPromotionId);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCouponIssueChecked);
        _item.isCouponIssueChecked = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCouponIssued);
        _item.isCouponIssued = _tmp_1 != 0;
        _item.promotionExpTime = _cursor.getLong(_cursorIndexOfPromotionExpTime);
        if (_cursor.isNull(_cursorIndexOfCouponId)) {
          _item.couponId = null;
        } else {
          _item.couponId = _cursor.getString(_cursorIndexOfCouponId);
        }
        if (_cursor.isNull(_cursorIndexOfCouponTitle)) {
          _item.couponTitle = null;
        } else {
          _item.couponTitle = _cursor.getString(_cursorIndexOfCouponTitle);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsCanceled);
        _item.isCanceled = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfImpressionLog);
        _item.impressionLog = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfClickLog);
        _item.clickLog = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfActionLog);
        _item.actionLog = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfCouponSerial)) {
          _item.couponSerial = null;
        } else {
          _item.couponSerial = _cursor.getString(_cursorIndexOfCouponSerial);
        }
        _item.couponExpTime = _cursor.getLong(_cursorIndexOfCouponExpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every exit, including an exception thrown
      // while mapping rows.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountPromotions() throws Throwable {
    final String _sql = "SELECT COUNT(*) FROM PromotionDbInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row, but an empty cursor is still mapped to 0 rather than failing.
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
  public PromotionDbInfo getPromotionInfoByCouponId(String couponId) throws Throwable {
    final String _sql = "SELECT * FROM PromotionDbInfo WHERE couponId = ?";
    // One argument slot, filled with the coupon id or NULL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (couponId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, couponId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * leaves column order to the table, so indexes are looked up by name; a missing
      // column throws instead of reading the wrong one.
      final int _cursorIndexOfGuIdPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "guIdPromotionId");
      final int _cursorIndexOfIsCouponIssueChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isCouponIssueChecked");
      final int _cursorIndexOfIsCouponIssued = CursorUtil.getColumnIndexOrThrow(_cursor, "isCouponIssued");
      final int _cursorIndexOfPromotionExpTime = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionExpTime");
      final int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(_cursor, "couponId");
      final int _cursorIndexOfCouponTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "couponTitle");
      final int _cursorIndexOfIsCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCanceled");
      final int _cursorIndexOfImpressionLog = CursorUtil.getColumnIndexOrThrow(_cursor, "impressionLog");
      final int _cursorIndexOfClickLog = CursorUtil.getColumnIndexOrThrow(_cursor, "clickLog");
      final int _cursorIndexOfActionLog = CursorUtil.getColumnIndexOrThrow(_cursor, "actionLog");
      final int _cursorIndexOfCouponSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "couponSerial");
      final int _cursorIndexOfCouponExpTime = CursorUtil.getColumnIndexOrThrow(_cursor, "couponExpTime");
      final PromotionDbInfo _result;
      // Only the first matching row is mapped; later rows with the same coupon id are ignored, and
      // no match returns null.
      if (_cursor.moveToFirst()) {
        _result = new PromotionDbInfo();
        if (_cursor.isNull(_cursorIndexOfGuIdPromotionId)) {
          _result.guIdPromotionId = null;
        } else {
          _result.guIdPromotionId = _cursor.getString(_cursorIndexOfGuIdPromotionId);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCouponIssueChecked);
        _result.isCouponIssueChecked = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCouponIssued);
        _result.isCouponIssued = _tmp_1 != 0;
        _result.promotionExpTime = _cursor.getLong(_cursorIndexOfPromotionExpTime);
        if (_cursor.isNull(_cursorIndexOfCouponId)) {
          _result.couponId = null;
        } else {
          _result.couponId = _cursor.getString(_cursorIndexOfCouponId);
        }
        if (_cursor.isNull(_cursorIndexOfCouponTitle)) {
          _result.couponTitle = null;
        } else {
          _result.couponTitle = _cursor.getString(_cursorIndexOfCouponTitle);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsCanceled);
        _result.isCanceled = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfImpressionLog);
        _result.impressionLog = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfClickLog);
        _result.clickLog = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfActionLog);
        _result.actionLog = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfCouponSerial)) {
          _result.couponSerial = null;
        } else {
          _result.couponSerial = _cursor.getString(_cursorIndexOfCouponSerial);
        }
        _result.couponExpTime = _cursor.getLong(_cursorIndexOfCouponExpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PromotionDbInfo getPromotionInfoByDbId(String guIdPromotionId) throws Throwable {
    final String _sql = "SELECT * FROM PromotionDbInfo WHERE guIdPromotionId = ?";
    // Searches by the same key the update statement uses in its WHERE clause; a null key binds
    // NULL and so finds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guIdPromotionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guIdPromotionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuIdPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "guIdPromotionId");
      final int _cursorIndexOfIsCouponIssueChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isCouponIssueChecked");
      final int _cursorIndexOfIsCouponIssued = CursorUtil.getColumnIndexOrThrow(_cursor, "isCouponIssued");
      final int _cursorIndexOfPromotionExpTime = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionExpTime");
      final int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(_cursor, "couponId");
      final int _cursorIndexOfCouponTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "couponTitle");
      final int _cursorIndexOfIsCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCanceled");
      final int _cursorIndexOfImpressionLog = CursorUtil.getColumnIndexOrThrow(_cursor, "impressionLog");
      final int _cursorIndexOfClickLog = CursorUtil.getColumnIndexOrThrow(_cursor, "clickLog");
      final int _cursorIndexOfActionLog = CursorUtil.getColumnIndexOrThrow(_cursor, "actionLog");
      final int _cursorIndexOfCouponSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "couponSerial");
      final int _cursorIndexOfCouponExpTime = CursorUtil.getColumnIndexOrThrow(_cursor, "couponExpTime");
      final PromotionDbInfo _result;
      // At most the first row is mapped, and no match returns null.
      if (_cursor.moveToFirst()) {
        _result = new PromotionDbInfo();
        if (_cursor.isNull(_cursorIndexOfGuIdPromotionId)) {
          _result.guIdPromotionId = null;
        } else {
          _result.guIdPromotionId = _cursor.getString(_cursorIndexOfGuIdPromotionId);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCouponIssueChecked);
        _result.isCouponIssueChecked = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCouponIssued);
        _result.isCouponIssued = _tmp_1 != 0;
        _result.promotionExpTime = _cursor.getLong(_cursorIndexOfPromotionExpTime);
        if (_cursor.isNull(_cursorIndexOfCouponId)) {
          _result.couponId = null;
        } else {
          _result.couponId = _cursor.getString(_cursorIndexOfCouponId);
        }
        if (_cursor.isNull(_cursorIndexOfCouponTitle)) {
          _result.couponTitle = null;
        } else {
          _result.couponTitle = _cursor.getString(_cursorIndexOfCouponTitle);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsCanceled);
        _result.isCanceled = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfImpressionLog);
        _result.impressionLog = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfClickLog);
        _result.clickLog = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfActionLog);
        _result.actionLog = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfCouponSerial)) {
          _result.couponSerial = null;
        } else {
          _result.couponSerial = _cursor.getString(_cursorIndexOfCouponSerial);
        }
        _result.couponExpTime = _cursor.getLong(_cursorIndexOfCouponExpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertPromotionInfo(PromotionDbInfo... promotionInfo) throws Throwable {
    // All entities share one transaction, so a failure on any of them rolls back the ones already
    // inserted.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity runs through INSERT OR REPLACE, so a row with a clashing key is replaced
      // instead of raising an error.
      __insertionAdapterOfPromotionDbInfo.insert(promotionInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setIsCanceledForAll(boolean value) throws Throwable {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetIsCanceledForAll.acquire();
    int _argIndex = 1;
    final int _tmp;
    // true is stored as 1 and false as 0, and the value is written to every row since the
    // statement has no WHERE clause.
    _tmp = value ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetIsCanceledForAll.release(_stmt);
    }
  }

  @Override
  public void updatePromotionInfo(PromotionDbInfo... promotionInfo) throws Throwable {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the keyed UPDATE once per entity inside one transaction; an entity with no matching
      // row changes nothing, and an abort on any one rolls back all of them.
      __updateAdapterOfPromotionDbInfo.handleMultiple(promotionInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
