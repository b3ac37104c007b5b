package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.pay.accountsetting.view.PayPwdManageView;
import com.qihoo.gamecenter.sdk.pay.util.PayBtnClickListener;

/**
 * The pay-password window: the password and limit settings, loaded when it first shows. Back
 * leaves through the settings (a changed limit is confirmed and sent first), which close it.
 */
public class QihooSetPayPwdWindow extends LinearLayout {

  final PayPwdManageView manageView;

  public QihooSetPayPwdWindow(final Activity activity, Intent intent) {
    super(activity);
    setOrientation(VERTICAL);
    manageView = new PayPwdManageView(activity, intent);
    manageView.setOnBtnClickListener(new PayBtnClickListener() {
      @Override
      public void onBtnClick(int id, View view, Object... args) {
        activity.finish();
      }
    });
    addView(manageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public void onShow() {
    manageView.loadData();
  }

  public void handleBackPressed() {
    manageView.handleBack();
  }
}
