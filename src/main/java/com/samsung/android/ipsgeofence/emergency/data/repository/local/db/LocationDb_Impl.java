/*
 * Room database implementation for a single LocationInfo table, which holds a location id, an
 * emergency id, a latitude/longitude point and an integer radius. createOpenHelper wraps a
 * RoomOpenHelper around the configured SQLite open-helper factory. Its delegate creates, drops,
 * validates and opens the schema, and forwards each lifecycle event to the callbacks registered on
 * the database. The invalidation tracker observes that one table, and locationInfoDao lazily
 * builds one LocationInfoDao_Impl bound to this database.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.LocationInfoDao;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.LocationInfoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDb_Impl extends LocationDb {
    // Cached DAO; it is volatile so the unsynchronized fast-path read in locationInfoDao sees a
    // fully published instance.
    private volatile LocationInfoDao _locationInfoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate is built with schema version 1. The first string passed after it matches
        // the identity hash that createAllTables writes into room_master_table, and RoomOpenHelper
        // compares it with the stored hash when opening an existing file.
        SupportSQLiteOpenHelper _helper = databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context)
                .name(databaseConfiguration.name)
                .callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate( 1) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                        // emergencyId is part of the composite key but has no NOT NULL, so rows
                        // may hold a null emergencyId; onValidateSchema expects that column as
                        // nullable.
                        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `LocationInfo` (`locationId` TEXT NOT NULL, `emergencyId` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `radius` INTEGER NOT NULL, PRIMARY KEY(`locationId`, `emergencyId`))");
                        // Repeats the primary-key uniqueness on the locationId and emergencyId pair
                        // under its own name; both index names are checked in onValidateSchema.
                        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `main_index` ON `LocationInfo` (`locationId`, `emergencyId`)");
                        // Non-unique index named after its column, for lookups by emergencyId
                        // alone; onValidateSchema expects this exact name.
                        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `emergencyId` ON `LocationInfo` (`emergencyId`)");
                        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // Row 42 of room_master_table keeps the identity hash that later opens
                        // compare to detect a schema change.
                        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a23874fe4dfb7f620510fd6355da10ae')");
                    }

                    @Override
                    public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                        // A null callback list means none were registered, so the forwarding loop
                        // is skipped; the same guard appears in dropAllTables and onOpen.
                        if (LocationDb_Impl.this.mCallbacks != null) {
                            int _size = LocationDb_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                LocationDb_Impl.this.mCallbacks.get(_i).onCreate(supportSQLiteDatabase);
                            }
                        }
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                        // Reached on a destructive migration: the table is dropped, then
                        // onDestructiveMigration is forwarded before Room rebuilds the schema
                        // through createAllTables.
                        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `LocationInfo`");
                        if (LocationDb_Impl.this.mCallbacks != null) {
                            int _size = LocationDb_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                LocationDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(supportSQLiteDatabase);
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                        // The open connection is stored and the invalidation tracker set up on it
                        // before user onOpen callbacks run, so those callbacks see a ready
                        // database.
                        LocationDb_Impl.this.mDatabase = supportSQLiteDatabase;
                        LocationDb_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                        if (LocationDb_Impl.this.mCallbacks != null) {
                            int _size = LocationDb_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                LocationDb_Impl.this.mCallbacks.get(_i).onOpen(supportSQLiteDatabase);
                            }
                        }
                    }

                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase db) {
                        // Runs before any migration step to remove Room's full-text-search sync
                        // triggers.
                        DBUtil.dropFtsSyncTriggers(db);
                    }

                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase _db) {
                    }

                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                        // Builds the expected table description from the entity and compares it
                        // with what TableInfo.read finds in the file; the columns, the empty
                        // foreign-key set and both indices must all match.
                        HashMap<String, TableInfo.Column> _columnsLocationInfo = new HashMap<>(5);
                        // Primary-key positions 1 and 2 mark locationId and emergencyId as the key
                        // columns; 0 on the others means they are not part of the key.
                        _columnsLocationInfo.put("locationId", new TableInfo.Column("locationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsLocationInfo.put("emergencyId", new TableInfo.Column("emergencyId", "TEXT", false, 2, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsLocationInfo.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsLocationInfo.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsLocationInfo.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        HashSet<TableInfo.ForeignKey> _foreignKeysLocationInfo = new HashSet<>(0);
                        HashSet<TableInfo.Index> _indicesLocationInfo = new HashSet<>(2);
                        // Index names, uniqueness and column order must match createAllTables,
                        // otherwise validation fails on every open.
                        _indicesLocationInfo.add(new TableInfo.Index("main_index", true, Arrays.asList("locationId", "emergencyId"), Arrays.asList("ASC", "ASC")));
                        _indicesLocationInfo.add(new TableInfo.Index("emergencyId", false, Arrays.asList("emergencyId"), Arrays.asList("ASC")));
                        TableInfo _infoLocationInfo = new TableInfo("LocationInfo", _columnsLocationInfo, _foreignKeysLocationInfo, _indicesLocationInfo);
                        TableInfo _existingLocationInfo = TableInfo.read(supportSQLiteDatabase, "LocationInfo");
                        // On a mismatch the result carries both the expected and the found
                        // descriptions, so the failure text shows which column or index differs,
                        // and Room does not use the file.
                        if (!_infoLocationInfo.equals(_existingLocationInfo)) {
                            return new RoomOpenHelper.ValidationResult(false, "LocationInfo(com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.LocationInfo).\n"
                                    + " Expected:\n" + _infoLocationInfo + "\n"
                                    + " Found:\n" + _existingLocationInfo);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "a23874fe4dfb7f620510fd6355da10ae", "b344fb2b5a8095a6f3796ba79679bc74"))
                .build());
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Deleting and vacuuming can block, so a call on the main thread is rejected.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // setTransactionSuccessful is reached only if the delete succeeds; otherwise
            // endTransaction rolls it back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `LocationInfo`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even after a failed delete. A full WAL checkpoint moves pending pages into the
            // main file, and VACUUM is skipped while an outer transaction is still open, because
            // SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so LocationInfo is the only table tracked for
        // change notifications.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LocationInfo");
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> _autoMigrationSpecs) {
        // No auto-migrations are declared, and accordingly no AutoMigrationSpec classes are
        // required.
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
        // Room checks this map to confirm that each converter the DAO reports as needed was
        // supplied to the builder.
        _typeConvertersMap.put(LocationInfoDao.class, LocationInfoDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public LocationInfoDao locationInfoDao() {
        // Double-checked locking: the outer check avoids locking once the DAO exists, and the
        // inner one stops two threads from each creating one.
        if (_locationInfoDao != null) {
            return _locationInfoDao;
        } else {
            synchronized(this) {
                if(_locationInfoDao == null) {
                    _locationInfoDao = new LocationInfoDao_Impl(this);
                }
                return _locationInfoDao;
            }
        }
    }
}
