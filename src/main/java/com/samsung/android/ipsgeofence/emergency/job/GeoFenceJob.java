/*
 * Runs as a scheduled job that, while emergency alerts for the last known country code are still
 * active, finds the device's position and checks it against stored alert locations. It tries three
 * sources in order: the fused last location first; then, after 5 s, a single network-provider fix;
 * then, 5 s after that, a Wi-Fi scan matched by BSSID. Each match passes local checks and a server
 * request before a popup activity is started. requestGeoFence fills the location, emergency and id
 * lists that these asynchronous callbacks read later. mGeoFenceStarted and mJobParams decide which
 * path calls jobFinished. While the active window lasts, the job reschedules itself every 5
 * minutes.
 */
package com.samsung.android.ipsgeofence.emergency.job;

import com.google.android.gms.location.LocationServices;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.observables.IpsWifiProvider;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.emergency.EmergencyPreferences;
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
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.ipsgeofence.common.model.LatLng;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.LocalRepository;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.EmergencyInfo;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.LocationInfo;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.WifiInfo;
import com.samsung.android.ipsgeofence.emergency.data.repository.remote.RemoteRepository;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.Type3Response;
import com.samsung.android.ipsgeofence.emergency.presentation.PopupActivity;



import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;








/**
 * A JobService under fixed job id 601; scheduleJob and cancelJob must use the same id to replace
 * or remove the pending run.
 */
@SuppressLint("SpecifyJobSchedulerIdRange")
public class GeoFenceJob extends JobService {
    private static final String TAG = "[IPSA-E] GeoFenceJob";
    /**
     * Fixes whose timestamp is 60,000 ms or more before now are rejected by both the last-location
     * and network-fix paths.
     */
    private static final long MAX_LOCATION_AGE = 60000; // 1min
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private final LocalRepository mLocalRepo = new LocalRepository();
    private final RemoteRepository mRemoteRepo = new RemoteRepository();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by requestGeoFence and read later on the main thread, the Timer thread and the io
     * scheduler; it is not reloaded between those callbacks.
     */
    private List<LocationInfo> mLocationInfoList;
    /**
     * Keyed by emergency id; requestPopUp looks up each matched location's emergencyId here and
     * skips the location when it is absent.
     */
    private HashMap<String, EmergencyInfo> mEmergencyHashMap;
    private List<String> mEmergencyIdList;

    /**
     * Assigned only in requestNlp, so it stays null until the network fallback has started.
     */
    private LocationManager mLm;

    /**
     * Fires the Wi-Fi fallback; a network fix that passes the checks cancels it.
     */
    private Timer mTimer = null;
    /**
     * Country code for the geofence run in progress, copied from mMcc by requestGeoFence and sent
     * with each popup request.
     */
    private int mGeoFenceMcc;
    private Context mContext = CommonUtil.getApplicationContext();
    private int mMcc;
    private JobParameters mJobParams;
    /**
     * Set by runGeoFence before onComplete fires; when true, onComplete leaves the job open and a
     * location callback or the Wi-Fi timer finishes it instead.
     */
    private boolean mGeoFenceStarted = false;

    /**
     * Passes false for needsReschedule, because the next run comes only from scheduleNextJob.
     */
    private void finishGeoFenceJob() {
        if (mJobParams != null) {
            jobFinished(mJobParams, false);
        }
    }

    /**
     * Reached when runStartJobWork throws, because RxJava routes an exception from onNext to the
     * error consumer; the job then ends without a retry.
     */
    private void handleStartJobError(final JobParameters params, final Throwable ignored) throws Exception {
        LogUtil.w(TAG, "onStartJob - onError(d=" + mDisposables.size() + ", e=" + ignored + ")");
        mDisposables.clear();
        jobFinished(params, false);
    }

    /**
     * Runs right after runStartJobWork returns. The job stays open only if geofence work started,
     * since that work finishes the job itself.
     */
    private void handleStartJobComplete(final JobParameters params) throws Exception {
        LogUtil.i(TAG, "onStartJob - onComplete(d=" + mDisposables.size() + ")");
        mDisposables.clear();
        if (!mGeoFenceStarted) {
            jobFinished(params, false);
        }
    }

