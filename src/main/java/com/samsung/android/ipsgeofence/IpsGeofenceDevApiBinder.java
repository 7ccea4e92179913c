/*
 * Implements the developer API that IpsGeofenceDevApi returns from onBind. It reads databases and
 * the context through the service it was built with. The status methods build delimited strings
 * from the databases: client status sorts region-index rows newest first with TimeComparator and
 * formats them with RegionIndexMapper. The trigger methods log, schedule jobs or send numbered
 * messages to the CP via SendToCpTask. In the two methods that take a listener, the listener is
 * told of success before the message is sent.
 */
package com.samsung.android.ipsgeofence;

import android.content.Intent;
import android.os.RemoteException;

import androidx.core.app.JobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfoMinimal;
import com.samsung.android.ipsgeofence.core.databases.entity.RegionIndexInfo;
import com.samsung.android.ipsgeofence.core.sharedprefs.WakeUpPolicyPrefs;
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.SendToCpTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.GeofenceDBUpdateTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.PeriodicDBResetJob;
import com.samsung.android.ipsgeofence.core.util.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.List;
import java.util.stream.Collectors;

class IpsGeofenceDevApiBinder extends IIpsGeofenceDevApi.Stub {
    private static final String TAG = "[IPSA-C] IpsGeofenceDevApi";

    final IpsGeofenceDevApi devApi;

    public IpsGeofenceDevApiBinder(IpsGeofenceDevApi ipsGeofenceDevApi) {
        this.devApi = ipsGeofenceDevApi;
    }

    /**
     * Arguments are reversed, so larger times sort first: with times 100 and 200, compare(a100,
     * b200) returns 1 and the 200 entry comes first.
     */
    public static int compareByTime(RegionIndexInfo regionIndexInfo, RegionIndexInfo regionIndexInfo2) {
        return Long.compare(regionIndexInfo2.time, regionIndexInfo.time);
    }

    /**
     * Produces "regionIndex,time", for example index 7 at time 250 gives "7,250".
     */
    public static String formatRegionIndex(RegionIndexInfo regionIndexInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(regionIndexInfo.regionIndex);
        sb.append(",");
        sb.append(regionIndexInfo.time);
        return sb.toString();
    }

    @Override
    public boolean deleteDetectionDb() {
        LogUtil.i(TAG, "Info - DETECT_DB_DELETE button Click");
        return true;
    }

    @Override
    public void deleteInternalLogFile() {
        LogUtil.i(TAG, "deleteInternalLogFile");
        // Opening in non-append mode truncates the log to empty. Any failure, including a null
        // context after the service is destroyed, is logged and not rethrown.
        try (Writer fileWriter = new FileWriter(new File(IpsGeofenceDevApi.getContext(this.devApi).getExternalFilesDir(null), "IpsGeofence.log"), false)) {
            fileWriter.write("");
            fileWriter.flush();
        } catch (Exception e) {
            LogUtil.e(TAG, "Fatal - " + e.toString());
        }
    }

    @Override
    public boolean deletePoiDb() {
        LogUtil.d(TAG, "Info - DB_DELETE button Click");
        return true;
    }

    @Override
    public void generateCppInvalidSignal() {
        LogUtil.iw(TAG, "generateCppInvalidSignal");
    }

    @Override
    public void generateCppValidSignal() {
        LogUtil.iw(TAG, "generateCppValidSignal");
    }

    @Override
    public void generateCurrentLocResponse(double lat, double lng) {
        LogUtil.iw(TAG, "generateCurrentLocResponse : lat=" + lat + ", log=" + lng);
        // Hands the coordinates to GeofenceDBUpdateTask as a queued job, so the database work runs
        // later on the job's own thread.
        JobIntentService.enqueueWork(IpsGeofenceDevApi.getContext(this.devApi), GeofenceDBUpdateTask.class, Constants.JobId.GEOFENCE_DB_UPDATE_JOB_ID, new Intent().setAction("com.samsung.android.intent.action.INTELLIGENT_PROXIMITY").putExtra("locType", 10).putExtra("latitude", lat).putExtra("longitude", lng));
    }

    @Override
    public void generateDailyAlarm() {
        LogUtil.iw(TAG, "generateDailyAlarm");
        PeriodicDBResetJob.scheduleJob();
    }

    /**
     * Returns "" when the main database is missing, the client is unknown or any error occurs.
     * Otherwise it returns "cacheHistory&registrationHistory".
     */
    @Override
    public String getClientTableStatus(String packageName, String clientInfo) {
        if (this.devApi.mMainDb == null) {
            LogUtil.e(TAG, "getClientTableStatus : mMainDb is null");
            return "";
        }
        try {
            ClientInfo client = this.devApi.mMainDb.clientInfoDao().getClientInfoByName(packageName);
            if (client == null) {
                LogUtil.w(TAG, "getClientTableStatus : client for " + packageName + " is null");
                return "";
            }
            LogUtil.i(TAG, "getClientTableStatus : client=" + client.toString());
            String cacheHistoryInfo = client.cacheUpdateHistory;
            // With no stored cache history, the history is built from the client's region-index
            // rows, newest first and joined with "|". For example, rows (3,100) and (5,200) become
            // "5,200|3,100".
            if (cacheHistoryInfo.isEmpty()) {
                cacheHistoryInfo = (String) this.devApi.mMainDb.regionIndexInfoDao().getRegionIndexInfoListByClientName(packageName).stream().sorted(new TimeComparator()).map(new RegionIndexMapper()).collect(Collectors.joining("|"));
            }
            StringBuilder sb = new StringBuilder();
            sb.append(cacheHistoryInfo);
            sb.append("&");
            sb.append(client.registrationUpdateHistory);
            return sb.toString();
        } catch (Throwable th) {
            LogUtil.e(TAG, "getClientTableStatus : t=" + th.toString());
            return "";
        }
    }

