/*
 * Uploads stored log records and does nothing when the database is closed or empty; without
 * network it only calls LogDatabase.trimRecords(100). Otherwise it asks queryRecordsByCount for 10
 * records and sends them one at a time through LogSender in ascending key order. It deletes each
 * record that was sent or rejected without retry, counts successes in uploadedCount, and then
 * trims again.
 */
package com.cocos.analytics.upload;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.LogSender;
import com.cocos.analytics.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

final class SendLogsTask implements Runnable {

  private EventUploader uploader;

  SendLogsTask(EventUploader uploader) {
    this.uploader = uploader;
  }

  @Override
  public final void run() {
    if (!LogDatabase.isOpen()) {
      return;
    }
    if (LogDatabase.getRecordCount() == 0) {
      return;
    }
    if (!LogSender.isNetworkAvailable(CAAgent.sharedInstance().getContext())) {
      LogDatabase.trimRecords(100);
      return;
    }

    HashMap<Integer, String> mapResult = LogDatabase.queryRecordsByCount(10);
    if (mapResult.size() <= 0) {
      Logger.debug("data returned by queryRecordsByCount is empty!");
      return;
    }
    List<Integer> keys = new ArrayList<>(mapResult.keySet());
    // HashMap iteration order is undefined, so the keys are sorted; keys 7, 3 and 5 are sent as 3,
    // 5, 7.
    Collections.sort(keys);

    for (int i = 0; i < keys.size(); i++) {
      Integer primaryKey = keys.get(i);
      String postContent = mapResult.get(primaryKey);
      LogSender logSender = LogSender.send(postContent);
      boolean delete = true;
      // A null sender result keeps the record for a later run, as does a failure whose shouldRetry
      // is true; a success or a non-retryable failure deletes it.
      if(logSender == null) {
        delete = false;
      } else if (!logSender.isSuccess()) {
        Logger.debug("send log failed!");
        delete = !logSender.shouldRetry();
      } else {
        uploader.uploadedCount += 1;
        Logger.debug("send log succeeded!");
      }
      if (delete) {
        LogDatabase.deleteRecord(primaryKey);
      }
    }
    LogDatabase.trimRecords(100);
  }
}
