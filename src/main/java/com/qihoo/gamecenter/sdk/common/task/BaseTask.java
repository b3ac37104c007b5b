/*
 * Argument values are turned into strings before performRequest sees them. The text it returns is
 * parsed as JSON on the UI thread, so subclasses return raw answer text and never touch the
 * callback.
 */
package com.qihoo.gamecenter.sdk.common.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.net.FileDownloader;

import org.json.JSONObject;

/**
 * A pay request run in the background: subclasses build and send it in performRequest (through
 * httpClient); fetch/start hand the answer to a JsonResultCallback on the UI thread.
 */
public abstract class BaseTask extends AsyncTask<Object, Void, Object> {

  protected final Context context;
  protected final Intent intent;
  protected final FileDownloader httpClient;
  /**
   * Set by fetch before the task runs, then read by onPostExecute.
   */
  private JsonResultCallback callback;

  public BaseTask(Context context, Intent intent) {
    this.context = context;
    this.intent = intent;
    this.httpClient = FileDownloader.getInstance(context);
  }

  protected abstract String performRequest(String... params);

  @Override
  protected Object doInBackground(Object[] params) {
    // Each argument becomes its toString text, null stays null, and no arguments give an empty
    // array.
    String[] args = new String[params == null ? 0 : params.length];
    for (int i = 0; i < args.length; i++) {
      args[i] = params[i] == null ? null : params[i].toString();
    }
    return performRequest(args);
  }

  public void fetch(JsonResultCallback callback, String... params) {
    this.callback = callback;
    // An AsyncTask runs only once, so a second fetch or start on the same task throws
    // IllegalStateException; build a new task per request. The thread pool lets several tasks run
    // side by side.
    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) params);
  }

  public void start(JsonResultCallback callback, String... params) {
    fetch(callback, params);
  }

  @Override
  protected void onPostExecute(Object result) {
    // Without a callback the answer is dropped.
    if (callback == null) {
      return;
    }
    JSONObject json = null;
    try {
      // A null result or one that is not a JSON object becomes -1 with the fixed network message.
      // Any JSON object counts as 0, whatever it says.
      json = result == null ? null : new JSONObject(result.toString());
    } catch (Exception e) {
      json = null;
    }
    if (json == null) {
      callback.onResult(-1, "网络环境不通", null);
    } else {
      callback.onResult(0, "", json);
    }
  }
}
