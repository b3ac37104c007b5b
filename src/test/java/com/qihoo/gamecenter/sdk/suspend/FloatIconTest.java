/*
 * Checks the floating icon that a game gets after signing in through Matrix: its window, its menu,
 * and the pages and downloads that follow a sign-in. windowView searches every window the shadow
 * window manager holds for an id, and signIn accepts a login for user q1 with token t1. openMenu
 * clicks the icon and waits until the menu container is visible. Started pages are recorded by
 * Robolectric and read back as intents, and timed steps are reached by idling the main looper or
 * by sleeping.
 */
package com.qihoo.gamecenter.sdk.suspend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.LoopbackServer;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.toast.Md5Util;
import com.qihoo.gamecenter.sdk.common.toast.PluginManager;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatingIconManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuIconManager;
import com.qihoo.gamecenter.sdk.suspend.res.ResIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FloatIconTest {

  /** The view with id among the windows the activity's window manager holds, or null. */
  static View windowView(Activity activity, int id) {
    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    // Returns the first match across the held windows, in the order the shadow lists them.
    for (View root : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
      View view = root.findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }

  /** An accepted sign-in through Matrix, as the game asks for it. */
  static void signIn(Activity game) {
    Intent login = new Intent(game, ContainerActivity.class);
    login.putExtra("function_code", 257);
    // The login is accepted for this one call and cleared afterwards.
    Matrix.acceptLogin("t1", "q1");
    Matrix.execute(game, login, data -> { });
    Matrix.acceptLogin(null);
  }

  /** Opens the float icon's menu and returns it. */
  static MenuIconManager openMenu(final Activity game) throws Exception {
    FloatingIconManager.getInstance(game).onIconClick();
    // The menu may be added or shown after the click, so the test waits for it to exist and to be
    // visible. The cast needs the container to be a MenuIconManager.
    LoopbackServer.await(() -> windowView(game, ResIds.menuContainer) != null && windowView(game, ResIds.menuContainer).getVisibility() == View.VISIBLE);
    return (MenuIconManager) windowView(game, ResIds.menuContainer);
  }

  @Test
  public void iconShowsAfterSignInAndItsMenuOpensTheWallet() throws Exception {
    final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    signIn(game);
    assertNotNull(windowView(game, ResIds.floatIcon));

    MenuIconManager menu = openMenu(game);
    // The menu holds three entries: the second starts the page with code 1030, and the third opens
    // the bulletin.
    assertEquals(3, menu.getChildCount());

    ((TextView) menu.getChildAt(1)).performClick();
    Intent started = shadowOf(game).getNextStartedActivity();
    // Built from the recorded intent so that its function code can be read.
    ContainerActivity wallet = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
    assertEquals(1030, wallet.getFunctionCode());
  }

  @Test
  public void anIconSwipedIntoTheEdgeAndTappedOutOpensItsMenuAgain() throws Exception {
    final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    signIn(game);
    final View icon = windowView(game, ResIds.floatIcon);
    // A quick swipe toward the left edge, where the icon docks, tucks it in with a 400 ms roll.
    long t = SystemClock.uptimeMillis();
    // Down at x 60, then 40 px to the left within 50 ms, released at x 20 after 100 ms.
    icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 300, 0));
    icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 300, 0));
    icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 300, 0));
    // Waits for the tuck-in animation to run to its end.
    LoopbackServer.await(() -> icon.getAnimation() != null && icon.getAnimation().hasEnded());
    // A tap brings it back out; its animation is cleared when it ends.
    FloatingIconManager.getInstance(game).onIconClick();
    LoopbackServer.await(() -> icon.getAnimation() == null);
    // Taps closer than 500 ms count as one.
    Thread.sleep(500);
    MenuIconManager menu = openMenu(game);
    assertEquals(3, menu.getChildCount());
  }

  @Test
  public void theMenusBulletinOpensTheBulletinPage() throws Exception {
    final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    String info = "{\"errno\":0,\"data\":{\"activity\":{\"id\":7,\"type\":\"match\",\"showtimes\":1,"
        + "\"background\":\"https://bulletin.example/pic.png\",\"ext\":{}}}}";
    // AsyncTasks run at once, so the bulletin and its picture are in before the clock moves.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // The picture is served as plain bytes under /pic.png, the path of the bulletin's background.
    try (LoopbackServer server = new LoopbackServer().answer("/competition/info", info).answer("/pic.png", "picture")) {
      signIn(game);
      ((TextView) openMenu(game).getChildAt(2)).performClick();
      // Runs the queued main-looper work before the server closes, while the bulletin and its
      // picture are fetched synchronously.
      shadowOf(Looper.getMainLooper()).idle();
    }
    // The bulletin waits for a sign-in the game may still ask for (30 s) before it shows.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    Intent started = shadowOf(game).getNextStartedActivity();
    // The bulletin's start carries code 2072 and a path to the saved picture.
    assertEquals(2072, started.getIntExtra("function_code", 0));
    assertNotNull(started.getStringExtra("pic_path"));
  }

  @Test
  public void aMarqueeWithoutANoticeShowsAndOpensItsPageAsGiven() throws Exception {
    final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    String notice = "{\"errno\":0,\"data\":{\"lamp\":[{\"id\":5,\"msg\":\"Finals tonight\","
        + "\"url\":\"https://news.example/Finals?Id=AbC\",\"stime\":\"2020-01-01 00:00:00\",\"etime\":\"2099-12-31 23:59:59\"}]}}";
    // A one-slot array, so the polling lambda can keep the window it finds.
    final View[] marquee = new View[1];
    try (LoopbackServer server = new LoopbackServer().answer("/notice/get", notice)) {
      signIn(game);
      // The marquee's check comes 30 s after the notice is in.
      LoopbackServer.await(() -> {
        // Each poll moves the clock on 30 s, then scans every window root for the tag; a later
        // match replaces an earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        WindowManager wm = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
          marquee[0] = "wukongicon".equals(root.getTag()) ? root : marquee[0];
        }
        return marquee[0] != null;
      });
    }
    ((ViewGroup) marquee[0]).getChildAt(0).performClick();
    // Clicking the marquee's first child starts a page whose URL must equal the notice's exactly,
    // mixed case included.
    Intent started = shadowOf(game).getNextStartedActivity();
    assertEquals(0x0801, started.getIntExtra("function_code", 0));
    assertEquals("https://news.example/Finals?Id=AbC", started.getStringExtra("page_url"));
  }

  @Test
  public void aSignInSavesThePluginUpdateInThePluginFolder() throws Exception {
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    // The version answer marks an upgrade whose md5 equals that of the body served at /wukong.zip.
    String version = "{\"error_code\":0,\"content\":{\"errno\":0,\"data\":{\"wukong\":{\"isUpgrade\":1,"
        + "\"versionCode\":\"2\",\"md5\":\"" + Md5Util.getMd5("plug-in") + "\",\"url\":\"https://dl.example/wukong.zip\"}}}}";
    try (LoopbackServer server = new LoopbackServer().answer("/9/popup/version", version).answer("/wukong.zip", "plug-in")) {
      signIn(game);
      // Waits for pluginReady before the server closes.
      LoopbackServer.await(() -> PluginManager.pluginReady);
    }
    // Exactly one file is expected in the folder, holding the served body. listFiles returns null
    // if the folder is missing, and the length read then throws.
    File[] saved = new File(game.getFilesDir(), "zip_plugin_download/1").listFiles();
    assertEquals(1, saved.length);
    assertEquals(Md5Util.getMd5("plug-in"), Md5Util.getMd5(saved[0]));
  }
}
