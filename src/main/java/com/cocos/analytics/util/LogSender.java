package com.cocos.analytics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts one record to the analytics collector. The collector's URL is the system property
 * "cocos.analytics.url".
 */
public final class LogSender {

  public static final String URL_PROPERTY = "cocos.analytics.url";

  private final int status;

  private LogSender(int status) {
    this.status = status;
  }

  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /**
   * Returns null when no collector is set or none answers, so the record is kept.
   */
  public static LogSender send(String content) {
    String url = System.getProperty(URL_PROPERTY);
    if (url == null || url.isEmpty()) {
      Logger.error("no collector set in " + URL_PROPERTY);
      return null;
    }
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(content.getBytes(StandardCharsets.UTF_8));
      }
      return new LogSender(connection.getResponseCode());
    } catch (IOException e) {
      Logger.logException(e);
      return null;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  public boolean isSuccess() {
    return status >= 200 && status < 300;
  }

  /**
   * A server error may pass; any other refusal would be refused again.
   */
  public boolean shouldRetry() {
    return status >= 500;
  }
}
