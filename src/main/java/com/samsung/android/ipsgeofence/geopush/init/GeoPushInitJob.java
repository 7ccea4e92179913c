/*
 * JobService that runs one geo-push initialization pass on a background thread, with static
 * helpers that schedule, reschedule or cancel it under a single job id. scheduleJob may reset
 * stored server-failure state and then calls scheduleJobInternal, which uses a static lock flag to
 * skip repeat requests for five seconds after a successful schedule. When the system starts the
 * job, onStartJob emits the base context on an io thread. The handler reads the availability and
 * MCC/MNC prefs, then either deregisters geo push or initializes it. The error and completion
 * callbacks dispose the subscriptions and call jobFinished without asking for a retry.
 */
package com.samsung.android.ipsgeofence.geopush.init;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.sharedprefs.AvailabilityByVersionPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;
import java.util.concurrent.TimeUnit;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class GeoPushInitJob extends JobService {

    private static final String TAG = "[IPSA] GeoPushInitJob";
    /**
     * Every helper uses this id, so scheduleJobInternal and scheduleNextJob replace a pending job,
     * and cancelGeoPushInitJob removes it.
     */
    private static final int SCHEDULED_JOB_ID = 570;

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Guarded by the class monitor. It is set by a scheduling attempt and cleared either right
     * away on failure or five seconds later by unlockScheduling.
     */
    private static boolean mLocked = false;


    public static synchronized void scheduleJob(boolean randomDelayed) {
        LogUtil.i(TAG, "scheduleJob : randomDelayed=" + randomDelayed);

        // reset the stored server-com failure state before a random-delayed schedule
        if (randomDelayed) {
            // Only the random-delayed path resets this state, and it does so before the lock
            // check, so the reset happens even when the schedule itself is skipped.
            GeoPushInitUtil.getInstance().resetServerComFailurePreferences();
        }

        scheduleJobInternal(randomDelayed);
    }

    private static synchronized void scheduleJobInternal(boolean randomDelayed) {
        // A second request while the flag is still set returns without scheduling, whatever its
        // randomDelayed value.
        if (!mLocked) {
            mLocked = true;
        } else {
            LogUtil.w(TAG, "scheduleJobInternal is requested right before, so skip this.");
            return;
        }

        try {
            JobScheduler scheduler = (JobScheduler) CommonUtil.getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
            if (scheduler == null) {
                LogUtil.w(TAG, "scheduleJobInternal : scheduler is null");
                // The flag must be cleared here because no delayed unlock is posted on this path,
                // and otherwise every later request would be skipped.
                mLocked = false;
                return;
            }

            JobInfo.Builder builder = new JobInfo.Builder(SCHEDULED_JOB_ID, new ComponentName(CommonUtil.getApplicationContext(), GeoPushInitJob.class));

            if (randomDelayed) {
                // Three days is 4320 minutes, and nextInt(4320) yields 0 to 4319, so randomMinutes
                // falls between 5 and 4324. For example, a draw of 995 gives 1000 minutes, a
                // 60,000,000 ms minimum latency and a 60,600,000 ms deadline.
                int days = (int) TimeUnit.DAYS.toMinutes(3);
                int randomMinutes = 5 + new Random().nextInt(days);
                long randomMiliSec = TimeUnit.MINUTES.toMillis(randomMinutes);

                LogUtil.i(TAG, "scheduleJobInternal : randomMinutes=" + randomMinutes + ", randomMiliSec=" + randomMiliSec);

                builder.setMinimumLatency(randomMiliSec);
                builder.setOverrideDeadline(randomMiliSec + TimeUnit.MINUTES.toMillis(10));
            } else {
                // With no minimum latency and a one-second deadline, the job runs almost at once.
                builder.setOverrideDeadline(TimeUnit.SECONDS.toMillis(1));
            }

            builder.setRequiresBatteryNotLow(false);
            int result = scheduler.schedule(builder.build());

            LogUtil.i(TAG, "scheduleJobInternal : result=" + result);

            // release the lock a little later so that repeated requests in between are skipped
            new Handler(Looper.getMainLooper()).postDelayed(GeoPushInitJob::unlockScheduling, 5000);
        } catch (Exception e) {
            LogUtil.w(TAG, "scheduleJobInternal : e=" + e);
            // An exception also skips the delayed unlock, so the flag is cleared directly.
            mLocked = false;
        }
    }

    public static void scheduleNextJob(long delayMilliseconds) {
        JobScheduler scheduler = (JobScheduler) CommonUtil.getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            LogUtil.w(TAG, "scheduleNextJob : scheduler is null");
            return;
        }

        JobInfo.Builder builder = new JobInfo.Builder(SCHEDULED_JOB_ID, new ComponentName(CommonUtil.getApplicationContext(), GeoPushInitJob.class));

        builder.setMinimumLatency(delayMilliseconds);
        // The deadline is twice the delay plus five minutes. A 60,000 ms delay gives a 60,000 ms
        // minimum latency and a 420,000 ms deadline.
        builder.setOverrideDeadline(delayMilliseconds + (TimeUnit.MINUTES.toMillis(5) + delayMilliseconds));

        builder.setRequiresBatteryNotLow(false);

        int result = scheduler.schedule(builder.build());
        LogUtil.i(TAG, "scheduleNextJob : result=" + result);
    }

    public static void cancelGeoPushInitJob() {
        JobScheduler scheduler = (JobScheduler) CommonUtil.getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            LogUtil.w(TAG, "cancelGeoPushInitJob : scheduler is null");
            return;
        }
        LogUtil.i(TAG, "cancelGeoPushInitJob");
        scheduler.cancel(SCHEDULED_JOB_ID);
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        LogUtil.d(TAG, "onStartJob");

        // If the item and completion do not both arrive within 20 seconds, the timeout routes to
        // onStartJobError, which still ends the job.
        mCompositeDisposable.add(Observable.just(getBaseContext())
                .subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .subscribe(this::doGeoPushInitJobOnNext
                        , throwable -> onStartJobError(jobParameters, throwable)
                        , () -> onStartJobComplete(jobParameters)
                ));

        // Returning true tells the system that work continues after this method returns, so
        // jobFinished must be called from the error or completion callback.
        return true;
    }

    private void doGeoPushInitJobOnNext(Context context) {
        boolean ipsAvailable = AvailabilityByVersionPrefs.getInstance().getPrefs();
        boolean hasUnsupportedMccMnc = GeoPushInfoPrefs.getInstance().isUnsupportedMccMnc();

        LogUtil.i(TAG, "onNext - onInitJobNext : IPS availability=" + ipsAvailable + ", isUnsupportedMccMnc=" + hasUnsupportedMccMnc);

        // stop and deRegister geoPush if ips is unavailable
        if (!ipsAvailable) {
            LogUtil.w(TAG, "onNext - onInitJobNext : service unavailable - cancel job and deregister geoPush to IPS");

            // The early return skips initialization whenever IPS is unavailable.
            GeoPushInitUtil.getInstance().deRegisterGeoPush(false);

            return;
        }

        // start geoPush if ips is available and the availability check job does not need scheduling
        if (!CheckServiceAvailabilityLiteJob.checkShouldScheduleThisJob(context)) {
            // Initialization runs only when the availability check job does not need scheduling.
            GeoPushInitUtil.getInstance().initializeGeoPushWithTypeInit();
        }
    }

    private void onStartJobError(JobParameters jobParameters, Throwable e) {
        LogUtil.w(TAG, "onStartJob - onError(d=" + mCompositeDisposable.size() + ", e=" + e + ")");
        // After dispose, the composite cannot hold new subscriptions. The false argument asks the
        // system not to reschedule the job.
        mCompositeDisposable.dispose();
        jobFinished(jobParameters, false);
    }

    private void onStartJobComplete(JobParameters jobParameters) {
        LogUtil.i(TAG, "onStartJob - onComplete(d=" + mCompositeDisposable.size() + ")");
        mCompositeDisposable.dispose();
        jobFinished(jobParameters, false);
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // clear, unlike dispose, leaves the composite usable. Returning false means a stopped job
        // is not retried.
        mCompositeDisposable.clear();
        return false;
    }

    private static void unlockScheduling() {
        synchronized(GeoPushInitJob.class) {
            // Reached on the main looper five seconds after a successful schedule, which reopens
            // scheduleJobInternal to new requests.
            mLocked = false;
        }
    }

    @Override
    public void onDestroy() {
        // Disposes any subscription still active when the service is destroyed, so no callback
        // runs afterwards.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
