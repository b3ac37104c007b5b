package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;

import org.json.JSONObject;

/** Starts the channel-A signing of the user; the callback hears when the request ends. */
public class AlipaySignTask extends AsyncTask<String, Void, JSONObject> {

  static final String URL = "https://pay.example/alipay/sign?";

  public interface Callback {
    void onFinished();
  }

  private final Context context;
  private final Callback callback;

  public AlipaySignTask(Context context, Callback callback) {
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
    callback.onFinished();
  }
}
