/*
 * Restarts the emergency window when it receives a broadcast that has an action, as long as
 * CommonUtil.isInvalidUid does not reject the context and emergency alerts are enabled. The
 * action's value itself is not checked.
 */
package com.samsung.android.ipsgeofence.emergency.receiver;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.emergency.EmergencyPreferences;
import com.samsung.android.ipsgeofence.emergency.EmergencyStateReset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;




public class ServiceStateChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("[IPSA-E] ServiceStateChangedReceiver", "onReceive");

        // The uid check runs first, so a rejected context returns before the intent is even
        // examined.
        if (CommonUtil.isInvalidUid(context)) {
            return;
        }

        if (intent == null || intent.getAction() == null) {
            LogUtil.d("[IPSA-E] ServiceStateChangedReceiver", "onReceive : " + (intent == null ? "intent" : "intent.getAction()") + " is null");
            return;
        }


        // Only restarts the window while alerts are enabled; otherwise the broadcast is ignored.
        if (EmergencyPreferences.getInstance().isEmergencyAlertEnabled()) {
            EmergencyStateReset.restartWindow();
        }
    }
}
