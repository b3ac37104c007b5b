/*
 * Each call to show builds and shows a new titled dialog with a fixed, left-aligned explanation of
 * the card's bank-registered phone number and one button. Nothing is kept between calls.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/** Explains which phone number the bank card needs. */
public class PaymentMobileNotice {

  static final String TITLE = "手机号说明";
  static final String TEXT = "银行预留手机号是您在办理该银行卡时所填写的手机号码。没有预留、忘记或者已停用，请联系银行客服处理。";

  public void show(Context context) {
    PayDialog dialog = new PayDialog(context);
    dialog.setHeaderTitle(TITLE, true);
    dialog.setMessage(TEXT, Gravity.LEFT, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    dialog.setSingleButton("知道了", 0xFF000000);
    dialog.show();
  }
}
