/*
 * Keeps three per-user real-name records in the realname_rz preferences: the login verified flag,
 * the pay verified flag and the fcm key. Each record is one string of the form value + qid + user
 * id, so only the last user written is remembered, and a record for another user does not match.
 * Writes use commit, so they are on disk when the save method returns.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.gamecenter.sdk.common.toast.Logger;

public class RealNameStorage
{
  public static String getRealNameRzShow(Context context)
  {
    return getString2(context, "realname_rz_show", "");
  }

  public static void saveFcmKey(Context context, int status, String qid) {
    // For example, status 0 and user 42 store 0qid42.
    String value = status + "qid" + qid;
    saveString(context, "fcm_key", value);
  }

  public static void saveString(Context context, String key, String value) {
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor edit = prefs.edit();
    edit.putString(key, value);
    edit.commit();
  }

  public static void saveRealNameFlag(Context context, boolean show, String qid)
  {
    String value = show + "qid" + qid;
    saveString(context, "realname_rz_show", value);
  }

  /**
   * Splits the flag on qid and needs the first part to be true and the second to equal qid. For
   * example, trueqid42 with qid 42 gives true, while an empty flag or falseqid42 gives false.
   */
  public static boolean isRealNameVerified(Context context, String qid)
  {
    boolean status = false;
    String flag = getRealNameRzShow(context);
    if (flag.contains("qid")) {
      String[] arys = flag.split("qid");
      if ((arys.length > 1) && (qid.equals(arys[1])) && ("true".equals(arys[0]))) {
        status = true;
      }
    }
    return status;
  }

  public static String getPayRealNameRzShow(Context context)
  {
    return getString2(context, "pay_realname_rz_show", "");
  }

  public static String getString2(Context context, String key, String def) {
    SharedPreferences prefs = getPrefs(context);
    return prefs.getString(key, def);
  }

  public static void savePayRealNameFlag(Context context, boolean show, String qid)
  {
    String value = show + "qid" + qid;
    saveString(context, "pay_realname_rz_show", value);
  }

  public static boolean isPayRealNameVerified(Context context, String qid)
  {
    boolean status = false;
    String flag = getPayRealNameRzShow(context);
    if (flag.contains("qid")) {
      String[] arys = flag.split("qid");
      if ((arys.length > 1) && (qid.equals(arys[1])) && ("true".equals(arys[0]))) {
        status = true;
      }
    }
    return status;
  }

  private static SharedPreferences getPrefs(Context context) {
    // Mode 0 is Context.MODE_PRIVATE.
    return context == null ? null : context.getSharedPreferences("realname_rz", 0);
  }

  public static String getFcmKey(Context context) {
    return getString2(context, "fcm_key", "");
  }

  /**
   * True when the stored fcm key belongs to another user, or belongs to qid with status 0. False
   * for status 1 or 2 of qid, and when no key with qid is stored. For example, a stored 2qid7
   * gives true for qid 8 and false for qid 7.
   */
  public static boolean isAntiAddictionPassed(Context context, String qid) {
    Logger.print("mytest", new StringBuilder().append("判断防沉迷结果").toString());
    boolean status = false;
    String flag = getFcmKey(context);
    if (flag.contains("qid")) {
      String[] arys = flag.split("qid");
      if (arys.length > 1) {
        if ((qid.equals(arys[1])) && ("0".equals(arys[0]))) {
          status = true;
          Logger.print("mytest", new StringBuilder().append("无此用户数据调用实名制").toString());
        } else if (!qid.equals(arys[1])) {
          status = true;
          Logger.print("mytest", new StringBuilder().append("没有该qid还没有实名过").toString());
        }
      }
    }
    return status;
  }
}
