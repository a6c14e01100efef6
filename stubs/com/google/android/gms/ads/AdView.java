// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt here): a banner view, a plain
// coloured strip once loaded; a load answers on the main looper, with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private AdListener listener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setMinimumHeight(50);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Fails as AdLoadCallback.loadError says; else loads. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = AdLoadCallback.loadError(adUnitId);
            if (error != null) {
                listener.onAdFailedToLoad(error);
            } else {
                setBackgroundColor(Color.rgb(255, 193, 7));
                listener.onAdLoaded();
            }
        });
    }
}
