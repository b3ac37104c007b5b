package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the host Activity's life cycle once a layer has installed it. Every hook does nothing
 * by default.
 */
public class BaseActivityControl {

  protected final ActivityHost host;

  public BaseActivityControl(ActivityHost host) {
    this.host = host;
  }

  public void onCreateControl(Bundle savedInstanceState) {
  }

  public void onResumeControl() {
  }

  public void onPauseControl() {
  }

  public void onNewIntentControl(Intent intent) {
  }

  public void onWindowFocusChangedControl(boolean hasFocus) {
  }

  public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
  }

  /** Returns to the host's default: the Activity finishes. */
  public void onBackPressedControl() {
    if (host instanceof android.app.Activity) {
      ((android.app.Activity) host).finish();
    }
  }

  public void onDestroyControl() {
  }
}
