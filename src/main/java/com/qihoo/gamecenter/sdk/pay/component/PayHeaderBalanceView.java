/*
 * Shows the balance fetched from the balance address. Refresh runs the request off the main
 * thread, reads the reply's balance field as fen, and writes the field and the label back on the
 * main thread.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;

import org.json.JSONObject;

/** The user's 360-coin balance (fen) at the top of the pay page; refresh loads it again. */
public class PayHeaderBalanceView extends LinearLayout {

  static final String BALANCE_URL = "https://pay.example/balance/query";

  private final TextView text;
  private long balance;
  private boolean loaded;

  public PayHeaderBalanceView(Context context) {
    super(context);
    text = new TextView(context);
    addView(text);
  }

  public long getBalance() {
    return balance;
  }

  public boolean isBalanceLoaded() {
    return loaded;
  }

  /** Loads the balance in the background; force reloads a loaded one. */
  public void refresh(boolean force) {
    if (loaded && !force) {
      return;
    }
    // The parallel pool keeps this request from waiting behind other AsyncTasks on the default
    // serial executor.
    new android.os.AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... v) {
        return HttpRequester.getInstance(getContext()).request(BALANCE_URL);
      }

      @Override
      protected void onPostExecute(String body) {
        try {
          // 1234 fen shows as 12.34. A null body, bad JSON or a missing field lands in the catch,
          // which keeps the old balance and sets loaded to false, so the next non-forced refresh
          // tries again.
          balance = new JSONObject(body).getLong("balance");
          loaded = true;
          text.setText("余额：" + (balance / 100.0));
        } catch (Exception e) {
          loaded = false;
          text.setText("余额获取失败");
        }
      }
    }.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
