/*
 * An image view that spins about its centre, one turn per second without end, whenever it is made
 * visible. It drops the animation for any other visibility.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/** The spinning ring shown on the icon while it is busy. */
public class RotateIconView extends ImageView {

  private FloatingIconManager iconManager;

  public RotateIconView(Context context) {
    super(context);
  }

  public void setIconManager(FloatingIconManager manager) {
    iconManager = manager;
  }

  @Override
  public void setVisibility(int visibility) {
    // The spin starts after super, so each call with VISIBLE restarts it from zero, even if the
    // view was already visible.
    super.setVisibility(visibility);
    if (visibility == VISIBLE) {
      RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      spin.setDuration(1000);
      spin.setRepeatCount(Animation.INFINITE);
      startAnimation(spin);
    } else {
      clearAnimation();
    }
  }

  public void release() {
    clearAnimation();
    iconManager = null;
  }
}
