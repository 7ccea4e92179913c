/*
 * Base for messages sent to the CP over SIPC. handleEvent builds each message in a fresh in-memory
 * stream: setHeader writes the two command bytes, and the subclass's appendBody writes a
 * length-prefixed body. Only if appendBody returns true is the whole byte array logged as hex and
 * handed to the JNI sender. The stream fields are shared by these three steps and replaced on
 * every call.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.sipcevent;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.IpcSenderTask_JNI;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class SipcEvent {

    protected static final int SIPC_MODE_PROXIMITY_SERVICE = 0;
    /**
     * Subclasses use this as the capacity of their body ByteBuffers; writing past it throws
     * BufferOverflowException.
     */
    protected static final int MAX_STRING_SEND_SIZE = 3995;
    private static final String TAG = "[IPSA-C] SipcEvent";
    private static final int MAX_MISC_PROXIMITY_LEN = 4000;
    private static final int SIPC_MAIN_CMD_OEM_MAIN_MISC = 0x11;
    private static final int SIPC_SUB_CMD_OEM_MISC_SET_POI_EVENT = 0x93;

    private final int eventType;
    private ByteArrayOutputStream cpEventByteArrayOutputStream;
    private DataOutputStream cpEventDataOutputStream;

    public SipcEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public void handleEvent(@NonNull Context context, @NonNull Intent intent) {
        LogUtil.v(TAG, "handleEvent");
        // Must run first, because it creates the stream that appendBody writes into, so bytes from
        // an earlier call are never resent.
        setHeader();
        if (appendBody(cpEventDataOutputStream, intent)) {
            sendSipcEvent(context);
        }
    }

    /**
     * Implementations write a big-endian length that counts the whole message including the two
     * header bytes, e.g. 6 for header, length and two body bytes; returning false drops the
     * message.
     */
    public abstract boolean appendBody(@NonNull DataOutputStream outputStream, @NonNull Intent intent);

    private void setHeader() {
        cpEventByteArrayOutputStream = new ByteArrayOutputStream();
        cpEventDataOutputStream = new DataOutputStream(cpEventByteArrayOutputStream);
        try {
            cpEventDataOutputStream.writeByte(SIPC_MAIN_CMD_OEM_MAIN_MISC);
            cpEventDataOutputStream.writeByte(SIPC_SUB_CMD_OEM_MISC_SET_POI_EVENT);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendSipcEvent(@NonNull Context context) {
        LogUtil.iw(TAG, "sendSipcEvent : SIPC_TX. Send SIPC message to CP. Data="
                + IpsUtilityFunction.byteArrayToHexString(cpEventByteArrayOutputStream.toByteArray()));
        IpcSenderTask_JNI.INSTANCE.sendDataToCp(context, cpEventByteArrayOutputStream.toByteArray());
    }
}
