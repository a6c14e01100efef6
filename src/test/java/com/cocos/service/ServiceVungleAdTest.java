/*
 * Drives ServiceVungleAd through the calls the game scripts make, against a real AppActivity under
 * Robolectric. Results are read in two ways: the scripts sent back through
 * CocosJavascriptJavaBridge, and log lines. Vungle answers init, loads and plays by posting to the
 * main looper, so each step that needs an answer runs idle() before its asserts. Banners are
 * checked as views inside the activity's content frame.
 */
package com.cocos.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** ServiceVungleAd as the scripts call it, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ServiceVungleAdTest {

    /**
     * A minimum of 1 lets init succeed wherever the app's files dir has any usable space.
     */
    private static final String INIT = "{\"minimumDiskSpaceForInit\":1,\"restrictAndroidID\":true}";
    /**
     * This is the bridge's static list, shared by every test, so start() clears it.
     */
    private final List<String> scripts = CocosJavascriptJavaBridge.scripts;
    private ActivityController<AppActivity> controller;
    private ViewGroup content;

    @Before
    public void start() {
        // setup() creates, starts and resumes a fresh activity for each test.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        content = controller.get().findViewById(android.R.id.content);
        // Cleared after setup, so scripts sent while the activity starts are not counted.
        scripts.clear();
    }

    @After
    public void stop() {
        // The debug flag is static and would otherwise leak into the next test.
        ServiceVungleAd.setLogDebug(false);
        controller.pause().stop().destroy();
    }

    /**
     * Runs everything posted to the main looper, which delivers the Vungle answers before the
     * asserts.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Only the messages for that tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private void initVungle(String settings) throws JSONException {
        ServiceVungleAd.init(settings);
        idle();
    }

    @Test
    public void initAnswersSuccessOrErrorAndLoadsNeedIt() throws JSONException {
        initVungle(INIT);
        assertTrue(ServiceVungleAd.isInitialized());
        assertEquals(Arrays.asList("vungle.Android.initCallback.onSuccess()"), scripts);

        scripts.clear();
        // Re-init first resets Vungle's initialized flag, then fails on disk space. The load that
        // follows is therefore refused as not initialized.
        initVungle("{\"minimumDiskSpaceForInit\":1000000000}");
        assertFalse(ServiceVungleAd.isInitialized());
        ServiceVungleAd.loadAd("P");
        idle();
        assertEquals(Arrays.asList(
                "vungle.Android.initCallback.onError(\"Not enough free disk space for init\")",
                "vungle.Android.loadAdCallback.onError(\"P\",\"Vungle is not initialized\")"), scripts);
        // Malformed settings throw at once, from the calling thread.
        assertThrows(JSONException.class, () -> ServiceVungleAd.init("{muted"));
    }

    @Test
    public void fullScreenAdLoadsAndPlaysOnce() throws JSONException {
        initVungle(INIT);
        scripts.clear();
        ServiceVungleAd.loadAd("P");
        idle();
        // The load only counts once idle() has delivered its answer.
        assertTrue(ServiceVungleAd.canPlayAd("P"));
        ServiceVungleAd.playAd("P", "{\"muted\":true,\"orientation\":\"LANDSCAPE\"}");
        idle();
        // Playing uses up the loaded ad.
        assertFalse(ServiceVungleAd.canPlayAd("P"));
        // One load script, then the play callbacks in the order Vungle fires them.
        assertEquals(Arrays.asList(
                "vungle.Android.loadAdCallback.onAdLoad(\"P\")",
                "vungle.Android.playAdCallback.onAdStart(\"P\")",
                "vungle.Android.playAdCallback.creativeId(\"P\")",
                "vungle.Android.playAdCallback.onAdViewed(\"P\")",
                "vungle.Android.playAdCallback.onAdRewarded(\"P\")",
                "vungle.Android.playAdCallback.onAdEnd(\"P\")"), scripts);

        scripts.clear();
        // The ad was used up, so a second play is answered by onError and not by onAdStart.
        ServiceVungleAd.playAd("P", "{}");
        idle();
        assertEquals(Arrays.asList("vungle.Android.playAdCallback.onError(\"P\",\"Ad is not loaded: P\")"), scripts);
    }

    @Test
    public void adConfigReachesTheSdk() throws JSONException {
        initVungle(INIT);
        // Vungle.playAd logs before it posts, so these lines exist without idle().
        ServiceVungleAd.playAd("P", "{\"muted\":true,\"ordinal\":3,\"orientation\":\"PORTRAIT\","
                + "\"incentivizedFields\":{\"userID\":\"u1\",\"close\":\"Close\"}}");
        ServiceVungleAd.playAd("P", "{\"orientation\":\"MATCH_VIDEO\"}");
        ServiceVungleAd.playAd("P", "{\"orientation\":\"sideways\"}");
        // The list skips the two earlier Vungle log entries. PORTRAIT gives 0 and MATCH_VIDEO
        // gives 3; the unknown "sideways" keeps AdConfig's default of 2. Unset muted and ordinal
        // fall back to false and 0 on each call, while the incentivized fields from the first call
        // persist.
        assertEquals(Arrays.asList(
                "playAd P muted=true ordinal=3 orientation=0 incentivized userID=u1 title=null body=null keepWatching=null close=Close",
                "playAd P muted=false ordinal=0 orientation=3 incentivized userID=u1 title=null body=null keepWatching=null close=Close",
                "playAd P muted=false ordinal=0 orientation=2 incentivized userID=u1 title=null body=null keepWatching=null close=Close"),
                logs("Vungle").subList(2, 5));
        // A non-boolean muted throws instead of being ignored.
        assertThrows(JSONException.class, () -> ServiceVungleAd.playAd("P", "{\"muted\":\"loud\"}"));
    }

    @Test
    public void bannerIsPlacedAtItsEdgeWithItsSizeAndRemoved() throws JSONException {
        initVungle(INIT);
        String mrec = "{\"adSize\":\"MREC\"}";
        ServiceVungleAd.loadBanner("B", mrec);
        idle();
        assertTrue(ServiceVungleAd.canPlayBanner("B", mrec));
        // Sizes are compared exactly, so a BANNER query misses an MREC load.
        assertFalse(ServiceVungleAd.canPlayBanner("B", "{\"adSize\":\"BANNER\"}"));

        int children = content.getChildCount();
        ServiceVungleAd.getBanner("B", mrec, "TOP");
        assertEquals(children + 1, content.getChildCount());
        View banner = content.getChildAt(children);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER, params.gravity);
        // The MREC is 300 by 250 dp, and at the default density of 1.0 that is 300 by 250 px.
        assertEquals(300, params.width);
        assertEquals(250, params.height);

        ServiceVungleAd.getBanner("B", mrec, "BOTTOM");
        // A second getBanner moves the same view and changes only its gravity, at the same index.
        assertSame(banner, content.getChildAt(children));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        ServiceVungleAd.destroyBanner("B");
        // Destroying the banner detaches it from the content frame.
        assertNull(banner.getParent());
        ServiceVungleAd.getBanner("B", mrec, "TOP");
        // The earlier getBanner used up the load, so nothing is added now.
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void unknownBannerSizeFallsBackToBanner() throws JSONException {
        initVungle(INIT);
        // An unknown size name is loaded as BANNER.
        ServiceVungleAd.loadBanner("S", "{\"adSize\":\"HUGE\"}");
        idle();
        assertTrue(ServiceVungleAd.canPlayBanner("S", "{\"adSize\":\"BANNER\"}"));
        // Even with an empty config, the view takes the loaded size, 320 by 50.
        ServiceVungleAd.getBanner("S", "{}", "BOTTOM");
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals(320, banner.getLayoutParams().width);
        assertEquals(50, banner.getLayoutParams().height);
        ServiceVungleAd.destroyBanner("S");
    }

    @Test
    public void consentAndCcpaStatusReadBack() {
        // Consent needs no init; it reads back what was stored.
        ServiceVungleAd.updateConsentStatus("OPTED_OUT", "2.0");
        assertEquals("OPTED_OUT", ServiceVungleAd.getConsentStatus());
        assertEquals("2.0", ServiceVungleAd.getConsentMessageVersion());
        ServiceVungleAd.updateConsentStatus("opted_out", "2.1");
        // Only the exact upper-case OPTED_OUT is matched, so the lower-case name reads back as
        // OPTED_IN.
        assertEquals("OPTED_IN", ServiceVungleAd.getConsentStatus());

        ServiceVungleAd.updateCCPAStatus("OPTED_OUT");
        assertEquals("OPTED_OUT", ServiceVungleAd.getCCPAStatus());
        ServiceVungleAd.updateCCPAStatus("OPTED_IN");
        assertEquals("OPTED_IN", ServiceVungleAd.getCCPAStatus());
    }

    @Test
    public void logDebugSwitchesServiceAndAnalyticsLogs() {
        ServiceVungleAd.setLogDebug(true);
        ServiceVungleAd.isInitialized();
        // SDKWrapper.onDestroy is used to show that the analytics agent's logs follow the same
        // switch.
        SDKWrapper.shared().onDestroy();
        assertEquals(Arrays.asList("ServiceVungle::setLogDebug:true", "ServiceVungle::check if vungle initialized"),
                logs("ServiceVungleAd"));
        assertTrue(logs("CAAgent").contains("destroy..."));

        ServiceVungleAd.setLogDebug(false);
        // Logs are cleared so that only what follows with debug off is checked.
        ShadowLog.clear();
        // The wrapper is inited again after the onDestroy above, so the same calls run with debug
        // off.
        SDKWrapper.shared().init(controller.get());
        ServiceVungleAd.isInitialized();
        SDKWrapper.shared().onDestroy();
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.tag.equals("ServiceVungleAd") || log.tag.equals("CAAgent")));
    }
}
