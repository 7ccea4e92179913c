/*
 * Serves a queued request to register the device's current position as a Wi-Fi geofence for a
 * client app. onHandleWork reuses a cached fix under a minute old with accuracy below 100.
 * Otherwise it blocks up to five seconds for a GPS fix, then five for a network fix, with the
 * fakeLocation sentinel marking failure. makeCurrentLocationAsGeofence merges five Wi-Fi scans
 * into a per-BSSID summary and enqueues AddGeofencesTask with a rebuilt geofence Bundle. Success,
 * a bad location or empty scans are broadcast to the client's receiver, found through the DAO that
 * onCreate sets.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.task.observables.IpsWifiProvider;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.core.util.Constants;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

public class SetCurrentLocationAsGeofenceTask extends SafeJobIntentService {
    private static final String TAG = "[IPSA-C] SetCurrentLocationAsGeofenceTask";

    public static final String CLIENT_PACKAGE_NAME = "clientPackageName";
    private static final String GEOFENCE_ID = "geofenceId";
    public static final String GEOFENCES_INFO = "geofencesInfo";
    /**
     * A cached fix is reused only when its reported accuracy is strictly below this and its age is
     * strictly below TIME_THRES.
     */
    private static final int ACCURACY_THRES = 100; // 100m
    private static final int TIME_THRES = 1 * 60 * 1000; // 1min
    /**
     * Number of scans merged per request; also sent to AddGeofencesTask as poiRegisters.
     */
    private static final int SCAN_NUMBER = 5;
    ClientInfoDao clientInfoDao;
    IpsGeofenceMainDb mainDb;
    /**
     * Kept in fields so getLocationFromNPAndGPS can unregister them after its blocking wait; each
     * subscription replaces the previous listener.
     */
    private LocationListener networkListener;
    private LocationListener gpsListener;
    private LocationManager lm;
    /**
     * Sentinel for no fix: both timeouts resume with this same instance, so the equals checks
     * against it detect failure.
     */
    private final Location fakeLocation = new Location("fake");
    /**
     * Orders BSSID strings with the default-locale Collator; all it needs to do is place identical
     * BSSIDs next to each other.
     */
    private static final Comparator<ScanResult> sortByStringBssid = SetCurrentLocationAsGeofenceTask::compareBssid;

    public static int compareBssid(ScanResult o1, ScanResult o2) {
        return compareBssidValues(o1, o2);
    }
    private static int compareBssidValues(ScanResult o1, ScanResult o2) {
        String firstBssid = o1.BSSID;
        String secondBssid = o2.BSSID;

        return Collator.getInstance().compare(firstBssid, secondBssid);
    }

    /**
     * Chooses the cached GPS fix if it is strictly more accurate than the cached network fix,
     * otherwise the network one. It returns that fix only if it is under a minute old with
     * accuracy below 100, otherwise null. There is no fallback to the other provider. Example: GPS
     * at 30 and two minutes old against network at 50 and ten seconds old selects GPS, fails the
     * age test, and returns null.
     */
    @Nullable
    private Location getLastKnownLocationFromNPAndGPS() {
        try {
            Location networkLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Location gpsLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            long now = System.currentTimeMillis();
            LogUtil.w(TAG, "last known location");
            if (isGPSLocation(gpsLocation, networkLocation)) {
                long gpsLocationTime = gpsLocation.getTime();
                float gpsLocationAccuracy = gpsLocation.getAccuracy();
                if (now - gpsLocationTime < TIME_THRES && gpsLocationAccuracy < ACCURACY_THRES) {
                    return gpsLocation;
                }
            } else if (isNPLocation(networkLocation, gpsLocation)) {
                long networkLocationTime = networkLocation.getTime();
                float networkLocationAccuracy = networkLocation.getAccuracy();
                if (now - networkLocationTime < TIME_THRES && networkLocationAccuracy < ACCURACY_THRES) {
                    return networkLocation;
                }
            }
        } catch (SecurityException | IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocks the calling thread for up to ten seconds in total. GPS is tried when enabled, then
     * network only if GPS gave the sentinel. Each Single is capped at five seconds, with a timeout
     * or error replaced by fakeLocation. Returns fakeLocation if both providers are disabled or
     * silent.
     */
    private Location getLocationFromNPAndGPS() {
        Location acquiredLocation = fakeLocation;
        try {
            if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Single<Location> gpsLocationSingle = getLocationFromGpsProvider()
                        .timeout(5, TimeUnit.SECONDS)
                        .onErrorResumeNext(Single.just(fakeLocation));
                // blockingGet subscribes and waits here; the update request is posted to the main
                // looper, so the listener can deliver on the main thread while this worker thread
                // is parked.
                acquiredLocation = gpsLocationSingle.blockingGet();
                LogUtil.v(TAG, "gps loc: " + acquiredLocation.getLatitude() + " , " + acquiredLocation.getLongitude());
            }

            if (acquiredLocation.equals(fakeLocation) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                //If acquiredLocation is fake location, and network provider is able to be used, request network location.
                Single<Location> netLocationSingle = getLocationFromNetProvider()
                        .timeout(5, TimeUnit.SECONDS)
                        .onErrorResumeNext(Single.just(fakeLocation));
                acquiredLocation = netLocationSingle.blockingGet();
                LogUtil.v(TAG, "net loc: " + acquiredLocation.getLatitude() + " , " + acquiredLocation.getLongitude());
            }

            if (acquiredLocation.equals(fakeLocation)) {
                LogUtil.ww(TAG, "provider disabled");
            }

            // Updates were requested with zero interval and distance and keep arriving until
            // removed, even after the Single has succeeded or timed out; the null checks skip
            // providers that were never subscribed.
            if (networkListener != null) {
                lm.removeUpdates(networkListener);
            }
            if (gpsListener != null) {
                lm.removeUpdates(gpsListener);
            }
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "RuntimeException : " + e.getMessage());
        }
        return acquiredLocation;
    }

    /**
     * Single.create is lazy: the listener is built and registered only when blockingGet
     * subscribes.
     */
    private Single<Location> getLocationFromGpsProvider() {
        LogUtil.d(TAG, "getLocationFromGpsProvider");
        return Single.create(emitter -> subscribeGpsLocation(emitter));
    }

    private Single<Location> getLocationFromNetProvider() {
        LogUtil.d(TAG, "getLocationFromNetProvider");
        return Single.create(emitter -> subscribeNetLocation(emitter));
    }

    /**
     * Runs SCAN_NUMBER scans one after another, each waiting at most five seconds; a timeout or
     * error adds an empty list, so the result can be empty but not null. stopReceiver is called
     * after every scan. An AP seen in several scans appears once per scan, and
     * requestAddGeofenceTask counts those repeats.
     */
    @NonNull
    private List<ScanResult> getWifiScanResults() {
        List<ScanResult> totalScanResultsList = new ArrayList<>();
        IpsWifiProvider wifiProvider = IpsWifiProvider.getInstance();
        for (int i = 0; i < SCAN_NUMBER; i++) {
            List<ScanResult> currentScanResultsList = wifiProvider.getWifiScanResult(SetCurrentLocationAsGeofenceTask.this)
                    .timeout(5, TimeUnit.SECONDS)
                    .onErrorResumeNext(Single.just(new ArrayList<>()))
                    .blockingGet();
            wifiProvider.stopReceiver(this);

            totalScanResultsList.addAll(currentScanResultsList);
        }
        return totalScanResultsList;
    }

    /**
     * Returns true, and the caller then reports failure, for a null or sentinel location, or when
     * Wi-Fi scanning or the location service is unavailable at this moment.
     */
    private boolean hasInvalidLocationStatus(Location loc) {
        if (loc == null || loc.equals(fakeLocation)) {
            LogUtil.ww(TAG, "Fail to get location information.");
            return true;
        } else if (!IpsWifiProvider.getInstance().isWifiScanAvailable(SetCurrentLocationAsGeofenceTask.this)
                || !IpsUtilityFunction.checkLocationServiceEnabled(SetCurrentLocationAsGeofenceTask.this)) {
            LogUtil.w(TAG, "wifi scan or locaton service is not available");
            return true;
        }
        return false;
    }

    /**
     * With both fixes present, GPS is chosen only for a strictly smaller accuracy value; with one
     * present, that one is chosen; with none, false.
     */
    private boolean isGPSLocation(Location gpsLocation, Location networkLocation) {
        if (gpsLocation != null && networkLocation != null) {
            return gpsLocation.getAccuracy() < networkLocation.getAccuracy();
        }
        return gpsLocation != null;
    }

    /**
     * Complement of isGPSLocation when both fixes exist, so equal accuracy selects the network
     * fix.
     */
    private boolean isNPLocation(Location networkLocation, Location gpsLocation) {
        if (networkLocation != null && gpsLocation != null) {
            return gpsLocation.getAccuracy() >= networkLocation.getAccuracy();
        }
        return networkLocation != null;
    }

    /**
     * A missing geofencesInfo Bundle or geofenceId ends the job with no broadcast, since the reply
     * needs the id. Otherwise true is broadcast once AddGeofencesTask has been enqueued, which
     * signals queuing, not completion of the add.
     */
    private void makeCurrentLocationAsGeofence(@NonNull Intent job, Location location) {
        try {
            Bundle geofenceInfo = job.getBundleExtra(GEOFENCES_INFO);
            if(geofenceInfo == null) {
                return; // Nothing to do
            }

            CharSequence geofenceId = geofenceInfo.getCharSequence(GEOFENCE_ID);
            if (geofenceId == null) {
                return; // Nothing to do
            }
            if (hasInvalidLocationStatus(location)) {
                sendResultOfSetCurrentLocAsGfApi(job, geofenceId.toString(), false);
                return;
            }
            List<ScanResult> totalScanResultList = getWifiScanResults();
            LogUtil.d(TAG, "totalScanResultList.size: " + totalScanResultList.size());

            if (totalScanResultList.isEmpty()) {
                LogUtil.ww(TAG, "no scan results.");
                sendResultOfSetCurrentLocAsGfApi(job, geofenceId.toString(), false);
                return;
            }
            // Sorting makes identical BSSIDs adjacent; requestAddGeofenceTask merges only adjacent
            // equal entries.
            totalScanResultList.sort(sortByStringBssid);

            requestAddGeofenceTask(job, location, geofenceInfo, totalScanResultList);

            sendResultOfSetCurrentLocAsGfApi(job, geofenceId.toString(), true);
        } catch (Exception e) {
            LogUtil.e(TAG, "makeCurrentLocationAsGeofence : exception=" + e.toString());
        }
    }

    /**
     * Builds wifiInfo as '|'-separated entries 'bssid,count,averageRssi,0,frequency', where bssid
     * is IpsUtilityFunction.stringToLong of the BSSID and each run of equal BSSIDs becomes one
     * entry. Example: sorted A(-50), A(-60), B(-70) gives 'A,2,-55.0,0,fA|B,1,-70,0,fB' and
     * nearbyAp 2. Averages print as doubles, but a lone last entry or a single-result list prints
     * its int level. The list must be sorted and non-empty, as the caller ensures.
     */
    private void requestAddGeofenceTask(@NonNull Intent job, @NonNull Location location, @NonNull Bundle geofenceInfo, @NonNull List<ScanResult> totalScanResultList) {
        String wifiInfo = "";
        // Starts at 1 and gains one per boundary between different BSSIDs, ending as the number of
        // distinct BSSIDs.
        int nearbyAp = 1;
        double rssi = 0;
        int count = 1; //init
        // With one result the loop bound is zero, so its only entry is written here.
        if (totalScanResultList.size() == 1) {
            wifiInfo = IpsUtilityFunction.stringToLong(totalScanResultList.get(0).BSSID) + "," + 1 + "," + totalScanResultList.get(0).level + "," + 0 + "," + totalScanResultList.get(0).frequency;
        }

        // bssid duplication
        // caution! There is a condition in below-code
        for (int i = 0; i < totalScanResultList.size() - 1; i++) {
            // rssi sums the levels of the current run, seeded from the first result; count is that
            // run's length.
            if (i == 0) {
                rssi = totalScanResultList.get(0).level;
            }

            if (totalScanResultList.get(i).BSSID.equals(totalScanResultList.get(i + 1).BSSID)) {
                count = count + 1;
                rssi = rssi + totalScanResultList.get(i + 1).level;
            } else {
                // A different next BSSID closes the run: append its average plus a separator, then
                // restart count and rssi from entry i+1.
                wifiInfo = wifiInfo.concat(IpsUtilityFunction.stringToLong(totalScanResultList.get(i).BSSID) + "," + count + "," + rssi / count + "," + 0 + "," + totalScanResultList.get(i).frequency + "|");
                nearbyAp = nearbyAp + 1;
                count = 1; //reset..
                rssi = totalScanResultList.get(i + 1).level;
            }

            // The last pair also writes the final run, without a trailing separator: the merged
            // run if i+1 matches, otherwise entry i+1 alone, whose run was just restarted at count
            // 1.
            if (i == totalScanResultList.size() - 2) {
                if (totalScanResultList.get(i).BSSID.equals(totalScanResultList.get(i + 1).BSSID)) {
                    wifiInfo = wifiInfo.concat(IpsUtilityFunction.stringToLong(totalScanResultList.get(i).BSSID) + "," + count + "," + rssi / count + "," + 0 + "," + totalScanResultList.get(i).frequency);
                } else {
                    wifiInfo = wifiInfo.concat(IpsUtilityFunction.stringToLong(totalScanResultList.get(i + 1).BSSID) + "," + 1 + "," + totalScanResultList.get(i + 1).level + "," + 0 + "," + totalScanResultList.get(i + 1).frequency);
                }
            }
        }

        // A missing tag is sent as an empty string rather than null.
        CharSequence tag = geofenceInfo.getCharSequence("tag");
        String customTag = "";
        if(tag != null) {
            customTag = tag.toString();
        }

        // Packs the geofence as a one-element list under GEOFENCES_INFO, copying the client's
        // parameters and adding the position, scan count and Wi-Fi summary.
        ArrayList<Bundle> geofencesInfoList = new ArrayList<>();
        Bundle geofenceInfoBundle = new Bundle();
        geofenceInfoBundle.putCharSequence(GEOFENCE_ID, geofenceInfo.getCharSequence(GEOFENCE_ID));
        geofenceInfoBundle.putCharSequence("groupId", geofenceInfo.getCharSequence("groupId"));
        geofenceInfoBundle.putString("tag", customTag);
        geofenceInfoBundle.putDouble("latitude", location.getLatitude());
        geofenceInfoBundle.putDouble("longitude", location.getLongitude());
        geofenceInfoBundle.putInt("poiRegisters", SCAN_NUMBER);
        geofenceInfoBundle.putInt("nearbyApNumbers", nearbyAp);
        geofenceInfoBundle.putCharSequence("wifiInfo", wifiInfo);
        // Keys absent from the request copy as Bundle defaults: 0 for ints and longs, null for
        // strings.
        geofenceInfoBundle.putInt("geoType", geofenceInfo.getInt("geoType"));
        geofenceInfoBundle.putInt("geoLevel", geofenceInfo.getInt("geoLevel"));
        geofenceInfoBundle.putInt("interEnterInterval", geofenceInfo.getInt("interEnterInterval"));
        geofenceInfoBundle.putInt("interExitInterval", geofenceInfo.getInt("interExitInterval"));
        geofenceInfoBundle.putInt("maxEnterNotiCnt", geofenceInfo.getInt("maxEnterNotiCnt"));
        geofenceInfoBundle.putInt("maxExitNotiCnt", geofenceInfo.getInt("maxExitNotiCnt"));
        geofenceInfoBundle.putLong("geofencingStartDate", geofenceInfo.getLong("geofencingStartDate"));
        geofenceInfoBundle.putString("dailyStartTime", geofenceInfo.getString("dailyStartTime"));
        geofenceInfoBundle.putString("dailyEndTime", geofenceInfo.getString("dailyEndTime"));
        geofenceInfoBundle.putLong("expirationDate", geofenceInfo.getLong("expirationDate"));
        geofencesInfoList.add(geofenceInfoBundle);

        Intent addGeofenceIntent = new Intent();
        addGeofenceIntent.putExtra(CLIENT_PACKAGE_NAME, job.getStringExtra(CLIENT_PACKAGE_NAME));
        addGeofenceIntent.putExtra(GEOFENCES_INFO, geofencesInfoList);
        // The added job runs separately; this method returns as soon as the work is queued.
        JobIntentService.enqueueWork(this, AddGeofencesTask.class, Constants.JobId.ADD_GEOFENCES_JOB_ID, addGeofenceIntent);
        LogUtil.i(TAG, "requestAddGeofenceTask done");
    }

    /**
     * Skips the reply, logging only, when the database, client package name or its ClientInfo row
     * is missing; any Throwable from the lookup or the send is also logged and dropped.
     */
    private void sendResultOfSetCurrentLocAsGfApi(Intent job, String geofenceId, boolean result) {
        if (mainDb == null) {
            LogUtil.e(TAG, "sendResultOfSetCurrentLocAsGfApi : Null database");
            return;
        }
        String client = job.getStringExtra(CLIENT_PACKAGE_NAME);
        if (client == null) {
            LogUtil.w(TAG, "client is null, so cannot sendBr to client");
            return;
        }

        try {
            ClientInfo cliInfo = clientInfoDao.getClientInfoByName(client);
            if (cliInfo == null) {
                LogUtil.e(TAG, "sendResultOfSetCurrentLocAsGfApi : cliInfo is null");
                return;
            }

            // Explicit broadcast to the receiver class stored for this client, delivered only if
            // that receiver holds the permission passed to sendBroadcast.
            Intent brIntent = new Intent();
            brIntent.setAction("sec.intent.action.IPS_GEOFENCE");
            brIntent.setClassName(client, cliInfo.broadcastReceiverName);
            brIntent.putExtra("ipsEventType", "SET_CURRENT_LOC_AS_GF");
            brIntent.putExtra("result", result);
            brIntent.putExtra(GEOFENCE_ID, geofenceId);

            sendBroadcast(brIntent, "sec.permission.IPS_GEOFENCE");
            LogUtil.i(TAG, "sendBr to client");
        } catch (Throwable throwable) {
            LogUtil.e(TAG, "sendResultOfSetCurrentLocAsGfApi exception : " + throwable.toString());
        }
    }

    /**
     * Fetches the shared main database and its ClientInfo DAO once per service instance; if that
     * fails, the fields can stay null and result broadcasts are skipped.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");
        try{
            mainDb = IpsGeofenceMainDb.getMainDb();
            if (mainDb != null) {
                clientInfoDao = mainDb.clientInfoDao();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "onCreate exception" + e.toString());
        }
    }

    /**
     * Runs on JobIntentService's background thread, which the blocking waits below require. If the
     * location service is off or there is no LocationManager, the job ends with no reply to the
     * client.
     */
    @Override
    public void onHandleWork(@NonNull Intent job) {
        LogUtil.iw(TAG, "onHandleWork : Set current location as a geofence.");
        if (!IpsUtilityFunction.checkLocationServiceEnabled(SetCurrentLocationAsGeofenceTask.this)) {
            LogUtil.i(TAG, "LOC UI is off");
            return;
        }

        // Stored in a field because the cached-fix lookup, the update starters and the listener
        // cleanup all read it.
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            LogUtil.w(TAG, "lm is null");
            return;
        }

        // A fresh fix is requested only when no recent, accurate cached one exists; the result may
        // be the sentinel, which the geofence step treats as failure.
        Location lastKnownLocationFromNPAndGPS = getLastKnownLocationFromNPAndGPS();
        Location location;
        if (lastKnownLocationFromNPAndGPS == null) {
            LogUtil.d(TAG, "There is no available last known location. Get a new one from gps/network location provider.");
            location = getLocationFromNPAndGPS();
        } else {
            LogUtil.v(TAG, "Reuse last known location data : " + lastKnownLocationFromNPAndGPS.getLongitude() + " , " + lastKnownLocationFromNPAndGPS.getLatitude() + " , " + lastKnownLocationFromNPAndGPS.getAccuracy() + " , " + new Date(lastKnownLocationFromNPAndGPS.getTime()).toString());
            location = lastKnownLocationFromNPAndGPS;
        }

        makeCurrentLocationAsGeofence(job, location);
    }

    /**
     * Runs on the main looper, posted by subscribeNetLocation; zero minimum time and distance ask
     * for every update. A SecurityException is only printed, leaving the Single to time out into
     * the sentinel.
     */
    void startNetLocationUpdates() {
        try {
            if (lm != null) {
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * GPS counterpart of startNetLocationUpdates, posted by subscribeGpsLocation.
     */
    void startGpsLocationUpdates() {
        try {
            if (lm != null) {
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Body of the network Single: installs a listener that completes the emitter with a fix, then
     * posts the registration to the main looper. Once the timeout has disposed the Single, the
     * isDisposed check turns late fixes into log lines.
     */
    private void subscribeNetLocation(SingleEmitter<Location> e) throws Exception {
        LogUtil.d(TAG, "getLocation");
        networkListener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                LogUtil.v(TAG, "Get a new location data : " + location.getLongitude() + " , " + location.getLatitude() + " , " + new Date(location.getTime()).toString());
                LogUtil.writeLog(TAG, "ANDROID_LOC_REQ. Request current location information from Android NLP");
                if (!e.isDisposed()) {
                    e.onSuccess(location);
                } else {
                    LogUtil.w(TAG, "onLocationChanged : SingleEmitter is disposed");
                }
            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
                LogUtil.d(TAG, "onProviderDisabled");
            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {
                LogUtil.d(TAG, "onProviderEnabled");
            }
        };
        // requestLocationUpdates without a Looper argument needs one on the calling thread, so
        // registration goes to the main looper rather than the blocked worker thread.
        Runnable locationTask = () -> startNetLocationUpdates();
        new Handler(Looper.getMainLooper()).post(locationTask);
    }

    /**
     * Same as subscribeNetLocation but for the GPS provider, storing gpsListener.
     */
    private void subscribeGpsLocation(SingleEmitter<Location> e) throws Exception {
        LogUtil.d(TAG, "getLocation");
        gpsListener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                LogUtil.v(TAG, "Get a new location data : " + location.getLongitude() + " , " + location.getLatitude() + " , " + new Date(location.getTime()).toString());
                LogUtil.writeLog(TAG, "ANDROID_LOC_REQ. Request current location information from Android GPS");
                if (!e.isDisposed()) {
                    e.onSuccess(location);
                } else {
                    LogUtil.w(TAG, "onLocationChanged : SingleEmitter is disposed");
                }
            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
                LogUtil.d(TAG, "onProviderDisabled");
            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {
                LogUtil.d(TAG, "onProviderEnabled");
            }
        };
        Runnable locationTask = () -> startGpsLocationUpdates();
        new Handler(Looper.getMainLooper()).post(locationTask);
    }
}
