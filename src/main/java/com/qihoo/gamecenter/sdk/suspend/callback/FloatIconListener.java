package com.qihoo.gamecenter.sdk.suspend.callback;

/** Told when the live-room icon is about to show and when it shows or hides. */
public interface FloatIconListener {

  void onPrepare();

  void onVisibilityChanged(boolean visible);
}
