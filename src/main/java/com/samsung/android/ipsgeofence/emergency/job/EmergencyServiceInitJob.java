/*
 * Fetches per-country emergency data in the background through the Android JobScheduler and keeps
 * that fetch rescheduled. schedulePeriodicJob works out a delay in runScheduledUpdate on an RxJava
 * io thread and books job 600 through scheduleJob. When the job fires, onStartJob runs
 * requestCountryInfo on an io thread; it calls the Type2 endpoint, updates the shared static
 * FeatureConfig.enabled and calls schedulePeriodicJob again, so each run books the next one. Retry
 * state and timestamps live in the EmergencyPreferences singleton.
 */
package com.samsung.android.ipsgeofence.emergency.job;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.DisposableUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.emergency.EmergencyPreferences;
import com.samsung.android.ipsgeofence.emergency.EmergencyStateReset;
import com.samsung.android.ipsgeofence.emergency.FeatureConfig;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.samsung.android.ipsgeofence.emergency.data.repository.remote.RemoteRepository;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.CountryInfo;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.EmergencyInformation;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.Type2Response;

import java.util.List;
import java.util.concurrent.TimeUnit;









@SuppressLint({"SpecifyJobSchedulerIdRange"})
public class EmergencyServiceInitJob extends JobService {
    private static final String QIPS_TAG = "[IPSA-E] EmergencyServiceInitJob";
    private final CompositeDisposable disposables;

    public EmergencyServiceInitJob() {
        this.disposables = new CompositeDisposable();
    }

    // Uses job id 600, which must match the id in scheduleJob for the cancel to reach the pending
    // job.
    public static void cancelJob() {
        JobScheduler scheduler = (JobScheduler) CommonUtil.getApplicationContext().getSystemService("jobscheduler");
        if (scheduler == null) {
            LogUtil.e(QIPS_TAG, "cancelJob : scheduler is null");
            return;
        }
        scheduler.cancel(600);
        LogUtil.i(QIPS_TAG, "cancelJob");
    }

    // Runs on an io thread from onStartJob and makes the Type2 call synchronously. Returns without
    // scheduling anything when emergency alerts are off.
    private void requestCountryInfo(Context context) {
        LogUtil.d(QIPS_TAG, "doEmergencyServiceInitJobOnNext");
        if (!EmergencyPreferences.getInstance().isEmergencyAlertEnabled()) {
            return;
        }
        EmergencyPreferences.getInstance().setLastRequestTime(System.currentTimeMillis());
        Response<Type2Response> response = new RemoteRepository().type2Request(IpsUtilityFunction.getMcc(), IpsUtilityFunction.getMnc());
        // Cleared before the response is examined, so every failure path leaves the feature off;
        // only the success scan below can turn it on.
        FeatureConfig.enabled = false;
        if (response == null) {
            LogUtil.w(QIPS_TAG, "onSubscribe : response is null");
            // A null response takes reason 3, whose 30-second retry applies only while the stored
            // retry count is below 2.
            schedulePeriodicJob(3);
        } else if (response.code() != 200 || response.body() == null || ((Type2Response) response.body()).getPerCountry() == null || ((Type2Response) response.body()).getPerCountry().isEmpty()) {
            // Names the first failing check, in the same order as the condition above, for example
            // response.code=500.
            LogUtil.w(QIPS_TAG, "onSubscribe : " + (response.code() != 200 ? "response.code=" + response.code() : response.body() == null ? "response.body() is null" : ((Type2Response) response.body()).getPerCountry() == null ? "response.body().getPerCountry() is null" : "size is 0"));
            schedulePeriodicJob(4);
        } else {
            List<CountryInfo> countryInfoList = ((Type2Response) response.body()).getPerCountry();
            LogUtil.w(QIPS_TAG, "onSubscribe : country list size=" + countryInfoList.size());
            LogUtil.v(QIPS_TAG, "onSubscribe : countryInfoList=" + countryInfoList);
            // The next run is booked before the scan, so the schedule does not depend on what the
            // scan finds.
            schedulePeriodicJob(4);
            for (CountryInfo countryInfo : countryInfoList) {
                List<EmergencyInformation> emerginfoList = countryInfo.getEmergencyInformation();
                if (emerginfoList == null) {
                    continue;
                } else {
                    for (EmergencyInformation info : emerginfoList) {
                        // The break leaves this country at the first nonzero expiration, and the
                        // check below then ends the scan of all countries. For values 0, 0 and
                        // 12345, the third entry enables the feature.
                        if (info.getExpirationDate() != 0) {
                            LogUtil.i(QIPS_TAG, "onSubscribe : set feature as true. getEmergencyId=" + info.getEmergencyId());
                            FeatureConfig.enabled = true;
                            break;
                        }
                    }
                    if (FeatureConfig.enabled) {
                        return;
                    }
                }
            }
        }
    }

