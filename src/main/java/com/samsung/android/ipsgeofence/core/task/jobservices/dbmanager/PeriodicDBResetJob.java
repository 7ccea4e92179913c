/*
 * Runs a daily maintenance pass over the geofence databases as a JobScheduler job. onStartJob runs
 * performJobAndScheduleNextJob on an RxJava IO thread with a 5-second timeout. That pass is gated
 * by an availability flag and a stored reset time. It resets the daily event counters, then trims
 * or wipes each client's geofence and detection rows according to the client's automaticUpdate
 * mode, and broadcasts the results to the clients. Each run ends by scheduling the next one under
 * the same job ID, so the job keeps re-arming itself.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.samsung.android.ipsgeofence.common.debugutil.DebugUtil;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.DisposableUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.RegionIndexInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceDetectionDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.di.CoreGeoPushModule;
import com.samsung.android.ipsgeofence.core.sharedprefs.AvailabilityByVersionPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.WakeupNumberPrefs;
import com.samsung.android.ipsgeofence.core.task.util.DaoWrapperForManyArguments;
import com.samsung.android.ipsgeofence.core.task.util.DbManagerUtils;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.core.util.Constants;
import com.samsung.android.ipsgeofence.di.CoreGeoPushInterface;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * DB Manager which deletes expired Geofences and Wi-Fi APs in DB
 */
@SuppressLint("SpecifyJobSchedulerIdRange")
public class PeriodicDBResetJob extends JobService {
    private static final String TAG = "[IPSA-C] PeriodicDBResetJob";

    /**
     * Holds the single subscription made in onStartJob. It is disposed on completion, on error and
     * in onDestroy, and cleared in onStopJob.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Assigned only in performJob, after location services are found enabled. The per-client
     * handlers rely on performJob having already rejected a null database.
     */
    IpsGeofenceMainDb mainDb;
    IpsGeofenceGeofenceDb geofenceDb;
    IpsGeofenceDetectionDb detectionDb;

    /**
     * Keeps the last batch built by handleManualClient so that tests can read what was broadcast.
     * It stays null until a manual client has expired geofences in this service instance.
     */
    @VisibleForTesting
    private GeofenceInfoToDeliver geofenceInfoToDeliverForUnitTC = null;

    /**
     * Flattens geofences into parallel arrays so they can travel as Intent extras. Index i in
     * every array describes the same geofence, and curIndex is the next free slot.
     */
    public static class GeofenceInfoToDeliver {
        String [] ids;
        String [] gIds;
        String [] tags;
        double [] longs;
        double [] lats;
        int curIndex = 0;

        /**
         * A size of zero or less leaves every array null. add then ignores all input and the
         * Intent extras would be null, but handleManualClient only builds this after a non-empty
         * check.
         */
        public GeofenceInfoToDeliver(int size) {
            if (size <= 0) {
                LogUtil.w(TAG, "GeofenceInfoToDeliver : invalid size. size="+size);
                return;
            }

            ids = new String[size];
            gIds = new String[size];
            tags = new String[size];
            longs = new double[size];
            lats = new double[size];
        }

        public void add(GeofenceInfo geofenceInfo) {
            if (ids == null) {
                LogUtil.w(TAG, "GeofenceInfoToDeliver - add : not initialized");
                return;
            }

            // The arrays never grow. Entries beyond the constructor size are dropped with a
            // warning instead of throwing.
            if (curIndex >= ids.length) {
                LogUtil.w(TAG, "GeofenceInfoToDeliver - add : curIndex exceeds size. curIndex="
                        + curIndex + ", original size=" + ids.length);
                return;
            }

            ids[curIndex] = geofenceInfo.geofenceId;
            gIds[curIndex] = geofenceInfo.groupId;
            tags[curIndex] = geofenceInfo.tag;
            longs[curIndex] = geofenceInfo.longitude;
            lats[curIndex] = geofenceInfo.latitude;
            ++curIndex;
        }
    }

    /**
     * Tracker state is either fully reset once every 30 days, or updated from the daily-walk flag.
     * The two never happen in the same run.
     */
    private void checkTrackerStatus() {
        // Reset the tracker status once the reset interval has passed, otherwise update it
        if (isResetTrackerStatusNeeded()) {
            resetTrackerStatus();
        } else {
            setTrackerStatus();
        }
    }

