package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;

import org.json.JSONObject;

/** Sets the mobile pay password (sent as its MD5): the answer {errno} says whether it took. */
public class SetPayPwdTask extends HttpTask<Boolean> {

  static final String URL = "https://pay.example/paypwd/set?";

  public SetPayPwdTask(Context context, HttpTaskListener<Boolean> listener) {
    super(context, listener);
  }

  @Override
  protected String buildUrl(Context context, String... args) {
    return URL + "qihoo_user_id=" + getArg(0, args) + "&access_token=" + getArg(1, args) + "&pwd=" + getArg(2, args);
  }

  @Override
  protected Boolean parseResponse(JSONObject json) {
    return json.optInt("errno", -1) == 0;
  }
}
