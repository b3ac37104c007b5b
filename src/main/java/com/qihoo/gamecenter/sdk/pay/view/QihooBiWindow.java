/*
 * Hosts the recharge page at full size. Back finishes the host activity, and setOnresult only
 * stores the result code.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.pay.accountsetting.view.RechargeContentView;

/** The 360-coin recharge window: the recharge page; back closes it. */
public class QihooBiWindow extends LinearLayout {

  private final Activity activity;
  /**
   * -1 until setOnresult stores an answer.
   */
  private int lastResultCode = -1;

  public QihooBiWindow(Activity activity, Intent intent) {
    super(activity);
    this.activity = activity;
    setOrientation(VERTICAL);
    addView(new RechargeContentView(activity, intent), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public void onFirstWindowFocus() {
    requestFocus();
  }

  /** A page this window started answered resultCode. */
  public void setOnresult(int requestCode, int resultCode, Intent data) {
    lastResultCode = resultCode;
  }

  public void handleBackPressed() {
    // Finishing the activity, not removing this view, is what closes the window.
    activity.finish();
  }
}
