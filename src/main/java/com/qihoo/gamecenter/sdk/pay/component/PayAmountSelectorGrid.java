/*
 * Builds rows of equal-width amount buttons from strings in fen, shown in whole units. select
 * keeps only one button marked as selected. A tap both selects a button and reports its amount in
 * fen to the listener.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;

/**
 * The grid of preset amounts (fen), so many per row; the default is selected first and a tap
 * selects another and tells the listener.
 */
public class PayAmountSelectorGrid extends LinearLayout {

  public interface OnAmountSelectedListener {
    void onAmountSelected(long amount);
  }

  private String unit = "";
  private OnAmountSelectedListener listener;
  private Button selected;

  public PayAmountSelectorGrid(Context context) {
    super(context);
    setOrientation(VERTICAL);
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public void setOnAmountSelectedListener(OnAmountSelectedListener listener) {
    this.listener = listener;
  }

  public void setDataArray(String[] amounts, String defaultAmount, int columns) {
    removeAllViews();
    LinearLayout row = null;
    for (int i = 0; i < amounts.length; i++) {
      // A new row starts every columns items, and columns below 1 count as 1. With 5 amounts and 3
      // columns, the rows hold 3 and 2 buttons.
      if (row == null || i % Math.max(1, columns) == 0) {
        row = new LinearLayout(getContext());
        addView(row);
      }
      final long fen = DisplayUtil.parseLong(amounts[i]);
      final Button item = new Button(getContext());
      // Integer division drops the remainder, so "1000" shows as 10 and "150" as 1.
      item.setText((fen / 100) + unit);
      item.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          select(item);
          if (listener != null) {
            listener.onAmountSelected(fen);
          }
        }
      });
      // Width 0 with weight 1 splits each row evenly among its buttons, so a shorter last row has
      // wider buttons.
      row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
      // Compared as strings, so "1000" does not match "1000.0". If several amounts match, the last
      // one stays selected.
      if (amounts[i].equals(defaultAmount)) {
        select(item);
      }
    }
  }

  void select(Button item) {
    // The previous selection is cleared first, so at most one button is selected.
    if (selected != null) {
      selected.setSelected(false);
    }
    selected = item;
    item.setSelected(true);
  }
}
