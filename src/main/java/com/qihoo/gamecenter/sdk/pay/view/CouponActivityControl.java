/*
 * Handles the lifecycle callbacks for the coupon screen. onCreateControl builds a
 * QihooCouponWindow from the CouponLayer's activity and intent and shows it. Later callbacks reach
 * the window through that layer. Unlike the payment control, back closes the activity outright
 * instead of asking the window.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;

class CouponActivityControl extends BaseActivityControl
{
  final CouponLayer layer;

  public CouponActivityControl(CouponLayer paramCoupon, ActivityHost paramActivityHost)
  {
    super(paramActivityHost);
    this.layer = paramCoupon;
  }

  @Override
  public void onBackPressedControl()
  {
    // Once the window exists, back finishes the activity; before that, back does nothing.
    if (this.layer.couponWindow != null)
      this.layer.activity.finish();
  }

  @Override
  public void onCreateControl(Bundle paramBundle)
  {
    super.onCreateControl(paramBundle);
    this.layer.activity.getWindow().setBackgroundDrawable(null);
    this.layer.couponWindow = new QihooCouponWindow(this.layer.activity, this.layer.intent);
    this.layer.activity.setContentView(this.layer.couponWindow);
  }

  @Override
  public void onDestroyControl()
  {
    super.onDestroyControl();
  }

  @Override
  public void onNewIntentControl(Intent paramIntent)
  {
    if (paramIntent != null)
    {
      int i = paramIntent.getIntExtra("action_code", -1);
      // These two codes send the intent in single-top mode to the container activity with this
      // screen's own failure title, then finish. Any non-null intent still goes to the base
      // handler.
      if ((i == 4010201) || (i == 4009911))
      {
        paramIntent.putExtra("action_code", i);
        paramIntent.putExtra("action_title", "查询失败");
        paramIntent.setFlags(536870912);
        paramIntent.setClassName(this.layer.activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
        this.layer.activity.startActivity(paramIntent);
        this.layer.activity.finish();
      }
      super.onNewIntentControl(paramIntent);
    }
  }

  @Override
  public void onResumeControl()
  {
    super.onResumeControl();
  }

  @Override
  public void onWindowFocusChangedControl(boolean paramBoolean)
  {
    super.onWindowFocusChangedControl(paramBoolean);
    // The window's first-focus hook runs only once. There is no null check, so onCreateControl
    // must have built the window by then.
    if (!this.layer.contentShown)
    {
      this.layer.couponWindow.onFirstWindowFocus();
      this.layer.contentShown = true;
    }
  }
}
