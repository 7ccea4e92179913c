/*
 * Defines a Binder callback interface with two one-way methods, onSuccess and onFailure, each
 * carrying an int and a String. Default is a no-op implementation. Stub is the receiving side: it
 * decodes incoming transactions and calls the matching method. Its Proxy is the sending side,
 * which writes the interface token and arguments into a Parcel. asInterface picks between the two:
 * it returns the local object when the Binder lives in the same process and a Proxy otherwise.
 */
package com.samsung.android.ipsgeofence;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IpsDevApiListener extends IInterface {
    public static final String DESCRIPTOR = "com.samsung.android.ipsgeofence.IpsDevApiListener";

    public static class Default implements IpsDevApiListener {
        @Override
        public IBinder asBinder() {
            // The no-op implementation has no Binder behind it.
            return null;
        }

        @Override
        public void onFailure(int i, String str) throws RemoteException {
        }

        @Override
        public void onSuccess(int i, String str) throws RemoteException {
        }
    }

    public static abstract class Stub extends Binder implements IpsDevApiListener {
        /**
         * Codes must match on both sides: Proxy sends 1 for onSuccess and 2 for onFailure, and
         * onTransact dispatches on the same values.
         */
        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onSuccess = 1;

        public static class Proxy implements IpsDevApiListener {
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.samsung.android.ipsgeofence.IpsDevApiListener";
            }

            @Override
            public void onFailure(int i, String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    // The token must come first and the int before the string, because onTransact
                    // enforces the token and then reads the fields in this order.
                    obtain.writeInterfaceToken("com.samsung.android.ipsgeofence.IpsDevApiListener");
                    obtain.writeInt(i);
                    obtain.writeString(str);
                    // The null reply parcel and flag 1 (one-way) mean the caller does not wait for
                    // the callback to run.
                    this.mRemote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onSuccess(int i, String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.samsung.android.ipsgeofence.IpsDevApiListener");
                    obtain.writeInt(i);
                    obtain.writeString(str);
                    this.mRemote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it in the same process.
            attachInterface(this, "com.samsung.android.ipsgeofence.IpsDevApiListener");
        }

        public static IpsDevApiListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.samsung.android.ipsgeofence.IpsDevApiListener");
            // A different local type registered under the same descriptor also gets a Proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IpsDevApiListener)) ? new Proxy(iBinder) : (IpsDevApiListener) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Calls with codes from 1 to 16777215 must carry this interface token, or
            // enforceInterface throws before any argument is read.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface("com.samsung.android.ipsgeofence.IpsDevApiListener");
            }
            // Answers a request for the descriptor by writing it into the reply.
            if (i == 1598968902) {
                parcel2.writeString("com.samsung.android.ipsgeofence.IpsDevApiListener");
                return true;
            } else if (i == 1) {
                onSuccess(parcel.readInt(), parcel.readString());
                return true;
            } else if (i != 2) {
                // Unknown codes go to Binder's default handling, which does not call either
                // callback.
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                onFailure(parcel.readInt(), parcel.readString());
                return true;
            }
        }
    }

    void onFailure(int i, String str) throws RemoteException;

    void onSuccess(int i, String str) throws RemoteException;
}
