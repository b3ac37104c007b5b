/*
 * Wraps the statistics library's event call so a caller may give no parameters or null, and builds
 * the name-to-value maps those events carry.
 */
package com.qihoo.gamecenter.sdk.common.report;

import android.content.Context;

import com.qihoo.stat.QHStatDo;

import java.util.HashMap;
import java.util.Map;

/** The SDK's statistics events, handed to the statistics library with their parameters. */
public class EventReporter {

  public static void report(Context context, String event) {
    QHStatDo.event(event, new HashMap<String, String>());
  }

  public static void report(Context context, String event, Map<String, String> params) {
    // A null map is sent as an empty one, the same as the overload without parameters.
    QHStatDo.event(event, params == null ? new HashMap<String, String>() : params);
  }

  public static void reportWithValue(Context context, String event, Map<String, String> value) {
    // Sends the map exactly as report does.
    report(context, event, value);
  }

  /** names[i] = values[i]. */
  public static HashMap<String, String> buildParams(String[] names, String[] values) {
    HashMap<String, String> params = new HashMap<String, String>();
    // Pairs stop at the shorter array: names {a, b, c} with values {1, 2} give {a=1, b=2}. A
    // repeated name keeps its last value.
    for (int i = 0; i < names.length && i < values.length; i++) {
      params.put(names[i], values[i]);
    }
    return params;
  }

  public static HashMap<String, String> buildValue(String value) {
    // A map with the single pair under "value".
    return buildParams(new String[] {"value"}, new String[] {value});
  }
}
