// Stand-in for the Vungle SDK (ads are not rebuilt here), in memory and with no network; it keeps
// the obfuscated names the app calls. This one: the load callback.
package com.vungle.warren;

import com.vungle.warren.error.a;

public interface r {
    /** The load failed. */
    void a(String placementId, a error);

    /** The ad is loaded. */
    void c(String placementId);
}
