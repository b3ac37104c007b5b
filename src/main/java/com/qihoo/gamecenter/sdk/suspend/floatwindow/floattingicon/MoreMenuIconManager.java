package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.content.Context;

import java.util.List;

/** The second menu page, for the entries past the first page; it reports touches only. */
public class MoreMenuIconManager extends MenuIconManager {

  public MoreMenuIconManager(Context context) {
    super(context);
  }

  public void init(FloatingIconManager manager, List items, MenuIconListener touch) {
    init(manager, items, null, touch, touch);
  }
}
