/*
 * Drives AppActivity's ad handling through the script events that JsbBridgeWrapper dispatches, and
 * idles the main looper after each one so posted work runs. Each test builds a new activity.
 * bridge.received, cleared beforehand, collects what native code sends back to the scripts, and
 * logged searches the "ADMOB" log tag. AdLoadCallback.offline makes ad loads fail and is reset
 * after each test.
 */
package com.cocos.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cocos.analytics.CAAgent;
import com.cocos.lib.JsbBridgeWrapper;
import com.cocos.service.SDKWrapper;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start, and the AdMob ads through the scripts' events. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private final JsbBridgeWrapper bridge = JsbBridgeWrapper.getInstance();
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        bridge.received.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        AdLoadCallback.offline = false;
        controller.pause().stop().destroy();
    }

    private void script(String event) {
        // Fails the test if dispatch returns false; idling then runs whatever the handler posted
        // to the main looper.
        assertTrue(bridge.dispatchEventToNative(event, ""));
        shadowOf(getMainLooper()).idle();
    }

    private boolean logged(String message) {
        // Matches a substring of any message logged under that tag.
        return ShadowLog.getLogsForTag("ADMOB").stream().anyMatch(log -> log.msg.contains(message));
    }

    @Test
    public void startInitsTheServiceAndPlacesTheBanner() {
        assertSame(activity, SDKWrapper.shared().getActivity());
        assertTrue(CAAgent.isInited());
        View banner = activity.adBannerManager.adView;
        // The banner sits two levels below the content view, with one container in between.
        assertSame(activity.findViewById(android.R.id.content), banner.getParent().getParent());
        // Both full-screen ads are already loaded once setup finishes.
        assertNotNull(activity.adInterstitialManager.interstitialAd);
        assertNotNull(activity.adRewaredManager.rewardedAd);
    }

    @Test
    public void bannerShowsAndHides() {
        View banner = activity.adBannerManager.adView;
        script("hideBanner");
        assertEquals(View.GONE, banner.getVisibility());
        script("showBanner");
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A live banner is shown natively, so nothing is sent to the scripts.
        assertTrue(bridge.received.isEmpty());
    }

    @Test
    public void bannerThatFailedToLoadHandsOverToVungle() {
        // With an empty ad unit id the load ends with adBannerLive false once the looper runs, so
        // showBanner falls through to showVungleBanner, which the scripts then receive.
        activity.adBannerManager = new AdBannerManager(activity, "");
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.adBannerManager.adBannerLive);
        script("showBanner");
        assertEquals(Arrays.asList("showVungleBanner"), bridge.received);
    }

    @Test
    public void interstitialShowsOnceThenReloadsAfterTwoSeconds() {
        script("showInterstitial");
        assertTrue(logged("The ad was shown."));
        // Showing the ad uses it up, and the field stays null until the reload.
        assertNull(activity.adInterstitialManager.interstitialAd);
        script("showInterstitial");
        assertTrue(logged("wasn't ready yet"));
        // The reload lands at exactly 2000 ms: the ad is still null at 1999 ms and loaded one
        // millisecond later.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(activity.adInterstitialManager.interstitialAd);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNotNull(activity.adInterstitialManager.interstitialAd);
    }

    @Test
    public void interstitialThatFailedToLoadLoadsAgainAfterTwoSeconds() {
        // Loads fail while offline is true; the retry two seconds later runs after the flag is
        // cleared, and it succeeds.
        AdLoadCallback.offline = true;
        activity.adInterstitialManager = new AdInterstitialManager(activity, "interstitial");
        shadowOf(getMainLooper()).idle();
        assertNull(activity.adInterstitialManager.interstitialAd);
        AdLoadCallback.offline = false;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(activity.adInterstitialManager.interstitialAd);
    }

    @Test
    public void rewardedAdAddsCoinsKeepsTheBalanceAndLoadsTheNext() {
        // 500 plus one reward of 1000 gives 1500, which is saved and sent to the scripts along
        // with initRewardRemaingTime:10.
        AppActivity.setBalance("500");
        script("showRewardedAd");
        assertEquals("1500", AppActivity.getBalance());
        assertEquals(Arrays.asList("updateUserBalance:1500", "initRewardRemaingTime:10"), bridge.received);
        assertNotNull(activity.adRewaredManager.rewardedAd);

        // With no loaded ad the show is refused and the balance stays at 1500.
        activity.adRewaredManager.rewardedAd = null;
        script("showRewardedAd");
        assertTrue(logged("The rewarded ad wasn't ready yet."));
        assertEquals("1500", AppActivity.getBalance());
    }

    @Test
    public void rewardedAdThatFailedToShowLoadsTheNext() {
        // Putting back the ad that was already shown makes the second show fail, and the manager
        // must still load a new one.
        RewardedAd used = activity.adRewaredManager.rewardedAd;
        script("showRewardedAd");
        activity.adRewaredManager.rewardedAd = used;
        script("showRewardedAd");
        assertTrue(logged("onAdFailedToShowFullScreenContent"));
        assertNotNull(activity.adRewaredManager.rewardedAd);
    }
}
