package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.toast.PrefUtil;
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
        // The stored pay_pwd_switch value goes back with result code 0 however the page closes, so
        // the caller can read the current switch state. It is set before finish, which delivers it.
        activity.setResult(0, new Intent().putExtra("pay_pwd_switch", PrefUtil.read(activity, "pay_pwd_switch")));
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
