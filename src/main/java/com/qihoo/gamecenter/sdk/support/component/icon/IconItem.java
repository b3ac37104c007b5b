package com.qihoo.gamecenter.sdk.support.component.icon;

/** An entry shown with an icon from the server. */
public class IconItem {

  public String iconUrl;
}
