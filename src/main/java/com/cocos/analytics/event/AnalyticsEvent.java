/*
 * Builds one event as a JSON object. The constructor stores the name under "event" and the
 * creation time in milliseconds under "timestamp". put chains further values, logs any the
 * JSONObject refuses, and returns the object itself for the next call.
 */
package com.cocos.analytics.event;

import com.cocos.analytics.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics event: its name, when it happened and its values.
 */
public class AnalyticsEvent {

  private final JSONObject json = new JSONObject();

  public AnalyticsEvent(String name) {
    put("event", name);
    put("timestamp", System.currentTimeMillis());
  }

  public AnalyticsEvent put(String key, Object value) {
    try {
      json.put(key, value);
    } catch (JSONException e) {
      Logger.logException(e);
    }
    return this;
  }

  public JSONObject toJson() {
    return json;
  }
}
