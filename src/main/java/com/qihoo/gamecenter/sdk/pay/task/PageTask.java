package com.qihoo.gamecenter.sdk.pay.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.http.BaseHttpCallback;
import com.qihoo.gamecenter.sdk.common.net.HttpRequester;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;

/**
 * Loads one page of the pay records (the first list or the second) from row on. Setting the
 * HTTP listener starts it; the body goes to the listener and then "done" to the page callback.
 * A refused request answers {"error_code":-1}.
 */
public class PageTask extends AsyncTask<Void, Void, String> {

  /** Told when the page is loaded. */
  public interface PageCallback {
    void onFinished(String state);
  }

  static final int PAGE_SIZE = 20;

  private final Activity activity;
  private final int row;
  private final Intent intent;
  private final boolean first;
  private PageCallback pageCallback;
  private BaseHttpCallback listener;

  public PageTask(Activity activity, int row, Intent intent, boolean first) {
    this.activity = activity;
    this.row = row;
    this.intent = intent;
    this.first = first;
  }

  public void setPageCallback(PageCallback callback) {
    pageCallback = callback;
  }

  public void setHttpListener(BaseHttpCallback listener) {
    this.listener = listener;
    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  protected String doInBackground(Void... v) {
    String url = PayUtils.getHistoryUrl(intent) + "?start=" + row + "&count=" + PAGE_SIZE + "&list=" + (first ? 1 : 2)
        + "&qihoo_user_id=" + intent.getStringExtra("qihoo_user_id");
    return HttpRequester.getInstance(activity).request(url);
  }

  @Override
  protected void onPostExecute(String body) {
    if (listener != null) {
      listener.onResponse(body == null ? "{\"error_code\":-1,\"error_msg\":\"网络环境不通\"}" : body, activity);
    }
    if (pageCallback != null) {
      pageCallback.onFinished("done");
    }
  }
}
