package com.qihoo.gamecenter.sdk.suspend.floatwindow.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/** A view that floats over its activity in a window of its own. */
public class BaseFloatView extends FrameLayout {

  protected Activity activity;

  public BaseFloatView(Activity activity) {
    super(activity);
    this.activity = activity;
  }

  /** Adds view to the activity's window manager; false when that fails. */
  protected boolean addToWindow(View view, WindowManager.LayoutParams params) {
    try {
      ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
      return true;
    } catch (RuntimeException e) {
      return false;
    }
  }

  protected void removeFromWindow(View view) {
    try {
      ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
    } catch (RuntimeException e) {
      // already removed
    }
  }
}
