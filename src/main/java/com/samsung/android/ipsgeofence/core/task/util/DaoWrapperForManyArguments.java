package com.samsung.android.ipsgeofence.core.task.util;

import com.samsung.android.ipsgeofence.core.databases.dao.DetectionDbInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;

import java.util.List;

/**
 * Splits one large query with many bind arguments into smaller queries of at most {@link #CHUNK_SIZE} arguments.
 */
public class DaoWrapperForManyArguments {

    public static int CHUNK_SIZE = 999; // maximum number of bind arguments per query

    /**
     * Delete geofences by manageIndex list, chunk by chunk
     * @return number of deleted geofences
     */
    public static int deleteGeofencesByManageIdList(GeofenceInfoDao geofenceInfoDao, List<Long> manageIndexList) throws Throwable {
        int remainder = manageIndexList.size();
        int cumulativeSum = 0;
        int deleteCount = 0;
        List<Long> tempManageIndexList;

        // An empty list runs no query and returns 0. For 2500 ids the DAO is called three times,
        // with 999, 999 and 502 ids, and the counts are summed.
        while (remainder > 0) {
            int chunkSize = Math.min(remainder, CHUNK_SIZE);
            // subList is a view backed by the caller's list, so that list must not be structurally
            // changed while this runs.
            tempManageIndexList = manageIndexList.subList(cumulativeSum, cumulativeSum + chunkSize);
            deleteCount += geofenceInfoDao.deleteGeofencesByManageIdList(tempManageIndexList);
            remainder -= chunkSize;
            cumulativeSum += chunkSize;
        }

        return deleteCount;
    }

    /**
     * Delete detection db infos by manageIndex list, chunk by chunk
     * @return number of deleted detection db infos
     */
    public static int deleteAllDetectionDbInfoByManageIndexes(DetectionDbInfoDao detectionDbInfoDao, List<Long> manageIndexList) throws Throwable {
        int remainder = manageIndexList.size();
        int cumulativeSum = 0;
        int deleteCount = 0;
        List<Long> tempManageIndexList;

        // Same chunking as above; each chunk is a separate DAO call.
        while (remainder > 0) {
            int chunkSize = Math.min(remainder, CHUNK_SIZE);
            tempManageIndexList = manageIndexList.subList(cumulativeSum, cumulativeSum + chunkSize);
            deleteCount += detectionDbInfoDao.deleteAllDetectionDbInfoByManageIndexes(tempManageIndexList);
            remainder -= chunkSize;
            cumulativeSum += chunkSize;
        }

        return deleteCount;
    }
}
