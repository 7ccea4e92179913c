/*
 * A bound Android service whose binder lets client apps register, manage their geofences and
 * policy, and ask for geofence status. Each binder method checks the request against the client
 * table, queues the actual database work on a JobIntentService task or a worker, and answers the
 * caller at once through IpsApiListener. onCreate loads the two database handles and the client
 * preferences into fields that every binder method reads, so those methods depend on onCreate
 * having run, and a failed load leaves the fields null. Callers get onSuccess(1) on acceptance, or
 * onFailure with a code whose meaning the log line beside it names, such as 3 unregistered, 2 no
 * room, 6 invalid parameter, 7 null database or thrown error. Because work is only queued, a
 * success reply means the request was accepted, not that the rows are already written.
 */
package com.samsung.android.ipsgeofence;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.app.JobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.sharedprefs.AvailabilityByVersionPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.ClientInfoPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.LastMCSGeofenceRequestBackoffMngPrefs;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.AddGeofencesInBoxTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.AddGeofencesTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.CurrentPositionRequestWorker;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.IpsActivationTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.PeriodicDBResetJob;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.RemoveAllGeofencesTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.RemoveGeofencesTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.SetCurrentLocationAsGeofenceTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous.LocationStatusTask;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.core.util.Constants;
import com.samsung.android.ipsgeofence.core.util.PackageFullyRemovedIntentUtilsForCore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The binder held in mBinder is the only entry point. All state lives in the four fields set by
 * onCreate and is shared by every binder call.
 */
public class IpsGeofencingService extends Service {
    final String TAG = "[IPSA-C] IpsGeofencingService";
    /**
     * Set to the service itself in onCreate and passed to enqueueWork, the location-enabled check
     * and receiver registration. It is null until onCreate runs.
     */
    Context mContext;
    /**
     * Holds the client table and the region index table. Most binder methods check it for null and
     * reply with code 7; boostDetection dereferences it directly, so there a null handle ends in
     * the catch block, which also sends 7.
     */
    IpsGeofenceMainDb mMainDb;
    /**
     * Only addGeofences and setCurrentLocationAsGeofence read this handle, because only they count
     * a client's stored geofences before queueing work.
     */
    IpsGeofenceGeofenceDb geofenceDb;
    /**
     * Keeps "package,receiver" strings for registered clients. Registration adds an entry and
     * deregistration removes one built in the same format, so both sides must join the two names
     * the same way.
     */
    ClientInfoPrefs mClientInfoPrefs;

