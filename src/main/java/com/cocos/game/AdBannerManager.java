/*
 * Creates one AdMob banner in the constructor, requests it with a network extra setting
 * max_ad_content_rating to "T", and places it in a RelativeLayout across the top of the activity's
 * content. showBanner and hideBanner post visibility changes to the UI thread, while
 * showVungleBanner only forwards an event to the script side through the game thread. The listener
 * resets adFailedToLoadCount on each load and sets adBannerLive to false when a load fails or the
 * ad closes.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridgeWrapper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdBannerManager {

    private String BANNERID;
    public String TAG = "ADMOB";
    public boolean adBannerLive = true;
    public int adFailedToLoadCount = 0;
    public int adFailedToLoadOverCount = 1;
    public AdBannerManager adBannerManager = this;
    public Activity app ;
    public AdView adView;

    public void showBanner() {
        // Posted to the UI thread because Android views may only be changed there, and callers may
        // be on another thread.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    public void showVungleBanner() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The script bridge is used from the Cocos game thread, so the event hops from the
                // UI thread onto it; "showVungleBanner" must match the listener name registered in
                // script.
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        JsbBridgeWrapper wrapper = JsbBridgeWrapper.getInstance();
                        wrapper.dispatchEventToScript("showVungleBanner");
                    }
                });
            }
        });
    }

    public void hideBanner() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void initBanner() {

        // Runs from the constructor and creates views, so the manager has to be built on the UI
        // thread; BANNERID must already be set, which the constructor does before calling this.
        adView = new AdView(app.getBaseContext());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "BANNER onAdLoaded");
                adFailedToLoadCount = 0;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                String error = adError.getMessage();
                Log.d(TAG, "BANNER onAdFailedToLoad " + error);
                adBannerLive = false;
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "BANNER onAdClosed");
                adBannerLive = false;
            }
        });

        adView.setAdSize(AdSize.SMART_BANNER);

        adView.setAdUnitId(BANNERID);

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "T");

        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        adView.loadAd(adRequest);

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout relativeLayout = new RelativeLayout(app);
        relativeLayout.addView(adView, adParams);


        // The layout is not attached yet, so getRootView returns the layout itself; the same
        // top-aligned params are reused when adding it to the activity.
        View contentView = relativeLayout.getRootView();

        app.addContentView(contentView, adParams);//add contentView to the top
    }

    public AdBannerManager(Activity _app, String id) {
        app = _app;
        BANNERID = id;
        initBanner();
    }

}
