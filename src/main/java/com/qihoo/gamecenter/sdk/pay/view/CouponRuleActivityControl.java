/*
 * Handles the lifecycle callbacks for the coupon rule screen. onCreateControl builds a
 * QihooCouponRuleWindow from the CouponRuleLayer's activity and intent and sets it as content.
 * Back closes the activity, and the window's first-focus hook runs once. There is no new-intent
 * handling here.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;

class CouponRuleActivityControl extends BaseActivityControl
{
  final CouponRuleLayer layer;

  public CouponRuleActivityControl(CouponRuleLayer paramCouponRule, ActivityHost paramActivityHost)
  {
    super(paramActivityHost);
    this.layer = paramCouponRule;
  }

  @Override
  public void onBackPressedControl()
  {
    // Back finishes the activity only after the window has been built.
    if (this.layer.ruleWindow != null)
      this.layer.activity.finish();
  }

  @Override
  public void onCreateControl(Bundle paramBundle)
  {
    super.onCreateControl(paramBundle);
    this.layer.activity.getWindow().setBackgroundDrawable(null);
    this.layer.ruleWindow = new QihooCouponRuleWindow(this.layer.activity, this.layer.intent);
    this.layer.activity.setContentView(this.layer.ruleWindow);
  }

  @Override
  public void onDestroyControl()
  {
    super.onDestroyControl();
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
    // The hook runs once; the window must already exist, since it is not checked.
    if (!this.layer.contentShown)
    {
      this.layer.ruleWindow.onFirstWindowFocus();
      this.layer.contentShown = true;
    }
  }
}
