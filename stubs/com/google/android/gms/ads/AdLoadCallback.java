// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt here): the answer to a full-screen
// ad's load, given on the main looper, with no network.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<AdT> {

    /** While true, as when the network is down, every load fails. Only a test sets it. */
    public static boolean offline;

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Why a load fails now, or null: offline, or an ad unit id that is null or empty. */
    static LoadAdError loadError(String adUnitId) {
        if (offline) {
            return new LoadAdError("offline");
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError("no ad unit id");
        }
        return null;
    }

    public static <AdT> void answer(String adUnitId, AdT ad, AdLoadCallback<AdT> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = loadError(adUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }
}
