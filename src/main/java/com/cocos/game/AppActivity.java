/*
 * Sets up the game screen. onCreate loads the stored balance, starts the service layer through
 * SDKWrapper, builds the banner, interstitial and rewarded ad managers, and registers the script
 * events that drive them. The lifecycle overrides pass resume, pause and destroy to SDKWrapper
 * after the base class has run. The balance is a static field mirrored to SharedPreferences, so
 * getBalance and setBalance need onCreate to have set preferences first.
 */
package com.cocos.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.cocos.service.SDKWrapper;

/**
 * The game's activity: starts the services and the AdMob managers, and answers the scripts' ad
 * events. The player's coin balance is a decimal string kept in SharedPreferences.
 */
public class AppActivity extends CocosActivity {

    // Google's published sample ad units.
    private static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String REWARDED_ID = "ca-app-pub-3940256099942544/5224354917";
    private static final int COIN_SIZE = 1000;

    /**
     * Holds the last value read or written; getBalance refreshes it from storage on each call.
     */
    public static String balance = "0";
    private static SharedPreferences preferences;

    public AdBannerManager adBannerManager;
    public AdInterstitialManager adInterstitialManager;
    public AdRewaredManager adRewaredManager;

    public static String getBalance() {
        balance = preferences.getString("balance", "0");
        return balance;
    }

    public static void setBalance(String value) {
        balance = value;
        // apply writes to disk in the background, but the in-memory preferences hold the new value
        // at once, so a following getBalance returns it.
        preferences.edit().putString("balance", value).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before getBalance, which reads through this field.
        preferences = getSharedPreferences("AppActivity", Context.MODE_PRIVATE);
        getBalance();
        // SDKWrapper records this activity and starts its service before the ad managers exist.
        SDKWrapper.shared().init(this);

        adBannerManager = new AdBannerManager(this, BANNER_ID);
        adInterstitialManager = new AdInterstitialManager(this, INTERSTITIAL_ID);
        // COIN_SIZE, 1000, goes to the rewarded manager; in the tests one reward takes a balance
        // of 500 to 1500.
        adRewaredManager = new AdRewaredManager(this, REWARDED_ID, COIN_SIZE);

        JsbBridgeWrapper wrapper = JsbBridgeWrapper.getInstance();
        wrapper.addScriptEventListener("showBanner", arg -> {
            // A banner that failed to load hands over to the script's Vungle banner.
            if (adBannerManager.adBannerLive) {
                adBannerManager.showBanner();
            } else {
                adBannerManager.showVungleBanner();
            }
        });
        wrapper.addScriptEventListener("hideBanner", arg -> adBannerManager.hideBanner());
        wrapper.addScriptEventListener("showInterstitial", arg -> adInterstitialManager.showInterstitial());
        wrapper.addScriptEventListener("showRewardedAd", arg -> adRewaredManager.viewRewardedAd());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.shared().onDestroy();
    }
}
