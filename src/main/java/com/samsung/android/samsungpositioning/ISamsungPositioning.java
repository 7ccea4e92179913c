/*
 * Defines the Binder contract for a positioning service and both ends of it. A client calls
 * Stub.asInterface on the service's IBinder and gets either the local object or a Proxy. The Proxy
 * writes each call into a Parcel under a numbered transaction code. On the service side,
 * Stub.onTransact reads the same fields in the same order and dispatches to the abstract methods.
 * Callbacks travel as strong binders, and PendingIntents as null-flagged typed values through
 * _Parcel. Both sides must agree on codes 1 to 12 and on field order, or arguments are misread.
 */
package com.samsung.android.samsungpositioning;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Every method throws RemoteException because a Proxy call can fail in transport as well as in the
 * service.
 */
public interface ISamsungPositioning extends IInterface
{
  /**
   * Proxy writes this token before every call, and onTransact checks it with enforceInterface.
   * Stub and Proxy repeat it as a string literal, and every copy must stay identical.
   */
  public static final String DESCRIPTOR = "com.samsung.android.samsungpositioning.ISamsungPositioning";
  
  @Deprecated
  public boolean isEnabled() throws RemoteException;
  
  @Deprecated
  public void setEnabled(boolean enabled)
    throws RemoteException;
  
  /**
   * The callback crosses as a binder, which lets the service call back into the client;
   * clientPackage is sent as a plain string after it.
   */
  public void connect(IServiceStatusCallback callback, String clientPackage)
    throws RemoteException;
  
  public void disconnect(IServiceStatusCallback callback)
    throws RemoteException;
  
  /**
   * Proxy sends the three ints in the order typeOfLoc, azimuthOrient, lowFreqTimer, then the
   * listener binder.
   */
  public void requestLocationUpdates(int typeOfLoc, int azimuthOrient, int lowFreqTimer, ILocationListener callback)
    throws RemoteException;
  
  public void removeUpdates(ILocationListener callback)
    throws RemoteException;
  
  public void requestRecord(int condition)
    throws RemoteException;
  
  public void removeRecord()
    throws RemoteException;
  
  /**
   * state may be null; it is sent with a presence flag, so onTransact gets null back rather than a
   * partly read object.
   */
  public void requestNotification(PendingIntent state, int incidence)
    throws RemoteException;
  
  public void removeNotification(PendingIntent state)
    throws RemoteException;
  
  /**
   * Sends the coordinates as doubles and the rest as ints, and returns the int the service writes
   * into the reply.
   */
  public int registerCPGeoFence(double latitude, double longitude, int radius, int buffer, int serviceType)
    throws RemoteException;
  
  public int deRegisterCPGeoFence(int geofenceIdentifier)
    throws RemoteException;
  
  /**
   * Null-safe encoding for Parcelable arguments: a leading int of 0 stands for null, and 1 means
   * the object's own bytes follow.
   */
  public static class _Parcel
  {
    /**
     * On a nonzero flag the Creator rebuilds the object from the bytes that follow; on 0 it
     * returns null and reads nothing more.
     */
    private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c)
    {
      if (parcel.readInt() != 0) {
        return c.createFromParcel(parcel);
      }
      return null;
    }
    
