package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

/**
 * Other-payment handler. Channels are reloaded before the list is shown, so the list reads the
 * refreshed availableChannels.
 */
class PayCenterViewManager$2
  implements View.OnClickListener
{
  final PayCenterViewManager manager;
  final Activity activity;
  final Intent intent;
  final PayCenterView payCenterView;
  final LinearLayout backBtnLayout;

  PayCenterViewManager$2(PayCenterViewManager paramPayCenterViewManager, Activity paramActivity, Intent paramIntent, PayCenterView paramPayCenterView, LinearLayout paramLinearLayout)
  {
    this.manager = paramPayCenterViewManager;
    this.activity = paramActivity;
    this.intent = paramIntent;
    this.payCenterView = paramPayCenterView;
    this.backBtnLayout = paramLinearLayout;
  }

  @Override
  public void onClick(View paramView)
  {
    PayCenterViewManager.loadChannels(this.manager, this.activity, this.intent);
    PayCenterViewManager.showChannelList(this.manager, this.payCenterView, this.activity, this.manager.availableChannels, this.intent);
    // 8 is View.GONE: the back button is hidden and takes no layout space while the list is
    // showing.
    this.backBtnLayout.setVisibility(8);
    EventReporter.report(this.activity, "360sdk_pay_click_orther_payment");
  }
}
