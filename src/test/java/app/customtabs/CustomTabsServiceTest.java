/*
 * Checks the Custom Tabs client interface against a CustomTabsBrowser under Robolectric.
 * asInterface wraps the browser, and the calls must return the browser's answers. session builds a
 * callback whose asBinder returns a new Binder, so each call makes a distinct session. The second
 * test covers asInterface's null case and checks that a Stub attached as its own local interface
 * comes back unchanged.
 */
package app.customtabs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import browser.CustomTabsBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Custom Tabs client against the browser's service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomTabsServiceTest {

    private static CustomTabsCallback session() {
        IBinder binder = new Binder();
        // A lambda can stand for CustomTabsCallback because asBinder is its only abstract method.
        return () -> binder;
    }

    @Test
    public void clientReachesTheBrowserService() throws Exception {
        CustomTabsBrowser browser = new CustomTabsBrowser();
        CustomTabsService service = CustomTabsService.Stub.asInterface(browser);
        CustomTabsCallback session = session();

        assertTrue(service.warmUp(0));
        assertTrue(service.newSession(session));
        // The browser records the session by its binder, not by the callback object.
        assertSame(session.asBinder(), browser.sessions.get(0));
        // A second newSession with the same binder is refused.
        assertFalse(service.newSession(session));

        Bundle args = new Bundle();
        args.putString("url", "https://example.com/");
        assertTrue(service.mayLaunchUrl(session, args));
        // A known session may prefetch with or without arguments, while an unknown binder and a
        // null session are refused.
        assertTrue(service.mayLaunchUrl(session, null));
        assertFalse(service.mayLaunchUrl(session(), null));
        assertFalse(service.mayLaunchUrl(null, null));
    }

    @Test
    public void asInterfaceGivesNullOrTheLocalServiceAsItIs() {
        assertNull(CustomTabsService.Stub.asInterface(null));
        CustomTabsService.Stub local = new CustomTabsService.Stub() {
            {
                // Attaching this object under the service descriptor makes it a local interface,
                // which the final assertion expects asInterface to return as it is.
                attachInterface(this, "android.support.customtabs.ICustomTabsService");
            }

            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public boolean newSession(CustomTabsCallback callback) {
                return false;
            }

            @Override
            public boolean warmUp(long flags) {
                return false;
            }

            @Override
            public boolean mayLaunchUrl(CustomTabsCallback sessionToken, Bundle args) {
                return false;
            }
        };
        assertSame(local, CustomTabsService.Stub.asInterface(local));
    }
}
