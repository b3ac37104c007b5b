/*
 * Fetches the captcha for the host app, named by its package, off the main thread and hands the
 * raw body to a SecurityImageCallback.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.SecurityImageCallback;

/** Loads the registration captcha from the account server; the answer goes to the callback. */
public class ConfigLoader {

  static final String CAPTCHA_URL = "https://login.example/sdk/captcha";

  private final Activity activity;
  private final Intent intent;

  public ConfigLoader(Activity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  public void load(final SecurityImageCallback callback) {
    new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... v) {
        return HttpRequester.getInstance(activity).request(CAPTCHA_URL + "?pkg=" + activity.getPackageName());
      }

      @Override
      protected void onPostExecute(String body) {
        // onPostExecute runs on the main thread, so the callback may touch views. The body is
        // passed as returned, null included.
        callback.onLoaded(body);
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
