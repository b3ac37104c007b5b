package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.suspend.cloud.CloudControl;
import com.qihoo.gamecenter.sdk.suspend.data.SuspendDataManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatingIconManager;

/** Shows the float icon over the game after a sign-in, with the menu the cloud control gives. */
public class FloatWindowManager {

  /** The icon's picture address. */
  public static class FloatInfo {
    public String iconUrl;
  }

  public static void show(Activity activity) {
    SuspendDataManager.getInstance().setMenuList(CloudControl.getMenuList(activity));
    FloatingIconManager.getInstance(activity).show(SuspendDataManager.getInstance().getMenuList(), null,
        new FloatIconCallback(activity), new FloatInfo());
  }
}
