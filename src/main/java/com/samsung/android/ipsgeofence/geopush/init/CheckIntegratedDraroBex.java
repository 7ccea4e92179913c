/*
 * Job service under the fixed job id 575 that runs a consent check on a schedule and reschedules
 * itself. checkShouldScheduleThisJob picks the first delay from the saved last-checked time and
 * the check period. onStartJob deregisters geo push when the availability pref is false, and stops
 * when standalone PN was disagreed. Otherwise it runs InitTaskCallable(1) on an io thread; a true
 * result drives the SaServerAPIsImpl consent calls and then schedules the next run one period
 * later. Errors also reschedule, but a false result, or either early return in onStartJob, leaves
 * no next run scheduled.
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
import com.samsung.android.ipsgeofence.common.util.UtilActionRunner;
import com.samsung.android.ipsgeofence.core.sharedprefs.AvailabilityByVersionPrefs;
import com.samsung.android.ipsgeofence.geopush.notification.ConsentNotification;
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.mcs.InitTaskCallable;
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * CheckIntegratedDraroBex
 * Periodically checks the user's consent status and shows the required consent notifications.
 */
@SuppressLint("SpecifyJobSchedulerIdRange")
public class CheckIntegratedDraroBex extends JobService {
    private static final String TAG = "[IPSA] CheckIntegratedDraroBex";
    /**
     * Holds the consent-check subscription so that onStopJob and onDestroy can cancel it. Each job
     * run ends by disposing it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private void checkConsentFromCMS(JobParameters jobParameters) {
        // The callable runs on the io scheduler. onStartJob returns true, so the job stays active
        // until one of the callbacks below calls jobFinished.
        compositeDisposable.add(Single.fromCallable(new InitTaskCallable(1))
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                isConsented -> {
                                    // A false result ends the run without calling scheduleNextJob.
                                    // The periodic chain then stops until
                                    // checkShouldScheduleThisJob is called again.
                                    if (Boolean.FALSE.equals(isConsented)) {
                                        LogUtil.w(TAG, "onSuccess : does not have valid SA token, so cannot do next job");
                                        compositeDisposable.dispose();
                                        jobFinished(jobParameters, false);
                                        return;
                                    }

                                    // These steps run one after another on the io thread: the
                                    // country check, then required(), then config(). Only after
                                    // all three is the next run scheduled.
                                    SaServerAPIsImpl.getInstance().checkIsLcNeededCountryViaConsentApi();

                                    // showPnConsent, showLcConsent and deRegisterGeoPush are
                                    // handed over as callbacks; required() decides which of them
                                    // runs.
                                    SaServerAPIsImpl.getInstance().required(
                                            () -> showPnConsent(),
                                            () -> showLcConsent(),
                                            new UtilActionRunner(3),
                                            () -> deRegisterGeoPush()
                                    );
                                    SaServerAPIsImpl.getInstance().config();

                                    // Scheduling under the same id 575 sets the next run one saved
                                    // period from now.
                                    scheduleNextJob();

                                    LogUtil.i(TAG, "checkConsentFromCMS - onSuccess : d=" + compositeDisposable.size());
                                    compositeDisposable.dispose();
                                    jobFinished(jobParameters, false);
                                },
                                throwable -> {
                                    // An error still reschedules, so a failed check is tried again
                                    // after a full period instead of ending the chain.
                                    scheduleNextJob();

                                    LogUtil.w(TAG, "checkConsentFromCMS - onError(d=" + compositeDisposable.size() + ", e=" + throwable + ")");
                                    compositeDisposable.dispose();
                                    jobFinished(jobParameters, false);
                                }));
    }

    /**
     * Returns false only when three things all hold: PN type is 2, consent for completed or agreed
     * PN is false, and availability is PN_DISAGREED. Any other combination allows the check.
     */
    public static boolean isPossibleToCheckPN() {
        // PN type 2: standalone PN
        if ((IntegratedPnInfoPrefs.getInstance().getPnType() == 2) &&
                (!IntegratedPnInfoPrefs.getInstance().getIsConsentAgreedForCompletedOrAgreedPN()) &&
                (GeoPushInfoPrefs.getInstance().getGpAvailability() == GeoPushInfoPrefs.GeoPushAvailability.PN_DISAGREED)) {
            LogUtil.w(TAG, "isPossibleToCheckPN : User has disagreed Standalone PN, so it does not check PN anymore");
            return false;
        }
        return true;
    }

    public void showPnConsent() throws Exception {
        ConsentNotification pnConsentNotification = new ConsentNotification();
        // The flag passed to the notification is true only when PN type is 1.
        pnConsentNotification.showConsentNotification(getApplicationContext(),
                (IntegratedPnInfoPrefs.getInstance().getPnType() == 1));
    }

    public void showLcConsent() throws Exception {
        ConsentNotification lcConsentNotification = new ConsentNotification();
        lcConsentNotification.showLcConsentNotification(getApplicationContext());
    }


    private static void deRegisterGeoPush() throws Exception {
        GeoPushInitUtil.getInstance().deRegisterGeoPush(false);
    }

