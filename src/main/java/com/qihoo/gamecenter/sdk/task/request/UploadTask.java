/*
 * Reports a qid to the upload endpoint as a query parameter on a pool thread. The raw response
 * body is passed unparsed to the ResultHandler on the UI thread.
 */
package com.qihoo.gamecenter.sdk.task.request;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.handler.ResultHandler;
import com.qihoo.gamecenter.sdk.common.net.HttpRequester;

/** Tells the server which qid signed in on this device; the answer goes to the handler. */
public class UploadTask {

  static final String UPLOAD_URL = "https://login.example/sdk/upload_qid";

  private final Context context;
  private final String qid;

  public UploadTask(Context context, String qid) {
    this.context = context;
    this.qid = qid;
  }

  public void upload(final ResultHandler handler) {
    new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... v) {
        // The qid goes into the URL exactly as it was given to the constructor.
        return HttpRequester.getInstance(context).request(UPLOAD_URL + "?qid=" + qid);
      }

      @Override
      protected void onPostExecute(String body) {
        // The body reaches the handler as returned by HttpRequester, including null for a refused
        // request.
        handler.handleResponse(body, context);
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
