package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

import java.util.List;

/**
 * Channel list item handler. It is kept line for line the same as PayCenterViewManager$3.
 */
class PayCenterViewManager$7
  implements AdapterView.OnItemClickListener
{
  final PayCenterViewManager manager;
  final Activity activity;
  final List channelList;
  final PayCenterView payCenterView;
  final Intent intent;

  PayCenterViewManager$7(PayCenterViewManager paramPayCenterViewManager, Activity paramActivity, List paramList, PayCenterView paramPayCenterView, Intent paramIntent)
  {
    this.manager = paramPayCenterViewManager;
    this.activity = paramActivity;
    this.channelList = paramList;
    this.payCenterView = paramPayCenterView;
    this.intent = paramIntent;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The offline check comes first, so selectedChannel keeps its old value when the toast is
    // shown.
    if (!PayUtils.isNetworkAvailable(this.activity))
    {
      ToastUtils.show(this.activity, "网络环境不通，请检查后重试");
      return;
    }
    // paramInt indexes channelList directly, so the list must be in the same order as the adapter
    // rows.
    this.manager.selectedChannel = ((PayChannelInfo)this.channelList.get(paramInt));
    if ((this.manager.twiceConfirmZfb) && (this.manager.selectedChannel.getChannelCode().equalsIgnoreCase("ZFB_DAIKOU")) && (PayUtils.hasQihooUserId(this.manager.mIntent)) && (PayUtils.isAliPaySigned(this.manager.mIntent, this.manager.mActivity)))
      EventReporter.report(this.activity, "360sdk_pay_twice_confirm_click");
    // Channel codes match ignoring case, so "ZFB" and "zfb" report the same event.
    if (this.manager.payCenterShown)
    {
      if (this.manager.selectedChannel.getChannelCode().equalsIgnoreCase("ZFB_DAIKOU"))
        EventReporter.report(this.activity, "360sdk_pay_click_pay_center_ali_dai_kou");
      if (this.manager.selectedChannel.getChannelCode().equalsIgnoreCase("zfb"))
        EventReporter.report(this.activity, "360sdk_pay_click_pay_center_ali");
      if (this.manager.selectedChannel.getChannelCode().equalsIgnoreCase("MOBILE_WEIXIN"))
        EventReporter.report(this.activity, "360sdk_pay_click_pay_center_weixin");
    }
    // useUserSource is set before the launch so the launch can read it.
    this.manager.useUserSource = true;
    PayCenterViewManager.launchChannelPay(this.manager, this.payCenterView, this.activity, this.intent, this.manager.selectedChannel);
  }
}
