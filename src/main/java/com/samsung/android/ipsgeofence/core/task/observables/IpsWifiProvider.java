/*
 * Runs a Wi-Fi scan per subscription and emits the resulting access point list through an RxJava
 * Single. getWifiScanResult builds a broadcast receiver, stores it in mReceiver and installs a
 * cancellable that unregisters it. initWifiScan then checks availability again, and startWifiScan
 * registers mReceiver for scan-result and network-state actions before calling startScan.
 * mReceiver and wifimanager live on the shared singleton, so overlapping subscriptions replace
 * each other's stored values, and stopReceiver acts on whichever receiver was stored last.
 */
package com.samsung.android.ipsgeofence.core.task.observables;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

import io.reactivex.Single;

import java.util.List;

public class IpsWifiProvider {

    private static final String TAG = "[IPSA-C] IpsWifiProvider";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile IpsWifiProvider instance;
    /**
     * Holds the receiver of the most recent subscription; startWifiScan registers whatever this
     * holds, and stopReceiver unregisters it.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Fetched again by getWifiScanResult and by every isWifiScanAvailable call, and cleared by
     * stopReceiver, so it holds the latest lookup.
     */
    private WifiManager wifimanager;

    private IpsWifiProvider() {
        LogUtil.d(TAG, "IpsWifiProvider");
    }

    public static IpsWifiProvider getInstance() {
        if (instance == null) {
            synchronized (IpsWifiProvider.class) {
                if (instance == null) {
                    instance = new IpsWifiProvider();
                }
            }
        }

        return instance;
    }

    /**
     * Availability is tested again here; if it now returns false, the scan is skipped with only a
     * log line.
     */
    private void initWifiScan(Context context) {
        LogUtil.d(TAG, "initWifiScan");
        if (isWifiScanAvailable(context)) {
            // It starts to scan WiFi.
            startWifiScan(context);
        } else {
            LogUtil.i(TAG, "initWifiScan : scanning is not Available");
        }
    }

    private void startWifiScan(Context context) {
        LogUtil.d(TAG, "startScan");

        IntentFilter intentfilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentfilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // RECEIVER_EXPORTED exists only from TIRAMISU onward, so older releases use the overload
        // without flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mReceiver, intentfilter);
        } else {
            context.registerReceiver(mReceiver, intentfilter, Context.RECEIVER_EXPORTED);
        }

        // The receiver is registered before startScan so that a results broadcast following the
        // request reaches it. If the manager is null, the receiver just registered is removed
        // again through stopReceiver.
        if(wifimanager != null)
            wifimanager.startScan();
        else {
            LogUtil.d(TAG, "wifimanager is null before starting scan");
            stopReceiver(context);
        }
    }

    /**
     * Subscribing starts the scan. The Single succeeds with the list from the first scan-results
     * broadcast, or errors at once when scanning is unavailable; ending it runs the cancellable,
     * which unregisters this subscription's receiver.
     */
    public Single<List<ScanResult>> getWifiScanResult(Context context) {
        LogUtil.d(TAG, "getWifiScanResult");
        return Single.create(emitter -> {
            wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                /**
                     * Handles the scan result and network state broadcasts.
                     * @param context receiver context
                     * @param intent intent filtered
                     */
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        try {
                            // The receiver is unregistered when the subscription ends after
                            // emitting.
                            if ((action != null) && (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))) {
                                // Reads through the shared field, so it uses whichever manager was
                                // fetched last; further results broadcasts after the first success
                                // are ignored by the emitter.
                                List<ScanResult> mScanResult = wifimanager.getScanResults();
                                emitter.onSuccess(mScanResult);
                            } else if ((action != null) && action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                                // Network-state changes do not end the Single; they are sent on
                                // under an app-defined action for other listeners.
                                context.sendBroadcast(new Intent("wifi.ON_NETWORK_STATE_CHANGED"));
                            } else {
                                LogUtil.w(TAG, "Warning - action is null or not defined");
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                };
            // Must be set before the scan starts, because startWifiScan registers mReceiver rather
            // than this local variable.
            mReceiver = receiver;
            // Each subscription unregisters its own receiver when it ends.
            emitter.setCancellable(() -> {
                try {
                    context.unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    LogUtil.w(TAG, "Wifi Result Receiver is already unregistered. Error: " + e.toString());
                }
                // Clears the shared field only if no newer subscription has replaced it, so ending
                // an old subscription leaves the newer receiver for stopReceiver.
                if (mReceiver == receiver) {
                    mReceiver = null;
                }
            });
            // The cancellable is already installed, so the error branch also runs it;
            // unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is caught and logged there.
            if (isWifiScanAvailable(context)) {
                initWifiScan(context);
            } else {
                emitter.onError(new IllegalStateException("Wi-Fi scanning is not available"));
            }
        });
    }

    /**
     * By testing the WIFI state, scanning availability is verified.
     *
     * @param context context
     */
    public boolean isWifiScanAvailable(Context context) {
        // Overwrites the shared manager field, so each call also refreshes the manager that
        // startWifiScan and the receiver use.
        wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            if (wifimanager != null) {
                // Scan-always mode lets scans run while Wi-Fi is off, so it counts as available
                // before the enabled state is checked.
                if (wifimanager.isScanAlwaysAvailable()) {
                    return true;
                } else if (wifimanager.isWifiEnabled()) {
                    LogUtil.i(TAG, "isEnabled()");
                    return true;
                } else {
                    return false;
                }
            } else {
                LogUtil.w(TAG, "Warning - null manager");
                return false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unregisters only the most recently stored receiver and clears both shared fields; any
     * failure, such as a receiver already unregistered, is logged and swallowed. A subscription's
     * own cancellable later finds its receiver gone and only logs.
     */
    public void stopReceiver(Context context) {
        try {
            if (mReceiver != null) {
                LogUtil.i(TAG, "Info - mReceiver!=null -> unregister");
                context.unregisterReceiver(mReceiver);
                wifimanager = null;
                mReceiver = null;
            }
        } catch (Throwable e) {
            LogUtil.w(TAG, "Wifi Result Receiver is already unregistered. Error: " + e.toString());
        }
    }
}
