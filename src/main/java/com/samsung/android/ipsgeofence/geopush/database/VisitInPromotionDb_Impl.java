/*
 * Opens the VisitInPromotionDb file through the configured open helper factory and describes its
 * one table, PromotionDbInfo, to Room: how to create, drop and check it, and how to hand out its
 * DAO. It builds the RoomOpenHelper callback first and the helper configuration after it, and the
 * schema it checks includes an index. createAllTables, onValidateSchema and the stored hash
 * describe one table and must change together.
 */
package com.samsung.android.ipsgeofence.geopush.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.samsung.android.ipsgeofence.geopush.database.dao.PromotionDbInfoDao;
import com.samsung.android.ipsgeofence.geopush.database.dao.PromotionDbInfoDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VisitInPromotionDb_Impl extends VisitInPromotionDb {
  // Filled lazily by promotionDbInfoDao. It is volatile so that threads reading it without the
  // lock see a DAO published under the lock.
  private volatile PromotionDbInfoDao _promotionDbInfoDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Schema version 4. What happens when the file holds another version depends on the migrations
    // and fallback set on the Room builder. Both hashes passed at the end are the same string, so
    // only that one stored hash is accepted.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Twelve columns. guIdPromotionId is the primary key and may not be NULL, and the three
        // coupon text fields are the only nullable ones.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PromotionDbInfo` (`guIdPromotionId` TEXT NOT NULL, `isCouponIssueChecked` INTEGER NOT NULL, `isCouponIssued` INTEGER NOT NULL, `isCanceled` INTEGER NOT NULL, `impressionLog` INTEGER NOT NULL, `clickLog` INTEGER NOT NULL, `actionLog` INTEGER NOT NULL, `couponId` TEXT, `couponSerial` TEXT, `couponTitle` TEXT, `promotionExpTime` INTEGER NOT NULL, `couponExpTime` INTEGER NOT NULL, PRIMARY KEY(`guIdPromotionId`))");
        // A non-unique index on the key column. onValidateSchema expects it, so removing it here
        // alone would fail validation.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `guIdPromotionId_index` ON `PromotionDbInfo` (`guIdPromotionId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room checks this hash against the one passed to RoomOpenHelper on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f6a2d8c9b7e41d5a0c2e8f1b4d7a6c9')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Drops the table during destructive migration, then notifies each builder callback.
        _db.execSQL("DROP TABLE IF EXISTS `PromotionDbInfo`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // Stored before the callbacks run, so that they and the invalidation tracker use this
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        // Clears Room's full-text search sync triggers before migrating; this schema has no FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // Expected layout: names, types, NOT NULL flags and primary key positions. TableInfo.read
        // gives the same kind of description of the file's table for comparison.
        final HashMap<String, TableInfo.Column> _columnsPromotionDbInfo = new HashMap<String, TableInfo.Column>(12);
        _columnsPromotionDbInfo.put("guIdPromotionId", new TableInfo.Column("guIdPromotionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionDbInfo.put("isCouponIssueChecked", new TableInfo.Column("isCouponIssueChecked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionDbInfo.put("isCouponIssued", new TableInfo.Column("isCouponIssued", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionDbInfo.put("isCanceled", new TableInfo.Column("isCanceled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionDbInfo.put("impressionLog", new TableInfo.Column("impressionLog", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionDbInfo.put("clickLog", new TableInfo.Column("clickLog", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionDbInfo.put("actionLog", new TableInfo.Column("actionLog", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionDbInfo.put("couponId", new TableInfo.Column("couponId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionDbInfo.put("couponSerial", new TableInfo.Column("couponSerial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionDbInfo.put("couponTitle", new TableInfo.Column("couponTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionDbInfo.put("promotionExpTime", new TableInfo.Column("promotionExpTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionDbInfo.put("couponExpTime", new TableInfo.Column("couponExpTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromotionDbInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPromotionDbInfo = new HashSet<TableInfo.Index>(1);
        // Must match the index made in createAllTables: named guIdPromotionId_index, not unique,
        // one column in ascending order.
        _indicesPromotionDbInfo.add(new TableInfo.Index("guIdPromotionId_index", false, Arrays.asList("guIdPromotionId"), Arrays.asList("ASC")));
        final TableInfo _infoPromotionDbInfo = new TableInfo("PromotionDbInfo", _columnsPromotionDbInfo, _foreignKeysPromotionDbInfo, _indicesPromotionDbInfo);
        final TableInfo _existingPromotionDbInfo = TableInfo.read(_db, "PromotionDbInfo");
        // Any difference returns a failed result listing the expected and found layouts, and Room
        // does not open the database.
        if (! _infoPromotionDbInfo.equals(_existingPromotionDbInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "PromotionDbInfo(com.samsung.android.ipsgeofence.geopush.database.entity.PromotionDbInfo).\n"
                  + " Expected:\n" + _infoPromotionDbInfo + "\n"
                  + " Found:\n" + _existingPromotionDbInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f6a2d8c9b7e41d5a0c2e8f1b4d7a6c9", "3f6a2d8c9b7e41d5a0c2e8f1b4d7a6c9");
    // The open callback is attached to a helper configuration named after the database file, and
    // the factory from the Room configuration then builds the helper from it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only PromotionDbInfo is observed; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PromotionDbInfo");
  }

  @Override
  public void clearAllTables() {
    // Room's check rejects a call on the main thread unless main thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PromotionDbInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, a full WAL checkpoint moves pending pages into the file and
      // VACUUM reclaims space. VACUUM is skipped while an outer transaction is open, since SQLite
      // cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PromotionDbInfoDao promotionDbInfoDao() {
    if (_promotionDbInfoDao != null) {
      return _promotionDbInfoDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both saw null build only one DAO.
        if(_promotionDbInfoDao == null) {
          _promotionDbInfoDao = new PromotionDbInfoDao_Impl(this);
        }
        return _promotionDbInfoDao;
      }
    }
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are defined.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's own converter list, which Room checks against the converters supplied on the
    // builder.
    _typeConvertersMap.put(PromotionDbInfoDao.class, PromotionDbInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
