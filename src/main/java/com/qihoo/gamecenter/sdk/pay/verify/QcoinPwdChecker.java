package com.qihoo.gamecenter.sdk.pay.verify;

import android.app.Activity;

/**
 * Checks the Q-coin pay password before a Q-coin payment. The Q-coin wallet is outside this
 * build (QcoinUtil), so a password cannot be checked: the callback hears "not passed".
 */
public class QcoinPwdChecker {

  public interface Callback {
    void onChecked(boolean passed);
  }

  private final Activity activity;
  private Callback callback;

  public QcoinPwdChecker(Activity activity) {
    this.activity = activity;
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  /** Whether a check is needed; when it is, the callback gets its outcome. */
  public boolean check(boolean needed) {
    if (needed && callback != null) {
      callback.onChecked(false);
    }
    return needed;
  }
}
