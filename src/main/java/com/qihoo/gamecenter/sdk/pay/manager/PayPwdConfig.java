package com.qihoo.gamecenter.sdk.pay.manager;

import com.qihoo.gamecenter.sdk.pay.config.PayPwdSettings;

/** The pay-password defaults: the limit offered first (fen) and whether a password is set. */
public class PayPwdConfig {

  public static final long DEFAULT_LIMIT = 20000L;

  public static long getDefaultLimit() {
    return DEFAULT_LIMIT;
  }

  public static boolean isPwdEnabled() {
    return PayPwdSettings.getPwdSwitch() == 1;
  }
}
