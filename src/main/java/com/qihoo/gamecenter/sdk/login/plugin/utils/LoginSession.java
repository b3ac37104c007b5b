package com.qihoo.gamecenter.sdk.login.plugin.utils;

/** The signed-in user as the real-name pages see it (LoginInfo's session). */
public class LoginSession {

  public static String getUserId() {
    return LoginInfo.getUserId();
  }

  public static String getToken() {
    return LoginInfo.getAccessToken();
  }

  public static String getSessionId() {
    return LoginInfo.getCookie();
  }
}
