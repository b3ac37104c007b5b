package com.qihoo.gamecenter.sdk.suspend.floatwindow;

/** Holds what the float icon shows. */
public class FloatWindowManager {

  /** The icon's picture address. */
  public static class FloatInfo {
    public String iconUrl;
  }
}
