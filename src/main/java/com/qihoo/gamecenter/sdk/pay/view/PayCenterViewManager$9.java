package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

/**
 * Handler that starts the channel payment only for what == 0 and ignores other messages.
 * manager.mIntent is read when the message arrives, not when the handler is built.
 */
class PayCenterViewManager$9 extends Handler
{
  final PayCenterViewManager manager;
  final PayCenterView payCenterView;
  final Activity activity;
  final PayChannelInfo channel;

  PayCenterViewManager$9(PayCenterViewManager paramPayCenterViewManager, PayCenterView paramPayCenterView, Activity paramActivity, PayChannelInfo paramPayChannelInfo)
  {
    super();
    this.manager = paramPayCenterViewManager;
    this.payCenterView = paramPayCenterView;
    this.activity = paramActivity;
    this.channel = paramPayChannelInfo;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    if (paramMessage.what == 0)
      PayCenterViewManager.startChannelPay(this.manager, this.payCenterView, this.activity, this.manager.mIntent, this.channel);
  }
}
