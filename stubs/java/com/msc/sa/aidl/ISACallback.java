/*
 * Stand-in for the account service's AIDL callback com.msc.sa.aidl.ISACallback (outside code):
 * the call that the service makes back with the result of an access-token request.
 */
package com.msc.sa.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Carries one call across a binder: Proxy sends the descriptor, request id, success as 1 or 0 and
 * a Bundle, one-way, and Stub's onTransact reads them back in that order.
 */
public interface ISACallback extends IInterface {
    String DESCRIPTOR = "com.msc.sa.aidl.ISACallback";
    int TRANSACTION_onReceiveAccessToken = IBinder.FIRST_CALL_TRANSACTION;

    void onReceiveAccessToken(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;

    abstract class Stub extends Binder implements ISACallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISACallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ISACallback ? (ISACallback) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onReceiveAccessToken) {
                data.enforceInterface(DESCRIPTOR);
                onReceiveAccessToken(data.readInt(), data.readInt() != 0, data.readBundle(getClass().getClassLoader()));
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    class Proxy implements ISACallback {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void onReceiveAccessToken(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(requestID);
                data.writeInt(isSuccess ? 1 : 0);
                data.writeBundle(resultData);
                remote.transact(TRANSACTION_onReceiveAccessToken, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }
    }
}
