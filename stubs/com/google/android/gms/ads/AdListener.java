// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt here): banner events.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
