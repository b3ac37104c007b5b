package com.qihoo.gamecenter.sdk.pay.component;

import android.app.ProgressDialog;
import android.content.Context;

/** The pay page's own loading dialog. */
public class PayLoadingDialog extends ProgressDialog {

  public PayLoadingDialog(Context context) {
    super(context);
    setCancelable(false);
  }
}
