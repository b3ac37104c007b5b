/*
 * Holds the pay page's last touch-down time; lastTouch stays 0 until onTouchDown is first called.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.os.SystemClock;

/** Remembers when the pay page was last touched. */
public class APayContainer$TouchHelper {

  final APayContainer container;
  long lastTouch;

  public APayContainer$TouchHelper(APayContainer container, Context context) {
    this.container = container;
  }

  public void onTouchDown() {
    // Uptime milliseconds, which do not jump when the wall clock is changed.
    lastTouch = SystemClock.uptimeMillis();
  }
}
