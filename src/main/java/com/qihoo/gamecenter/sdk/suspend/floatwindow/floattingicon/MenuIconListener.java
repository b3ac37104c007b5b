package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

/**
 * Receives the float icon's actions (onAction: touch and menu events, passed on as
 * onFloatIconEvent) and the menu entry the user clicked.
 */
public interface MenuIconListener {

  /** A menu entry as the listener receives it. */
  class MenuItem extends com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuItem {
    public MenuItem(Object objParam) {
      super(objParam);
    }
  }

  default void onAction(int action) {
    onFloatIconEvent(action);
  }

  default void onFloatIconEvent(int type) {
  }

  default void onMenuItemClick(MenuItem item) {
  }
}
