/*
 * Checks typed registration input with regexes and simple loops, and records the real-name step
 * through NetworkState. None of the checks throws on null input.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.app.Activity;

import java.util.regex.Pattern;

/** The registration form's checks of what is typed, and the real-name step it reached. */
public class InputValidator {

  private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
  private static final Pattern NAME = Pattern.compile("^[A-Za-z0-9_]+$");
  private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

  public static boolean isEmail(String s) {
    return s != null && EMAIL.matcher(s).matches();
  }

  public static boolean containsChinese(String s) {
    // Uses find rather than matches, so one such character anywhere is enough.
    return s != null && CHINESE.matcher(s).find();
  }

  /** Letters, digits and underscore only. */
  public static boolean isValidName(String s) {
    return s != null && NAME.matcher(s).matches();
  }

  /** One repeated character, or digits only. */
  public static boolean isWeakPassword(String s) {
    if (s == null || s.isEmpty()) {
      return true;
    }
    boolean same = true;
    for (int i = 1; i < s.length(); i++) {
      if (s.charAt(i) != s.charAt(0)) {
        same = false;
        break;
      }
    }
    // A single character counts as repeated, so "a" is weak, as are "aaaa" and "123456".
    return same || s.matches("\\d+");
  }

  public static void recordRealNameStep(Activity activity, int step) {
    recordRealNameStep(activity, step, null);
  }

  public static void recordRealNameStep(Activity activity, int step, String detail) {
    NetworkState.putInt(activity, "real_name_step", step);
  }
}
