/*
 * Supplies Room's concrete database for the single EventLoggingLocationSource table. It builds the
 * open helper that creates, drops, opens and validates the version 1 schema, and it lazily hands
 * out one DAO instance. The open hook records the live SQLite handle and starts invalidation
 * tracking before any registered callbacks run. clearAllTables empties the table and then compacts
 * the file. The two hash strings passed to the open helper are what Room compares with the hash
 * stored in room_master_table to detect a schema change.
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

import com.samsung.android.ipsgeofence.geopush.database.dao.EventLoggingLocationSourceDao;
import com.samsung.android.ipsgeofence.geopush.database.dao.EventLoggingLocationSourceDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventLoggingLocationSourceDb_Impl extends EventLoggingLocationSourceDb {
    // Volatile, so the unlocked fast-path read in eventLoggingLocationSourceDao sees a fully
    // constructed DAO that another thread published.
    private volatile EventLoggingLocationSourceDao _eventLoggingLocationSourceDao;

    @Override // androidx.room.RoomDatabase
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        // Delegate(1) carries the schema version. The callback is attached to the helper built by
        // the configured factory, so the table work below runs when the database file is opened,
        // not when this method returns.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                // Only storeId and scannedWifiInfo may be NULL. promotionAndBranchId is the
                // primary key, so the table holds at most one row per id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `EventLoggingLocationSource` (`promotionAndBranchId` TEXT NOT NULL, `locationSource` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `dist` REAL NOT NULL, `storeId` TEXT, `scannedWifiInfo` TEXT, PRIMARY KEY(`promotionAndBranchId`))");
                // This name and column must match the Index entry built in onValidateSchema, or
                // validation reports a mismatch.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `promotionAndBranchId_index` ON `EventLoggingLocationSource` (`promotionAndBranchId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash so that a later open can tell whether the file's
                // schema matches this code.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '16abbe11e47437b5d499ee92142593a5')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                // Runs on destructive fallback: after the table is dropped, each registered
                // callback is told through onDestructiveMigration.
                _db.execSQL("DROP TABLE IF EXISTS `EventLoggingLocationSource`");
                if (EventLoggingLocationSourceDb_Impl.this.mCallbacks != null) {
                    for (int _i = 0; _i < EventLoggingLocationSourceDb_Impl.this.mCallbacks.size(); _i++) {
                        EventLoggingLocationSourceDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase _db) {
                if (EventLoggingLocationSourceDb_Impl.this.mCallbacks != null) {
                    for (int _i = 0; _i < EventLoggingLocationSourceDb_Impl.this.mCallbacks.size(); _i++) {
                        EventLoggingLocationSourceDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase _db) {
                // The handle and the invalidation tracker are set before the callbacks run, so a
                // callback that queries or observes already has a working database.
                EventLoggingLocationSourceDb_Impl.this.mDatabase = _db;
                EventLoggingLocationSourceDb_Impl.this.internalInitInvalidationTracker(_db);
                if (EventLoggingLocationSourceDb_Impl.this.mCallbacks != null) {
                    for (int _i = 0; _i < EventLoggingLocationSourceDb_Impl.this.mCallbacks.size(); _i++) {
                        EventLoggingLocationSourceDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
                // The expected schema is built column by column. The arguments are the name, the
                // SQL type, the not-null flag, the position in the primary key (0 when the column
                // is not part of it) and the default value. It must mirror the CREATE TABLE
                // statement above.
                HashMap<String, TableInfo.Column> _columnsEventLoggingLocationSource = new HashMap<>(7);
                _columnsEventLoggingLocationSource.put("promotionAndBranchId", new TableInfo.Column("promotionAndBranchId", "TEXT", true, 1, null, 1));
                _columnsEventLoggingLocationSource.put("locationSource", new TableInfo.Column("locationSource", "INTEGER", true, 0, null, 1));
                _columnsEventLoggingLocationSource.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsEventLoggingLocationSource.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsEventLoggingLocationSource.put("dist", new TableInfo.Column("dist", "REAL", true, 0, null, 1));
                _columnsEventLoggingLocationSource.put("storeId", new TableInfo.Column("storeId", "TEXT", false, 0, null, 1));
                _columnsEventLoggingLocationSource.put("scannedWifiInfo", new TableInfo.Column("scannedWifiInfo", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysEventLoggingLocationSource = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesEventLoggingLocationSource = new HashSet<>(1);
                _indicesEventLoggingLocationSource.add(new TableInfo.Index("promotionAndBranchId_index", false, Arrays.asList("promotionAndBranchId"), Arrays.asList("ASC")));
                TableInfo _infoEventLoggingLocationSource = new TableInfo("EventLoggingLocationSource", _columnsEventLoggingLocationSource, _foreignKeysEventLoggingLocationSource, _indicesEventLoggingLocationSource);
                // Reads the actual table layout from the open file. equals compares columns,
                // foreign keys and indices, so any drift in type, nullability or index gives the
                // failure result below, with both layouts in its message.
                TableInfo _existingEventLoggingLocationSource = TableInfo.read(_db, "EventLoggingLocationSource");
                if (_infoEventLoggingLocationSource.equals(_existingEventLoggingLocationSource)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "EventLoggingLocationSource(com.samsung.android.ipsgeofence.geopush.database.entity.EventLoggingLocationSource).\n Expected:\n" + _infoEventLoggingLocationSource + "\n Found:\n" + _existingEventLoggingLocationSource);
            }
        }, "16abbe11e47437b5d499ee92142593a5", "d409e9be16971f14c64dc3cd7488fb83")).build());
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // The empty maps mean there are no shadow tables or views. Only EventLoggingLocationSource
        // is watched, so observers are notified only about writes to that table.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "EventLoggingLocationSource");
    }

    @Override
    public void clearAllTables() {
        // Keeps the blocking delete, checkpoint and VACUUM off the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The DELETE runs in a Room transaction. If it throws, setTransactionSuccessful is
            // skipped and endTransaction rolls the delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `EventLoggingLocationSource`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Because this runs in finally, the WAL is checkpointed into the main file even after
            // a failed delete, before any compaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so compaction is skipped while an outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public EventLoggingLocationSourceDao eventLoggingLocationSourceDao() {
        EventLoggingLocationSourceDao eventLoggingLocationSourceDao;
        // Double-checked lazy creation: the unlocked read returns quickly once the field is set,
        // and the second check under the lock makes racing threads share a single DAO instance.
        if (this._eventLoggingLocationSourceDao != null) {
            return this._eventLoggingLocationSourceDao;
        }
        synchronized (this) {
            if (this._eventLoggingLocationSourceDao == null) {
                this._eventLoggingLocationSourceDao = new EventLoggingLocationSourceDao_Impl(this);
            }
            eventLoggingLocationSourceDao = this._eventLoggingLocationSourceDao;
        }
        return eventLoggingLocationSourceDao;
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations or specs are declared, so upgrades rely on the builder's migration
        // settings.
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Lists the type converters the DAO needs, so Room can verify that they were supplied.
        _typeConvertersMap.put(EventLoggingLocationSourceDao.class, EventLoggingLocationSourceDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
