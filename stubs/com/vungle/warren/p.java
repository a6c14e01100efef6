// Stand-in for the Vungle SDK (ads are not rebuilt here), in memory and with no network; it keeps
// the obfuscated names the app calls. This one: the init callback.
package com.vungle.warren;

import com.vungle.warren.error.a;

public interface p {
    /** Init failed. */
    void a(a error);

    /** An auto-cached ad is available. */
    void b(String placementId);

    void onSuccess();
}
