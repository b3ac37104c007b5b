package com.qihoo.gamecenter.sdk.suspend.floatwindow;

/** The top entry of the float window. */
public class FloatTopInfo {

  public String iconUrl;
}
