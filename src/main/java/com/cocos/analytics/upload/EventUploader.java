/*
 * Buffers analytics events in memory and moves them to LogDatabase for upload. The constructor
 * starts one scheduler thread that runs CheckUploadTask every 5 s and PlayTimeTicker every second,
 * and addEvent queues a ScheduleUploadTask for each event. Those tasks flush the buffer under
 * dbLock and hand uploads to a separate single-thread executor. Play time is counted in seconds
 * and kept under the database key "playTime"; destroy saves it again after the threads stop.
 */
package com.cocos.analytics.upload;

import com.cocos.analytics.event.AnalyticsEvent;
import com.cocos.analytics.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class EventUploader {

  /**
   * A single thread, so the periodic checks, the ticks and the queued increment tasks never run at
   * the same time as each other.
   */
  ScheduledExecutorService scheduler = null;
  ExecutorService uploadExecutor = null;
  /**
   * The last submitted SendLogsTask; the check tasks read and replace it only while holding
   * dbLock.
   */
  Future uploadFuture = null;

  /**
   * jsonLock guards pendingEvents and dbLock serializes the database checks; the check tasks take
   * dbLock first and then jsonLock inside flushPendingEvents.
   */
  private static final Object jsonLock = new Object();
  static final Object dbLock = new Object();
  private JSONArray pendingEvents = new JSONArray();

  volatile boolean running = false;
  volatile boolean playTimeEnabled = false;

  volatile long playTime = 0;
  volatile long uploadedCount = 0;

  public EventUploader() {
    scheduler = Executors.newSingleThreadScheduledExecutor();
    scheduler.scheduleWithFixedDelay(new CheckUploadTask(this), 5, 5, TimeUnit.SECONDS);
    scheduler.scheduleWithFixedDelay(new PlayTimeTicker(this), 1, 1, TimeUnit.SECONDS);

    uploadExecutor = Executors.newSingleThreadExecutor();
  }

  public static int loadPlayTime() {
    synchronized (dbLock) {
      int playTime = 0;
      if (!LogDatabase.isOpen()) {
        LogDatabase.open();
      }
      if (!LogDatabase.isOpen()) {
        Logger.error("checkAndUploadLog, database is not open!");
        return playTime;
      }
      String record = LogDatabase.queryValue("playTime");
      if (record == null) {
        return playTime;
      }
      // A stored value that is not an integer string makes Integer.valueOf throw
      // NumberFormatException.
      playTime = Integer.valueOf(record);
      return playTime;
    }
  }

  private synchronized void addRecordToDatabase(String timestamp, String content) {
    if (!LogDatabase.isOpen()) {
      Logger.error("addRecordToDataBase, database init failed!");
      return;
    }
    LogDatabase.insertRecord(timestamp, toUtf8Bytes(content));
  }

  private static byte[] toUtf8Bytes(String str) {
    byte[] ret = null;
    try {
      if (str == null) {
        return null;
      }
      ret = str.getBytes("UTF-8");
    } catch (UnsupportedEncodingException ex) {
      //just ignore
    }
    return ret;
  }

  public final void addEvent(AnalyticsEvent event) {
    if (pendingEvents != null) {
      synchronized (jsonLock) {
        // Every added event queues a flush, so events reach the database soon after they arrive
        // instead of waiting for the 5 s check; after destroy, the scheduler rejects this execute
        // with RejectedExecutionException.
        pendingEvents.put(event.toJson());
        scheduler.execute(new ScheduleUploadTask(this));
      }
    }
  }

  final void flushPendingEvents() {
    if (pendingEvents != null) {
      synchronized (jsonLock) {
        for (int i = 0; i < pendingEvents.length(); i++) {
          try {
            String event = pendingEvents.get(i).toString();
            addRecordToDatabase("userEvent", event);
          } catch (JSONException e) {
            Logger.logException(e);
          }
        }
        // The buffer is replaced so that events already written are not inserted again on the next
        // flush; a JSONException skips only that one element.
        pendingEvents = new JSONArray();
      }
    }
  }

  /**
   * Synchronized on this instance, as PlayTimeIncrementTask is, so resetting the count to 0 cannot
   * interleave with an increment and its database write.
   */
  public final synchronized void setPlayTimeEnabled(boolean enabled) {
    playTimeEnabled = enabled;
    playTime = 0;
  }

  public final long getUploadedCount() {
    synchronized (dbLock) {
      return uploadedCount;
    }
  }

  public final void destroy() {
    Logger.debug("destroy...");
    // The threads stop first, so no tick changes the play time after it is saved.
    scheduler.shutdownNow();
    // shutdown, unlike shutdownNow, lets a SendLogsTask that is already running finish.
    uploadExecutor.shutdown();
    if (!LogDatabase.isOpen()) {
      LogDatabase.open();
    }
    flushPendingEvents();
    if (LogDatabase.isOpen()) {
      LogDatabase.updateValue("playTime", String.valueOf(playTime));
    }
  }

  /**
   * PlayTimeTicker skips its tick while running is false, so paused time is not counted.
   */
  public final void pause() {
    running = false;
  }

  public final void resume() {
    running = true;
  }
}
