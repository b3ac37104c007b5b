package com.qihoo.gamecenter.sdk.common.res;

/** Looks up the text of a StringKey. */
public class ResourceStrings {

  public static String getString(StringKey key) {
    return key == null ? "" : key.text;
  }

  public static String get(StringKey key) {
    return getString(key);
  }
}
