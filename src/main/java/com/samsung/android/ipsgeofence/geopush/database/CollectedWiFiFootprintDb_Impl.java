/*
 * Concrete database class that Room instantiates behind CollectedWiFiFootprintDb.getInstance().
 * createOpenHelper supplies a delegate that creates, drops, opens and validates the single
 * CollectedWiFiFootprint table at schema version 1. The open helper calls that delegate when the
 * file is created, upgraded or opened. onOpen stores the live connection and sets up the
 * invalidation tracker, which watches only that table. The DAO is built once on demand and uses
 * this database object for its transactions.
 */
package com.samsung.android.ipsgeofence.geopush.database;

import android.database.Cursor;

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

import com.samsung.android.ipsgeofence.geopush.database.dao.CollectedWiFiFootprintDao;
import com.samsung.android.ipsgeofence.geopush.database.dao.CollectedWiFiFootprintDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CollectedWiFiFootprintDb_Impl extends CollectedWiFiFootprintDb {
    /**
     * Volatile, so a DAO assigned under the lock in collectedWiFiFootprintDao() is visible to
     * other threads on the unlocked fast path.
     */
    private volatile CollectedWiFiFootprintDao _collectedWiFiFootprintDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The open helper compares schema version 1 with the version stored in the file to choose
        // between creating, migrating, or dropping and recreating the schema.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase db) {
                // The composite primary key allows one row per store and timestamp. Every column
                // except scannedWiFiAPs is NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `CollectedWiFiFootprint` (`timestamp` INTEGER NOT NULL, `storeId` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `locSrc` INTEGER NOT NULL, `dist` REAL NOT NULL, `scannedWiFiAPs` TEXT, PRIMARY KEY(`storeId`, `timestamp`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `storeId_timestamp` ON `CollectedWiFiFootprint` (`storeId`, `timestamp`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `distance` ON `CollectedWiFiFootprint` (`dist`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash. On later opens the helper compares it with the
                // first hash string passed to RoomOpenHelper below to detect a changed schema.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '39e729831ade870ab9e805c9c6191228')");
            }

            // Runs on destructive migration. After the table is dropped, each registered callback
            // is notified, and the helper then calls createAllTables to rebuild the schema.
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `CollectedWiFiFootprint`");
                if (CollectedWiFiFootprintDb_Impl.this.mCallbacks != null) {
                    int _size = CollectedWiFiFootprintDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback)CollectedWiFiFootprintDb_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
                    }
                }
            }

            // Runs once, when the database file is first created and after createAllTables, and
            // passes the connection to each registered callback.
            public void onCreate(SupportSQLiteDatabase db) {
                if (CollectedWiFiFootprintDb_Impl.this.mCallbacks != null) {
                    int _size = CollectedWiFiFootprintDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback)CollectedWiFiFootprintDb_Impl.this.mCallbacks.get(_i)).onCreate(db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open connection on this database object and sets up the tracker's
                // bookkeeping on it before any callback sees the connection.
                CollectedWiFiFootprintDb_Impl.this.mDatabase = db;
                CollectedWiFiFootprintDb_Impl.this.internalInitInvalidationTracker(db);
                if (CollectedWiFiFootprintDb_Impl.this.mCallbacks != null) {
                    int _size = CollectedWiFiFootprintDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback)CollectedWiFiFootprintDb_Impl.this.mCallbacks.get(_i)).onOpen(db);
                    }
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before each migration step and removes Room's full-text-search sync
                // triggers. This schema declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Builds the expected table description and compares it with what TableInfo.read finds
            // in the file. Any difference in columns, types, nullability, key positions or indices
            // yields an invalid result, and the helper then refuses to open the database with the
            // message built below.
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> _columnsCollectedWiFiFootprint = new HashMap<>(7);
                // The fourth argument is the column's position in the primary key, where 0 means
                // not part of it. storeId is 1 and timestamp is 2, matching PRIMARY KEY(storeId,
                // timestamp).
                _columnsCollectedWiFiFootprint.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 2, null, 1));
                _columnsCollectedWiFiFootprint.put("storeId", new TableInfo.Column("storeId", "TEXT", true, 1, null, 1));
                _columnsCollectedWiFiFootprint.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
                _columnsCollectedWiFiFootprint.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
                _columnsCollectedWiFiFootprint.put("locSrc", new TableInfo.Column("locSrc", "INTEGER", true, 0, null, 1));
                _columnsCollectedWiFiFootprint.put("dist", new TableInfo.Column("dist", "REAL", true, 0, null, 1));
                // The only column with notNull set to false, matching the nullable scannedWiFiAPs
                // in the CREATE statement.
                _columnsCollectedWiFiFootprint.put("scannedWiFiAPs", new TableInfo.Column("scannedWiFiAPs", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysCollectedWiFiFootprint = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCollectedWiFiFootprint = new HashSet<>(2);
                // Both indices are non-unique and ascending, as created in createAllTables.
                // Changing uniqueness or column order here without changing the DDL would fail
                // validation.
                _indicesCollectedWiFiFootprint.add(new TableInfo.Index("storeId_timestamp", false, Arrays.asList(new String[] { "storeId", "timestamp" }), Arrays.asList(new String[] { "ASC", "ASC" })));
                _indicesCollectedWiFiFootprint.add(new TableInfo.Index("distance", false, Arrays.asList(new String[] { "dist" }), Arrays.asList(new String[] { "ASC" })));
                TableInfo _infoCollectedWiFiFootprint = new TableInfo("CollectedWiFiFootprint", _columnsCollectedWiFiFootprint, _foreignKeysCollectedWiFiFootprint, _indicesCollectedWiFiFootprint);
                TableInfo _existingCollectedWiFiFootprint = TableInfo.read(db, "CollectedWiFiFootprint");
                if (!_infoCollectedWiFiFootprint.equals(_existingCollectedWiFiFootprint))
                    return new RoomOpenHelper.ValidationResult(false, "CollectedWiFiFootprint(com.samsung.android.ipsgeofence.geopush.database.entity.CollectedWiFiFootprint).\n Expected:\n" + _infoCollectedWiFiFootprint + "\n" + " Found:\n" + _existingCollectedWiFiFootprint);
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "39e729831ade870ab9e805c9c6191228", "e7e3d7a03e9ef0e07ea8afeacccad1dd");
        // Builds the low-level helper configuration from the context and file name in the Room
        // configuration plus the callback above, then lets the configured factory create the
        // helper.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are tracked, so observers are notified only of writes to
        // CollectedWiFiFootprint.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CollectedWiFiFootprint");
    }

    public void clearAllTables() {
        // Room throws here on the main thread, because the builder does not allow main-thread
        // queries; the delete and VACUUM below block on disk I/O.
        assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            _db.execSQL("DELETE FROM `CollectedWiFiFootprint`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Once the transaction has ended, a full WAL checkpoint copies the deletions into the
            // main database file.
            Cursor c = _db.query("PRAGMA wal_checkpoint(FULL)");
            c.close();
            // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in
            // an outer one. Otherwise it rebuilds the file without the freed pages.
            if (!_db.inTransaction())
                _db.execSQL("VACUUM");
        }
    }

    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // The DAO declares no type converters, so its entry is an empty list.
        _typeConvertersMap.put(CollectedWiFiFootprintDao.class, CollectedWiFiFootprintDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * No auto-migrations are declared, so both this spec set and the migration list below are
     * empty.
     */
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * Double-checked creation: the unlocked read returns the cached DAO on most calls. The
     * synchronized re-check ensures only one instance is built when threads race on first use.
     */
    public CollectedWiFiFootprintDao collectedWiFiFootprintDao() {
        if (this._collectedWiFiFootprintDao != null)
            return this._collectedWiFiFootprintDao;
        synchronized (this) {
            if (this._collectedWiFiFootprintDao == null)
                this._collectedWiFiFootprintDao = new CollectedWiFiFootprintDao_Impl(this);
            return this._collectedWiFiFootprintDao;
        }
    }
}
