/*
 * Answers whether the device has a connected active network, and keeps small int, long and string
 * values in one private SharedPreferences file so they outlast the process. Every accessor opens
 * that file through prefs.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device is online, and the small values the plug-in keeps between runs. */
public class NetworkState {

  public static boolean isConnected(Context context) {
    // An exception from the system service, a missing manager or no active network each yield
    // false, so callers treat an unknown state as offline.
    try {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
      return info != null && info.isConnected();
    } catch (Exception e) {
      return false;
    }
  }

  static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("qihoo_plugin_state", Context.MODE_PRIVATE);
  }

  public static int getInt(Context context, String key, int defValue) {
    return prefs(context).getInt(key, defValue);
  }

  public static void putInt(Context context, String key, int value) {
    // apply updates the in-memory values at once and writes to disk in the background, so a later
    // get in the same process already sees the new value.
    prefs(context).edit().putInt(key, value).apply();
  }

  public static long getLong(Context context, String key) {
    // An absent key reads as 0, so a stored 0 and no value look the same.
    return prefs(context).getLong(key, 0L);
  }

  public static void putLong(Context context, String key, long value) {
    prefs(context).edit().putLong(key, value).apply();
  }

  public static String getString(Context context, String key) {
    return prefs(context).getString(key, null);
  }

  public static void putString(Context context, String key, String value) {
    prefs(context).edit().putString(key, value).apply();
  }
}
