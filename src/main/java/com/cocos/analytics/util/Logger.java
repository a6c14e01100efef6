/*
 * Forwards messages to Android's log under the tag "CAAgent", but only while the volatile enabled
 * flag is set; setEnabled may flip it from any thread.
 */
package com.cocos.analytics.util;

import android.util.Log;

/**
 * The analytics' log, silent until CAAgent.enableDebug(true).
 */
public final class Logger {

  private static final String TAG = "CAAgent";
  private static volatile boolean enabled = false;

  public static void setEnabled(boolean enable) {
    enabled = enable;
  }

  public static void debug(String msg) {
    if (enabled) {
      Log.d(TAG, msg);
    }
  }

  public static void error(String msg) {
    if (enabled) {
      Log.e(TAG, msg);
    }
  }

  public static void logException(Exception e) {
    if (enabled) {
      // String.valueOf logs an exception that has no message as the text "null", together with its
      // stack trace.
      Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
  }
}
