// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt here): a banner size.
package com.google.android.gms.ads;

public final class AdSize {

    /** Full width, height chosen by the screen. */
    public static final AdSize SMART_BANNER = new AdSize();
}
