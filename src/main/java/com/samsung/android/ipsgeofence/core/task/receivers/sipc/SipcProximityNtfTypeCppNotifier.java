/*
 * Handler for the CPP notification type that takes no action and reports failure for every
 * message.
 */
package com.samsung.android.ipsgeofence.core.task.receivers.sipc;

import android.content.Context;

public class SipcProximityNtfTypeCppNotifier extends SipcNotifier {
    @Override
    public boolean notify(Context context, byte[] data) {
        return false;
    }

    public SipcProximityNtfTypeCppNotifier() {
    }
}
