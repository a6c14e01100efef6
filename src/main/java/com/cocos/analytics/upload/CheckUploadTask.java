/*
 * Runs the periodic upload check. While holding EventUploader.dbLock, and only once CAAgent
 * reports it is initialized, it opens the log database if needed and moves buffered events into
 * it. When records exist, it submits a SendLogsTask unless the previous upload future is still
 * unfinished, so at most one upload is queued or running at a time.
 */
package com.cocos.analytics.upload;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.Logger;

final class CheckUploadTask implements Runnable {

  private EventUploader uploader;

  CheckUploadTask(EventUploader uploader) {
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
