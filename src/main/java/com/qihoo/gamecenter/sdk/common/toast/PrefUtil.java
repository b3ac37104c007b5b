/*
 * Thin reads and writes on SharedPreferences. Every overload without a file name works on the
 * default file, so a value written under a named file is seen only by overloads given that same
 * name.
 */
package com.qihoo.gamecenter.sdk.common.toast;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored values: in the file "qihoo_sdk_pref", or in the named file when one is given. */
public class PrefUtil {

  static final String DEFAULT_FILE = "qihoo_sdk_pref";

  static SharedPreferences prefs(Context context, String file) {
    // A null file name picks the default file, and MODE_PRIVATE keeps the file to this app.
    return context.getSharedPreferences(file == null ? DEFAULT_FILE : file, Context.MODE_PRIVATE);
  }

  public static String getString(Context context, String key) {
    // Null for an unset key.
    return prefs(context, null).getString(key, null);
  }

  public static String getString(Context context, String key, String defValue, String file) {
    return prefs(context, file).getString(key, defValue);
  }

  public static void putString(Context context, String key, String value, String file) {
    // apply updates memory at once and writes to disk in the background, so a read right after it
    // already sees the new value.
    prefs(context, file).edit().putString(key, value).apply();
  }

  public static boolean getBoolean(Context context, String key) {
    return getBoolean(context, key, false);
  }

  public static boolean getBoolean(Context context, String key, boolean defValue) {
    // Reading a key that was stored under another type throws ClassCastException.
    return prefs(context, null).getBoolean(key, defValue);
  }

  public static void putBoolean(Context context, String key, boolean value) {
    prefs(context, null).edit().putBoolean(key, value).apply();
  }

  public static int getInt(Context context, String key) {
    // 0 when the key is unset.
    return getInt(context, key, 0);
  }

  public static int getInt(Context context, String key, int defValue) {
    return prefs(context, null).getInt(key, defValue);
  }

  public static int getInt(Context context, String key, int defValue, String file) {
    return prefs(context, file).getInt(key, defValue);
  }

  /** The number under key (0 when unset). */
  public static int read(Context context, String key) {
    return getInt(context, key);
  }

  public static void putInt(Context context, String key, int value) {
    prefs(context, null).edit().putInt(key, value).apply();
  }

  public static void putInt(Context context, String key, int value, String file) {
    prefs(context, file).edit().putInt(key, value).apply();
  }

  public static boolean isSwitchOn(Context context, String key) {
    // Off unless the key was stored as true.
    return getBoolean(context, key, false);
  }

  public static long getLong(Context context, String key) {
    // 0 when the key is unset.
    return prefs(context, null).getLong(key, 0L);
  }

  public static long getLong(Context context, String key, long defValue, String file) {
    return prefs(context, file).getLong(key, defValue);
  }

  public static void putLong(Context context, String key, long value) {
    prefs(context, null).edit().putLong(key, value).apply();
  }

  public static void putLong(Context context, String key, long value, String file) {
    prefs(context, file).edit().putLong(key, value).apply();
  }

  public static void remove(Context context, String key, String file) {
    // Removes the key only from the given file; the same key in other files stays.
    prefs(context, file).edit().remove(key).apply();
  }
}
