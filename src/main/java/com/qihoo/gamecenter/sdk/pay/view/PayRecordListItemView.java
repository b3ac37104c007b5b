/*
 * Shows one order row whose description line stays hidden until expanded. bindData fills both
 * lines and expands the row when its order id matches the given id; expand and collapse switch the
 * detail line and the expanded flag together.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;

/** One row of the pay records: the order id, and its description when expanded. */
public class PayRecordListItemView extends LinearLayout {

  private final TextView titleView;
  private final TextView detailView;
  private boolean expanded;

  public PayRecordListItemView(Context context, Intent intent) {
    super(context);
    setOrientation(VERTICAL);
    setPadding(16, 12, 16, 12);
    titleView = new TextView(context);
    titleView.setTextColor(Color.BLACK);
    addView(titleView);
    detailView = new TextView(context);
    detailView.setTextColor(Color.DKGRAY);
    // Hidden from the start so a new row is collapsed, matching expanded's default of false.
    detailView.setVisibility(View.GONE);
    addView(detailView);
  }

  /** Shows record; an order whose id is expandId opens expanded. */
  public void bindData(PayOrderInfo record, long expandId) {
    if (record == null) {
      return;
    }
    titleView.setText(record.getOrderId());
    detailView.setText(record.getDescription());
    // Compared as text: expandId 1024 matches an order id "1024" but not "01024". bindData never
    // collapses, so a row expanded earlier stays expanded after binding another record unless
    // collapse is called.
    if (String.valueOf(expandId).equals(record.getOrderId())) {
      expand(record);
    }
  }

  public void expand(PayOrderInfo record) {
    expanded = true;
    detailView.setVisibility(View.VISIBLE);
  }

  public void collapse() {
    expanded = false;
    detailView.setVisibility(View.GONE);
  }

  public boolean isExpanded() {
    return expanded;
  }
}
