/*
 * Asks the register endpoint for a random account for this app's package on a pool thread. It
 * turns the JSON answer into an AuthInfo with parse and hands the AuthInfo, or null, to the
 * AuthHandler on the UI thread.
 */
package com.qihoo.gamecenter.sdk.task.request;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;
import com.qihoo.gamecenter.sdk.task.AuthHandler;
import com.qihoo.gamecenter.sdk.task.AuthInfo;

import org.json.JSONObject;

/**
 * Registers a random account. The server's answer {errno, data: {account, password}} becomes an
 * AuthInfo (loginType = errno, password = the account, token = its password, userName = the
 * error message); a refused request gives null.
 */
public class SilentRegisterTask {

  static final String REGISTER_URL = "https://login.example/sdk/random_register";

  private final Context context;
  private final Intent intent;

  public SilentRegisterTask(Context context, Intent intent) {
    this.context = context;
    this.intent = intent;
  }

  /**
   * Returns null for a null body or for text that is not a JSON object. Otherwise it returns an
   * AuthInfo whose password and token keep their defaults when "data" is missing.
   */
  static AuthInfo parse(String body) {
    if (body == null) {
      return null;
    }
    try {
      JSONObject json = new JSONObject(body);
      AuthInfo info = new AuthInfo();
      // An answer with no errno gives loginType -1.
      info.loginType = json.optInt("errno", -1);
      // A missing errmsg gives an empty string, not null.
      info.userName = json.optString("errmsg");
      JSONObject data = json.optJSONObject("data");
      if (data != null) {
        info.password = data.optString("account");
        info.token = data.optString("password");
      }
      return info;
    } catch (Exception e) {
      return null;
    }
  }

  public void start(final AuthHandler handler) {
    new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... v) {
        return HttpRequester.getInstance(context).request(REGISTER_URL + "?pkg=" + context.getPackageName());
      }

      @Override
      protected void onPostExecute(String body) {
        // Runs on the UI thread, so the handler can touch views, and a refused request reaches it
        // as null.
        handler.handle(parse(body), context);
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
