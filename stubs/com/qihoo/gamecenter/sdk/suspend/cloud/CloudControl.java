// Stand-in for the SDK's cloud-control service (outside this build): the remote settings and
// report service the float window asks for its switches and menu and tells its clicks. It is not
// rebuilt: the switches keep their defaults (silent login on, icon flash off), the menu holds the
// entries the SDK opens itself (its wallet and its bulletin), and positions, red points, clicked
// notices and click counts are kept on the device. The red-point calls may fail like the remote
// service (RemoteException).
package com.qihoo.gamecenter.sdk.suspend.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.qihoo.gamecenter.sdk.suspend.model.entity.CurrGameConfigEntity;

import java.util.ArrayList;
import java.util.List;

public class CloudControl {

  static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("qihoo_cloud_control", Context.MODE_PRIVATE);
  }

  /** 1 on, 0 off. */
  public static int getSilentLoginState(Context context) {
    return prefs(context).getInt("silent_login", 1);
  }

  /** 1 makes the icon flash. */
  public static int getFlashFlag(Context context) {
    return prefs(context).getInt("flash", 0);
  }

  public static int getIconX(Context context) {
    return prefs(context).getInt("icon_x", 0);
  }

  public static int getIconY(Context context) {
    return prefs(context).getInt("icon_y", 0);
  }

  public static void saveIconX(Context context, int x) {
    prefs(context).edit().putInt("icon_x", x).apply();
  }

  public static void saveIconY(Context context, int y) {
    prefs(context).edit().putInt("icon_y", y).apply();
  }

  public static int getSavedX(Context context) {
    return prefs(context).getInt("wukong_x", -1);
  }

  public static int getSavedY(Context context) {
    return prefs(context).getInt("wukong_y", -1);
  }

  public static void saveX(Context context, int x) {
    prefs(context).edit().putInt("wukong_x", x).apply();
  }

  public static void saveY(Context context, int y) {
    prefs(context).edit().putInt("wukong_y", y).apply();
  }

  /** Stores the red-point info; when read, it counts as seen. */
  public static void setRedPoint(Context context, String info, boolean read) throws RemoteException {
    prefs(context).edit().putString("red_point", info).putBoolean("red_point_read", read).apply();
  }

  /** True when info is new or not yet read. */
  public static boolean checkRedPoint(Context context, String info) throws RemoteException {
    if (info == null || info.length() == 0) {
      return false;
    }
    SharedPreferences p = prefs(context);
    return !info.equals(p.getString("red_point", null)) || !p.getBoolean("red_point_read", false);
  }

  public static boolean isClicked(Context context, int id) {
    return prefs(context).getBoolean("clicked_" + id, false);
  }

  public static void setClicked(Context context, int id) {
    prefs(context).edit().putBoolean("clicked_" + id, true).apply();
  }

  /** Click counts are kept on the device (the report server is not here). */
  public static void reportClick(Context context, int id, boolean fromIcon) {
    SharedPreferences p = prefs(context);
    p.edit().putInt("click_count_" + id, p.getInt("click_count_" + id, 0) + 1).apply();
  }

  public static void reportPluginClick(Context context, String pluginId, boolean fromIcon) throws RemoteException {
    SharedPreferences p = prefs(context);
    p.edit().putInt("plugin_click_" + pluginId, p.getInt("plugin_click_" + pluginId, 0) + 1).apply();
  }

  public static void reportWukongOpen(Context context, String pluginId, boolean fromIcon) {
    SharedPreferences p = prefs(context);
    p.edit().putInt("wukong_open_" + pluginId, p.getInt("wukong_open_" + pluginId, 0) + 1).apply();
  }

  public static void setWukongOpened(Context context, boolean opened) {
    prefs(context).edit().putBoolean("wukong_opened", opened).apply();
  }

  /** The float menu's entries. */
  public static List<CurrGameConfigEntity> getMenuList(Context context) {
    List<CurrGameConfigEntity> menu = new ArrayList<CurrGameConfigEntity>();
    menu.add(new CurrGameConfigEntity("float_wallet", "", "", "wallet", "", "", ""));
    menu.add(new CurrGameConfigEntity("float_board", "", "", "board", "", "", ""));
    return menu;
  }
}
