// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt here): a banner size in dp.
package com.google.android.gms.ads;

public final class AdSize {

    /** Full width, height chosen by the screen. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
