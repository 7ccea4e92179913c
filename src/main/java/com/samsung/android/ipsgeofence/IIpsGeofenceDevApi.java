/*
 * Declares the binder contract of a developer and test API together with its Stub, which turns
 * incoming transactions into calls on the abstract methods that an implementation supplies. For
 * each call code, onTransact checks the interface token, reads the arguments from the Parcel in
 * the order of the method's parameters, calls the method, and writes a no-exception marker
 * followed by any result. Listener arguments arrive as binder references and are wrapped through
 * IpsDevApiListener.Stub.asInterface. Since asInterface only returns a same-process
 * implementation, this code only receives calls.
 */
package com.samsung.android.ipsgeofence;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract of the developer and tester API. The tester app holds its own proxy of this
 * contract; this app only answers it.
 */
public interface IIpsGeofenceDevApi extends IInterface {
    /**
     * Callers write this token into every call parcel, and enforceInterface compares it on
     * arrival, so both sides must use exactly this string or the call fails.
     */
    String DESCRIPTOR = "com.samsung.android.ipsgeofence.IIpsGeofenceDevApi";

    boolean deleteDetectionDb() throws RemoteException;

    void deleteInternalLogFile() throws RemoteException;

    boolean deletePoiDb() throws RemoteException;

    void generateCppInvalidSignal() throws RemoteException;

    void generateCppValidSignal() throws RemoteException;

    void generateCurrentLocResponse(double lat, double lng) throws RemoteException;

    void generateDailyAlarm() throws RemoteException;

    String getClientTableStatus(String packageName, String clientInfo) throws RemoteException;

    List<String> getDetectionDb() throws RemoteException;

    String getGeofenceTableStatus(String packageName, String clientInfo) throws RemoteException;

    List<String> getPoiDb() throws RemoteException;

    void resetCp() throws RemoteException;

    void sendDevEvtToCp(IpsDevApiListener ipsDevApiListener, byte[] rawData) throws RemoteException;

    /**
     * The Stub reads the eight ints and then the listener in this parameter order, so reordering
     * the parameters changes what each value means on the wire.
     */
    void updatePolicy(int intervalToCp, int rsvdInterval, int mockPdrStatic, int mockAmStatic, int inputInterval,
                      int maxGnssNum, int wakeupInterval, int sleepTime, IpsDevApiListener ipsDevApiListener) throws RemoteException;

    abstract class Stub extends Binder implements IIpsGeofenceDevApi {
        public Stub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface on it return the
            // object itself, which is what asInterface relies on.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local implementation behind obj, or null when obj lives in another process.
         */
        public static IIpsGeofenceDevApi asInterface(IBinder obj) {
            IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            // This gives null both for a null obj and for a binder from another process, so
            // callers must handle null in either case.
            return iin instanceof IIpsGeofenceDevApi ? (IIpsGeofenceDevApi) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user range carry the interface token; system codes such as
            // INTERFACE_TRANSACTION do not, so checking them would fail.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                // The descriptor query is answered directly without calling any API method.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes follow the declaration order above, from 1.
            switch (code) {
                case 1:
                    // Methods with a result return straight after writing it, which skips the
                    // shared writeNoException at the end; void methods break out to reach it.
                    boolean detectionDbDeleted = deleteDetectionDb();
                    reply.writeNoException();
                    // A boolean travels as an int, 1 for true and 0 for false.
                    reply.writeInt(detectionDbDeleted ? 1 : 0);
                    return true;
                case 2:
                    deleteInternalLogFile();
                    break;
                case 3:
                    boolean poiDbDeleted = deletePoiDb();
                    reply.writeNoException();
                    reply.writeInt(poiDbDeleted ? 1 : 0);
                    return true;
                case 4:
                    generateCppInvalidSignal();
                    break;
                case 5:
                    generateCppValidSignal();
                    break;
                case 6:
                    // Java evaluates arguments left to right, so the first double read becomes lat
                    // and the second becomes lng, matching the order the caller wrote them.
                    generateCurrentLocResponse(data.readDouble(), data.readDouble());
                    break;
                case 7:
                    generateDailyAlarm();
                    break;
                case 8:
                    // The first string becomes packageName and the second becomes clientInfo.
                    String clientTableStatus = getClientTableStatus(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(clientTableStatus);
                    return true;
                case 9:
                    List<String> detectionDb = getDetectionDb();
                    reply.writeNoException();
                    reply.writeStringList(detectionDb);
                    return true;
                case 10:
                    String geofenceTableStatus = getGeofenceTableStatus(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(geofenceTableStatus);
                    return true;
                case 11:
                    List<String> poiDb = getPoiDb();
                    reply.writeNoException();
                    reply.writeStringList(poiDb);
                    return true;
                case 12:
                    resetCp();
                    break;
                case 13:
                    // The binder is read before the byte array, which matches the parameter order
                    // the caller must write.
                    sendDevEvtToCp(IpsDevApiListener.Stub.asInterface(data.readStrongBinder()), data.createByteArray());
                    break;
                case 14:
                    // Eight ints are read in parameter order, from intervalToCp through sleepTime,
                    // and the listener binder comes last.
                    updatePolicy(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt(), IpsDevApiListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                default:
                    // Unknown codes go to Binder.onTransact, which handles the remaining system
                    // codes and returns false for anything else.
                    return super.onTransact(code, data, reply, flags);
            }
            // For void methods this marker lets the caller's reply reading report success with no
            // result.
            reply.writeNoException();
            return true;
        }
    }
}
