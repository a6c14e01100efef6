// Stand-in for the Vungle SDK (ads are not rebuilt here), in memory and with no network; it keeps
// the obfuscated names the app calls. This one: a full-screen ad's config and the banner sizes.
package com.vungle.warren;

public class AdConfig {

    public enum AdSize {
        BANNER(320, 50), BANNER_SHORT(300, 50), BANNER_LEADERBOARD(728, 90), VUNGLE_MREC(300, 250);

        /** In dp. */
        final int width;
        final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private boolean muted;
    private int ordinal;
    private int orientation = 2;

    /** Muted. */
    public void d(boolean muted) {
        this.muted = muted;
    }

    /** Ordinal. */
    public void h(int ordinal) {
        this.ordinal = ordinal;
    }

    /** Orientation: 0 portrait, 1 landscape, 2 auto-rotate, 3 as the video. */
    public void g(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "muted=" + muted + " ordinal=" + ordinal + " orientation=" + orientation;
    }
}