    // Passing false to jobFinished tells the system not to retry this job. Because the disposables
    // are cleared first, the logged d= value is the size after clearing.
    private void onStartJobError(JobParameters params, Throwable t) throws Exception {
        this.disposables.clear();
        LogUtil.e(QIPS_TAG, "onStartJob - onError : feature=" + FeatureConfig.enabled + ", d=" + this.disposables.size() + ", e=" + t);
        jobFinished(params, false);
    }

    private void onStartJobComplete(JobParameters params) throws Exception {
        this.disposables.clear();
        LogUtil.iw(QIPS_TAG, "onStartJob - onComplete : feature=" + FeatureConfig.enabled + ", d=" + this.disposables.size());
        jobFinished(params, false);
    }

    // Picks the delay before the next run from scheduleReason and books it. Reasons 0 and 2 keep
    // the 3-second default, 1 waits out the rest of the update period, 3 waits 30 seconds or a
    // full period, and 4 waits a full period. Any other value logs and returns without booking.
    private static void runScheduledUpdate(int scheduleReason, EmergencyPreferences preferences) throws Exception {
        EmergencyPreferences emergencyPreferences = preferences;
        if (scheduleReason == 2) {
            int mcc = IpsUtilityFunction.getMcc();
            if (mcc != 0) {
                EmergencyPreferences.getInstance().setLastMcc(mcc);
            }
        }
        long timeToNextDbUpdateInMilli = TimeUnit.SECONDS.toMillis(3);
        boolean isFirst = true;
        if (scheduleReason != 0) {
            if (scheduleReason == 1) {
                long updatePeriodInMilli = TimeUnit.DAYS.toMillis((long) emergencyPreferences.getUpdatePeriodDays());
                // With a 7-day period (604800000 ms) and a last update 2 days ago, this gives
                // 432000000 ms. An overdue update gives 0 or less and keeps the 3-second default.
                long remainedTimeToUpdate = (emergencyPreferences.getLastUpdateTime() + updatePeriodInMilli) - System.currentTimeMillis();
                LogUtil.w(QIPS_TAG, "schedulePeriodicJob, updatePeriodInMilli = " + updatePeriodInMilli + "remained time to update = " + remainedTimeToUpdate);
                if (remainedTimeToUpdate > 0) {
                    timeToNextDbUpdateInMilli = remainedTimeToUpdate;
                }
            } else if (scheduleReason == 2) {
                // keeps the default delay
            } else if (scheduleReason == 3) {
                // Counts 0 and 1 give the 30-second retry and mark a retry pending. From 2 on, the
                // wait is a full period and the count is reset.
                if (emergencyPreferences.getRetryCount() < 2) {
                    timeToNextDbUpdateInMilli = TimeUnit.SECONDS.toMillis(30);
                    isFirst = false;
                } else {
                    timeToNextDbUpdateInMilli = TimeUnit.DAYS.toMillis((long) emergencyPreferences.getUpdatePeriodDays());
                }
            } else if (scheduleReason == 4) {
                timeToNextDbUpdateInMilli = TimeUnit.DAYS.toMillis((long) emergencyPreferences.getUpdatePeriodDays());
            } else {
                LogUtil.w(QIPS_TAG, "schedulePeriodicJob, Unexpected src");
                return;
            }
        }
        LogUtil.w(QIPS_TAG, "schedulePeriodicJob, timeToNextDbUpdateInMilli = " + timeToNextDbUpdateInMilli);
        if (isFirst) {
            emergencyPreferences.resetRetryCount();
        } else {
            emergencyPreferences.markRetryPending();
        }
        scheduleJob(timeToNextDbUpdateInMilli);
    }

