/*
 * Defines the Room database that holds one table, GeofenceInfo, at schema version 2. Room calls
 * createOpenHelper to get a SQLite helper whose callback creates, drops, migrates and validates
 * the table. On open, the callback stores the database handle and starts the invalidation tracker,
 * which watches only GeofenceInfo. The DAO is built lazily, once, against this instance.
 * clearAllTables empties the table and then compacts the file.
 */
package com.samsung.android.ipsgeofence.core.databases.database;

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

import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IpsGeofenceGeofenceDb_Impl extends IpsGeofenceGeofenceDb {
  // Cached DAO instance. It is volatile so the unlocked null check in geofenceInfoDao sees a fully
  // built object published by another thread.
  private volatile GeofenceInfoDao _geofenceInfoDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The 2 passed to the delegate is the schema version, so Room runs migrations or a destructive
    // reset when an existing file has a different version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // manageIndex is the primary key, and every column is NOT NULL except groupId, tag and
        // dailyActiveTimeList. This column list must stay in step with the expected columns in
        // onValidateSchema, or opening the database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GeofenceInfo` (`manageIndex` INTEGER NOT NULL, `clientPackageName` TEXT NOT NULL, `groupId` TEXT, `updateDate` INTEGER NOT NULL, `geofenceId` TEXT NOT NULL, `storeName` TEXT NOT NULL, `tag` TEXT, `regionIndex` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `totalReports` INTEGER NOT NULL, `nearbyApNumbers` INTEGER NOT NULL, `geofenceEventType` INTEGER NOT NULL, `geofenceLevel` INTEGER NOT NULL, `interEnterEventInterval` INTEGER NOT NULL, `interExitEventInterval` INTEGER NOT NULL, `maxEnterEventPerDay` INTEGER NOT NULL, `maxExitEventPerDay` INTEGER NOT NULL, `geofencingStartTime` INTEGER NOT NULL, `geofencingEndTime` INTEGER NOT NULL, `geofenceStartDate` INTEGER NOT NULL, `geofenceExpirationDate` INTEGER NOT NULL, `enterEventCnt` INTEGER NOT NULL, `exitEventCnt` INTEGER NOT NULL, `lastEnterEventTime` INTEGER NOT NULL, `lastExitEventTime` INTEGER NOT NULL, `statusType` INTEGER NOT NULL, `isFineDetected` INTEGER NOT NULL, `dailyActiveTimeList` TEXT, PRIMARY KEY(`manageIndex`))");
        // The three indexes created here are the same three (names, uniqueness, columns) that
        // onValidateSchema expects. Renaming one in only one of the two places makes validation
        // fail.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `main_index` ON `GeofenceInfo` (`manageIndex`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `region_index` ON `GeofenceInfo` (`regionIndex`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `identification_index` ON `GeofenceInfo` (`clientPackageName`, `geofenceId`)");
        // Row 42 of room_master_table stores the identity hash. The same string is passed to
        // RoomOpenHelper below, so on later opens Room can compare the stored value with the
        // expected one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '433e2af1657dfb280e2912239d079339')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Used when Room resets the schema instead of migrating. Each registered callback is told
        // of the destructive migration after the table is gone; with no callbacks registered, only
        // the drop happens.
        _db.execSQL("DROP TABLE IF EXISTS `GeofenceInfo`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a brand-new file and only forwards the event to any
        // registered callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is set up, because the tracker
        // works against this open database. Callbacks run last, so they see a ready instance.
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
        // Runs before any migration steps. It clears full-text-search sync triggers so migrations
        // operate on the bare tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // Builds the expected shape of GeofenceInfo. Each column entry gives name, SQL type,
        // not-null flag, position in the primary key (1 for manageIndex, 0 otherwise) and default
        // value (none). The map is then compared with what SQLite reports for the real table.
        final HashMap<String, TableInfo.Column> _columnsGeofenceInfo = new HashMap<String, TableInfo.Column>(29);
        _columnsGeofenceInfo.put("manageIndex", new TableInfo.Column("manageIndex", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("clientPackageName", new TableInfo.Column("clientPackageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("updateDate", new TableInfo.Column("updateDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("geofenceId", new TableInfo.Column("geofenceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("storeName", new TableInfo.Column("storeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("regionIndex", new TableInfo.Column("regionIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("totalReports", new TableInfo.Column("totalReports", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("nearbyApNumbers", new TableInfo.Column("nearbyApNumbers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("geofenceEventType", new TableInfo.Column("geofenceEventType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("geofenceLevel", new TableInfo.Column("geofenceLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("interEnterEventInterval", new TableInfo.Column("interEnterEventInterval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("interExitEventInterval", new TableInfo.Column("interExitEventInterval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("maxEnterEventPerDay", new TableInfo.Column("maxEnterEventPerDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("maxExitEventPerDay", new TableInfo.Column("maxExitEventPerDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("geofencingStartTime", new TableInfo.Column("geofencingStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("geofencingEndTime", new TableInfo.Column("geofencingEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("geofenceStartDate", new TableInfo.Column("geofenceStartDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("geofenceExpirationDate", new TableInfo.Column("geofenceExpirationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("enterEventCnt", new TableInfo.Column("enterEventCnt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("exitEventCnt", new TableInfo.Column("exitEventCnt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("lastEnterEventTime", new TableInfo.Column("lastEnterEventTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("lastExitEventTime", new TableInfo.Column("lastExitEventTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("statusType", new TableInfo.Column("statusType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("isFineDetected", new TableInfo.Column("isFineDetected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceInfo.put("dailyActiveTimeList", new TableInfo.Column("dailyActiveTimeList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofenceInfo = new HashSet<TableInfo.ForeignKey>(0);
        // Each Index entry gives name, unique flag, columns and sort orders. identification_index
        // covers clientPackageName then geofenceId, both ascending, matching the CREATE INDEX
        // statement.
        final HashSet<TableInfo.Index> _indicesGeofenceInfo = new HashSet<TableInfo.Index>(3);
        _indicesGeofenceInfo.add(new TableInfo.Index("main_index", true, Arrays.asList("manageIndex"), Arrays.asList("ASC")));
        _indicesGeofenceInfo.add(new TableInfo.Index("region_index", false, Arrays.asList("regionIndex"), Arrays.asList("ASC")));
        _indicesGeofenceInfo.add(new TableInfo.Index("identification_index", false, Arrays.asList("clientPackageName", "geofenceId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoGeofenceInfo = new TableInfo("GeofenceInfo", _columnsGeofenceInfo, _foreignKeysGeofenceInfo, _indicesGeofenceInfo);
        final TableInfo _existingGeofenceInfo = TableInfo.read(_db, "GeofenceInfo");
        // TableInfo.equals compares columns, foreign keys and indexes. On any difference, the
        // result carries both descriptions so the log shows expected against found. Room treats a
        // false result as a failed open.
        if (! _infoGeofenceInfo.equals(_existingGeofenceInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "GeofenceInfo(com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo).\n"
                  + " Expected:\n" + _infoGeofenceInfo + "\n"
                  + " Found:\n" + _existingGeofenceInfo);
        }
        // Valid only when the on-disk table matches exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "433e2af1657dfb280e2912239d079339", "bef7dcc8905d837d299079d8b8de9463");
    // The file name and context come from Room's configuration. The callback built above is
    // attached, so every create, open and migrate goes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen in Room's configuration builds the helper. Whatever factory was set on
    // the builder decides how the file is actually opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so the tracker only watches changes to the GeofenceInfo table
    // itself.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GeofenceInfo");
  }

  @Override
  public void clearAllTables() {
    // Rejected on the main thread because the delete, checkpoint and VACUUM below do blocking disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction and is committed only when setTransactionSuccessful
      // is reached. If it throws, endTransaction rolls it back.
      _db.execSQL("DELETE FROM `GeofenceInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs in finally, so it happens even if the delete failed. VACUUM runs only
      // when no outer transaction is still open, since SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public GeofenceInfoDao geofenceInfoDao() {
    // Double-checked locking. The fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each building one.
    if (_geofenceInfoDao != null) {
      return _geofenceInfoDao;
    } else {
      synchronized(this) {
        if(_geofenceInfoDao == null) {
          _geofenceInfoDao = new GeofenceInfoDao_Impl(this);
        }
        return _geofenceInfoDao;
      }
    }
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so this list is always empty.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration needs a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes its implementation reports needing, so Room can
    // check that they were supplied.
    _typeConvertersMap.put(GeofenceInfoDao.class, GeofenceInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
