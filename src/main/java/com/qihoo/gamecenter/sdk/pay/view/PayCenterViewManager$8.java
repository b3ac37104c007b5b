package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.data.PayData;
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

import java.util.List;

/**
 * Data listener that only acts on an empty list. It then hides the shared component and starts the
 * channel payment. A non-empty list changes nothing here.
 */
class PayCenterViewManager$8
  implements PayData
{
  final PayCenterViewManager manager;
  final PayCenterView payCenterView;
  final Activity activity;
  final PayChannelInfo channel;

  PayCenterViewManager$8(PayCenterViewManager paramPayCenterViewManager, PayCenterView paramPayCenterView, Activity paramActivity, PayChannelInfo paramPayChannelInfo)
  {
    this.manager = paramPayCenterViewManager;
    this.payCenterView = paramPayCenterView;
    this.activity = paramActivity;
    this.channel = paramPayChannelInfo;
  }

  @Override
  public void onDataLoaded(List paramList)
  {
    int i = paramList.size();
    if (i == 0)
    {
      ComponentHolder.INSTANCE.hide();
      PayCenterViewManager.startChannelPay(this.manager, this.payCenterView, this.activity, this.manager.mIntent, this.channel);
    }
  }
}
