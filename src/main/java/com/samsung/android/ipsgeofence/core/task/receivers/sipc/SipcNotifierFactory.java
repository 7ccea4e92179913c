/*
 * Maps the type byte of a SIPC message to a new handler, so a caller can pass the raw message
 * bytes to that handler's notify.
 */
package com.samsung.android.ipsgeofence.core.task.receivers.sipc;

public class SipcNotifierFactory {
    private static final int SIPC_PROXIMITY_ACK_FOR_EVT = 3;
    private static final int SIPC_PROXIMITY_DEV_NOTI = 112;
    private static final int SIPC_PROXIMITY_LOCATION_NOTIFICATION = 2;
    private static final int SIPC_PROXIMITY_NTF_TYPE_CPP = 5;
    private static final int SIPC_PROXIMITY_SERVICE = 0;

    public SipcNotifierFactory() {
    }

    public static SipcNotifier create(byte data) {
        // The nested ternaries map 0 to the service notifier, 5 to the CPP notifier, 112 to the
        // device notifier, 2 to the location notifier and 3 to the ack notifier. Any other value,
        // negative bytes included, gets the unknown notifier. A fresh instance is made on each
        // call.
        return data != 0 ? (data != SIPC_PROXIMITY_NTF_TYPE_CPP ? (data != SIPC_PROXIMITY_DEV_NOTI ? (data != SIPC_PROXIMITY_LOCATION_NOTIFICATION ? (data != SIPC_PROXIMITY_ACK_FOR_EVT ? new SipcUnknownNotifier() : new SipcProximityAckForEventNotifier()) : new SipcProximityLocationNotificationNotifier()) : new SipcProximityDevNotiNotifier()) : new SipcProximityNtfTypeCppNotifier()) : new SipcProximityServiceNotifier();
    }
}
