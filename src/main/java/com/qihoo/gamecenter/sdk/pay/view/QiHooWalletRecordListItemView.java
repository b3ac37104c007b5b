/*
 * Shows one coupon in two lines from a SelectableItem's channel fields, drawn black when enabled
 * and grey when not.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.SelectableItem;

/** One coupon row: amount (desc), limit (url) and validity (icon to name); grey when not usable. */
public class QiHooWalletRecordListItemView extends LinearLayout {

  private final TextView amountView;
  private final TextView detailView;

  public QiHooWalletRecordListItemView(Context context) {
    super(context);
    setOrientation(VERTICAL);
    setPadding(16, 12, 16, 12);
    amountView = new TextView(context);
    addView(amountView);
    detailView = new TextView(context);
    addView(detailView);
  }

  public void bindData(SelectableItem item, boolean enabled) {
    if (item == null) {
      // A null item leaves the row's earlier text and colour as they were.
      return;
    }
    amountView.setText(item.getChannelDesc());
    // A null icon or name becomes empty text: url "x" with icon "a" and name "b" gives "x a-b",
    // and with both null gives "x -".
    detailView.setText(item.getChannelUrl() + " " + (item.getChannelIcon() == null ? "" : item.getChannelIcon()) + "-"
        + (item.getChannelName() == null ? "" : item.getChannelName()));
    int color = enabled ? Color.BLACK : Color.GRAY;
    amountView.setTextColor(color);
    detailView.setTextColor(color);
  }
}