    /**
     * Takes the current time, sets the 12-hour HOUR field to 6 and the minute to 0, and compares
     * the result with the stored lastManagementTime. Example: with dbManagementPeriod 24, the
     * window is 24 × 3,600,000 = 86,400,000 ms, so the client is skipped unless more than a day
     * separates the two times.
     */
    private void handleAutoClient(@NonNull ClientInfo clientInfo) throws Throwable {
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR, 6);
        cal.set(Calendar.MINUTE, 0);

        // The debug switch bypasses the period check, so every auto client is processed on every
        // run.
        if (!DebugUtil.isSkipCheckingLogicsInCore()) {
            if (cal.getTimeInMillis() - clientInfo.lastManagementTime
                    <= clientInfo.dbManagementPeriod * 3600000L) {
                LogUtil.i(TAG, "handleAutoClient : skip for now. lastManagementTime="
                        + clientInfo.lastManagementTime + ", dbManagementPeriod="
                        + clientInfo.dbManagementPeriod);
                return;
            }
        }

        LogUtil.i(TAG, "handleAutoClient : client name=" + clientInfo.clientPackageName
                + ", automaticUpdate" + clientInfo.automaticUpdate);

        // Mode 1 trims the region index and removes expired geofences, and mode 2 wipes the
        // client's data. Any other value falls through, but the management time is still stamped
        // and the reset broadcast is still sent.
        if (clientInfo.automaticUpdate == 1) {
            handleDbForMcsAutoClient(clientInfo.clientPackageName);
        } else if (clientInfo.automaticUpdate == 2) {
            handleDbForSelfAutoClient(clientInfo);
        }

        // The stamp changes only the in-memory object. It reaches the database when
        // performDbManagementPerClient writes the whole client list back.
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        clientInfo.lastManagementTime = cal.getTimeInMillis();

