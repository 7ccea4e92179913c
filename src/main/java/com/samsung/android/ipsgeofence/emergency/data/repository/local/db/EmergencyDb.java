/*
 * Holds the single process-wide Room instance for emergency data, built on first use over an
 * encrypted store opened with the key that IpsKeyStore returns, and hands out its
 * EmergencyInfoDao. The builder's destructive fallback drops and recreates tables when the schema
 * version changes without a migration.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.local.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.samsung.android.ipsgeofence.core.databases.keystore.IpsKeyStore;
import com.samsung.android.ipsgeofence.core.databases.supportSQLite.SupportSQLiteSecureOpenHelperFactory;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.EmergencyInfoDao;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

public abstract class EmergencyDb extends RoomDatabase {

    private static final String TAG = "[IPSA-E] EmergencyDb";
    private static final String DB_NAME = "EM_EMERGENCY_DB";
    private static volatile EmergencyDb INSTANCE;

    public static EmergencyDb getEmergencyDb() {
        if (INSTANCE == null) {
            synchronized (EmergencyDb.class) {
                // Any Throwable while building is only logged, so INSTANCE stays null and this
                // method returns null, which callers must check. Room opens the file lazily, so a
                // failure to open it with the key surfaces at the first query, not here.
                try {
                    if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder(CommonUtil.getApplicationContext(), EmergencyDb.class, DB_NAME)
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
     * Only drops the reference, so the next getEmergencyDb call builds a new instance.
     */
    static public void destroyInstance() {
        INSTANCE = null;
    }

    public abstract EmergencyInfoDao emergencyInfoDao();
}
