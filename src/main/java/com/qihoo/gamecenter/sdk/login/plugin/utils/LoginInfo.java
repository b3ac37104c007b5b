package com.qihoo.gamecenter.sdk.login.plugin.utils;

/**
 * The signed-in user of this process. Nothing signs in while the account server is absent, so
 * every value stays empty and isLoginCalled tells whether a sign-in was asked for.
 */
public class LoginInfo {

  static String qid;
  static String userId;
  static String accessToken;
  static String cookie;
  static String openId;
  static volatile boolean loginCalled;

  public static String getQid() {
    return qid;
  }

  public static String getUserId() {
    return userId;
  }

  /** The user id under its short name. */
  public static String d() {
    return userId;
  }

  public static String getAccessToken() {
    return accessToken;
  }

  public static String getCookie() {
    return cookie;
  }

  public static String getOpenId() {
    return openId;
  }

  public static boolean isLoginCalled() {
    return loginCalled;
  }

  public static void setLoginCalled(boolean called) {
    loginCalled = called;
  }
}
