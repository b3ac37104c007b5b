package com.qihoo.gamecenter.sdk.suspend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.LoopbackServer;
import com.qihoo.gamecenter.sdk.common.toast.Md5Util;
import com.qihoo.gamecenter.sdk.common.toast.PluginManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatIconCallback;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatWindowManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatingIconManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuIconManager;
import com.qihoo.gamecenter.sdk.suspend.model.entity.CurrGameConfigEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FloatIconTest {

  static MenuIconManager menuOf(Activity activity) {
    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    for (View root : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
      View menu = root.findViewById(com.qihoo.gamecenter.sdk.suspend.res.ResIds.menuContainer);
      if (menu instanceof MenuIconManager) {
        return (MenuIconManager) menu;
      }
    }
    return null;
  }

  @Test
  public void iconOpensItsMenuAndTheWalletEntryAsksForSignInFirst() throws Exception {
    final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    List<CurrGameConfigEntity> menus = new ArrayList<CurrGameConfigEntity>();
    menus.add(new CurrGameConfigEntity("float_wallet", "", "", "wallet", "", "", ""));
    menus.add(new CurrGameConfigEntity("float_forum", "", "", "forum", "com.example.forum", "com.example.forum.Main", ""));
    FloatingIconManager icon = FloatingIconManager.getInstance(game);
    icon.show(menus, null, new FloatIconCallback(game), new FloatWindowManager.FloatInfo());

    icon.onIconClick();
    LoopbackServer.await(() -> menuOf(game) != null && menuOf(game).getVisibility() == View.VISIBLE);
    MenuIconManager menu = menuOf(game);
    assertEquals(3, menu.getChildCount());

    ((TextView) menu.getChildAt(1)).performClick();
    Intent login = shadowOf(game).getNextStartedActivity();
    assertNotNull(login);
    assertEquals(257, login.getIntExtra("function_code", 0));
  }

  @Test
  public void aPluginUpdateIsSavedInThePluginFolder() throws Exception {
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    String version = "{\"error_code\":0,\"content\":{\"errno\":0,\"data\":{\"wukong\":{\"isUpgrade\":1,"
        + "\"versionCode\":\"2\",\"md5\":\"" + Md5Util.getMd5("plug-in") + "\",\"url\":\"https://dl.example/wukong.zip\"}}}}";
    try (LoopbackServer server = new LoopbackServer().answer("/9/popup/version", version).answer("/wukong.zip", "plug-in")) {
      PluginManager.checkPluginUpdate(game, "1", "1.0");
      LoopbackServer.await(() -> PluginManager.pluginReady);
    }
    File[] saved = new File(game.getFilesDir(), "zip_plugin_download/1").listFiles();
    assertEquals(1, saved.length);
    assertEquals(Md5Util.getMd5("plug-in"), Md5Util.getMd5(saved[0]));
  }
}
