/*
 * Stand-in for the account service's AIDL com.msc.sa.aidl.ISAService (outside code): the calls
 * that this app makes to register a callback and request an access token.
 */
package com.msc.sa.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISAService extends IInterface {
    String DESCRIPTOR = "com.msc.sa.aidl.ISAService";
    int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_requestAccessToken = IBinder.FIRST_CALL_TRANSACTION + 2;

    String registerCallback(String clientID, String clientSecret, String packageName, ISACallback callback) throws RemoteException;

    boolean unregisterCallback(String registrationCode) throws RemoteException;

    boolean requestAccessToken(int requestID, String registrationCode, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements ISAService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISAService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ISAService ? (ISAService) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    String code1 = registerCallback(data.readString(), data.readString(), data.readString(),
                            ISACallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeString(code1);
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    boolean unregistered = unregisterCallback(data.readString());
                    reply.writeNoException();
                    reply.writeInt(unregistered ? 1 : 0);
                    return true;
                case TRANSACTION_requestAccessToken:
                    data.enforceInterface(DESCRIPTOR);
                    boolean requested = requestAccessToken(data.readInt(), data.readString(), data.readBundle(getClass().getClassLoader()));
                    reply.writeNoException();
                    reply.writeInt(requested ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    class Proxy implements ISAService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        private Parcel call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
                return reply;
            } finally {
                data.recycle();
            }
        }

        @Override
        public String registerCallback(String clientID, String clientSecret, String packageName, ISACallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(clientID);
            data.writeString(clientSecret);
            data.writeString(packageName);
            data.writeStrongBinder(callback == null ? null : callback.asBinder());
            Parcel reply = call(TRANSACTION_registerCallback, data);
            String result = reply.readString();
            reply.recycle();
            return result;
        }

        @Override
        public boolean unregisterCallback(String registrationCode) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(registrationCode);
            Parcel reply = call(TRANSACTION_unregisterCallback, data);
            boolean result = reply.readInt() != 0;
            reply.recycle();
            return result;
        }

        @Override
        public boolean requestAccessToken(int requestID, String registrationCode, Bundle bundle) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(requestID);
            data.writeString(registrationCode);
            // Both ends here move the bundle with writeBundle and readBundle (read back in
            // onTransact), whereas AIDL-generated code writes a non-null flag int followed by the
            // bundle's own parcel form, so this proxy and stub only understand each other, not a
            // service built from the real interface.
            data.writeBundle(bundle);
            Parcel reply = call(TRANSACTION_requestAccessToken, data);
            boolean result = reply.readInt() != 0;
            reply.recycle();
            return result;
        }
    }
}
