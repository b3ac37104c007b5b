/*
 * Builds a fixed horizontal row: an icon, a title filling the middle, red discount text and a
 * badge. It only exposes the four child views, and whoever binds a channel sets their content.
 */
package com.qihoo.gamecenter.sdk.pay.view.center.channel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One row of the pay centre's channel list: icon, name, discount and badge. */
public class PayChannelItemView extends LinearLayout {

  private final ImageView iconView;
  private final TextView titleView;
  private final TextView discountView;
  private final ImageView badgeView;

  public PayChannelItemView(Context context) {
    super(context);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    setPadding(16, 12, 16, 12);
    iconView = new ImageView(context);
    // Sizes here are raw pixels, not dp, so the icon and badge look smaller on denser screens.
    addView(iconView, new LayoutParams(64, 64));
    titleView = new TextView(context);
    titleView.setTextColor(Color.BLACK);
    // Zero width with weight 1 makes the title take the spare width, keeping discount and badge at
    // the right.
    addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    discountView = new TextView(context);
    discountView.setTextColor(Color.RED);
    addView(discountView);
    badgeView = new ImageView(context);
    addView(badgeView, new LayoutParams(32, 32));
  }

  public ImageView getIconView() {
    return iconView;
  }

  public TextView getTitleView() {
    return titleView;
  }

  public TextView getDiscountView() {
    return discountView;
  }

  public ImageView getBadgeView() {
    return badgeView;
  }
}
