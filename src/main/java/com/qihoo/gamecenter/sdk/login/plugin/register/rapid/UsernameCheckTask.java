package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;
import com.qihoo.gamecenter.sdk.common.toast.EncryptUtil;

/** Asks the account server whether a name is free; the answer is kept in result (null: refused). */
public class UsernameCheckTask extends AsyncTask<Void, Void, String> {

  static final String CHECK_URL = "https://login.example/sdk/check_name?name=";

  private final String name;
  public String result;

  public UsernameCheckTask(String name) {
    this.name = name;
  }

  @Override
  protected String doInBackground(Void... v) {
    return HttpRequester.getInstance(null).request(CHECK_URL + EncryptUtil.urlEncode(name));
  }

  @Override
  protected void onPostExecute(String body) {
    result = body;
  }

  public void execute() {
    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
