package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.content.Context;

/** The float icon's sizes in pixels. */
public class DimenUtils {

  static int dpToPx(Context context, float dp) {
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static int getIconSize(Context context) {
    return dpToPx(context, 48);
  }

  public static int getIconWidth(Context context) {
    return getIconSize(context);
  }

  /** How far the icon hides past the screen edge. */
  public static int getEdgeWidth(Context context) {
    return dpToPx(context, 24);
  }
}
