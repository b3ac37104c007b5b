package com.qihoo.gamecenter.sdk.suspend.stats;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.report.EventReporter;

import java.util.HashMap;

/** Float-window statistics, reported through EventReporter with the value as "value". */
public class SuspendStatistics {

  public static void report(String event, String value, Context context) {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("value", value);
    EventReporter.report(context, event, params);
  }
}
