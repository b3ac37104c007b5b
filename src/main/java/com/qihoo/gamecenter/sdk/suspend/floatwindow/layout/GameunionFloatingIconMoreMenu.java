package com.qihoo.gamecenter.sdk.suspend.floatwindow.layout;

import android.content.Context;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MoreMenuIconManager;
import com.qihoo.gamecenter.sdk.suspend.res.ResIds;

/** The window of the second menu page; its MoreMenuIconManager has the id ResIds.menuContainer. */
public class GameunionFloatingIconMoreMenu extends FrameLayout {

  public GameunionFloatingIconMoreMenu(Context context) {
    super(context);
    MoreMenuIconManager menu = new MoreMenuIconManager(context);
    menu.setId(ResIds.menuContainer);
    addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }
}
