package com.qihoo.gamecenter.sdk.support.component;

import android.content.Context;

import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;

/** The support pages' loading dialog: the pay pages' shared progress dialog. */
public enum LoadingDialog {
  INSTANCE;

  public void show(Context context, String message) {
    ComponentHolder.INSTANCE.show(context, message);
  }

  public void dismiss() {
    ComponentHolder.INSTANCE.dismiss();
  }
}
