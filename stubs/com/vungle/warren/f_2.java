// Stand-in for the Vungle SDK (ads are not rebuilt here), in memory and with no network; it keeps
// the obfuscated names the app calls. This one: a banner's config.
package com.vungle.warren;

public class f_2 {

    private AdConfig.AdSize size = AdConfig.AdSize.BANNER;
    private boolean muted;

    /** Size. */
    public void c(AdConfig.AdSize size) {
        this.size = size;
    }

    /** Muted. */
    public void d(boolean muted) {
        this.muted = muted;
    }

    /** Size. */
    public AdConfig.AdSize a() {
        return size;
    }
}
