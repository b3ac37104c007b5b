/*
 * Requests landscape or portrait for an activity; the three public setters all pass through to
 * setLandscape. The room calls only record the last requested page, "home" for the home page or
 * else the room id.
 */
package com.qihoo.gamecenter.sdk.support.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

public class OrientationUtil {

  public static void setLandscape(boolean landscape, Activity activity) {
    // From API level 9 the sensor variants are used, so the screen can turn between the two
    // landscape or the two portrait directions; older levels get the fixed orientations.
    if (Build.VERSION.SDK_INT >= 9) {
      if (landscape) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      } else {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
      }
    } else {
      if (landscape) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      } else {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }
  }

  public static void setOrientation(boolean landscape, Activity activity) {
    setLandscape(landscape, activity);
  }

  public static void applyOrientation(boolean landscape, Activity activity) {
    setLandscape(landscape, activity);
  }

  /**
   * The live-room plug-in's pages (its home, a room). The plug-in is not part of this build: the
   * last request is kept, nothing opens.
   */
  public static String lastRoomRequest;

  public static void showWuKong() {
    lastRoomRequest = "home";
  }

  public static void openRoomHome() {
    lastRoomRequest = "home";
  }

  public static void showRoom(String roomId) {
    lastRoomRequest = roomId;
  }

  public static void openRoom(String roomId) {
    lastRoomRequest = roomId;
  }
}
