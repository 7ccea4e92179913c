/*
 * Room database implementation for the WifiInfo table, which maps an integer bssid key to an
 * optional location id. createOpenHelper pairs the open-helper factory from the builder (the
 * secure factory, when built by WifiDb.getWifiDb) with a RoomOpenHelper. Its delegate creates,
 * drops, validates and opens the schema and relays those events to registered callbacks. The
 * invalidation tracker watches only WifiInfo, and wifiDao lazily builds a single WifiInfoDao_Impl.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.WifiInfoDao;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.WifiInfoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WifiDb_Impl extends WifiDb {
    // Volatile so the unlocked first read in wifiDao sees a fully constructed DAO.
    private volatile WifiInfoDao _wifiInfoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Schema version is 1; the first string after the delegate is the identity hash that
        // createAllTables also stores and that later opens compare against.
        SupportSQLiteOpenHelper _helper = databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context)
                .name(databaseConfiguration.name)
                .callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate( 1) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                        // bssid is an INTEGER primary key, so it aliases the rowid and each bssid
                        // appears once. locationId is nullable and not unique, so many access
                        // points can share one location.
                        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `WifiInfo` (`bssid` INTEGER NOT NULL, `locationId` TEXT, PRIMARY KEY(`bssid`))");
                        // Restates the primary-key uniqueness under the name main_index, which
                        // onValidateSchema requires.
                        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `main_index` ON `WifiInfo` (`bssid`)");
                        // Non-unique index for finding every access point recorded under one
                        // locationId.
                        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `locationId` ON `WifiInfo` (`locationId`)");
                        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0aac7ef7a4f84ffb877bca7fe6e9edd8')");
                    }

                    @Override
                    public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                        // A null callback list means none were registered and forwarding is
                        // skipped; dropAllTables and onOpen use the same guard.
                        if (WifiDb_Impl.this.mCallbacks != null) {
                            int _size = WifiDb_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                WifiDb_Impl.this.mCallbacks.get(_i).onCreate(supportSQLiteDatabase);
                            }
                        }
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                        // Reached when WifiDb's destructive fallback applies: the table is
                        // dropped, then listeners get onDestructiveMigration before
                        // createAllTables rebuilds it.
                        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `WifiInfo`");
                        if (WifiDb_Impl.this.mCallbacks != null) {
                            int _size = WifiDb_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                WifiDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(supportSQLiteDatabase);
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                        // The connection is stored and the invalidation tracker initialised on it
                        // before user callbacks run, so they see a ready database.
                        WifiDb_Impl.this.mDatabase = supportSQLiteDatabase;
                        WifiDb_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                        if (WifiDb_Impl.this.mCallbacks != null) {
                            int _size = WifiDb_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                WifiDb_Impl.this.mCallbacks.get(_i).onOpen(supportSQLiteDatabase);
                            }
                        }
                    }

                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase db) {
                        // Clears Room's full-text-search sync triggers before any migration step.
                        DBUtil.dropFtsSyncTriggers(db);
                    }

                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase _db) {
                    }

                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                        // Expected shape: bssid is NOT NULL at key position 1, and locationId is
                        // nullable and outside the key (position 0); no foreign keys are declared.
                        HashMap<String, TableInfo.Column> _columnsWifiInfo = new HashMap<>(2);
                        _columnsWifiInfo.put("bssid", new TableInfo.Column("bssid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsWifiInfo.put("locationId", new TableInfo.Column("locationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        HashSet<TableInfo.ForeignKey> _foreignKeysWifiInfo = new HashSet<>(0);
                        HashSet<TableInfo.Index> _indicesWifiInfo = new HashSet<>(2);
                        // Names, uniqueness and column lists must equal those in createAllTables,
                        // or every open fails validation.
                        _indicesWifiInfo.add(new TableInfo.Index("main_index", true, Arrays.asList("bssid"), Arrays.asList("ASC")));
                        _indicesWifiInfo.add(new TableInfo.Index("locationId", false, Arrays.asList("locationId"), Arrays.asList("ASC")));
                        TableInfo _infoWifiInfo = new TableInfo("WifiInfo", _columnsWifiInfo, _foreignKeysWifiInfo, _indicesWifiInfo);
                        TableInfo _existingWifiInfo = TableInfo.read(supportSQLiteDatabase, "WifiInfo");
                        // A mismatch returns the expected and found descriptions side by side, and
                        // Room refuses the database.
                        if (!_infoWifiInfo.equals(_existingWifiInfo)) {
                            return new RoomOpenHelper.ValidationResult(false, "WifiInfo(com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.WifiInfo).\n"
                                    + " Expected:\n" + _infoWifiInfo + "\n"
                                    + " Found:\n" + _existingWifiInfo);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "0aac7ef7a4f84ffb877bca7fe6e9edd8", "19d4e303eaf66be12028c7510e9c1618"))
                .build());
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Clearing and vacuuming can block, so main-thread calls are rejected.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete commits only if setTransactionSuccessful is reached; a thrown exception
            // leaves the transaction to roll back in endTransaction.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `WifiInfo`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Always runs. The full WAL checkpoint flushes the log into the main file, and VACUUM
            // runs only when no enclosing transaction remains, since SQLite forbids vacuuming
            // inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views, so change notifications cover WifiInfo alone.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WifiInfo");
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> _autoMigrationSpecs) {
        // No auto-migrations are declared, and so no AutoMigrationSpec classes are required below.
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
        // Lets Room verify that the converters WifiInfoDao_Impl reports as required were supplied
        // to the builder.
        _typeConvertersMap.put(WifiInfoDao.class, WifiInfoDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public WifiInfoDao wifiDao() {
        // Double-checked locking: lock-free once set, and the re-check under the lock prevents two
        // DAO instances.
        if (_wifiInfoDao != null) {
            return _wifiInfoDao;
        } else {
            synchronized(this) {
                if(_wifiInfoDao == null) {
                    _wifiInfoDao = new WifiInfoDao_Impl(this);
                }
                return _wifiInfoDao;
            }
        }
    }
}
