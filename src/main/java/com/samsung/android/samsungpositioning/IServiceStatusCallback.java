/*
 * Defines the Binder contract a positioning service uses to report status back to a client that
 * passed it in connect. Proxy sends all three calls as one-way transactions with flag 1,
 * FLAG_ONEWAY, and no reply Parcel, so the sender does not wait. In turn, Stub.onTransact checks
 * the token and calls the implementation but writes nothing to the reply. Default offers empty
 * handlers for code that needs a do-nothing instance.
 */
package com.samsung.android.samsungpositioning;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceStatusCallback extends IInterface {
  public static final String DESCRIPTOR = "com.samsung.android.samsungpositioning.IServiceStatusCallback";
  
  public void onServiceConnected() throws RemoteException;
  
  public void onServiceSuspended() throws RemoteException;
  
  public void onServiceStatusChanged(int statusCode) throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IServiceStatusCallback
  {
    /**
     * These codes must match the literals passed to transact in Proxy.
     */
    static final int TRANSACTION_onServiceConnected = 1;
    static final int TRANSACTION_onServiceSuspended = 2;
    static final int TRANSACTION_onServiceStatusChanged = 3;
    
    public Stub()
    {
      attachInterface(this, "com.samsung.android.samsungpositioning.IServiceStatusCallback");
    }
    
    /**
     * Returns null for a null binder and the local object in the same process; otherwise it wraps
     * the binder in a Proxy.
     */
    public static IServiceStatusCallback asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.samsung.android.samsungpositioning.IServiceStatusCallback");
      if ((iin != null) && ((iin instanceof IServiceStatusCallback))) {
        return (IServiceStatusCallback)iin;
      }
      return new Proxy(obj);
    }
    
    @Override
    public IBinder asBinder()
    {
      return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // A token mismatch in the call-code range makes enforceInterface throw before any handler
      // runs.
      if ((code >= 1) && (code <= 16777215)) {
        data.enforceInterface("com.samsung.android.samsungpositioning.IServiceStatusCallback");
      }
      // IBinder.INTERFACE_TRANSACTION is answered with the descriptor and needs no token.
      if (code == 1598968902)
      {
        reply.writeString("com.samsung.android.samsungpositioning.IServiceStatusCallback");
        return true;
      }
      switch (code)
      {
      // No writeNoException here, because one-way calls carry no reply for it to go into.
      case 1: 
        onServiceConnected();
        return true;
      case 2: 
        onServiceSuspended();
        return true;
      case 3: 
        // The one argument sent by this interface; the service chooses the statusCode value.
        int _arg0 = data.readInt();
        onServiceStatusChanged(_arg0);
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }
    
    public static class Proxy
      implements IServiceStatusCallback
    {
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
      
      public String getInterfaceDescriptor()
      {
        return "com.samsung.android.samsungpositioning.IServiceStatusCallback";
      }
      
      @Override
      public void onServiceConnected()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.IServiceStatusCallback");
          // Flag 1 makes the call one-way, so the reply Parcel is null and an exception thrown in
          // the client's handler is not reported back to the service.
          this.mRemote.transact(1, _data, null, 1);
          
          return;
        }
        finally
        {
          _data.recycle();
        }
      }
      
      @Override
      public void onServiceSuspended()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.IServiceStatusCallback");
          this.mRemote.transact(2, _data, null, 1);
          
          return;
        }
        finally
        {
          _data.recycle();
        }
      }
      
      @Override
      public void onServiceStatusChanged(int statusCode)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.samsung.android.samsungpositioning.IServiceStatusCallback");
          _data.writeInt(statusCode);
          this.mRemote.transact(3, _data, null, 1);
          
          return;
        }
        finally
        {
          _data.recycle();
        }
      }
    }
  }
  
  /**
   * Empty handlers, and asBinder returns null, so this object cannot be passed over Binder.
   */
  public static class Default
    implements IServiceStatusCallback
  {
    @Override
    public void onServiceConnected()
      throws RemoteException
    {}
    
    @Override
    public void onServiceSuspended()
      throws RemoteException
    {}
    
    @Override
    public void onServiceStatusChanged(int statusCode)
      throws RemoteException
    {}
    
    @Override
    public IBinder asBinder()
    {
      return null;
    }
  }
}
