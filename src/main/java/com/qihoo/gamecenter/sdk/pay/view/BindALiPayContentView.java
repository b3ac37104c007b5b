/*
 * Builds a one-line page that reads a stored per-user flag and shows the signed or the unsigned
 * message for the withholding agreement.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.toast.PrefUtil;

/** The channel-A withholding page: whether this user signed the agreement. */
public class BindALiPayContentView extends LinearLayout {

  public BindALiPayContentView(Activity activity, Intent intent) {
    super(activity);
    setOrientation(VERTICAL);
    TextView state = new TextView(activity);
    state.setTextColor(Color.DKGRAY);
    // The key is the fixed prefix plus the intent's qihoo_user_id, so a missing extra yields the
    // suffix "null"; an absent key reads as not signed.
    boolean signed = PrefUtil.getBoolean(activity, "IsSignAliPayDaiKou" + intent.getStringExtra("qihoo_user_id"), false);
    state.setText(signed ? "已开通支付宝免密支付" : "未开通支付宝免密支付");
    addView(state);
  }
}
