// Stand-in for the Vungle SDK (ads are not rebuilt here), in memory and with no network; it keeps
// the obfuscated names the app calls. This one: the SDK's settings.
package com.vungle.warren;

public class i0 {

    final long minimumSpaceForAd;
    final long minimumSpaceForInit;
    final boolean androidIdOptOut;

    private i0(b builder) {
        minimumSpaceForAd = builder.minimumSpaceForAd;
        minimumSpaceForInit = builder.minimumSpaceForInit;
        androidIdOptOut = builder.androidIdOptOut;
    }

    public static class b {

        private long minimumSpaceForAd;
        private long minimumSpaceForInit;
        private boolean androidIdOptOut;

        /** Bytes kept free for each ad. */
        public b i(long bytes) {
            minimumSpaceForAd = bytes;
            return this;
        }

        /** Bytes kept free for init. */
        public b j(long bytes) {
            minimumSpaceForInit = bytes;
            return this;
        }

        /** Android id opt-out. */
        public b h(boolean optOut) {
            androidIdOptOut = optOut;
            return this;
        }

        public i0 g() {
            return new i0(this);
        }
    }
}
