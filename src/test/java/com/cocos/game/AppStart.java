/*
 * Runs the whole app once for a reader rather than for assertions. It starts AppActivity with the
 * analytics collector's URL set and sends the three ad events. It then calls ServiceVungleAd's
 * script-facing methods in the order a script would, and prints the balance, the consent state,
 * the events the scripts received, the scripts run and the analytics events collected. The second
 * test makes the three Custom Tabs calls against a CustomTabsBrowser and prints their answers.
 */
package com.cocos.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import app.customtabs.CustomTabsCallback;
import app.customtabs.CustomTabsService;
import browser.CustomTabsBrowser;
import collector.AnalyticsCollector;
import com.cocos.analytics.util.LogSender;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.lib.JsbBridgeWrapper;
import com.cocos.service.ServiceVungleAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: launches AppActivity as Android would and plays the scripts' part once, with
 * the analytics collector stand-in running. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends Robolectric's log to standard output, so the ad and analytics logs appear
        // alongside the printed summary.
        ShadowLog.stream = System.out;
        AnalyticsCollector collector = new AnalyticsCollector();
        // The URL must be set before setup, because the start event is sent while the activity
        // starts.
        System.setProperty(LogSender.URL_PROPERTY, collector.url());

        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        ServiceVungleAd.setLogDebug(true);
        // Idling runs the work that setup posted to the main looper before the script events
        // begin.
        shadowOf(getMainLooper()).idle();

        // The scripts' part.
        JsbBridgeWrapper bridge = JsbBridgeWrapper.getInstance();
        bridge.dispatchEventToNative("showBanner", "");
        bridge.dispatchEventToNative("showInterstitial", "");
        bridge.dispatchEventToNative("showRewardedAd", "");
        ServiceVungleAd.init("{\"minimumDiskSpaceForInit\":1,\"restrictAndroidID\":true}");
        shadowOf(getMainLooper()).idle();
        ServiceVungleAd.loadAd("REWARDED_PLACEMENT");
        ServiceVungleAd.loadBanner("BANNER_PLACEMENT", "{\"adSize\":\"MREC\"}");
        shadowOf(getMainLooper()).idle();
        // playAd runs only if the placement reports that it can play, the check a script makes
        // first.
        if (ServiceVungleAd.canPlayAd("REWARDED_PLACEMENT")) {
            ServiceVungleAd.playAd("REWARDED_PLACEMENT", "{\"muted\":true,\"orientation\":\"LANDSCAPE\"}");
        }
        ServiceVungleAd.getBanner("BANNER_PLACEMENT", "{\"adSize\":\"MREC\"}", "TOP");
        ServiceVungleAd.updateConsentStatus("OPTED_OUT", "2.0");
        shadowOf(getMainLooper()).idle();

        // Polls at 100 ms for up to about ten seconds and stops as soon as the collector holds an
        // event.
        for (int i = 0; i < 100 && collector.events.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The activity goes through pause, stop and destroy before the collector closes and the
        // summary prints.
        app.pause().stop().destroy();
        collector.stop();

        // getBalance rereads SharedPreferences through the static preferences field, which stays
        // set after destroy.
        System.out.println("== balance: " + AppActivity.getBalance());
        System.out.println("== consent: " + ServiceVungleAd.getConsentStatus()
                + " version " + ServiceVungleAd.getConsentMessageVersion());
        System.out.println("== events the scripts received:");
        bridge.received.forEach(event -> System.out.println("   " + event));
        System.out.println("== scripts run:");
        CocosJavascriptJavaBridge.scripts.forEach(script -> System.out.println("   " + script));
        System.out.println("== analytics collector received: " + collector.events);
    }

    /** The Custom Tabs client against the browser stand-in. */
    @Test
    public void customTabs() throws Exception {
        IBinder sessionBinder = new Binder();
        // One Binder serves every call, so all three calls name the same session.
        CustomTabsCallback callback = () -> sessionBinder;
        CustomTabsService service = CustomTabsService.Stub.asInterface(new CustomTabsBrowser());
        System.out.println("== warmUp: " + service.warmUp(0));
        System.out.println("== newSession: " + service.newSession(callback));
        System.out.println("== mayLaunchUrl: " + service.mayLaunchUrl(callback, new Bundle()));
    }
}
