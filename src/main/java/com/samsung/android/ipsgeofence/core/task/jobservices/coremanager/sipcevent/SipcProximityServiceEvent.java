/*
 * Encodes the service commands that share one layout: length, proximity service mode, then the
 * event code itself as the type byte. For code 1, an extra byte 2 is appended when the wake-up
 * preferences ask for the CPP activity tracker, which makes the message 7 bytes instead of 6. For
 * code 4 with the isNeedToGetSecureIDs flag set, appendBody first refreshes secure ids on a
 * computation thread and waits at most two seconds for it.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.sipcevent;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.jni.IpsHelperUtilJNI;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.UtilActionRunner;
import com.samsung.android.ipsgeofence.core.sharedprefs.WakeupNumberPrefs;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SipcProximityServiceEvent extends SipcEvent {
    private static final String TAG = "[IPSA-C] SipcProximityServiceEvent";

    public SipcProximityServiceEvent(int eventType) {
        super(eventType);
    }

    /**
     * Runs the native value update and rethrows any failure unchecked, so callers need no throws
     * clause.
     */
    public static void updateSecureIdValues() {
        try {
            updateSecureIdValuesInternal();
        } catch(Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override public boolean appendBody(@NonNull DataOutputStream stream, @NonNull Intent intent) {
        try {
            LogUtil.i(TAG, "Info - method: Service");
            loadSecureIds(intent);
            if (isStartService() && isCppBasedTrackerNeeded()) {
                LogUtil.i(TAG, "CPP-based tracker will be enforced");
                stream.writeShort(7);
                stream.writeByte(SIPC_MODE_PROXIMITY_SERVICE);
                stream.writeByte(getEventType());
                stream.writeByte(2);
            } else {
                stream.writeShort(6);
                stream.writeByte(SIPC_MODE_PROXIMITY_SERVICE);
                stream.writeByte(getEventType());
            }
        } catch(IOException ex) {
            LogUtil.d(TAG, "updateOutputStream : exception occurred");
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean isCppBasedTrackerNeeded() {
        return WakeupNumberPrefs.getInstance().isCppActivityTrackerNeeded();
    }

    private boolean isStartService() {
        return getEventType() == 1;
    }

    private void loadSecureIds(Intent intent) {
        boolean isNeedToGetSecureIDs = intent.getBooleanExtra("isNeedToGetSecureIDs", false);
        LogUtil.d(TAG, "loadSecureIds : isNeedToGetSecureIDs = " + isNeedToGetSecureIDs);
        if(getEventType() == 4 && isNeedToGetSecureIDs) {
            updateSecureIds();
        }
    }

    private static void updateSecureIdValuesInternal() throws Exception {
        IpsHelperUtilJNI ipsHelperUtilJNI = new IpsHelperUtilJNI();
        ipsHelperUtilJNI.updateValues();
    }

    private void updateSecureIds() {
        LogUtil.iw(TAG, "updateSecureIds");
        boolean result = Completable.fromAction(new UtilActionRunner(1))
                .subscribeOn(Schedulers.computation())
                .blockingAwait(2000L, TimeUnit.MILLISECONDS);
        LogUtil.iw(TAG, "updateSecureIds, result = " + result);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
