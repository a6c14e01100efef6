// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt here): a rewarded ad that, when
// shown, is watched through, rewards and is dismissed at once. An ad that was shown fails to
// show again.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private FullScreenContentCallback callback;
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback loadCallback) {
        AdLoadCallback.answer(adUnitId, new RewardedAd(), loadCallback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError("the ad was already shown"));
            return;
        }
        shown = true;
        callback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem("coins"));
        callback.onAdDismissedFullScreenContent();
    }
}