    /**
     * Called off the main thread, from the io scheduler or the Timer thread, because type3Request
     * returns a Response directly rather than a stream.
     */
    private void requestPopUp(int type, LocationInfo locationInfo) {

        String emergencyId = locationInfo.emergencyId;
        String locationId = locationInfo.locationId;
        LogUtil.iw(TAG, "requestPopUp : id=" + locationInfo.locationId + ",  emergencyId=" + locationInfo.emergencyId);

        EmergencyInfo emergencyInfo = mEmergencyHashMap.get(emergencyId);
        if (emergencyInfo == null) {
            LogUtil.w(TAG, "requestPopUp : emergency is null");
            return;
        }
        LogUtil.d(TAG, "requestPopUp : " + emergencyInfo);

        long getLastPopUpTimeEmergency = EmergencyPreferences.getInstance().getEmergencyPopupTime(emergencyId);
        long getLastPopUpTimeLocation = EmergencyPreferences.getInstance().getLocationPopupTime(locationId);


        long currentTimeInMilli = System.currentTimeMillis();
        LogUtil.d(TAG, "requestPopUp : currentTimeInMilli=" + currentTimeInMilli);
        LogUtil.d(TAG, "requestPopUp : getLastPopUpTimeEmergency=" + getLastPopUpTimeEmergency + ", getLastPopUpTimeLocation=" + getLastPopUpTimeLocation);


        // 1. Notification Number
        boolean isNotiCountRemained = emergencyInfo.maxNotiNumber > emergencyInfo.notiNumber;

        // 2. Correct MCC
        boolean isMccValid = emergencyInfo.mccList.contains(String.valueOf(mGeoFenceMcc));

        // 3. Diff Location
        boolean isIniAtDifferentPass = getLastPopUpTimeEmergency + emergencyInfo.iniAtDifferentLocation * 1000 * 60 < currentTimeInMilli;

        // 4. Same Location
        boolean isIniAtSamePass = getLastPopUpTimeLocation + emergencyInfo.iniAtSameLocation * 1000 * 60 < currentTimeInMilli;

        // 5. Expiration
        boolean isEmergencyNotExpired = emergencyInfo.expirationDate > currentTimeInMilli / 1000;

        LogUtil.d(TAG, "requestPopUp : "
                + "isNotiCountRemained=" + isNotiCountRemained
                + ", isMccValid=" + isMccValid
                + ", isIniAtDifferentPass=" + isIniAtDifferentPass
                + ", isIniAtSamePass=" + isIniAtSamePass
                + ", isEmergencyNotExpired=" + isEmergencyNotExpired);

        if (!(isNotiCountRemained && isMccValid && isIniAtDifferentPass && isIniAtSamePass && isEmergencyNotExpired)) {
            LogUtil.w(TAG, "requestPopUp : Noti condition fails");
            return;
        }

        boolean isPopUped = false;

        Response<Type3Response> httpResponse = mRemoteRepo.type3Request(mGeoFenceMcc,
                IpsUtilityFunction.getMnc(), emergencyId, emergencyInfo.contentsId, type);

        // Any HTTP 200 counts as handled, even with a null, default or negative body, so the
        // offline fallback runs only for a null response or another status code.
        if (httpResponse != null && httpResponse.code() == HttpURLConnection.HTTP_OK) {
            if (httpResponse.body() == null) {
                LogUtil.w(TAG, "requestPopUp : response.body is null");
            } else {
                // A body equal to a freshly constructed Type3Response is logged and not shown.
                if (httpResponse.body().equals(new Type3Response())) {
                    LogUtil.w(TAG, "requestPopUp : maybe fake model");
                } else if (httpResponse.body().getResult()) {
                    LogUtil.d(TAG, "requestPopUp : "
                            + "pop up in online mode, popup count = " + emergencyInfo.notiNumber);
                    startPopUpActivity(emergencyInfo, locationId);
                } else {
                    LogUtil.d(TAG, "requestPopUp : Expired location");
                }
            }
            isPopUped = true;
        } else {
            LogUtil.w(TAG, "requestPopUp : "
                    + (httpResponse == null ? "response is null" : "response.code is " + httpResponse.code())
                    + ". so do offline mode");
        }

        // Without an HTTP 200, a popup still appears if the emergency allows offline notification.
        if (!isPopUped) {
            if (emergencyInfo.offlineNotification) {
                LogUtil.w(TAG, "requestPopUp : pop up in offline mode");
                startPopUpActivity(emergencyInfo, locationId);
            } else {
                LogUtil.w(TAG, "requestPopUp : offline mode is not set");
            }

        }
    }

