package com.qihoo.gamecenter.sdk.support.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

public class OrientationUtil {

  public static void setLandscape(boolean landscape, Activity activity) {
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
}