    /**
     * Binder calls arrive on the binder thread pool, so the DAO queries inside these methods run
     * synchronously on those threads. Each method turns any Throwable into onFailure(7), so no
     * exception reaches the remote caller.
     */
    private IIpsGeofencingService.Stub mBinder = new IIpsGeofencingService.Stub() {

        // Checks that the client is registered and that its stored geofence count plus the new
        // batch stays under its cap. It then queues AddGeofencesTask with the package name and the
        // bundle list and replies success; the rows are written later by that task.
        @Override
        public void addGeofences(
                final String clientPackageName,
                final List<Bundle> geofenceInfoList,
                final IpsApiListener ipsApiListener) throws RemoteException {

            // The log line tolerates a null list, but the cap check further down calls size() on
            // it. A null list therefore throws there, and the catch block replies with 7.
            LogUtil.d(TAG, "addGeofences : Total number=" + (geofenceInfoList == null ? 0 : geofenceInfoList.size()));

            try {
                // Both handles are needed: the main database for the client row, and the geofence
                // database for the per-client count.
                if (mMainDb!= null && geofenceDb != null) {
                    GeofenceInfoDao geofenceInfoDao = geofenceDb.geofenceInfoDao();
                    ClientInfoDao clientInfoDao = mMainDb.clientInfoDao();

                    // (1) Check client registration status
                    if (!clientInfoDao.clientExists(clientPackageName)) {
                        ipsApiListener.onFailure(3, "addGeofences()");
                        LogUtil.w(TAG,"Warning - UNREGISTERED_CLIENT");
                        return;
                    }

                    // (2) Check if there is room for a client to add geofences
                    final int automaticUpdate = clientInfoDao.checkAutomaticUpdate(clientPackageName);
                    final int maxGeofenceNumberForClient = (automaticUpdate == 1 || automaticUpdate == 2)
                            ? 5000 : 1000;

                    // The test uses >=, so the stored total must stay below the cap. For a mode 0
                    // client with 990 stored rows, a batch of 10 gives 1000 and is refused with 2,
                    // while a batch of 9 gives 999 and passes. The count covers only rows already
                    // stored, so batches still waiting in the queue are not included.
                    if (geofenceInfoDao.getCountGeofencesByClient(clientPackageName) + geofenceInfoList.size() >= maxGeofenceNumberForClient) {
                        ipsApiListener.onFailure(2, "addGeofences()");
                        LogUtil.w(TAG, "Warning - NO_ROOM_FOR_CLIENT");
                        return;
                    }

                    // (3) Enqueue a background task
                    Intent intent = new Intent();
                    intent.putExtra("clientPackageName", clientPackageName);
                    // The cast needs the list to be an ArrayList so it can travel as a Parcelable
                    // list extra. Any other List type throws ClassCastException, which the catch
                    // reports as 7.
                    intent.putExtra("geofencesInfo", (ArrayList<Bundle>) geofenceInfoList);

                    // JobIntentService needs the same job id for every enqueue of the same task
                    // class, so this fixed id is shared by all addGeofences calls.
                    JobIntentService.enqueueWork(mContext, AddGeofencesTask.class, Constants.JobId.ADD_GEOFENCES_JOB_ID, intent);

                    // Send success response
                    ipsApiListener.onSuccess(1, "addGeofences()");
                    LogUtil.i(TAG, "Info - AddGfs Success");
                } else {
                    LogUtil.e(TAG, "DB is null");
                    ipsApiListener.onFailure(7, "addGeofences()");
                }
            } catch (Throwable t) {
                LogUtil.ew(TAG, "addGeofences : t=" + t.toString());
                ipsApiListener.onFailure(7, "addGeofences()");
            }
        }

        @Override
        public void getNearbyPlaces(String clientPackageName, int methodFlag, IpsApiListener ipsApiListener) throws RemoteException {
            // Always replies with code 4, the code the other methods log as UNAVAILABLE_API. The
            // package name and flag are not read.
            ipsApiListener.onFailure(4, "getNearbyPlaces()");
        }

        // Boolean-mode registration: true is stored as mode 1 and false as mode 0. The checks run
        // in a fixed order (availability, parameters, reserved name, database, room, duplicate)
        // and each returns on its first failure, so a request that fails several checks gets the
        // code of the earliest one.
        @Override
        public void registerClient(final String clientPackageName, final String broadcastReceiverAbsoluteName,
                                   final boolean automaticUpdate, final int dbManagementPeriod,
                                   final int minimumNotificationInterval, final IpsApiListener ipsApiListener) throws RemoteException {

            LogUtil.d(TAG, "registerClient : Package=" + clientPackageName
                    + ", BCASTR=" + broadcastReceiverAbsoluteName
                    + ", Auto=" + automaticUpdate
                    + ", DbMngPeriod=" + dbManagementPeriod
                    + ", MinNotiInterval=" + minimumNotificationInterval);

            int automaticUpdateToUse = (automaticUpdate) ? 1 : 0;

            try {

                // (0) Check API version
                AvailabilityByVersionPrefs availabilityByVersionPrefs = AvailabilityByVersionPrefs.getInstance();
                // A false availability flag from preferences ends the call with 1 before any
                // parameter is examined.
                boolean mAvailability = availabilityByVersionPrefs.getPrefs();

                if (!mAvailability) {
                    ipsApiListener.onFailure(1, "registerClient()");
                    LogUtil.w(TAG, "Warning - SERVICE_UNAVAILABLE");
                    return;
                }

                // (1) Check validity of input parameters
                if (clientPackageName == null || broadcastReceiverAbsoluteName == null || minimumNotificationInterval < 0
                        || (automaticUpdate && dbManagementPeriod < 1)) {
                    ipsApiListener.onFailure(6, "registerClient()");
                    LogUtil.w(TAG, "Warning - INVALID_PARAMETER");
                    return;
                }

                // One specific package string is refused with 6. equals() is exact and
                // case-sensitive, so only that exact string is blocked.
                if (clientPackageName.equals("Samsung Visit In")) {
                    ipsApiListener.onFailure(6, "registerClient()");
                    LogUtil.w(TAG, "The package name is reserved for internal usage.");
                    return;
                }

                if (mMainDb!= null) {
                    ClientInfoDao clientInfoDao = mMainDb.clientInfoDao();

                    // (2) Check if there is room for another client to register
                    if ((!automaticUpdate && clientInfoDao.getCountClientsByMode(0) > 10)
                            || (automaticUpdate && clientInfoDao.getCountClientsByMode(1) > 10)) {
                        ipsApiListener.onFailure(2, "registerClient()");
                        LogUtil.w(TAG, "Warning - NO_ROOM_FOR_CLIENT");
                        return;
                    }

                    // (3) Check if already registered
                    if (clientInfoDao.clientExists(clientPackageName)) {
                        ipsApiListener.onFailure(5, "registerClient()");
                        LogUtil.w(TAG, "Warning - DUPLICATE_REGISTRATION");
                        return;
                    }

                    // (4) Schedule the DB management and location monitoring tasks, if this is the first client to register
                    if (clientInfoDao.getCountClients() == 0) {
                        PeriodicDBResetJob.scheduleJob(); // DB management job
                        LocationStatusTask.scheduleLocationStatusMonitoringJob(); // Location monitoring job
                    }

                    // (5) Reset MCS backoff count and backoff interval, if the client uses automatic DB update
                    if (automaticUpdate) {
                        LastMCSGeofenceRequestBackoffMngPrefs lastMCSGeofenceRequestBackoffMngPrefs = LastMCSGeofenceRequestBackoffMngPrefs.getInstance();
                        lastMCSGeofenceRequestBackoffMngPrefs.initBackoffCount();
                        lastMCSGeofenceRequestBackoffMngPrefs.setLastGetTime(0);
                    }

                    // (6) Add client information in the clientInfo table
                    ClientInfo clientToAdd = new ClientInfo(
                            clientPackageName, broadcastReceiverAbsoluteName,
                            automaticUpdateToUse, dbManagementPeriod, minimumNotificationInterval,
                            "", ""
                    );
                    Calendar calendar = Calendar.getInstance();
                    // lastManagementTime is stamped with the current epoch time in milliseconds
                    // from Calendar.
                    clientToAdd.lastManagementTime = (calendar.getTimeInMillis());
                    clientInfoDao.insertClientInfo(clientToAdd);

                    // (7) Send success response
                    ipsApiListener.onSuccess(1, "registerClient()");
                    LogUtil.i(TAG, "Info - Registration Success");

                    // (8) Try to push the client information to the SharedPref storage
                    String clientInfoToPut = clientPackageName + "," + broadcastReceiverAbsoluteName;
                    mClientInfoPrefs.putPrefs(clientInfoToPut);

                    // (9) Register the broadcast receiver for handling when this client is fully removed in order to remove corresponding geofences
                    PackageFullyRemovedIntentUtilsForCore.registerIntentFilterForPackageFullyRemoved(mContext);

                    // (10) Enqueue the activation job
                    JobIntentService.enqueueWork(mContext, IpsActivationTask.class, Constants.JobId.INITIALIZATION_JOB_ID, new Intent());
                } else {
                    LogUtil.e(TAG, "Fatal - Null database");
                    ipsApiListener.onFailure(7, "registerClient()");
                }
            } catch (Throwable t) {
                LogUtil.ew(TAG, "registerClient : t=" + t.toString());
                ipsApiListener.onFailure(7, "registerClient()");
            }
        }

        /*
         * This method first checks the UNREGISTERED_CLIENT error. If no error occurs so far, then check INVALID_PARAMETER error.
         * After checking those two errors, the method enqueues a task that actually removes geofences.
         */
        @Override
        public void removeGeofences(final String clientPackageName, final List<String> geofenceIdList, final IpsApiListener ipsApiListener) throws RemoteException {
            // removeGeofences needs only the main database, because it does no count check before
            // queueing RemoveGeofencesTask.
            LogUtil.d(TAG,"removeGeofences");

            try {
                if (mMainDb != null) {
                    ClientInfoDao clientInfoDao = mMainDb.clientInfoDao();

                    // (1) Check client registration status
                    if (!clientInfoDao.clientExists(clientPackageName)) {
                        ipsApiListener.onFailure(3, "removeGeofences()");
                        LogUtil.w(TAG, "Warning - UNREGISTERED_CLIENT");
                        return;
                    }

                    // (2) Validate input parameters
                    if (geofenceIdList == null) {
                        ipsApiListener.onFailure(6, "removeGeofences()");
                        LogUtil.w(TAG, "Warning - INVALID_PARAMETER");
                        return;
                    }

                    // (3) Enqueue a background task
                    Intent intent = new Intent();
                    intent.putExtra("clientPackageName", clientPackageName);
                    // As in addGeofences, a list that is not an ArrayList throws here and the
                    // caller gets 7.
                    intent.putStringArrayListExtra("geofenceIdList", (ArrayList<String>) geofenceIdList);

                    JobIntentService.enqueueWork(mContext, RemoveGeofencesTask.class, Constants.JobId.REMOVE_GEOFENCES_JOB_ID, intent);

                    // (4) Send success response
                    ipsApiListener.onSuccess(1, "removeGeofences()");
                    LogUtil.i(TAG, "Info - RmGfs Success");
                } else {
                    LogUtil.e(TAG, "Fatal - Null database");
                    ipsApiListener.onFailure(7, "removeGeofences()");
                }
            } catch (Throwable t) {
                LogUtil.ew(TAG, "removeGeofences : t=" + t.toString());
                ipsApiListener.onFailure(7, "removeGeofences()");
            }
        }

        /*
         * This method first checks the UNREGISTERED_CLIENT error. If no error occurs so far, then check UNAVAILABLE_API error.
         * After checking those two errors, the method enqueues a task that actually removes all the client's geofences.
         */
        @Override
        public void removeAllGeofences(String clientPackageName, IpsApiListener ipsApiListener) throws RemoteException {
            // Clears every geofence of a manual client by queueing RemoveAllGeofencesTask with
            // only the package name.
            LogUtil.d(TAG, "removeAllGeofences");

            try {
                if (mMainDb != null) {
                    ClientInfoDao clientInfoDao = mMainDb.clientInfoDao();

                    // (1) Check client registration status
                    if (!clientInfoDao.clientExists(clientPackageName)) {
                        ipsApiListener.onFailure(3, "removeAllGeofences()");
                        LogUtil.w(TAG, "Warning - UNREGISTERED_CLIENT");
                        return;
                    }

                    // (2) Check the availability status of this method
                    final int automaticUpdate = clientInfoDao.checkAutomaticUpdate(clientPackageName);
                    // Clients in modes 1 and 2 get 4. Only other stored values, such as 0, reach
                    // the enqueue.
                    if (automaticUpdate == 1 || automaticUpdate == 2) {
                        ipsApiListener.onFailure(4, "removeAllGeofences()");
                        LogUtil.w(TAG, "Warning - UNAVAILABLE_API");
                        return;
                    }

                    // (3) Enqueue a background task
                    Intent intent = new Intent();
                    intent.putExtra("clientPackageName", clientPackageName);
                    // The intent carries only the package name; the task removes every geofence
                    // for that client.
                    JobIntentService.enqueueWork(mContext, RemoveAllGeofencesTask.class, Constants.JobId.REMOVE_ALL_GEOFENCES_JOB_ID, intent);

                    // (4) Send success response
                    ipsApiListener.onSuccess(1, "removeAllGeofences()");
                    LogUtil.i(TAG, "Info - rmAllGfs Success");
                } else {
                    LogUtil.e(TAG, "Fatal - Null database");
                    ipsApiListener.onFailure(7, "removeAllGeofences()");
                }
            } catch (Throwable t) {
                LogUtil.ew(TAG, "removeAllGeofences : t=" + t.toString());
                ipsApiListener.onFailure(7, "removeAllGeofences()");
            }
        }

        @Override
        public void deregisterClient(String clientPackageName, IpsApiListener ipsApiListener) throws RemoteException {
            // Deregistration is idempotent. An unknown package still gets success, and the
            // receiver registration at the end runs in every case that does not throw.
            LogUtil.d(TAG, "deregisterClient");
            try {
                if (mMainDb == null) {
                    LogUtil.e(TAG, "Fatal - Null database");
                    ipsApiListener.onFailure(7, "deregisterClient()");
                    return;
                }
                ClientInfoDao clientInfoDao = mMainDb.clientInfoDao();
                ClientInfo clientToDeregister;
                // This stays null when the client is absent, which skips the preferences removal
                // further down.
                String broadcastReceiverAbsoluteNameToDeregister = null;

                // (1) Check client registration status
                // Note that if a client is de-registered already, this method does not return a UNREGISTERED_CLIENT error. It returns a success as below.
                if (clientInfoDao.clientExists(clientPackageName)) {
                    // clientExists was true, but the row can still come back null. In that case
                    // the call replies success without deleting anything.
                    clientToDeregister = clientInfoDao.getClientInfoByName(clientPackageName);
                    if (clientToDeregister == null) {
                        LogUtil.w(TAG, "deregisterClient() : clientToDeregister is null - should not be reached here!");
                        ipsApiListener.onSuccess(1, "deregisterClient()");
                        return;
                    }

                    // (2) Reset MCS backoff count and backoff interval, in case the client uses automatic DB update
                    if (clientToDeregister.automaticUpdate == 1) {
                        LastMCSGeofenceRequestBackoffMngPrefs lastMCSGeofenceRequestBackoffMngPrefs = LastMCSGeofenceRequestBackoffMngPrefs.getInstance();
                        lastMCSGeofenceRequestBackoffMngPrefs.initBackoffCount();
                        lastMCSGeofenceRequestBackoffMngPrefs.setLastGetTime(0);
                    }

                    // (3) Back up the intent-receiver absolute name of the deregistered client in order to remove the client information from the SharedPreference storage
                    broadcastReceiverAbsoluteNameToDeregister = clientToDeregister.broadcastReceiverName;

                    // (4) Remove client information from the clientInfoTable
                    clientInfoDao.deleteClientInfo(clientPackageName);

                    // (5) Remove all the client's region index information in the region index info table
                    mMainDb.regionIndexInfoDao().deleteRegionIndexInfoByClientName(clientPackageName);

                    // (6) Remove all the corresponding geofence information in the geofence table
                    LogUtil.d(TAG, "Remove all geofences of " + clientPackageName);
                    // The component set in this constructor is not what selects the task;
                    // enqueueWork is given RemoveAllGeofencesTask.class directly.
                    Intent intentToRemoveGeofences = new Intent(mContext, RemoveAllGeofencesTask.class);
                    intentToRemoveGeofences.putExtra("clientPackageName", clientPackageName);
                    // The geofence rows are removed later by the task, after the client row is
                    // already gone. The success reply therefore comes before the geofences are
                    // cleared.
                    JobIntentService.enqueueWork(mContext, RemoveAllGeofencesTask.class, Constants.JobId.REMOVE_ALL_GEOFENCES_JOB_ID, intentToRemoveGeofences);
                }

                // Reached both for a client that was just removed and for a package that was never
                // registered.
                ipsApiListener.onSuccess(1, "deregisterClient()");
                LogUtil.i(TAG, "Info - De-registration Success");

                // Rebuilds the same "package,receiver" string that registration stored, so the
                // matching entry can be removed.
                if (broadcastReceiverAbsoluteNameToDeregister != null) {
                    String clientInfoToRemove = clientPackageName + "," + broadcastReceiverAbsoluteNameToDeregister;
                    mClientInfoPrefs.removeClientInfo(clientInfoToRemove);
                    LogUtil.i(TAG, "deregisterClient : clients number=" + mClientInfoPrefs.getPrefs().size() + " after removing " + clientInfoToRemove);
                }

                // Runs even when nothing was removed, so each deregistration call goes through
                // receiver registration.
                PackageFullyRemovedIntentUtilsForCore.registerIntentFilterForPackageFullyRemoved(mContext);
            } catch (Throwable t) {
                LogUtil.ew(TAG, "deregisterClient : t=" + t);
                ipsApiListener.onFailure(7, "deregisterClient()");
            }
        }

        // Integer-mode registration that accepts 0, 1 or 2. Unlike registerClient it never checks
        // dbManagementPeriod, counts mode 2 against the mode 1 pool, and stores the given mode
        // unchanged.
        @Override
        public void registerClientV2(
                final String clientPackageName,
                final String broadcastReceiverAbsoluteName,
                final int automaticUpdate,
                final int dbManagementPeriod,
                final int minimumNotificationInterval,
                final IpsApiListener ipsApiListener) throws RemoteException {

            // The log and the listener tags say registerClient, so log output from this method
            // cannot be told apart from the boolean version by its text.
            LogUtil.dw(TAG, "registerClient : Package=" + clientPackageName
                    + ", BCASTR=" + broadcastReceiverAbsoluteName
                    + ", Auto=" + automaticUpdate
                    + ", DbMngPeriod=" + dbManagementPeriod
                    + ", MinNotiInterval=" + minimumNotificationInterval);

            try {

                // (0) Check API version
                AvailabilityByVersionPrefs availabilityByVersionPrefs = AvailabilityByVersionPrefs.getInstance();
                boolean mAvailability = availabilityByVersionPrefs.getPrefs();

                if (!mAvailability) {
                    ipsApiListener.onFailure(1, "registerClient()");
                    LogUtil.w(TAG, "Warning - SERVICE_UNAVAILABLE");
                    return;
                }

                // (1) Check validity of input parameters
                if (clientPackageName == null || broadcastReceiverAbsoluteName == null || minimumNotificationInterval < 0
                        || !(automaticUpdate == 0 || automaticUpdate == 1 || automaticUpdate == 2)
                ) {
                    ipsApiListener.onFailure(6, "registerClient()");
                    LogUtil.w(TAG, "Warning - INVALID_PARAMETER");
                    return;
                }

                if (clientPackageName.equals("Samsung Visit In")) {
                    ipsApiListener.onFailure(6, "registerClient()");
                    LogUtil.w(TAG, "The package name is reserved for internal usage.");
                    return;
                }

                if (mMainDb != null) {
                    ClientInfoDao clientInfoDao = mMainDb.clientInfoDao();

                    // (2) Check if there is room for another client to register
                    if ((automaticUpdate == 0 && clientInfoDao.getCountClientsByMode(0) > 10)
                            || (automaticUpdate != 0 && clientInfoDao.getCountClientsByMode(1) > 10)) {
                        ipsApiListener.onFailure(2, "registerClient()");
                        LogUtil.w(TAG, "Warning - NO_ROOM_FOR_CLIENT");
                        return;
                    }

                    // (3) Check if already registered
                    if (clientInfoDao.clientExists(clientPackageName)) {
                        ipsApiListener.onFailure(5, "registerClient()");
                        LogUtil.w(TAG, "Warning - DUPLICATE_REGISTRATION");
                        return;
                    }

                    // (4) Schedule the DB management and location monitoring tasks, if this is the first client to register
                    if (clientInfoDao.getCountClients() == 0) {
                        PeriodicDBResetJob.scheduleJob(); // DB management job
                        LocationStatusTask.scheduleLocationStatusMonitoringJob(); // Location monitoring job
                    }

                    // (5) Reset MCS backoff count and backoff interval, if the client uses automatic DB update
                    if (automaticUpdate == 1) {
                        LastMCSGeofenceRequestBackoffMngPrefs lastMCSGeofenceRequestBackoffMngPrefs = LastMCSGeofenceRequestBackoffMngPrefs.getInstance();
                        lastMCSGeofenceRequestBackoffMngPrefs.initBackoffCount();
                        lastMCSGeofenceRequestBackoffMngPrefs.setLastGetTime(0);
                    }

                    // (6) Add client information in the clientInfo table
                    ClientInfo clientToAdd = new ClientInfo(
                            clientPackageName, broadcastReceiverAbsoluteName,
                            automaticUpdate, dbManagementPeriod, minimumNotificationInterval,
                            "", ""
                    );
                    Calendar calendar = Calendar.getInstance();
                    clientToAdd.lastManagementTime = (calendar.getTimeInMillis());
                    clientInfoDao.insertClientInfo(clientToAdd);

                    // (7) Send success response
                    ipsApiListener.onSuccess(1, "registerClient()");
                    LogUtil.i(TAG, "Info - Registration Success");

                    // (8) Try to push the client information to the SharedPref storage
                    String clientInfoToPut = clientPackageName + "," + broadcastReceiverAbsoluteName;
                    mClientInfoPrefs.putPrefs(clientInfoToPut);

                    // (9) Register the broadcast receiver for handling when this client is fully removed in order to remove corresponding geofences
                    PackageFullyRemovedIntentUtilsForCore.registerIntentFilterForPackageFullyRemoved(mContext);

                    // (10) Enqueue the activation job
                    JobIntentService.enqueueWork(mContext, IpsActivationTask.class, Constants.JobId.INITIALIZATION_JOB_ID, new Intent());
                } else {
                    LogUtil.e(TAG, "Fatal - Null database");
                    ipsApiListener.onFailure(7, "registerClient()");
                }
            } catch (Throwable t) {
                LogUtil.ew(TAG, "registerClient : t=" + t.toString());
                ipsApiListener.onFailure(7, "registerClient()");
            }
        }

        // Queues AddGeofencesInBoxTask for an automatic client, passing the four box corners and
        // an optional bundle list. Unlike addGeofences, it does no per-client count check.
        @Override
        public void addGeofencesInBox(
            final String clientPackageName,
            final List<Bundle> geofenceInfoList,
            final double lowerLeftLongitude, final double lowerLeftLatitude,
            final double upperRightLongitude, final double upperRightLatitude,
            final IpsApiListener ipsApiListener) throws RemoteException {

            LogUtil.d(TAG, "addGeofencesInBox : Box Info (" + lowerLeftLongitude + "," + lowerLeftLatitude + "), (" + upperRightLongitude + "," + upperRightLatitude + ")");

            try {
                if (mMainDb != null) {
                    ClientInfoDao clientInfoDao = mMainDb.clientInfoDao();

                    // (1) Check client registration status
                    if (!clientInfoDao.clientExists(clientPackageName)) {
                        ipsApiListener.onFailure(3, "addGeofencesInBox()");
                        LogUtil.w(TAG, "Warning - UNREGISTERED_CLIENT");
                        return;
                    }

                    // (2) Check the availability status of this method
                    final int automaticUpdate = clientInfoDao.checkAutomaticUpdate(clientPackageName);
                    // Only mode 0 is refused here, so both automatic modes (1 and 2) may use this
                    // method.
                    if (automaticUpdate == 0) {
                        ipsApiListener.onFailure(4, "addGeofencesInBox()");
                        LogUtil.w(TAG, "Warning - UNAVAILABLE_API");
                        return;
                    }

                    // (3) Check box validity
                    if (Math.abs(upperRightLongitude - lowerLeftLongitude) > 0.2 || Math.abs(upperRightLatitude - lowerLeftLatitude) > 0.2) {
                        ipsApiListener.onFailure(6, "addGeofencesInBox()");
                        LogUtil.w(TAG, "Warning - INVALID_PARAMETER");
                        return;
                    }

                    // (4) Initialize the geofenceInfoList to prevent null pointer exception
                    List<Bundle> realGeofenceInfoList = (geofenceInfoList == null) ? new ArrayList() : geofenceInfoList;

                    // (5) Enqueue add-in-box task
                    Intent intent = new Intent();
                    intent.putExtra("clientPackageName", clientPackageName);
                    // The list goes under the key "geofenceInfoList", which is not the
                    // "geofencesInfo" key that addGeofences uses.
                    intent.putExtra("geofenceInfoList", (ArrayList<Bundle>) realGeofenceInfoList);
                    intent.putExtra("lowerLeftLongitude", lowerLeftLongitude);
                    intent.putExtra("lowerLeftLatitude", lowerLeftLatitude);
                    intent.putExtra("upperRightLongitude", upperRightLongitude);
                    intent.putExtra("upperRightLatitude", upperRightLatitude);
                    JobIntentService.enqueueWork(mContext, AddGeofencesInBoxTask.class, Constants.JobId.ADD_GEOFENCES_IN_BOX_JOB_ID, intent);

                    // (6) Send success response
                    ipsApiListener.onSuccess(1, "addGeofencesInBox()");
                    LogUtil.i(TAG, "Info - AddGfInBox Success");
                } else {
                    LogUtil.e(TAG, "DB is null");
                    ipsApiListener.onFailure(7, "addGeofencesInBox()");
                }
            } catch (Throwable t) {
                LogUtil.ew(TAG, "addGeofencesInBox : t=" + t.toString());
                ipsApiListener.onFailure(7, "addGeofencesInBox()");
            }
        }

        @Override
        public void boostDetection(String clientPackageName, IpsApiListener ipsApiListener) throws RemoteException {
            // Only confirms that the client is registered and replies; nothing is queued or
            // stored.
            LogUtil.d(TAG, "boostDetection");
            try {
                // There is no null check on mMainDb here. A null handle throws, and the catch
                // answers with 7.
                ClientInfoDao clientInfoDao = mMainDb.clientInfoDao();

                // (1) Check client registration status
                if (!clientInfoDao.clientExists(clientPackageName)) {
                    ipsApiListener.onFailure(3, "boostDetection()");
                    LogUtil.w(TAG, "boostDetection : UNREGISTERED_CLIENT");
                    return;
                }
                ipsApiListener.onSuccess(1, "boostDetection()");
            } catch (Throwable t) {
                LogUtil.ew(TAG, "boostDetection : t=" + t.toString());
                ipsApiListener.onFailure(7, "boostDetection()");
            }
        }

        @Override
        public void updatePolicy(String clientPackageName, int newDbManagementPeriod, int newMinimumNotificationInterval, IpsApiListener ipsApiListener) throws RemoteException {
            // Changes a client's stored period and notification interval, or, when the period is
            // not positive, resets its management time and reschedules the DB job.
            LogUtil.dw(TAG, "updatePolicy : " + clientPackageName
                    + ", dpUpdatePeriod=" + newDbManagementPeriod
                    + ", minBroadcastInt=" + newMinimumNotificationInterval);

            try {
                // (1) Check validity of input parameters
                if (clientPackageName == null || newMinimumNotificationInterval < 0) {
                    ipsApiListener.onFailure(6, "updatePolicy()");
                    LogUtil.w(TAG, "Warning - INVALID_PARAMETER");
                    return;
                }

                if (mMainDb!= null) {
                    ClientInfoDao clientInfoDao = mMainDb.clientInfoDao();

                    // (2) Check the client registration status
                    if (!clientInfoDao.clientExists(clientPackageName)) {
                        ipsApiListener.onFailure(3, "updatePolicy()");
                        LogUtil.w(TAG, "Warning - UNREGISTERED_CLIENT");
                        return;
                    }

                    // (3) Update the policy
                    if (newDbManagementPeriod > 0) {
                        boolean isUpdated = false;
                        final int currentDbManagementPeriod;
                        final int currentNotificationInterval;
                        // There is no null check on this row. If the lookup returns null, the next
                        // line throws and the caller gets 7.
                        ClientInfo clientToUpdate = clientInfoDao.getClientInfoByName(clientPackageName);

                        currentDbManagementPeriod = clientToUpdate.dbManagementPeriod;
                        currentNotificationInterval = clientToUpdate.minimumNotificationInterval;

                        if (currentDbManagementPeriod != newDbManagementPeriod) {
                            clientToUpdate.dbManagementPeriod = newDbManagementPeriod;
                            isUpdated = true;
                        }

                        if (currentNotificationInterval != newMinimumNotificationInterval) {
                            clientToUpdate.minimumNotificationInterval = newMinimumNotificationInterval;
                            isUpdated = true;
                        }

                        // When both values already match, no update is written, but the caller
                        // still gets success.
                        if (isUpdated) {
                            LogUtil.i(TAG, "Diff exists -> updateClientInfo");
                            clientInfoDao.updateClientInfo(clientToUpdate);
                        }
                    } else {
                        // If newDbManagementPeriod is not positive, just reset the last management time and schedule a new job
                        ClientInfo clientInfo = clientInfoDao.getClientInfoByName(clientPackageName);
                        if (clientInfo != null) {
                            clientInfo.lastManagementTime = 0;
                            clientInfoDao.updateClientInfo(clientInfo);
                        }

                        // The job is scheduled even when the row lookup returned null.
                        PeriodicDBResetJob.scheduleJob();
                    }

                    // (4) Send success response
                    ipsApiListener.onSuccess(1, "updatePolicy()");
                    LogUtil.i(TAG, "Info - updatePolicy Success");

                } else {
                    LogUtil.e(TAG, "Fatal - Null database");
                    ipsApiListener.onFailure(7, "updatePolicy()");
                }
            } catch (Throwable t) {
                LogUtil.ew(TAG, "updatePolicy : t=" + t.toString());
                ipsApiListener.onFailure(7, "updatePolicy()");
            }
        }

        @Override
        public void setCurrentLocationAsGeofence(
                final String clientPackageName,
                final Bundle geofenceInfo,
                final IpsApiListener ipsApiListener) throws RemoteException {
            // Queues SetCurrentLocationAsGeofenceTask with one geofence bundle, after checking
            // registration, location services, mode and the per-client count.
            LogUtil.d(TAG, "setCurrentLocationAsGeofence");

            try {
                if (mMainDb != null && geofenceDb != null) {
                    ClientInfoDao clientInfoDao = mMainDb.clientInfoDao();
                    GeofenceInfoDao geofenceInfoDao = geofenceDb.geofenceInfoDao();

                    // (1) Check the client registration status
                    if (!clientInfoDao.clientExists(clientPackageName)) {
                        ipsApiListener.onFailure(3, "setCurrentLocationAsGeofence()");
                        LogUtil.w(TAG, "Warning - UNREGISTERED_CLIENT");
                        return;
                    }

                    // (2) Check location availability status
                    if (!IpsUtilityFunction.checkLocationServiceEnabled(mContext)) {
                        ipsApiListener.onFailure(8, "setCurrentLocationAsGeofence()");
                        LogUtil.w(TAG, "Warning - LOCATION_DISABLED");
                        return;
                    }

                    // (3) Check the availability status of this method
                    final int automaticUpdate = clientInfoDao.checkAutomaticUpdate(clientPackageName);
                    // Only mode 1 is refused; mode 2 clients and mode 0 clients may call this
                    // method.
                    if (automaticUpdate == 1) {
                        ipsApiListener.onFailure(4, "setCurrentLocationAsGeofence()");
                        LogUtil.w(TAG, "Warning - UNAVAILABLE_API");
                        return;
                    }

                    // (4) Check if there is room for a client to add this geofence
                    final int maxGeofenceNumber = 1000;

                    // The cap is 1000 for every mode, even the modes that addGeofences allows
                    // 5000. With 999 rows stored, 999 + 1 = 1000 triggers the refusal, so a client
                    // can hold at most 999 rows for this call to pass.
                    if (geofenceInfoDao.getCountGeofencesByClient(clientPackageName) + 1 >= maxGeofenceNumber) {
                        ipsApiListener.onFailure(2, "setCurrentLocationAsGeofence()");
                        LogUtil.w(TAG, "Warning - NO_ROOM_FOR_CLIENT");
                        return;
                    }

                    // (5) Enqueue a background task
                    Intent intent = new Intent();
                    intent.putExtra("clientPackageName", clientPackageName);
                    // A single Bundle goes under "geofencesInfo", the same key name that
                    // addGeofences uses for a list.
                    intent.putExtra("geofencesInfo", geofenceInfo);
                    JobIntentService.enqueueWork(mContext, SetCurrentLocationAsGeofenceTask.class, Constants.JobId.SET_CURRENT_LOCATION_AS_GEOFENCE, intent);

                    // (6) Send success response
                    ipsApiListener.onSuccess(1, "SetCurrentLocationAsGeofenceTask()");
                    LogUtil.i(TAG, "Info - SetCurLocGf Success");
                } else {
                    LogUtil.e(TAG, "Fatal - Null database");
                    ipsApiListener.onFailure(7, "setCurrentLocationAsGeofence()");
                }
            } catch (Throwable t) {
                LogUtil.ew(TAG, "setCurrentLocationAsGeofence : t=" + t.toString());
                ipsApiListener.onFailure(7, "setCurrentLocationAsGeofence()");
            }
        }

        @Override
        public void getGeofencesWithStatus(String clientPackageName, int geofenceStatus, IpsApiListener ipsApiListener) throws RemoteException {
            // The checks are nested in this order: database, location services, registration, then
            // a status of 1 or 2. The first failure picks the code.
            LogUtil.dw(TAG, "getGeofencesWithStatus");
            try {
                if (mMainDb != null) {
                    if (IpsUtilityFunction.checkLocationServiceEnabled(mContext)) {
                        ClientInfoDao clientInfoDao = mMainDb.clientInfoDao();
                        if (clientInfoDao.clientExists(clientPackageName)) {
                            if (geofenceStatus == 1 || geofenceStatus == 2) {
                                ClientInfo clientInfo = clientInfoDao.getClientInfoByName(clientPackageName);
                                if (clientInfo != null) {
                                    // The requested status is saved on the client's row before the
                                    // worker is queued.
                                    clientInfo.geofenceWithStatusRequested = geofenceStatus;
                                    clientInfoDao.updateClientInfo(clientInfo);
                                }
                                // The worker is queued and success is returned even when the row
                                // lookup gave null and nothing was saved.
                                CurrentPositionRequestWorker.Companion.enqueue();
                                ipsApiListener.onSuccess(1, "getGeofencesWithStatus()");
                                LogUtil.i(TAG, "Info - GetGfsSts Success");
                            } else {
                                ipsApiListener.onFailure(6, "getGeofencesWithStatus()");
                                LogUtil.w(TAG, "Warning - INVALID_PARAMETER");
                            }
                        } else {
                            ipsApiListener.onFailure(3, "getGeofencesWithStatus()");
                            LogUtil.w(TAG, "Warning - UNREGISTERED_CLIENT");
                        }
                    } else {
                        ipsApiListener.onFailure(8, "getGeofencesWithStatus()");
                        LogUtil.w(TAG, "Warning - LOCATION_DISABLED");
                    }
                } else {
                    LogUtil.e(TAG, "Fatal - Null database");
                    ipsApiListener.onFailure(7, "getGeofencesWithStatus()");
                }
            } catch (Throwable t) {
                LogUtil.ew(TAG, "getGeofencesWithStatus : t=" + t.toString());
                ipsApiListener.onFailure(7, "getGeofencesWithStatus()");
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "onBind");
        // Every bind gets the same binder instance, so all clients share the fields above.
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");

        // The context must be set before the try block, so it is present even when the database
        // loads fail.
        mContext = this;

        try {
            // If any of these three calls throws, the fields after it stay null. Later binder
            // calls then reply 7 through their null checks or through their catch blocks.
            mMainDb = IpsGeofenceMainDb.getMainDb();
            geofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();
            mClientInfoPrefs = ClientInfoPrefs.getInstance();
        } catch (Throwable t) {
            LogUtil.e(TAG, "onCreate : t=" + t.toString());
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        // The binder reference is dropped when the service is destroyed.
        mBinder = null;
        super.onDestroy();
    }
}
