/*
 * Implements the detection database, which holds the single table DetectionDbInfo with indices on
 * manageIndex and bssid. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and
 * validates this schema at version 7 and stores an identity hash in room_master_table, which is
 * checked on open to catch a changed schema. The SQLite helper itself comes from the factory in
 * the configuration. The DAO is created lazily and cached, and clearAllTables empties the table
 * and then checkpoints and compacts the file.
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

import com.samsung.android.ipsgeofence.core.databases.dao.DetectionDbInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.DetectionDbInfoDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IpsGeofenceDetectionDb_Impl extends IpsGeofenceDetectionDb {
  // The field is volatile so that the double-checked lazy setup in detectionDbInfoDao shows other
  // threads a fully built DAO.
  private volatile DetectionDbInfoDao _detectionDbInfoDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // 7 is the schema version compared with the version stored in the file on open; a difference
    // sends the open down the migration path.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // These statements must match the expected schema in onValidateSchema exactly, or
        // validation fails when the database is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DetectionDbInfo` (`defaultKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `manageIndex` INTEGER NOT NULL, `refPoint` REAL NOT NULL, `numAps` INTEGER NOT NULL, `geofenceLevel` INTEGER NOT NULL, `bssid` INTEGER NOT NULL, `point` REAL NOT NULL, `avgRssi` REAL NOT NULL, `freq` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `manage_index` ON `DetectionDbInfo` (`manageIndex`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `bssid_index` ON `DetectionDbInfo` (`bssid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This row holds the identity hash that RoomOpenHelper compares with the hashes passed
        // after the delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d1b0c7e3a1f4e25b8f0d2c9a7e4b613')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // This is used when a destructive migration is taken, and registered callbacks are told
        // after the table is dropped.
        _db.execSQL("DROP TABLE IF EXISTS `DetectionDbInfo`");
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
        // mDatabase is set before the invalidation tracker is initialised and before the callbacks
        // run, so both see the open database.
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
        // Any full-text-search sync triggers are removed before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // Each column records its type, its not-null flag and its primary-key position, which is 1
        // only for defaultKey and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsDetectionDbInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsDetectionDbInfo.put("defaultKey", new TableInfo.Column("defaultKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetectionDbInfo.put("manageIndex", new TableInfo.Column("manageIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetectionDbInfo.put("refPoint", new TableInfo.Column("refPoint", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetectionDbInfo.put("numAps", new TableInfo.Column("numAps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetectionDbInfo.put("geofenceLevel", new TableInfo.Column("geofenceLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetectionDbInfo.put("bssid", new TableInfo.Column("bssid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetectionDbInfo.put("point", new TableInfo.Column("point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetectionDbInfo.put("avgRssi", new TableInfo.Column("avgRssi", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetectionDbInfo.put("freq", new TableInfo.Column("freq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDetectionDbInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDetectionDbInfo = new HashSet<TableInfo.Index>(2);
        _indicesDetectionDbInfo.add(new TableInfo.Index("manage_index", false, Arrays.asList("manageIndex"), Arrays.asList("ASC")));
        _indicesDetectionDbInfo.add(new TableInfo.Index("bssid_index", false, Arrays.asList("bssid"), Arrays.asList("ASC")));
        final TableInfo _infoDetectionDbInfo = new TableInfo("DetectionDbInfo", _columnsDetectionDbInfo, _foreignKeysDetectionDbInfo, _indicesDetectionDbInfo);
        // The actual schema is read back from the file and compared with the expected one in full:
        // columns, foreign keys and indices.
        final TableInfo _existingDetectionDbInfo = TableInfo.read(_db, "DetectionDbInfo");
        if (! _infoDetectionDbInfo.equals(_existingDetectionDbInfo)) {
          // A failed result carries both schema descriptions, so the error shows exactly where the
          // file differs.
          return new RoomOpenHelper.ValidationResult(false, "DetectionDbInfo(com.samsung.android.ipsgeofence.core.databases.entity.DetectionDbInfo).\n"
                  + " Expected:\n" + _infoDetectionDbInfo + "\n"
                  + " Found:\n" + _existingDetectionDbInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6d1b0c7e3a1f4e25b8f0d2c9a7e4b613", "6d1b0c7e3a1f4e25b8f0d2c9a7e4b613");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite open-helper implementation actually
    // opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only DetectionDbInfo is tracked; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DetectionDbInfo");
  }

  @Override
  public void clearAllTables() {
    // Clearing blocks on disk I/O, so calling it from the main thread is rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DetectionDbInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a full WAL checkpoint moves pending pages into the main file, and
      // VACUUM then shrinks it. VACUUM cannot run inside a transaction, so it is skipped when an
      // outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DetectionDbInfoDao detectionDbInfoDao() {
    // The fast path reads the volatile field without locking once the DAO exists.
    if (_detectionDbInfoDao != null) {
      return _detectionDbInfoDao;
    } else {
      synchronized(this) {
        // The check is repeated under the lock, so two threads that both saw null never build two
        // DAOs.
        if(_detectionDbInfoDao == null) {
          _detectionDbInfoDao = new DetectionDbInfoDao_Impl(this);
        }
        return _detectionDbInfoDao;
      }
    }
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared.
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
    // This maps the DAO to the converters it declares, which Room checks when the database is
    // built.
    _typeConvertersMap.put(DetectionDbInfoDao.class, DetectionDbInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
