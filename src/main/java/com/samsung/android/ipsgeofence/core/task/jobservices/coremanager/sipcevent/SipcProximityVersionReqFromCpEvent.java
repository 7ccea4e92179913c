/*
 * Writes a fixed message body to a DataOutputStream and ignores the Intent. getByteBuffer puts the
 * constant 400014 into a buffer as one big-endian int, and getSerializedData copies out just the
 * four written bytes. updateDataOutputStream writes a length short, the bytes 0 and 5, then the
 * payload. appendBody returns false only when the stream throws an IOException.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.sipcevent;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SipcProximityVersionReqFromCpEvent extends SipcEvent {
    private static final int SIPC_SERVICE_TYPE_VERSION_RESPONSE = 5;
    private static final String TAG = "[IPSA-C] SipcProximityVersionReqFromCpEvent";

    public SipcProximityVersionReqFromCpEvent(int serviceType) {
        super(serviceType);
    }

    @NonNull
    private ByteBuffer getByteBuffer() {
        ByteBuffer createByteBuffer = ByteBuffer.allocate(3995);
        createByteBuffer.putInt(400014);
        return createByteBuffer;
    }

    @NonNull
    private byte[] getSerializedData(ByteBuffer byteBuffer) {
        // The position marks the bytes written, four here, so only those are copied after
        // rewinding to the start.
        int position = byteBuffer.position();
        byte[] serializedData = new byte[position];
        ((Buffer) byteBuffer).position(0);
        byteBuffer.get(serializedData, 0, position);
        return serializedData;
    }

    private void updateDataOutputStream(DataOutputStream dataOutputStream, byte[] data) throws IOException {
        // The length field is the payload length plus 6, giving 10 for the 4-byte payload.
        dataOutputStream.writeShort(data.length + 6);
        dataOutputStream.writeByte(0);
        dataOutputStream.writeByte(5);
        dataOutputStream.write(data, 0, data.length);
    }

    @Override
    public boolean appendBody(@NonNull DataOutputStream dataOutputStream, @NonNull Intent intent) {
        LogUtil.i(TAG, "Info - method: VERSION_REQ_FROM_CP");
        byte[] serializedData = getSerializedData(getByteBuffer());
        try {
            updateDataOutputStream(dataOutputStream, serializedData);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
