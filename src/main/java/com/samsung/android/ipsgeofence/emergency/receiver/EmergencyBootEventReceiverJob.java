/*
 * Runs shortly after it is scheduled, reschedules the periodic emergency service job and, when
 * emergency alerts are enabled, relaunches the last emergency popup if it was shown within the
 * past hour and its record still exists. Whenever alerts are enabled it then restarts the
 * emergency window. scheduleBootJob enqueues the job; onStartJob runs the work on an IO thread and
 * calls jobFinished without rescheduling when it completes or fails.
 */
package com.samsung.android.ipsgeofence.emergency.receiver;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.emergency.EmergencyPreferences;
import com.samsung.android.ipsgeofence.emergency.EmergencyStateReset;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.ipsgeofence.emergency.data.repository.local.LocalRepository;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.EmergencyInfo;
import com.samsung.android.ipsgeofence.emergency.job.EmergencyServiceInitJob;
import com.samsung.android.ipsgeofence.emergency.presentation.PopupActivity;







@SuppressLint("SpecifyJobSchedulerIdRange")
public class EmergencyBootEventReceiverJob extends JobService {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Runs on an IO scheduler thread, called once with the service's base context.
     */
    private void doEmergencyBootEventReceiverJobOnNext(Context context) {
        LogUtil.v("[IPSA-E] EmergencyBootInitJob", "doEmergencyBootEventReceiverJobOnNext");
        // The periodic job is rescheduled even when emergency alerts are disabled.
        EmergencyServiceInitJob.schedulePeriodicJob(1);

        if (EmergencyPreferences.getInstance().isEmergencyAlertEnabled()) {
            EmergencyPreferences emergencyPreferences = EmergencyPreferences.getInstance();
            final String lastPopID = emergencyPreferences.getLastPopupEmergencyId();
            // Check if any event has met the pop-up condition
            if (!lastPopID.equals("")) {
                long lastPopUpTime = emergencyPreferences.getLastPopupTime();
                long now = System.currentTimeMillis();
                LogUtil.d("[IPSA-E] EmergencyBootInitJob", "onReceive : lastPopUpTime=" + lastPopUpTime + ", now=" + now);
                // Show the last popup again only if it appeared within the last hour
                if (lastPopUpTime + 3600000L > now) {
                    String id = emergencyPreferences.getLastPopupLocationId();
                    LocalRepository localRepositoryImpl = new LocalRepository();
                    // If the stored emergency no longer exists, no popup is shown, but the window
                    // is still restarted.
                    final EmergencyInfo emergency = localRepositoryImpl.getEmergencyHashMapAll().get(lastPopID);
                    if (emergency != null) {
                        Intent intent = new Intent(context, PopupActivity.class);
                        // NEW_TASK is required because the activity is started from a service
                        // context rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("emergency_info", emergency);
                        intent.putExtra("locationId", id);
                        context.startActivity(intent);
                    }
                }
            }

            EmergencyStateReset.restartWindow();
        }
    }

    /**
     * Clears the subscription and ends the job; false tells JobScheduler not to retry it.
     */
    private void onBootInitError(JobParameters parameters, Throwable e) throws Exception {
        disposables.clear();
        LogUtil.i("[IPSA-E] EmergencyBootInitJob", "onStartJob - onError : d =" + disposables.size() + ", e = " + e);

        jobFinished(parameters, false);
    }

    /**
     * Same cleanup as the error path, so the job ends the same way whether the work succeeded or
     * not.
     */
    private void onBootInitComplete(JobParameters parameters) throws Exception {
        disposables.clear();
        LogUtil.i("[IPSA-E] EmergencyBootInitJob", "onStartJob - onComplete : d =" + disposables.size());

        jobFinished(parameters, false);
    }

    /**
     * Static, so callers can schedule the job without an instance; it uses the application
     * context.
     */
    public static void scheduleBootJob() {
        LogUtil.iw("[IPSA-E] EmergencyBootInitJob", "scheduleJob");
        Context context = CommonUtil.getApplicationContext();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            LogUtil.w("[IPSA-E] EmergencyBootInitJob", "scheduleJob : scheduler is null");
            return;
        }

        // A fixed job id means scheduling again replaces any pending instance; the 1000 ms
        // override deadline makes the job run within about a second even if other constraints are
        // not met.
        JobInfo jobInfo = new JobInfo
                .Builder(602, new ComponentName(context, EmergencyBootEventReceiverJob.class))
                .setOverrideDeadline(1000L)
                .setRequiresBatteryNotLow(false)
                .build();

        // The result is JobScheduler.RESULT_SUCCESS or RESULT_FAILURE; it is only logged.
        int result = scheduler.schedule(jobInfo);
        LogUtil.iw("[IPSA-E] EmergencyBootInitJob", "scheduleJob : result=" + result);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters parameters) {
        LogUtil.v("[IPSA-E] EmergencyBootInitJob", "onStartJob");
        disposables.add(Observable.just(getBaseContext())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::doEmergencyBootEventReceiverJobOnNext,
                                e -> onBootInitError(parameters, e),
                                () -> onBootInitComplete(parameters)
                        )
        );

        // Returning true tells the system the work continues in the background until jobFinished
        // is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters parameters) {
        LogUtil.v("[IPSA-E] EmergencyBootInitJob", "onStopJob");
        // Disposes work still running; returning false asks JobScheduler not to reschedule the
        // stopped job.
        disposables.clear();
        return false;
    }

}
