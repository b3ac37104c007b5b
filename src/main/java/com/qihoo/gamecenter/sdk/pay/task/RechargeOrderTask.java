/*
 * Creates a recharge order off the main thread and reports on the main thread whether it
 * succeeded. Callers set the callback and then call start. The amount and user id come from the
 * intent extras "amount" and "qihoo_user_id".
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;

import org.json.JSONObject;

/** Creates the recharge order of the pay intent; the callback hears whether it was created (errno 0). */
public class RechargeOrderTask extends AsyncTask<Void, Void, Boolean> {

  static final String URL = "https://pay.example/recharge/order?";

  public interface Callback {
    void onFinished(boolean success);
  }

  private final Context context;
  private final Intent intent;
  private Callback callback;

  public RechargeOrderTask(Context context, Intent intent) {
    this.context = context;
    this.intent = intent;
  }

  /**
   * Must be set before the request finishes, because onPostExecute reads this field then; a null
   * callback drops the result.
   */
  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public void start() {
    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  protected Boolean doInBackground(Void... v) {
    String body = HttpRequester.getInstance(context).request(URL + "amount=" + intent.getStringExtra("amount")
        + "&qihoo_user_id=" + intent.getStringExtra("qihoo_user_id"));
    try {
      // No body, a non-JSON body or a missing errno (defaulting to -1) all give false, so the
      // callback never sees an exception.
      return body != null && new JSONObject(body).optInt("errno", -1) == 0;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  protected void onPostExecute(Boolean success) {
    if (callback != null) {
      callback.onFinished(success);
    }
  }
}
