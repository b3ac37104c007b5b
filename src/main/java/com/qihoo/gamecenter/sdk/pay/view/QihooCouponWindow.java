/*
 * Shows the user's coupons. The title, status line and list are built in the constructor, but the
 * request runs only in onFirstWindowFocus, with the intent's user id and token. The callback fills
 * the shared adapter and sets the status line.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;
import com.qihoo.gamecenter.sdk.pay.adapter.WalletRecordAdapter;
import com.qihoo.gamecenter.sdk.pay.task.CouponTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponTask.CouponResult;

import java.util.ArrayList;

/** The user's coupons: loaded (CouponTask) when the window first shows, listed, or why not. */
public class QihooCouponWindow extends LinearLayout {

  private final Intent intent;
  private final Activity activity;
  final WalletRecordAdapter adapter;
  final TextView status;

  public QihooCouponWindow(Activity activity, Intent intent) {
    super(activity);
    this.activity = activity;
    this.intent = intent;
    setOrientation(VERTICAL);
    TextView title = new TextView(activity);
    title.setText("我的代金券");
    addView(title);
    status = new TextView(activity);
    addView(status);
    ListView list = new ListView(activity);
    adapter = new WalletRecordAdapter(activity, true);
    list.setAdapter(adapter);
    addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
  }

  public void onFirstWindowFocus() {
    status.setText("正在加载...");
    // Each call starts a new request. The amount sent is "0", where CouponListView sends the
    // intent's amount.
    new CouponTask(activity, new HttpTask.HttpTaskListener<CouponResult>() {
      @Override
      public void onResult(int code, String message, CouponResult result) {
        // A null result (failed request) still clears the list through an empty one.
        ArrayList coupons = result == null ? new ArrayList() : result.getCoupons();
        adapter.setData(coupons);
        // The message on a null result, the no-coupon text for an empty list, otherwise empty.
        status.setText(result == null ? message : coupons.isEmpty() ? "暂无代金券" : "");
      }
    }).execute(intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"), "0");
  }
}
