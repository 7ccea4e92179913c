/*
 * Builds the acknowledgement sent back to the CP after a notification. appendBody reads the ack
 * kind from the intent's "type" extra and requires "ackType" and "caseOfFailure" byte arrays for
 * every kind. It then writes one of three bodies: a per-POI result list for geofence results, a
 * success or fail code with an optional failure cause for version responses, or a single success
 * or fail byte for wake-ups. Any exception while writing, such as an index past the ack arrays or
 * an overfull buffer, becomes a false return, so nothing is sent.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.sipcevent;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class SipcProximityAckForNotiEvent extends SipcEvent {

    private static final String TAG = "[IPSA-C] SipcProximityAckForNotiEvent";
    private static final int SIPC_MODE_PROXIMITY_ACK_FOR_NOTI = 0x04;
    private static final int SIPC_ACK_FOR_NOTI_TYPE_GF_RESULT = 0x01;
    private static final int SIPC_ACK_FOR_NOTI_TYPE_VERSION_RESPONSE = 0x00;
    private static final int SIPC_ACK_FOR_NOTI_TYPE_WAKE_UP = 0x02;
    private static final int SIPC_ACK_FOR_NOTI_ACK_SUCCESS = 0x00;
    private static final int SIPC_ACK_FOR_NOTI_ACK_FAIL = 0x01;

    public SipcProximityAckForNotiEvent(int eventType) {
        super(eventType);
    }

    @Override public boolean appendBody(@NonNull DataOutputStream stream, @NonNull Intent intent) {
        // Intent "type": 0 = geofence result ack, 1 = version response ack, 2 = wake-up ack
        int type = intent.getIntExtra("type", 0);
        // Only kind 0 reads POI ids; other kinds get an empty array, so the conversion below
        // produces nothing for them.
        long[] poiIds = getPoiIds(intent, type);
        final byte[] ackType = intent.getByteArrayExtra("ackType");
        if(ackType == null) {
            LogUtil.w(TAG, "ackType is null");
            return false;
        }
        final byte[] caseOfFailure = intent.getByteArrayExtra("caseOfFailure");

        // Checked for every kind, so a wake-up ack without this extra is dropped even though that
        // kind never reads it.
        if(caseOfFailure == null) {
            LogUtil.w(TAG, "caseOfFailure is null");
            return false;
        }

        int[] intPoiIds = convertPoiIntIds(poiIds);

        try {
            // A type other than 0, 1 or 2 writes no body but still returns true, so only the two
            // header bytes are sent.
            switch (type) {
                case 0:
                    appendGfResultAckBody(stream, intPoiIds, ackType, caseOfFailure);
                    break;
                case 1:
                    appendVersionResponseAckBody(stream, ackType, caseOfFailure);
                    break;
                case 2:
                    appendWakeupAckBody(stream, ackType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @NonNull private int[] convertPoiIntIds(long[] poiIds) {
        int[] intPoiIds = new int[poiIds.length];
        for (int index = 0; index < poiIds.length; ++index) {
            // Ids are shifted down by one and narrowed to int: id 5 becomes 4, and an id of 2^31 +
            // 1 wraps to a negative int.
            intPoiIds[index] = (int) (poiIds[index] - 1L);
        }
        return intPoiIds;
    }

    private void appendGfResultAckBody(DataOutputStream stream, int[] intPoiIds, byte[] ackType, byte[] caseOfFailure) throws IOException {
        LogUtil.i(TAG, "Info - method: GF_RESULT_ACK");
        final byte[] poiByteArray = getSerializedPoiDataFrom(getByteBufferFrom(intPoiIds, ackType, caseOfFailure));
        updateDataOutputStream(stream, poiByteArray);
    }

    private void appendVersionResponseAckBody(DataOutputStream stream, byte[] ackType, byte[] caseOfFailure) throws IOException {
        LogUtil.i(TAG, "Info - method: VERSION_RES");
        // Here an ackType of 1 means success and gives 7 bytes in total; any other value adds the
        // first failure cause, for 8 bytes.
        if (ackType[0] == 1) {
            stream.writeShort(7);
            stream.writeByte(SIPC_MODE_PROXIMITY_ACK_FOR_NOTI);
            stream.writeByte(SIPC_ACK_FOR_NOTI_TYPE_VERSION_RESPONSE);
            stream.writeByte(SIPC_ACK_FOR_NOTI_ACK_SUCCESS);
        } else {
            stream.writeShort(8);
            stream.writeByte(SIPC_MODE_PROXIMITY_ACK_FOR_NOTI);
            stream.writeByte(SIPC_ACK_FOR_NOTI_TYPE_VERSION_RESPONSE);
            stream.writeByte(SIPC_ACK_FOR_NOTI_ACK_FAIL);
            stream.writeByte(caseOfFailure[0]);
        }
    }

    private void appendWakeupAckBody(DataOutputStream stream, byte[] ackType) throws IOException {
        LogUtil.i(TAG, "Info - method: WAKE_UP");
        stream.writeShort(7);
        stream.writeByte(SIPC_MODE_PROXIMITY_ACK_FOR_NOTI);
        stream.writeByte(SIPC_ACK_FOR_NOTI_TYPE_WAKE_UP);
        // Only ackType[0] is read; an empty array throws, and appendBody then returns false.
        stream.writeByte((ackType[0] == 1) ? SIPC_ACK_FOR_NOTI_ACK_SUCCESS : SIPC_ACK_FOR_NOTI_ACK_FAIL);
    }

    private void updateDataOutputStream(DataOutputStream stream, byte[] poiByteArray) throws IOException {
        // The length counts header, length field, mode and kind (6 bytes) plus the POI list. Two
        // POIs, one acked with 0 and one with a failure, give 5 + 6 = 11 list bytes and a length
        // of 17.
        stream.writeShort(6 + poiByteArray.length);
        stream.writeByte(SIPC_MODE_PROXIMITY_ACK_FOR_NOTI);
        stream.writeByte(SIPC_ACK_FOR_NOTI_TYPE_GF_RESULT);
        stream.write(poiByteArray, 0, poiByteArray.length);
    }

    @NonNull private byte[] getSerializedPoiDataFrom(ByteBuffer byteBuffer) {
        int byteBufferPosition = byteBuffer.position();
        byte[] poiByteArray = new byte[byteBufferPosition];
        // The buffer was filled from 0 up to its position, so rewinding and copying that many
        // bytes yields exactly the serialized list.
        byteBuffer.position(0);
        byteBuffer.get(poiByteArray, 0, byteBufferPosition);
        return poiByteArray;
    }

    @NonNull private ByteBuffer getByteBufferFrom(int[] intPoiIds, byte[] ackType, byte[] caseOfFailure) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(MAX_STRING_SEND_SIZE);
        for (int index = 0; index < intPoiIds.length; index++) {
            byteBuffer.putInt(intPoiIds[index]);
            // ackType and caseOfFailure are indexed in step with the POI ids. A zero writes a
            // single 0 flag, and any other value writes flag 1 plus that POI's failure cause, so
            // each entry takes 5 or 6 bytes.
            if (ackType[index] == 0) {
                byteBuffer.put((byte) 0);
            } else {
                byteBuffer.put((byte) 1);
                byteBuffer.put(caseOfFailure[index]);
            }
        }
        return byteBuffer;
    }

    @NonNull private long[] getPoiIds(Intent intent, int type) {
        long[] poiIds = null;
        if (type == 0) {
            poiIds = intent.getLongArrayExtra("poiIdList");
        }
        if (poiIds == null) {
            poiIds = new long[0];
        }
        return poiIds;
    }
}
