package com.samsung.android.ipsgeofence.geopush.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.util.LinkedList;

/**
 * {@link FactoryPhone} : sends raw OEM RIL requests to the SecPhone service.
 */
public class FactoryPhone {

    public static final String PERMISSION_SEC_FACTORY_PHONE = "com.sec.phone.permission.SEC_FACTORY_PHONE";
    private static final String TAG = "[IPSA] FactoryPhone";
    /**
     * This is the what of default-handler messages; MyHandler logs it by name.
     */
    private static final int BASE_ID = 1000;

    private final Context mContext;
    private Messenger mServiceMessenger = null;
    /**
     * Holds requests made before the binder arrives; they are sent in order on connect.
     */
    private final LinkedList<Message> mPendingMessage = new LinkedList<>();
    private final Handler mDummyHandler = new MyHandler(Looper.getMainLooper());

    private final ServiceConnection mSecPhoneServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LogUtil.i(TAG, "onServiceConnected");
            mServiceMessenger = new Messenger(service);
            // Flush the requests queued while the service was unbound.
            sendPendingMessage();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            LogUtil.i(TAG, " onServiceDisconnected");
            // From here until the next connect, new requests go to the pending queue.
            mServiceMessenger = null;
        }
    };

    /**
     * Default handler that logs responses which have no handler of their own.
     */
    public static class MyHandler extends Handler {
        public MyHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.i("[IPSA] MyHandler", "response handler does not exist. msg.what=" +
                    (msg.what == BASE_ID ? "BASE_ID" : msg.what));
        }
    }

    /**
     * Binds to the SecPhone service; call disconnectFromRilService() when done.
     * @param context context used to bind the service
     */
    public FactoryPhone(@NonNull Context context) {
        mContext = context;
        // Binding starts at once, so the owner must call disconnectFromRilService to release it.
        connectToRilService();
    }

    /**
     * Adds message to send to pending queue
     * @param msg message to send once the service is connected
     */
    synchronized private void addMessageToPendingQueue(Message msg) {
        LogUtil.i(TAG, "addMessageToPendingQueue");
        // Re-check after queueing: if the service connected meanwhile, flush now instead of
        // waiting for another connect. Both methods lock this instance, so a flush cannot
        // interleave.
        mPendingMessage.offer(msg);
        if (mServiceMessenger != null) {
            sendPendingMessage();
        }
    }

    /**
     * Bind SecPhone Service with FactoryPhone.
     */
    private void connectToRilService() {
        LogUtil.i(TAG, "connectToRilService: bind SecPhone Service with FactoryPhone");
        Intent intent = new Intent();
        intent.setClassName("com.sec.phone", "com.sec.phone.SecPhoneService");
        mContext.bindService(intent, mSecPhoneServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sends pending messages if exists
     */
    synchronized private void sendPendingMessage() {
        LogUtil.i(TAG, "sendPendingMessage");
        // Drains until empty. poll removes each message before sending, so one that throws
        // RemoteException is dropped and the loop goes on.
        while(null != mPendingMessage.peek()){
            try {
                mServiceMessenger.send(mPendingMessage.poll());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unbind Factory Phone From SecPhone Service
     */
    public void disconnectFromRilService() {
        LogUtil.i(TAG, "disconnectFromRilService");
        if (null != mContext) {
            mContext.unbindService(mSecPhoneServiceConnection);
            // Cleared here so later requests are queued rather than sent through the released
            // binder.
            mServiceMessenger = null;
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public Handler getMyHandler() {
        return mDummyHandler;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public ServiceConnection getServiceConnectionForTest() {
        return mSecPhoneServiceConnection;
    }

    /**
     * Invokes oem ril request raw
     * @param dataRequest raw request bytes
     * @param msg the OEM ril request raw message, or null to use the default handler
     */
    public void invokeOemRilRequestRaw(byte[] dataRequest, @Nullable Message msg) {
        // With no msg, replies go to MyHandler, which only logs them.
        Message message = (msg != null) ? msg : mDummyHandler.obtainMessage(BASE_ID);
        Bundle data = message.getData();
        // Other entries already in the message bundle are kept.
        data.putByteArray("request", dataRequest);
        message.setData(data);
        // Replies are delivered to the message's target handler, so a supplied msg needs a target.
        message.replyTo = new Messenger(message.getTarget());
        if (null == mServiceMessenger) {
            LogUtil.i(TAG, "invokeOemRilRequestRaw : mServiceMessenger is null, add message to pending queue...");
            addMessageToPendingQueue(message);
        } else {
            try {
                mServiceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
                // Keep the request so it is sent again when the service reconnects.
                synchronized (this) {
                    mPendingMessage.offer(message);
                }
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setServiceMessenger(Messenger serviceMessenger) {
        mServiceMessenger = serviceMessenger;
    }
}
