/*
 * Maps an event code to the SipcEvent subclass that encodes it. Five service codes share one
 * class, and any unlisted code yields an unknown event whose body never builds, so handleEvent
 * sends nothing for it.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.sipcevent;

public class SipcEventFactory {

    /**
     * A new instance is returned on every call.
     */
    public static SipcEvent create(int eventType) {
        switch (eventType) {
            case 0:
            case 1:
            case 4:
            case 7:
            case 8:
                return new SipcProximityServiceEvent(eventType);
            case 18:
                return new SipcProximityUpdatePolicyEvent(eventType);
            case 10:
                return new SipcProximityCurrentLocationReqEvent(eventType);
            case 16:
                return new SipcProximityAckForNotiEvent(eventType);
            case 15:
                return new SipcProximityVersionReqFromCpEvent(eventType);
            case 17:
                return new SipcProximityResultReportToCpEvent(eventType);
            case 19:
                return new SipcProximityRequestCpStatusEvent(eventType);
            default:
                return new SipcProximityUnknownEvent(eventType);
        }
    }
}
