package com.qihoo.gamecenter.sdk.pay.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.util.PayBtnClickListener;

/** Asks the user to set a mobile pay password; its button reports to the listener. */
public class SetPwdDialog extends PayDialog {

  /** The id the confirm button reports. */
  public static final int BUTTON_CONFIRM = 65305;

  private PayBtnClickListener listener;

  public SetPwdDialog(Activity activity) {
    super(activity);
    setHeaderTitle("设置支付密码", true);
    setMessage("设置手机支付密码后，可使用小额免密支付。", Gravity.CENTER, new LinearLayout.LayoutParams(-1, -2));
    setPositiveButton("确定", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onBtnClick(BUTTON_CONFIRM, v);
        }
      }
    }, 0, 0);
  }

  public void setOnBtnClickListener(PayBtnClickListener listener) {
    this.listener = listener;
  }

  public void show(boolean cancelable) {
    setCancelable(cancelable);
    show();
  }
}
