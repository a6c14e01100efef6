package com.cocos.analytics;

import android.app.Activity;
import android.content.Context;

import com.cocos.analytics.event.AnalyticsEvent;
import com.cocos.analytics.upload.EventUploader;
import com.cocos.analytics.util.Logger;

/**
 * Entry point of the analytics: keeps the app context and the one EventUploader, and turns the
 * activity's lifecycle into play time.
 */
public final class CAAgent {

  private static final CAAgent instance = new CAAgent();
  private static volatile boolean inited = false;

  private Context context;
  private EventUploader uploader;

  public static CAAgent sharedInstance() {
    return instance;
  }

  public Context getContext() {
    return context;
  }

  public static boolean isInited() {
    return inited;
  }

  /**
   * Starts the analytics and records one "start" event carrying the last session's play time.
   * A second init before onDestroy keeps the uploader that is already running.
   */
  public static void init(Activity activity, String appId, String serviceName, String engine) {
    instance.context = activity.getApplicationContext();
    int lastPlayTime = EventUploader.loadPlayTime();
    if (instance.uploader == null) {
      instance.uploader = new EventUploader();
    }
    instance.uploader.setPlayTimeEnabled(true);
    instance.uploader.resume();
    inited = true;
    instance.uploader.addEvent(new AnalyticsEvent("start")
        .put("appId", appId)
        .put("service", serviceName)
        .put("engine", engine)
        .put("playTime", lastPlayTime));
    Logger.debug("init, last play time " + lastPlayTime);
  }

  public static void onResume(Activity activity) {
    if (inited) {
      instance.uploader.resume();
    }
  }

  public static void onPause(Activity activity) {
    if (inited) {
      instance.uploader.pause();
    }
  }

  public static void onDestroy() {
    if (inited) {
      instance.uploader.destroy();
      // The destroyed uploader's threads are gone. The next init starts a new one.
      instance.uploader = null;
      inited = false;
    }
  }

  public static void enableDebug(boolean enable) {
    Logger.setEnabled(enable);
  }
}
