package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.widget.ScrollView;

/** The pay page's scrolling body, without the overscroll glow. */
public class PayScrollView extends ScrollView {

  public PayScrollView(Context context) {
    super(context);
    setOverScrollMode(OVER_SCROLL_NEVER);
    setFillViewport(true);
  }
}
