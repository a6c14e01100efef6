/*
 * Each second, while the uploader is running and play time is enabled, queues a
 * PlayTimeIncrementTask on the same single-thread scheduler, which runs it after this tick
 * returns.
 */
package com.cocos.analytics.upload;

final class PlayTimeTicker implements Runnable {

  private EventUploader uploader;

  PlayTimeTicker(EventUploader uploader) {
    this.uploader = uploader;
  }

  @Override
  public final void run() {
    if (uploader.running && uploader.playTimeEnabled) {
      synchronized (EventUploader.dbLock) {
        uploader.scheduler.execute(new PlayTimeIncrementTask(uploader));
      }
    }
  }
}
