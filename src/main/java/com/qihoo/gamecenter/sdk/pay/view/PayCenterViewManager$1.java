package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

/**
 * Click handler that toggles the pay center popup anchored on its back icon, then reports the
 * event. The popup toggles before the report is sent.
 */
class PayCenterViewManager$1
  implements View.OnClickListener
{
  final PayCenterViewManager manager;
  final PayCenterView payCenterView;
  final Activity activity;

  PayCenterViewManager$1(PayCenterViewManager paramPayCenterViewManager, PayCenterView paramPayCenterView, Activity paramActivity)
  {
    this.manager = paramPayCenterViewManager;
    this.payCenterView = paramPayCenterView;
    this.activity = paramActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.payCenterView.togglePopup(this.payCenterView.getBackIcon());
    EventReporter.report(this.activity, "360sdk_pay_info_manage");
  }
}
