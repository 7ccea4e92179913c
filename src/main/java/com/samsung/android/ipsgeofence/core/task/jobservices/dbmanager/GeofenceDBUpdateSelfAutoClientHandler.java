/*
 * Decides, for each client stored with automatic update mode 2, whether to ask that client for
 * geofence data around the device's position, and records the attempt. run finds the region
 * indexes near the device that are missing from the client's cache update history. If enough are
 * missing, it applies a five-minute gap and, while the device stays in the last registered region,
 * an exponential backoff. requestGeofence then sends an explicit intent to the client. Every
 * client that reaches this decision gets its registration history updated, and all of them are
 * written back in one DAO call at the end.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.di.CoreGeoPushModule;
import com.samsung.android.ipsgeofence.core.task.util.DbManagerUtils;
import com.samsung.android.ipsgeofence.di.CoreGeoPushInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handler to update ipsgeofence clients having automatic updated mode = 2 (geofence db)
 */
class GeofenceDBUpdateSelfAutoClientHandler {
    private static final String TAG = "[IPSA-C] " + "GeofenceDBUpdateSelfAutoClientHandler";

    @NonNull private final Context context;
    @NonNull private final ClientInfoDao clientInfoDao;

    public GeofenceDBUpdateSelfAutoClientHandler(@NonNull final Context context,
                                                 @NonNull final ClientInfoDao clientInfoDao) {
        this.context = context;
        this.clientInfoDao = clientInfoDao;
    }

