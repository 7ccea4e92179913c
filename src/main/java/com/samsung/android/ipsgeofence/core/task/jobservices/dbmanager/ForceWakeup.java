/*
 * Runs as a JobScheduler job whose body executes once on an RxJava io thread, then finishes the
 * job through the completion or error callback. State lives in ForceWakeupCountPrefs: a remaining
 * count that each run decrements, and the time of the last wake-up signal. While the count is
 * non-zero, each run may queue a position request and always schedules the next job via
 * scheduleNextJob. A run that sees 0 does nothing, and the chain stops.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.sharedprefs.ForceWakeupCountPrefs;
import com.samsung.android.ipsgeofence.core.util.Constants;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

// Repeats forced wake-ups: each run enqueues a position request and schedules the next job
// until the remaining count in ForceWakeupCountPrefs reaches 0.
@SuppressLint("SpecifyJobSchedulerIdRange")
public class ForceWakeup extends JobService {
    private static final String TAG = "[IPSA-C] "+ForceWakeup.class.getSimpleName();
    /**
     * Holds the job's subscription; it is disposed on completion, on error and in onDestroy.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onDestroy() {
        mCompositeDisposable.dispose(); //dispose initial job
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtil.d(TAG, "onStartJob");
        mCompositeDisposable.add(
                Observable.just(getBaseContext())
                        .subscribeOn(Schedulers.io()) // Runs on Schedulers.io()
                        .subscribe(
                                // OnNext
                                context -> forceWakeupOnNext(ForceWakeup.this, context),
                                // OnError - jobFinished()
                                error -> onStartJobError(ForceWakeup.this, params, error),
                                // OnComplete - jobFinished()
                                () -> onStartJobComplete(ForceWakeup.this, params)
                        )
        );
        // Returning true keeps the job running until jobFinished is called from one of the
        // callbacks.
        return true;
    }

    /**
     * These static methods forward the subscription lambdas to the private instance methods.
     */
    public static void forceWakeupOnNext(ForceWakeup forceWakeup, Context context) {
        forceWakeup.doForceWakeupOnNext(context);
    }

    public static void onStartJobError(ForceWakeup forceWakeup, JobParameters params, Throwable error) throws Exception {
        forceWakeup.finishJobOnError(params, error);
    }

    public static void onStartJobComplete(ForceWakeup forceWakeup, JobParameters params) throws Exception {
        forceWakeup.finishJobOnComplete(params);
    }

    private void doForceWakeupOnNext(Context context){
        ForceWakeupCountPrefs prefs = ForceWakeupCountPrefs.getInstance();
        int remainingCount = prefs.getPrefs();
        long lastForcedWakeupTime = prefs.getLastForcedWakeupTime();
        long currentTimeMillis = System.currentTimeMillis();
        // A count of 0 ends the chain without scheduling another job.
        if(remainingCount != 0) {
            LogUtil.i(TAG, "doForceWakeupOnNext : do schedule");
            // skip the wake-up signal if the last forced wake-up was less than 29s ago
            if ((currentTimeMillis - lastForcedWakeupTime) > 29000L) {
                // The time is recorded only when a signal is actually sent, so a skipped signal
                // does not move the reference point.
                prefs.setLastForcedWakeupTime(currentTimeMillis);
                CurrentPositionRequestWorker.Companion.enqueue();
            } else {
                LogUtil.i(TAG, "doForceWakeupOnNext : Do not send wake-up signal since the actual forced wake-up interval is too short.");
            }
            LogUtil.i(TAG, "doForceWakeupOnNext : Scheduled forced wakeup. Remaining cnt : " + (remainingCount - 1));
            // The count is lowered before scheduling, and scheduleNextJob reads the new value.
            // From 2, the count becomes 1 and the next job waits 150000 ms. That job lowers it to
            // 0 and schedules one more at 30000 ms, which sees 0 and stops.
            prefs.changePrefs(remainingCount - 1);
            scheduleNextJob();
            LogUtil.writeLog(TAG, "doForceWakeupOnNext : scheduleNextJob");
        } else {
            com.google.android.datatransport.runtime.LogAndCollectionHelpers.logInt(remainingCount, "doForceWakeupOnNext : remaining count: ", TAG);
        }
    }

    private void finishJobOnError(JobParameters params, Throwable error) throws Exception {
        LogUtil.w(TAG, "onStartJob - onError(d="+mCompositeDisposable.size()+"), "+error);

        // dispose() also disposes anything added later, unlike the clear() used in onStopJob.
        mCompositeDisposable.dispose(); //dispose initial job
        // False means no retry is requested for this run.
        jobFinished(params, false);
    }

    private void finishJobOnComplete(JobParameters params) throws Exception {
        LogUtil.i(TAG, "onStartJob - onComplete(d="+mCompositeDisposable.size()+")");

        mCompositeDisposable.dispose(); //dispose initial job
        jobFinished(params, false);
    }

    public static void scheduleNextJob() {
        JobScheduler scheduler = (JobScheduler) CommonUtil.getApplicationContext().
                getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            LogUtil.w(TAG, "scheduleNextJob : scheduler is null");
            return;
        }

        // The default gap of 30000 ms is just over the 29000 ms threshold in doForceWakeupOnNext,
        // so regular runs send their signal.
        long delay = 30000;
        if(ForceWakeupCountPrefs.getInstance().getPrefs() == 1){
            delay = 150000;
        }

        // A fixed job id means each new schedule replaces any pending job with that id. The
        // deadline sits 2 ms after the minimum latency, giving a narrow run window.
        JobInfo newJob = new JobInfo.Builder(Constants.JobId.FORCE_WAKE_UP_JOB_ID, new ComponentName(CommonUtil.getApplicationContext(), ForceWakeup.class))
                .setOverrideDeadline(delay + 2) //Maximum latency : to give reasonable schedule window
                .setMinimumLatency(delay) //Minimum latency
                .setRequiresBatteryNotLow(true)
                .build();

        int resultCode = scheduler.schedule(newJob);
        LogUtil.i(TAG, "Info - "+"ForceScan.scheduleNextJob" + " ("+resultCode+")");
    }
    
    @Override
    public boolean onStopJob(JobParameters params) {
        // Stopping cancels the work without disposing the container. Returning false asks the
        // system not to reschedule this job.
        mCompositeDisposable.clear();
        return false;
    }

}
