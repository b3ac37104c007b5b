package com.qihoo.gamecenter.sdk.task.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;
import com.qihoo.gamecenter.sdk.common.toast.EncryptUtil;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.task.TaskTermination;

/**
 * A sign-in request to the account server: the answer (null when the request is refused) goes to
 * the termination on the UI thread.
 */
public class AccountTask {

  static final String LOGIN_URL = "https://login.example/sdk/login";

  protected final Context context;
  protected final Intent intent;
  protected final LoginParams params;

  public AccountTask(Context context, Intent intent, LoginParams params) {
    this.context = context;
    this.intent = intent;
    this.params = params;
  }

  /** The request's form, sent as a POST body so the password stays out of the URL. */
  protected String buildQuery() {
    StringBuilder q = new StringBuilder("type=").append(params.getLoginType());
    if (!TextUtils.isEmpty(params.getAccount())) {
      q.append("&account=").append(EncryptUtil.urlEncode(params.getAccount()));
    }
    if (!TextUtils.isEmpty(params.getPassword())) {
      q.append("&password=").append(EncryptUtil.urlEncode(params.getPassword()));
    }
    if (!TextUtils.isEmpty(params.getQt())) {
      q.append("&qt=").append(EncryptUtil.urlEncode(params.getQt()));
    }
    return q.toString();
  }

  public void start(final TaskTermination termination) {
    new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... v) {
        return HttpRequester.getInstance(context).request(LOGIN_URL, null, buildQuery());
      }

      @Override
      protected void onPostExecute(String result) {
        termination.onResult(result, context);
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
