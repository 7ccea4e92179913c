/*
 * Builds at most one Room database for GeofenceInfo at a time, opened through a secure open-helper
 * factory that is given a key from IpsKeyStore, and lets callers close and discard it. Both
 * methods are synchronized on the class, so building and destroying never interleave.
 */
package com.samsung.android.ipsgeofence.core.databases.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.databases.keystore.IpsKeyStore;
import com.samsung.android.ipsgeofence.core.databases.supportSQLite.SupportSQLiteSecureOpenHelperFactory;
import com.samsung.android.ipsgeofence.core.util.Constants;

@Database(entities = {GeofenceInfo.class}, version = Constants.DbVersion.IPS_GEOFENCE_DB_VERSION)
public abstract class IpsGeofenceGeofenceDb extends RoomDatabase {
    private static final String TAG = "[IPSA-C] IpsGeofenceGeofenceDb";
    private static IpsGeofenceGeofenceDb instance;

    public abstract GeofenceInfoDao geofenceInfoDao();

    public static synchronized IpsGeofenceGeofenceDb getGeofenceDb() {
        if (instance == null) {
            // Without a key, nothing is built and null is returned, and the next call tries again.
            byte[] key = IpsKeyStore.getInstance().getKey();
            if (key == null) {
                LogUtil.e(TAG, "getGeofenceDb : DB key is null");
                return null;
            }
            LogUtil.i(TAG, "getGeofenceDb");

            try {
                Context context = CommonUtil.getApplicationContext();
                RoomDatabase.Builder<IpsGeofenceGeofenceDb> builder = Room.databaseBuilder(context, IpsGeofenceGeofenceDb.class, Constants.DbName.IPS_GEOFENCE_DB)
                        .fallbackToDestructiveMigration();
                builder.openHelperFactory(new SupportSQLiteSecureOpenHelperFactory(key));
                instance = builder.build();
            } catch (Exception e) {
                // After an exception, instance stays null and null is returned, so the next call
                // retries the build.
                LogUtil.e(TAG, "getGeofenceDb : DB error/exception. e=" + e.toString());
            }
        }
        return instance;
    }

    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.close();
        }
        // Clearing the field makes the next getGeofenceDb build a new database, while any
        // reference held earlier points to a closed one.
        instance = null;
    }
}
