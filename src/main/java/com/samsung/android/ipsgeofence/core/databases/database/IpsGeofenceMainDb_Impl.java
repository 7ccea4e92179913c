/*
 * Defines the concrete Room database behind two tables. ClientInfo holds one row per client
 * package, keyed by package name. RegionIndexInfo holds region index rows with an auto-increment
 * key and three indexes. createOpenHelper wraps a version-7 RoomOpenHelper delegate that creates,
 * drops, validates and opens that schema, then hands it to the configured SQLite helper factory;
 * on open the delegate stores the database and starts an invalidation tracker over both tables.
 * Each DAO accessor lazily builds one shared implementation, and clearAllTables empties both
 * tables in one transaction before checkpointing and vacuuming.
 */
package com.samsung.android.ipsgeofence.core.databases.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao_Impl;
import com.samsung.android.ipsgeofence.core.databases.dao.RegionIndexInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.RegionIndexInfoDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IpsGeofenceMainDb_Impl extends IpsGeofenceMainDb {
  // Cached DAO built on the first clientInfoDao call; volatile so the unlocked read in the fast
  // path sees an instance fully published by another thread.
  private volatile ClientInfoDao _clientInfoDao;

  private volatile RegionIndexInfoDao _regionIndexInfoDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate gets schema version 7, and the two hash literals closing this call are the
    // identity and legacy hashes RoomOpenHelper checks against room_master_table to decide whether
    // the stored schema matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // clientPackageName is the primary key, so a package has at most one row; only
        // broadcastReceiverName and the two history columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ClientInfo` (`clientPackageName` TEXT NOT NULL, `broadcastReceiverName` TEXT, `automaticUpdate` INTEGER NOT NULL, `dbManagementPeriod` INTEGER NOT NULL, `minimumNotificationInterval` INTEGER NOT NULL, `cacheUpdateHistory` TEXT, `registrationUpdateHistory` TEXT, `nearbyPlaceRequested` INTEGER NOT NULL, `radiusSetting` INTEGER NOT NULL, `lastManagementTime` INTEGER NOT NULL, `lastBroadcastTime` INTEGER NOT NULL, `lastGeofenceDataRequestTime` INTEGER NOT NULL, `geofenceWithStatusRequested` INTEGER NOT NULL, `geofenceRequestFailedNumber` INTEGER NOT NULL, PRIMARY KEY(`clientPackageName`))");
        // With AUTOINCREMENT, defaultKey values are not reused after deletes, and nothing here
        // stops several rows sharing one package and region pair, since all three indexes are
        // non-unique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RegionIndexInfo` (`defaultKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `regionIndex` INTEGER NOT NULL, `time` INTEGER NOT NULL, `clientPackageName` TEXT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `region_index` ON `RegionIndexInfo` (`regionIndex`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `package_name_index` ON `RegionIndexInfo` (`clientPackageName`)");
        // Composite index over package then region, for lookups that filter on both columns
        // together.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `identification_index` ON `RegionIndexInfo` (`clientPackageName`, `regionIndex`)");
        // The stored identity hash must stay equal to the first hash passed to RoomOpenHelper, or
        // later opens treat the schema as changed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3077920ebbb57c73d3be57a97527535f')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `ClientInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `RegionIndexInfo`");
        // Callbacks are told about the destructive migration after the drops; the null check
        // covers a database with no registered callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised, so the tracker and later queries
        // work on this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        // Runs before any migration step and removes Room's FTS sync triggers from the database.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase _db) {
        // The expected ClientInfo shape is rebuilt here. In each Column, the fourth argument is
        // the primary key position: 1 for clientPackageName, 0 for every other column. The result
        // is compared with what TableInfo.read finds in the file.
        final HashMap<String, TableInfo.Column> _columnsClientInfo = new HashMap<String, TableInfo.Column>(14);
        _columnsClientInfo.put("clientPackageName", new TableInfo.Column("clientPackageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientInfo.put("broadcastReceiverName", new TableInfo.Column("broadcastReceiverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientInfo.put("automaticUpdate", new TableInfo.Column("automaticUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientInfo.put("dbManagementPeriod", new TableInfo.Column("dbManagementPeriod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientInfo.put("minimumNotificationInterval", new TableInfo.Column("minimumNotificationInterval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientInfo.put("cacheUpdateHistory", new TableInfo.Column("cacheUpdateHistory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientInfo.put("registrationUpdateHistory", new TableInfo.Column("registrationUpdateHistory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientInfo.put("nearbyPlaceRequested", new TableInfo.Column("nearbyPlaceRequested", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientInfo.put("radiusSetting", new TableInfo.Column("radiusSetting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientInfo.put("lastManagementTime", new TableInfo.Column("lastManagementTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientInfo.put("lastBroadcastTime", new TableInfo.Column("lastBroadcastTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientInfo.put("lastGeofenceDataRequestTime", new TableInfo.Column("lastGeofenceDataRequestTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientInfo.put("geofenceWithStatusRequested", new TableInfo.Column("geofenceWithStatusRequested", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientInfo.put("geofenceRequestFailedNumber", new TableInfo.Column("geofenceRequestFailedNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClientInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClientInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClientInfo = new TableInfo("ClientInfo", _columnsClientInfo, _foreignKeysClientInfo, _indicesClientInfo);
        final TableInfo _existingClientInfo = TableInfo.read(_db, "ClientInfo");
        // Validation stops at the first mismatching table, so RegionIndexInfo is not checked when
        // ClientInfo differs. The expected and found text goes into the failure result, which
        // makes the open fail with that message.
        if (!_infoClientInfo.equals(_existingClientInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "ClientInfo(com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo).\n"
                  + " Expected:\n" + _infoClientInfo + "\n"
                  + " Found:\n" + _existingClientInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsRegionIndexInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsRegionIndexInfo.put("defaultKey", new TableInfo.Column("defaultKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegionIndexInfo.put("regionIndex", new TableInfo.Column("regionIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegionIndexInfo.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegionIndexInfo.put("clientPackageName", new TableInfo.Column("clientPackageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegionIndexInfo = new HashSet<TableInfo.ForeignKey>(0);
        // These three index definitions must match createAllTables exactly, including names,
        // column order and sort order; renaming an index in only one of the two places fails
        // validation.
        final HashSet<TableInfo.Index> _indicesRegionIndexInfo = new HashSet<TableInfo.Index>(3);
        _indicesRegionIndexInfo.add(new TableInfo.Index("region_index", false, Arrays.asList("regionIndex"), Arrays.asList("ASC")));
        _indicesRegionIndexInfo.add(new TableInfo.Index("package_name_index", false, Arrays.asList("clientPackageName"), Arrays.asList("ASC")));
        _indicesRegionIndexInfo.add(new TableInfo.Index("identification_index", false, Arrays.asList("clientPackageName", "regionIndex"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoRegionIndexInfo = new TableInfo("RegionIndexInfo", _columnsRegionIndexInfo, _foreignKeysRegionIndexInfo, _indicesRegionIndexInfo);
        final TableInfo _existingRegionIndexInfo = TableInfo.read(_db, "RegionIndexInfo");
        if (!_infoRegionIndexInfo.equals(_existingRegionIndexInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "RegionIndexInfo(com.samsung.android.ipsgeofence.core.databases.entity.RegionIndexInfo).\n"
                  + " Expected:\n" + _infoRegionIndexInfo + "\n"
                  + " Found:\n" + _existingRegionIndexInfo);
        }
        // Reached only when both tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3077920ebbb57c73d3be57a97527535f", "34abb95c803b0383f2a75f0050a19976");
    // The database file name comes from config.name, while the helper implementation comes from
    // the factory in the configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the tracker watches only the two named
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ClientInfo","RegionIndexInfo");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls made on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or, if a delete
      // throws, neither is changed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ClientInfo`");
      _db.execSQL("DELETE FROM `RegionIndexInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in the finally block even after a failed delete. A full WAL checkpoint moves
      // logged pages into the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; if clearAllTables was called within an outer
      // transaction, endTransaction leaves that transaction open and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the type converter classes its implementation reports as needed,
    // keyed by the interface rather than the implementation.
    _typeConvertersMap.put(ClientInfoDao.class, ClientInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RegionIndexInfoDao.class, RegionIndexInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns an empty set because this database declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list, so version changes rely on whatever migrations the builder was given.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ClientInfoDao clientInfoDao() {
    // Double-checked locking: the unlocked read is the fast path, and the second check under the
    // lock makes sure concurrent first callers create only one instance.
    if (_clientInfoDao != null) {
      return _clientInfoDao;
    } else {
      synchronized(this) {
        if(_clientInfoDao == null) {
          _clientInfoDao = new ClientInfoDao_Impl(this);
        }
        return _clientInfoDao;
      }
    }
  }

  @Override
  public RegionIndexInfoDao regionIndexInfoDao() {
    // Same lazy pattern as clientInfoDao; it also locks on this, so the two accessors serialise
    // with each other only while building their instances.
    if (_regionIndexInfoDao != null) {
      return _regionIndexInfoDao;
    } else {
      synchronized(this) {
        if(_regionIndexInfoDao == null) {
          _regionIndexInfoDao = new RegionIndexInfoDao_Impl(this);
        }
        return _regionIndexInfoDao;
      }
    }
  }
}
