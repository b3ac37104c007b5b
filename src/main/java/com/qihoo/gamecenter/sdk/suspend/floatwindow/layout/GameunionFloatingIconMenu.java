/*
 * Wraps a new MenuIconManager that fills the frame and gives it the ResIds.menuContainer id, so
 * holders of this window can find the menu by that id. The menu is empty until its init runs.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.layout;

import android.content.Context;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuIconManager;
import com.qihoo.gamecenter.sdk.suspend.res.ResIds;

/** The window of the float menu; its MenuIconManager has the id ResIds.menuContainer. */
public class GameunionFloatingIconMenu extends FrameLayout {

  public GameunionFloatingIconMenu(Context context) {
    super(context);
    MenuIconManager menu = new MenuIconManager(context);
    menu.setId(ResIds.menuContainer);
    addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }
}
