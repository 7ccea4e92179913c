/*
 * Reports a geofence result position to the CP. appendBody first rejects intents whose latitude or
 * longitude is missing, detected by the 4000000.0 default that both readers share. It then encodes
 * the coordinates as scaled integers, followed by a type byte and, for type 1, a distance byte and
 * a level byte. The result is wrapped after a one-byte mode with a total length.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.sipcevent;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class SipcProximityResultReportToCpEvent extends SipcEvent {
    private static final String TAG = "[IPSA-C] SipcProximityResultReportToCpEvent";
    private static final int SIPC_MODE_PROXIMITY_GF_RESULT_EVT = 0x03;


    public SipcProximityResultReportToCpEvent(int eventType) {
        super(eventType);
    }

    @Override public boolean appendBody(@NonNull DataOutputStream stream, @NonNull Intent intent) {
        LogUtil.i(TAG, "Info - method: RESULT_REPORT");

        if (hasInValidGeoCoordinate(intent)) {
            LogUtil.w(TAG, "Warning - current long/lat is not valid");
            return false;
        }

        byte[] poiByteArray = getSerializedPoiData(getPoiByteBuffer(intent));

        try {
            updateDataOutputStream(stream, poiByteArray);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @NonNull private ByteBuffer getPoiByteBuffer(Intent intent) {
        // The extras are read again after validation, with the same default, so these extra names
        // must stay the same as in hasInValidGeoCoordinate.
        double latitude = intent.getDoubleExtra("latitude", 4000000.0D);
        double longitude = intent.getDoubleExtra("longitude", 4000000.0D);

        ByteBuffer byteBuffer = ByteBuffer.allocate(MAX_STRING_SEND_SIZE);
        // Degrees are multiplied by 20000 and truncated toward zero: 37.5 becomes 750000 and
        // -122.25 becomes -2445000.
        int iLatitude = (int)(latitude * 20000.0D);
        byteBuffer.putInt(iLatitude);
        int iLongitude = (int)(longitude * 20000.0D);
        byteBuffer.putInt(iLongitude);

        byte geoType = intent.getByteExtra("geoType", (byte) 1);
        byteBuffer.put(geoType);
        byte geoLevel = intent.getByteExtra("geoLevel", (byte) 0);
        double geoDist = intent.getDoubleExtra("distValue", 0.0D);
        // Distance and level are written only for type 1, so for any other type the list ends
        // after 9 bytes.
        if (geoType == 1) {
            // Distance times 100 keeps only its low 8 bits: 1.25 gives 125, while 1.5 gives 150
            // and is sent as 0x96.
            byteBuffer.put((byte)(int)(geoDist * 100.0D));
            byteBuffer.put(geoLevel);
        }
        LogUtil.i(TAG, "Info - type: " + geoType + ", v: " + iLongitude + ", v: " + iLatitude + ", d: " + (geoDist * 100.0D));
        return byteBuffer;
    }

    @NonNull private byte[] getSerializedPoiData(ByteBuffer byteBuffer) {
        int byteBufferPosition = byteBuffer.position();
        byte[] poiByteArray = new byte[byteBufferPosition];
        byteBuffer.position(0);
        byteBuffer.get(poiByteArray, 0, byteBufferPosition);
        return poiByteArray;
    }

    private boolean hasInValidGeoCoordinate(@NonNull Intent intent) {
        double latitude = intent.getDoubleExtra("latitude", 4000000.0D);
        double longitude = intent.getDoubleExtra("longitude", 4000000.0D);
        // Only an exact match with the default counts as invalid; any other value, even one out of
        // range, passes.
        return ((longitude == 4000000.0D) || (latitude == 4000000.0D));
    }

    private void updateDataOutputStream(DataOutputStream stream, byte[] poiByteArray) throws IOException {
        // The 5 counts header, length and mode, so a type-1 list of 11 bytes gives a length of 16.
        stream.writeShort(5 + poiByteArray.length);
        stream.writeByte(SIPC_MODE_PROXIMITY_GF_RESULT_EVT);
        stream.write(poiByteArray, 0, poiByteArray.length);
    }
}
