/*
 * Wraps the AdMob interstitial flow for one ad unit. The constructor starts a load, and
 * showInterstitial shows the held ad or only logs when none is ready. The load callback attaches
 * the full-screen callback, which drops the shown ad and schedules the next load. Reloads are
 * posted through a Handler created inside the callback, so it is bound to the looper of the thread
 * delivering that callback.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds at most one loaded interstitial. A new one is requested 2 s after each show or failed
 * load.
 */
public class AdInterstitialManager {

    public Activity app ;
    private String INTERSTITIALID;
    public InterstitialAd interstitialAd;
    public String TAG = "ADMOB";
    public AdInterstitialManager adInterstitialManager;

    public void initInterstitial() {

        // Each call issues a fresh load with a plain request, and the result replaces
        // interstitialAd when it arrives.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(app, INTERSTITIALID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd admobinterstitialAd) {
                interstitialAd = admobinterstitialAd;
                Log.i(TAG, "INTERSTITIAL onAdLoaded");

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d(TAG, "INTERSTITIAL The ad was dismissed.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad appears because a shown interstitial cannot be
                        // shown again; until the delayed reload finishes, showInterstitial reports
                        // that the ad is not ready.
                        interstitialAd = null;
                        Log.d(TAG, "INTERSTITIAL The ad was shown.");

                        Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public void run() {
                                initInterstitial();
                            }
                        };
                        // Reloads after a successful show. Dismissal and a failure to show do not
                        // reload.
                        handler.postDelayed(r, 2000);

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d(TAG, "INTERSTITIAL The ad failed to show.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.i(TAG, loadAdError.getMessage());
                // A failed load leaves no ad, and is retried after 2 s.
                interstitialAd = null;
                // There is no retry limit, so a unit that keeps failing is requested again every 2
                // s for as long as loads fail.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        initInterstitial();
                    }
                }, 2000);
            }
        });
    }

    public void showInterstitial() {
        // With no ad held, nothing is shown and no load starts here; loading restarts only from
        // the callbacks above.
        if (interstitialAd != null) {
            Log.d(TAG, "INTERSTITIAL The interstitial ad show.");
            interstitialAd.show(app);
        } else {
            Log.d(TAG, "INTERSTITIAL The interstitial ad wasn't ready yet.");
        }
    }

    public AdInterstitialManager(Activity _app, String id) {
        app = _app;
        INTERSTITIALID = id;
        initInterstitial();
        this.adInterstitialManager = this;
    }
}
