package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

/**
 * Popup entry handler. The popup is dismissed before the network check. The SMS request and its
 * report only happen when online.
 */
class PayCenterViewManager$6
  implements View.OnClickListener
{
  final PayCenterViewManager manager;
  final PayCenterView payCenterView;
  final Activity activity;

  PayCenterViewManager$6(PayCenterViewManager paramPayCenterViewManager, PayCenterView paramPayCenterView, Activity paramActivity)
  {
    this.manager = paramPayCenterViewManager;
    this.payCenterView = paramPayCenterView;
    this.activity = paramActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.payCenterView.dismissPopup();
    if (!PayUtils.isNetworkAvailable(this.activity))
    {
      ToastUtils.show(this.activity, "网络环境不通，请检查后重试");
      return;
    }
    this.manager.sendSmsRequest();
    EventReporter.report(this.activity, "360sdk_pay_info_manage_cs");
  }
}
