/*
 * Reacts to a change in the location setting by running a one-off job that checks its
 * preconditions and then hands work off elsewhere. scheduleJob queues the job with a fixed id.
 * onStartJob proceeds only when the job id matches, the service is available, at least one client
 * is registered and a SIM is present. With location on, it enqueues CppActivate in mode 1 along
 * with the CP-on and current-position workers; with location off, it passes the intent to
 * SendToCpTask. Every path returns false, because all remaining work is handed off before
 * onStartJob returns.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.core.app.JobIntentService;

import com.google.android.datatransport.runtime.LogAndCollectionHelpers;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.sharedprefs.AvailabilityByVersionPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.ClientInfoPrefs;
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.SendToCpTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.CurrentPositionRequestWorker;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.core.task.workers.CpOnWorker;
import com.samsung.android.ipsgeofence.core.util.Constants;

@SuppressLint({"SpecifyJobSchedulerIdRange"})
public class LocationSettingsChangedJobService extends JobService {
    private static final String TAG = ("[IPSA-C] " + LocationSettingsChangedJobService.class.getSimpleName());

    public static void scheduleJob(Context context) {
        LogUtil.i(TAG, "scheduleJob");
        try {
            // "jobscheduler" is the Context.JOB_SCHEDULER_SERVICE name, and the system can return
            // null for it.
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
            if (jobScheduler != null) {
                // The override deadline of 1000 ms makes the job run within about one second with
                // no other constraints; scheduling the same id again replaces a pending one.
                jobScheduler.schedule(new JobInfo.Builder(Constants.JobId.LOCATION_ON_OFF_JOB_ID, new ComponentName(context, LocationSettingsChangedJobService.class)).setOverrideDeadline(1000).build());
            }
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "scheduleJob : " + e);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogUtil.i(TAG, "onStartJob");
        // Guards against being started under a different job id than the one scheduleJob uses.
        if (jobParameters.getJobId() != Constants.JobId.LOCATION_ON_OFF_JOB_ID) {
            LogUtil.w(TAG, "onStartJob : invalid job id. params.getJobId=" + jobParameters.getJobId());
            return false;
        } else if (!AvailabilityByVersionPrefs.getInstance().getPrefs()) {
            LogUtil.w(TAG, "onStartJob : Service unavailable");
            return false;
        } else {
            int size = ClientInfoPrefs.getInstance().getPrefs().size();
            LogAndCollectionHelpers.logInt(size, "onStartJob : # of clients=", TAG);
            if (size <= 0) {
                LogUtil.i(TAG, "onStartJob : No client");
                return false;
            }
            // "phone" is the Context.TELEPHONY_SERVICE name.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
            if (telephonyManager == null) {
                LogUtil.w(TAG, "onStartJob : tm is null");
                return false;
            } else if (telephonyManager.getSimState() == 1) {
                LogUtil.i(TAG, "onStartJob : SIM_STATE_ABSENT -> do nothing");
                return false;
            } else {
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.intent.action.INTELLIGENT_PROXIMITY");
                if (IpsUtilityFunction.checkLocationServiceEnabled(this)) {
                    // Mode 1 makes CppActivate run its bind-and-request-record path.
                    intent.putExtra("targetClass", 501);
                    intent.putExtra("mode", 1);
                    JobIntentService.enqueueWork(this, CppActivate.class, Constants.JobId.CPP_ACTIVATE_JOB_ID, intent);
                    CpOnWorker.Companion.enqueueTurnOnCp();
                    CurrentPositionRequestWorker.Companion.enqueue();
                    LogUtil.i(TAG, "onStartJob : LocationEnabled -> activate CPP");
                } else {
                    // When location is off, the same intent is passed with code 0 to SendToCpTask,
                    // and CppActivate is not enqueued.
                    SendToCpTask.INSTANCE.sendByteArrayToCp(this, 0, intent);
                    LogUtil.i(TAG, "onStartJob : LocationDisabled -> deactivate CPP");
                }
                // Returning false tells JobScheduler that no work is still running for this job.
                return false;
            }
        }
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        LogUtil.i(TAG, "onStopJob");
        // Returning false asks JobScheduler not to retry the job when it is stopped.
        return false;
    }
}
