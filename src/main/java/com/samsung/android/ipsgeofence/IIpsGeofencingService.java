/*
 * Defines the binder contract between a client and a geofencing service. A caller holding an
 * IBinder gets a typed interface from Stub.asInterface: the local object when the binder lives in
 * the same process, otherwise a Proxy that packs each call into a Parcel and sends it with a
 * numbered transaction. On the service side, Stub.onTransact checks the interface token, unpacks
 * the arguments in the order the Proxy wrote them and calls the abstract method. Every call also
 * carries an IpsApiListener binder, and _Parcel holds the null-marked encodings that both sides
 * share for bundles and bundle lists.
 */
package com.samsung.android.ipsgeofence;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface IIpsGeofencingService extends IInterface {
    /**
     * Written as the first item of every Proxy request and checked by Stub.onTransact before any
     * argument is unpacked; Stub also registers itself under this string so that a same-process
     * lookup finds it.
     */
    String DESCRIPTOR = "com.samsung.android.ipsgeofence.IIpsGeofencingService";

    /**
     * Each method returns nothing to the caller beyond a possible RemoteException, and takes an
     * IpsApiListener as its last argument, which crosses the process boundary as a binder.
     */
    void addGeofences(String packageName, List<Bundle> bundleList, IpsApiListener ipsApiListener) throws RemoteException;

    /**
     * The four doubles go over the wire in declaration order (minLat, maxLat, minLong, maxLong)
     * and are read back by position, so reordering them here needs the same change in Proxy and
     * onTransact.
     */
    void addGeofencesInBox(String packageName, List<Bundle> bundleList, double minLat, double maxLat, double minLong, double maxLong, IpsApiListener ipsApiListener) throws RemoteException;

    void boostDetection(String packageName, IpsApiListener ipsApiListener) throws RemoteException;

    void deregisterClient(String packageName, IpsApiListener ipsApiListener) throws RemoteException;

    void getGeofencesWithStatus(String packageName, int status, IpsApiListener ipsApiListener) throws RemoteException;

    void getNearbyPlaces(String packageName, int numPlaces, IpsApiListener ipsApiListener) throws RemoteException;

    /**
     * integrationMode is sent as an int, 1 for true and 0 for false, and onTransact turns any
     * nonzero value back into true.
     */
    void registerClient(String packageName, String apiKey, boolean integrationMode, int datasetId, int options, IpsApiListener ipsApiListener) throws RemoteException;

    void registerClientV2(String packageName, String apiKey, int datasetId, int systemOptions, int locationModes, IpsApiListener ipsApiListener) throws RemoteException;

    void removeAllGeofences(String packageName, IpsApiListener ipsApiListener) throws RemoteException;

    void removeGeofences(String packageName, List<String> placeIds, IpsApiListener ipsApiListener) throws RemoteException;

    void setCurrentLocationAsGeofence(String packageName, Bundle bundle, IpsApiListener ipsApiListener) throws RemoteException;

    void updatePolicy(String packageName, int policyType, int policyValue, IpsApiListener ipsApiListener) throws RemoteException;

    /**
     * No-op implementation: every call returns at once without touching the listener, and asBinder
     * returns null, so there is no binder to pass to another process.
     */
    public static class Default implements IIpsGeofencingService {
        @Override
        public void registerClient(String packageName, String apiKey, boolean integrationMode, int datasetId, int options, IpsApiListener listener) throws RemoteException {
        }

        @Override
        public void deregisterClient(String packageName, IpsApiListener listener) throws RemoteException {
        }

        @Override
        public void addGeofencesInBox(String packageName, List<Bundle> bundleList, double minX, double minY, double maxX, double maxY, IpsApiListener listener) throws RemoteException {
        }

        @Override
        public void getNearbyPlaces(String packageName, int numPlaces, IpsApiListener listener) throws RemoteException {
        }

        @Override
        public void addGeofences(String packageName, List<Bundle> bundleList, IpsApiListener listener) throws RemoteException {
        }

        @Override
        public void removeGeofences(String packageName, List<String> placeIds, IpsApiListener listener) throws RemoteException {
        }

        @Override
        public void removeAllGeofences(String packageName, IpsApiListener listener) throws RemoteException {
        }

        @Override
        public void getGeofencesWithStatus(String packageName, int status, IpsApiListener listener) throws RemoteException {
        }

        @Override
        public void setCurrentLocationAsGeofence(String packageName, Bundle bundle, IpsApiListener listener) throws RemoteException {
        }

        @Override
        public void updatePolicy(String packageName, int policyType, int policyValue, IpsApiListener listener) throws RemoteException {
        }

        @Override
        public void boostDetection(String packageName, IpsApiListener listener) throws RemoteException {
        }

        @Override
        public void registerClientV2(String packageName, String apiKey, int systemId, int floorishId, int geofenceRadius, IpsApiListener listener) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Service-side base class: a concrete subclass implements the interface methods, and incoming
     * transactions reach those methods through onTransact.
     */
    public static abstract class Stub extends Binder implements IIpsGeofencingService {
        /**
         * Transaction codes. Each value must equal the case label in onTransact and the literal
         * that the matching Proxy method passes to transact; otherwise a call is dispatched to a
         * different method or falls through to Binder's default handling.
         */
        static final int TRANSACTION_addGeofences = 5;
        static final int TRANSACTION_addGeofencesInBox = 3;
        static final int TRANSACTION_boostDetection = 11;
        static final int TRANSACTION_deregisterClient = 2;
        static final int TRANSACTION_getGeofencesWithStatus = 8;
        static final int TRANSACTION_getNearbyPlaces = 4;
        static final int TRANSACTION_registerClient = 1;
        static final int TRANSACTION_registerClientV2 = 12;
        static final int TRANSACTION_removeAllGeofences = 7;
        static final int TRANSACTION_removeGeofences = 6;
        static final int TRANSACTION_setCurrentLocationAsGeofence = 9;
        static final int TRANSACTION_updatePolicy = 10;

        /**
         * Attaching the descriptor lets queryLocalInterface on this binder return the object
         * itself, which is what allows asInterface to skip the Proxy for in-process callers.
         */
        public Stub() {
            attachInterface(this, IIpsGeofencingService.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the object itself when the binder belongs to this
         * process and implements the interface. Otherwise it returns a new Proxy wrapping the
         * binder, so each call with a remote binder builds a fresh Proxy instance.
         */
        public static IIpsGeofencingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IIpsGeofencingService.DESCRIPTOR);
            if (iin == null || !(iin instanceof IIpsGeofencingService)) {
                return new Proxy(obj);
            }
            return (IIpsGeofencingService) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes from 1 to 16777215 must start with the interface token. enforceInterface
            // throws a SecurityException if the caller wrote a different descriptor, so a
            // mismatched client fails before any argument is read.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IIpsGeofencingService.DESCRIPTOR);
            }
            // This code is answered with the descriptor string alone and no method is called. It
            // lies outside the checked range above, so it needs no token.
            if (code == 1598968902) {
                reply.writeString(IIpsGeofencingService.DESCRIPTOR);
                return true;
            }
            // Each case reads the arguments in exactly the order the matching Proxy method wrote
            // them and calls the implementation. It then writes an empty no-exception header,
            // which the Proxy's readException consumes.
            switch (code) {
                case 1:
                    // The trailing listener binder is wrapped with
                    // IpsApiListener.Stub.asInterface, so a listener from the same process arrives
                    // as the object itself and a remote one as a listener Proxy; a null binder
                    // gives a null listener.
                    registerClient(data.readString(), data.readString(), data.readInt() != 0, data.readInt(), data.readInt(), IpsApiListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    deregisterClient(data.readString(), IpsApiListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    // createTypedArrayList reads the count-then-marked-elements layout produced by
                    // _Parcel.writeParcelableList; a count of -1 yields null rather than an empty
                    // list.
                    addGeofencesInBox(data.readString(), data.createTypedArrayList(Bundle.CREATOR), data.readDouble(), data.readDouble(), data.readDouble(), data.readDouble(), IpsApiListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    getNearbyPlaces(data.readString(), data.readInt(), IpsApiListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 5:
                    addGeofences(data.readString(), data.createTypedArrayList(Bundle.CREATOR), IpsApiListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 6:
                    // createStringArrayList pairs with the writeStringList call in
                    // Proxy.removeGeofences.
                    removeGeofences(data.readString(), data.createStringArrayList(), IpsApiListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 7:
                    removeAllGeofences(data.readString(), IpsApiListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 8:
                    getGeofencesWithStatus(data.readString(), data.readInt(), IpsApiListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 9:
                    // The bundle is preceded by a 1/0 marker written by _Parcel.writeBundleValue;
                    // a 0 marker gives a null bundle.
                    setCurrentLocationAsGeofence(data.readString(), (Bundle) _Parcel.readTypedItem(data, Bundle.CREATOR), IpsApiListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 10:
                    updatePolicy(data.readString(), data.readInt(), data.readInt(), IpsApiListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 11:
                    boostDetection(data.readString(), IpsApiListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 12:
                    registerClientV2(data.readString(), data.readString(), data.readInt(), data.readInt(), data.readInt(), IpsApiListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Unknown codes, such as anything above 12, go to Binder's default handler instead
                // of any interface method.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation: each method packs its arguments into a pooled Parcel, sends
         * a blocking transaction to the wrapped binder and rethrows any exception recorded in the
         * reply.
         */
        public static class Proxy implements IIpsGeofencingService {
            /**
             * The remote binder that every transaction is sent to; asBinder hands it back so the
             * proxy can be passed on as a binder.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same descriptor that each request writes as its interface token.
             */
            public String getInterfaceDescriptor() {
                return IIpsGeofencingService.DESCRIPTOR;
            }

            @Override // com.samsung.android.ipsgeofence.IIpsGeofencingService
            public void registerClient(String packageName, String apiKey, boolean integrationMode, int datasetId, int options, IpsApiListener listener) throws RemoteException {
                // Both parcels come from the platform pool and are returned in the finally block,
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The interface token must be written first, because onTransact checks it
                    // before reading any argument.
                    _data.writeInterfaceToken(IIpsGeofencingService.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(apiKey);
                    _data.writeInt(integrationMode ? 1 : 0);
                    _data.writeInt(datasetId);
                    _data.writeInt(options);
                    _data.writeStrongInterface(listener);
                    // Flags 0 makes this a blocking call: the thread waits until the service's
                    // onTransact has returned and filled _reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply; after the
                    // writeNoException header from onTransact it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.ipsgeofence.IIpsGeofencingService
            public void deregisterClient(String packageName, IpsApiListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIpsGeofencingService.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeStrongInterface(listener);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.ipsgeofence.IIpsGeofencingService
            public void addGeofencesInBox(String packageName, List<Bundle> bundleList, double minLat, double maxLat, double minLong, double maxLong, IpsApiListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIpsGeofencingService.DESCRIPTOR);
                    _data.writeString(packageName);
                    // _Parcel encodes the list as a count followed by one marked element per
                    // entry, or as -1 for a null list, which onTransact's createTypedArrayList
                    // reads back.
                    _Parcel.writeParcelableList(_data, bundleList);
                    // Written in parameter order minLat, maxLat, minLong, maxLong; onTransact
                    // passes them on in the same positions.
                    _data.writeDouble(minLat);
                    _data.writeDouble(maxLat);
                    _data.writeDouble(minLong);
                    _data.writeDouble(maxLong);
                    _data.writeStrongInterface(listener);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.ipsgeofence.IIpsGeofencingService
            public void getNearbyPlaces(String packageName, int numPlaces, IpsApiListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIpsGeofencingService.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(numPlaces);
                    _data.writeStrongInterface(listener);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.ipsgeofence.IIpsGeofencingService
            public void addGeofences(String packageName, List<Bundle> bundleList, IpsApiListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIpsGeofencingService.DESCRIPTOR);
                    _data.writeString(packageName);
                    _Parcel.writeParcelableList(_data, bundleList);
                    _data.writeStrongInterface(listener);
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.ipsgeofence.IIpsGeofencingService
            public void removeGeofences(String packageName, List<String> placeIds, IpsApiListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIpsGeofencingService.DESCRIPTOR);
                    _data.writeString(packageName);
                    // writeStringList writes a count followed by each string, which onTransact
                    // reads with createStringArrayList.
                    _data.writeStringList(placeIds);
                    _data.writeStrongInterface(listener);
                    this.mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.ipsgeofence.IIpsGeofencingService
            public void removeAllGeofences(String packageName, IpsApiListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIpsGeofencingService.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeStrongInterface(listener);
                    this.mRemote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.ipsgeofence.IIpsGeofencingService
            public void getGeofencesWithStatus(String packageName, int status, IpsApiListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIpsGeofencingService.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(status);
                    _data.writeStrongInterface(listener);
                    this.mRemote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.ipsgeofence.IIpsGeofencingService
            public void setCurrentLocationAsGeofence(String packageName, Bundle bundle, IpsApiListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIpsGeofencingService.DESCRIPTOR);
                    _data.writeString(packageName);
                    // A null bundle is sent as a single 0 marker and arrives as null; otherwise a
                    // 1 marker precedes the bundle's own contents.
                    _Parcel.writeBundleValue(_data, bundle);
                    _data.writeStrongInterface(listener);
                    this.mRemote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.ipsgeofence.IIpsGeofencingService
            public void updatePolicy(String packageName, int policyType, int policyValue, IpsApiListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIpsGeofencingService.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(policyType);
                    _data.writeInt(policyValue);
                    _data.writeStrongInterface(listener);
                    this.mRemote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.ipsgeofence.IIpsGeofencingService
            public void boostDetection(String packageName, IpsApiListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIpsGeofencingService.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeStrongInterface(listener);
                    this.mRemote.transact(11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.ipsgeofence.IIpsGeofencingService
            public void registerClientV2(String packageName, String apiKey, int datasetId, int systemOptions, int locationModes, IpsApiListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIpsGeofencingService.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(apiKey);
                    _data.writeInt(datasetId);
                    _data.writeInt(systemOptions);
                    _data.writeInt(locationModes);
                    _data.writeStrongInterface(listener);
                    // Code 12 must match the registerClientV2 case in onTransact.
                    this.mRemote.transact(12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Null-aware encoders shared by Proxy (writing) and onTransact (reading). Each object is
     * preceded by an int marker and each list by its size, which is the layout the platform's
     * typed-list readers expect.
     */
    public static class _Parcel {
        /**
         * Writes -1 for a null list, otherwise the size followed by each element through
         * writeTypedObject. For a two-bundle list the parcel gets 2, then 1 and the first bundle,
         * then 1 and the second.
         */
        private static <T extends Parcelable> void writeTypedList(Parcel dest, List<T> val, int flags) {
            if (val == null) {
                dest.writeInt(-1);
                return;
            }
            int n = val.size();
            dest.writeInt(n);
            for (int i = 0; i < n; i++) {
                writeTypedObject(dest, val.get(i), flags);
            }
        }

        /**
         * A present object is written as 1 followed by its own writeToParcel output; null becomes
         * a lone 0, so null list elements arrive as nulls on the other side.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel dest, T val, int parcelableFlags) {
            if (val != null) {
                dest.writeInt(1);
                val.writeToParcel(dest, parcelableFlags);
                return;
            }
            dest.writeInt(0);
        }

        /**
         * Flags 0 is passed to writeToParcel, the ordinary mode that is not a return value.
         */
        public static void writeBundleValue(Parcel dest, Bundle value) {
            writeTypedObject(dest, value, 0);
        }

        /**
         * Accepts a raw List and forwards it with flags 0; the resulting layout is the one that
         * createTypedArrayList in onTransact reads.
         */
        public static void writeParcelableList(Parcel dest, List value) {
            writeTypedList(dest, value, 0);
        }

        /**
         * Returns Object, so callers such as the setCurrentLocationAsGeofence case cast the result
         * to the creator's type.
         */
        public static Object readTypedItem(Parcel parcel, Parcelable.Creator c) {
            return readTypedObject(parcel, c);
        }

        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // A nonzero marker means an object follows and is built by the creator; 0 means null
            // and nothing more is read, matching writeTypedObject.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }
    }
}
