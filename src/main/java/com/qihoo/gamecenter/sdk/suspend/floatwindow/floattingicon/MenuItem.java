package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

/** A clicked float-menu entry; objParam is its CurrGameConfigEntity. */
public class MenuItem {

  public Object objParam;

  public MenuItem(Object objParam) {
    this.objParam = objParam;
  }
}
