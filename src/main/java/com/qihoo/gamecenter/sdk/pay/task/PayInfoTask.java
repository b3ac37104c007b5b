package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import org.json.JSONObject;

/** Asks whether the user has a pay password (has_pwd); a refused request answers no. */
public class PayInfoTask extends NumberedArgsTask {

  static final String URL = "https://pay.example/paypwd/info?";

  public interface Callback {
    void onQueryFinished(boolean hasPwd);
  }

  private final Callback callback;

  public PayInfoTask(Context context, Callback callback) {
    super(context, URL);
    this.callback = callback;
  }

  @Override
  protected void onPostExecute(JSONObject json) {
    callback.onQueryFinished(json != null && json.optInt("has_pwd") == 1);
  }
}
