/*
 * A JobService that reports collected app usage events to the server and then schedules its own
 * next run. scheduleJob registers the job with a minimum latency and a deadline ten minutes later.
 * onStartJob runs reportUsageEvents on the io scheduler, and that method sends the stored events,
 * empties the store and schedules the next run from the interval the server returned. Both
 * completion and error end the job through finishJob, which reports it finished without a retry
 * and disposes the subscriptions.
 */
package com.samsung.android.ipsgeofence.geopush.service.background;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;

import com.samsung.android.ipsgeofence.geopush.server.model.eventLogging.AppUsageEventLoggingRespModel;
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.EventLoggingApi;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Completable;

import storage.EventLoggingStore;

import util.AppContextHelper;
import util.IpsaLogger;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class AppUsageEventLoggingScheduler extends JobService {
    private static final String TAG = "[IPSA] AppUsageEventLoggingScheduler";

    /**
     * Holds the reporting subscription so onStopJob can cancel it and onDestroy or finishJob can
     * release it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Schedules the job that reports app usage events.
     *
     * @param minLatencyMinutes minimum latency for job execution
     */
    public static void scheduleJob(long minLatencyMinutes) {
        JobScheduler scheduler =
            (JobScheduler) AppContextHelper.getContext().getSystemService(JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            IpsaLogger.w(TAG, "scheduler is null");
            return;
        }
        IpsaLogger.i(TAG, "minLatencyMinutes=" + minLatencyMinutes);
        // Scheduling again with the same job id replaces any pending job with that id, so each run
        // replaces the previous schedule instead of adding to it.
        JobInfo.Builder jobBuilder =
            new JobInfo.Builder(577,
                new ComponentName(AppContextHelper.getContext(),
                    AppUsageEventLoggingScheduler.class));
        jobBuilder.setMinimumLatency(TimeUnit.MINUTES.toMillis(minLatencyMinutes));
        // The deadline is ten minutes after the latency. For example, 10080 minutes gives a run
        // window between 10080 and 10090 minutes from now.
        jobBuilder.setOverrideDeadline(TimeUnit.MINUTES.toMillis(minLatencyMinutes + 10));

        int result = scheduler.schedule(jobBuilder.build());
        if (result == JobScheduler.RESULT_FAILURE) {
            IpsaLogger.w(TAG, "schedule : schedule result=RESULT_FAILURE");
        }
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        IpsaLogger.i(TAG, "onStartJob");
        disposables.add(Completable.fromAction(() -> reportUsageEvents())
            .subscribeOn(Schedulers.io())
            .subscribe(
                () -> {
                    IpsaLogger.w(TAG, "onStartJob - onComplete(d=" + disposables + ")");
                    finishJob(jobParameters);
                },
                e -> {
                    IpsaLogger.w(TAG, "onStartJob - onError(d=" + disposables + ", e=" + e + ")");
                    finishJob(jobParameters);
                }));

        // True tells the system the work continues on another thread until jobFinished is called.
        return true;
    }

    private void reportUsageEvents() {
        IpsaLogger.d(TAG, "reportAppUsageEvent : report");
        EventLoggingApi loggingApi = EventLoggingApi.getInstance();
        AppUsageEventLoggingRespModel model =
            loggingApi.reportAppUsageEvent(EventLoggingStore.getInstance().getUsageEvents());
        IpsaLogger.d(TAG, "reportAppUsageEvent : removeAll");
        // The store is emptied whether or not a response model came back. A null model falls
        // through to the default interval.
        EventLoggingStore.getInstance().removeAll();
        scheduleNextReport(model != null ? model.getReportInterval() : 0);
    }

    private void scheduleNextReport(int interval) {
        // The interval is treated as days. A zero interval, including the null-model case, becomes
        // 7, so scheduleJob gets DAYS.toMinutes(7) = 10080 minutes.
        if (interval == 0) {
            interval = 7;
        }
        scheduleJob(TimeUnit.DAYS.toMinutes(interval));
    }

    private void finishJob(JobParameters jobParameters) {
        IpsaLogger.d(TAG, "appUsageJobEnd");
        // False means the system does not retry this run; the next run depends on the scheduleJob
        // call made from reportUsageEvents.
        jobFinished(jobParameters, false);
        disposables.dispose();
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        IpsaLogger.i(TAG, "onStopJob");

        // Clearing cancels the in-flight report. Returning true asks the system to
        // reschedule this run.
        disposables.clear();
        return true;
    }
}
