package com.qihoo.gamecenter.sdk.suspend.res;

/** The view ids of the float icon and its menus. */
public class ResIds {

  public static final int floatIcon = 0x7f0a1001;
  public static final int iconImage = 0x7f0a1002;
  public static final int flashImage = 0x7f0a1003;
  public static final int redPoint = 0x7f0a1004;
  public static final int rotateIcon = 0x7f0a1005;
  public static final int menuContainer = 0x7f0a1006;
}
