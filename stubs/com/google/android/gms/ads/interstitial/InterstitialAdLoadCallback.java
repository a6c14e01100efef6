// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt here): an interstitial's load answer.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
