/*
 * Fetches the first registration date from AuthServerAPIsImpl and stores it in PrefStore as epoch
 * milliseconds. schedule posts a one-off job unless FeatureFlags.disabled is set or DateStore
 * already reports a date. onStartJob subscribes to an EventSource built from the base context and,
 * on a worker thread, calls fetchFirstRegistrationDate for each emitted context. Completion or
 * error of that source clears the subscription and ends the job without rescheduling.
 */
package com.samsung.android.ipsgeofence.core.task.util;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.samsung.android.ipsgeofence.geopush.server.repository.auth.AuthServerAPIsImpl;

import dates.DateStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import reactive.EventSource;

import config.FeatureFlags;

import prefs.PrefStore;

import common.IpsaLogger;

import disposable.DisposableHolder;

import threading.SchedulerPool;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class FirstRegistrationDateUpdateService extends JobService {
    private static final String TAG = "[IPSA] FirstRegistrationDateUpdateService";
    private final DisposableHolder disposable = new DisposableHolder();

    private void onJobError(JobParameters params, Throwable e) throws Exception {
        IpsaLogger.warn(TAG, "onError(d=" + disposable.describe() + "), " + e);
        disposable.clear();
        jobFinished(params, false);
    }

    private void onJobComplete(JobParameters params) throws Exception {
        IpsaLogger.info(TAG, "onComplete(d=" + disposable.describe() + ")");
        disposable.clear();
        jobFinished(params, false);
    }

    /**
     * Job 597 gets a 1 ms minimum latency; a missing JobScheduler is only logged and nothing is
     * scheduled.
     */
    public static void schedule(Context context) {
        if (FeatureFlags.disabled) {
            return;
        }
        IpsaLogger.info(TAG, "schedule");
        if (DateStore.hasFirstRegistrationDate()) {
            IpsaLogger.info(TAG, "schedule : firstRegistrationDate already exist (Global)");
            return;
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        if (jobScheduler != null) {
            JobInfo.Builder builder = new JobInfo.Builder(597, new ComponentName(context, FirstRegistrationDateUpdateService.class));
            builder.setMinimumLatency(1);
            builder.setTriggerContentMaxDelay(1);
            jobScheduler.schedule(builder.build());
        } else {
            IpsaLogger.info(TAG, "null jobScheduler");
        }
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" text such as "2021-03-04 10:20:30", read in the default time
     * zone and stored as its epoch milliseconds in decimal. The error sentinel and unparsable text
     * store nothing; a ParseException only goes to the stack trace.
     */
    private void updateFirstRegistrationDate(String date) {
        IpsaLogger.info(TAG, "updateFirstRegistrationDate = " + date);
        if (date.equals("000000000000000")) {
            IpsaLogger.info(TAG, "ERROR_VALUE");
            return;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date unixDate = dateFormat.parse(date);
            IpsaLogger.info(TAG, "updateFirstRegistrationDate : unixDate = " + unixDate);
            if (unixDate != null) {
                String unixDateStr = String.valueOf(unixDate.getTime());
                PrefStore.getInstance().setFirstRegistrationDate(unixDateStr);
                IpsaLogger.info(TAG, "updateFirstRegistrationDate : unixDate.getTime = " + unixDate.getTime());
                return;
            }
            IpsaLogger.info(TAG, "updateFirstRegistrationDate : Null point -> unixDate");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result from the server API leaves the stored date untouched; otherwise the string is
     * parsed and stored by updateFirstRegistrationDate.
     */
    public void fetchFirstRegistrationDate() {
        IpsaLogger.info(TAG, "getFirstRegistrationDate");

        String result = AuthServerAPIsImpl.getInstance().getFirstRegistrationDate();
        if (result == null) {
            IpsaLogger.debug(TAG, "getFirstRegistrationDate failure (receive null string)");
            return;
        }
        updateFirstRegistrationDate(result);
    }

    @Override
    public void onDestroy() {
        disposable.clear();
        super.onDestroy();
    }

    /**
     * Returning true tells the system the work continues asynchronously; onJobComplete or
     * onJobError later calls jobFinished and clears the subscription.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        disposable.set(EventSource.from(getBaseContext())
                .observeOn(SchedulerPool.worker())
                .subscribe(this::onContextReady, e -> onJobError(params, e), () -> onJobComplete(params)));
        return true;
    }

    private void onContextReady(Context context) throws Exception {
        fetchFirstRegistrationDate();
    }

    /**
     * Disposing stops further callbacks, including the fetch for a context not yet delivered;
     * false asks the system not to reschedule.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        disposable.dispose();
        return false;
    }
}
