/*
 * A horizontal row with a title that takes the spare width and a grey value at the right end,
 * filled by bind from an ItemData. The entry's functionCode is not shown; it travels with the data
 * for whoever opens the entry.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One entry of the wallet: its title and value. */
public class WalletItemView extends LinearLayout {

  /** A wallet entry: title, value, and the container function it opens. */
  public static class ItemData {
    public final String title;
    public final String value;
    public final int functionCode;

    public ItemData(String title, String value, int functionCode) {
      this.title = title;
      this.value = value;
      this.functionCode = functionCode;
    }
  }

  private final TextView titleView;
  private final TextView valueView;

  public WalletItemView(Context context) {
    super(context);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    setPadding(16, 16, 16, 16);
    titleView = new TextView(context);
    titleView.setTextColor(Color.BLACK);
    // Zero width with weight 1 stretches the title and pushes the value to the right edge.
    addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    valueView = new TextView(context);
    valueView.setTextColor(Color.GRAY);
    addView(valueView);
  }

  public void bind(ItemData data) {
    // A null entry leaves the row's earlier text as it was.
    if (data != null) {
      titleView.setText(data.title);
      valueView.setText(data.value);
    }
  }
}
