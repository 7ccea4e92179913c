/*
 * Decides whether to start location-related services and, if so, starts them in sequence. Work
 * begins once the service is created and has fetched the client DAO from the main database. Each
 * piece of work runs three checks in order: registered clients, location service enabled and SIM
 * present. Any failed check, or any exception, ends the work quietly. When all checks pass, it
 * enqueues a CppActivate job, enqueues the CP turn-on worker, and after a two-second delay
 * enqueues a current-position request.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.debugutil.PropertyForTest;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous.CppActivate;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.core.task.workers.CpOnWorker;
import com.samsung.android.ipsgeofence.core.util.Constants;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A class that makes a preparatory task for Activating internal service(ex: CPP)
 * 1. Checks that clients are registered in the DB, location service is enabled and a SIM is present
 * 2. Enqueues Activate CPP Operation through the CppActivate
 * 3. Turns on CP
 * 4. Requests a current position after a short delay.
 */
public class IpsActivationTask extends SafeJobIntentService {
    private static final String TAG = "[IPSA-C] " + IpsActivationTask.class.getSimpleName();

    /**
     * Stays null when the main database is not available at creation. Every later onHandleWork
     * then returns before doing anything.
     */
    private ClientInfoDao clientInfoDao;
    private Context mContext;

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public Context getContextForTest() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");
        // This resolves to the service instance itself. It is used later for system services and
        // for enqueuing jobs.
        mContext = (new WeakReference<>(this)).get();

        IpsGeofenceMainDb mainDb = IpsGeofenceMainDb.getMainDb();
        if (mainDb != null) {
            clientInfoDao = mainDb.clientInfoDao();
        }
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Without the DAO the client count cannot be read, so activation is skipped.
        if (clientInfoDao == null) {
            LogUtil.w(TAG, "onHandleWork : clientInfoDao is null");
            return;
        }

        LogUtil.i(TAG, "onHandleWork : Activate services " +
                       "related to IpsGeofence operation: (CPP & Proximity).");

        // Activation goes ahead only if count > 0, location is enabled and a SIM is present. Zero
        // clients, disabled location, a missing SIM or any Throwable from these checks all return
        // early.
        try {
            int count = clientInfoDao.getCountClients();
            if ((count > 0) && IpsUtilityFunction.checkLocationServiceEnabled(mContext)) {
                if (isSimStateAbsent()) {
                    return;
                }
            } else {
                return;
            }
        } catch (Throwable t) {
            LogUtil.w(TAG, "onHandleWork : t=" + t);
            return;
        }

        LogUtil.i(TAG, "onHandleWork : activation");

        // 1st for CPP
        Intent intentToCpp = new Intent();
        // The action and the two extras are handed to CppActivate exactly as written.
        intentToCpp.setAction("com.samsung.android.intent.action.INTELLIGENT_PROXIMITY");
        intentToCpp.putExtra("targetClass", 501);
        intentToCpp.putExtra("mode", 1);
        // Jobs share one fixed job id, so repeated activations are queued as work under the same
        // job.
        JobIntentService.enqueueWork(mContext, CppActivate.class, Constants.JobId.CPP_ACTIVATE_JOB_ID, intentToCpp);

        // 2nd for CP
        CpOnWorker.Companion.enqueueTurnOnCp();

        // 3rd Request Single Position
        final Timer timer = new Timer();
        // This is a one-shot timer. Cancelling it from inside run() ends its background thread
        // after the single position request.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.w(TAG, "delay call - for NLP performance.");
                CurrentPositionRequestWorker.Companion.enqueue();
                timer.cancel();
            }
        }, 2000); // 2 seconds

        // Logged right after scheduling, so it appears before the delayed position request runs.
        LogUtil.iw(TAG, "Activate CPP operation by requesting trajectory.");
    }

    /**
     * Check Sim State
     *
     * @return true : If sim state is absent. Stop CPP operation.
     */
    private boolean isSimStateAbsent() {
        // The test property skips the telephony lookup and reports the SIM as present.
        if (PropertyForTest.isSkipCheckingSimForTest()) {
            LogUtil.w(TAG, "isSimStateAbsent : SKIP_CHECKING_SIM_FOR_TEST is true. " +
                           "currently using TEST MODE.");
            return false;
        }

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        // When the telephony service is missing, the SIM counts as absent and activation stops.
        if (tm == null) {
            LogUtil.e(TAG, "isSimStateAbsent : tm is null");
            return true;
        }

        int simState = tm.getSimState();

        // Only SIM_STATE_ABSENT blocks activation. Other states, such as unknown or PIN-locked,
        // return false and let activation proceed.
        if (simState == TelephonyManager.SIM_STATE_ABSENT) {
            LogUtil.i(TAG, "isSimStateAbsent : Sim State Absent -> don't activate CPP operation");
            return true;
        }

        return false;
    }


}
