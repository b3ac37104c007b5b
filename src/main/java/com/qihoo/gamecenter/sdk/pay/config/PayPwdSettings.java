package com.qihoo.gamecenter.sdk.pay.config;

/** The pay-password state of this process: password set (1/0), limit switch and limit (yuan). */
public class PayPwdSettings {

  static int pwdSwitch;
  static boolean limitEnabled;
  static int limit;

  public static int getPwdSwitch() {
    return pwdSwitch;
  }

  public static void setPwdSwitch(int value) {
    pwdSwitch = value;
  }

  public static boolean isLimitEnabled() {
    return limitEnabled;
  }

  public static void setLimitEnabled(boolean enabled) {
    limitEnabled = enabled;
  }

  public static int getLimit() {
    return limit;
  }

  public static void setLimit(int value) {
    limit = value;
  }
}