    /**
     * Example with a 60-minute period and a last check 20 minutes ago: elapsed is 20, which is at
     * most 60, so the latency is 40 minutes. When the saved time is 0, the sum 0 + period is below
     * now, so the job is scheduled to run at once.
     */
    public static void checkShouldScheduleThisJob(Context context) {
        final int savedJobId = 575;
        final long savedCheckPeriod = GeoPushInfoPrefs.getInstance().getIntegratedConsentCheckPeriod();
        final long savedLastCheckedTime = GeoPushInfoPrefs.getInstance().getIntegratedConsentLastCheckedTime();
        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // The pending-job test is skipped when the last-checked time is 0. A first-ever call
        // therefore always schedules, replacing any job already under id 575.
        if ((savedLastCheckedTime != 0L) && (jobScheduler != null) && (jobScheduler.getPendingJob(savedJobId) != null)) {
            LogUtil.i(TAG, "checkShouldScheduleThisJob : has pending job. no need to schedule.");
            return;
        }

        final long now = System.currentTimeMillis();
        final long elapsedTime = now - savedLastCheckedTime;
        LogUtil.i(TAG, "checkShouldScheduleThisJob : last checked time=" + savedLastCheckedTime + ", check period=" + savedCheckPeriod +
                ", delta=" + elapsedTime + ", delta(min)=" + TimeUnit.MILLISECONDS.toMinutes(elapsedTime));

        // The comparison is strict. When exactly one period has passed, the else branch runs and
        // computes a latency of 0.
        if ((savedLastCheckedTime + savedCheckPeriod) < now) {
            scheduleJob();
        } else {
            final long latency = (elapsedTime <= savedCheckPeriod) ? (savedCheckPeriod - elapsedTime) : savedCheckPeriod;
            scheduleJobWithLatency(latency);
        }
    }

    /**
     * The override deadline is 10 seconds after the minimum latency, so the run falls inside that
     * window. Scheduling under an existing id replaces the earlier job. A failure result is only
     * logged.
     */
    private static void schedule(long minLatency) {
        final int savedJobId = 575;

        JobScheduler scheduler = (JobScheduler) CommonUtil.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            LogUtil.w(TAG, "schedule : scheduler is null");
            return;
        }
        // The week value comes from integer division of days by 7, so any latency under 7 days
        // logs 0.
        LogUtil.i(TAG, "schedule : latency ms=" + minLatency + ", min=" + TimeUnit.MILLISECONDS.toMinutes(minLatency) +
                ", week=" + TimeUnit.MILLISECONDS.toDays(minLatency) / 7);

        JobInfo.Builder builder = new JobInfo.Builder(
                savedJobId,
                new ComponentName(CommonUtil.getApplicationContext(), CheckIntegratedDraroBex.class))
                .setMinimumLatency(minLatency) // not less than this latency. but can be delayed by Android OS
                .setOverrideDeadline(TimeUnit.SECONDS.toMillis(10L) + minLatency) // at most latest than this latency
                .setRequiresBatteryNotLow(false);
        // Schedule the job
        int result = scheduler.schedule(builder.build());
        if (result == JobScheduler.RESULT_FAILURE) {
            LogUtil.w(TAG, "schedule : schedule result=RESULT_FAILURE");
        }
    }

    public static void scheduleJob() {
        LogUtil.i(TAG, "scheduleJob");
        // A 1 ms minimum latency makes the job due almost at once, with its deadline 10 seconds
        // later.
        schedule(1L);
    }

    private static void scheduleJobWithLatency(long latency) {
        LogUtil.i(TAG, "scheduleJob");
        schedule(latency);
    }

    public static void scheduleNextJob() {
        LogUtil.i(TAG, "scheduleNextJob");
        // The period is read fresh on every call, so a changed pref applies to the next run.
        long checkPeriod = GeoPushInfoPrefs.getInstance().getIntegratedConsentCheckPeriod();
        schedule(checkPeriod);
    }

    @Override
    public void onDestroy() {
        // Disposing here cancels a consent check that is still in flight when the service is
        // destroyed.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Only when this pref is true does the check run. Otherwise geo push is deregistered and
        // the run ends.
        final boolean ipsTermsAgreed = AvailabilityByVersionPrefs.getInstance().getPrefs();
        com.google.android.datatransport.runtime.LogAndCollectionHelpers.logBoolean("onStartJob : IPS availability=", TAG, ipsTermsAgreed);

        if (ipsTermsAgreed) {
                if (!isPossibleToCheckPN()) {
                    return false; // Will not try to schedule the next time
                }
                LogUtil.i(TAG, "onStartJob");
                checkConsentFromCMS(jobParameters);

        } else {
            LogUtil.w(TAG, "onStartJob : service unavailable - cancel job and deregister geoPush to IPS");
            GeoPushInitUtil.getInstance().deRegisterGeoPush(false);
            return false; // Will not try to schedule the next time
        }

        // Returning true tells the system the work goes on in the background until jobFinished is
        // called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        LogUtil.i(TAG, "onStopJob");
        // clear() cancels the running check but leaves the container usable. Returning false means
        // this interrupted run is not retried, and no next run is scheduled here.
        compositeDisposable.clear();
        return false;
    }
}
