/*
 * Shows a header line of "当前帐号：" followed by the signed-in qid from LoginInfo, or "未登录" when no
 * qid is set.
 */
package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;

/** The bind-card page's header line: the signed-in account. */
public class AccountNameView extends LinearLayout {

  public AccountNameView(Context context) {
    super(context);
    setGravity(Gravity.CENTER_VERTICAL);
    TextView name = new TextView(context);
    name.setTextColor(Color.DKGRAY);
    // Read once, at construction, so a sign-in afterwards does not change the text.
    String qid = LoginInfo.getQid();
    name.setText("当前帐号：" + (qid == null ? "未登录" : qid));
    addView(name);
  }
}
