package com.qihoo.gamecenter.sdk.pay.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;

/** The charge tip of a channel: its tip text for the product of the order. */
public class ChargeTipBuilder {

  public static View build(Activity activity, Intent intent, PayChannelInfo channel) {
    TextView view = new TextView(activity);
    view.setTextColor(Color.DKGRAY);
    String product = intent.getStringExtra("product_name");
    view.setText((product == null ? "" : product + "\n") + (channel == null || channel.getTip() == null ? "" : channel.getTip()));
    return view;
  }
}
