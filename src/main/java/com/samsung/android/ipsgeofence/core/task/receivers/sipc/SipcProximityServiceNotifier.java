/*
 * Handles proximity-service messages from the CP, choosing the action from the code byte at offset
 * 1. A version request is answered straight away. A version response is parsed for a 4-byte
 * version and a tracker-type byte, both stored in prefs, and then checked against device, CP-info
 * and firmware rules. A failed check clears availability, enqueues the CP-off worker and writes
 * validity 0 to the provider DB. A passed check sets availability, suspension support and wake-up
 * policy, writes validity 1, initializes clients and starts geo-push; each such response ends with
 * the provider DB closed and an ack sent to the CP.
 */
package com.samsung.android.ipsgeofence.core.task.receivers.sipc;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.util.Pair;

import com.samsung.android.ipsgeofence.common.util.ConfigUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.NetworkUtil;
import com.samsung.android.ipsgeofence.common.util.SystemProperties;
import com.samsung.android.ipsgeofence.core.databases.contentprovider.IpsProviderDbHelper;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.di.CoreGeoPushModule;
import com.samsung.android.ipsgeofence.core.sharedprefs.AvailabilityByVersionPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.IpsInfoPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.SuspensionSupportPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.WakeUpPolicyPrefs;
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.SendToCpTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.IpsActivationTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.PeriodicDBResetJob;
import com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous.LocationStatusTask;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.core.task.workers.CpOffWorker;
import com.samsung.android.ipsgeofence.core.util.Constants;
import com.samsung.android.ipsgeofence.core.util.PackageIdleController;
import com.samsung.android.ipsgeofence.di.CoreGeoPushInterface;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class SipcProximityServiceNotifier extends SipcNotifier {
    private static final String TAG = "[IPSA-C] SipcProximityServiceNotifier";
    /**
     * Set false in openIpsProviderDbHelper when the provider DB did not exist before opening, and
     * read in doInitializeIpsIfClientExist. It is instance state, so its value carries over
     * between notify calls on the same object.
     */
    private boolean mIpsProviderDbExist = true;

    /**
     * Returns false only for a version response that fails validation. Version requests with extra
     * bytes, configuration responses and unrecognised codes only log, and all return true.
     */
    @Override
    public boolean notify(final Context context, final byte[] data) {
        boolean success = true;
        // The code is the signed byte at offset 1, widened to int; offset 0 is not read here.
        final int codeOfPayload = data[1];
        if (codeOfPayload == SIPC_PROXIMITY_VERSION_REQUEST_FROM_CP) {
            // A valid version request is exactly two bytes; a longer one is rejected with a log
            // but still counts as success.
            if (data.length > 2) {
                LogUtil.e(TAG, "notify() : Version Request code includes the needless data. Stop notifying.");
            } else {
                notifyVersionRequestFromCp(context);
            }
        } else if (codeOfPayload == SIPC_PROXIMITY_VERSION_RESPONSE) {
            success = notifyVersionResponse(context, data);
        } else if (codeOfPayload == SIPC_PROXIMITY_CONFIGURATION_RESPONSE) {
            LogUtil.i(TAG, "notify : CONFIGURATION_RESPONSE, cpVersion: ");
        }
        return success;
    }

    private void notifyVersionRequestFromCp(final Context context) {
        LogUtil.i(TAG, "notify : VERSION_REQ");
        final Intent intent = new Intent();
        // Sends message 4 with an empty intent; SendToCpTask builds the bytes from that number.
        SendToCpTask.INSTANCE.sendByteArrayToCp(context, 4, intent);
    }

    private boolean notifyVersionResponse(final Context context, final byte[] data) {
        // Needs at least seven bytes: the header at offsets 0–1, the version at 2–5 and the
        // tracker type at 6. Shorter data returns false before the DB is opened or any ack is
        // sent.
        if (isInvalidVersionResponseData(data)) {
            LogUtil.e(TAG, "notify : invalid data");
            return false;
        }

        final IpsProviderDbHelper ipsProviderDbHelper = openIpsProviderDbHelper(context);

        // Runs the client-count check on the IO scheduler but blocks this thread for up to 5
        // seconds. A timeout or error becomes false, and version handling goes on regardless.
        final boolean stopResult = stopSystemMonitoringJobIfNoClient()
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .onErrorResumeNext(Single.just(false))
                .blockingGet();
        LogUtil.d(TAG, "stopSystemMonitoringJobIfNoClient result: " + stopResult);

        final int cpVersion = getCpVersion(data);
        IpsInfoPrefs.getInstance().setIpsCpVersion(cpVersion);
        // The raw value is stored unchanged; every later comparison uses it divided by 1000, e.g.
        // 1,005,123 gives 1005.
        final int actualVersion = cpVersion / 1000;
        final byte activityTrackerType = getActivityTrackerTypeByte(data);
        IpsInfoPrefs.getInstance().setActTrackerType(activityTrackerType);
        LogUtil.i(TAG, "notify : VERSION_RES, cpVersion: " + actualVersion + " actType: " + activityTrackerType);

        // The two device exclusions are tested before eligibility, so a version that would
        // otherwise qualify still ends in finishProximityVersionResponse on those devices.
        if (isUnderVersionSSH1005AndQOSWith950Models(actualVersion, activityTrackerType)) {
            LogUtil.w(TAG, "q & dr || gr is not supportable -> do nothing");
            finishProximityVersionResponse(ipsProviderDbHelper);
        } else if (isUnderTC0BinaryAndQOSWith97XModels(activityTrackerType)) {
            LogUtil.w(TAG, "Q OS && QC && ActivityTracker SSH && (CAN BEYOND or DAVINCI) && under TC0 -> not supportable CP : do nothing");
            finishProximityVersionResponse(ipsProviderDbHelper);
        } else if (isEligibleVersionForActivityTrackerType(actualVersion, activityTrackerType)) {
            handleProximityVersionResponse(context, ipsProviderDbHelper, actualVersion, activityTrackerType);
        } else {
            LogUtil.w(TAG, "notify : version check complete: not available -> do nothing");
            finishProximityVersionResponse(ipsProviderDbHelper);
        }

        ipsProviderDbHelper.close();
        // The ack goes out whether or not the version was accepted.
        sendToCpForVersionResponseAck(context);
        return true;
    }

    @NotNull
    private IpsProviderDbHelper openIpsProviderDbHelper(final Context context) {
        // The existence check runs before open(), so it records the state from before opening.
        final IpsProviderDbHelper ipsProviderDbHelper = IpsProviderDbHelper.getInstance(context);
        if (!ipsProviderDbHelper.exists()) {
            mIpsProviderDbExist = false;
        }
        ipsProviderDbHelper.open();
        return ipsProviderDbHelper;
    }

    /**
     * Shared outcome of every rejected case: availability cleared, CP-off worker enqueued with
     * false, validity 0 written.
     */
    private void finishProximityVersionResponse(final IpsProviderDbHelper ipsProviderDbHelper) {
        AvailabilityByVersionPrefs.getInstance().changePrefs(false);
        CpOffWorker.Companion.enqueueTurnOffCp(false);
        updateProviderDbInsertValidity(ipsProviderDbHelper, 0);
    }

    /**
     * Ack of type 1 with an empty POI list and a single zero failure byte, sent as message 16.
     */
    private void sendToCpForVersionResponseAck(final Context context) {
        final byte[] type = {1};
        final byte[] causeOfFailure = new byte[1];
        final Intent intent = new Intent();
        intent.putExtra("type", 1);
        intent.putExtra("poiIdList", new long[0]);
        intent.putExtra("ackType", type);
        intent.putExtra("caseOfFailure", causeOfFailure);
        SendToCpTask.INSTANCE.sendByteArrayToCp(context, 16, intent);
    }

    private void handleProximityVersionResponse(final Context context, final IpsProviderDbHelper ipsProviderDbHelper,
                                                final int cpVersion, final byte activityTrackerType) {
        // Without location permission the method returns before any write, so availability prefs
        // and the validity row keep their previous values.
        if (!IpsUtilityFunction.checkSelfLocationPermission(context)) {
            LogUtil.w(TAG, "handleProximityVersionResponse : location permission is denied");
            return;
        }

        final AvailabilityByVersionPrefs prefs = AvailabilityByVersionPrefs.getInstance();
        // Read before changePrefs(true) so the log can tell whether availability went from false
        // to true or stayed true.
        final boolean beforeCheckResult = prefs.getPrefs();
        final String cpInfo = SystemProperties.getCpInfo();

        prefs.changePrefs(true);
        prefs.setIpsNotAvailableSinceLocationPermissionIsRemovedByUser(false);
        updateSuspensionSupportPrefs(cpVersion, cpInfo);

        if (!beforeCheckResult) {
            LogUtil.i(TAG, "handleProximityVersionResponse : version check complete: false -> true");
        } else {
            LogUtil.i(TAG, "handleProximityVersionResponse : version check complete: true -> true");
        }
        updateProviderDbInsertValidity(ipsProviderDbHelper, 1);
        new PackageIdleController().addPowerSaveWhitelist();
        // Blocks up to 5 seconds on initialization; a timeout or error is logged as false, and the
        // policy update and geo-push still run.
        LogUtil.i(TAG, "notify : initialization result: "
                + initializeIpsIfClientExist(context)
                        .subscribeOn(Schedulers.io())
                        .timeout(5L, TimeUnit.SECONDS)
                        .onErrorResumeNext(Single.just(false))
                        .blockingGet());
        sendToCpForUpdatePolicy(context, activityTrackerType);
        scheduleGeoPush();
    }

    /**
     * MCC/MNC are refreshed before the geo-push module is signalled. If the module was never
     * injected, only an error is logged.
     */
    private void scheduleGeoPush() {
        LogUtil.i(TAG, "scheduleGeoPush");
        NetworkUtil.updateMccMnc();
        CoreGeoPushInterface coreGeoPushInterface = CoreGeoPushModule.INSTANCE.getCoreGeoPushModule();
        if (coreGeoPushInterface != null) {
            coreGeoPushInterface.notifyStartEventToGeoPush(true);
        } else {
            LogUtil.e(TAG, "scheduleGeoPush() : CoreGeoPushInterface is not injected from application!!");
        }
    }

    private void sendToCpForUpdatePolicy(final Context context, final byte activityTrackerType) {
        final WakeUpPolicyPrefs policy = WakeUpPolicyPrefs.getInstance();
        // Tracker type 1 gets an inner-POI interval of 12000 and any other type 18000. Both paths
        // set the stored and initial interval to 24000, which the intent then carries as
        // minInterWakeUpInterval.
        if (activityTrackerType == 1) {
            LogUtil.i(TAG, "SSH -> 24000");
            policy.addWakeupIntervalToPref(24000);
            policy.setInitialWakeupInterval(24000);
            policy.setInnerPoiWakeupInterval(12000);
        } else {
            LogUtil.i(TAG, "CMT -> 24000");
            policy.addWakeupIntervalToPref(24000);
            policy.setInitialWakeupInterval(24000);
            policy.setInnerPoiWakeupInterval(18000);
        }

        final Intent intent = new Intent()
                .setAction("com.samsung.android.intent.action.INTELLIGENT_PROXIMITY")
                .putExtra("minInterWakeUpInterval", policy.getInitialWakeupInterval())
                .putExtra("wakeupSuspensionInterval", 0);
        // Sent as message 18, with wakeupSuspensionInterval fixed at 0.
        SendToCpTask.INSTANCE.sendByteArrayToCp(context, 18, intent);
    }

    private Single<Boolean> stopSystemMonitoringJobIfNoClient() {
        LogUtil.d(TAG, "stopSystemMonitoringJobIfNoClient");
        // Single.create defers the query until subscription, so it runs on whatever scheduler the
        // caller passes to subscribeOn.
        return Single.create(SipcProximityServiceNotifier::doStopSystemMonitoringJobIfNoClient);
    }

    /**
     * Emits true whenever the main DB is present, whether or not a job was cancelled. It emits
     * false for a null DB or any thrown error, so the Single itself never signals an error.
     */
    private static void doStopSystemMonitoringJobIfNoClient(final SingleEmitter<Boolean> emitter) {
        try {
            final IpsGeofenceMainDb db = IpsGeofenceMainDb.getMainDb();
            if (db != null) {
                if (db.clientInfoDao().getCountClients() == 0) {
                    LogUtil.d(TAG, "stopSystemMonitoringJobIfNoClient - subscribe : client does not exist -> cancel scheduled jobs");
                    LocationStatusTask.cancelLocationStatusMonitoringJob();
                } else {
                    LogUtil.i(TAG, "stopSystemMonitoringJobIfNoClient - subscribe : client exists");
                }
                emitter.onSuccess(true);
            } else {
                LogUtil.e(TAG, "stopSystemMonitoringJobIfNoClient - subscribe : Null database");
                emitter.onSuccess(false);
            }
        } catch (final Throwable t) {
            LogUtil.ew(TAG, "stopSystemMonitoringJobIfNoClient - subscribe : t=" + t);
            emitter.onSuccess(false);
        }
    }

    /**
     * Reads bytes 2–5 as a big-endian int, the ByteBuffer default; e.g. 00 0F 42 40 gives
     * 1,000,000, which becomes actualVersion 1000.
     */
    private int getCpVersion(final byte[] data) {
        // 4-byte CP version starting at offset 2
        final byte[] cpVer = new byte[4];
        System.arraycopy(data, 2, cpVer, 0, 4);
        final ByteBuffer buffer = ByteBuffer.wrap(cpVer);
        return buffer.getInt();
    }

    private byte getActivityTrackerTypeByte(final byte[] data) {
        // 1-byte activity tracker type at offset 6
        final byte[] type = new byte[1];
        // Copying into a one-byte buffer and reading it back gives the same signed value as
        // data[6].
        System.arraycopy(data, 6, type, 0, 1);
        final ByteBuffer buffer = ByteBuffer.wrap(type);
        final byte byteValue = buffer.get();
        buffer.clear();
        return byteValue;
    }

    private boolean isInvalidVersionResponseData(final byte[] data) {
        return data.length < 7;
    }

    /**
     * Called with the version already divided by 1000. Type 1 needs 1002–1999 and type 2 needs
     * 1006–1999; no other type is eligible. E.g. 1005 passes for type 1 but not type 2, and 2003
     * fails both because 2003/1000 is 2.
     */
    private boolean isEligibleVersionForActivityTrackerType(final int cpVersion, final byte actType) {
        return (actType == 1 && cpVersion >= 1002
                && cpVersion / 1000 == 1)
                || (actType == 2 && cpVersion >= 1006
                && cpVersion / 1000 == 1);
    }

    private boolean isUnderVersionSSH1005AndQOSWith950Models(final int actualVersion, final byte activityTrackerType) {
        final String cpInfo = SystemProperties.getCpInfo();
        final String device = Build.MODEL;
        LogUtil.d(TAG, "OS=" + ConfigUtil.INSTANCE.getVersionSDKInt() + ", CpInfo=" + cpInfo
                + " , Model=" + device);

        // All four must hold: tracker type 1, CP info starting with "q", a model containing one of
        // three listed substrings, and a version below 1005.
        return activityTrackerType == 1 &&
                cpInfo.startsWith("q") &&
                (device.contains("G955") || device.contains("G950") || device.contains("N950")) &&
                actualVersion < 1005;
    }

    private boolean isUnderTC0BinaryAndQOSWith97XModels(final byte activityTrackerType) {
        final String cpInfo = SystemProperties.getCpInfo();
        final String device = Build.MODEL;
        final String fw_ver = Build.VERSION.INCREMENTAL;
        // The last three characters of the incremental build string are compared with "TC0"
        // lexicographically, e.g. "TB9" and "SC5" sort below it, while "TC0" and "UA1" do not.
        final String fwType = fw_ver.substring(fw_ver.length() - 3);
        LogUtil.d(TAG, "OS : " + ConfigUtil.INSTANCE.getVersionSDKInt() + " , BIN: "
                + fw_ver + " , lastThree: " + fwType
                + ", CpInfo: " + cpInfo + " , Model: " + device);

        final String escapedTC0 = "TC0";
        final boolean isUnderTC0 = (fwType.compareTo(escapedTC0) < 0);
        LogUtil.d(TAG, " (lastThree.compareTo(TC0) < 0) = " + isUnderTC0);
        // Requires API level Q, CP info starting with "q", tracker type 1, an exact match on one
        // of five model names, and a build suffix below "TC0".
        return ConfigUtil.INSTANCE.getVersionSDKInt() == Build.VERSION_CODES.Q &&
                (cpInfo.startsWith("q"))
                && activityTrackerType == 1
                && (device.equals("SM-G970W")
                || device.equals("SM-G973W")
                || device.equals("SM-G975W")
                || device.equals("SM-N970W")
                || device.equals("SM-N975W"))
                && isUnderTC0;
    }

    private Single<Boolean> initializeIpsIfClientExist(@NonNull final Context context) {
        LogUtil.d(TAG, "initializeIpsIfClientExist");
        return Single.create(emitter -> doInitializeIpsIfClientExist(context, emitter));
    }

    private void doInitializeIpsIfClientExist(Context context, SingleEmitter<Boolean> emitter) throws Exception {
        try {
            // Only when the provider DB was missing at open time, on API level Q, with country KR
            // and the payment app installed, is a REGISTRATION_REQUEST broadcast sent to that
            // app's receiver, restricted to holders of the IPS_GEOFENCE permission.
            if (!this.mIpsProviderDbExist) {
                if (ConfigUtil.INSTANCE.getVersionSDKInt() == Build.VERSION_CODES.Q
                        && "KR".equals(SystemProperties.getDeviceCountryISO())
                        && IpsUtilityFunction.isSpayExist(context)) {
                    // Reset to true here; openIpsProviderDbHelper sets it false again on a later
                    // call if the DB still does not exist.
                    this.mIpsProviderDbExist = true;
                    LogUtil.i(TAG, "initializeIpsIfClientExist : SPay KR exists. isExist now="
                            + IpsProviderDbHelper.getInstance(context).exists());
                    Intent intent = new Intent();
                    intent.setAction("sec.intent.action.IPS_GEOFENCE");
                    intent.setClassName("com.samsung.android.spay", "com.samsung.android.spay.vas.lbs.IpsGeofenceBroadcastReceiver");
                    intent.putExtra("ipsEventType", "REGISTRATION_REQUEST");
                    context.sendBroadcast(intent, "sec.permission.IPS_GEOFENCE");
                    LogUtil.d(TAG, "initializeIpsIfClientExist : sendBroadcast of REGISTRATION_REQUEST to SPay");
                }
            }

            IpsGeofenceMainDb db = IpsGeofenceMainDb.getMainDb();
            if (db != null) {
                // With one or more clients, the periodic DB reset job is scheduled and the
                // activation task is enqueued under the fixed initialization job ID; with none,
                // only the result is emitted.
                if (db.clientInfoDao().getCountClients() > 0) {
                    LogUtil.d(TAG, "initializeIpsIfClientExist : client exist -> enqueue initialization job");
                    PeriodicDBResetJob.scheduleJob();
                    JobIntentService.enqueueWork(context, IpsActivationTask.class, Constants.JobId.INITIALIZATION_JOB_ID, new Intent());
                } else {
                    LogUtil.i(TAG, "initializeIpsIfClientExist : no clients");
                }
                emitter.onSuccess(true);
            } else {
                LogUtil.e(TAG, "initializeIpsIfClientExist : Null database");
                emitter.onSuccess(false);
            }
        } catch (Throwable t) {
            LogUtil.ew(TAG, "initializeIpsIfClientExist : t=" + t);
            emitter.onSuccess(false);
        }
    }

    private void updateSuspensionSupportPrefs(int actualVersion, String cpInfo) {
        try {
            // CP info not starting with "q" is taken to support suspension, while "q" needs
            // version 1004 or above. Any thrown error, such as from a null cpInfo, falls back to
            // not supported.
            if (!cpInfo.startsWith("q")) {
                LogUtil.i(TAG, "Suspension supported for LSI (assump): " + cpInfo);
                SuspensionSupportPrefs.getInstance().changePrefs(true);
            } else { // QC
                if (actualVersion < 1004) {
                    LogUtil.i(TAG, "Suspension not supported for QC");
                    SuspensionSupportPrefs.getInstance().changePrefs(false);
                } else {
                    LogUtil.i(TAG, "Suspension supported for QC");
                    SuspensionSupportPrefs.getInstance().changePrefs(true);
                }
            }
        } catch (Throwable t) {
            LogUtil.w(TAG, "sem error: " + t);
            SuspensionSupportPrefs.getInstance().changePrefs(false); // Default: not support
        }
    }

    private void updateProviderDbInsertValidity(final IpsProviderDbHelper ipsProviderDbHelper, final int data) {
        // A null count or value skips the write entirely. A count of zero inserts the flag;
        // otherwise the existing value is updated rather than inserted again.
        final Pair<Integer, Integer> countAndValue = ipsProviderDbHelper.getCountAndValue();
        LogUtil.i(TAG, "updateProviderDbInsertValidity : data(count, value)=" + countAndValue);
        if (countAndValue.first == null || countAndValue.second == null) {
            return;
        }

        if (countAndValue.first == 0) {
            LogUtil.i(TAG, "updateProviderDbInsertValidity : first: isValid=" + data);
            ipsProviderDbHelper.insertValidity(data);
        } else {
            LogUtil.i(TAG, "updateProviderDbInsertValidity : update: isValid=" + data);
            ipsProviderDbHelper.updateValidity(data);
        }
    }

    /**
     * Payload codes compared against offset 1 in notify; any other code gets no action.
     */
    private static final int SIPC_PROXIMITY_VERSION_REQUEST_FROM_CP = 0;
    private static final int SIPC_PROXIMITY_VERSION_RESPONSE = 1;
    private static final int SIPC_PROXIMITY_CONFIGURATION_RESPONSE = 6;
}
