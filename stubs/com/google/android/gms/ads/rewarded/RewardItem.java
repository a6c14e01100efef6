// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt here): a rewarded ad's reward.
package com.google.android.gms.ads.rewarded;

public class RewardItem {

    private final String type;

    public RewardItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
