/*
 * Binds a host activity to the coupon rule screen. run keeps the activity and intent, matches the
 * landscape setting to the current orientation, and installs a CouponRuleActivityControl that
 * later reads these fields.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.ActivityLayer;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.support.utils.OrientationUtil;

public class CouponRuleLayer
  implements ActivityLayer
{
  Activity activity;
  /**
   * Marks that the rule window has received its first focus.
   */
  boolean contentShown = false;
  Intent intent;
  QihooCouponRuleWindow ruleWindow;

  @Override
  public void run(ActivityHost paramActivityHost, Intent paramIntent)
  {
    this.activity = ((Activity)paramActivityHost);
    this.intent = paramIntent;
    OrientationUtil.setLandscape(this.activity.getResources().getConfiguration().orientation == 2, this.activity);
    try
    {
      ((CallbackActivity)this.activity).setActivityControl(new CouponRuleActivityControl(this, paramActivityHost));
    }
    catch (Throwable localThrowable)
    {
      // Errors from the cast or install are logged and swallowed, so no control or window follows.
      Logger.error("QihooCouponRuleLayer", "error on set control", localThrowable.getLocalizedMessage());
      localThrowable.printStackTrace();
    }
  }
}
