/*
 * Builds and parses org.json objects. buildResponse wraps a code, message and content into an
 * object with error_code, error_msg and content, and buildResponseString serializes it.
 * mapToJsonString and parseJsonObject convert maps and strings, logging any error and returning
 * what they have.
 */
package com.qihoo.gamecenter.sdk.common.toast;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

  private final static String TAG = "JsonUtil";

  public static JSONObject buildResponse(int errCode, String errMsg, Object obj) {
    final String KEY_ERROR_CODE = "error_code";
    final String KEY_ERROR_MESSAGE = "error_msg";
    final String KEY_CONTENT = "content";
    JSONObject jsonObj = new JSONObject();
    try {
      // The code is stored as a string, so 0 becomes "0", not the number 0.
      jsonObj.put(KEY_ERROR_CODE, String.valueOf(errCode));
      jsonObj.put(KEY_ERROR_MESSAGE, errMsg);
      // Non-JSONObject content is tried as JSON text: "{\"a\":1}" becomes a nested object, while
      // "abc" fails to parse and stays a string. Null content becomes "".
      if (obj != null && !(obj instanceof JSONObject)) {
        try {
          String strObj = String.valueOf(obj);
          obj = new JSONObject(strObj);
        } catch (JSONException e) {
          // 不是JSON字符串时保留原对象
        }
      }
      jsonObj.put(KEY_CONTENT, obj == null ? "" : obj);
    } catch (JSONException e) {
      Logger.e(TAG, e.toString());
    }

    Logger.d(TAG, "toJSONObject, result is ", jsonObj.toString());
    return jsonObj;
  }

  public static String buildResponseString(int errCode, String errMsg, Object obj) {
    JSONObject jsonObj = buildResponse(errCode, errMsg, obj);
    return jsonObj != null ? jsonObj.toString() : null;
  }

  public static String mapToJsonString(Map<?, ?> hashMap) {

    JSONObject jsonData = new JSONObject();

    try {
      if (hashMap != null && !hashMap.isEmpty()) {
        for (Map.Entry<?, ?> entry : hashMap.entrySet()) {
          if (entry != null) {
            // A key that is not a String throws ClassCastException, caught below. The loop stops
            // there and the entries put so far are returned.
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // Entries with null or empty keys are skipped.
            if (!TextUtils.isEmpty(key)) {
              jsonData.put(key, value);
            }
          }
        }
      }
    } catch (Exception e) {
      Logger.e(TAG, e.toString());
    }

    return jsonData.toString();

  }

  public static JSONObject parseJsonObject(String source) {
    JSONObject obj = null;
    // Null or empty input returns null, and invalid JSON also returns null after logging.
    if (!TextUtils.isEmpty(source)) {
      try {
        obj = new JSONObject(source);
      } catch (JSONException e) {
        Logger.e(TAG, e.toString());
      }
    }
    return obj;
  }

}
