package com.qihoo.gamecenter.sdk.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the pay pages keep on the device: the last chosen pay type, the last error reason, the
 * channel configuration's last-modified time and the small-amount limit.
 */
public class ConfigCache {

  static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("qihoo_pay_config", Context.MODE_PRIVATE);
  }

  /** Saves the chosen pay type. */
  public static void savePayType(Context context, String payType) {
    prefs(context).edit().putString("pay_type", payType).apply();
  }

  /** The chosen pay type, or "" before one is chosen. */
  public static String getPayType(Context context) {
    return prefs(context).getString("pay_type", "");
  }

  /** Saves the last error reason. */
  public static void saveErrorReason(Context context, String reason) {
    prefs(context).edit().putString("error_reason", reason).apply();
  }

  /** The last error reason, or null. */
  public static String getErrorReason(Context context) {
    return prefs(context).getString("error_reason", null);
  }

  public static long getLastModified(Context context) {
    return prefs(context).getLong("last_modified", 0L);
  }

  public static void saveSafeLimit(Context context, long limitFen) {
    prefs(context).edit().putLong("safe_limit", limitFen).apply();
  }
}
