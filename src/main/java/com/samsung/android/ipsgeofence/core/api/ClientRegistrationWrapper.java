/*
 * Registers and deregisters a client by name, keeping the client database, the region index, a
 * shared-preferences entry and scheduled background work in step. Registration inserts a
 * ClientInfo record and stores the preference entry. It then starts the one-time setup jobs for
 * the first client, or a current-position request for later ones, and clears the geofence-request
 * back-off. Deregistration removes the database rows and preference entry and queues removal of
 * all the client's geofences. Both methods only log a warning when the client is already
 * registered, or not registered, and they pass on any error from the DAOs.
 */
package com.samsung.android.ipsgeofence.core.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.JobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.sharedprefs.ClientInfoPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.LastMCSGeofenceRequestBackoffMngPrefs;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.CurrentPositionRequestWorker;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.IpsActivationTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.PeriodicDBResetJob;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.RemoveAllGeofencesTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous.LocationStatusTask;
import com.samsung.android.ipsgeofence.core.util.Constants;

import java.util.Calendar;

public class ClientRegistrationWrapper {
    private static final String TAG = "[IPSA-C] ClientRegistrationWrapper";

    /**
     * Throws so that the class is used only through its static methods; the constructor stays
     * public for tests.
     */
    @VisibleForTesting
    public ClientRegistrationWrapper() {
        // hide default constructor of utility class
        throw new IllegalStateException("Utility class");
    }

    public static void deregisterClientInternally(@NonNull final Context context, @NonNull final IpsGeofenceMainDb clientDb, @NonNull final String clientName) throws Throwable {
        if (!clientDb.clientInfoDao().clientExists(clientName)) {
            LogUtil.w(TAG, "deregisterClientInternally : " + clientName + " is not registered");
        } else {
            clientDb.clientInfoDao().deleteClientInfo(clientName);
            clientDb.regionIndexInfoDao().deleteRegionIndexInfoByClientName(clientName);

            // and delete Client package name using sharedPreference
            String deCodedPackageName = clientName + ",";
            ClientInfoPrefs clientInfoPrefs = ClientInfoPrefs.getInstance();
            clientInfoPrefs.removeClientInfo(deCodedPackageName);

            // Remove all the geofences for pname
            Intent intent = new Intent(context, RemoveAllGeofencesTask.class);
            intent.putExtra("clientPackageName", clientName);
            JobIntentService.enqueueWork(context, RemoveAllGeofencesTask.class, Constants.JobId.REMOVE_ALL_GEOFENCES_JOB_ID, intent);
            LogUtil.i(TAG, "deregisterClientInternally : success for " + clientName);
        }
    }

    public static void registerClientInternally(@NonNull final Context context, @NonNull final ClientInfoDao clientInfoDao, @NonNull final String clientName, int maxGeofenceCnt, int coordinateCnt) throws Throwable {
        if (clientInfoDao.clientExists(clientName)) {
            LogUtil.w(TAG, "registerClientInternally : " + clientName + " is already registered");
        } else {
            final ClientInfo clientInfo = new ClientInfo(clientName, "", 1, maxGeofenceCnt, coordinateCnt, "", "");
            // Stamps the record with the current time in milliseconds since the epoch.
            clientInfo.lastManagementTime = Calendar.getInstance().getTimeInMillis();
            clientInfoDao.insertClientInfo(clientInfo);

            // Set the client's data to sharedPreference
            String deCodedPackageName = clientName + ",";

            ClientInfoPrefs clientInfoPrefs = ClientInfoPrefs.getInstance();
            clientInfoPrefs.putPrefs(deCodedPackageName);
            LogUtil.i(TAG, "registerClientInternally : success for " + clientName);
            // The count is read after the insert, so 1 means this client is now the only one; only
            // then are the periodic reset, activation and location-status jobs started.
            if (clientInfoDao.getCountClients() == 1) {
                // 1st client registered --> schedule periodic DB reset job
                PeriodicDBResetJob.scheduleJob();
                // if this is the 1st time to register a client --> DB should be checked for any activation
                JobIntentService.enqueueWork(context, IpsActivationTask.class, Constants.JobId.INITIALIZATION_JOB_ID, new Intent());
                LocationStatusTask.scheduleLocationStatusMonitoringJob();
            } else {
                CurrentPositionRequestWorker.Companion.enqueue();
            }

            // The back-off count and last get time are reset on every new registration, whichever
            // branch ran above.
            final LastMCSGeofenceRequestBackoffMngPrefs lastMCSGeofenceRequestBackoffMngPrefs =
                    LastMCSGeofenceRequestBackoffMngPrefs.getInstance();
            lastMCSGeofenceRequestBackoffMngPrefs.initBackoffCount();
            lastMCSGeofenceRequestBackoffMngPrefs.setLastGetTime(0L);
        }
    }
}