    private static boolean shouldDeferToJobScheduler(int scheduleReason) {
        return (scheduleReason == 2 || scheduleReason == 1) && Build.VERSION.SDK_INT >= 31 && !EmergencyPreferences.getInstance().isFeatureSupported();
    }

    // In the deferred case, which covers reasons 1 and 2 on SDK 31 or higher without feature
    // support, it restarts the state window and marks the scheduler deferred instead of booking a
    // job. With alerts off it does nothing. Otherwise runScheduledUpdate runs on an io thread and
    // its errors are only logged.
    public static synchronized void schedulePeriodicJob(int src) {
        LogUtil.i(QIPS_TAG, "schedulePeriodicJob, src=" + src);
        EmergencyPreferences preferences = EmergencyPreferences.getInstance();
        if (shouldDeferToJobScheduler(src)) {
            EmergencyStateReset.restartWindow();
            preferences.markSchedulerDeferred();
        } else if (!preferences.isEmergencyAlertEnabled()) {
        } else {
            // This static method has no service instance, so the subscription goes to the
            // composite from DisposableUtil.
            DisposableUtil.getCompositeDisposable().add(Completable.fromAction(() -> {
                EmergencyServiceInitJob.runScheduledUpdate(src, preferences);
            }).subscribeOn(Schedulers.io()).subscribe(() -> {
                EmergencyServiceInitJob.logRunDone();
            }, (Throwable e) -> {
                EmergencyServiceInitJob.logRunError(e);
            }));
        }
    }

    private static synchronized void scheduleJob(long timeToNextDbUpdateInMilli) {
        Context context = CommonUtil.getApplicationContext();
        JobScheduler scheduler = (JobScheduler) context.getSystemService("jobscheduler");
        if (scheduler == null) {
            LogUtil.e(QIPS_TAG, "scheduleJob : scheduler is null");
            return;
        }
        // Scheduling under the same id replaces a pending job, so only one run is booked at a
        // time.
        JobInfo.Builder builder = new JobInfo.Builder(600, new ComponentName(context, EmergencyServiceInitJob.class));
        builder.setMinimumLatency(timeToNextDbUpdateInMilli);
        builder.setRequiredNetworkType(1);
        LogUtil.i(QIPS_TAG, "scheduleJob : result=" + scheduler.schedule(builder.build()) + ", latency=" + timeToNextDbUpdateInMilli);
    }

    @Override // android.app.job.JobService
    public void onDestroy() {
        this.disposables.clear();
        super.onDestroy();
    }

    @Override // android.app.job.JobService
    public boolean onStartJob(JobParameters params) {
        LogUtil.d(QIPS_TAG, "onStartJob");
        // Observable.just emits the base context once, so requestCountryInfo runs once on an io
        // thread, followed by either the error handler or the completion handler.
        this.disposables.add(Observable.just(getBaseContext()).subscribeOn(Schedulers.io()).subscribe(this::requestCountryInfo, (Throwable t) -> {
            onStartJobError(params, t);
        }, () -> {
            onStartJobComplete(params);
        }));
        // True tells the system the work continues after this method returns; jobFinished in the
        // handlers ends it.
        return true;
    }

    @Override // android.app.job.JobService
    public boolean onStopJob(JobParameters params) {
        LogUtil.d(QIPS_TAG, "onStopJob");
        // Disposing stops delivery to the handlers, so jobFinished is not called for a stopped
        // job, and returning false asks the system not to reschedule it.
        this.disposables.clear();
        return false;
    }

    // Both handlers of the Completable in schedulePeriodicJob only log; logRunError writes fixed
    // text without the throwable.
    private static void logRunDone() throws Exception {
        LogUtil.w(QIPS_TAG, "run - done");
    }

    private static void logRunError(Throwable e) throws Exception {
        LogUtil.e(QIPS_TAG, "onError");
    }
}
