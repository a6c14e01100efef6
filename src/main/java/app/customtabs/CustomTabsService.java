/*
 * Declares a Binder interface for a custom-tabs service with three calls that return booleans,
 * plus a Stub whose asInterface turns an IBinder into a usable CustomTabsService. Inside the same
 * process the binder's own local object is returned. Otherwise a Proxy marshals each call into a
 * Parcel headed by the interface descriptor, sends it with transact, and reads a reply that holds
 * an exception slot and then an int flag. When transact reports failure and a default
 * implementation is set, the call goes to that object instead.
 */
package app.customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {

  boolean newSession(CustomTabsCallback callback) throws RemoteException;

  boolean warmUp(long flags) throws RemoteException;

  boolean mayLaunchUrl(CustomTabsCallback sessionToken,
                       Bundle args) throws RemoteException;

  abstract class Stub extends Binder implements CustomTabsService {

    /**
     * Cast an IBinder object into an ICustomTabsService interface, generating
     * a proxy if needed.
     */
    public static CustomTabsService asInterface(IBinder binder) {
      // A null binder yields null rather than a proxy, so callers must check the result.
      if (binder == null) {
        return null;
      }
      // queryLocalInterface returns an interface object only for a binder attached under this same
      // descriptor in this process; a remote binder gives null and falls through to the Proxy.
      IInterface iface =
              binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
      if (iface instanceof CustomTabsService) {
        return (CustomTabsService) iface;
      }
      return new Proxy(binder);
    }

    /**
     * Returns the default implementation, or null if it doesn't exist.
     */
    public static CustomTabsService getDefaultImpl() {
      // Each Proxy call falls back to this object when transact returns false; while it is null,
      // the reply is read as usual.
      return Proxy.defaultImpl;
    }

    /**
     * Convenience class for accessing the ICustomTabsService interface.
     */
    private static class Proxy implements CustomTabsService {
      private IBinder remote;
      public static CustomTabsService defaultImpl;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public boolean warmUp(long flags) throws RemoteException {
        // Parcels come from Android's pool and must be recycled, which the finally block does on
        // every path, including the early return to the default implementation.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          // The descriptor goes first so the receiving side can check it; this string and the
          // transaction codes (2 here, 3 and 10 below) must match the remote implementation
          // exactly.
          _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          _data.writeLong(flags);
          boolean _status = this.remote.transact(2, _data, _reply, 0);
          if (!_status && Stub.getDefaultImpl() != null) {
            return Stub.getDefaultImpl().warmUp(flags);
          }

          // readException rethrows any exception the remote side wrote into the reply; only after
          // that is the int read, and any nonzero value means true.
          _reply.readException();
          _result = _reply.readInt() != 0;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean newSession(CustomTabsCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          boolean _status = this.remote.transact(3, _data, _reply, 0);
          if (!_status && Stub.getDefaultImpl() != null) {
            return Stub.getDefaultImpl().newSession(callback);
          }

          _reply.readException();
          _result = _reply.readInt() != 0;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean mayLaunchUrl(CustomTabsCallback callback, Bundle bundle) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // A 1 or 0 marker tells the receiver whether a Bundle follows, so a null bundle still
          // produces a well-formed parcel.
          if (bundle != null) {
            _data.writeInt(1);
            bundle.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          boolean _status = remote.transact(10, _data, _reply, 0);
          if (!_status && Stub.getDefaultImpl() != null) {
            return Stub.getDefaultImpl().mayLaunchUrl(callback, bundle);
          }

          _reply.readException();
          _result = _reply.readInt() != 0;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
  }

}
