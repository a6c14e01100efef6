/*
 * Holds one static method for each activity callback that ServiceVungleAd overrides: init,
 * activity result, start, pause, resume, stop, destroy, restart, back press, configuration change,
 * low memory, new intent, and saving or restoring instance state. Each method takes the
 * SDKWrapper.SDKInterface as its first argument and has an empty body, so calling it has no
 * effect.
 */
package com.cocos.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Declared final, and every member is static, so it is used through the class rather than through
 * instances.
 */
public final class SDKInterfaceDefaults {

    public static void init(SDKWrapper.SDKInterface sdk, Context context) {

    }

    public static void onActivityResult(SDKWrapper.SDKInterface sdk, int requestCode, int resultCode, Intent data) {

    }

    public static void onStart(SDKWrapper.SDKInterface sdk) {

    }

    public static void onPause(SDKWrapper.SDKInterface sdk) {

    }

    public static void onResume(SDKWrapper.SDKInterface sdk) {

    }

    public static void onStop(SDKWrapper.SDKInterface sdk) {

    }

    public static void onDestroy(SDKWrapper.SDKInterface sdk) {

    }

    public static void onRestart(SDKWrapper.SDKInterface sdk) {
    }

    public static void onBackPressed(SDKWrapper.SDKInterface sdk) {
    }

    public static void onConfigurationChanged(SDKWrapper.SDKInterface sdk, Configuration newConfig) {
    }

    public static void onLowMemory(SDKWrapper.SDKInterface sdk) {
    }

    public static void onNewIntent(SDKWrapper.SDKInterface sdk, Intent newIntent) {
    }

    public static void onSaveInstanceState(SDKWrapper.SDKInterface sdk, Bundle outState) {
    }

    public static void onRestoreInstanceState(SDKWrapper.SDKInterface sdk, Bundle savedInstanceState) {
    }
}
