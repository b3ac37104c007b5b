/*
 * Shows a fixed rules text inside a ScrollView filling the window, so long text scrolls instead of
 * being cut off.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** The coupon rules: their text, scrollable. */
public class QihooCouponRuleWindow extends LinearLayout {

  /**
   * Built into the code: changing the rules means changing this constant.
   */
  static final String RULES = "代金券使用规则\n"
      + "1. 代金券只能在有效期内使用，过期作废。\n"
      + "2. 订单金额不低于代金券的使用门槛时才可使用。\n"
      + "3. 每笔订单只能使用一张代金券，代金券不找零、不兑现。";

  private final TextView text;

  public QihooCouponRuleWindow(Activity activity, Intent intent) {
    super(activity);
    setOrientation(VERTICAL);
    ScrollView scroll = new ScrollView(activity);
    text = new TextView(activity);
    text.setText(RULES);
    scroll.addView(text);
    addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public void onFirstWindowFocus() {
    // Focus goes to the text inside the scroll view.
    text.requestFocus();
  }
}
