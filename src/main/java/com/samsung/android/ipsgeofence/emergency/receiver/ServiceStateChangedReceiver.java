package com.samsung.android.ipsgeofence.emergency.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import preference.EmergencyPreferences;

import state.EmergencyStateReset;

import util.AppContextHelper;
import util.IpsaLogger;

/**
 * Resets the emergency state whenever a service state broadcast arrives and the feature is
 * enabled.
 */
public class ServiceStateChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IpsaLogger.debug("[IPSA-E] ServiceStateChangedReceiver", "onReceive");

        if (AppContextHelper.shouldSkip(context)) {
            return;
        }

        // Any non-null action is accepted. Its value is not checked.
        if (intent == null || intent.getAction() == null) {
            IpsaLogger.debug("[IPSA-E] ServiceStateChangedReceiver", "onReceive : " + (intent == null ? "intent" : "intent.getAction()") + " is null");
            return;
        }


        if (EmergencyPreferences.getInstance().isEmergencyEnabled()) {
            EmergencyStateReset.reset();
        }
    }
}
