/*
 * Job service under job id 574 that runs GeoPushInitUtil.checkServiceAvailabilityLite on an io
 * thread and reschedules itself using the type-10 period and last-checked-time prefs.
 * checkShouldScheduleThisJob picks the first delay and reports whether the job was made due at
 * once. onStartJob deregisters geo push when the availability pref is false, and stops when
 * standalone PN was disagreed. Both success and error schedule the next run one period later, so
 * the chain continues until an onStartJob early return ends it.
 */
package com.samsung.android.ipsgeofence.geopush.init;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.sharedprefs.AvailabilityByVersionPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * CheckServiceAvailabilityLiteJob
 * <p>
 * Periodically runs the lite service availability check.
 */
@SuppressLint("SpecifyJobSchedulerIdRange")
public class CheckServiceAvailabilityLiteJob extends JobService {
    private static final String TAG = "[IPSA] CheckServiceAvailabilityLiteJob";
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();


    public static boolean checkShouldScheduleThisJob(Context context) {
        // Stays false unless the job is scheduled to run at once.
        boolean retVal = false;
        // Job id 574 must match the id in schedule() and differ from CheckIntegratedDraroBex's 575,
        // because scheduling replaces any job with the same id.
        final int savedJobId = 574;
        final long savedCheckPeriod = GeoPushInfoPrefs.getInstance().getType10CheckPeriod();
        final long savedLastCheckedTime = GeoPushInfoPrefs.getInstance().getType10LastCheckedTime();
        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // When the last-checked time is 0, the pending-job test is skipped, so the first call
        // always schedules.
        if ((savedLastCheckedTime != 0L) && (jobScheduler != null) && (jobScheduler.getPendingJob(savedJobId) != null)) {
            LogUtil.i(TAG, "checkShouldScheduleThisJob : has pending job. no need to schedule.");
            return false;
        }

        final long now = System.currentTimeMillis();
        final long elapsedTime = now - savedLastCheckedTime;
        LogUtil.i(TAG, "checkShouldScheduleThisJob : last checked time=" + savedLastCheckedTime + ", check period=" + savedCheckPeriod +
                ", delta=" + elapsedTime + ", delta(min)=" + TimeUnit.MILLISECONDS.toMinutes(elapsedTime));

        // Example with a 24-hour period: a last check 30 hours ago is past due, so the job runs at
        // once and true is returned. A last check 6 hours ago gives a latency of 18 hours and
        // returns false.
        if ((savedLastCheckedTime + savedCheckPeriod) < now) {
            // run the job immediately.
            scheduleJob();
            retVal = true;
        } else {
            final long latency = (elapsedTime <= savedCheckPeriod) ? (savedCheckPeriod - elapsedTime) : savedCheckPeriod;
            scheduleJobWithLatency(latency);
        }
        com.google.android.datatransport.runtime.LogAndCollectionHelpers.logBoolean("checkShouldScheduleThisJob : ret=", TAG, retVal);
        return retVal;
    }

    /**
     * Wrapping the call lets Completable.fromAction take it as a method reference. Any exception
     * it throws reaches the onError callback.
     */
    private static void checkServiceAvailabilityLite() throws Exception {
        GeoPushInitUtil.getInstance().checkServiceAvailabilityLite();
    }

    /**
     * Both callbacks call scheduleNextJob before finishing, so a failed availability check is
     * retried after one type-10 period.
     */
    private void callType10Api(JobParameters jobParameters) {
        compositeDisposable.add(Completable.fromAction(CheckServiceAvailabilityLiteJob::checkServiceAvailabilityLite)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        () -> {
                            scheduleNextJob();

                            LogUtil.w(TAG, "callType10Api - onComplete(d=" + compositeDisposable.size() + ")");
                            compositeDisposable.dispose();
                            jobFinished(jobParameters, false);
                        },
                        throwable -> {
                            scheduleNextJob();

                            LogUtil.w(TAG, "callType10Api - onError(d=" + compositeDisposable.size() + ", e=" + throwable + ")");
                            compositeDisposable.dispose();
                            jobFinished(jobParameters, false);
                        })
        );
    }

    /**
     * The deadline is 10 seconds after the minimum latency. Scheduling under id 574 replaces any
     * earlier job with that id. A failure result is only logged.
     */
    public static void schedule(long minLatency) {
        final int savedJobId = 574;
        JobScheduler scheduler = (JobScheduler) CommonUtil.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            LogUtil.w(TAG, "schedule : scheduler is null");
            return;
        }
        LogUtil.i(TAG, "schedule : minLatency=" + minLatency + ", minLatency(min)=" + TimeUnit.MILLISECONDS.toMinutes(minLatency));

        JobInfo.Builder builder = new JobInfo.Builder(
                savedJobId,
                new ComponentName(CommonUtil.getApplicationContext(), CheckServiceAvailabilityLiteJob.class))
                .setMinimumLatency(minLatency) // not less than this latency. but can be delayed by Android OS
                .setOverrideDeadline(TimeUnit.SECONDS.toMillis(10L) + minLatency)
                .setRequiresBatteryNotLow(false);
        // Schedule the job
        int result = scheduler.schedule(builder.build());
        if (result == JobScheduler.RESULT_FAILURE) {
            LogUtil.w(TAG, "schedule : result=RESULT_FAILURE");
        }
    }

    public static void scheduleJob() {
        LogUtil.i(TAG, "scheduleJob");
        // A 1 ms minimum latency makes the job due almost at once.
        schedule(1L);
    }

    public static void scheduleJobWithLatency(long latency) {
        LogUtil.i(TAG, "scheduleJobWithLatency");
        schedule(latency);
    }

    public static void scheduleNextJob() {
        LogUtil.i(TAG, "scheduleNextJob");
        // The period is read fresh on every call, so a changed pref applies to the next run.
        schedule(GeoPushInfoPrefs.getInstance().getType10CheckPeriod());
    }

    @Override
    public void onDestroy() {
        // Disposing here cancels an availability check that is still in flight when the service is
        // destroyed.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        final boolean isServiceAvailable = AvailabilityByVersionPrefs.getInstance().getPrefs();
        com.google.android.datatransport.runtime.LogAndCollectionHelpers.logBoolean("onStartJob : IPS availability=", TAG, isServiceAvailable);

        if (isServiceAvailable) {
            // PN type 2: standalone PN
            if ((IntegratedPnInfoPrefs.getInstance().getPnType() == 2) &&
                    (!IntegratedPnInfoPrefs.getInstance().getIsConsentAgreedForCompletedOrAgreedPN()) &&
                    (GeoPushInfoPrefs.getInstance().getGpAvailability() == GeoPushInfoPrefs.GeoPushAvailability.PN_DISAGREED)) {
                LogUtil.w(TAG, "onStartJob : User has disagreed Standalone PN, so it does not check PN anymore");
                return false; // Will not try to schedule the next time
            }
            LogUtil.i(TAG, "onStartJob");
            callType10Api(jobParameters);
        } else {
            LogUtil.w(TAG, "onStartJob : service unavailable - cancel job and deregister geoPush to IPS");
            GeoPushInitUtil.getInstance().deRegisterGeoPush(false);
            return false; // Will not try to schedule the next time
        }

        // Returning true keeps the job active until jobFinished is called from callType10Api.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        LogUtil.i(TAG, "onStopJob");
        // clear() cancels the running check but keeps the container usable. Returning false means
        // this interrupted run is not retried, and no next run is scheduled here.
        compositeDisposable.clear();
        return false;
    }
}
