/*
 * Holds the single process-wide Room instance for location data, built lazily over an encrypted
 * store opened with IpsKeyStore's key, and exposes its LocationInfoDao. destroyInstance lets the
 * next call rebuild it.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.local.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.samsung.android.ipsgeofence.core.databases.keystore.IpsKeyStore;
import com.samsung.android.ipsgeofence.core.databases.supportSQLite.SupportSQLiteSecureOpenHelperFactory;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.LocationInfoDao;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

public abstract class LocationDb extends RoomDatabase {

    private static final String TAG = "[IPSA-E] LocationDb";
    private static final String DB_NAME = "EM_LOCATION_DB";
    private static volatile LocationDb INSTANCE;

    public static LocationDb getLocationDb() {
        // The volatile read outside the lock lets later calls skip synchronizing, and the second
        // check inside stops two threads that both saw null from building two instances.
        if (INSTANCE == null) {
            synchronized (LocationDb.class) {
                try {
                    if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder(CommonUtil.getApplicationContext(), LocationDb.class, DB_NAME)
                                .fallbackToDestructiveMigration()
                                .openHelperFactory(new SupportSQLiteSecureOpenHelperFactory(IpsKeyStore.getInstance().getKey()))
                                .build();
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, "Fatal - DB error/exception: " + e);
                }
            }
        }
        // This is null when building threw, since the catch above only logs the error.
        return INSTANCE;
    }

    /**
     * Only drops the reference, so the next getLocationDb call builds a new instance.
     */
    static public void destroyInstance() {
        INSTANCE = null;
    }

    public abstract LocationInfoDao locationInfoDao();
}