    /**
     * Success listener for the fused last location; without an executor, Play services delivers it
     * on the main thread.
     */
    private void handleLastLocation(Location lastLocation) {

        if (lastLocation != null) {
            LogUtil.dv(TAG, "getLastLocation : location exists",
                    "lat=" + lastLocation.getLatitude() + ", lon=" + lastLocation.getLongitude() +
                            ", locationtime=" + lastLocation.getTime() +
                            ", currenttime=" + System.currentTimeMillis());
            // Accepts a fix only if it is younger than MAX_LOCATION_AGE, reports an accuracy under
            // 2000 m, and is not rejected as a repeat. If any check fails, the 5 s nlpRunnable is
            // left in place as the fallback.
            if (lastLocation.getTime() + MAX_LOCATION_AGE > System.currentTimeMillis()) {
                if (lastLocation.hasAccuracy()) {
                    float maxAccuracy = 2000;
                    if (lastLocation.getAccuracy() < maxAccuracy) {
                        if (!isLocationRepeatedMoreThanMax(lastLocation)) {
                            LogUtil.i(TAG, "getLastLocation : remove nlpRunnable");
                            // Removing the pending fallback before the geofence check keeps the
                            // network and Wi-Fi paths from running for this job as well.
                            mHandler.removeCallbacks(nlpRunnable);
                            checkInboundLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 1);
                        } else {
                            LogUtil.d(TAG, "getLastLocation : Same location received more than 2");
                        }
                    } else {
                        LogUtil.d(TAG, "getLastLocation : maxAccuracy < accuracy=" + lastLocation.getAccuracy());
                    }
                } else {
                    LogUtil.d(TAG, "getLastLocation : No accuracy");
                }
            } else {
                LogUtil.d(TAG, "getLastLocation : Too old information");
            }
        } else {
            LogUtil.d(TAG, "getLastLocation : location not exist");
        }
    }

    /**
     * The alert setting is checked again here, so nothing is shown if alerts were turned off after
     * the job was scheduled.
     */
    private void startPopUpActivity(EmergencyInfo info, String locationId) {
        if (!EmergencyPreferences.getInstance().isEmergencyAlertEnabled()) {
            return;
        }
        // Showing a popup also resets the same-location counter that isLocationRepeatedMoreThanMax
        // keeps.
        EmergencyPreferences.getInstance().setSameLocationCount(0);
        Intent popIntent = new Intent(mContext, PopupActivity.class);
        // NEW_TASK is required because the activity is started from a service context rather than
        // from an activity.
        popIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        popIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        popIntent.putExtra("emergency_info", info);
        popIntent.putExtra("locationId", locationId);
        mContext.startActivity(popIntent);
    }

    /**
     * Posted with a 5 s delay by runGeoFence and removed by handleLastLocation when the last
     * location is accepted.
     */
    private final Runnable nlpRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "nlpRunnable: LastLocation didn't provide location, start NLP");
            if (mLm != null) {
                // Clears any earlier registration of nlpListener before requestNlp registers a new
                // single update.
                mLm.removeUpdates(nlpListener);
            }
            requestNlp();
        }
    };

    /**
     * Starts the 5 s Wi-Fi timer before asking for a network fix, so the Wi-Fi path still runs
     * when location is off, the network provider is disabled or permission is missing.
     */
    private void requestNlp() {
        LogUtil.d(TAG, "requestNLP");

        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mLm.removeUpdates(nlpListener);
                LogUtil.i(TAG, "NLP didn't provide location, start WiFi");
                // Waits at most 5 s for a scan; a timeout or error becomes an empty list, which
                // skips matching but still finishes the job.
                List<ScanResult> scanResultList = IpsWifiProvider.getInstance().getWifiScanResult(mContext).timeout(5, TimeUnit.SECONDS).onErrorReturnItem(new ArrayList<>()).blockingGet();

                if (!scanResultList.isEmpty()) {
                    LogUtil.d(TAG, "scanResultList: size > 0");
                    List<Long> bssidList = new ArrayList<>();
                    // Scanned BSSIDs are converted with stringToLong so they can be compared with
                    // the numeric bssid stored for each location.
                    scanResultList.forEach(scanResult -> bssidList.add(IpsUtilityFunction.stringToLong(scanResult.BSSID)));

                    List<LocationInfo> matchedScanResultList = new ArrayList<>();
                    List<WifiInfo> wifiInfoList = mLocalRepo.getWifiListInEmergencyList(mEmergencyIdList);
                    LogUtil.d(TAG, "scanResultList: wifiInfoList.size = " + wifiInfoList.size());

                    // A location is added at most once, on its first stored BSSID found in the
                    // scan, even if several of its BSSIDs are visible.
                    mLocationInfoList.forEach(locationInfo -> {
                        List<Long> bssids = new ArrayList<>();
                        for (WifiInfo wifiInfo : wifiInfoList) {
                            if (wifiInfo.locationId.equals(locationInfo.locationId)) {
                                bssids.add(wifiInfo.bssid);
                            }
                        }
                        for (Long bssid : bssids) {
                            if (bssidList.contains(bssid)) {
                                LogUtil.d(TAG, "Matched: " + bssid + ", locationId: " + locationInfo.locationId);
                                matchedScanResultList.add(locationInfo);
                                break;
                            }
                        }
                    });

                    if (!matchedScanResultList.isEmpty()) {   // if has result
                        requestPopUps(matchedScanResultList, 3);
                    } else {
                        for (Long bssid : bssidList) {
                            LogUtil.v(TAG, "matchedScanResultList: scannedBssid = " + bssid);
                        }
                        LogUtil.d(TAG, "matchedScanResultList: size = 0");
                    }
                } else {
                    LogUtil.d(TAG, "scanResultList: size = 0");
                }
                // Both the matched and unmatched branches fall through to here, so the Wi-Fi path
                // always ends the job once the scan is done.
                mTimer.cancel();
                finishGeoFenceJob();
            }
        };
        // Delay in ms from when the network request is made until the Wi-Fi fallback runs.
        mTimer.schedule(task, 5000);

        mLm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        if (mLm == null) {
            LogUtil.w(TAG, "requestNLP : mLm is null");
            return;
        }

        if (!mLm.isLocationEnabled()) {
            LogUtil.w(TAG, "requestNLP : Location permission disabled. Do not get current location.");
            return;
        }

        LogUtil.i(TAG, "requestNLP : Get current location from NLP");
        if (mLm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            if (IpsUtilityFunction.checkSelfLocationPermission(mContext)) {
                // A null looper means the callback comes on the calling thread's looper; this runs
                // from nlpRunnable on the main-looper handler, so it arrives on the main thread.
                mLm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, nlpListener, null);
            }
        } else {
            LogUtil.w(TAG, "requestNLP : net provider disabled");
        }
    }

    /**
     * Receives the single network fix. Unlike handleLastLocation, it has no same-location check,
     * and a fix with no accuracy is dropped without a log.
     */
    private final LocationListener nlpListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLm.removeUpdates(nlpListener);

            LogUtil.dv(TAG, "onLocationChanged(NLP) : location exists",
                    "lat=" + location.getLatitude() + ", lon=" + location.getLongitude() +
                            ", location time=" + location.getTime() +
                            ", current time=" + System.currentTimeMillis());
            if (location.getTime() + MAX_LOCATION_AGE > System.currentTimeMillis()) {
                if (location.hasAccuracy()) {
                    float maxAccuracy = 2000;
                    if (location.getAccuracy() < maxAccuracy) {
                        LogUtil.i(TAG, "onLocationChanged(NLP) : remove nlpRunnable");
                        try {
                            // Cancelling the timer stops the Wi-Fi fallback, so checkInboundLatLng
                            // is the only path that finishes the job. A rejected fix leaves the
                            // timer to run.
                            mTimer.cancel();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        checkInboundLatLng(new LatLng(location.getLatitude(), location.getLongitude()), 1);
                    } else {
                        LogUtil.d(TAG, "onLocationChanged(NLP) : maxAccuracy < accuracy=" + location.getAccuracy());
                    }
                }
            } else {
                LogUtil.d(TAG, "onLocationChanged(NLP) : Too old information");
            }
        }
    };

    @Override
    public void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * mJobParams is saved so that callbacks on other threads can finish the job later.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtil.iw(TAG, "onStartJob");
        // The work runs on another scheduler, so the job stays open (return true). jobFinished is
        // called on error, on completion, or when started geofence work ends, with no reschedule,
        // because the next run is scheduled explicitly.
        mJobParams = params;
        // The work runs on the io scheduler, so onStartJob returns quickly on the main thread.
        mDisposables.add(Observable.just(getBaseContext())
                .subscribeOn(Schedulers.io())
                .subscribe(this::runStartJobWork,
                        ignored -> handleStartJobError(params, ignored),
                        () -> handleStartJobComplete(params)));
        // Returning true keeps the job open until jobFinished is called; otherwise the system
        // would consider it done and could stop the service.
        return true;
    }

    private void runStartJobWork(Context ignored) {
        mMcc = EmergencyPreferences.getInstance().getLastMcc();
        long now = System.currentTimeMillis();
        // The Type 2 request is made at most once while the flag stays set, and only when a
        // network is connected or connecting.
        if (!EmergencyPreferences.getInstance().isType2Requested()) {
            requestType2IfConnected();
        }

        // A stored country code of 0 ends the run with no geofence work and no rescheduling.
        if (mMcc != 0) {
            if (checkEmergencyInMcc(mMcc, now)) {
                if (checkGeoFenceCondition(now)) {
                    LogUtil.d(TAG, "onStartJob: runGeoFence is allowed");
                    requestGeoFence(mContext, mMcc);
                } else {
                    LogUtil.d(TAG, "onStartJob: runGeoFence is not allowed");
                }
                // Rescheduling happens whenever an active emergency exists, even if this run
                // skipped the geofence work because of the interval or the location setting.
                scheduleNextJob();
            } else {
                // No rescheduling here, so the periodic chain stops until something else calls
                // scheduleJob.
                LogUtil.d(TAG, "onStartJob: GeoFence is not needed in this country anymore");
            }
        } else {
            LogUtil.d(TAG, "onStartJob: mcc=0");
        }
    }

    /**
     * Returns true as soon as any emergency for the country still has notifications left and has
     * not expired. An empty map returns false, which stops rescheduling.
     */
    boolean checkEmergencyInMcc(int mcc, long time) {
        LogUtil.i(TAG, "checkEmergencyInMcc");

        // Is geofence needed in current country?
        String country = EmergencyPreferences.getInstance().getMccCountry(mcc);
        HashMap<String, EmergencyInfo> updatedEmergencyHashMap = mLocalRepo.getEmergencyHashMapInCountry(country);
        for (EmergencyInfo emergencyInfo : updatedEmergencyHashMap.values()) {
            String emergencyId = emergencyInfo.emergencyId;
            int notiNumber = emergencyInfo.notiNumber;
            int maxNotiNumber = emergencyInfo.maxNotiNumber;
            long expirationDate = emergencyInfo.expirationDate;
            // Despite its name this holds seconds, matching the unit of expirationDate.
            long currentTimeInMilli = time / 1000;
            LogUtil.i(TAG, "checkEmergencyInMcc : Geofence needed for"
                    + " emergencyId=" + emergencyId
                    + ", notiNumber=" + notiNumber
                    + ", maxNotiNumber=" + maxNotiNumber
                    + " expirationDate=" + expirationDate
                    + ", currentTimeInMillis=" + currentTimeInMilli);
            if (emergencyInfo.notiNumber < emergencyInfo.maxNotiNumber
                    && emergencyInfo.expirationDate > currentTimeInMilli)
                return true;
        }
        return false;

    }

    /**
     * Runs the popups one after another on the caller's thread, each with its own blocking server
     * request.
     */
    private void requestPopUps(List<LocationInfo> list, int type) {
        list.forEach(element -> requestPopUp(type, element));
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // dispose, unlike clear in onDestroy, leaves the container unable to take new
        // subscriptions, which is acceptable because returning false ends this job instance.
        mDisposables.dispose();
        return false;
    }

    // Same location check
    private boolean isLocationRepeatedMoreThanMax(Location location) {
        // Same location
        final int MAX_SAME_LOCATION = 2;
        // A stored value that cannot be parsed falls back to 0, so the first comparison treats the
        // previous fix as 0,0.
        double lastLat = 0;
        double lastLng = 0;
        int sameLocationCnt = EmergencyPreferences.getInstance().getSameLocationCount();
        try {
            lastLat = Double.parseDouble(EmergencyPreferences.getInstance().getLastLat());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            lastLng = Double.parseDouble(EmergencyPreferences.getInstance().getLastLng());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The new fix is stored before the comparison, so the next call always compares against
        // this one.
        EmergencyPreferences.getInstance().setLastLat(String.valueOf(location.getLatitude()));
        EmergencyPreferences.getInstance().setLastLng(String.valueOf(location.getLongitude()));

        // Sum of the absolute latitude and longitude differences in degrees; below 1e-07 counts as
        // the same place.
        double diff = Math.abs(lastLat - location.getLatitude()) + Math.abs(lastLng - location.getLongitude());

        LogUtil.v(TAG, "isLocationRepeatedMoreThanMax : "
                + "lastLat=" + lastLat
                + ", lastLng=" + lastLng
                + ", lat=" + location.getLatitude()
                + ", lon=" + location.getLongitude()
                + ", diff=" + diff);

        if (diff < 1e-07) {
            LogUtil.w(TAG, "isLocationRepeatedMoreThanMax : "
                    + "location repeated " + ++sameLocationCnt + " times, MAX_SAME_LOCATION=" + MAX_SAME_LOCATION);
            // Example: with a stored count of 0, a first repeat makes it 1 and is accepted; a
            // second repeat makes it 2, is rejected, and the count goes back to 0.
            if (sameLocationCnt >= MAX_SAME_LOCATION) {
                EmergencyPreferences.getInstance().setSameLocationCount(0);
                LogUtil.w(TAG, "isLocationRepeatedMoreThanMax : same location too much");
                return true;
            } else {
                LogUtil.d(TAG, "isLocationRepeatedMoreThanMax : same location count increased");
                EmergencyPreferences.getInstance().setSameLocationCount(sameLocationCnt);
            }
        } else {
            EmergencyPreferences.getInstance().setSameLocationCount(0);
            LogUtil.d(TAG, "isLocationRepeatedMoreThanMax : location not repeated");
        }
        return false;
    }

    private void requestType2IfConnected() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            if (isConnected) {
                // The flag is set before the request, so this method does not repeat the request
                // if that call fails.
                EmergencyPreferences.getInstance().setType2Requested(true);
                RemoteRepository remoteRepository = new RemoteRepository();
                remoteRepository.type2Request(mMcc, IpsUtilityFunction.getMnc());
            }
        }
    }

    /**
     * 300 * 1000 is 300,000 ms, a 5 minute delay, used only while the country-change window is
     * still open.
     */
    public static void scheduleNextJob() {
        LogUtil.i(TAG, "requestScheduleNextJob");
        if (isCountryChangeTimeRemained())
            scheduleJob(300 * 1000);
        else
            LogUtil.i(TAG, "requestScheduleNextJob: active duration is over");
    }

    /**
     * Minimum latency and override deadline are equal, so the job runs at about geoFenceInterval
     * ms. Scheduling again with id 601 replaces any pending run.
     */
    public static void scheduleJob(int geoFenceInterval) {
        if (!EmergencyPreferences.getInstance().isEmergencyAlertEnabled())
            return;
        JobScheduler scheduler = (JobScheduler) CommonUtil.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            LogUtil.w(TAG, "scheduleJob : scheduler is null");
            return;
        }
        JobInfo.Builder builder = new JobInfo.Builder(601, new ComponentName(CommonUtil.getApplicationContext(), GeoFenceJob.class));
        builder.setMinimumLatency(geoFenceInterval);
        builder.setOverrideDeadline(geoFenceInterval);
        builder.setRequiresBatteryNotLow(false);
        // JobScheduler returns RESULT_SUCCESS or RESULT_FAILURE; the result is only logged.
        int result = scheduler.schedule(builder.build());
        LogUtil.i(TAG, "scheduleJob : result=" + result);
    }

    public static void cancelJob() {
        LogUtil.i(TAG, "cancelJob");
        JobScheduler scheduler = (JobScheduler) CommonUtil.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            LogUtil.w(TAG, "cancelJob : scheduler is null");
            return;
        }
        scheduler.cancel(601);
    }

    // checker
    private boolean checkGeoFenceCondition(long now) {
        boolean isLocationUiOn = IpsUtilityFunction.checkLocationServiceEnabled(mContext);
        if (isLocationUiOn) {
            long geoFenceInterval = 300 * 1000; // process geofence about once every 5 minutes
            long lastGeoFenceTime = EmergencyPreferences.getInstance().getLastGeoFenceTime();
            boolean isGeoFenceIntervalPass = lastGeoFenceTime + geoFenceInterval < now;
            LogUtil.i(TAG, "checkGeoFenceCondition: "
                    + "lastGeoFenceTime=" + lastGeoFenceTime
                    + ", geoFenceInterval=" + geoFenceInterval
                    + ", now=" + now
                    + ", isGeoFenceIntervalPass=" + isGeoFenceIntervalPass);
            return isGeoFenceIntervalPass;
        } else {
            LogUtil.i(TAG, "checkGeoFenceCondition: location ui off");
            return false;
        }
    }

    // runner
    public void requestGeoFence(Context context, int mcc) {
        LogUtil.d(TAG, "requestGeoFence");
        // The time is recorded before the database read, so a run that finds no locations still
        // restarts the 5 minute interval.
        EmergencyPreferences.getInstance().setLastGeoFenceTime(System.currentTimeMillis());
        this.mContext = context;
        this.mGeoFenceMcc = mcc;
        String country = EmergencyPreferences.getInstance().getMccCountry(mcc);
        // DB Read
        mEmergencyHashMap = this.mLocalRepo.getEmergencyHashMapInCountry(country);
        this.mEmergencyIdList = new ArrayList<>(this.mEmergencyHashMap.keySet());
        // The cast holds because mEmergencyIdList was just built as an ArrayList.
        mLocationInfoList = this.mLocalRepo.getLocationListInEmergencyList((ArrayList<String>) mEmergencyIdList);

        if (mLocationInfoList != null) {
            if (mLocationInfoList.isEmpty()) {
                LogUtil.d(TAG, "requestGeoFence: empty locationInfoList");
            } else {
                for (LocationInfo locationInfo : mLocationInfoList) {
                    LogUtil.d(TAG, "requestGeoFence: Added poiId: " + locationInfo.locationId);
                }

                if (mEmergencyHashMap != null) {
                    if (mEmergencyHashMap.values().isEmpty()) {
                        LogUtil.d(TAG, "requestGeoFence: empty emergencyHashMap");
                    } else {
                        for (EmergencyInfo emergencyInfo : mEmergencyHashMap.values()) {
                            LogUtil.d(TAG, "requestGeoFence: Added emergencyId: " + emergencyInfo.emergencyId);
                        }
                        // Geofence work starts only when both the location list and the emergency
                        // map are non-empty; otherwise onComplete finishes the job.
                        runGeoFence();
                    }
                } else {
                    LogUtil.d(TAG, "requestGeoFence: null emergencyHashMap");
                }
            }
        } else {
            LogUtil.d(TAG, "requestGeoFence: null locationInfoList");
        }
    }

    private void runGeoFence() {
        LogUtil.d(TAG, "runGeoFence");
        // Without location permission, mGeoFenceStarted stays false, so onComplete finishes the
        // job.
        if (!IpsUtilityFunction.checkSelfLocationPermission(mContext))
            return;
        // The fallback is posted before the last-location request, so it fires if the listener
        // never runs or rejects the fix.
        mHandler.postDelayed(nlpRunnable, 5000);
        mGeoFenceStarted = true;
        LocationServices.getFusedLocationProviderClient(mContext).getLastLocation().addOnSuccessListener(this::handleLastLocation);
    }

    //============================================================================================================

    // util
    private static double distanceBetweenLatLngs(LatLng latLng1, LatLng latLng2) {
        double lat = Math.toRadians(latLng2.getLat() - latLng1.getLat());
        double lng = Math.toRadians(latLng2.getLng() - latLng1.getLng());
        double sinLat = Math.sin(lat / 2);
        double sinlng = Math.sin(lng / 2);
        double a = sinLat * sinLat + (Math.cos(Math.toRadians(latLng1.getLat())) * Math.cos(Math.toRadians(latLng2.getLat())) * sinlng * sinlng);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = 6371 * c * 1000;
        LogUtil.dv(TAG, "distanceBetweenTwoLatLngs : distance=" + distance,
                "latlng1=" + latLng1 + ", latlng2=" + latLng2);
        return distance;
    }

    /**
     * Collects every stored location whose radius, compared in metres, contains the current point,
     * so one fix can match several locations.
     */
    private void checkInboundLatLng(LatLng curLatLng, int type) {
        LogUtil.dv(TAG, "checkInboundLatLng : poiList.size=" + (mLocationInfoList == null ? "null" : mLocationInfoList.size()), "curLocation=" + curLatLng.toString());

        if (mLocationInfoList != null) {
            List<LocationInfo> list = new ArrayList<>();
            mLocationInfoList.forEach(locationInfo -> {
                double distance = distanceBetweenLatLngs(curLatLng, new LatLng(locationInfo.lat, locationInfo.lng));
                if (distance < locationInfo.radius) {
                    LogUtil.i(TAG, "checkInboundLatLng : Matched=" + locationInfo.locationId
                            + ", time=" + System.currentTimeMillis());
                    list.add(locationInfo);
                } else {
                    LogUtil.i(TAG, "checkInboundLatLng : Too Far");
                }
            });
            // Popups and finishing move to the io scheduler because requestPopUp makes a blocking
            // network call. The job is finished even when no location matched.
            Schedulers.io().scheduleDirect(() -> {
                requestPopUps(list, type);
                finishGeoFenceJob();
            });
        } else {
            LogUtil.i(TAG, "checkInboundLatLng : empty poiList");
        }
    }

    private static boolean isCountryChangeTimeRemained() {
        long lastCountryChangeTime = EmergencyPreferences.getInstance().getLastCountryChangeTime();
        int activeDuration = EmergencyPreferences.getInstance().getActiveDuration() / 1;
        long now = System.currentTimeMillis();
        LogUtil.i(TAG, "isCountryChangeTimeRemained: lastCountryChangeTime=" + lastCountryChangeTime + ", activeDuration=" + activeDuration + ", now=" + now);
        // activeDuration is in ms and is an int, so the window is at most 2,147,483,647 ms, about
        // 24.8 days. When the window is over, the preference is cleared (setGeoFenceActive(false)).
        boolean result = lastCountryChangeTime + activeDuration > now;
        if (!result)
            EmergencyPreferences.getInstance().setGeoFenceActive(false);
        return result;
    }
}
