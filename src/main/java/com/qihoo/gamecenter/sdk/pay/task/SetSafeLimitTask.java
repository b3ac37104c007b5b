/*
 * Sends a new small-amount limit and tells the listener whether the server accepted it. buildUrl
 * takes its arguments in order (user id, access token, limit).
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;

import org.json.JSONObject;

/** Sets the small-amount limit: the answer {errno} says whether it took. */
public class SetSafeLimitTask extends HttpTask<SetSafeLimitTask.SetSafeLimitResult> {

  static final String URL = "https://pay.example/paypwd/set_limit?";

  public static class SetSafeLimitResult {
    boolean success;

    public boolean isSuccess() {
      return success;
    }
  }

  public SetSafeLimitTask(Context context, HttpTaskListener<SetSafeLimitResult> listener) {
    super(context, listener);
  }

  @Override
  protected String buildUrl(Context context, String... args) {
    return URL + "qihoo_user_id=" + getArg(0, args) + "&access_token=" + getArg(1, args) + "&limit=" + getArg(2, args);
  }

  @Override
  protected SetSafeLimitResult parseResponse(JSONObject json) {
    SetSafeLimitResult r = new SetSafeLimitResult();
    // A missing errno defaults to -1, so only an explicit errno of 0 counts as success.
    r.success = json.optInt("errno", -1) == 0;
    return r;
  }
}
