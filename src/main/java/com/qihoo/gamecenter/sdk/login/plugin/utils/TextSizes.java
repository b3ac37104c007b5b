package com.qihoo.gamecenter.sdk.login.plugin.utils;

/** The login forms' text sizes in dip. */
public class TextSizes {

  public static float formTextSize = 15f;
  public static float secondaryTextSize = 13f;
  public static float tipTextSize = 12f;
}
