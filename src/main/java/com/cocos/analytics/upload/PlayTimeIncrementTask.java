/*
 * Adds one second of play time and writes the new total to the database at once, holding the
 * uploader's monitor; it does nothing while the database is closed.
 */
package com.cocos.analytics.upload;

final class PlayTimeIncrementTask implements Runnable {

  private EventUploader uploader;

  PlayTimeIncrementTask(EventUploader uploader) {
    this.uploader = uploader;
  }

  @Override
  public final void run() {
    if (!LogDatabase.isOpen()) {
      return;
    }
    synchronized (uploader) {
      uploader.playTime++;
      LogDatabase.updateValue("playTime", String.valueOf(uploader.playTime));
    }
  }
}
