/*
 * Handles a location notification that woke the application processor. notify first blocks, for up
 * to five seconds, on a client-count check that enqueues CpOffWorker's turn-off when no clients
 * are stored. It then counts the wake-up, throttles walk wake-ups and rejects short messages and
 * airplane mode. When byte 2 is zero, it parses a fix with CpLocationData and stores it in
 * LastCppLocationPrefs. A message that passes all of these checks ends with a current-position
 * request being enqueued.
 */
package com.samsung.android.ipsgeofence.core.task.receivers.sipc;

import android.content.Context;

import com.google.android.datatransport.runtime.LogAndCollectionHelpers;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.sharedprefs.ForceWakeupCountPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.LastCppLocationPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.LastWakeupTimePrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.WakeupNumberPrefs;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.CurrentPositionRequestWorker;
import com.samsung.android.ipsgeofence.core.task.workers.CpOffWorker;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"WeakerAccess", "MagicNumber"})
public class SipcProximityLocationNotificationNotifier extends SipcNotifier {
  private static final String TAG = "[IPSA-C] "+SipcProximityLocationNotificationNotifier.class.getSimpleName();
  // Minimum gap in milliseconds between two walk wake-ups that are both acted on.
  private static final long MINIMUM_WAKEUP_OPERATION_INTERVAL = 10000L;  // msec
  // Of these, only SIPC_PROXIMITY_WALK_WAKEUP is compared with data[1]; any other type passes the
  // throttle untouched.
  private static final int SIPC_PROXIMITY_AP_WAKEUP_W_CPPGF = 0;
  private static final int SIPC_PROXIMITY_AP_WAKEUP_WO_CPPGF = 1;
  private static final int SIPC_PROXIMITY_WALK_WAKEUP = 2;



  // Returns false only for a walk wake-up that comes within 10000 ms of the stored time: with a
  // stored 1000 and now 8000 the gap is 7000, so it returns false; with now 12000 the gap is
  // 11000, so it returns true.
  private boolean checkWalkWakeupAndUpdatePreferences(byte ntfType) {

    final LastWakeupTimePrefs prefs = LastWakeupTimePrefs.getInstance();
    long prev = prefs.getPrefs();
    final Calendar cal = Calendar.getInstance();
    long now = cal.getTimeInMillis();
    if (ntfType == SIPC_PROXIMITY_WALK_WAKEUP && now - prev < MINIMUM_WAKEUP_OPERATION_INTERVAL) {
      LogUtil.w(TAG, "Warning - Walk wakeup gap is smaller than minWakeupInterval -> do nothing");
      return false;
    } else {
      LogUtil.d(TAG, "Walk wakeup gap is larger than min wakeup operation interval -> do normal operation");
      if (ntfType == SIPC_PROXIMITY_WALK_WAKEUP) {
        // The time is stored only for a walk wake-up that passes, so a dropped one does not push
        // the next window forward.
        prefs.changePrefs(cal.getTimeInMillis());
        final ForceWakeupCountPrefs pref = ForceWakeupCountPrefs.getInstance();
        int forceWakeup = pref.getPrefs();
        // The count never goes below zero: 0 is left as is, while 2 becomes 1.
        if (forceWakeup != 0) {
          LogUtil.i(TAG, "Decrease forced wake-up count since the device wakes up by walk notification.");
          pref.changePrefs(forceWakeup - 1);

        }
      }
      return true;
    }
  }

  // Runs for every notification before any data check, so throttled and rejected messages are
  // still counted.
  private void incrementWakeupNumbersPrefs() {

    WakeupNumberPrefs prefs = WakeupNumberPrefs.getInstance();

    prefs.incrementWakeUpCount();

  }

