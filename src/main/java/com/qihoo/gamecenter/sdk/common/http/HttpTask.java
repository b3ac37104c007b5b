package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;

import org.json.JSONObject;

/**
 * A request to the SDK's servers: buildUrl makes the address from the arguments, the body is
 * parsed by parseResponse, and the listener gets (0, "", result) or (-1, message, null) when the
 * request was refused or its answer was not JSON.
 */
public abstract class HttpTask<T> extends AsyncTask<String, Void, JSONObject> {

  public interface HttpTaskListener<T> {
    void onResult(int code, String message, T result);
  }

  protected final Context context;
  protected final HttpTaskListener<T> listener;

  public HttpTask(Context context, HttpTaskListener<T> listener) {
    this.context = context;
    this.listener = listener;
  }

  protected abstract String buildUrl(Context context, String... args);

  protected abstract T parseResponse(JSONObject json);

  /** The i-th argument, or null when there are fewer. */
  protected String getArg(int i, String... args) {
    return args != null && i < args.length ? args[i] : null;
  }

  public void start(String... args) {
    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
  }

  @Override
  protected JSONObject doInBackground(String... args) {
    String url = buildUrl(context, args);
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    String body = HttpRequester.getInstance(context).request(url);
    try {
      return body == null ? null : new JSONObject(body);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  protected void onPostExecute(JSONObject json) {
    if (listener == null) {
      return;
    }
    if (json == null) {
      listener.onResult(-1, "网络环境不通", null);
    } else {
      listener.onResult(0, "", parseResponse(json));
    }
  }
}