    /**
     * The flag must be written before the object, because readTypedObject reads it first to decide
     * whether anything follows.
     */
    private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags)
    {
      if (value != null)
      {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      }
      else
      {
        parcel.writeInt(0);
      }
    }
    
    /**
     * Passes flags 0, so the PendingIntent is written as an ordinary argument and not as a return
     * value.
     */
    public static void writeTypedValue(Parcel parcel, PendingIntent value)
    {
      writeTypedObject(parcel, value, 0);
    }
    
    /**
     * Returns a raw Object, so callers cast it, as onTransact does to PendingIntent for codes 9
     * and 10.
     */
    public static Object readTypedValue(Parcel parcel, Parcelable.Creator c)
    {
      return readTypedObject(parcel, c);
    }
  }
  
  /**
   * Service-side base class: an implementation extends it, and Binder delivers incoming calls to
   * onTransact.
   */
  public static abstract class Stub
    extends Binder
    implements ISamsungPositioning
  {
    /**
     * Proxy sends these codes as numeric literals, so renumbering a constant also means changing
     * the matching transact call.
     */
    static final int TRANSACTION_isEnabled = 1;
    static final int TRANSACTION_setEnabled = 2;
    static final int TRANSACTION_connect = 3;
    static final int TRANSACTION_disconnect = 4;
    static final int TRANSACTION_requestLocationUpdates = 5;
    static final int TRANSACTION_removeUpdates = 6;
    static final int TRANSACTION_requestRecord = 7;
    static final int TRANSACTION_removeRecord = 8;
    static final int TRANSACTION_requestNotification = 9;
    static final int TRANSACTION_removeNotification = 10;
    static final int TRANSACTION_registerCPGeoFence = 11;
    static final int TRANSACTION_deRegisterCPGeoFence = 12;
    
    /**
     * Registers this object under the descriptor, so asInterface in the same process returns it
     * directly without any parceling.
     */
    public Stub()
    {
      attachInterface(this, "com.samsung.android.samsungpositioning.ISamsungPositioning");
    }
    
    /**
     * Returns null for a null binder and the local object when queryLocalInterface finds one. Any
     * other binder, such as one from another process, gets wrapped in a Proxy.
     */
    public static ISamsungPositioning asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.samsung.android.samsungpositioning.ISamsungPositioning");
      if ((iin != null) && ((iin instanceof ISamsungPositioning))) {
        return (ISamsungPositioning)iin;
      }
      return new Proxy(obj);
    }
    
    @Override
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Unpacks arguments for the given code, calls the implementation and writes the reply. It
     * returns true once a call is handled.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // 1 to 16777215 is the range from FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION. For these
      // codes a missing or different token makes enforceInterface throw before any argument is
      // read.
      if ((code >= 1) && (code <= 16777215)) {
        data.enforceInterface(DESCRIPTOR);
      }
      // 1598968902 is IBinder.INTERFACE_TRANSACTION. It lies outside the checked range, so it is
      // answered with the descriptor without needing a token.
      if (code == 1598968902)
      {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      switch (code)
      {
      case 1: 
      {
        boolean _result = isEnabled();
        reply.writeNoException();
        // A boolean crosses as an int, and Proxy.isEnabled treats any nonzero value as true.
        reply.writeInt(_result ? 1 : 0);
        return true;
      }
      case 2: 
      {
        // Any nonzero int becomes true, mirroring the 1 or 0 that Proxy.setEnabled writes.
        boolean _arg0 = data.readInt() != 0;
        setEnabled(_arg0);
        reply.writeNoException();
        return true;
      }
      case 3: 
      {
        // A null binder turns into a null callback, and a binder from another process becomes an
        // IServiceStatusCallback Proxy.
        IServiceStatusCallback _arg0 = IServiceStatusCallback.Stub.asInterface(data.readStrongBinder());
        String _arg1 = data.readString();
        connect(_arg0, _arg1);
        reply.writeNoException();
        return true;
      }
      case 4: 
      {
        IServiceStatusCallback _arg0 = IServiceStatusCallback.Stub.asInterface(data.readStrongBinder());
        disconnect(_arg0);
        reply.writeNoException();
        return true;
      }
      case 5: 
      {
        // These reads must follow Proxy.requestLocationUpdates: three ints first, then the
        // listener binder.
        int _arg0 = data.readInt();
        int _arg1 = data.readInt();
        int _arg2 = data.readInt();
        ILocationListener _arg3 = ILocationListener.Stub.asInterface(data.readStrongBinder());
        
        requestLocationUpdates(_arg0, _arg1, _arg2, _arg3);
        reply.writeNoException();
        return true;
      }
      case 6: 
      {
        ILocationListener _arg0 = ILocationListener.Stub.asInterface(data.readStrongBinder());
        
        removeUpdates(_arg0);
        reply.writeNoException();
        return true;
      }
      case 7: 
      {
        int _arg0 = data.readInt();
        requestRecord(_arg0);
        reply.writeNoException();
        return true;
      }
      case 8: 
        removeRecord();
        reply.writeNoException();
        return true;
      case 9: 
      {
        // A flag of 0 yields a null PendingIntent, and the next readInt then picks up incidence.
        PendingIntent _arg0 = (PendingIntent)_Parcel.readTypedValue(data, PendingIntent.CREATOR);
        
        int _arg1 = data.readInt();
        requestNotification(_arg0, _arg1);
        reply.writeNoException();
        return true;
      }
      case 10: 
      {
        PendingIntent _arg0 = (PendingIntent)_Parcel.readTypedValue(data, PendingIntent.CREATOR);
        
        removeNotification(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_registerCPGeoFence: 
      {
        // The fields are two doubles and then three ints, in the order Proxy.registerCPGeoFence
        // writes them.
        double _arg0 = data.readDouble();
        double _arg1 = data.readDouble();
        int _arg2 = data.readInt();
        int _arg3 = data.readInt();
        int _arg4 = data.readInt();
        int _result = registerCPGeoFence(_arg0, _arg1, _arg2, _arg3, _arg4);
        
        // The no-exception marker goes in first, because Proxy calls readException before it reads
        // the int result.
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_deRegisterCPGeoFence: 
      {
        int _arg0 = data.readInt();
        int _result = deRegisterCPGeoFence(_arg0);
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      }
      // Unknown codes fall through to Binder's own handling, which returns false for codes it does
      // not recognise.
      return super.onTransact(code, data, reply, flags);
    }
    
    /**
     * Client-side wrapper for a remote binder. Each method takes two pooled Parcels, writes the
     * token and arguments, and calls transact. It then rethrows any service exception and reads
     * the result, and both Parcels are recycled in finally.
     */
    public static class Proxy
      implements ISamsungPositioning
    {
      /**
       * The binder that every call is sent to; asBinder also hands it out.
       */
      private IBinder mRemote;
      
      public Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      /**
       * Answers from the constant string and makes no remote call.
       */
      public String getInterfaceDescriptor()
      {
        return "com.samsung.android.samsungpositioning.ISamsungPositioning";
      }
      
      @Override
      public boolean isEnabled()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.ISamsungPositioning");
          boolean _result = false;
          // Flags 0 make this a blocking call, so the reply is filled in before transact returns.
          this.mRemote.transact(1, _data, _reply, 0);
          // Rethrows an exception the service wrote into the reply; this must come before reading
          // the result.
          _reply.readException();
          _result = _reply.readInt() != 0;
          return _result;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      @Override
      public void setEnabled(boolean enabled)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.ISamsungPositioning");
          // Sent as 1 or 0, which onTransact turns back into a boolean by testing for nonzero.
          _data.writeInt(enabled ? 1 : 0);
          this.mRemote.transact(2, _data, _reply, 0);
          _reply.readException();
          
          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      @Override
      public void connect(IServiceStatusCallback callback, String clientPackage)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.ISamsungPositioning");
          // A null callback is written as a null binder, which onTransact hands on as a null
          // callback.
          _data.writeStrongInterface(callback);
          _data.writeString(clientPackage);
          this.mRemote.transact(3, _data, _reply, 0);
          _reply.readException();
          
          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      @Override
      public void disconnect(IServiceStatusCallback callback)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.ISamsungPositioning");
          _data.writeStrongInterface(callback);
          this.mRemote.transact(4, _data, _reply, 0);
          _reply.readException();
          
          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      @Override
      public void requestLocationUpdates(int typeOfLoc, int azimuthOrient, int lowFreqTimer, ILocationListener callback)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.ISamsungPositioning");
          _data.writeInt(typeOfLoc);
          _data.writeInt(azimuthOrient);
          _data.writeInt(lowFreqTimer);
          _data.writeStrongInterface(callback);
          this.mRemote.transact(5, _data, _reply, 0);
          _reply.readException();
          
          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      @Override
      public void removeUpdates(ILocationListener callback)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.ISamsungPositioning");
          _data.writeStrongInterface(callback);
          this.mRemote.transact(6, _data, _reply, 0);
          _reply.readException();
          
          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      @Override
      public void requestRecord(int condition)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.ISamsungPositioning");
          _data.writeInt(condition);
          this.mRemote.transact(7, _data, _reply, 0);
          _reply.readException();
          
          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      @Override
      public void removeRecord()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.ISamsungPositioning");
          this.mRemote.transact(8, _data, _reply, 0);
          _reply.readException();
          
          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      @Override
      public void requestNotification(PendingIntent state, int incidence)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.ISamsungPositioning");
          // Writes the presence flag and then the intent, which must come before incidence to
          // match onTransact.
          _Parcel.writeTypedValue(_data, state);
          _data.writeInt(incidence);
          this.mRemote.transact(9, _data, _reply, 0);
          _reply.readException();
          
          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      @Override
      public void removeNotification(PendingIntent state)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.ISamsungPositioning");
          _Parcel.writeTypedValue(_data, state);
          this.mRemote.transact(10, _data, _reply, 0);
          _reply.readException();
          
          return;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      @Override
      public int registerCPGeoFence(double latitude, double longitude, int radius, int buffer, int serviceType)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.ISamsungPositioning");
          _data.writeDouble(latitude);
          _data.writeDouble(longitude);
          _data.writeInt(radius);
          _data.writeInt(buffer);
          _data.writeInt(serviceType);
          // Stays 0 only if the code throws before reading the reply, and then the value is never
          // returned.
          int _result = 0;
          this.mRemote.transact(11, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
          return _result;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      @Override
      public int deRegisterCPGeoFence(int geofenceIdentifier)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.ISamsungPositioning");
          _data.writeInt(geofenceIdentifier);
          int _result = 0;
          this.mRemote.transact(12, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
          return _result;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
  
  /**
   * Fallback implementation that does nothing. The void methods are empty, isEnabled returns false
   * and both geofence methods return 0. asBinder returns null, so this object cannot be passed
   * over Binder.
   */
  public static class Default
    implements ISamsungPositioning
  {
    @Override
    public boolean isEnabled()
      throws RemoteException
    {
      return false;
    }
    
    @Override
    public void setEnabled(boolean enabled)
      throws RemoteException
    {}
    
    @Override
    public void connect(IServiceStatusCallback callback, String clientPackage)
      throws RemoteException
    {}
    
    @Override
    public void disconnect(IServiceStatusCallback callback)
      throws RemoteException
    {}
    
    @Override
    public void requestLocationUpdates(int typeOfLoc, int azimuthOrient, int lowFreqTimer, ILocationListener callback)
      throws RemoteException
    {}
    
    @Override
    public void removeUpdates(ILocationListener callback)
      throws RemoteException
    {}
    
    @Override
    public void requestRecord(int condition)
      throws RemoteException
    {}
    
    @Override
    public void removeRecord()
      throws RemoteException
    {}
    
    @Override
    public void requestNotification(PendingIntent state, int incidence)
      throws RemoteException
    {}
    
    @Override
    public void removeNotification(PendingIntent state)
      throws RemoteException
    {}
    
    @Override
    public int registerCPGeoFence(double latitude, double longitude, int radius, int buffer, int serviceType)
      throws RemoteException
    {
      return 0;
    }
    
    @Override
    public int deRegisterCPGeoFence(int geofenceIdentifier)
      throws RemoteException
    {
      return 0;
    }
    
    @Override
    public IBinder asBinder()
    {
      return null;
    }
  }
}
