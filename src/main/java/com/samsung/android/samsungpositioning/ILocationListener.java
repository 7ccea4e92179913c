package com.samsung.android.samsungpositioning;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Listener that a client passes to requestLocationUpdates() and removeUpdates(). Nothing in this
 * app requests updates, so it carries no callback methods of its own.
 */
public interface ILocationListener extends IInterface {
  public static final String DESCRIPTOR = "com.samsung.android.samsungpositioning.ILocationListener";

  public static abstract class Stub
    extends Binder
    implements ILocationListener
  {
    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static ILocationListener asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof ILocationListener))) {
        return (ILocationListener)iin;
      }
      return () -> obj;
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }
  }
}
