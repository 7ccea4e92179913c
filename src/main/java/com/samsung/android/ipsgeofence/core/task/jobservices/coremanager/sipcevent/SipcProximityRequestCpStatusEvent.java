/*
 * Forwards the raw bytes from the intent's "rawData" extra to the CP as a device event that
 * reports CP status. The payload is preceded by the length, the device event mode and the report
 * type, and a missing extra drops the message.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.sipcevent;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.io.DataOutputStream;
import java.io.IOException;

public class SipcProximityRequestCpStatusEvent extends SipcEvent {

    private static final String TAG = "[IPSA-C] SipcProximityRequestCpStatusEvent";
    private static final int SIPC_DEV_EVT_TYPE_REPORT_CP_STATUS = 1;
    private static final int SIPC_MODE_PROXIMITY_DEV_EVT = 0x70;

    public SipcProximityRequestCpStatusEvent(int eventType) {
        super(eventType);
    }

    @Override public boolean appendBody(@NonNull DataOutputStream stream, @NonNull Intent intent) {
        LogUtil.i(TAG, "Info - method: SIPC_PROXIMITY_REQUEST_CP_STATUS");
        byte[] data = intent.getByteArrayExtra("rawData");
        if (data == null) {
            return false;
        }
        try {
            // The length is the 6 fixed bytes plus the payload, so 10 raw bytes give 16.
            stream.writeShort(6 + data.length);
            stream.writeByte(SIPC_MODE_PROXIMITY_DEV_EVT);
            stream.writeByte(SIPC_DEV_EVT_TYPE_REPORT_CP_STATUS);
            stream.write(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