    @Override
    public List<String> getDetectionDb() {
        LogUtil.i(TAG, "Info - DETECT_DB GET button click");
        return null;
    }

    /**
     * Builds "count|0|detectionEntryCount|" followed by "id,1,lat,lng,level|" for each geofence.
     * For example, one geofence g1 at 1.5, 2.5 with level 3 and four detection entries gives
     * "1|0|4|g1,1,1.5,2.5,3|".
     */
    @Override
    public String getGeofenceTableStatus(String packageName, String clientInfo) {
        String str = "";
        LogUtil.i(TAG, "getGeofenceTableStatus");
        try {
            if (this.devApi.mMainDb == null || this.devApi.detectionDb == null || this.devApi.geofenceDb == null) {
                LogUtil.e(TAG, "Fatal - Null database");
                return str;
            }
            List<GeofenceInfoMinimal> geofenceInfos = this.devApi.geofenceDb.geofenceInfoDao().getMinimalGeofenceInfoByPackageName(packageName);
            LogUtil.i(TAG, "Info - " + packageName + " Total: " + geofenceInfos.size() + "\n");
            StringBuilder sb = new StringBuilder();
            sb.append(geofenceInfos.size());
            sb.append("|");
            str = sb.toString();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(str);
            sb2.append("0|");
            str = sb2.toString();
            StringBuilder sb3 = new StringBuilder();
            sb3.append(str);
            sb3.append(this.devApi.detectionDbInfoDao.getDetectionDbEntryNumber());
            sb3.append("|");
            str = sb3.toString();
            if (geofenceInfos.size() > 0) {
                for (GeofenceInfoMinimal geofenceInfo : geofenceInfos) {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(str);
                    sb4.append(geofenceInfo.geofenceId);
                    sb4.append(",1,");
                    sb4.append(geofenceInfo.latitude);
                    sb4.append(",");
                    sb4.append(geofenceInfo.longitude);
                    sb4.append(",");
                    sb4.append(geofenceInfo.geofenceLevel);
                    sb4.append("|");
                    str = sb4.toString();
                }
            }
            return str;
        } catch (Throwable th) {
            LogUtil.e(TAG, "Fatal - " + th.toString());
        }
        return str;
    }

    @Override
    public List<String> getPoiDb() {
        LogUtil.i(TAG, "Info - poiDb_get()");
        return null;
    }

    @Override
    public void resetCp() {
        LogUtil.iw(TAG, "resetCp");
        // Sends message 0 and then message 1 to the CP, each with an empty intent.
        SendToCpTask.INSTANCE.sendByteArrayToCp(IpsGeofenceDevApi.getContext(this.devApi), 0, new Intent());
        SendToCpTask.INSTANCE.sendByteArrayToCp(IpsGeofenceDevApi.getContext(this.devApi), 1, new Intent());
    }

    @Override
    public void sendDevEvtToCp(IpsDevApiListener ipsDevApiListener, byte[] rawData) throws IllegalStateException, IllegalArgumentException, RemoteException {
        LogUtil.iw(TAG, "sendDevEvtToCp");
        if (ipsDevApiListener != null) {
            ipsDevApiListener.onSuccess(1, "devEvtToCp()");
        }
        // rawData must be non-null because its length is read here, after the listener has already
        // been notified.
        LogUtil.d(TAG, "rawData.length: " + rawData.length);
        SendToCpTask.INSTANCE.sendByteArrayToCp(IpsGeofenceDevApi.getContext(this.devApi), 19, new Intent().setAction("com.samsung.android.intent.action.INTELLIGENT_PROXIMITY").putExtra("rawData", rawData));
    }

    @Override
    public void updatePolicy(int intervalToCp, int rsvdInterval, int mockPdrStatic, int mockAmStatic, int inputInterval, int maxGnssNum, int wakeupInterval, int sleepTime, IpsDevApiListener ipsDevApiListener) throws IllegalStateException, IllegalArgumentException, RemoteException {
        int interval;
        LogUtil.iw(TAG, "updatePolicy");
        WakeUpPolicyPrefs policyPrefs = WakeUpPolicyPrefs.getInstance();
        int curInterval = policyPrefs.getWakeupIntervalFromPrefs();
        LogUtil.d(TAG, " input interval: " + inputInterval);
        // -1 keeps the stored interval. For example, with 30 stored, input -1 stores and sends 30
        // again, while input 60 stores and sends 60.
        if (inputInterval == -1) {
            interval = curInterval;
        } else {
            interval = inputInterval;
        }
        policyPrefs.addWakeupIntervalToPref(interval);
        LogUtil.d(TAG, " interval to CP: " + interval);
        if (ipsDevApiListener != null) {
            ipsDevApiListener.onSuccess(0, "updatePolicy");
        }
        // The chosen interval is sent with a fixed suspension interval of 0.
        SendToCpTask.INSTANCE.sendByteArrayToCp(IpsGeofenceDevApi.getContext(this.devApi), 18, new Intent().setAction("com.samsung.android.intent.action.INTELLIGENT_PROXIMITY").putExtra("minInterWakeUpInterval", interval).putExtra("wakeupSuspensionInterval", 0));
    }
}
