/*
 * Opens the EmergencyDb file through the configured open helper factory and describes its schema
 * to Room: how to create, drop and check the single EmergencyInfo table, and how to hand out its
 * DAO. Room calls the delegate in createOpenHelper as the file is created, upgraded or opened.
 * onOpen stores the open database and starts the invalidation tracker, which watches
 * EmergencyInfo. The schema in createAllTables, the column list in onValidateSchema and the hash
 * in room_master_table all describe one table and must change together.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.EmergencyInfoDao;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.EmergencyInfoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room implementation of EmergencyDb: the EmergencyInfo table whose columns EmergencyInfoDao_Impl
 * reads and writes, in the form of LocationDb_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EmergencyDb_Impl extends EmergencyDb {
    // Created lazily by emergencyInfoDao. It is volatile so that a DAO set under the lock is seen
    // by threads that read it without the lock.
    private volatile EmergencyInfoDao _emergencyInfoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The factory comes from the database configuration, which EmergencyDb sets to
        // SupportSQLiteSecureOpenHelperFactory with the key store key. The two hash strings that
        // close the RoomOpenHelper call are the ones Room accepts when it opens an existing file:
        // a stored hash equal to either one passes.
        SupportSQLiteOpenHelper _helper = databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context)
                .name(databaseConfiguration.name)
                .callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate( 1) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                        // The column types and NOT NULL flags here must equal those in
                        // onValidateSchema, or opening fails validation.
                        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `EmergencyInfo` (`emergencyId` TEXT NOT NULL, `mccList` TEXT NOT NULL, `contentsId` TEXT, `contents` TEXT, `descLink` TEXT, `descLinkUrl` TEXT, `offlineNotification` INTEGER, `activeTime` TEXT, `maxNotiNumber` INTEGER NOT NULL, `notiNumber` INTEGER NOT NULL, `expirationDate` INTEGER NOT NULL, `iniAtSameLocation` INTEGER NOT NULL, `iniAtDifferentLocation` INTEGER NOT NULL, `countryCode` TEXT, PRIMARY KEY(`emergencyId`))");
                        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // Room compares this stored hash with the hashes passed to RoomOpenHelper
                        // when it later opens the file.
                        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1f0e2b9a7d4c3e8f6a1b2d3e4f5a6b')");
                    }

                    @Override
                    public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                        // Checked for null because the builder may have set no callbacks.
                        if (EmergencyDb_Impl.this.mCallbacks != null) {
                            int _size = EmergencyDb_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                EmergencyDb_Impl.this.mCallbacks.get(_i).onCreate(supportSQLiteDatabase);
                            }
                        }
                    }
                    // Used by destructive migration: it drops the table, then tells each callback
                    // through onDestructiveMigration.
                    @Override
                    public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `EmergencyInfo`");
                        if (EmergencyDb_Impl.this.mCallbacks != null) {
                            int _size = EmergencyDb_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                EmergencyDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(supportSQLiteDatabase);
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                        // Set before the callbacks run, so that they and the invalidation tracker
                        // work on this open database.
                        EmergencyDb_Impl.this.mDatabase = supportSQLiteDatabase;
                        EmergencyDb_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                        if (EmergencyDb_Impl.this.mCallbacks != null) {
                            int _size = EmergencyDb_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                EmergencyDb_Impl.this.mCallbacks.get(_i).onOpen(supportSQLiteDatabase);
                            }
                        }
                    }

                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase db) {
                        // Removes Room's full-text search sync triggers before a migration; this
                        // schema defines no FTS table.
                        DBUtil.dropFtsSyncTriggers(db);
                    }

                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase _db) {
                    }
                    // Compares the expected EmergencyInfo layout with what the file holds: column
                    // names, types, NOT NULL flags and primary key positions, plus foreign keys
                    // and indices, both of which are empty here.
                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                        HashMap<String, TableInfo.Column> _columnsEmergencyInfo = new HashMap<>(14);
                        // Primary key position 1 marks emergencyId as the only key column; every
                        // other column has 0.
                        _columnsEmergencyInfo.put("emergencyId", new TableInfo.Column("emergencyId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsEmergencyInfo.put("mccList", new TableInfo.Column("mccList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsEmergencyInfo.put("contentsId", new TableInfo.Column("contentsId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsEmergencyInfo.put("contents", new TableInfo.Column("contents", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsEmergencyInfo.put("descLink", new TableInfo.Column("descLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsEmergencyInfo.put("descLinkUrl", new TableInfo.Column("descLinkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsEmergencyInfo.put("offlineNotification", new TableInfo.Column("offlineNotification", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsEmergencyInfo.put("activeTime", new TableInfo.Column("activeTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsEmergencyInfo.put("maxNotiNumber", new TableInfo.Column("maxNotiNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsEmergencyInfo.put("notiNumber", new TableInfo.Column("notiNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsEmergencyInfo.put("expirationDate", new TableInfo.Column("expirationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsEmergencyInfo.put("iniAtSameLocation", new TableInfo.Column("iniAtSameLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsEmergencyInfo.put("iniAtDifferentLocation", new TableInfo.Column("iniAtDifferentLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsEmergencyInfo.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        HashSet<TableInfo.ForeignKey> _foreignKeysEmergencyInfo = new HashSet<>(0);
                        HashSet<TableInfo.Index> _indicesEmergencyInfo = new HashSet<>(0);
                        TableInfo _infoEmergencyInfo = new TableInfo("EmergencyInfo", _columnsEmergencyInfo, _foreignKeysEmergencyInfo, _indicesEmergencyInfo);
                        TableInfo _existingEmergencyInfo = TableInfo.read(supportSQLiteDatabase, "EmergencyInfo");
                        // Any difference, even one changed NOT NULL flag, returns a failed result
                        // whose message lists the expected and found tables, and Room does not
                        // open the database.
                        if (!_infoEmergencyInfo.equals(_existingEmergencyInfo)) {
                            return new RoomOpenHelper.ValidationResult(false, "EmergencyInfo(com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.EmergencyInfo).\n"
                                    + " Expected:\n" + _infoEmergencyInfo + "\n"
                                    + " Found:\n" + _existingEmergencyInfo);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "5c1f0e2b9a7d4c3e8f6a1b2d3e4f5a6b", "7d2e1f0a9b8c7d6e5f4a3b2c1d0e9f8a"))
                .build());
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Room's check fails on the main thread unless main thread queries were allowed.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deletes every row but keeps the table and its schema.
            _db.execSQL("DELETE FROM `EmergencyInfo`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes pending pages into the
            // database file, and VACUUM then shrinks it. VACUUM cannot run inside a transaction,
            // so it is skipped while an outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only EmergencyInfo is observed; there are no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EmergencyInfo");
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> _autoMigrationSpecs) {
        // No automatic migrations, so version changes rely on the destructive fallback.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // EmergencyInfoDao_Impl supplies its own list, which Room checks against the converters
        // given on the builder.
        _typeConvertersMap.put(EmergencyInfoDao.class, EmergencyInfoDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
    @Override
    public EmergencyInfoDao emergencyInfoDao() {
        // Double-checked: the first read skips the lock once the DAO exists, and the second check
        // under the lock stops two threads from each building one.
        if (_emergencyInfoDao != null) {
            return _emergencyInfoDao;
        } else {
            synchronized(this) {
                if(_emergencyInfoDao == null) {
                    _emergencyInfoDao = new EmergencyInfoDao_Impl(this);
                }
                return _emergencyInfoDao;
            }
        }
    }
}
