/*
 * Holds a single shared instance that records the current activity and owns one service object,
 * created anew on each init. The activity calls init from onCreate and then forwards resume, pause
 * and destroy, which go straight to that service, so these calls need init to have run.
 * SDKInterface gives each lifecycle callback a default that delegates to SDKInterfaceDefaults with
 * the service itself as the first argument, so a service overrides only what it handles.
 */
package com.cocos.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Keeps the game's activity and hands its lifecycle to the project's service, ServiceVungleAd.
 */
public class SDKWrapper {

    private static final SDKWrapper INSTANCE = new SDKWrapper();

    private Activity activity;
    private SDKInterface service;

    public static SDKWrapper shared() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    public void init(Activity activity) {
        this.activity = activity;
        // Each init replaces the previous service object instead of reusing it.
        service = new ServiceVungleAd();
        service.init(activity);
    }

    public void onResume() {
        // service is set only in init, so forwarding needs init to have run first.
        service.onResume();
    }

    public void onPause() {
        service.onPause();
    }

    public void onDestroy() {
        service.onDestroy();
    }

    /**
     * A service overrides the callbacks it needs; the others go to SDKInterfaceDefaults.
     */
    public interface SDKInterface {

        default void init(Context context) {
            // Passing this hands the defaults the service instance that received the call.
            SDKInterfaceDefaults.init(this, context);
        }

        default void onActivityResult(int requestCode, int resultCode, Intent data) {
            SDKInterfaceDefaults.onActivityResult(this, requestCode, resultCode, data);
        }

        default void onStart() {
            SDKInterfaceDefaults.onStart(this);
        }

        default void onPause() {
            SDKInterfaceDefaults.onPause(this);
        }

        default void onResume() {
            SDKInterfaceDefaults.onResume(this);
        }

        default void onStop() {
            SDKInterfaceDefaults.onStop(this);
        }

        default void onDestroy() {
            SDKInterfaceDefaults.onDestroy(this);
        }

        default void onRestart() {
            SDKInterfaceDefaults.onRestart(this);
        }

        default void onBackPressed() {
            SDKInterfaceDefaults.onBackPressed(this);
        }

        default void onConfigurationChanged(Configuration newConfig) {
            SDKInterfaceDefaults.onConfigurationChanged(this, newConfig);
        }

        default void onLowMemory() {
            SDKInterfaceDefaults.onLowMemory(this);
        }

        default void onNewIntent(Intent intent) {
            SDKInterfaceDefaults.onNewIntent(this, intent);
        }

        default void onSaveInstanceState(Bundle outState) {
            SDKInterfaceDefaults.onSaveInstanceState(this, outState);
        }

        default void onRestoreInstanceState(Bundle savedInstanceState) {
            SDKInterfaceDefaults.onRestoreInstanceState(this, savedInstanceState);
        }
    }
}
