/*
 * Manages one AdMob rewarded ad at a time for the game. loadRewardedAd runs from the constructor
 * and again after each failed load, failed show or dismissal, and requests an ad only when none is
 * held. viewRewardedAd attaches the full-screen callback and shows the ad. On reward it updates
 * the shared AppActivity.balance string, then sends the new balance and a value derived from
 * rewardCoin to the script side on the game thread.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridgeWrapper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Loads a rewarded ad in the constructor and reloads after each dismissal or failed show. On
 * reward it adds rewardCoin to the stored balance and tells the script side.
 */
public class AdRewaredManager {

    /**
     * Coins added per reward; the constructor always replaces this default with coinSize.
     */
    public int rewardCoin = 10000000;
    public Activity app ;
    public String REWARDID;
    public AdRewaredManager adRewaredManagerSelf = this;
    public RewardedAd rewardedAd;
    /**
     * True from the request until either load callback runs.
     */
    public boolean isLoading = false;
    private static final String TAG = "ADMOB";

    public void loadRewardedAd() {
        // A held ad is never replaced; only an empty slot starts a request.
        if (rewardedAd == null) {
            isLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(
                    app, REWARDID, adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            adRewaredManagerSelf.rewardedAd = ad;
                            Log.d(TAG, "REWARD onAdLoaded");
                            isLoading = false;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, "REWARD onAdFailedToLoad " + loadAdError.getMessage());
                            rewardedAd = null;
                            isLoading = false;
                            // The retry runs at once with no delay, so a unit that keeps failing
                            // is requested back to back.
                            loadRewardedAd();
                        }
                    });
        }
    }


    public void viewRewardedAd() {

        if (rewardedAd == null) {
            Log.d(TAG, "REWARD The rewarded ad wasn't ready yet.");
            return;
        }
        Log.d("TAG", "REWARD Show Start.");

        // The callback is attached before show so that a show failure or a dismissal is caught;
        // both clear the ad and start the next load.
        rewardedAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d(TAG, "REWARD onAdShowedFullScreenContent");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d(TAG, "REWARD onAdFailedToShowFullScreenContent");
                        // Called when ad fails to show. The failed ad is dropped and the next
                        // one loads.
                        rewardedAd = null;
                        loadRewardedAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedAd = null;
                        Log.d(TAG, "REWARD onAdDismissedFullScreenContent");
                        loadRewardedAd();
                    }
                });
        rewardedAd.show(
                app,
                new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        Log.d(TAG, "The user earned the reward.");
                        Log.d(TAG, rewardItem.getType());

                        // The balance is kept as a decimal string: with a stored "2500" and
                        // rewardCoin 10000000 the new value is "10002500"; a non-numeric stored
                        // balance makes Long.parseLong throw NumberFormatException.
                        AppActivity.balance = Long.toString(Long.parseLong(AppActivity.getBalance()) + adRewaredManagerSelf.rewardCoin);
                        AppActivity.setBalance(AppActivity.balance);


                        // The reward callback hops to the UI thread and then onto the Cocos game
                        // thread, where the script bridge dispatches events.
                        app.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                CocosHelper.runOnGameThread(new Runnable() {
                                    // Sends the new balance as "updateUserBalance" and rewardCoin
                                    // divided by 100 as "initRewardRemaingTime"; these event names
                                    // must match the script listeners.
                                    void reloadUserBalance(String balance){
                                        JsbBridgeWrapper wrapper = JsbBridgeWrapper.getInstance();
                                        wrapper.dispatchEventToScript("updateUserBalance",balance);
                                        // Integer division: for example, 10000000 gives 100000
                                        // and 150 gives 1.
                                        Log.d(TAG,"initRewardRemaingTime : " + Long.toString(adRewaredManagerSelf.rewardCoin/100));
                                        wrapper.dispatchEventToScript("initRewardRemaingTime",Long.toString(adRewaredManagerSelf.rewardCoin/100));
                                    }

                                    @Override
                                    public void run() {
                                        // Reads the static balance at the moment the game thread
                                        // runs, not the value computed in the reward callback, so
                                        // any later change is what gets sent.
                                        reloadUserBalance(AppActivity.balance);
                                    }
                                });

                            }
                        });

                    }
                });
    }

    /**
     * Stores the ad unit and coin size before calling loadRewardedAd, which reads REWARDID, so an
     * ad can be ready by the first viewRewardedAd.
     */
    public AdRewaredManager(Activity app, String id, int coinSize) {

        this.app = app;
        REWARDID = id;
        rewardCoin = coinSize;
        Log.d(TAG, "REWARD Coin Size " + Long.toString(this.rewardCoin/100));


        loadRewardedAd();
    }
}
