package com.qihoo.gamecenter.sdk.common.stat;

import java.util.HashMap;

/** The parameter of a failure statistic: its message. */
public class StatValue {

  public static HashMap<String, String> fromMessage(String message) {
    HashMap<String, String> value = new HashMap<String, String>();
    value.put("reason", message);
    return value;
  }

  /** The device the failure happened on. */
  public static HashMap<String, String> fromContext(android.app.Activity activity) {
    return com.qihoo.gamecenter.sdk.common.report.ErrorMessageUtils.buildParams(activity);
  }
}
