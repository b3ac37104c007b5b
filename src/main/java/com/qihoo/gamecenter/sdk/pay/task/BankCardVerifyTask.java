package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import org.json.JSONObject;

/** Checks a card number and phone with the bank; the answer (null when refused) goes to the callback. */
public class BankCardVerifyTask extends NumberedArgsTask {

  static final String URL = "https://pay.example/card/verify?";

  public interface Callback {
    void onResult(Object result);
  }

  private final Callback callback;

  public BankCardVerifyTask(Context context, Callback callback) {
    super(context, URL);
    this.callback = callback;
  }

  @Override
  protected void onPostExecute(JSONObject json) {
    callback.onResult(json);
  }
}
