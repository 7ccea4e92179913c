/*
 * Fetches the first registration date from the auth server and stores it as epoch milliseconds in
 * GeoPushInfoPrefs. schedule() posts a one-shot job unless
 * PropertyForTest.isSkipCheckingSimForTest() is set or GeoPushUtilityFunction.isFrdWritten()
 * reports the date is already stored. onStartJob emits the base context on the io scheduler.
 * ObjectCallbackDispatcher kind 0 turns that emission into startRegistrationDateLookup, which ends
 * in getFirstRegistrationDate. Errors go through JobCallbackDispatcher kind 1 to onJobError, and
 * completion is handed to JobTaskAction kind 2.
 */
package com.samsung.android.ipsgeofence.geopush.task.util;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.samsung.android.ipsgeofence.common.debugutil.PropertyForTest;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector.JobTaskAction;
import com.samsung.android.ipsgeofence.core.util.Constants;
import com.samsung.android.ipsgeofence.geopush.server.repository.auth.AuthServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class FirstRegistrationDateUpdateService extends JobService {

    private static final String TAG = "[IPSA] FirstRegistrationDateUpdateService";

    /**
     * Holds the job subscription. It is cleared on stop and disposed on completion, error or
     * destroy.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Static bridge to the private onJobError. sneakyThrow rethrows checked exceptions without
     * wrapping them.
     */
    public static void handleStartJobError(FirstRegistrationDateUpdateService service, JobParameters jobParameters, Throwable e) {
        try {
            service.onJobError(jobParameters, e);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static bridge used by ObjectCallbackDispatcher kind 0. It rethrows any throwable unchanged,
     * so the failure reaches the subscription's error consumer.
     */
    public static void startRegistrationDateLookup(FirstRegistrationDateUpdateService service, Context context) {
        try {
            service.runRegistrationDateLookup(context);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void handleStartJobComplete(FirstRegistrationDateUpdateService service, JobParameters jobParameters) {
        try {
            service.onJobComplete(jobParameters);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The test property is checked before logging, so in that mode nothing is logged or scheduled.
     */
    public static void schedule(Context context) {
        if (PropertyForTest.isSkipCheckingSimForTest()) {
            return;
        }
        LogUtil.i(TAG, "schedule");
        if (GeoPushUtilityFunction.isFrdWritten()) {
            LogUtil.i(TAG, "schedule : firstRegistrationDate already exist (Global)");
            return;
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            // The job ID is fixed, so a second schedule call replaces a pending job rather than
            // adding another.
            JobInfo.Builder builder = new JobInfo.Builder(Constants.JobId.FIRST_REGISTRATION_DATE_UPDATE_JOB_ID, new ComponentName(context, FirstRegistrationDateUpdateService.class));
            builder.setMinimumLatency(1);
            builder.setTriggerContentMaxDelay(1);
            jobScheduler.schedule(builder.build());
        } else {
            LogUtil.i(TAG, "null jobScheduler");
        }
    }

    /**
     * The input must match "yyyy-MM-dd HH:mm:ss" in the default time zone. For example,
     * "2023-05-12 08:30:00" is stored as that local instant in milliseconds. The 15-zero error
     * value is skipped. Parse failures are printed and swallowed, so nothing is stored.
     */
    private void updateFirstRegistrationDate(String firstRegistrationDate) {
        LogUtil.i(TAG, "updateFirstRegistrationDate = " + firstRegistrationDate);
        String date = firstRegistrationDate;
        if (date.equals("000000000000000")) {
            LogUtil.i(TAG, "ERROR_VALUE");
            return;
        }
        Date unixDate;
        DateFormat datetime_formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            unixDate = datetime_formatter.parse(date);
            LogUtil.i(TAG, "updateFirstRegistrationDate : unixDate = " + unixDate);
            if (unixDate != null) {
                GeoPushInfoPrefs.getInstance().setFirstRegistrationDateInMilli(String.valueOf(unixDate.getTime()));
                LogUtil.i(TAG, "updateFirstRegistrationDate : unixDate.getTime = " + unixDate.getTime());
            } else {
                LogUtil.i(TAG, "updateFirstRegistrationDate : Null point -> unixDate");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void getFirstRegistrationDate() {
        LogUtil.i(TAG, "getFirstRegistrationDate");
        // Called on the io thread from the onStartJob chain, and its return value is used
        // directly. A null result is logged and nothing is stored.
        String firstRegistrationDate = AuthServerAPIsImpl.getInstance().getFirstRegistrationDate();

        if (firstRegistrationDate == null) {
            LogUtil.d(TAG, "getFirstRegistrationDate failure (receive null string)");
            return;
        }

        updateFirstRegistrationDate(firstRegistrationDate);
    }

    @Override
    public void onDestroy() {
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Emitting the context starts the lookup. Throwables raised by the lookup are rethrown by
        // sneakyThrow and reach the error consumer.
        mCompositeDisposable.add(Observable.just(getBaseContext())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObjectCallbackDispatcher(this, 0),
                        new JobCallbackDispatcher(this, jobParameters, 1),
                        new JobTaskAction(this, jobParameters, 2)
                ));
        // Returning true keeps the job alive until jobFinished is called from onJobError or
        // onJobComplete.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks JobScheduler not to reschedule the stopped job.
        mCompositeDisposable.clear();
        return false;
    }

    private void runRegistrationDateLookup(Context getBaseContext) throws Exception {
        getFirstRegistrationDate();
    }

    /**
     * Disposes the subscription and finishes the job without a reschedule, so a failed lookup
     * waits for the next schedule call.
     */
    private void onJobError(JobParameters jobParameters, Throwable e) throws Exception {
        LogUtil.w(TAG, "onError(d=" + mCompositeDisposable.size() + "), " + e);
        mCompositeDisposable.dispose();
        jobFinished(jobParameters, false);
    }

    /**
     * Uses the same teardown as the error path: dispose, then jobFinished with no reschedule.
     */
    private void onJobComplete(JobParameters jobParameters) throws Exception {
        LogUtil.i(TAG, "onComplete(d=" + mCompositeDisposable.size() + ")");
        mCompositeDisposable.dispose();
        jobFinished(jobParameters, false);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
