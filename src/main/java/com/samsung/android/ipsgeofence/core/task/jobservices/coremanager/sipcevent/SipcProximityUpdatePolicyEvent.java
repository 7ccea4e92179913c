/*
 * Builds the body of a proximity wake-up policy message from an Intent and writes it to a
 * DataOutputStream. appendBody first saves the minimum inter-wake-up interval to
 * WakeUpPolicyPrefs. getPolicyBuffer then packs that interval and the suspension interval as two
 * big-endian ints, and getSerializedPolicyData trims the buffer to the eight written bytes.
 * updateDataOutputStream writes a length short, the single byte 2 and then the payload. An
 * IOException from the stream makes appendBody return false instead of throwing.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.sipcevent;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.sharedprefs.WakeUpPolicyPrefs;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SipcProximityUpdatePolicyEvent extends SipcEvent {
    private static final int SIPC_MODE_PROXIMITY_POLICY = 2;
    private static final String TAG = "[IPSA-C] SipcProximityUpdatePolicyEvent";

    public SipcProximityUpdatePolicyEvent(int serviceType) {
        super(serviceType);
    }

    @NonNull
    private ByteBuffer getPolicyBuffer(Intent intent) {
        ByteBuffer createByteBuffer = ByteBuffer.allocate(3995);
        // A missing interval extra falls back to 24000, the same default
        // updateMinInterWakeUpInterval stores, and a missing suspension interval falls back to 0.
        int minInterWakeUpInterval = intent.getIntExtra("minInterWakeUpInterval", 24000);
        int wakeUpSuspensionInterval = intent.getIntExtra("wakeupSuspensionInterval", 0);
        createByteBuffer.putInt(minInterWakeUpInterval);
        createByteBuffer.putInt(wakeUpSuspensionInterval);
        return createByteBuffer;
    }

    @NonNull
    private byte[] getSerializedPolicyData(ByteBuffer byteBuffer) {
        // After the puts, the position equals the number of bytes written, eight here. Rewinding
        // and copying exactly that many drops the unused capacity of the 3995-byte buffer.
        int position = byteBuffer.position();
        byte[] policyData = new byte[position];
        ((Buffer) byteBuffer).position(0);
        byteBuffer.get(policyData, 0, position);
        return policyData;
    }

    private void updateDataOutputStream(DataOutputStream dataOutputStream, byte[] data) throws IOException {
        // The length field is the payload length plus 5, so the 8-byte policy payload gives 13.
        dataOutputStream.writeShort(data.length + 5);
        dataOutputStream.writeByte(2);
        dataOutputStream.write(data, 0, data.length);
    }

    private void updateMinInterWakeUpInterval(Intent intent) {
        WakeUpPolicyPrefs.getInstance().addWakeupIntervalToPref(
                intent.getIntExtra("minInterWakeUpInterval", 24000));
    }

    @Override
    public boolean appendBody(@NonNull DataOutputStream dataOutputStream, @NonNull Intent intent) {
        LogUtil.i(TAG, "Info - method: POLICY_UPDATE");
        updateMinInterWakeUpInterval(intent);
        byte[] serializedPolicyData = getSerializedPolicyData(getPolicyBuffer(intent));
        try {
            updateDataOutputStream(dataOutputStream, serializedPolicyData);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
