/*
 * Wraps org.json lookups so that missing input passes through instead of throwing.
 */
package com.qihoo.gamecenter.sdk.silentlogin;

import org.json.JSONObject;

/** Null-safe JSON reads: a missing object or text gives null, a missing number -1. */
public class JsonUtils {

  public static JSONObject parse(String text) {
    try {
      // Malformed text also gives null rather than throwing.
      return text == null ? null : new JSONObject(text);
    } catch (Exception e) {
      return null;
    }
  }

  public static JSONObject getObject(JSONObject json, String key) {
    return json == null ? null : json.optJSONObject(key);
  }

  public static String getString(JSONObject json, String key) {
    // has() is checked first because optString alone would turn a missing key into "".
    return json == null || !json.has(key) ? null : json.optString(key);
  }

  public static int getInt(JSONObject json, String key) {
    // A value that is not a number also gives -1, so it cannot be told apart from a stored -1.
    return json == null ? -1 : json.optInt(key, -1);
  }
}
