/*
 * Asks every registered client to register again by sending each one a permission-protected
 * broadcast. onCreate fetches the client preferences holder once, and onHandleWork reads the
 * stored client entries from it, building one explicit intent per entry that names a receiver.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.sharedprefs.ClientInfoPrefs;

import java.util.ArrayList;

public class ClientRegistrationRequestTask extends SafeJobIntentService {
    private static final String TAG = "[IPSA-C] ClientRegistrationRequestTask";
    private ClientInfoPrefs mClientInfoPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "onCreate");
        this.mClientInfoPrefs = ClientInfoPrefs.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        LogUtil.d(TAG, "onHandleWork");
        try {
            ArrayList<String> prefs = this.mClientInfoPrefs.getPrefs();
            // A null or empty client list only logs, so nothing is broadcast.
            if (prefs != null && !prefs.isEmpty()) {
                // Splitting with limit -1 keeps a trailing empty field, so an entry "pkg," gives
                // ["pkg", ""] and is skipped by the check below, while an entry with no comma
                // gives one element and is skipped by the length test before split[1] is read.
                for (int i = 0; i < prefs.size(); i++) {
                    // Each entry is "packageName,className"
                    String[] split = prefs.get(i).split(",", -1);
                    // The internal client is stored with no receiver, so it gets no broadcast.
                    if (split.length < 2 || split[1].isEmpty()) {
                        continue;
                    }
                    Intent intent2 = new Intent();
                    intent2.setAction("sec.intent.action.IPS_GEOFENCE");
                    intent2.setClassName(split[0], split[1]);
                    intent2.putExtra("ipsEventType", "REGISTRATION_REQUEST");
                    LogUtil.d(TAG, "onHandleWork : sendBroadcast to " + split[0] + " " + split[1]);
                    // Only receivers whose app holds the named permission receive the registration
                    // request.
                    sendBroadcast(intent2, "sec.permission.IPS_GEOFENCE");
                }
            } else {
                LogUtil.i(TAG, "onHandleWork : no client");
            }
        } catch (Throwable th) {
            LogUtil.e(TAG, "onHandleWork : t=" + th);
            LogUtil.writeLog(TAG, "onHandleWork : t=" + th);
        }
    }
}
