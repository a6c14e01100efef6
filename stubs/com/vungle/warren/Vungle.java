// Stand-in for the Vungle SDK (ads are not rebuilt here), in memory and with no network; it keeps
// the obfuscated names the app calls. This one: the SDK's entry. Results answer on the main looper.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vungle.warren.error.a;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Vungle {

    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    private static final String TAG = "Vungle";
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();

    static Context context;
    private static i0 settings;
    private static volatile boolean initialized;
    private static String incentivizedFields;
    private static Consent consentStatus;
    private static String consentMessageVersion;
    private static Consent ccpaStatus;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static long freeSpace() {
        return context.getFilesDir().getUsableSpace();
    }

    /** Why an ad can't load now, or null. */
    static a loadError() {
        if (!initialized) {
            return new a("Vungle is not initialized");
        }
        if (freeSpace() < settings.minimumSpaceForAd) {
            return new a("Not enough free disk space for an ad");
        }
        return null;
    }

    public static void init(String appId, Context context, p callback, i0 settings) {
        Log.i(TAG, "init " + appId + " androidIdOptOut=" + settings.androidIdOptOut);
        initialized = false;
        Vungle.context = context;
        Vungle.settings = settings;
        // Init only compares free disk space with the settings and contacts no server, unlike the
        // real SDK, which initializes over the network for the app id.
        post(() -> {
            if (freeSpace() < settings.minimumSpaceForInit) {
                callback.a(new a("Not enough free disk space for init"));
            } else {
                initialized = true;
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, r callback) {
        post(() -> {
            a error = loadError();
            if (error != null) {
                callback.a(placementId, error);
            } else {
                LOADED.add(placementId);
                callback.c(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return LOADED.contains(placementId);
    }

    /** A loaded ad plays once, through to its end. */
    public static void playAd(String placementId, AdConfig config, w callback) {
        Log.i(TAG, "playAd " + placementId + " " + config + " incentivized " + incentivizedFields);
        // Nothing is shown here: all the play callbacks run at once on the main looper, whereas
        // the real SDK opens a full-screen ad and reports as it is watched.
        post(() -> {
            if (!LOADED.remove(placementId)) {
                callback.a(placementId, new a("Ad is not loaded: " + placementId));
                return;
            }
            callback.c(placementId);
            callback.e(placementId);
            callback.b(placementId);
            callback.g(placementId);
            callback.f(placementId, true, false);
            callback.i(placementId);
        });
    }

    public static void setIncentivizedFields(String userID, String title, String body,
                                             String keepWatching, String close) {
        incentivizedFields = "userID=" + userID + " title=" + title + " body=" + body
                + " keepWatching=" + keepWatching + " close=" + close;
    }

    public static void updateConsentStatus(Consent status, String messageVersion) {
        consentStatus = status;
        consentMessageVersion = messageVersion;
    }

    public static Consent getConsentStatus() {
        return consentStatus;
    }

    public static String getConsentMessageVersion() {
        return consentMessageVersion;
    }

    public static void updateCCPAStatus(Consent status) {
        ccpaStatus = status;
    }

    public static Consent getCCPAStatus() {
        return ccpaStatus;
    }
}
