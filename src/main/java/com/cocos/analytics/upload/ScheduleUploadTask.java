/*
 * Performs the same check as the periodic task, but EventUploader.addEvent queues it after each
 * new event. Under dbLock, and once CAAgent is initialized, it opens the database and flushes
 * buffered events into it. It submits a SendLogsTask only when records exist and no earlier upload
 * future is unfinished.
 */
package com.cocos.analytics.upload;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.Logger;

final class ScheduleUploadTask implements Runnable {

  private EventUploader uploader;

  ScheduleUploadTask(EventUploader uploader) {
    this.uploader = uploader;
  }

  @Override
  public final void run() {
    synchronized (EventUploader.dbLock) {
      Logger.debug("checkAndUploadLog");
      if (CAAgent.isInited()) {
        if (!LogDatabase.isOpen()) {
          LogDatabase.open();
        }
        // open can fail, so this second check ends the run instead of flushing into a closed
        // database.
        if (!LogDatabase.isOpen()) {
          Logger.error("checkAndUploadLog, database is not open!");
          return;
        }
        uploader.flushPendingEvents();

        if (LogDatabase.getRecordCount() > 0) {
          if (uploader.uploadFuture == null || uploader.uploadFuture.isDone()) {
            uploader.uploadFuture = uploader.uploadExecutor.submit(new SendLogsTask(uploader));
          }
        }
      }
    }
  }
}
