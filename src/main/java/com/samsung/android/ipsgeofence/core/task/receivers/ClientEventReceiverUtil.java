/*
 * Removes a departed client app's stored geofence state when a package broadcast arrives.
 * checkPreCondition screens the receiver's input. cleanPackageContext wraps the cleanup in an
 * RxJava Single whose subscription goes through ClientEventSubscriber to runCleanPackageContext.
 * That method takes the package name from the intent's data URI and looks the client up in the
 * main database. It then deletes the client's prefs entry, client row and region index rows,
 * optionally registers for the fully-removed broadcast, and enqueues a job that removes all its
 * geofences. The Single emits true only when that whole path completes, and false on each
 * rejection or caught error.
 */
package com.samsung.android.ipsgeofence.core.task.receivers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.RegionIndexInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.sharedprefs.ClientInfoPrefs;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.RemoveAllGeofencesTask;
import com.samsung.android.ipsgeofence.core.util.Constants;
import com.samsung.android.ipsgeofence.core.util.PackageFullyRemovedIntentUtilsForCore;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

class ClientEventReceiverUtil {
  private static final String TAG = "[IPSA-C] " + ClientEventReceiverUtil.class.getSimpleName();

  /**
   * Shared DAO that runCleanPackageContext assigns on each cleanup run and removeClient reads, so
   * removeClient depends on that assignment having happened first.
   */
  private static ClientInfoDao clientInfoDao;

  private ClientEventReceiverUtil() {
    throw new IllegalStateException("Utility class");
  }

  /**
   * Returns false when CommonUtil reports an invalid UID for the context, or when the intent or
   * its action is null; only the intent case is logged.
   */
  public static boolean checkPreCondition(@NonNull final Context context, @Nullable final Intent intent) {
    if (CommonUtil.isInvalidUid(context)) {
      return false;
    }
    if (isInvalidIntentAction(intent)) {
      LogUtil.i(TAG, "onReceive : " + (intent == null ? "intent" : "intent.getAction()") + " is null");
      return false;
    }
    return true;
  }

  /**
   * The Single is cold: nothing runs until it is subscribed, and each subscription runs the whole
   * cleanup again on the subscribing thread.
   */
  public static Single<Boolean> cleanPackageContext(
      @NonNull Context context,
      @NonNull final Intent intent,
      @NonNull final String action,
      final boolean removePackageFully) {
    return Single.create(
        new ClientEventSubscriber(context, intent, action, removePackageFully));
  }

  @Nullable
  private static String getPackageNameFrom(@NonNull final Intent intent) throws NullPointerException
  {
    // For a URI such as package:com.example.app the scheme-specific part is com.example.app; an
    // intent without data gives null.
    final Uri uri = intent.getData();
    return uri == null ? null : uri.getSchemeSpecificPart();
  }

  private static boolean isInvalidIntentAction(@Nullable final Intent intent) {
    return intent == null || intent.getAction() == null;
  }

  /**
   * Reports its outcome only through emitter.onSuccess, never onError, so subscribers read failure
   * as false; the intent must be non-null.
   */
  public static void runCleanPackageContext(final Intent intent, final String action, final boolean removePackageFully, final Context context, final SingleEmitter emitter) {

    final String action1 = intent.getAction();
    // A null action on the intent is not equal to the expected action, so it also takes this false
    // branch.
    if (!action.equals(action1)) {
      LogUtil.i(TAG, "cleanPackageContext : " + action1 + " is not same as " + action);
      emitter.onSuccess(false);
    } else {
      final String pkg = getPackageNameFrom(intent);
      if (pkg == null) {
        LogUtil.w(TAG, "cleanPackageContext : pkg is null");
        emitter.onSuccess(false);
      } else {

        final IpsGeofenceMainDb mainDb1 = IpsGeofenceMainDb.getMainDb();
        // Sets the static field used later by removeClient as well as the local copy used for the
        // lookup.
        ClientInfoDao clientInfoDao1 = ClientEventReceiverUtil.clientInfoDao = mainDb1.clientInfoDao();

        // Any Throwable from the lookup, the prefs removal, the deletes or the enqueue is caught
        // and emitted as false; steps that finished before the throw stay done.
        try {
          ClientInfo clientInfo = clientInfoDao1.getClientInfoByName(pkg);
          if (clientInfo == null) {
            LogUtil.w(TAG, "cleanPackageContext : clientInfo for " + pkg + " is null");
            emitter.onSuccess(false);
          }
          else {
            // Stored data is removed before the geofence job is enqueued, and the Single succeeds
            // only after both.
            removeClient(pkg, clientInfo);
            if (removePackageFully) {
              PackageFullyRemovedIntentUtilsForCore.registerIntentFilterForPackageFullyRemoved(context);
            }
            removeAllGeofenceTask(context, pkg);

            emitter.onSuccess(true);
          }
        }
        catch (Throwable e) {
          LogUtil.e(TAG, "cleanPackageContext : t=" + e.toString());
          emitter.onSuccess(false);
        }
      }
    }
  }

  private static void removeAllGeofenceTask(@NonNull final Context context, @NonNull final String pkg) {
    // The package name reaches RemoveAllGeofencesTask through the clientPackageName extra of this
    // otherwise empty intent.
    Intent intentExtra = new Intent();
    intentExtra.putExtra("clientPackageName", pkg);

    JobIntentService.enqueueWork(context, RemoveAllGeofencesTask.class, Constants.JobId.REMOVE_ALL_GEOFENCES_JOB_ID, intentExtra);
  }

  /**
   * Removes in a fixed order: the prefs entry, then the client row, then the region index rows for
   * the same package name.
   */
  private static void removeClient(@NonNull final String pkg, @NonNull final ClientInfo clientInfo) throws Throwable
  {
    final IpsGeofenceMainDb mainDb1 = IpsGeofenceMainDb.getMainDb();
    final RegionIndexInfoDao regionIndexInfoDao1 = mainDb1.regionIndexInfoDao();

    removeClientInfoPrefsBy(pkg, clientInfo);

    // Remove client info
    clientInfoDao.deleteClientInfo(pkg);

    // Remove region index info
    regionIndexInfoDao1.deleteRegionIndexInfoByClientName(pkg);

  }

  private static void removeClientInfoPrefsBy(@NonNull final String pnc, @NonNull final ClientInfo ci) {
    // Prefs key is the package and the receiver name joined by a comma, e.g. com.example.app and
    // .GeoReceiver give com.example.app,.GeoReceiver.
    final String clientName = pnc + "," + ci.getBroadcastReceiverName();

    // Remove client from ClientInfo prefs
    ClientInfoPrefs.getInstance().removeClientInfo(clientName);
    // The logged size is read after the removal, so it counts only the clients still stored.
    LogUtil.i(TAG, "remained clients count=" + ClientInfoPrefs.getInstance().getPrefs().size() + " after removing " + clientName);
  }
}
