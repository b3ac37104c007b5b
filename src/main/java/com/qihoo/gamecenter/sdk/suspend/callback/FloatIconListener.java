package com.qihoo.gamecenter.sdk.suspend.callback;

/**
 * Told when the live-room icon is about to show and when it shows or hides; dismiss and
 * setShowing(false) when its notice is over.
 */
public interface FloatIconListener {

  void onPrepare();

  void onVisibilityChanged(boolean visible);

  void dismiss();

  void setShowing(boolean showing);
}
