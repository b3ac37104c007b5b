package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

/**
 * Close button handler. It opens the exit confirm with -1, then reports up to two close events.
 */
class PayCenterViewManager$11
  implements View.OnClickListener
{
  final PayCenterViewManager manager;
  final PayCenterView payCenterView;
  final Activity activity;

  PayCenterViewManager$11(PayCenterViewManager paramPayCenterViewManager, PayCenterView paramPayCenterView, Activity paramActivity)
  {
    this.manager = paramPayCenterViewManager;
    this.payCenterView = paramPayCenterView;
    this.activity = paramActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    PayUtils.showExitConfirm(this.payCenterView, this.activity, -1);
    // Conditions short-circuit, so isAliPaySigned only runs for a ZFB_DAIKOU channel with a user
    // id. selectedChannel must be set whenever twiceConfirmZfb is true.
    if ((this.manager.twiceConfirmZfb) && (this.manager.selectedChannel.getChannelCode().equalsIgnoreCase("ZFB_DAIKOU")) && (PayUtils.hasQihooUserId(this.manager.mIntent)) && (PayUtils.isAliPaySigned(this.manager.mIntent, this.activity)))
      EventReporter.report(this.activity, "360sdk_pay_twice_confirm_close");
    if (this.manager.payCenterShown)
      EventReporter.report(this.manager.mActivity, "360sdk_pay_click_pay_center_close");
  }
}
