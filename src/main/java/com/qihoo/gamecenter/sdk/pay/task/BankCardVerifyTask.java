package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;

import org.json.JSONObject;

/** Checks a card number and phone with the bank; the answer (null when refused) goes to the callback. */
public class BankCardVerifyTask extends AsyncTask<String, Void, JSONObject> {

  static final String URL = "https://pay.example/card/verify?";

  public interface Callback {
    void onResult(Object result);
  }

  private final Context context;
  private final Callback callback;

  public BankCardVerifyTask(Context context, Callback callback) {
    this.context = context;
    this.callback = callback;
  }

  @Override
  protected JSONObject doInBackground(String... args) {
    StringBuilder url = new StringBuilder(URL);
    for (int i = 0; args != null && i < args.length; i++) {
      url.append(i == 0 ? "" : "&").append("p").append(i).append('=').append(args[i]);
    }
    String body = HttpRequester.getInstance(context).request(url.toString());
    try {
      return body == null ? null : new JSONObject(body);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  protected void onPostExecute(JSONObject json) {
    callback.onResult(json);
  }
}
