package com.cocos.analytics.upload;

import java.util.Date;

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
    long timestamp = new Date().getTime();
    // One increment per one-second tick. The value is stored every tick, so loadPlayTime reads the
    // latest count.
    synchronized (uploader) {
      uploader.playTime++;
      LogDatabase.updateValue("playTime", String.valueOf(uploader.playTime));
    }
  }
}
