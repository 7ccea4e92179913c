/*
 * Encodes a request for the CP's current position as a fixed 6-byte message: two header bytes, the
 * length, the proximity service mode and the position request type. Nothing is read from the
 * intent.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.sipcevent;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.io.DataOutputStream;
import java.io.IOException;

public class SipcProximityCurrentLocationReqEvent extends SipcEvent {

    private static final String TAG = "[IPSA-C] SipcProximityCurrentLocationReqEvent";
    private static final int SIPC_SERVICE_TYPE_CPP_POSITION_REQUEST = 0x06;

    public SipcProximityCurrentLocationReqEvent(int eventType) {
        super(eventType);
    }

    @Override public boolean appendBody(@NonNull DataOutputStream stream, @NonNull Intent intent) {
        LogUtil.i(TAG, "Info - method: CUR_LOC_REQ");
        try {
            // The length 6 counts the whole message, header included.
            stream.writeShort(6);
            stream.writeByte(SIPC_MODE_PROXIMITY_SERVICE);
            stream.writeByte(SIPC_SERVICE_TYPE_CPP_POSITION_REQUEST);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
