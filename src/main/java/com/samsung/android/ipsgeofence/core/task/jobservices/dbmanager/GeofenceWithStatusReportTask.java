/*
 * Answers clients with a pending request for geofences filtered by status. For each such client it
 * picks that client's geofences matching the requested status, packs their fields and scores into
 * one intent, delivers it and clears the request. onCreate opens the databases and DAOs.
 * onHandleWork reads all clients and geofences, calls getGeofencesWithStatusListFor,
 * convertGeofenceInfoListToRetIntent and sendCheckInResultTo in that order for each pending
 * client, then saves all clients in one update.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.di.CoreGeoPushModule;
import com.samsung.android.ipsgeofence.di.CoreGeoPushInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class GeofenceWithStatusReportTask extends SafeJobIntentService {

    private static final String TAG = "[IPSA-C] GeofenceWithStatusReportTask";

    /**
     * Left null if opening either database fails, in which case onHandleWork logs and stops.
     */
    IpsGeofenceMainDb mainDb;
    IpsGeofenceGeofenceDb geofenceDb;

    GeofenceInfoDao geofenceInfoDao;
    ClientInfoDao clientInfoDao;

    public GeofenceWithStatusReportTask() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");

        try {
            mainDb = IpsGeofenceMainDb.getMainDb();
            geofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();

            if (mainDb != null && geofenceDb != null) {
                geofenceInfoDao = geofenceDb.geofenceInfoDao();
                clientInfoDao = mainDb.clientInfoDao();
            }
        } catch (Exception e) { LogUtil.e(TAG, "onCreate : e=" + e.toString()); }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
    }

    @NonNull
    private Intent convertGeofenceInfoListToRetIntent(@NonNull List<GeofenceInfo> targetList, @Nullable Bundle distInfo, @NonNull ClientInfo client) {

        int count = targetList.size();

        String[] geofenceIds = new String[count];
        String[] groupIds = new String[count];
        String[] tags = new String[count];
        double[] x = new double[count];
        double[] y = new double[count];
        double[] dist = new double[count];
        int[] geoLevels = new int[count];

        for(int i = 0; i < count; i++) {

            geofenceIds[i] = targetList.get(i).geofenceId;
            groupIds[i] = targetList.get(i).groupId;
            tags[i] = targetList.get(i).tag;
            x[i] = targetList.get(i).latitude;
            y[i] = targetList.get(i).longitude;
            geoLevels[i] = targetList.get(i).geofenceLevel;
            // Below level 50 the score comes from distInfo keyed by manageIndex as a string, or
            // 1000 when the key is absent; level 50 and up always gets 1000. Example: level 10,
            // manageIndex 42 and distInfo {"42": 3.5} give 3.5; with no distInfo a low-level
            // geofence keeps 0.0.
            if (geoLevels[i] < 50) {
                if (distInfo != null) {
                    String key = String.valueOf(targetList.get(i).manageIndex);
                    if (distInfo.containsKey(key)) {
                        dist[i] = distInfo.getDouble(key);
                    } else {
                        dist[i] = 1000f;
                    }
                }
            } else {
                dist[i] = 1000f;
            }
        }

        Intent retIntent = new Intent();
        retIntent.setAction("sec.intent.action.IPS_GEOFENCE");
        retIntent.setClassName(client.clientPackageName, client.broadcastReceiverName);
        retIntent.putExtra("ipsEventType", "GEOFENCES_WITH_STATUS");
        // Echoes the request mode, which is still set here because it is cleared only after
        // sending.
        retIntent.putExtra("requestedStatusType", client.geofenceWithStatusRequested);
        retIntent.putExtra("latitudeValues", x);
        retIntent.putExtra("longitudeValues", y);
        retIntent.putExtra("geofenceIdList", geofenceIds);
        retIntent.putExtra("groupIdList", groupIds);
        retIntent.putExtra("tagList", tags);
        retIntent.putExtra("geoLevelList", geoLevels);
        retIntent.putExtra("geofenceScoreList", dist);

        com.google.android.datatransport.runtime.LogAndCollectionHelpers.logInt(count,
                "convertGeofenceInfoListToRetIntent : # of ids to send to client=", TAG);

        return retIntent;
    }

    @NonNull
    private List<Long> getGeofencesWithStatusListFor(@NonNull ClientInfo client, @NonNull List<GeofenceInfo> totalGeofences) {
        List<Long> manageIds = new ArrayList<>();

        if (client.geofenceWithStatusRequested == 1) {

            for (GeofenceInfo g : totalGeofences) {
                if ((g.statusType & 0x5) != 0) {
                    manageIds.add(g.manageIndex);
                }
            }

        } else if (client.geofenceWithStatusRequested == 2) {

            for (GeofenceInfo g : totalGeofences) {
                if (g.statusType == 0) {
                    manageIds.add(g.manageIndex);
                }
            }
        }

        return manageIds;
    }

    /**
     * The fixed special client gets the intent through the injected geo-push interface without
     * scannedWifiInfo; every other client gets a permission-protected broadcast carrying the scan
     * info from the work intent.
     */
    private void sendCheckInResultTo(@NonNull ClientInfo client, @NonNull Intent intent, @NonNull Intent retIntent) {

        LogUtil.i(TAG, "sendCheckInResultTo : send checkin result to " + client.clientPackageName);

        if (client.clientPackageName.equals("Samsung Visit In")) {
            CoreGeoPushInterface coreGeoPushInterface = CoreGeoPushModule.INSTANCE.getCoreGeoPushModule();
            if (coreGeoPushInterface != null) {
                coreGeoPushInterface.notifyCoreEventToGeoPush(this,retIntent);
            } else {
                LogUtil.e(TAG, "sendCheckInResultTo() : CoreGeoPushInterface is not injected from application!!");
            }
        } else {
            String scannedWifiInfo = intent.getStringExtra("scannedWifiInfo");
            retIntent.putExtra("scannedWifiInfo", scannedWifiInfo);
            sendBroadcast(retIntent, "sec.permission.IPS_GEOFENCE");
        }
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {

        if (mainDb == null || geofenceDb == null) {
            LogUtil.e(TAG, "onHandleWork : Fail to access DB. Stop.");
            return;
        }

        try {
            List<ClientInfo> targetClients = clientInfoDao.getAll();

            List<GeofenceInfo> totalGeofences = geofenceInfoDao.getAll();

            Bundle distInfo = intent.getBundleExtra("distInfo");

            for (ClientInfo client : targetClients) {

                // Zero or negative means there is no pending request.
                if (client.geofenceWithStatusRequested <= 0) {
                    continue;
                }

                // Narrows the in-memory list to this client's geofences before picking by status;
                // the picked IDs are then fetched again from the DAO to build the reply.
                List<Long> geofenceWithStatusList = getGeofencesWithStatusListFor(client, totalGeofences.stream()
                        .filter(geofence -> client.clientPackageName.equals(geofence.clientPackageName)).collect(Collectors.toList()));

                LogUtil.i(TAG, "onHandleWork : geofenceWithStatusRequested=" + client.geofenceWithStatusRequested + ", geofencesWithStatus=" + geofenceWithStatusList.toString());

                Intent broadcast = convertGeofenceInfoListToRetIntent(geofenceInfoDao.getGeofenceByManageIdList(geofenceWithStatusList), distInfo, client);

                sendCheckInResultTo(client, intent, broadcast);

                // The flag is cleared only in memory and saved by the single bulk update after the
                // loop, so an exception midway leaves every client's flag unchanged in the
                // database.
                client.geofenceWithStatusRequested = 0;
            }

            clientInfoDao.updateClientInfo(targetClients);
        } catch (Throwable t) { LogUtil.e(TAG, "onHandleWork : t=" + t.toString()); }
    }
}
