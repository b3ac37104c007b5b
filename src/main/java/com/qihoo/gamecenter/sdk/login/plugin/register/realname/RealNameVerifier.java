/*
 * Sends a GET with the access token and user id on AsyncTask's thread pool, then passes the body
 * to a ResultHandler back on the main thread.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.handler.ResultHandler;
import com.qihoo.gamecenter.sdk.common.net.HttpRequester;

/** Asks the server for a user's real-name status; the answer goes to the handler. */
public class RealNameVerifier {

  static final String QUERY_URL = "https://login.example/sdk/realname/query";

  private final Context context;
  private final String accessToken;
  private final String userId;

  public RealNameVerifier(Context context, String accessToken, String userId) {
    this.context = context;
    this.accessToken = accessToken;
    this.userId = userId;
  }

  /**
   * Returns the running task so the caller can cancel it. Whatever the request returned, null
   * included, reaches handler.handleResponse along with this verifier's context.
   */
  public AsyncTask execute(final ResultHandler handler) {
    return new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... v) {
        return HttpRequester.getInstance(context).request(QUERY_URL + "?access_token=" + accessToken + "&uid=" + userId);
      }

      @Override
      protected void onPostExecute(String body) {
        handler.handleResponse(body, context);
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