    /**
     * Applies the backoff for repeated requests in the same region and changes clientInfo's
     * counter, which run persists later.
     */
    private boolean isEligibleRequestGeofenceFlag(final long currTime, final ClientInfo clientInfo) {
        boolean ret = false;

        // The wait is 300000 ms × 4^count: 300000 at 0, 1200000 at 1, 4800000 at 2 and 19200000 at
        // 3. Inside that wait the counter is left as it is and false is returned.
        if ((currTime - clientInfo.lastGeofenceDataRequestTime) <
            (300000.0 * Math.pow(4, clientInfo.geofenceRequestFailedNumber))) {
            LogUtil.i(TAG, "isEligibleRequestGeofenceFlag : Skip request. Next period="
                + (300000.0 * Math.pow(4, clientInfo.geofenceRequestFailedNumber)));
        } else {
            // Increase failed number for the next request
            clientInfo.geofenceRequestFailedNumber++;
            // From 0, three passing checks raise the counter to 1, 2 and 3 and return true. The
            // fourth raises it to 4, caps it back to 3 and returns false. From then on every check
            // fails until run resets the counter on a region change.
            if (clientInfo.geofenceRequestFailedNumber > 3) {
                // Maximum number of trials reached: keep the count and do not request
                clientInfo.geofenceRequestFailedNumber = 3;
            } else {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * The request time is stored before sending, so the attempt counts even if the intent goes
     * nowhere.
     */
    private void requestGeofence(final double currLat, final double currLon, int locSourceType, final long currTime,
                                 final ClientInfo clientInfo, final ArrayList<Long> regionIndexesForRequest) {
        LogUtil.i(TAG, "requestGeofence : trial=" + clientInfo.geofenceRequestFailedNumber);

        // Update request time
        clientInfo.lastGeofenceDataRequestTime = currTime;

        // Bounding box of the missed regions, sent in order as lower-left and upper-right latitude
        // and longitude.
        double[] box = DbManagerUtils.calculateBoxAreaCoveringRegionIndexes(regionIndexesForRequest);

        // Send intent
        final Intent tIntent = new Intent();
        tIntent.setAction("sec.intent.action.IPS_GEOFENCE");
        tIntent.setClassName(clientInfo.clientPackageName, clientInfo.broadcastReceiverName);
        tIntent.putExtra("ipsEventType", "GEOFENCE_REQUEST");
        tIntent.putExtra("lowerLeftLatitude", box[0]);
        tIntent.putExtra("lowerLeftLongitude", box[1]);
        tIntent.putExtra("upperRightLatitude", box[2]);
        tIntent.putExtra("upperRightLongitude", box[3]);
        tIntent.putExtra("longitude", currLon);
        tIntent.putExtra("latitude", currLat);
        tIntent.putExtra("positionSource", locSourceType);

        // One package name is routed through the injected geo push module instead of a broadcast.
        // Without a module the intent is only logged and dropped.
        if (clientInfo.clientPackageName.equals("Samsung Visit In")) {
            CoreGeoPushInterface geoPushModule = CoreGeoPushModule.INSTANCE.getCoreGeoPushModule();
            if(geoPushModule != null) {
                geoPushModule.notifyCoreEventToGeoPush(context, tIntent);
            } else {
                LogUtil.e(TAG, "sendGeofenceEventDetectedBroadcast() : CoreGeoPushInterface is not injected from application!!");
            }
        } else {
            // Only receivers holding this permission get the broadcast.
            context.sendBroadcast(tIntent, "sec.permission.IPS_GEOFENCE");
        }
    }

    /**
     * History is a '|'-separated list of "regionIndex,time,0" entries, with new ones appended at
     * the end. updateMode is only logged, and the caller stores the result.
     */
    private String updateAndGetRegistrationHistory(final long currTime,
                                                   final long requestedRegionIndex,
                                                   final ClientInfo clientInfo,
                                                   final int updateMode) {
        String regHistoryString = clientInfo.registrationUpdateHistory;

        // Past 1000 characters, one leading entry is dropped per call. With no '|', indexOf gives
        // -1 and substring(0) keeps the whole string.
        if (regHistoryString.length() > 1000) {
            // Remove oldest history
            final int firstIndexOfDelimiter = regHistoryString.indexOf('|');
            regHistoryString = regHistoryString.substring(firstIndexOfDelimiter + 1);
        }

        if (regHistoryString.equals("")) {
            // Initial
            regHistoryString = "" + requestedRegionIndex + "," + currTime + "," + 0;
        } else {
            final long latestRegIndex = DbManagerUtils.getLatestRegisteredRegionIndex(regHistoryString);
            // Staying in the latest region replaces the last entry instead of appending. For
            // example, "5,100,0|7,200,0" for region 7 at time 300 becomes "5,100,0|7,300,0".
            if (latestRegIndex == requestedRegionIndex) {
                final int lastIndexOfDelimiter = regHistoryString.lastIndexOf('|');
                if(lastIndexOfDelimiter != -1) {
                    regHistoryString = regHistoryString.substring(0, lastIndexOfDelimiter);
                    regHistoryString += ("|" + requestedRegionIndex + "," + currTime + "," + 0);
                } else {
                    regHistoryString = "" + requestedRegionIndex + "," + currTime + "," + 0;
                }
            } else {
                regHistoryString += ("|" + requestedRegionIndex + "," + currTime + "," + 0);
            }
        }

        LogUtil.iv(TAG, "updateAndGetRegistrationHistory : mode=" + updateMode, "regHistory=" + regHistoryString);
        return regHistoryString;
    }

    /**
     * If anything throws, no client is written back, because the single update call comes last.
     */
    public void run(final double currLat, final double currLon, final int locSourceType) throws Throwable {
        LogUtil.iv(TAG, "run : locSourceType=" + locSourceType, "currLat=" + currLat + ", currLon=" + currLon);

        final long currTime = System.currentTimeMillis();
        final long currRegionIndex = DbManagerUtils.calculateRegionIndex(currLat, currLon);
        final int updateMode = 2;

        // Get client info
        final List<ClientInfo> clientInfoList = clientInfoDao.getClientInfoListByMode(updateMode);

        final ArrayList<ClientInfo> toUpdate = new ArrayList<>();

        for(ClientInfo clientInfo : clientInfoList) {
            // Calculate region indexes around the devices with geofence request range
            double[] box = DbManagerUtils.calculateBoxAreaForGeofenceRequest(currRegionIndex, updateMode);
            // The box depends only on the current region and mode, so every client is checked
            // against the same surrounding regions.
            List<Long> regionIndexesAroundDevice = DbManagerUtils.getRegionIndexesWithinBox(box[0], box[1], box[2], box[3]);

            // A surrounding region that is not a key of this map counts as missed.
            Map<Long, Long> updateHistoryMap = DbManagerUtils.parseHistoryStringToHashMap(clientInfo.cacheUpdateHistory);

            ArrayList<Long> missedRegionIndexes = new ArrayList<>();

            for (Long regionIndex : regionIndexesAroundDevice) {
                if(!updateHistoryMap.containsKey(regionIndex)) {
                    // Missed region
                    missedRegionIndexes.add(regionIndex);
                }
            }

            LogUtil.i(TAG, "run : package=" + clientInfo.clientPackageName + ", missed region size=" + missedRegionIndexes.size()
                    + ", missed region indexes=" + missedRegionIndexes.toString());

            // Clients with too few missed regions are skipped entirely: no request, no history
            // change and no write.
            if(missedRegionIndexes.size() < DbManagerUtils.getMinimumNumberOfRegionIndexesForRequest(updateMode)) {
                continue;
            }

            // First gate is more than 300000 ms since this client's last request, in any region.
            boolean reqDbFlag = GeofenceDBUpdateTask.isEligibleRequestTime(currTime, clientInfo.lastGeofenceDataRequestTime);

            if(!reqDbFlag) {
                LogUtil.i(TAG, "run : Geofence request condition is not satisfied.");
            }

            if (reqDbFlag) {
                // Check registration update history
                if (!clientInfo.registrationUpdateHistory.equals("")) {
                    // With an empty registration history the backoff is not consulted, and only
                    // the time gate applies.
                    final long latestRegisteredRegionIndex = DbManagerUtils.getLatestRegisteredRegionIndex(clientInfo.registrationUpdateHistory);

                    // Execution history check
                    if (latestRegisteredRegionIndex == currRegionIndex) {
                        // Still in the latest registered region, so the backoff decides. Moving to
                        // another region resets the counter and the request goes ahead.
                        reqDbFlag = isEligibleRequestGeofenceFlag(currTime, clientInfo);
                        if (!reqDbFlag) {
                            LogUtil.i(TAG, "run : Skip geofence db request since IpsAgent already requested in this region.");
                        }
                    } else {
                        // Initialize when changes region
                        clientInfo.geofenceRequestFailedNumber = 0;
                    }
                }
            }

            if(reqDbFlag) {
                requestGeofence(currLat, currLon, locSourceType, currTime, clientInfo, missedRegionIndexes);
            }

            // The current region is recorded even when no request was sent.
            clientInfo.registrationUpdateHistory = updateAndGetRegistrationHistory(currTime, currRegionIndex, clientInfo, clientInfo.automaticUpdate);
            toUpdate.add(clientInfo);
        }

        LogUtil.iv(TAG, "run : toUpdate.size=" + toUpdate.size(), "toUpdate=" + toUpdate.toString());
        // One batched write for every client collected above.
        clientInfoDao.updateClientInfo(toUpdate);
    }
}
