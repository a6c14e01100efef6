// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt here): names the AdMob network
// for request extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
