/*
 * Lazily builds one process-wide Room database file, EM_WIFI_DB, for Wi-Fi records, opened through
 * a secure open-helper factory keyed from IpsKeyStore; destroyInstance closes and discards it.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.local.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.samsung.android.ipsgeofence.core.databases.keystore.IpsKeyStore;
import com.samsung.android.ipsgeofence.core.databases.supportSQLite.SupportSQLiteSecureOpenHelperFactory;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.WifiInfoDao;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

public abstract class WifiDb extends RoomDatabase {

    private static final String TAG = "[IPSA-E] WifiDb";
    private static final String DB_NAME = "EM_WIFI_DB";
    private static volatile WifiDb INSTANCE;

    /**
     * If building fails, the Throwable is logged and null is returned; INSTANCE stays null, so the
     * next call tries again.
     */
    public static WifiDb getWifiDb() {
        if (INSTANCE == null) {
            synchronized (WifiDb.class) {
                try {
                    if (INSTANCE == null) {
                        // With destructive fallback, a version change that has no matching
                        // migration drops and recreates the tables, and the stored rows are lost.
                        INSTANCE = Room.databaseBuilder(CommonUtil.getApplicationContext(), WifiDb.class, DB_NAME)
                                .fallbackToDestructiveMigration()
                                .openHelperFactory(new SupportSQLiteSecureOpenHelperFactory(IpsKeyStore.getInstance().getKey()))
                                .build();
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, "Fatal - DB error/exception: " + e);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Closes the open instance and drops the reference, so the next getWifiDb call builds a new
     * instance.
     */
    static public void destroyInstance() {
        synchronized (WifiDb.class) {
            if (INSTANCE != null) {
                INSTANCE.close();
            }
            INSTANCE = null;
        }
    }

    public abstract WifiInfoDao wifiDao();
}
