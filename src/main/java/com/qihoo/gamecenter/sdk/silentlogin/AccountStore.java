/*
 * Static reads and writes on one private SharedPreferences file. Each getter gives null, or false,
 * when its key is absent. Every write uses apply, which updates memory at once and writes the file
 * in the background.
 */
package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The account silent login uses, kept on the device: account and password, QT, cookies, and
 * which qids were already reported.
 */
public class AccountStore {

  static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("qihoo_silent_account", Context.MODE_PRIVATE);
  }

  public static String getAccount(Context context) {
    return prefs(context).getString("account", null);
  }

  public static String getPassword(Context context) {
    return prefs(context).getString("password", null);
  }

  /**
   * Account and password are written in one edit, so they change together.
   */
  public static void saveAccount(Context context, String account, String password) {
    prefs(context).edit().putString("account", account).putString("password", password).apply();
  }

  public static void clearAccount(Context context) {
    prefs(context).edit().remove("account").remove("password").apply();
  }

  public static String getQt(Context context) {
    return prefs(context).getString("qt", null);
  }

  public static void clearQt(Context context) {
    prefs(context).edit().remove("qt").apply();
  }

  /** The cookies joined with ";". */
  public static String getCookies(Context context) {
    return prefs(context).getString("cookies", null);
  }

  public static void saveCookies(Context context, String[] cookies) {
    // Joined with ";": {"a=1", "b=2"} is stored as "a=1;b=2". A null array stores null, which
    // SharedPreferences treats as removing the key.
    prefs(context).edit().putString("cookies", cookies == null ? null : TextUtils.join(";", cookies)).apply();
  }

  public static boolean isQidUploaded(Context context, String qid) {
    // One key per qid: qid "123" uses "uploaded_123", and a null qid uses "uploaded_null".
    return prefs(context).getBoolean("uploaded_" + qid, false);
  }

  public static void markQidUploaded(Context context, String qid) {
    prefs(context).edit().putBoolean("uploaded_" + qid, true).apply();
  }
}
