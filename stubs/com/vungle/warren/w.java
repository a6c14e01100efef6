// Stand-in for the Vungle SDK (ads are not rebuilt here), in memory and with no network; it keeps
// the obfuscated names the app calls. This one: the play callback.
package com.vungle.warren;

import com.vungle.warren.error.a;

public interface w {
    /** Error. */
    void a(String placementId, a error);

    /** Viewed. */
    void b(String placementId);

    /** Start. */
    void c(String placementId);

    /** Click. */
    void d(String placementId);

    /** Creative id. */
    void e(String placementId);

    /** End, with completed and clicked. */
    void f(String placementId, boolean completed, boolean clicked);

    /** Rewarded. */
    void g(String placementId);

    /** Left the application. */
    void h(String placementId);

    /** End. */
    void i(String placementId);
}
