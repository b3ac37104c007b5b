/*
 * Every overload ends in one show method, which fills in a short duration and bottom gravity when
 * they are left out.
 */
package com.qihoo.gamecenter.sdk.common.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** The SDK's toasts: short unless a duration is given, at the bottom unless a gravity is. */
public class ToastUtils {

  public static void show(Context context, String message, int duration, int gravity) {
    // A missing context or message shows nothing instead of failing.
    if (context == null || message == null) {
      return;
    }
    // Toast.makeText needs a thread with a Looper, normally the UI thread.
    Toast toast = Toast.makeText(context, message, duration);
    // Away from the center the toast sits 100 pixels in from its edge; a centered toast has no
    // offset.
    toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : 100);
    toast.show();
  }

  public static void show(Context context, String message, int duration) {
    show(context, message, duration, Gravity.BOTTOM);
  }

  public static void show(Context context, String message) {
    show(context, message, Toast.LENGTH_SHORT, Gravity.BOTTOM);
  }

  public static void showToast(Context context, String message) {
    // Same as show with only a message.
    show(context, message);
  }

  public static void showToast(Context context, String message, int duration, int gravity) {
    show(context, message, duration, gravity);
  }

  public static void showWithGravity(Context context, String message, int gravity) {
    show(context, message, Toast.LENGTH_SHORT, gravity);
  }

  public static void showWithGravity(Context context, String message, int duration, int gravity) {
    show(context, message, duration, gravity);
  }
}
