/*
 * Builds the coupon chooser (a title, a status line, the coupon list and a no-coupon button) and
 * starts CouponTask at once with the intent's user id, token and amount. The task's answer fills
 * the adapter and rewrites the status line. List taps and the button both report through the one
 * CouponSelectListener, the first with the tapped record and the second with null.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;
import com.qihoo.gamecenter.sdk.pay.SelectableItem;
import com.qihoo.gamecenter.sdk.pay.adapter.WalletRecordAdapter;
import com.qihoo.gamecenter.sdk.pay.listener.CouponSelectListener;
import com.qihoo.gamecenter.sdk.pay.task.CouponTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponTask.CouponResult;

import java.util.ArrayList;

/**
 * The coupon chooser of a payment: the usable coupons of the order (CouponTask) in a list; a tap
 * chooses one, "不使用" chooses none.
 */
public class CouponListView extends LinearLayout {

  /**
   * Shared by the list and the task callback; a tap reads its record from here by position, so it
   * must hold exactly what the list shows.
   */
  private final WalletRecordAdapter adapter;
  private final TextView emptyView;
  private int orientationFlag;

  public CouponListView(Activity activity, Intent intent, final CouponSelectListener listener) {
    super(activity);
    setOrientation(VERTICAL);
    TextView title = new TextView(activity);
    title.setText("选择代金券");
    addView(title);
    emptyView = new TextView(activity);
    // Placeholder until the task answers; the callback always overwrites it.
    emptyView.setText("正在加载...");
    addView(emptyView);
    ListView list = new ListView(activity);
    adapter = new WalletRecordAdapter(activity, true);
    list.setAdapter(adapter);
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onSelected(adapter.getRecord(position));
      }
    });
    // Zero height with weight 1 lets the list take whatever space the title, status line and
    // button leave.
    addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    Button none = new Button(activity);
    none.setText("不使用代金券");
    none.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onSelected(null);
      }
    });
    addView(none);
    // Runs as soon as the view is built, not when it is shown.
    new CouponTask(activity, new HttpTask.HttpTaskListener<CouponResult>() {
      @Override
      public void onResult(int code, String message, CouponResult result) {
        // A null result (failed request) becomes an empty list so the adapter is still reset.
        ArrayList coupons = result == null ? new ArrayList() : result.getCoupons();
        adapter.setData(coupons);
        // Empty when coupons exist; otherwise the task's message if the result is null, or the
        // no-coupon text if the result came back empty.
        emptyView.setText(coupons.isEmpty() ? (result == null ? message : "没有可用的代金券") : "");
      }
    }).execute(intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"), intent.getStringExtra("amount"));
  }

  /** 65281 portrait, 65282 landscape. */
  public void setScreenOrientation(int flag) {
    orientationFlag = flag;
  }
}
