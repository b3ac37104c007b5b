/*
 * Shows one pay record as two text lines, product with amount and then pay type, status and time,
 * all filled by setData from a PayInfoModel.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.adapter.PayInfoAdapter;
import com.qihoo.gamecenter.sdk.pay.modules.PayInfoModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One row of the pay records: product, amount in yuan, pay type, status and time. */
public class PayInfoItemView extends LinearLayout {

  private final TextView productView;
  private final TextView detailView;

  public PayInfoItemView(Context context, PayInfoAdapter adapter) {
    super(context);
    setOrientation(VERTICAL);
    setPadding(16, 12, 16, 12);
    productView = new TextView(context);
    productView.setTextColor(Color.BLACK);
    addView(productView);
    detailView = new TextView(context);
    detailView.setTextColor(Color.GRAY);
    addView(detailView);
  }

  public void setData(PayInfoModel model) {
    // amount is in hundredths of a yuan: 1250 shows as 12.5元, and 100 as 1.0元 because a double
    // prints at least one decimal.
    productView.setText(model.productName + "  " + (model.amount / 100.0) + "元");
    // createdTime is in seconds; multiplying by 1000L makes the product a long and so avoids int
    // overflow. The time is formatted in the device's time zone.
    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(model.createdTime * 1000L));
    detailView.setText(model.payTypeName + "  " + model.statusText + "  " + time);
  }
}