  // Emits true whether or not it asked for the turn-off, and false for a null database or any
  // caught Throwable; it never signals an error itself.
  public static void runStopCpIfNoClient(final SingleEmitter singleEmitter) {

    try {
      IpsGeofenceMainDb dbManager = IpsGeofenceMainDb.getMainDb();
      if (dbManager != null) {
        ClientInfoDao dao = dbManager.clientInfoDao();
        int numberOfClients = dao.getCountClients();
        // A single stored client is enough to skip the turn-off.
        if (numberOfClients > 0) {
          LogUtil.d(TAG, "stopCpIfNoClient - subscribe : client exist -> do nothing");
        } else {
          LogUtil.i(TAG, "stopCpIfNoClient - subscribe : location noti at no client -> terminate CP");
          CpOffWorker.Companion.enqueueTurnOffCp(false);
        }

        singleEmitter.onSuccess(true);
      } else {
        LogUtil.e(TAG, "stopCpIfNoClient - subscribe : Null database");
        singleEmitter.onSuccess(false);
      }
    } catch (Throwable t) {
      LogUtil.ew(TAG, "stopCpIfNoClient - subscribe : t=" + t);
      singleEmitter.onSuccess(false);
    }
  }

  // Cold Single; the count runs only when notify subscribes to it.
  private Single<Boolean> stopCpIfNoClient() {
    LogUtil.d(TAG, "stopCpIfNoClient");
    return Single.create(
        SipcProximityLocationNotificationNotifier::runStopCpIfNoClient
    );
  }

  // Returns false when CpLocationData reports a short message; locationType is only logged. The
  // stored time is the local wall clock, not anything read from the message.
  private boolean updateLatLngAndAccuracy(byte[] data, byte locationType) {

    LogUtil.i(TAG, "updateLatLngAndAccuracy :  cppFeature: " + locationType);

    CpLocationData cpLocationData = new CpLocationData(data).invoke();

    if (cpLocationData.is())
      return false;

    int accuracy = cpLocationData.getCppAccuracy();
    int lat = cpLocationData.getLatitude();
    int lng = cpLocationData.getLongitude();
    int smoothedLat = cpLocationData.getSmoothedLat();
    int smoothedLng = cpLocationData.getSmoothedLng();
    int smoothedAccuracy = cpLocationData.getSmoothedCppAccuracy();

    final LastCppLocationPrefs cppLocationPrefs = LastCppLocationPrefs.getInstance();

    // Example: accuracy 0xffff with smoothed accuracy 30 stores the smoothed latitude, longitude
    // and 30. If both are 0xffff, the raw values are kept.
    if (accuracy == 0xffff && smoothedAccuracy != 0xffff) {
      lat = smoothedLat;
      lng = smoothedLng;
      accuracy = smoothedAccuracy;
    }

    // The decoded integers are stored as they are, with no scaling.
    cppLocationPrefs.setLastCppLatitude(lat);
    cppLocationPrefs.setLastCppLongitude(lng);
    cppLocationPrefs.setLastLocationAccuracy(accuracy);
    cppLocationPrefs.setLastUpdateTime(System.currentTimeMillis());

    return true;
  }

  @Override
  public boolean notify(Context context, byte[] data) {

    // blockingGet holds the calling thread until the io-scheduler work finishes or five seconds
    // pass; a timeout becomes false through onErrorResumeNext. The result is only logged and never
    // changes what notify returns.
    Boolean result = stopCpIfNoClient().subscribeOn(Schedulers.io())
        .timeout(5, TimeUnit.SECONDS)
        .onErrorResumeNext(Single.just(false))
        .blockingGet();

    LogAndCollectionHelpers.logBoolean("result: ", TAG, result);

    // Increase the number of AP wake-up
    incrementWakeupNumbersPrefs();

    // Reading data[1] needs at least two bytes; the three-byte check comes only after the
    // throttle.
    byte ntfType = data[1];
    // A throttled walk wake-up returns true, so it counts as handled rather than as a failure.
    if (!checkWalkWakeupAndUpdatePreferences(ntfType)) { return true; }

    if (data.length < 3) {
      LogUtil.e(TAG, "SipcProximityLocationNotificationNotifier : invalid data");
      return false;
    }

    if (CommonUtil.isAirplaneModeEnabled(context)) {
      LogUtil.i(TAG, "Do not support walk-based operation in Airplane mode.");
      return false;
    }

    // Zero means the message carries a fix to parse; any other value skips parsing but still
    // requests a position.
    byte locationType = data[2]; // CPPGF
    if (locationType == 0) {
      LogUtil.i(TAG, "Wake up with CPP location.");
      if (!updateLatLngAndAccuracy(data, locationType)) { return false; }
    } else {
      LogUtil.i(TAG, "Wake-up without CPP location.");
    }

    // Enqueued for every message that gets this far, with or without a newly stored fix.
    CurrentPositionRequestWorker.Companion.enqueue();

    return true;
  }

