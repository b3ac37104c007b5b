package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.widget.LinearLayout;

/** Base of the pay forms (card detail, bind card): a vertical LinearLayout. */
public class APayWidget extends LinearLayout {

  public APayWidget(Context context) {
    super(context);
    setOrientation(VERTICAL);
  }
}
