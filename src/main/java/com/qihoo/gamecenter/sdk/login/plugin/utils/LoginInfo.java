package com.qihoo.gamecenter.sdk.login.plugin.utils;

/**
 * The signed-in user of this process, as the accepted sign-in gave it (setLogin): the account's
 * qid is its user id and open id here; isLoginCalled tells whether a sign-in was asked for.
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

  public static String getAccessToken() {
    return accessToken;
  }

  public static String getCookie() {
    return cookie;
  }

  public static String getOpenId() {
    return openId;
  }

  /** An accepted sign-in: the account's qid and its access token. */
  public static void setLogin(String qid, String accessToken) {
    LoginInfo.qid = qid;
    LoginInfo.userId = qid;
    LoginInfo.openId = qid;
    LoginInfo.accessToken = accessToken;
  }

  /** The session's Q and T cookies the sign-in handed out, joined with ";". */
  public static void setCookie(String cookie) {
    LoginInfo.cookie = cookie;
  }

  public static boolean isLoginCalled() {
    return loginCalled;
  }

  public static void setLoginCalled(boolean called) {
    loginCalled = called;
  }
}