  // Decodes big-endian ints at fixed offsets: 5 latitude, 9 longitude, 13 smoothed latitude, 17
  // smoothed longitude, 21 accuracy, 25 smoothed accuracy and 29 a timestamp. invoke must run
  // before any getter is read.
  public static class CpLocationData {

    private boolean myResult;
    private int cppAccuracy;
    private byte[] rawByte;
    private int latitude;
    private int longitude;
    private int smoothedLat;
    private int smoothedLng;
    private int smoothedCppAccuracy;

    public CpLocationData(final byte... rawbyteValuePara) {
      this.rawByte = rawbyteValuePara;
    }

    /**
     * True means decoding failed; it stays false until invoke runs.
     */
    public boolean is() {
      return myResult;
    }

    public int getCppAccuracy() {
      return cppAccuracy;
    }

    public int getLatitude() {
      return latitude;
    }

    public int getLongitude() {
      return longitude;
    }

    public int getSmoothedCppAccuracy() {
      return smoothedCppAccuracy;
    }

    public int getSmoothedLat() {
      return smoothedLat;
    }

    public int getSmoothedLng() {
      return smoothedLng;
    }

    /**
     * Succeeds only with at least 33 bytes. A 27-byte array fills the raw and smoothed positions
     * and the accuracy, but not the smoothed accuracy, and still reports failure. Callers
     * therefore ignore the fields whenever is() is true.
     */
    public CpLocationData invoke() {

      byte[] cppAccuracyByteArray = new byte[4];

      if (this.rawByte.length < 25) {
        LogUtil.e(TAG, "proximity location notification data is invalid data");
        this.myResult = true;
        return this;
      }

      System.arraycopy(this.rawByte, 21, cppAccuracyByteArray, 0, 4);
      // Example: bytes 00 00 00 1E at offsets 21 to 24 decode to 30.
      this.cppAccuracy = ByteBuffer.wrap(cppAccuracyByteArray).getInt();

      LogUtil.i(TAG, "cppAccuracy: " + this.cppAccuracy);

      byte[] latitudeByteArray = new byte[4];
      byte[] longitudeByteArray = new byte[4];

      System.arraycopy(this.rawByte, 5, latitudeByteArray, 0, 4);
      System.arraycopy(this.rawByte, 9, longitudeByteArray, 0, 4);
      this.latitude = ByteBuffer.wrap(latitudeByteArray).getInt();
      this.longitude = ByteBuffer.wrap(longitudeByteArray).getInt();

      byte[] smoothedLatitudeByteArray = new byte[4];
      byte[] smoothedLongitudeByteArray = new byte[4];

      System.arraycopy(this.rawByte, 13, smoothedLatitudeByteArray, 0, 4);
      System.arraycopy(this.rawByte, 17, smoothedLongitudeByteArray, 0, 4);
      this.smoothedLat = ByteBuffer.wrap(smoothedLatitudeByteArray).getInt();
      this.smoothedLng = ByteBuffer.wrap(smoothedLongitudeByteArray).getInt();

      byte[] smoothedCppAccuracyByteArray = new byte[4];

      if (this.rawByte.length < 29) {
        LogUtil.e(TAG, "proximity location notification smoothed accuracy is invalid data");
        this.myResult = true;
        return this;
      }

      System.arraycopy(this.rawByte, 25, smoothedCppAccuracyByteArray, 0, 4);
      this.smoothedCppAccuracy = ByteBuffer.wrap(smoothedCppAccuracyByteArray).getInt();

      byte[] timestampByteArray = new byte[4];

      if (this.rawByte.length < 33) {
        LogUtil.e(TAG, "proximity location notification timestamp is invalid data");
        this.myResult = true;
        return this;
      }

      System.arraycopy(this.rawByte, 29, timestampByteArray, 0, 4);

      ByteBuffer bb2 = ByteBuffer.wrap(timestampByteArray);

      bb2.clear();
      this.myResult = false;
      return this;
    }
  }
}
