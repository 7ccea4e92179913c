/*
 * Provides one process-wide Room database for the CollectedWiFiFootprint table, along with the DAO
 * that reads and writes it. The database is opened lazily from the application context the first
 * time getInstance() is called.
 */
package com.samsung.android.ipsgeofence.geopush.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.geopush.database.dao.CollectedWiFiFootprintDao;

import java.util.Objects;

public abstract class CollectedWiFiFootprintDb extends RoomDatabase {
    private static final String DB_NAME = "CollectedWiFiFootprintDb";

    public abstract CollectedWiFiFootprintDao collectedWiFiFootprintDao();

    public static CollectedWiFiFootprintDb getInstance() {
        return SingletonHolder.instance;
    }

    // Holder class so the database is built lazily on the first getInstance() call.
    private static class SingletonHolder {
        /**
         * If the application context is still null, requireNonNull throws during class
         * initialisation. The first getInstance() call then fails with
         * ExceptionInInitializerError, and later calls fail with NoClassDefFoundError. Destructive
         * fallback drops and recreates the table when the stored schema version differs and no
         * migration is registered.
         */
        private static final CollectedWiFiFootprintDb instance =
                (CollectedWiFiFootprintDb)Room.databaseBuilder(Objects.requireNonNull(CommonUtil.getApplicationContext()), CollectedWiFiFootprintDb.class, DB_NAME)
                        .fallbackToDestructiveMigration().build();
    }
}
