/*
 * Watches the secure "location_providers_allowed" setting through a content-URI-triggered job and
 * re-arms that job after each trigger. onStartJob emits the base context on an io thread, and the
 * subscriber callbacks reach this class's private handlers through the static dispatch methods.
 * The onNext handler logs whether location is enabled, schedules LocationSettingsChangedJobService
 * and calls scheduleJob again, since a content-trigger job fires only once per schedule. The
 * complete and error handlers clear the subscription and call jobFinished, and
 * mCompositeDisposable is the state they share with onStartJob, onStopJob and onDestroy.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.datatransport.runtime.LogAndCollectionHelpers;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector.JobTaskAction;
import com.samsung.android.ipsgeofence.core.util.Constants;
import com.samsung.android.ipsgeofence.geopush.task.util.JobCallbackDispatcher;
import com.samsung.android.ipsgeofence.geopush.task.util.ObjectCallbackDispatcher;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

@SuppressLint({"SpecifyJobSchedulerIdRange"})
public class LocationStatusTask extends JobService {
    private static final String TAG = ("[IPSA-C] " + LocationStatusTask.class.getSimpleName());
    // Holds the single subscription made in onStartJob; it is cleared when the job ends, stops or
    // errors, and disposed in onDestroy.
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    // Static entry point that lets callback objects outside this class reach the private onNext
    // handler.
    public static void dispatchLocationStatusNext(LocationStatusTask locationStatusTask, Context context) {
        locationStatusTask.doLocationStatusTaskOnNext(context);
    }

    // The handler declares Exception, so its failure is rethrown through sneakyRethrow without
    // being wrapped.
    public static void dispatchStartJobError(LocationStatusTask locationStatusTask, JobParameters jobParameters, Throwable th) {
        try {
            locationStatusTask.handleStartJobError(jobParameters, th);
        } catch (Throwable th2) {
            throw sneakyRethrow(th2);
        }
    }

    public static void dispatchStartJobComplete(LocationStatusTask locationStatusTask, JobParameters jobParameters) {
        try {
            locationStatusTask.handleStartJobComplete(jobParameters);
        } catch (Throwable th) {
            throw sneakyRethrow(th);
        }
    }

    // Cancels the same job id that scheduleJob registers, which stops further trigger-based runs.
    public static void cancelLocationStatusMonitoringJob() {
        LogUtil.i(TAG, "cancelLocationStatusMonitoringJob");
        JobScheduler jobScheduler = (JobScheduler) CommonUtil.getApplicationContext().getSystemService("jobscheduler");
        if (jobScheduler == null) {
            LogUtil.e(TAG, "cancelLocationStatusMonitoringJob : jobScheduler is null");
        } else {
            jobScheduler.cancel(Constants.JobId.LOCATION_JOB_ID);
        }
    }

    private void doLocationStatusTaskOnNext(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        if (locationManager != null) {
            // LocationManager.isLocationEnabled requires API level 28 or later.
            LogUtil.i(TAG, "onNext : " + locationManager.isLocationEnabled());
            LocationSettingsChangedJobService.scheduleJob(context);
            // Re-arms this job so the next settings change triggers it again.
            scheduleJob();
            return;
        }
        LogUtil.w(TAG, "onNext : lm is null");
    }

    private void handleStartJobError(JobParameters jobParameters, Throwable th) throws Exception {
        LogUtil.w(TAG, "onStartJob - onError(d=" + this.mCompositeDisposable.size() + ", e=" + th + ")");
        // Clearing before jobFinished disposes the subscription, and passing false asks that the
        // job not be rescheduled for this failure.
        this.mCompositeDisposable.clear();
        jobFinished(jobParameters, false);
    }

    private void handleStartJobComplete(JobParameters jobParameters) throws Exception {
        LogUtil.i(TAG, "onStartJob - onComplete(d=" + this.mCompositeDisposable.size() + ")");
        this.mCompositeDisposable.clear();
        jobFinished(jobParameters, false);
    }

    public static void scheduleJob() {
        JobScheduler jobScheduler = (JobScheduler) CommonUtil.getApplicationContext().getSystemService("jobscheduler");
        if (jobScheduler == null) {
            LogUtil.w(TAG, "scheduleJob : scheduler is null");
            return;
        }
        JobInfo.Builder builder = new JobInfo.Builder(Constants.JobId.LOCATION_JOB_ID, new ComponentName(CommonUtil.getApplicationContext(), LocationStatusTask.class));
        // Re-run whenever the allowed location providers setting changes
        builder.addTriggerContentUri(new JobInfo.TriggerContentUri(Settings.Secure.getUriFor("location_providers_allowed"), 1));
        // A maximum delay of 0 runs the job as soon as a change is seen, without batching further
        // changes.
        builder.setTriggerContentMaxDelay(0);
        // schedule returns 1 for RESULT_SUCCESS or 0 for RESULT_FAILURE, and that code is what
        // gets logged.
        LogAndCollectionHelpers.logInt(jobScheduler.schedule(builder.build()), "scheduleJob : result=", TAG);
    }

    public static void scheduleLocationStatusMonitoringJob() {
        LogUtil.i(TAG, "scheduleLocationStatusMonitoringJob");
        scheduleJob();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        // dispose also makes any later add to this container dispose at once, unlike clear.
        this.mCompositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogUtil.d(TAG, "onStartJob");
        this.mCompositeDisposable.add(Observable.just(getBaseContext()).subscribeOn(Schedulers.io()).subscribe(new ObjectCallbackDispatcher(this, 1), new JobCallbackDispatcher(this, jobParameters, 2), new JobTaskAction(this, jobParameters, 3)));
        // Returning true keeps the job running while the io-thread work continues; the complete or
        // error handler ends it with jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        LogUtil.d(TAG, "onStopJob");
        // Cancels the pending emission; returning false asks that the stopped job not be
        // rescheduled.
        this.mCompositeDisposable.clear();
        return false;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // Because of type erasure the cast is never checked, so any throwable, checked or not,
        // propagates unchanged, and the declared RuntimeException return type lets callers write
        // "throw".
        throw (T) thrown;
    }
}
