/*
 * Defines the callback that a geofencing client hands to the service with each request; the
 * service calls onSuccess or onFailure with an int code and a string. Stub receives those calls in
 * the client's process through onTransact. Proxy sends them from the other side as one-way
 * transactions, so the sender never waits for the client and never sees its exceptions.
 */
package com.samsung.android.ipsgeofence;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IpsApiListener extends IInterface {
    /**
     * Checked by onTransact for codes 1 to 16777215, and also used by asInterface to find an
     * in-process listener.
     */
    String DESCRIPTOR = "com.samsung.android.ipsgeofence.IpsApiListener";

    void onFailure(int errorCode, String message) throws RemoteException;

    void onSuccess(int resultCode, String data) throws RemoteException;

    public static class Default implements IpsApiListener {
        @Override
        public void onSuccess(int resultCode, String data) throws RemoteException {
        }

        @Override
        public void onFailure(int errorCode, String message) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IpsApiListener {
        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onSuccess = 1;

        public Stub() {
            attachInterface(this, IpsApiListener.DESCRIPTOR);
        }

        /**
         * Gives back the local object for a binder in this process, a Proxy for a remote one, and
         * null for null.
         */
        public static IpsApiListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IpsApiListener.DESCRIPTOR);
            if (iin == null || !(iin instanceof IpsApiListener)) {
                return new Proxy(obj);
            }
            return (IpsApiListener) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IpsApiListener.DESCRIPTOR);
            }
            // Only the descriptor query, code 1 (onSuccess) and code 2 (onFailure) are handled
            // here. No reply is written for the two callbacks, since Proxy sends them without a
            // reply parcel.
            if (code == 1598968902) {
                reply.writeString(IpsApiListener.DESCRIPTOR);
                return true;
            } else if (code == 1) {
                onSuccess(data.readInt(), data.readString());
                return true;
            } else if (code != 2) {
                return super.onTransact(code, data, reply, flags);
            } else {
                onFailure(data.readInt(), data.readString());
                return true;
            }
        }

        public static class Proxy implements IpsApiListener {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IpsApiListener.DESCRIPTOR;
            }

            @Override // com.samsung.android.ipsgeofence.IpsApiListener
            public void onSuccess(int errorCode, String s) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IpsApiListener.DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeString(s);
                    // Flag 1 makes the call one-way with a null reply, so the caller returns as
                    // soon as the request is queued and no exception can be read back.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.ipsgeofence.IpsApiListener
            public void onFailure(int errorCode, String s) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IpsApiListener.DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeString(s);
                    // Same one-way dispatch as onSuccess, but with code 2, so onTransact routes it
                    // to onFailure.
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
