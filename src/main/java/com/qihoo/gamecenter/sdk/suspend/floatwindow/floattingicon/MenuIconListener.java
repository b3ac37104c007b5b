package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

/**
 * Receives the float icon's actions (onAction: touch and menu events, passed on as
 * onFloatIconEvent) and menu entry clicks.
 */
public interface MenuIconListener {

  /** Listens for clicks on menu entries. */
  interface MenuItem {
    void onMenuItemClick(com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuItem item);
  }

  default void onAction(int action) {
    onFloatIconEvent(action);
  }

  default void onFloatIconEvent(int type) {
  }

  default void onMenuItemClick(com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuItem item) {
  }
}
