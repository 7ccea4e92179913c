/*
 * Stands for an event code with no known encoding; appendBody always returns false, so handleEvent
 * never sends anything for it.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.sipcevent;

import android.content.Intent;

import androidx.annotation.NonNull;

import java.io.DataOutputStream;

public class SipcProximityUnknownEvent extends SipcEvent {

    public SipcProximityUnknownEvent(int eventType) {
        super(eventType);
    }

    @Override public boolean appendBody(@NonNull DataOutputStream outputStream, @NonNull Intent intent) {
        return false;
    }
}
