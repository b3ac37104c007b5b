package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import org.json.JSONObject;

/** Starts the channel-A signing of the user; the callback hears when the request ends. */
public class AlipaySignTask extends NumberedArgsTask {

  static final String URL = "https://pay.example/alipay/sign?";

  public interface Callback {
    void onFinished();
  }

  private final Callback callback;

  public AlipaySignTask(Context context, Callback callback) {
    super(context, URL);
    this.callback = callback;
  }

  @Override
  protected void onPostExecute(JSONObject json) {
    callback.onFinished();
  }
}
