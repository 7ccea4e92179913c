/*
 * Clears the recorded event state of chosen geofences of one client in the geofence database.
 */
package com.samsung.android.ipsgeofence.core.api;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;

import java.util.List;

public class CoreDatabaseModifiers {
    private static final String TAG = "[IPSA-C] CoreDatabaseModifiers";

    @VisibleForTesting
    public CoreDatabaseModifiers() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Loads the client's geofences that match the given IDs, zeroes their enter and exit counts
     * and times, their status and fine-detection flag, and writes them back in one update; IDs
     * with no match are skipped.
     */
    public static void resetStatusOfGeofences(String clientId, @NonNull List<String> geofenceIds) {
        try {
            final IpsGeofenceGeofenceDb geofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();
            // Returns after a warning when the database or its DAO is unavailable, so callers
            // cannot tell a skipped reset from a completed one.
            if (geofenceDb == null) {
                LogUtil.w(TAG, "resetStatusOfGeofences : geofenceDb is null");
                return;
            }
            final GeofenceInfoDao geofenceInfoDao = geofenceDb.geofenceInfoDao();
            if (geofenceInfoDao == null) {
                LogUtil.w(TAG, "resetStatusOfGeofences : geofenceInfoDao is null");
                return;
            }

            final List<GeofenceInfo> geofenceInfos = geofenceInfoDao.getGeofenceByClientNameAndGeofenceIds(clientId, geofenceIds);
            for (int i = 0; i < geofenceInfos.size(); i++) {
                final GeofenceInfo geofenceInfo = geofenceInfos.get(i);
                geofenceInfo.enterEventCnt = 0;
                geofenceInfo.exitEventCnt = 0;
                geofenceInfo.lastEnterEventTime = 0L;
                geofenceInfo.lastExitEventTime = 0L;
                geofenceInfo.statusType = 0;
                geofenceInfo.isFineDetected = false;
                geofenceInfos.set(i, geofenceInfo);
            }
            geofenceInfoDao.updateGeofenceInfoDb(geofenceInfos);
        } catch (Throwable t) {
            LogUtil.e(TAG, "resetStatusOfGeofences : t=" + t.toString());
        }
    }
}
