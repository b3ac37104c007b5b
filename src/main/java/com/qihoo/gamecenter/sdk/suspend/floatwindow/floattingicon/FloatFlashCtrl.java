/*
 * Makes one image at a time blink, fading its alpha to 0.2 and back every half second. The static
 * field remembers that image so the next start or a stop can clear it.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/** The icon's flash: the flash image blinks until stopped. */
public class FloatFlashCtrl {

  private static ImageView flashing;

  public static void startFlash(Context context, ImageView image) {
    stopFlash();
    if (image == null) {
      return;
    }
    AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
    blink.setDuration(500);
    blink.setRepeatMode(Animation.REVERSE);
    blink.setRepeatCount(Animation.INFINITE);
    image.setVisibility(View.VISIBLE);
    image.startAnimation(blink);
    flashing = image;
  }

  public static void stopFlash() {
    if (flashing != null) {
      flashing.clearAnimation();
      // Stopping also hides the image, so the flash layer is visible only while it blinks.
      flashing.setVisibility(View.GONE);
      flashing = null;
    }
  }
}
