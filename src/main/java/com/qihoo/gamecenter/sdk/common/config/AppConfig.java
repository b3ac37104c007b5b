package com.qihoo.gamecenter.sdk.common.config;

/** The key the login statistics are encrypted with. */
public class AppConfig {

  static String secretKey = "";

  public static String getSecretKey() {
    return secretKey;
  }
}
