package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.content.Context;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;

/** The float icon's sizes in pixels. */
public class DimenUtils {

  public static int getIconSize(Context context) {
    return DisplayUtil.dipToPx(context, 48);
  }

  public static int getIconWidth(Context context) {
    return getIconSize(context);
  }

  /** How far the icon hides past the screen edge. */
  public static int getEdgeWidth(Context context) {
    return DisplayUtil.dipToPx(context, 24);
  }
}
