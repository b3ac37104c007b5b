package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.pay.PayCallback;
import com.qihoo.gamecenter.sdk.pay.PayResultCode;
import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.control.PayLogHelper;
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

/**
 * Pay callback for one channel. Every path that reports an outcome first stores its first string
 * in manager.extraData.
 */
class PayCenterViewManager$10 extends PayCallback
{
  final PayCenterViewManager manager;
  final Activity activity;
  final PayChannelInfo channel;
  final PayCenterView payCenterView;
  final Intent intent;

  PayCenterViewManager$10(PayCenterViewManager paramPayCenterViewManager, Activity paramActivity, PayChannelInfo paramPayChannelInfo, PayCenterView paramPayCenterView, Intent paramIntent)
  {
    super();
    this.manager = paramPayCenterViewManager;
    this.activity = paramActivity;
    this.channel = paramPayChannelInfo;
    this.payCenterView = paramPayCenterView;
    this.intent = paramIntent;
  }

  @Override
  public void onCancel(String paramString)
  {
    // The cancel text is kept in extraData before the shared component is hidden.
    this.manager.extraData = paramString;
    ComponentHolder.INSTANCE.hide();
  }

  @Override
  public void onDaikouResult(String paramString1, boolean paramBoolean, String paramString2)
  {
    PayLogHelper.logEvent("jw", "daikou msg:" + paramString2);
    // True hides the shared component; false shows it again with the message text.
    if (paramBoolean)
      ComponentHolder.INSTANCE.hide();
    else
      ComponentHolder.INSTANCE.show(this.activity, paramString2);
    // extraData and pendingPay are set whatever the flag was, so pendingPay stays true even after
    // a failed result.
    this.manager.extraData = paramString1;
    this.manager.pendingPay = true;
  }

  @Override
  public void onPayMessage(boolean paramBoolean, String paramString)
  {
    PayLogHelper.logEvent("jw", "onPay msg:" + paramString);
    if (paramBoolean)
    {
      ComponentHolder.INSTANCE.hide();
      return;
    }
    ComponentHolder.INSTANCE.show(this.activity, paramString);
  }

  @Override
  public void onPayResult(PayResultCode paramPayResultCode, String paramString1, String paramString2, int paramInt)
  {
    PayLogHelper.logEvent("jw", "onPostPay:" + paramString2);
    this.manager.extraData = paramString1;
    // An ONGOING result is polled through queryPayResult. Every other code is handled at once.
    if (PayResultCode.ONGOING == paramPayResultCode)
    {
      PayUtils.queryPayResult(this.channel, this.payCenterView, this.activity, paramString1, this.intent);
      return;
    }
    PayUtils.handlePayResult(this.channel, this.payCenterView, this.activity, this.intent, paramPayResultCode, paramString1, paramString2, paramInt);
  }
}