        // Notify the client about the DB reset
        sendDbResetBroadcast(clientInfo);
    }

    private void handleDbForMcsAutoClient(@NonNull String clientPkgName)
            throws Throwable {
        // Region rows come from the main database, geofences from the geofence database, and
        // detection rows from the detection database. They are linked only by client name and
        // manage ID.
        RegionIndexInfoDao regiondao = mainDb.regionIndexInfoDao();
        GeofenceInfoDao geodao = geofenceDb.geofenceInfoDao();

        // 1. Get the number of RegionIndexInfo for this client
        // 2. If countAllRegionIndexInfoPerClient is bigger than the threshold
        //    - delete old RegionIndexInfo based on fixed size like 5000 entries
        int countAllRegionIndexInfoPerClient =
                regiondao.getCountByClientName(clientPkgName);

        // The count is checked once per run, so a client far above 50,000 rows gets only one
        // deletion call, with 5000 as its argument, per run. Example: 50,001 rows triggers the
        // deletion, while exactly 50,000 does not.
        if (countAllRegionIndexInfoPerClient > 50000) {
            LogUtil.w(TAG, "handleDbForMcsAutoClient : count exceeds MAX so delete old items."
                    + " countAllRegionIndexInfoPerClient="
                    + countAllRegionIndexInfoPerClient);
            regiondao.deleteOldRegionIndexInfosByClientNameWithCount(clientPkgName,
                    5000);
        }

        // 3. Get geofenceId list where geofence expiry time was out
        List<Long> expiredManageIdList = geodao.getManageIdListOfExpiredGeofences(
                clientPkgName, System.currentTimeMillis());

        // 4. If expire time of all geofences is not passed, do nothing. Just finish here
        if (expiredManageIdList.isEmpty()) {
            LogUtil.i(TAG, "handleDbForMcsAutoClient : do nothing."
                    + " expiredManageIdList.size=" + expiredManageIdList.size());
            return;
        }

        // 5. If expired Geofence ID exists (list is not empty)
        //     - remove the expired geofences & WiFi APs belonging to them
        final int deletedGeofencesCount = DaoWrapperForManyArguments.deleteGeofencesByManageIdList(
                geodao, expiredManageIdList);
        // Detection rows are removed with the same in-memory manage ID list that was used for the
        // geofences. The list is not re-queried after the geofence deletion.
        final int deletedWifiApCount = DaoWrapperForManyArguments.deleteAllDetectionDbInfoByManageIndexes(
                detectionDb.detectionDbInfoDao(), expiredManageIdList);
        LogUtil.i(TAG, "handleDbForMcsAutoClient : Expired geofences removed."
                + " deletedGeofencesCount=" + deletedGeofencesCount
                + ", deletedWifiApCount=" + deletedWifiApCount);
    }

    /**
     * Clears both history strings on the in-memory client, to be saved later by the list
     * write-back. It then removes every geofence of the client regardless of expiry.
     */
    private void handleDbForSelfAutoClient(@NonNull ClientInfo clientInfo) throws Throwable {
        final GeofenceInfoDao geodao = geofenceDb.geofenceInfoDao();

        // Just remove all caches & registration history
        clientInfo.cacheUpdateHistory = "";
        clientInfo.registrationUpdateHistory = "";

        // The manage IDs must be read before deleteGeofencesByClient runs. Detection rows are
        // located only through these IDs, and the geofence rows that yield them are deleted next.
        List<Long> manageIdList = geodao.getManageIdListByClient(clientInfo.clientPackageName);
        int detectionDbCount = DaoWrapperForManyArguments.deleteAllDetectionDbInfoByManageIndexes(
                detectionDb.detectionDbInfoDao(), manageIdList);
        geodao.deleteGeofencesByClient(clientInfo.clientPackageName);

        // The geofence count logged here is the size of the pre-deletion ID list, not a count
        // returned by the deletion.
        LogUtil.i(TAG, "handleDbForSelfAutoClient : Expired geofences removed."
                + " deletedGeofencesCount=" + manageIdList.size()
                + ", deletedWifiApCount=" + detectionDbCount);

    }

    private void handleManualClient(@NonNull ClientInfo clientInfo) throws Throwable {
        final GeofenceInfoDao geodao = geofenceDb.geofenceInfoDao();

        // 1. Get geofenceId list where geofence expiry time was out
        List<Long> expiredManageIdList = geodao.getManageIdListOfExpiredGeofences(
                clientInfo.clientPackageName,
                System.currentTimeMillis());

        // 2. If expire time of all geofences is not passed, do nothing. Just finish here
        if (expiredManageIdList.isEmpty()) {
            LogUtil.i(TAG, "handleManualClient : do nothing."
                    + " expiredManageIdList.size=" + expiredManageIdList.size());
            return;
        }

        // 3.1. Get GeofenceInfo list by manage index list
        // 3.2. If geoInfoList is empty, do nothing.
        List<GeofenceInfo> geoInfoList = geodao.getGeofenceByManageIdList(expiredManageIdList);
        LogUtil.i(TAG, "handleManualClient : expiredManageIdList.size="
                + expiredManageIdList.size() + ", geoInfoList.size=" + geoInfoList.size());
        if (geoInfoList.isEmpty()) {
            LogUtil.i(TAG, "handleManualClient : do nothing");
            return;
        }

        // 4. If expired Geofence ID exists (list is not empty)
        //     - remove the expired geofences & WiFi APs belonging to them
        final int deletedGeofencesCount = DaoWrapperForManyArguments.deleteGeofencesByManageIdList(
                geodao, expiredManageIdList);
        final int deletedWifiApCount = DaoWrapperForManyArguments.deleteAllDetectionDbInfoByManageIndexes(
                detectionDb.detectionDbInfoDao(), expiredManageIdList);

        LogUtil.i(TAG, "handleManualClient : Expired geofences removed."
                + " Geofences : " + deletedGeofencesCount
                + " Detections : " + deletedWifiApCount);
        // 5. Make GeofenceInfoToDeliver and send broadcast to the client
        GeofenceInfoToDeliver geofenceInfoToDeliver = new GeofenceInfoToDeliver(geoInfoList.size());
        geoInfoList.forEach(geofenceInfoToDeliver::add);
        // [Unit Test Code]
        setGeofenceInfoToDeliverForUnitTC(geofenceInfoToDeliver);
        // [Unit Test Code End]
        Intent intent = new Intent();
        intent.setAction("sec.intent.action.IPS_GEOFENCE");
        intent.setClassName(clientInfo.clientPackageName, clientInfo.broadcastReceiverName);
        intent.putExtra("ipsEventType", "EXPIRATION");
        intent.putExtra("geofenceIdList", geofenceInfoToDeliver.ids);
        intent.putExtra("groupIdList", geofenceInfoToDeliver.gIds);
        intent.putExtra("tagList", geofenceInfoToDeliver.tags);
        intent.putExtra("longitudeValues", geofenceInfoToDeliver.longs);
        intent.putExtra("latitudeValues", geofenceInfoToDeliver.lats);
        // The expiration broadcast goes out here after the rows are already deleted. A client that
        // misses it cannot recover the geofence details from the database.
        sendBroadcast(intent, "sec.permission.IPS_GEOFENCE");
    }

    /**
     * 600 minutes is 36,000,000 ms, so this returns true only when more than 10 hours have passed
     * since the last daily count reset.
     */
    private boolean isEnoughTimeAfterDailyCountReset() {
        // 10 hours
        long isAllowCheckTime = TimeUnit.MINUTES.toMillis(600);
        return System.currentTimeMillis() > WakeupNumberPrefs.getInstance().getLastDailyCountResetTime() + isAllowCheckTime;
    }

    /**
     * The preference file and the key share one name. On first use the key is stored as 0, so the
     * elapsed time equals the current time and exceeds the reset period.
     */
    private boolean isResetTime() {
        if (DebugUtil.isSkipCheckingLogicsInCore()) {
            return true;
        }

        final SharedPreferences resetTimePrefs =
                this.getSharedPreferences("last_evt_count_reset_time_sp",
                        Context.MODE_PRIVATE);

        long lastResetTime = 0;
        if (!resetTimePrefs.contains("last_evt_count_reset_time_sp")) {
            resetTimePrefs.edit().putLong(
                    "last_evt_count_reset_time_sp", 0).apply();
        } else {
            lastResetTime = resetTimePrefs.getLong(
                    "last_evt_count_reset_time_sp", 0);
        }

        final long curTime = DbManagerUtils.getTimeInMillis();
        long timeElapsed = curTime - lastResetTime;

        // The period must have passed and the local hour must be 20–23 or 0–1. Example: at 21 the
        // stamp is updated and true is returned, while at 2 or at 19 this returns false without
        // touching the stamp, so a later run can still succeed.
        if (timeElapsed > Constants.DbManagerParams.EVT_COUNT_RESET_PERIOD) {
            int curLocalHour = DbManagerUtils.getCurrentHourOfDay();
            // Reset only between 20:00 and 02:00 local time
            if (curLocalHour < 2 || curLocalHour >= 20) {
                resetTimePrefs.edit().putLong(
                        "last_evt_count_reset_time_sp", curTime).apply();
                return true;
            } else {
                LogUtil.i(TAG, "isResetTime : skip reset. curLocalHour=" + curLocalHour);
                return false;
            }
        } else {
            LogUtil.i(TAG, "isResetTime : skip reset. lastResetTime=" + lastResetTime);
            return false;
        }
    }

    private boolean isResetTrackerStatusNeeded() {
        return System.currentTimeMillis() > nextResetTime();
    }

    /**
     * Passes false to jobFinished because rescheduling is done explicitly through scheduleNextJob
     * rather than by the system.
     */
    void onJobComplete(JobParameters jobParameters) throws Exception {
        LogUtil.i(TAG, "onStartJob - onComplete(d=" + mCompositeDisposable.size() + ")");
        mCompositeDisposable.dispose();
        jobFinished(jobParameters, false);
    }

    /**
     * Reached when the action throws or the 5000 ms timeout fires. It schedules the next job
     * because the action may not have reached its own scheduleNextJob. Since the job ID is the
     * same, a double schedule replaces the pending job rather than adding one.
     */
    void onJobError(JobParameters jobParameters, Throwable e) throws Exception {
        LogUtil.w(TAG, "onStartJob - onError(d=" + mCompositeDisposable.size() + ", e=" + e + ")");
        mCompositeDisposable.dispose();
        jobFinished(jobParameters, false);

        LogUtil.getPendingJob(getBaseContext(), Constants.JobId.DAILY_MANAGEMENT_JOB_ID);
        scheduleNextJob();
    }

    /**
     * 30 days is 43,200 minutes, which is 2,592,000,000 ms added to the last tracker reset time.
     */
    private long nextResetTime() {
        long resetInterval = TimeUnit.DAYS.toMinutes(30L);
        long lastResetTime = WakeupNumberPrefs.getInstance().getLastResetTime();
        return lastResetTime + TimeUnit.MINUTES.toMillis(resetInterval);
    }

    /**
     * Clients with mode 0 are handled as manual, and clients with mode 1 or 2 as auto. Other
     * values are only logged. The write-back runs after the loop, so an exception for one client
     * skips it: in-memory stamps and cleared histories are lost, while rows already deleted stay
     * deleted.
     */
    private void performDbManagementPerClient() throws Throwable {
        ClientInfoDao clidbdao = mainDb.clientInfoDao();
        List<ClientInfo> clientInfoList = clidbdao.getAll();
        for (ClientInfo clientInfo : clientInfoList) {
            LogUtil.i(TAG, "performDbManagementPerClient :"
                    + " clientPackageName=" + clientInfo.clientPackageName
                    + ", automaticUpdate=" + clientInfo.automaticUpdate);
            if (clientInfo.automaticUpdate == 2
                    || clientInfo.automaticUpdate == 1) {
                handleAutoClient(clientInfo);
            } else if (clientInfo.automaticUpdate == 0) {
                handleManualClient(clientInfo);
            }
        }

        DbManagerUtils.printClientInfoListForDebugging(clientInfoList, TAG);
        clidbdao.updateClientInfo(clientInfoList);
    }

    /**
     * When this method is called, performJob() has been already performed.
     */
    private void performExtraJobsAfterDbReset() {
        // Runs whether performJob returned early, finished or threw, because the caller catches
        // before reaching this call.
        DisposableUtil.clearDisposable();
    }

    /**
     * The order is: location check, database handles, client count, tracker status, counter reset,
     * and then per-client management. Any early return skips every later step, including the
     * counter reset.
     */
    @WorkerThread
    private void performJob() throws Throwable {
        // Before performing db manager, check whether location service is enabled or not
        boolean isLocationServiceEnabled = IpsUtilityFunction.checkLocationServiceEnabled(this);

        if (!isLocationServiceEnabled) {
            return;
        }

        mainDb = IpsGeofenceMainDb.getMainDb();
        detectionDb = IpsGeofenceDetectionDb.Companion.getInstance();
        geofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();

        if (mainDb == null || geofenceDb == null || detectionDb == null) {
            LogUtil.w(TAG, "performJob : Unable to open database. db null check result="
                    + (mainDb == null) + ", " + (geofenceDb == null) + ", " + (detectionDb == null));
            return;
        }

        if(mainDb.clientInfoDao().getCountClients() <= 0) {
            LogUtil.i(TAG, "performJob : No client. Reset is unnecessary.");
            return;
        }

        checkTrackerStatus();

        LogUtil.i(TAG, "performJob : Step 1. Reset daily in/out event count for all clients.");
        // All in/out event counters are zeroed for every geofence before the per-client pass,
        // including clients whose rows are later kept.
        geofenceDb.geofenceInfoDao().resetEventCounters(0, 0 ,0);

        LogUtil.i(TAG, "performJob : Step 2. perform periodic DB management "
                + "depending on automaticUpdate per client");
        performDbManagementPerClient();
    }

    /**
     * Returning early when the availability flag is off also skips scheduleNextJob. No further run
     * is queued from here, although the error path can still schedule one.
     */
    private void performJobAndScheduleNextJob() {
        if (!AvailabilityByVersionPrefs.getInstance().getPrefs()) {
            LogUtil.w(TAG, "performJobAndScheduleNextJob : service unavailable (CP disabled) - do nothing");
            return;
        }

        LogUtil.i(TAG, "performJobAndScheduleNextJob");

        // A run outside the reset window still reaches scheduleNextJob, so the job keeps waking up
        // until the window and the period both allow a reset.
        if (isResetTime()) {
            try {
                performJob();
            } catch (Throwable e) {
                LogUtil.w(TAG, "performJobAndScheduleNextJob : exception");
                e.printStackTrace();
            }

            performExtraJobsAfterDbReset();
        }

        scheduleNextJob();
    }

    private void resetTrackerStatus() {
        LogUtil.d(TAG, "resetTrackerStatus");
        WakeupNumberPrefs.getInstance().resetActivityTrackerStatus();
    }

    /**
     * Uses the application context so it can be called without a service instance. The 1000 ms
     * deadline makes the system run the job within about a second, replacing any pending job with
     * the same ID.
     */
    public static void scheduleJob() {
        JobScheduler scheduler = (JobScheduler) CommonUtil.getApplicationContext()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            LogUtil.w(TAG, "scheduleJob : scheduler is null");
            return;
        }

        JobInfo.Builder jobInfo = new JobInfo.Builder(Constants.JobId.DAILY_MANAGEMENT_JOB_ID,
                new ComponentName(CommonUtil.getApplicationContext(), PeriodicDBResetJob.class));
        jobInfo.setOverrideDeadline(1000);
        jobInfo.setRequiresBatteryNotLow(false);

        final int result = scheduler.schedule(jobInfo.build());
        LogUtil.i(TAG, "scheduleJob : result=" + result);
    }

    private void scheduleNextJob() {
        JobScheduler scheduler = (JobScheduler) CommonUtil.getApplicationContext()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            LogUtil.w(TAG, "scheduleNextJob : scheduler is null");
            return;
        }

        JobInfo.Builder jobInfo = new JobInfo.Builder(Constants.JobId.DAILY_MANAGEMENT_JOB_ID,
                new ComponentName(CommonUtil.getApplicationContext(), PeriodicDBResetJob.class));
        // The deadline is the interval plus one fifth of it. Example: an interval of 100 minutes
        // gives a window that opens at 100 minutes and must run by 120 minutes.
        jobInfo.setMinimumLatency(Constants.DbManagerParams.DB_MANAGEMENT_WAKEUP_INTERVAL);
        jobInfo.setOverrideDeadline(Constants.DbManagerParams.DB_MANAGEMENT_WAKEUP_INTERVAL
                + (Constants.DbManagerParams.DB_MANAGEMENT_WAKEUP_INTERVAL / 5));
        jobInfo.setRequiresBatteryNotLow(false);

        final int result = scheduler.schedule(jobInfo.build());
        LogUtil.i(TAG, "scheduleNextJob : result=" + result);
    }

    /**
     * Sends the reset event with the current wake-up count as geofenceCheckCount. It is called for
     * every auto client whose period has elapsed.
     */
    private void sendDbResetBroadcast(@NonNull ClientInfo clientInfo) {
        Intent intent = new Intent();
        intent.setAction("sec.intent.action.IPS_GEOFENCE");
        intent.setClassName(clientInfo.clientPackageName, clientInfo.broadcastReceiverName);
        intent.putExtra("ipsEventType", "GEOFENCE_DB_RESET");
        intent.putExtra("geofenceCheckCount",
                WakeupNumberPrefs.getInstance().getPrefs());

        // The "Samsung Visit In" client is notified through the injected GeoPush module
        if (clientInfo.clientPackageName.equals("Samsung Visit In")) {
            // Apply DI
            CoreGeoPushInterface coreGeoPushModule = CoreGeoPushModule.INSTANCE.getCoreGeoPushModule();
            if (coreGeoPushModule != null) {
                coreGeoPushModule.notifyCoreEventToGeoPush(this, intent);
            } else {
                LogUtil.e(TAG, "sendDbResetBroadcast() : CoreGeoPushInterface "
                        + "is not injected from application!!");
            }
        } else{
            this.sendBroadcast(intent, "sec.permission.IPS_GEOFENCE");
        }
    }

    @VisibleForTesting
    private void setGeofenceInfoToDeliverForUnitTC(GeofenceInfoToDeliver geofenceInfoToDeliverForUnitTC) {
        this.geofenceInfoToDeliverForUnitTC = geofenceInfoToDeliverForUnitTC;
    }

    /**
     * Does nothing until 10 hours have passed since the daily count reset. After that, it forces
     * the activity tracker when no daily walk was recorded, and clears the walk flag in every case
     * so the next window starts fresh.
     */
    private void setTrackerStatus() {
        if (!isEnoughTimeAfterDailyCountReset()) {
            LogUtil.d(TAG, "setTrackerStatus, not enough time after daily count reset");
            return;
        }

        boolean isDailyWalkExist = WakeupNumberPrefs.getInstance().getDailyWalkCheck();
        LogUtil.d(TAG, "setTrackerStatus, isDailyWalkExist=" + isDailyWalkExist);

        // If there is enough time after the daily count reset and daily walk does not exist
        // CPP activity recognition tracker will be forced
        if (!isDailyWalkExist) {
            WakeupNumberPrefs.getInstance().forceCppActivityTracker();
        }
        WakeupNumberPrefs.getInstance().resetDailyWalkCheck();
    }

    /**
     * Returns the batch from the most recent manual-client expiration in this instance, or null if
     * none has happened yet.
     */
    @Nullable
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public GeofenceInfoToDeliver getGeofenceInfoToDeliverForUnitTC() {
        return geofenceInfoToDeliverForUnitTC;
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // Disposing here stops delivery to the completion and error callbacks once the service is
        // being torn down.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogUtil.i(TAG, "onStartJob");

        mCompositeDisposable.add(
                Completable.fromAction(this::performJobAndScheduleNextJob)
                .subscribeOn(Schedulers.io())
                .timeout(5000, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribe(
                    () -> onJobComplete(jobParameters),
                    (t) -> onJobError(jobParameters, t)
                )
        );
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        LogUtil.i(TAG, "onStopJob");
        mCompositeDisposable.clear();
        return false;
    }

}
