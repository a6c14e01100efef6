package app.customtabs;

import android.os.IInterface;

/**
 * The client's session token for CustomTabsService: the browser knows a session by this
 * callback's binder.
 */
public interface CustomTabsCallback extends IInterface {
}
