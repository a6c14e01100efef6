// Stand-in for a browser's Custom Tabs service, another program: a Binder that answers the
// transactions of app.customtabs.CustomTabsService's Proxy, keeping the sessions it is given.
package browser;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CustomTabsBrowser extends Binder {

    private static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

    public final List<IBinder> sessions = new CopyOnWriteArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean result;
        switch (code) {
            // The flags are read and ignored and true is always answered, whereas a real browser
            // would warm up its process here.
            case 2: // warmUp(flags)
                data.enforceInterface(DESCRIPTOR);
                data.readLong();
                result = true;
                break;
            case 3: // newSession(callback)
                data.enforceInterface(DESCRIPTOR);
                IBinder callback = data.readStrongBinder();
                result = callback != null && !sessions.contains(callback);
                if (result) {
                    sessions.add(callback);
                }
                break;
            case 10: // mayLaunchUrl(session, optional Bundle)
                data.enforceInterface(DESCRIPTOR);
                IBinder session = data.readStrongBinder();
                if (data.readInt() != 0) {
                    Bundle.CREATOR.createFromParcel(data);
                }
                result = sessions.contains(session);
                break;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
    }
}
