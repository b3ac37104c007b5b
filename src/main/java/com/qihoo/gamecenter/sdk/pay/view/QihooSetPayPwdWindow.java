package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.pay.accountsetting.view.PayPwdManageView;

/** The pay-password window: the password and limit settings, loaded when it first shows. */
public class QihooSetPayPwdWindow extends LinearLayout {

  final PayPwdManageView manageView;

  public QihooSetPayPwdWindow(Activity activity, Intent intent) {
    super(activity);
    setOrientation(VERTICAL);
    manageView = new PayPwdManageView(activity, intent);
    addView(manageView, new LayoutParams(-1, -1));
  }

  public void onShow() {
    manageView.loadData();
  }
}
